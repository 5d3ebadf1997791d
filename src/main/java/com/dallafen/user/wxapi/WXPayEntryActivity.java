/*
 * Receives WeChat payment results: the SDK handler parses the launching intent and calls onResp,
 * which toasts the outcome, may open the order list, and finishes this activity in both branches.
 */
package com.dallafen.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallafen.user.UserApplication;
import com.dallafen.user.constant.Params;
import com.dallafen.user.ui.order.OrderListActivity;
import com.dallafen.user.utils.RxToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay result. A paid order (UserApplication.isPay()) opens the order list on "进行中"; a
 * recharge only shows the toast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Params.WX_LOGIN_APP_ID);
        // false means the intent held no WeChat message, so there is nothing to show and the
        // activity closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other code, a user cancel included, counts as failure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxToast.center("支付成功");
            if (UserApplication.getInstance().isPay()) {
                Intent intent = new Intent(this, OrderListActivity.class);
                // If an order list is already in the back stack, the activities above it are
                // closed instead of another copy piling on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        } else {
            RxToast.normal("支付失败");
        }
        finish();
    }
}
