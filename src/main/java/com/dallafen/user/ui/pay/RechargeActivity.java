/*
 * Lets the user top up the account balance through Alipay or WeChat. The entered amount is
 * checked, packed with the user id and a time-based order id into a parameter map, and sent to
 * PayPresenter, whose onZFBPay or onWXPay callback hands it to the matching SDK. An Alipay success
 * sets RESULT_OK and finishes, which OrderPayActivity uses to reload the balance.
 */
package com.dallafen.user.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dallafen.user.R;
import com.dallafen.user.UserApplication;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.Params;
import com.dallafen.user.ui.pay.model.PayResult;
import com.dallafen.user.ui.pay.model.WxPayModel;
import com.dallafen.user.ui.pay.presenter.PayPresenter;
import com.dallafen.user.ui.pay.view.PayView;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.LogUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.widget.MoneyValueFilter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements PayView {

    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.iv_radio_zfb)
    ImageView ivRadioZfb;
    @BindView(R.id.iv_radio_wx)
    ImageView ivRadioWx;
    /**
     * 0 selects Alipay, 1 WeChat; the int default 0 makes Alipay the choice if the user taps
     * neither row.
     */
    private int payType;
    private PayPresenter payPresenter;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Typed input passes through MoneyValueFilter before it reaches the amount check on
        // confirm.
        etMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});
        wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        payPresenter = new PayPresenter();
        payPresenter.attach(this);
    }

    @OnClick({R.id.iv_cancel, R.id.rl_zfb, R.id.rl_wx, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.rl_zfb:
                payType = 0;
                ivRadioZfb.setImageResource(R.mipmap.icon_radio_check);
                ivRadioWx.setImageResource(R.mipmap.icon_radio);
                break;
            case R.id.rl_wx:
                payType = 1;
                ivRadioWx.setImageResource(R.mipmap.icon_radio_check);
                ivRadioZfb.setImageResource(R.mipmap.icon_radio);
                break;
            case R.id.tv_confirm:
                String money = etMoney.getText().toString();
                // Rejects an empty amount and any value ≤ 0 with a toast, leaving the switch
                // without sending a request.
                if (TextUtils.isEmpty(money)) {
                    RxToast.normal("请输入充值金额");
                    break;
                } else if (Double.parseDouble(money) <= 0) {
                    RxToast.normal("金额必须大于0");
                    break;
                }
                Map<String, String> map = new HashMap<>();
                map.put("Uid", UserInfoUtils.getUid(mActivity));
                map.put("remark", "充值");
                map.put("moneys", money);
                // Order id is the current time in whole seconds: 1,234,567,890 ms gives "1234567".
                map.put("Orderid", System.currentTimeMillis() / 1000 + "");
                if (payType == 0) {
                    payPresenter.payForZFB(map);
                } else {
                    // Sets the application-wide pay flag false, unlike OrderPayActivity, which
                    // sets it true before its WeChat request.
                    UserApplication.getInstance().setPay(false);
                    payPresenter.payForWX(map);
                }
                break;

        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Params.ZFB_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxToast.center("支付成功");
                        // RESULT_OK lets the caller react to the top-up; OrderPayActivity
                        // re-queries the balance on it. A failure only toasts and keeps this
                        // screen open for another try.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        RxToast.normal("支付失败");

                    }
                    break;
                default:
                    break;
            }
        }
    };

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
    public void setBalance(String balance) {

    }

    @Override
    public void onYEPaySuccess() {

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; mHandler, made on the
     * main thread, receives the result map.
     */
    @Override
    public void onZFBPay(final String sign) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(sign, true);
                Message msg = new Message();
                msg.what = Params.ZFB_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        new Thread(payRunnable).start();
    }

    /**
     * Sends the prepay fields to WeChat and closes this screen at once, so this path sets no
     * RESULT_OK for the caller. A null model does nothing.
     */
    @Override
    public void onWXPay(WxPayModel.DateBean wxModel) {
        if (wxModel != null) {
            PayReq req = new PayReq();
            req.appId = wxModel.getAppid();
            req.partnerId = wxModel.getPartnerid();
            req.prepayId = wxModel.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wxModel.getNoncestr();
            req.timeStamp = wxModel.getTimestamp();
            req.sign = wxModel.getPaysign();
            wxApi.sendReq(req);
            LogUtils.e(req.checkArgs() + "");
            finish();
        }
    }
}
