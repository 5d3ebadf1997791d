/*
 * Runs the first step of changing the phone number. The current number from stored user info is
 * shown masked, an SMS code is requested for it, and the entered code is verified before
 * ChangeMobileBActivity opens. A code request is two presenter calls in order: insert, then send
 * from onInsertSuccess. Only onSendSuccess starts the 60-second resend countdown.
 */
package com.dallafen.user.ui.personal.info;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.user.presenter.SmsPresenter;
import com.dallafen.user.ui.user.view.SmsView;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.RxUtils;
import com.dallafen.user.utils.UserInfoUtils;

public class ChangeMobileAActivity extends BaseActivity implements SmsView {

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    private SmsPresenter smsPresenter;
    private String tel;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_a);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        smsPresenter = new SmsPresenter();
        smsPresenter.attach(this);
        // tel is read once here and stays fixed, and every SmsPresenter call on this screen uses
        // it with the same purpose label.
        tel = UserInfoUtils.getTel(mActivity);
        tvMobile.setText(DataUtils.hideMobilePhone4(tel));
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_get_code:
                // This click only starts the chain. The SMS itself is sent from onInsertSuccess.
                smsPresenter.insert(tel, "修改手机号验证码");
                break;
            case R.id.tv_next:
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    RxToast.normal(getString(R.string.empty_code));
                } else if (code.length() < 6) {
                    RxToast.normal("验证码不能少于6位");
                } else {
                    smsPresenter.verify(tel, code, "修改手机号验证码");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown was given tvGetCode, so it is cancelled to stop it ticking after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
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
    public void onInsertSuccess() {
        smsPresenter.send(tel, "修改手机号验证码");
    }

    @Override
    public void onSendSuccess() {
        // 60000 ms in total with 1000 ms ticks gives 60 one-second steps on tvGetCode. The timer
        // is kept so onDestroy can cancel it.
        timer = RxUtils.countDown(tvGetCode, 60000, 1000, "重新获取");
        timer.start();
        RxToast.center("验证码已发送");
    }

    @Override
    public void onVerifySuccess() {
        // forwardAndFinish closes this step, so going back from the next screen skips the
        // verified-code screen.
        mSwipeBackHelper.forwardAndFinish(ChangeMobileBActivity.class);
    }
}
