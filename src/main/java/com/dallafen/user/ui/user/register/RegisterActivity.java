/*
 * Registration's first step: checks a phone number, requests an SMS code, verifies the typed code,
 * then opens PasswordActivity with the phone number. SmsPresenter reports back through SmsView. A
 * successful insert triggers the actual send, and a successful send starts a 60-second countdown
 * on the get-code button. The tel field is written on each tap and read in the callbacks, so those
 * callbacks use whichever number was typed last.
 */
package com.dallafen.user.ui.user.register;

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
import com.dallafen.user.ui.user.login.ForgetActivity;
import com.dallafen.user.ui.user.presenter.SmsPresenter;
import com.dallafen.user.ui.user.view.SmsView;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.RegexUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.RxUtils;

public class RegisterActivity extends BaseActivity implements SmsView{

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    private SmsPresenter smsPresenter;
    /**
     * Countdown created on each successful send; onDestroy cancels it so it stops updating the
     * button after the screen is gone.
     */
    private CountDownTimer timer;
    /**
     * Last phone number submitted, shared by the click handler and the insert and verify
     * callbacks.
     */
    private String tel;
    /**
     * Non-zero means the screen was opened from somewhere other than the default entry;
     * onVerifySuccess turns that into mode 2 for PasswordActivity.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        from = getIntent().getIntExtra("from",0);
        smsPresenter = new SmsPresenter();
        smsPresenter.attach(this);
    }

    @OnClick({R.id.iv_cancel, R.id.tv_get_code, R.id.tv_forget, R.id.tv_to_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_get_code:
                // Not trimmed, so a number with spaces fails the isMobile check below.
                tel = etMobile.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    // 手机号不能为空
                    RxToast.normal(getString(R.string.empty_mobile));
                    return;
                }
                // RegexUtils requires 11 digits starting with 1 and a second digit from 3 to 9,
                // e.g. 13000000000 passes and 12000000000 fails.
                if (!RegexUtils.isMobile(tel)) {
                    // 手机格式有误
                    RxToast.normal(getString(R.string.error_mobile));
                    return;
                }
                // Only registers the request; the SMS itself is sent from onInsertSuccess once
                // this succeeds.
                smsPresenter.insert(tel,"注册");
                break;
            case R.id.tv_forget:
                mSwipeBackHelper.forwardAndFinish(ForgetActivity.class);
                break;
            case R.id.tv_to_password:
                // Checks both emptiness tests first, then the number format, then the code length,
                // so an empty code is reported before a bad number.
                String code = etCode.getText().toString();
                tel = etMobile.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    // 手机号不能为空
                    RxToast.normal(getString(R.string.empty_mobile));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    // 验证码不能为空
                    RxToast.normal(getString(R.string.empty_code));
                    return;
                }
                if (!RegexUtils.isMobile(tel)) {
                    // 手机格式有误
                    RxToast.normal(getString(R.string.error_mobile));
                    return;
                }
                // Codes shorter than 6 characters are rejected locally; longer ones are left for
                // the server to judge.
                if(code.length()<6){
                    RxToast.normal("验证码不能少于6位");
                    return;
                }
                smsPresenter.verify(tel,code,"注册");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // Second half of the two-step request: uses the same tel that insert was called with.
        smsPresenter.send(tel,"注册");
    }

    @Override
    public void onSendSuccess() {
        // 验证码发送倒计时
        timer = RxUtils.countDown(tvGetCode,60*1000L,1000L,"重新获取");
        timer.start();
        RxToast.center("验证码已发送");
    }

    @Override
    public void onVerifySuccess() {

        // Passes only the phone number and mode; the verified code itself is not forwarded.
        Intent intent = new Intent(mActivity,PasswordActivity.class);
        intent.putExtra("tel",tel);
        // Collapses every non-zero entry mode to 2, so PasswordActivity registers and then goes
        // back instead of opening SendActivity.
        if(from!=0){
            intent.putExtra("from",2);
        }else{
            intent.putExtra("from",0);
        }
        // Finishes this screen, so going back from the password step skips the SMS step.
        mSwipeBackHelper.forwardAndFinish(intent);
    }


}
