/*
 * Handles phone-and-password login and decides where the user goes afterwards. Input is checked
 * locally, then LoginPresenter.login is called, and onLoginSuccess receives the user model. It
 * records the login in UserApplication and in local storage before navigating. The from value read
 * from the launch intent changes both the register link and the exit after login: nonzero returns
 * RESULT_OK to the caller, zero opens SendActivity. Cancel and Back both close the activities
 * tracked by AppManager.
 */
package com.dallafen.user.ui.user.login;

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
import com.dallafen.user.ui.user.presenter.LoginPresenter;
import com.dallafen.user.ui.user.register.RegisterActivity;
import com.dallafen.user.ui.user.view.LoginView;
import com.dallafen.user.utils.AppManager;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.RegexUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;

    /**
     * Set in initView from the launch intent; 0 when the extra is absent.
     */
    private int from = 0;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // getIntExtra returns the default 0 when the key is missing, so a plain launch takes the
        // SendActivity path after login.
        from = getIntent().getIntExtra("form", 0);
        loginPresenter = new LoginPresenter();
        loginPresenter.attach(this);
    }

    @OnClick({R.id.iv_cancel, R.id.tv_to_register, R.id.tv_forget, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                // Besides leaving this screen, closes every activity AppManager tracks, so
                // cancelling login leaves nothing behind it.
                AppManager.getInstance().finishAllActivity();
                break;
            case R.id.tv_to_register:
                // When nonzero, register replaces this screen and receives from = 1; otherwise
                // register is pushed on top and login stays beneath it.
                if (from != 0) {
                    Intent intent = new Intent(mActivity, RegisterActivity.class);
                    intent.putExtra("from", 1);
                    mSwipeBackHelper.forwardAndFinish(intent);
                } else {
                    mSwipeBackHelper.forward(RegisterActivity.class);
                }
                break;
            case R.id.tv_forget:
                // Login stays beneath the forget screen, so leaving it with Back returns here.
                mSwipeBackHelper.forward(ForgetActivity.class);
                break;
            case R.id.tv_login:
                String tel = etMobile.getText().toString();
                String password = etPassword.getText().toString();
                // Checks run in order: empty phone, empty password, phone format, password length;
                // e.g. a valid phone with password "abc12" stops at the length check.
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    RxToast.normal(getString(R.string.empty_password));
                    return;
                }
                if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                    return;
                }
                if (password.length() < 6) {
                    RxToast.normal("密码不能少于6位");
                    return;
                }
                // Third argument is the user type from the presenter's signature, always "1" from
                // this screen.
                loginPresenter.login(tel, password, "1");
                break;
            default:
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
    public void onLoginSuccess(UserModel userModel) {
        // Both the in-memory flag and the stored user info are written before navigation, so the
        // next screen already sees a logged-in user.
        RxToast.center(getString(R.string.login_success));
        //全局变量保存登录状态
        UserApplication.getInstance().setIsLogin(true);
        //本地保存登录状态
        UserInfoUtils.setUserInfo(mActivity, userModel);
        //页面跳转
        if (from != 0) {
            Intent intent = new Intent();
            // A caller that launched this screen for a result gets RESULT_OK with an empty intent.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Replaces login with SendActivity, so Back from there does not return to login.
            mSwipeBackHelper.forwardAndFinish(SendActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; instead, like cancel, this closes the activities AppManager tracks.
        AppManager.getInstance().finishAllActivity();
    }
}
