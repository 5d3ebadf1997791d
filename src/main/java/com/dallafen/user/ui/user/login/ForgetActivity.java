/*
 * Drives password recovery by verification code: the user enters a phone number, requests a code,
 * types it in, and after the server accepts it moves on to PasswordActivity. A code request is
 * validated here and then handed to SmsPresenter.insert, whose success comes back through
 * onInsertSuccess, which chains SmsPresenter.send. onSendSuccess then starts a 60-second countdown
 * on the get-code button. Confirm is validated and sent to SmsPresenter.verify, and
 * onVerifySuccess forwards the stored number. The tel field links the click handler to these later
 * callbacks.
 */
package com.dallafen.user.ui.user.login;

import android.content.Intent;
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
import com.dallafen.user.ui.user.register.PasswordActivity;
import com.dallafen.user.ui.user.register.RegisterActivity;
import com.dallafen.user.ui.user.view.SmsView;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.RegexUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.RxUtils;

/**
 * 忘记密码页
 */
public class ForgetActivity extends BaseActivity implements SmsView {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * Created and attached in initView, so presenter callbacks reach the SmsView methods below;
     * attach must happen before any click can trigger a request.
     */
    private SmsPresenter smsPresenter;
    /**
     * Phone number last read from the input by either button; the success callbacks use this
     * stored value, not the current field text.
     */
    private String tel;
    /**
     * Null until the first successful send; onDestroy cancels it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        smsPresenter = new SmsPresenter();
        smsPresenter.attach(this);
    }

    @OnClick({R.id.iv_cancel, R.id.tv_to_register, R.id.tv_get_code, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_to_register:
                mSwipeBackHelper.forwardAndFinish(RegisterActivity.class);
                break;
            case R.id.tv_get_code:
                // Stored in the field so onInsertSuccess can send the SMS to the same number
                // without reading the input again.
                tel = etMobile.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                    return;
                }
                if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                    return;
                }
                // Only asks the server to register a code; the SMS itself is sent from
                // onInsertSuccess once this succeeds.
                smsPresenter.insert(tel, "密码找回");
                break;
            case R.id.tv_confirm:
                String code = etCode.getText().toString();
                tel = etMobile.getText().toString();
                // Checks run in this order: empty phone, empty code, phone format, code length;
                // only the first failure is shown, e.g. phone "" with code "" toasts only the
                // empty-mobile message.
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    RxToast.normal(getString(R.string.empty_code));
                    return;
                }
                if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                    return;
                }
                // A code of 5 characters, e.g. "12345", stops here; 6 or more passes.
                if (code.length() < 6) {
                    RxToast.normal("验证码不能少于6位");
                    return;
                }
                // Uses the same type string as insert and send, so it checks the code registered
                // for this scenario.
                smsPresenter.verify(tel, code, "密码找回");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from touching tvGetCode after the activity is destroyed.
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
        // Called by the presenter before insert and verify; send opens no dialog of its own.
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
    public void onInsertSuccess() {
        // Second step of the code request; the dialog opened by insert stays up until the send
        // callback hides it.
        smsPresenter.send(tel, "密码找回");
    }

    @Override
    public void onSendSuccess() {
        // Counts 60 * 1000L = 60000 ms in 1000 ms steps, so 60 ticks, applied to tvGetCode by
        // RxUtils.
        timer = RxUtils.countDown(tvGetCode, 60 * 1000L, 1000L, "重新获取");
        timer.start();
        RxToast.center("验证码已发送");
    }

    @Override
    public void onVerifySuccess() {
        Intent intent = new Intent(mActivity, PasswordActivity.class);
        // Passes from = 1 and the verified number to PasswordActivity; forwardAndFinish closes
        // this screen, so Back from there skips it.
        intent.putExtra("from", 1);
        intent.putExtra("tel", tel);
        mSwipeBackHelper.forwardAndFinish(intent);
    }
}
