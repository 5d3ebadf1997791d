/*
 * Drives the app's payment, recharge and wallet screens under Robolectric against the server
 * reached through the base class's post helper, checking what each screen shows and which screen
 * it opens next. Most tests log in, then place an order or credit the account on the server with
 * order() and credit(). They open a screen either directly with start() or through the intent the
 * previous screen started, and wait on the main looper for its asynchronous answers. Alipay's
 * outcome is fixed beforehand with PayTask.answerForTest, and payRecharge hands a recharge
 * screen's result back to its caller by hand, so those calls must come in that order.
 */
package com.dallafen.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.ui.home.model.PriceDetailModel;
import com.dallafen.user.ui.order.OrderListActivity;
import com.dallafen.user.ui.pay.OrderPayActivity;
import com.dallafen.user.ui.pay.RechargeActivity;
import com.dallafen.user.ui.personal.wallet.AccountRecordActivity;
import com.dallafen.user.ui.personal.wallet.WalletActivity;
import com.dallafen.user.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayJobsTest extends AppTestBase {

    @Test
    public void payScreenShowsAmountCountdownBalanceAndBreakdown() {
        login();
        OrderPayActivity pay = payScreen(order(), null);
        // 12.00 is the total extra that payScreen passes, shown as given.
        assertEquals("12.00", text(pay, R.id.tv_total));
        // The balance lines fill only after the balance request returns, so the wait keys on the
        // state text becoming non-empty.
        waitFor(() -> text(pay, R.id.tv_balance_state).length() > 0);
        assertEquals("余额 ¥0.00", text(pay, R.id.tv_balance));
        // With no credit, the 0.00 balance is below the 12.00 total, so the state reads 余额不足.
        assertEquals("余额不足", text(pay, R.id.tv_balance_state));
        // Without a time extra the countdown runs 30 minutes from now, so just after start it
        // reads 29 minutes and fifty-odd seconds. Matching only the 5 of the seconds allows for
        // the time the start took.
        assertTrue(text(pay, R.id.tv_time).startsWith("支付剩余时间: 29分5"));
        // Advancing the main looper by 60 s runs the countdown's ticks and takes one whole minute
        // off: 29分5x becomes 28分5x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(pay, R.id.tv_time).startsWith("支付剩余时间: 28分5"));
        // ll_left opens the price breakdown popup, which is filled from the PriceDetailModel
        // extra.
        click(pay, R.id.ll_left);
        View pop = popup();
        assertEquals("文件/1", ((TextView) pop.findViewById(R.id.tv_goods)).getText().toString());
        assertEquals("1.4", ((TextView) pop.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("2", ((TextView) pop.findViewById(R.id.tv_fee)).getText().toString());
        assertEquals("轻放", ((TextView) pop.findViewById(R.id.et_remark)).getText().toString());

        // From the order detail (from 1, time = addtime): what is left of 30 minutes since addtime.
        credit("20");
        // The order is dated 10 minutes back, in the format given for the time extra, so 30 − 10
        // leaves 20 minutes and the display just after start reads 19分5x.
        String addtime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 10 * 60 * 1000));
        OrderPayActivity again = payScreen(order(), addtime);
        waitFor(() -> text(again, R.id.tv_balance_state).length() > 0);
        // The 20 credited above now covers the 12.00 total, so the state becomes the balance-pay
        // welcome.
        assertEquals("余额 ¥20.00", text(again, R.id.tv_balance));
        assertEquals("欢迎你使用余额支付", text(again, R.id.tv_balance_state));
        assertTrue(text(again, R.id.tv_time).startsWith("支付剩余时间: 19分5"));
    }

    // An order placed from the home screen whose premium (1% of 112.5) ends in half a cent
    @Test
    public void balancePaysTheOrderAndOpensTheRunningTab() {
        login();
        credit("20");
        SendActivity home = quoted();
        // Entering 112.5 in the insured-price popup adds a 1% premium of 1.125 to the quote.
        click(home, R.id.rl_insure_price);
        keys(popup().findViewById(R.id.et_price), "112.5");
        click(popup(), R.id.tv_confirm);
        // tv_right places the order; the pay screen comes up only once the server answers, hence
        // the wait on the next started activity.
        click(home, R.id.tv_right);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        OrderPayActivity pay = next(home, OrderPayActivity.class);
        // 11.12 pins how the half cent of the 1.125 premium is carried into the total.
        assertEquals("11.12", text(pay, R.id.tv_total));
        waitFor(() -> text(pay, R.id.tv_balance_state).equals("欢迎你使用余额支付"));
        // rl_balance picks balance payment before tv_right pays.
        click(pay, R.id.rl_balance);
        click(pay, R.id.tv_right);
        waitForToast("支付成功");
        assertRunningTab(pay);
        assertTrue(pay.isFinishing());
        // The wallet is read back from the server: 20 − 11.12 = 8.88.
        assertEquals("8.88", field(post("GetMywallet", "Uid", uid(), "Type", "1"), "moneys"));
    }

    @Test
    public void shortBalanceOffersRechargeAndServerRefusesAPaidOrder() {
        login();
        OrderPayActivity pay = payScreen(order(), null);
        waitFor(() -> text(pay, R.id.tv_balance_state).equals("余额不足"));
        // Picking balance while it is short opens the recharge offer dialog instead of selecting
        // balance payment.
        click(pay, R.id.rl_balance);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额不足,是否立即充值?", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Confirming starts RechargeActivity for a result; openedRecharge picks it up and
        // payRecharge completes it with 30.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        payRecharge(pay, openedRecharge(pay), "30");
        // The pay screen reloads the balance on the recharge result, so it shows 30.00 without
        // being reopened.
        waitFor(() -> text(pay, R.id.tv_balance).equals("余额 ¥30.00"));
        click(pay, R.id.rl_balance);
        // The order is paid directly on the server first, so the screen's own pay request meets an
        // order that no longer awaits payment.
        post("PayForOrder", "Uid", uid(), "Orderid", orderOf(pay), "Allmoney", "12.00");
        click(pay, R.id.tv_right);
        // The server's refusal shows as 订单状态已变更, and the screen stays open.
        waitForToast("订单状态已变更");
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void alipayUnpaidShowsThePayFailPopup() {
        login();
        OrderPayActivity pay = payScreen(order(), null);
        // No 9000 answer is set in this test, and the app treats the result as unpaid and shows
        // the pay-fail popup.
        click(pay, R.id.tv_right);
        waitFor(() -> lastPopup() != null && lastPopup().isShowing());
        // tv_confirm closes the popup and leaves the screen open to try again, while tv_cancel
        // goes to the order list's running tab.
        popup().findViewById(R.id.tv_confirm).performClick();
        assertTrue(!pay.isFinishing());
        click(pay, R.id.tv_right);
        waitFor(() -> lastPopup().isShowing());
        popup().findViewById(R.id.tv_cancel).performClick();
        assertRunningTab(pay);
    }

    @Test
    public void alipayPaidOpensTheRunningTab() {
        login();
        // 9000 is the Alipay SDK's status for a successful payment. It must be set before the pay
        // click starts the PayTask call.
        PayTask.answerForTest("9000");
        OrderPayActivity pay = payScreen(order(), null);
        click(pay, R.id.tv_right);
        waitForToast("支付成功");
        assertRunningTab(pay);
    }

    @Test
    public void wechatHandsThePayRequestOverAndCloses() {
        login();
        OrderPayActivity pay = payScreen(order(), null);
        // rl_wx switches the method to WeChat; paying hands the request over and closes the screen
        // at once.
        click(pay, R.id.rl_wx);
        click(pay, R.id.tv_right);
        waitFor(pay::isFinishing);
        // The application flag records that the WeChat request came from an order payment; the
        // recharge below expects it false after a WeChat recharge.
        assertTrue(UserApplication.getInstance().isPay());
    }

    // Also the wallet's reload on the recharge result
    @Test
    public void rechargeFromTheWalletByAlipayAndWechat() {
        login();
        WalletActivity wallet = start(WalletActivity.class, null);
        waitFor(() -> text(wallet, R.id.tv_balance).equals("0.00"));
        click(wallet, R.id.tv_recharge);
        RechargeActivity recharge = openedRecharge(wallet);
        type(recharge, R.id.et_money, "50");
        // This first confirm comes before any 9000 answer is set here, and it is expected to fail
        // with the recharge screen kept open.
        click(recharge, R.id.tv_confirm);
        waitForToast("支付失败");
        assertTrue(!recharge.isFinishing());
        // payRecharge reuses the same screen: it types 50 again, pays, credits the account and
        // hands the result to the wallet, which reloads to 50.00.
        payRecharge(wallet, recharge, "50");
        waitForToast("支付成功");
        waitFor(() -> text(wallet, R.id.tv_balance).equals("50.00"));

        // A WeChat recharge started directly closes once the request is handed over, and it leaves
        // the order-payment flag false.
        RechargeActivity wx = start(RechargeActivity.class, null);
        type(wx, R.id.et_money, "50");
        click(wx, R.id.rl_wx);
        click(wx, R.id.tv_confirm);
        waitFor(wx::isFinishing);
        assertTrue(!UserApplication.getInstance().isPay());
    }

    @Test
    public void rechargeAmountChecks() {
        login();
        RechargeActivity recharge = start(RechargeActivity.class, null);
        // The checks run in order: an empty amount first, then a zero amount.
        click(recharge, R.id.tv_confirm);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.et_money, "0");
        click(recharge, R.id.tv_confirm);
        assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletFromTheSideMenuShowsBalanceAndPullRefreshes() {
        login();
        // 25.5 is shown with two decimals as 25.50.
        credit("25.5");
        WalletActivity wallet = fromMenu(R.id.ll_wallet, WalletActivity.class);
        waitFor(() -> text(wallet, R.id.tv_balance).equals("25.50"));
        credit("10");
        // A downward drag of 400 on the pull-to-refresh view reloads the balance: 25.50 + 10 =
        // 35.50.
        pull(wallet.findViewById(R.id.pull_to_refresh), 400);
        waitFor(() -> text(wallet, R.id.tv_balance).equals("35.50"));
    }

    @Test
    public void recordTabsShowTheWalletMovementsPaged() {
        login();
        // Eleven recharges of 1 to 11 fill more than one page of the recharge tab.
        for (int i = 1; i <= 11; i++) {
            credit(i + "");
        }
        String oid = order();
        // Paying 12.00 from the balance and then cancelling the order give one payment row and one
        // refund row.
        post("PayForOrder", "Uid", uid(), "Orderid", oid, "Allmoney", "12.00");
        post("CancleOrder", "Uid", uid(), "Orderid", oid);
        WalletActivity wallet = start(WalletActivity.class, null);
        click(wallet, R.id.tv_money_detail);
        AccountRecordActivity records = next(wallet, AccountRecordActivity.class);
        // The first tab lists payments: one row, with the debited amount in black.
        waitFor(() -> rows(records).getChildCount() == 1);
        assertEquals("余额支付", rowText(records, 0, R.id.tv_type));
        assertEquals("-12.00", rowText(records, 0, R.id.tv_money));
        assertEquals(Color.BLACK, ((TextView) rows(records).getChildAt(0).findViewById(R.id.tv_money)).getCurrentTextColor());
        tab(records, "充值记录");
        // A page holds 10 rows, so the eleventh recharge arrives only with the next page.
        waitFor(() -> rows(records).getAdapter().getItemCount() == 10);
        // The top row is +11.00, from the last credit made.
        assertEquals("支付宝充值", rowText(records, 0, R.id.tv_type));
        assertEquals("+11.00", rowText(records, 0, R.id.tv_money));
        // A first drag brings the list to its end, a second one pulls up to load the next page.
        pull(page(records).findViewById(R.id.pull_to_refresh), -2000);
        pull(page(records).findViewById(R.id.pull_to_refresh), -400);
        waitFor(() -> rows(records).getAdapter().getItemCount() == 11);
        tab(records, "退款记录");
        waitFor(() -> rows(records).getChildCount() == 1);
        assertEquals("订单退款", rowText(records, 0, R.id.tv_type));
        assertEquals("+12.00", rowText(records, 0, R.id.tv_money));
    }

    /** An order as SendActivity places it: 1 kg of 文件 over 1.4 km (10.00) with a tip of 2, total 12.00. */
    private static String order() {
        // field(..., "oid") takes the new order's id out of the server's answer; the amounts add
        // up to the 12.00 total that payScreen passes.
        return field(post("InsertOrder", "Uid", uid(), "Fromaddress", "天安门广场", "Fromdetail", "东门", "Fromname", "张三",
                "Fromtel", "13900001111", "FromcoordinateX", "39.911047", "FromcoordinateY", "116.404317",
                "Sendaddress", "故宫博物院", "Senddetail", "午门", "Sendname", "李四", "Sendtel", "13900002222",
                "SendcoordinateX", "39.923542", "SendcoordinateY", "116.403509", "Weight", "1", "Sendtype", "1",
                "GoodsTitle", "立即取件", "Getpackagetime", TimeUtils.getAfterOneHour(), "Rewardmoney", "2", "Remark", "轻放",
                "Allmoney", "12.0", "Moneys", "10.0", "ProtectionMoney", "0", "ProtectionMoney1", "0.0",
                "Distance", "1.4", "VerificationCode", ""), "oid");
    }

    /** The pay screen with SendActivity's extras, or with the detail's (from 1, time) when addtime is given. */
    private static OrderPayActivity payScreen(String oid, String addtime) {
        // The model carries what the breakdown popup in the first test reads back: goods,
        // distance, fee and remark.
        PriceDetailModel model = new PriceDetailModel();
        model.setDistance("1.4");
        model.setFeeMoney("2");
        model.setInsureMoney("0.0");
        model.setGoodName("文件");
        model.setGoodWeight("1公斤");
        model.setPickTime("立即取件");
        model.setRemark("轻放");
        Intent intent = new Intent().putExtra("oid", oid).putExtra("total", "12.00").putExtra("model", model);
        // from = 1 together with time makes the countdown run from the order's add time instead of
        // from now.
        if (addtime != null) {
            intent.putExtra("from", 1).putExtra("time", addtime);
        }
        return start(OrderPayActivity.class, intent);
    }

    private static String orderOf(Activity pay) {
        // The id comes back from the intent that started the screen, the one payScreen built.
        return pay.getIntent().getStringExtra("oid");
    }

    /** A recharge made by the user's Alipay and completed by the provider's notice. */
    private static void credit(String amount) {
        // Orderid is the current time in whole seconds.
        String body = field(post("AliPay", "Uid", uid(), "remark", "充值", "moneys", amount,
                "Orderid", System.currentTimeMillis() / 1000 + ""), "body");
        // The answer's body begins with out_trade_no=; the text from there up to the first & is
        // the trade number the notice must carry.
        server.payNotify(body.substring("out_trade_no=".length(), body.indexOf('&')));
    }

    /** The recharge screen this screen opened for its result, created as the system would. */
    private static RechargeActivity openedRecharge(Activity from) {
        // Takes the pending for-result start off the caller's record, so each call consumes one
        // start.
        ShadowActivity.IntentForResult open = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(RequestCode.RECHARGE_SUCCESS, open.requestCode);
        // setup() runs the new screen through create, start and resume with the caller's intent.
        return Robolectric.buildActivity(RechargeActivity.class, open.intent).setup().get();
    }

    /** Alipay answers paid and the provider's notice credits the amount; the result goes back to the caller. */
    private static void payRecharge(Activity from, RechargeActivity recharge, String amount) {
        type(recharge, R.id.et_money, amount);
        // The answer must be set before the confirm click, which starts the Alipay call.
        PayTask.answerForTest("9000");
        click(recharge, R.id.tv_confirm);
        waitFor(recharge::isFinishing);
        // The credit is made on the server only after the screen closes, so the caller's reload on
        // the result sees the new balance.
        credit(amount);
        // Robolectric does not pass results between activities by itself, so the finished screen's
        // result code and intent are delivered to the caller here.
        shadowOf(from).receiveResult(recharge.getIntent(), shadowOf(recharge).getResultCode(), shadowOf(recharge).getResultIntent());
    }

    private static void assertRunningTab(Activity pay) {
        OrderListActivity list = next(pay, OrderListActivity.class);
        // Item 1 is the list's second tab, the running orders.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
    }

    private static void tab(AccountRecordActivity records, String title) {
        ViewGroup tabs = records.findViewById(R.id.tab_layout);
        // Clicks every tab whose label matches; with no match nothing is clicked and the shown tab
        // stays.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    /** The shown tab's page of the records screen. */
    private static View page(AccountRecordActivity records) {
        int tab = ((ViewPager) records.findViewById(R.id.viewpager)).getCurrentItem();
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
        // shown page's fragment is found by that tag. It exists only once the pager has created
        // it.
        return records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    private static RecyclerView rows(AccountRecordActivity records) {
        return page(records).findViewById(R.id.record_list);
    }

    private static String rowText(AccountRecordActivity records, int row, int id) {
        // getChildAt counts laid-out rows, so row 0 is the first visible row, not a fixed adapter
        // position.
        return ((TextView) rows(records).getChildAt(row).findViewById(id)).getText().toString();
    }
}
