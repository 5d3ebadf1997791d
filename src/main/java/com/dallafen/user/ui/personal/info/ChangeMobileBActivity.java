/*
 * Runs the second step of changing the phone number. The user enters a new number, gets an SMS
 * code for it and submits the number and the code to ChangeMobilePresenter. A code request uses
 * the same SmsPresenter chain of insert then send, and the countdown starts in onSendSuccess. On
 * success the stored user info gets the new number, and a sticky MsgEvent tells other screens to
 * refresh it. The tel field is shared by the click handler and the callbacks, so it holds the
 * number last read from the input.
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
import com.dallafen.user.net.basemodel.MsgEvent;
import com.dallafen.user.ui.personal.presenter.ChangeMobilePresenter;
import com.dallafen.user.ui.personal.view.ChangeMobileView;
import com.dallafen.user.ui.user.model.UserModel;
import com.dallafen.user.ui.user.presenter.SmsPresenter;
import com.dallafen.user.ui.user.view.SmsView;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.RegexUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.RxUtils;
import com.dallafen.user.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChangeMobileBActivity extends BaseActivity implements SmsView,
        ChangeMobileView {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    private SmsPresenter smsPresenter;
    private ChangeMobilePresenter mobilePresenter;
    private String tel;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_b);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        smsPresenter = new SmsPresenter();
        smsPresenter.attach(this);
        mobilePresenter = new ChangeMobilePresenter();
        mobilePresenter.attach(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_get_code:
                // onInsertSuccess later sends the SMS to whatever this field holds at that time.
                tel = etMobile.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                } else if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                } else {
                    smsPresenter.insert(tel, "确认修改手机号验证码");
                }
                break;
            case R.id.tv_confirm:
                String code = etCode.getText().toString();
                tel = etMobile.getText().toString();
                // The checks run in the order empty number, empty code, number format, code
                // length, so only the first failing rule gets a toast. For example, a valid number
                // with a 4-character code gets the six-character message.
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                } else if (TextUtils.isEmpty(code)) {
                    RxToast.normal(getString(R.string.empty_code));
                } else if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                } else if (code.length() < 6) {
                    RxToast.normal("验证码不能少于6位");
                } else {
                    // The map is passed to change() as built. Uid comes from stored user info, and
                    // NewTel and Code come from the two inputs just checked.
                    Map<String, String> map = new HashMap<>();
                    map.put("Uid", UserInfoUtils.getUid(mActivity));
                    map.put("Type", "1");
                    map.put("NewTel", tel);
                    map.put("Code", code);
                    mobilePresenter.change(map);
                }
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
        smsPresenter.send(tel, "确认修改手机号验证码");
    }

    @Override
    public void onSendSuccess() {
        timer = RxUtils.countDown(tvGetCode, 60000, 1000, "重新获取");
        timer.start();
        RxToast.center("验证码已发送");
    }

    /**
     * Left empty because this screen never calls verify. The code travels in the change map
     * instead.
     */
    @Override
    public void onVerifySuccess() {
    }

    @Override
    public void onChangeSuccess() {
        RxToast.center("修改成功");
        // tel holds the number read on the confirm tap that led here. Saving it into the stored
        // user info means later getTel calls return the new number.
        UserModel userModel = UserInfoUtils.getUserInfo(mActivity);
        userModel.setTel(tel);
        UserInfoUtils.setUserInfo(mActivity, userModel);
        mSwipeBackHelper.backward();
        // A sticky post keeps the event for subscribers that register after this screen has
        // closed.
        EventBus.getDefault().postSticky(new MsgEvent("mobile_refresh", "电话号码刷新", null));
    }
}
