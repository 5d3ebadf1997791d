/*
 * Lets the user pay an existing order by account balance, Alipay or WeChat, with a payment
 * countdown and a price-detail popup. On creation it reads the order id, amount, price breakdown
 * and origin flag from the intent, starts the timer and asks PayPresenter for the balance;
 * setBalance then decides whether balance payment may be chosen. The pay button routes by payType
 * to the presenter, whose callbacks (onYEPaySuccess, onZFBPay, onWXPay) carry the payment on;
 * Alipay runs on a worker thread and reports back through mHandler. Too little balance leads to
 * RechargeActivity, and a successful recharge result triggers a fresh balance query.
 */
package com.dallafen.user.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dallafen.user.R;
import com.dallafen.user.UserApplication;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.Params;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.ui.home.model.PriceDetailModel;
import com.dallafen.user.ui.order.OrderListActivity;
import com.dallafen.user.ui.pay.model.PayResult;
import com.dallafen.user.ui.pay.model.WxPayModel;
import com.dallafen.user.ui.pay.presenter.PayPresenter;
import com.dallafen.user.ui.pay.view.PayView;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.DisplayUtil;
import com.dallafen.user.utils.LogUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.TimeUtils;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.widget.dialog.DialogSureCancel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class OrderPayActivity extends BaseActivity implements PayView {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_radio)
    ImageView ivRadio;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_under_line)
    TextView tvUnderLine;
    @BindView(R.id.iv_radio_zfb)
    ImageView ivRadioZfb;
    @BindView(R.id.iv_radio_wx)
    ImageView ivRadioWx;
    @BindView(R.id.tv_balance_state)
    TextView tvBalanceState;
    /**
     * Selected payment method: 0 balance, 1 Alipay, 2 WeChat. It starts at 1, so Alipay is used if
     * the user taps pay without choosing.
     */
    private int payType = 1;
    private PayPresenter payPresenter;
    private String order_id;
    private String total;
    private CountDownTimer timer;
    /**
     * Set only by setBalance and false until the balance query returns, so until then tapping the
     * balance row opens the recharge prompt instead of selecting balance payment.
     */
    private boolean isCanPay;
    /**
     * Origin flag from the intent: 0 gives a full 30-minute window, any other value takes the
     * timer length from the "time" extra.
     */
    private int from;
    /**
     * Shared by both popups; each new popup replaces this reference, and the dismiss listeners
     * close whichever popup it holds when they run.
     */
    private PopupWindow popupWindow;
    private IWXAPI wxApi;
    private PriceDetailModel priceDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Must run after ButterKnife.bind because it writes to bound views; the balance query sent at
     * its end is what later enables or blocks balance payment.
     */
    private void initView() {
        tvUnderLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        order_id = getIntent().getStringExtra("oid");
        total = getIntent().getStringExtra("total");
        priceDetailModel = (PriceDetailModel) getIntent().getSerializableExtra("model");
        from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            // 30 * 60 * 1000 = 1,800,000 ms, ticking once a second.
            timer = countDown(tvTime, 30 * 60 * 1000, 1000);
        } else {
            String time = getIntent().getStringExtra("time");
            LogUtils.e("剩余时间是" + TimeUtils.getRemainTime(time));
            // The remaining time computed from the "time" extra becomes the timer length, instead
            // of the full 30 minutes.
            timer = countDown(tvTime, TimeUtils.getRemainTime(time), 1000);
        }
        timer.start();

        // The same app id creates and registers the API object; every WeChat request below goes
        // through wxApi.
        wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        payPresenter = new PayPresenter();
        payPresenter.attach(this);
        tvTotal.setText(total);
        payPresenter.getBalance(UserInfoUtils.getUid(mActivity));
    }

    @OnClick({R.id.iv_cancel, R.id.ll_left, R.id.rl_balance, R.id.rl_zfb, R.id.rl_wx, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.ll_left:
                showPriceDetailPop(view);
                break;
            case R.id.rl_balance:
                // Balance can only be selected after setBalance found enough funds; otherwise a
                // confirm dialog offers to recharge.
                if (isCanPay) {
                    payType = 0;
                    ivRadio.setImageResource(R.mipmap.icon_radio_check);
                    ivRadioZfb.setImageResource(R.mipmap.icon_radio);
                    ivRadioWx.setImageResource(R.mipmap.icon_radio);
                } else {
                    final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "提示", "余额不足,是否立即充值?");
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Opens RechargeActivity under RECHARGE_SUCCESS; onActivityResult
                            // re-queries the balance when that request comes back with RESULT_OK.
                            mSwipeBackHelper.forward(RechargeActivity.class, RequestCode.RECHARGE_SUCCESS);

                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.rl_zfb:
                payType = 1;
                ivRadioZfb.setImageResource(R.mipmap.icon_radio_check);
                ivRadio.setImageResource(R.mipmap.icon_radio);
                ivRadioWx.setImageResource(R.mipmap.icon_radio);
                break;
            case R.id.rl_wx:
                payType = 2;
                ivRadioWx.setImageResource(R.mipmap.icon_radio_check);
                ivRadio.setImageResource(R.mipmap.icon_radio);
                ivRadioZfb.setImageResource(R.mipmap.icon_radio);
                break;
            case R.id.tv_right:

                // Balance payment goes straight to the presenter; Alipay and WeChat first build
                // the same parameter map and differ only in Orderid and the pay flag.
                if (payType == 0) {
                    payPresenter.payByBalance(UserInfoUtils.getUid(mActivity), order_id, total);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("Uid", UserInfoUtils.getUid(mActivity));
                    map.put("remark", "支付订单");
                    map.put("moneys", total);
                    if (payType == 1) {
                        map.put("Orderid", order_id);
                        payPresenter.payForZFB(map);
                    } else {
                        // Marks the application-wide pay flag true before the WeChat request;
                        // RechargeActivity sets it false for the same call.
                        UserApplication.getInstance().setPay(true);
                        // Appends a random integer in 100000..999999 to the order id: for
                        // Math.random() = 0.5, (0.5 * 9 + 1) * 100000 = 550000, so order "42"
                        // becomes "42550000". The Alipay branch sends the bare order id.
                        map.put("Orderid", order_id + (int) ((Math.random() * 9 + 1) * 100000));
                        payPresenter.payForWX(map);
                    }
                }
                break;
        }
    }

    /**
     * Full-screen popup after a failed Alipay result. The close icon and confirm button only
     * dismiss it so the user can try again; the cancel button goes to the order list at index 1,
     * clearing activities above it, the same target as a successful payment.
     */
    private void showPayFail() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_pay_fail, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlRoot, Gravity.NO_GRAVITY, 0, 0);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(mActivity, OrderListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index", 1);
                mSwipeBackHelper.forwardAndFinish(intent);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the fare breakdown from the intent's model in a read-only popup above the bottom bar.
     * With no model the fields stay empty and the remark shows its hint.
     */
    private void showPriceDetailPop(View view) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_price_detail, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        EditText et_remark = popView.findViewById(R.id.et_remark);
        TextView tv_pick_time = popView.findViewById(R.id.tv_pick_time);
        TextView tv_distance = popView.findViewById(R.id.tv_distance);
        TextView tv_goods = popView.findViewById(R.id.tv_goods);
        TextView tv_insure_price = popView.findViewById(R.id.tv_insure_price);
        TextView tv_fee = popView.findViewById(R.id.tv_fee);
        et_remark.setEnabled(false);
        et_remark.setHint("暂无备注");
        if (priceDetailModel != null) {
            tv_pick_time.setText(priceDetailModel.getPickTime());
            // Strips the 公斤 unit from the weight, so name "Box" and weight "5公斤" display as
            // "Box/5".
            tv_goods.setText(priceDetailModel.getGoodName() + "/" + priceDetailModel.getGoodWeight().replace("公斤", ""));
            tv_distance.setText(priceDetailModel.getDistance());
            tv_insure_price.setText(priceDetailModel.getInsureMoney());
            tv_fee.setText(priceDetailModel.getFeeMoney());
            et_remark.setText(priceDetailModel.getRemark());
        }
        // Height = screen height − bottom bar's measured height − status bar height, so the popup
        // fills the area above the bar; e.g. 1920 − 150 − 60 = 1710 px. llBottom must already be
        // measured, which holds once the user can click it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() - llBottom.getMeasuredHeight() - DisplayUtil.getStatusBarHeight(mActivity), true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        llBottom.getLocationOnScreen(location);
        // Uses the bar's x position and y 0, so the popup starts at the top of the screen.
        popupWindow.showAtLocation(llBottom, Gravity.NO_GRAVITY, location[0], 0);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds, but does not start, a timer that writes the remaining time into textView each
     * interval. Minutes are zero-padded, seconds are not: 125,000 ms gives minutes 2 and seconds
     * 125 − 120 = 5, shown as "02分5秒". onFinish does nothing, so the label keeps its last tick.
     */
    public CountDownTimer countDown(final TextView textView, long waitTime, long interval) {
        return new CountDownTimer(waitTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                long minutes = millisUntilFinished / 1000 / 60;

                textView.setText("支付剩余时间: " + String.format("%02d", minutes) + "分" + ((millisUntilFinished / 1000 - 60 * minutes)) + "秒");
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * Created on the main thread along with the activity, so messages posted from the Alipay
     * worker thread are handled on the UI thread, where views and navigation can be touched.
     */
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
                        // Success goes to the order list at index 1 and finishes this screen; any
                        // other status opens the failure popup.
                        RxToast.center("支付成功");
                        Intent intent = new Intent(mActivity, OrderListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("index", 1);
                        mSwipeBackHelper.forwardAndFinish(intent);
                    } else {
                        showPayFail();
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

    /**
     * Both strings are parsed as doubles, so a non-numeric total or balance throws
     * NumberFormatException. Equal amounts count as enough: total 10.00 with balance 10 allows
     * balance payment, total 10.01 does not.
     */
    @Override
    public void setBalance(String balance) {
        tvBalance.setText("余额 ¥" + DataUtils.format2Decimals(balance));
        Double totalAmount = Double.parseDouble(this.total);
        Double balanceAmount = Double.parseDouble(balance);
        if (totalAmount > balanceAmount) {
            tvBalanceState.setText("余额不足");
            isCanPay = false;
        } else {
            tvBalanceState.setText("欢迎你使用余额支付");
            isCanPay = true;
        }
    }

    /**
     * Same navigation as an Alipay success: order list at index 1, activities above it cleared,
     * and this screen finished.
     */
    @Override
    public void onYEPaySuccess() {
        RxToast.center("支付成功");
        Intent intent = new Intent(mActivity, OrderListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index", 1);
        mSwipeBackHelper.forwardAndFinish(intent);
    }

    /**
     * Receives the signed order string from the presenter. payV2 blocks until the Alipay flow
     * ends, so it runs on a new thread and posts its result map to mHandler under ZFB_PAY_FLAG.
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
     * Copies the server's prepay fields into a PayReq with the fixed package value, sends it to
     * WeChat and finishes this screen right away, without waiting for the outcome. A null model
     * does nothing.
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
            // Logs whether the request's fields pass the SDK's own check; the request is sent
            // either way.
            LogUtils.e(req.checkArgs() + "");
            wxApi.sendReq(req);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the recharge screen triggers a fresh balance query, which reruns
        // setBalance and may enable balance payment.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.RECHARGE_SUCCESS:
                    payPresenter.getBalance(UserInfoUtils.getUid(mActivity));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its ticks stop writing to views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }

    }
}
