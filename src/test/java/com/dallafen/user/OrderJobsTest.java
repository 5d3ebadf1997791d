/*
 * Drives the order screens end to end: most tests log in, create orders with post calls, move them
 * through payment and rider steps with server, then open the list, search, detail, pay, comment
 * and rider screens and check the texts, dialogs, toasts and started intents they produce. Helpers
 * build an order at a chosen step, open the detail screen with the extras the list passes, and
 * read what is on screen: visible texts in tree order, list rows as number plus status, and the
 * visible tab. Many expected values are traced from the fields order() sends, so changing that
 * request changes many assertions.
 */
package com.dallafen.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.ui.order.CommentOrderActivity;
import com.dallafen.user.ui.order.OrderDetailActivity;
import com.dallafen.user.ui.order.OrderListActivity;
import com.dallafen.user.ui.order.SearchOrderActivity;
import com.dallafen.user.ui.order.SenderDetailActivity;
import com.dallafen.user.ui.pay.OrderPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends AppTestBase {

    /**
     * Both error-view tests wait for this text; shown() compares whole strings, so it must equal
     * the screen's message exactly.
     */
    private static final String LOAD_FAIL = "加载失败,请检查网络后重试";

    /** An order of the logged-in user with the fields SendActivity sends: 12.00 fee + 1.00 premium + 5 tip = 18.00. */
    private static String order(String from) {
        // Returns the oid field of the InsertOrder reply. Later checks use these values:
        // Fromaddress plus Fromdetail form the pickup line, ProtectionMoney 100.00 is the declared
        // value, and ProtectionMoney1 1.0 is the premium, shown as 1.00.
        return field(post("InsertOrder", "Uid", uid(), "Fromaddress", from, "Fromdetail", "东门", "Fromname", "张三",
                "Fromtel", "13912345678", "FromcoordinateX", "39.911047", "FromcoordinateY", "116.404317",
                "Sendaddress", "北京站", "Senddetail", "2号口", "Sendname", "李四", "Sendtel", "13987654321",
                "SendcoordinateX", "39.91034", "SendcoordinateY", "116.434012", "Weight", "5", "Sendtype", "1",
                "GoodsTitle", "立即取件", "Getpackagetime", "2030-01-01 10:00:00", "Rewardmoney", "5", "Remark", "轻拿轻放",
                "Allmoney", "18.0", "Moneys", "12.0", "ProtectionMoney", "100.00", "ProtectionMoney1", "1.0",
                "Distance", "2.6", "VerificationCode", ""), "oid");
    }

    /** steps 0: unpaid; 1: paid (Alipay + the provider's notice); 2..5: the rider's steps (2 accepted, 3 going to pick up, 4 delivering, 5 done). */
    private static String orderAt(int steps) {
        // Every call creates a new order at the same pickup, so callers tell orders apart only by
        // the returned oid.
        String oid = order("天安门广场");
        if (steps > 0) {
            // Pays the 18.00 total. The reply body must begin with out_trade_no=, and the trade
            // number runs to the first &: out_trade_no=T1&x=y yields T1, which is passed to
            // payNotify.
            String body = field(post("AliPay", "Uid", uid(), "remark", "支付订单", "moneys", "18.00", "Orderid", oid), "body");
            server.payNotify(body.substring("out_trade_no=".length(), body.indexOf('&')));
        }
        // The loop starts at 1 because payment already reached step 1: orderAt(5) calls riderStep
        // four times, and orderAt(1) calls it none.
        for (int i = 1; i < steps; i++) server.riderStep(oid);
        return oid;
    }

    /** The detail screen as the list opens it. */
    private static OrderDetailActivity detail(String oid) {
        Intent intent = new Intent();
        intent.putExtra("order_id", oid);
        intent.putExtra("from", 1);
        OrderDetailActivity d = start(OrderDetailActivity.class, intent);
        // Waits until the shown order number equals oid, so callers get a screen whose data has
        // loaded.
        waitFor(() -> text(d, R.id.tv_order_number).equals(oid));
        return d;
    }

    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view adds nothing and its subtree is not visited, so texts under a hidden
        // layout never appear.
        if (!view.isShown()) return texts;
        // Texts are collected depth-first, a parent before its children, in child order; an
        // EditText counts too because it is a TextView.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static List<String> shown(Activity activity) {
        // Starting from the decor view covers the activity's whole window.
        return shown(activity.getWindow().getDecorView());
    }

    /** The rows the order list shows: "number status". */
    private static List<String> rows(View root) {
        // getChildCount counts only the row views laid out at the moment, not every adapter item.
        // A hidden list yields no rows, so an empty-data state reads as an empty list.
        RecyclerView list = root.findViewById(R.id.order_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is tv_order_number and tv_order_status joined by one space.
            rows.add(((TextView) row.findViewById(R.id.tv_order_number)).getText() + " " + ((TextView) row.findViewById(R.id.tv_order_status)).getText());
        }
        return rows;
    }

    /** The root view of the tab the user sees. */
    private static View page(OrderListActivity list) {
        // The first fragment that has a true user-visible hint and a view wins; if none qualifies,
        // the AssertionError fails the caller.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no tab shown");
    }

    /**
     * Clicks the tab at index in tab_layout. In these tests tab 0 shows both orders, tab 1 only
     * the unpaid one, tab 2 only the completed one, and tab 3 neither.
     */
    private static void tab(OrderListActivity list, int index) {
        ((ViewGroup) list.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
    }

    private static String text(Dialog dialog, int id) {
        // Same lookup as the inherited text helper, but on a dialog; the id must name a TextView
        // or the cast fails.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void orderListByTabFromTheSideMenu() {
        login();
        // The completed order is created second, and the expected rows below list it first.
        String unpaid = order("天安门广场"), done = orderAt(5);
        OrderListActivity list = fromMenu(R.id.ll_order, OrderListActivity.class);
        waitFor(() -> rows(page(list)).equals(asList(done + " 待评价", unpaid + " 待支付")));
        tab(list, 1);
        waitFor(() -> rows(page(list)).equals(asList(unpaid + " 待支付")));
        tab(list, 2);
        waitFor(() -> rows(page(list)).equals(asList(done + " 待评价")));
        tab(list, 3);
        // An empty tab shows the no-data text instead of rows.
        waitFor(() -> shown(page(list)).contains("暂无数据"));

        tab(list, 1);
        waitFor(() -> rows(page(list)).size() == 1);
        ((RecyclerView) page(list).findViewById(R.id.order_list)).getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the detail is built
        // from that intent below.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(unpaid, open.getStringExtra("order_id"));
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup();
        waitFor(() -> text(detail.get(), R.id.tv_order_status).equals("请支付订单"));
        // cancelled meanwhile; closing the detail sends data_refresh and the tab reloads
        post("CancleOrder", "Uid", uid(), "Orderid", unpaid);
        detail.pause().stop().destroy();
        waitFor(() -> shown(page(list)).contains("暂无数据"));
    }

    @Test
    public void pullToRefreshAndLoadMoreByPages() throws Exception {
        login();
        // Eleven orders are more than the first page of 10 the list shows, which leaves one for
        // the load-more step.
        for (int i = 0; i < 11; i++) order("天安门广场");
        OrderListActivity list = start(OrderListActivity.class, null);
        RecyclerView rv = page(list).findViewById(R.id.order_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        String newest = order("故宫博物院");
        // A downward pull of 390 refreshes; the negative distance further down pulls up for the
        // next page.
        pull((View) rv.getParent(), 390);
        // a row still shown while the refresh is on its way opens its order
        rv.getChildAt(0).performClick();
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // After the refresh the newest order heads the list and the count stays 10, because the
        // first page is reloaded, not appended.
        waitFor(() -> rows(page(list)).get(0).equals(newest + " 待支付"));
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollToPosition(9);
        waitFor(() -> !rv.canScrollVertically(1));
        pull((View) rv.getParent(), -390);
        // Load more appends the remaining 2 of the 12 orders: 10 + 2 = 12.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);

        // two detail screens closed at once: both reloads answer, the list holds the first page once
        OrderDetailActivity one = detail(newest), two = detail(newest);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(one);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(two);
        // The pause lets both reload replies arrive before the count is read; 10 rather than 20
        // shows the second reply replaced the first.
        Thread.sleep(500);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
    }

    @Test
    public void searchOrdersByKeyword() {
        login();
        order("天安门广场");
        String palace = order("故宫博物院");
        OrderListActivity list = start(OrderListActivity.class, null);
        click(list, R.id.iv_search);
        SearchOrderActivity search = next(list, SearchOrderActivity.class);
        type(search, R.id.et_city, "故宫");
        ((EditText) search.findViewById(R.id.et_city)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the order whose pickup address matches comes back, and its row shows address and
        // detail joined.
        waitFor(() -> rows(search.getWindow().getDecorView()).equals(asList(palace + " 待支付")));
        assertTrue(shown(search).contains("故宫博物院东门"));

        type(search, R.id.et_city, "颐和园");
        ((EditText) search.findViewById(R.id.et_city)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(search).contains("暂无数据"));
    }

    @Test
    public void detailShowsTheOrderPricesAndTerms() {
        login();
        String oid = order("天安门广场");
        OrderDetailActivity d = detail(oid);
        // For an unpaid order the left button pays and the right one cancels, as the cancel and
        // pay tests below rely on.
        assertEquals(asList("请支付订单", "30分钟未支付,订单自动取消", "去支付", "取消订单"), asList(text(d, R.id.tv_order_status),
                text(d, R.id.tv_status_text), text(d, R.id.tv_left), text(d, R.id.tv_right)));
        // Traced from order(): Fromname and Fromtel are joined by two spaces, Sendtype 1 and
        // Weight 5 give the goods text, premium 1.0 shows as 1.00, the declared value as 100.00
        // and the total as 18.00.
        assertEquals(asList("天安门广场东门", "张三  13912345678", "北京站2号口", "李四  13987654321", "文件/5公斤", "1.00", "100.00", "立即取件", "轻拿轻放", "18.00"),
                asList(text(d, R.id.tv_poi), text(d, R.id.tv_user_info), text(d, R.id.tv_de_poi), text(d, R.id.tv_de_user_info),
                        text(d, R.id.tv_goods_info), text(d, R.id.tv_insure_price), text(d, R.id.tv_goods_price), text(d, R.id.tv_time),
                        text(d, R.id.tv_remark), text(d, R.id.tv_price)));

        click(d, R.id.rl_total);
        View pop = popup();
        // The fee popup shows the raw request values: 1 for the 1.0 premium, 5 for the tip, 2.6
        // for the distance.
        assertEquals(asList("立即取件", "2.6", "文件/5", "1", "5", "轻拿轻放"), asList(text(pop, R.id.tv_pick_time), text(pop, R.id.tv_distance),
                text(pop, R.id.tv_goods), text(pop, R.id.tv_insure_price), text(pop, R.id.tv_fee), text(pop, R.id.et_remark)));
        pop.findViewById(R.id.iv_cancel).performClick();

        click(d, R.id.tv_copy);
        waitForToast("已复制到粘贴板");
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the order id itself on the clipboard.
        assertEquals(oid, clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(d, R.id.ll_insure_detail);
        WebView web = popup().findViewById(R.id.web_view);
        // The terms are loaded into the web view as data, so the test reads the content of the
        // last loadDataWithBaseURL call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("保价费按声明价值的1%收取"));
    }

    @Test
    public void headerAndButtonsFollowTheState() {
        login();
        String oid = orderAt(1);
        OrderDetailActivity d = detail(oid);
        // Once the order is paid, only cancel remains on the left and the right button is gone.
        assertEquals(asList("等待配送员接单", "取消订单", View.GONE), asList(text(d, R.id.tv_order_status), text(d, R.id.tv_left),
                d.findViewById(R.id.tv_right).getVisibility()));
        String[] headers = {"等待配送员取件", "到达取件", "送达", "等待用户评价"};
        // Each riderStep moves the server state one step from 2 up to 5. The click on
        // iv_to_location picks up the change before the header is checked, and contains allows
        // extra text around each header.
        for (String header : headers) {
            server.riderStep(oid);
            click(d, R.id.iv_to_location);
            waitFor(() -> text(d, R.id.tv_order_status).contains(header));
        }
        // At step 5 only the rating button remains; the right button and the sender-phone link are
        // hidden.
        assertEquals(asList("去评价", View.GONE, View.GONE), asList(text(d, R.id.tv_left), d.findViewById(R.id.tv_right).getVisibility(),
                d.findViewById(R.id.tv_change_1).getVisibility()));
    }

    @Test
    public void unknownOrderShowsTheErrorView() {
        login();
        // An order id that was never created, so the detail fails to load and the error view
        // shows.
        Intent intent = new Intent().putExtra("order_id", "19990101").putExtra("from", 1);
        OrderDetailActivity d = start(OrderDetailActivity.class, intent);
        waitFor(() -> shown(d).contains(LOAD_FAIL));
    }

    @Test
    public void riderPositionAndRouteAreRefreshedEvery30Seconds() throws Exception {
        login();
        String oid = orderAt(4);
        // a detail screen closed: its map is released and it stops asking for the rider
        OrderDetailActivity closed = detail(oid);
        BaiduMap closedMap = ((MapView) closed.findViewById(R.id.mapView)).getMap();
        waitFor(() -> route(closedMap.getOverlays()) != null);
        // The closed screen's map centre is saved so the end of the test can check that nothing
        // moves it after destroy.
        double centre = closedMap.getMapStatus().target.latitude;
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(closed);
        assertTrue(closedMap.getOverlays().isEmpty());

        OrderDetailActivity d = detail(oid);
        List<Overlay> overlays = ((MapView) d.findViewById(R.id.mapView)).getMap().getOverlays();
        // Asks the server for rider 8001's position directly. The regexes pull the quoted
        // CoordinateX and CoordinateY numbers out of the reply; without a match, replaceAll
        // returns the whole reply and parseDouble throws.
        String rider = post("GetSenderCoordinate", "SenderID", "8001");
        LatLng at = new LatLng(Double.parseDouble(rider.replaceAll(".*\"CoordinateX\":\"([0-9.]+)\".*", "$1")),
                Double.parseDouble(rider.replaceAll(".*\"CoordinateY\":\"([0-9.]+)\".*", "$1")));
        // The route starts at the rider and ends at the receiver's SendcoordinateX/Y from order().
        waitFor(() -> route(overlays) != null && route(overlays).get(0).latitude == at.latitude);
        assertEquals(asList(at.latitude, at.longitude, 39.91034, 116.434012), asList(route(overlays).get(0).latitude,
                route(overlays).get(0).longitude, route(overlays).get(1).latitude, route(overlays).get(1).longitude));
        // The overlay count is saved to show that the next route replaces the old one rather than
        // adding to it.
        int drawn = overlays.size();

        server.riderStep(oid); // the rider reaches the receiver
        // Sleeps a full 30-second period so the next poll sees the new state, after which the
        // route starts at the receiver's latitude 39.91034.
        Thread.sleep(30000);
        waitFor(() -> route(overlays).get(0).latitude == 39.91034);
        assertEquals("the new route replaces the old one", drawn, overlays.size());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // After a further pause and draining the main looper, the destroyed screen's map centre
        // must still equal the saved value, with delta 0.
        assertEquals(centre, closedMap.getMapStatus().target.latitude, 0);
    }

    /** Points of the last route line on the map. */
    private static List<LatLng> route(List<Overlay> overlays) {
        // Later polylines overwrite earlier ones, so the last in list order wins; null means no
        // route has been drawn yet, and callers check for it first.
        List<LatLng> points = null;
        for (Overlay o : overlays) if (o instanceof Polyline) points = ((Polyline) o).getPoints();
        return points;
    }

    @Test
    public void cancelAnUnpaidOrder() {
        login();
        OrderDetailActivity d = detail(order("天安门广场"));
        // On an unpaid order the right button cancels.
        click(d, R.id.tv_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asList("温馨提示", "确定要取消订单吗?"), asList(text(dialog, R.id.tv_dialog_title), text(dialog, R.id.tv_dialog_content)));
        // Confirming sends the cancel; the status, the reason text and the hidden buttons are
        // checked afterwards.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        waitForToast("已取消");
        waitFor(() -> text(d, R.id.tv_order_status).equals("订单已取消"));
        assertEquals(asList("用户已取消订单", View.GONE, View.GONE), asList(text(d, R.id.tv_status_text),
                d.findViewById(R.id.tv_left).getVisibility(), d.findViewById(R.id.tv_right).getVisibility()));
    }

    @Test
    public void cancelAfterTheRiderAcceptedWarns() {
        login();
        OrderDetailActivity d = detail(orderAt(2));
        // From step 2 cancel sits on the left button; startsWith lets the warning carry further
        // text.
        click(d, R.id.tv_left);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.tv_dialog_content).startsWith("当前骑手已接单,确定要取消订单吗?"));
    }

    @Test
    public void changeTheSendersAndReceiversPhone() {
        login();
        OrderDetailActivity d = detail(order("天安门广场"));
        click(d, R.id.tv_change_1);
        // tv_change_1 edits the sender's phone and starts with Fromtel; tv_change_2 below edits
        // the receiver's.
        assertEquals("13912345678", text(popup(), R.id.et_mobile));
        ((EditText) popup().findViewById(R.id.et_mobile)).setText("13911112222");
        popup().findViewById(R.id.tv_confirm).performClick();
        waitForToast("修改成功");
        waitFor(() -> text(d, R.id.tv_user_info).equals("张三  13911112222"));

        click(d, R.id.tv_change_2);
        ((EditText) popup().findViewById(R.id.et_mobile)).setText("13922223333");
        popup().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(d, R.id.tv_de_user_info).equals("李四  13922223333"));
    }

    @Test
    public void changePhoneRejectsEmptyAndWrongNumbersAndServerRefusal() {
        login();
        String oid = orderAt(4);
        OrderDetailActivity d = detail(oid);
        // Checks run in this order: an empty field, then a 7-digit number, then a valid number the
        // server refuses once the order has reached step 5.
        click(d, R.id.tv_change_1);
        EditText mobile = popup().findViewById(R.id.et_mobile);
        mobile.setText("");
        popup().findViewById(R.id.tv_confirm).performClick();
        waitForToast("手机号不能为空");
        mobile.setText("1391234");
        popup().findViewById(R.id.tv_confirm).performClick();
        waitForToast("手机格式有误");
        server.riderStep(oid); // delivered meanwhile
        mobile.setText("13911112222");
        popup().findViewById(R.id.tv_confirm).performClick();
        waitForToast("当前状态不能修改手机号");
    }

    @Test
    public void callTheRider() {
        login();
        OrderDetailActivity d = detail(orderAt(2));
        // At step 2 the right button calls the rider.
        assertEquals("联系骑手", text(d, R.id.tv_right));
        click(d, R.id.tv_right);
        // ACTION_DIAL only opens the dialer with the rider's number and needs no call permission.
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138001", dial.getDataString());
    }

    @Test
    public void payAnUnpaidOrderFromItsDetail() {
        login();
        String oid = order("天安门广场");
        OrderDetailActivity d = detail(oid);
        click(d, R.id.tv_left);
        OrderPayActivity pay = next(d, OrderPayActivity.class);
        // The pay screen receives the order id, the 18.00 total as text, and from 1.
        assertEquals(asList(oid, "18.00", 1), asList(pay.getIntent().getStringExtra("oid"), pay.getIntent().getStringExtra("total"),
                pay.getIntent().getIntExtra("from", 0)));
        // Either 30 or 29 minutes is accepted, because seconds can pass between creating the order
        // and reading the countdown.
        waitFor(() -> text(pay, R.id.tv_time).matches("支付剩余时间: (29|30)分\\d+秒"));
        assertEquals("18.00", text(pay, R.id.tv_total));
    }

    @Test
    public void rateTheRider() {
        login();
        OrderDetailActivity d = detail(orderAt(5));
        click(d, R.id.tv_left);
        // Rating is started for a result with COMMENT_SUCCESS; the comment screen is built from
        // that intent, and its result is handed back later.
        ShadowActivity.IntentForResult forResult = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(RequestCode.COMMENT_SUCCESS, forResult.requestCode);
        CommentOrderActivity c = Robolectric.buildActivity(CommentOrderActivity.class, forResult.intent).setup().get();
        assertEquals(asList("李师傅", "13800138001"), asList(text(c, R.id.tv_name), text(c, R.id.tv_mobile)));
        ViewGroup tags = c.findViewById(R.id.flow_layout);
        // Six tags load; picking tags 0 and 2 plus a remark with surrounding spaces is then
        // submitted.
        waitFor(() -> tags.getChildCount() == 6);
        assertTrue(shown(tags).containsAll(asList("准时送达", "态度很好", "服务专业")));
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        type(c, R.id.et_advice, " 很准时 ");
        click(c, R.id.tv_confirm);
        waitForToast("评论成功");
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Feeding RESULT_OK back to the detail is what the test waits on to see the completed
        // status.
        shadowOf(d).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        waitFor(() -> text(d, R.id.tv_order_status).equals("订单已完成"));
    }

    @Test
    public void ratingNeedsATagAndIsRefusedWhenAlreadyRated() {
        login();
        String oid = orderAt(5);
        // Starts the comment screen directly with the extras the detail would pass, including an
        // empty image.
        Intent intent = new Intent().putExtra("order_id", oid).putExtra("img", "").putExtra("name", "李师傅").putExtra("tel", "13800138001");
        CommentOrderActivity c = start(CommentOrderActivity.class, intent);
        ViewGroup tags = c.findViewById(R.id.flow_layout);
        waitFor(() -> tags.getChildCount() == 6);
        click(c, R.id.tv_confirm);
        waitForToast("请选择标签");
        post("InsertComment", "Oid", oid, "Typeid", "1", "Uid", uid(), "Remark", ""); // rated meanwhile
        tags.getChildAt(1).performClick();
        click(c, R.id.tv_confirm);
        // With the order already rated, the server refuses the second rating and the screen stays
        // open.
        waitForToast("该订单不能评价");
        assertTrue(!c.isFinishing());
    }

    @Test
    public void riderProfileAndRatingTags() {
        login();
        String oid = orderAt(5);
        // Typeid lists two tags separated by a semicolon; the profile below shows both tag texts
        // and a count such as (1).
        post("InsertComment", "Oid", oid, "Typeid", "1;3", "Uid", uid(), "Remark", "");
        OrderDetailActivity d = detail(oid);
        assertEquals("李师傅", text(d, R.id.tv_sender_name));
        click(d, R.id.ll_sender);
        SenderDetailActivity s = next(d, SenderDetailActivity.class);
        waitFor(() -> text(s, R.id.tv_name).equals("李师傅") && shown(s).contains("准时送达"));
        assertTrue(shown(s).contains("服务专业"));
        assertTrue(shown(s).stream().anyMatch(t -> t.matches("\\(\\d+\\)")));
        // rl_empty stays gone because the rider has ratings.
        assertEquals(View.GONE, s.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void unknownRiderShowsTheErrorView() {
        // Runs without logging in; sender_id 1 is expected to fail to load, so the error view
        // shows.
        SenderDetailActivity s = start(SenderDetailActivity.class, new Intent().putExtra("sender_id", "1"));
        waitFor(() -> shown(s).contains(LOAD_FAIL));
    }
}
