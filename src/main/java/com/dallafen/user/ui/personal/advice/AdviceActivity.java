/*
 * Lets the signed-in user type feedback and submit it through AdvicePresenter, which answers
 * through the AdviceView callbacks implemented here. The confirm click checks the text locally
 * before any request is made. The progress dialog, the failure toast and the success handling are
 * driven by the presenter's callbacks, and success closes the screen.
 */
package com.dallafen.user.ui.personal.advice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.personal.presenter.AdvicePresenter;
import com.dallafen.user.ui.personal.view.AdviceView;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;

public class AdviceActivity extends BaseActivity implements AdviceView {

    @BindView(R.id.et_advice)
    EditText etAdvice;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private AdvicePresenter advicePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The presenter is created and attached right after view binding in onCreate, so it exists
        // before any confirm click calls advice().
        advicePresenter = new AdvicePresenter();
        advicePresenter.attach(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_confirm:
                String advice = etAdvice.getText().toString();
                // Empty text is rejected first, then text longer than 200 characters. Only text of
                // 1 to 200 characters, for example 150, is sent, together with the stored user id.
                if (!TextUtils.isEmpty(advice)) {
                    if (advice.length() <= 200) {
                        advicePresenter.advice(UserInfoUtils.getUid(mActivity),advice);
                    } else {
                        RxToast.normal("最多输入200字");
                    }
                } else {
                    RxToast.normal("意见反馈不能为空");
                }
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {
        // Opens the shared loading dialog, which hideProgress later closes through
        // DialogUtils.dismiss.
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        RxToast.normal(getString(R.string.on_fail));
    }

    @Override
    public void onSuccess() {
        // After the toast the swipe-back helper leaves the screen, so the submitted form is not
        // shown again.
        RxToast.center("提交成功");
        mSwipeBackHelper.backward();
    }
}
