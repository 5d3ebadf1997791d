/*
 * Collects and confirms a new password after SMS verification, then sends it to RegisterPresenter,
 * which calls back through RegisterView. The "from" extra picks the request: 0 and 2 register, 1
 * changes the password. After a registration succeeds, 0 moves on to SendActivity and 2 goes back.
 * The presenter is attached in initView, so it must run before any click can submit.
 */
package com.dallafen.user.ui.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.SendActivity;
import com.dallafen.user.UserApplication;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.user.model.UserModel;
import com.dallafen.user.ui.user.presenter.RegisterPresenter;
import com.dallafen.user.ui.user.view.RegisterView;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;

public class PasswordActivity extends BaseActivity implements RegisterView{

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;

    /**
     * Mode from the launching Intent, 0 if absent; RegisterActivity only ever passes 0 or 2.
     */
    private int from;
    /**
     * Phone number carried over from the verification step; it is the account key for both
     * requests.
     */
    private String tel;
    private RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Both extras must be read before onClick, since they decide the request and its target
        // account.
        from = getIntent().getIntExtra("from",0);
        tel = getIntent().getStringExtra("tel");
        registerPresenter = new RegisterPresenter();
        registerPresenter.attach(this);

        // Both fields strip spaces and line breaks as they are typed and cap length at 20, so
        // trim() below rarely has anything left to remove.
        DataUtils.setEditTextInhibitInputSpace(etPassword,20);
        DataUtils.setEditTextInhibitInputSpace(etPassword2,20);
    }

    @OnClick({R.id.iv_cancel, R.id.tv_confirm, R.id.tv_to_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_confirm:
                // Checks run in order: empty, then shorter than 6, then mismatch. Each failure
                // shows one toast and returns, so at most one message appears per tap.
                String password = etPassword.getText().toString().trim();
                String password2 = etPassword2.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    // 密码不能为空
                    RxToast.normal(getString(R.string.empty_password));
                    return;
                }
                if(password.length()<6){
                    RxToast.normal("密码不能少于6位");
                    return;
                }
                // Compares the trimmed values, so "abcdef" and "abcdef " count as equal.
                if (!password.equals(password2)) {
                    // 两次输入不一致
                    RxToast.normal(getString(R.string.not_equal));
                    return;
                }
                // Any value other than 0, 1 or 2 matches no case, so nothing is sent.
                switch (from){
                    case 0:
                    case 2:
                        registerPresenter.register(tel,password,"1");
                        break;
                    case 1: //修改密码
                        registerPresenter.changePassword(tel,password,"1");
                        break;
                }

                break;
            case R.id.tv_to_register:
                mSwipeBackHelper.forwardAndFinish(RegisterActivity.class);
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
        // Uses DialogUtils' single shared loading dialog, so hideProgress closes whatever dialog
        // this call opened.
        DialogUtils.buildLoading(mActivity);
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
    public void onRegisterSuccess(UserModel userModel) {
        RxToast.center(getString(R.string.login_success));

        // Marks the app as logged in and stores the returned user before navigating, so the next
        // screen already sees the session.
        UserApplication.getInstance().setIsLogin(true);
        UserInfoUtils.setUserInfo(mActivity,userModel);
        if(from==0){
            Intent intent = new Intent(mActivity,SendActivity.class);
            // CLEAR_TOP removes any activities above an existing SendActivity, so earlier login or
            // registration screens do not stay behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mSwipeBackHelper.forwardAndFinish(intent);
        }else if(from == 2){
            mSwipeBackHelper.backward();
        }

    }

    @Override
    public void onChangeSuccess() {
        RxToast.center("密码已修改");
        mSwipeBackHelper.backward();
    }
}
