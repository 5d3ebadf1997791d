/*
 * Runs the home screen from the launcher against the stub server. Covered are the located pick-up
 * point and map drags, city switching, sender and receiver with the quoted price, and the goods,
 * insurance, remark, tip and pick-up-time popups. Placing an order, the side menu, notices,
 * version prompts and double-back exit are covered too. Most tests begin with home() or quoted()
 * from AppTestBase, act through click, popup and pick, and read home's text views. Popups are
 * found as the last shown PopupWindow and dialogs through ShadowDialog. The server's down flag and
 * the version system properties outlive a test, so they are reset in finally blocks.
 */
package com.dallafen.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.dallafen.user.ui.home.address.AddressActivity;
import com.dallafen.user.ui.home.city.SelectCityActivity;
import com.dallafen.user.ui.order.OrderListActivity;
import com.dallafen.user.ui.pay.OrderPayActivity;
import com.dallafen.user.ui.personal.about.AboutDetailActivity;
import com.dallafen.user.ui.personal.about.AboutListActivity;
import com.dallafen.user.ui.personal.advice.AdviceActivity;
import com.dallafen.user.ui.personal.info.PersonalInfoActivity;
import com.dallafen.user.ui.personal.version.VersionActivity;
import com.dallafen.user.ui.personal.wallet.WalletActivity;
import com.dallafen.user.ui.user.login.LoginActivity;
import com.dallafen.user.utils.TimeUtils;
import com.dallafen.user.widget.dialog.DialogSingle;
import com.dallafen.user.widget.dialog.DialogSureCancel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (and its city picker), run from the launcher against the in-process stub server. */
public class HomeJobsTest extends AppTestBase {

    /** Taps the wheel's row (as its list view, below the blank header row). */
    private static void pick(View root, int wheel, int row) {
        // The wheels' list views have a blank header row, so wheel row 2 is list position 3; the
        // null view is accepted by performItemClick.
        ListView list = root.findViewById(wheel);
        list.performItemClick(null, row + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the exact class, not subclasses, and only a dialog still showing; returns null
     * otherwise.
     */
    private static Dialog shownDialog(Class<? extends Dialog> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getClass() == cls && d.isShowing()) return d;
        return null;
    }

    /**
     * With no detail typed, tv_poi shows the place name followed by two spaces. iv_to_location
     * brings the map back to the located place.
     */
    @Test
    public void locationAndPickUpPointOnTheMap() {
        SendActivity home = home();
        assertEquals("北京市", text(home, R.id.tv_location_city));
        assertEquals("天安门广场", text(home, R.id.tv_address));
        drag(home, 39.923542, 116.403509);
        waitFor(() -> text(home, R.id.tv_poi).equals("故宫博物院  "));
        assertEquals("故宫博物院", text(home, R.id.tv_address));
        click(home, R.id.iv_to_location);
        waitFor(() -> text(home, R.id.tv_poi).equals("天安门广场  "));
    }

    /**
     * Three failures in turn. Out of the city, tv_poi carries the message and tv_address clears.
     * Offline, a drag hides rl_content and shows the load-failed text. With GPS off, a newly
     * created home screen asks to open location settings.
     */
    @Test
    public void outOfCityOfflineAndLocationServiceOff() {
        SendActivity home = home();
        drag(home, 31.234945, 121.483079);
        waitFor(() -> text(home, R.id.tv_poi).equals("不在当前城市,无法获取位置"));
        assertEquals("", text(home, R.id.tv_address));

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(home, 39.911047, 116.404317);
        assertFalse(home.findViewById(R.id.rl_content).isShown());
        assertTrue(holds(home.getWindow().getDecorView(), "加载失败,请检查网络后重试"));

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A new screen is built because the dialog is checked right after setup, with no waiting,
        // so it must show during creation.
        SendActivity off = start(SendActivity.class, null);
        Dialog dialog = shownDialog(DialogSureCancel.class);
        assertEquals("定位服务已关闭", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_title));
        click(dialog.getWindow().getDecorView(), R.id.tv_dialog_sure);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
    }

    @Test
    public void switchCity() {
        SendActivity home = home();
        click(home, R.id.tv_location_city);
        SelectCityActivity city = next(home, SelectCityActivity.class);
        ListView list = city.findViewById(R.id.lv_city);
        // List position 13 selects 杭州市, whose place then appears as the pick-up point.
        list.performItemClick(null, 13, 0);
        giveBack(home, city);
        assertEquals("杭州市", text(home, R.id.tv_location_city));
        waitFor(() -> text(home, R.id.tv_poi).equals("雷峰塔  "));

        click(home, R.id.tv_location_city);
        city = next(home, SelectCityActivity.class);
        // tv_located_city switches back to the located city and its place.
        click(city, R.id.tv_located_city);
        giveBack(home, city);
        waitFor(() -> text(home, R.id.tv_poi).equals("天安门广场  "));
        assertEquals("北京市", text(home, R.id.tv_location_city));
    }

    @Test
    public void senderContactAndAddress() {
        SendActivity home = home();
        sender(home);
        assertEquals("张三  13912345678", text(home, R.id.tv_user_info));
        // tv_address keeps the place name alone; the typed detail goes only to tv_poi.
        assertEquals("天安门广场", text(home, R.id.tv_address));
    }

    /**
     * With the pick-up place unknown, the sender form is refused with a toast and nothing starts.
     */
    @Test
    public void senderAtUnknownPlaceIsRefused() {
        SendActivity home = home();
        drag(home, 31.234945, 121.483079);
        waitFor(() -> text(home, R.id.tv_poi).equals("不在当前城市,无法获取位置"));
        click(home, R.id.ll_select_start);
        waitForToast("位置未知,请重新选择");
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * With a receiver set, the end selector opens the receiver form directly instead of the map.
     * Changing only the name keeps the mobile, and the price is quoted again.
     */
    @Test
    public void receiverRouteAndPrice() {
        SendActivity home = quoted();
        assertEquals("王府井百货大楼  东城区王府井大街255号", text(home, R.id.tv_de_poi));
        assertEquals("李四  13800000000", text(home, R.id.tv_de_user_info));

        click(home, R.id.ll_select_end);
        AddressActivity address = next(home, AddressActivity.class);
        assertEquals("王府井百货大楼", text(address, R.id.tv_poi));
        type(address, R.id.et_name, "王五");
        click(address, R.id.tv_confirm);
        giveBack(home, address);
        assertEquals("王五  13800000000", text(home, R.id.tv_de_user_info));
        waitFor(() -> text(home, R.id.tv_all_price).equals("10.0"));

        // closed, the home screen releases the map it shows, route and all
        List<Overlay> overlays = ((MapView) home.findViewById(R.id.mapView)).getMap().getOverlays();
        assertFalse(overlays.isEmpty());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        assertTrue(overlays.isEmpty());
    }

    /**
     * Without a sender, tapping the end selector starts an animation on tv_user_info and opens
     * nothing. The animation is checked before the looper idles, while it is still attached.
     */
    @Test
    public void receiverBeforeSender() {
        SendActivity home = home();
        home.findViewById(R.id.ll_select_end).performClick();
        assertNotNull(home.findViewById(R.id.tv_user_info).getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Goods wheel row 2 gives 食品 and weight row 4 gives 5; the quote rises from 10.0 to 12.0.
     */
    @Test
    public void goodsTypeAndWeight() {
        SendActivity home = quoted();
        click(home, R.id.rl_select_goods);
        View pop = popup();
        pick(pop, R.id.goods_wheel, 2);
        pick(pop, R.id.weight_wheel, 4);
        assertEquals("5", text(pop, R.id.tv_weight));
        click(pop, R.id.tv_confirm);
        assertEquals("食品", text(home, R.id.tv_good_name));
        assertEquals("5公斤", text(home, R.id.tv_weight_name));
        waitFor(() -> text(home, R.id.tv_all_price).equals("12.0"));
    }

    /**
     * While the server is down the goods lists never load, so the picker opens no popup. launch is
     * used because home() would wait for a weight name that never comes.
     */
    @Test
    public void goodsPickerWaitsForTheLists() {
        server.setDown(true);
        try {
            SendActivity home = launch();
            click(home, R.id.rl_select_goods);
            assertTrue(lastPopup() == null);
        } finally {
            server.setDown(false);
        }
    }

    /**
     * Declared value 300 gives a fee of 3.00, matching the 1% in the terms text, and 10.0 + 3.00 =
     * 13.0. The terms are read from what the web view was given through loadDataWithBaseURL.
     */
    @Test
    public void insuredValueAndTerms() {
        SendActivity home = quoted();
        click(home, R.id.rl_insure_price);
        View pop = popup();
        keys(pop.findViewById(R.id.et_price), "300");
        click(pop, R.id.tv_confirm);
        assertEquals("300", text(home, R.id.tv_input_insure_price));
        assertEquals("3.00", text(home, R.id.tv_insure_price));
        assertEquals("13.0", text(home, R.id.tv_all_price));

        click(home, R.id.ll_insure_detail);
        WebView web = popup().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("保价费按声明价值的1%收取"));
    }

    /**
     * An empty confirm toasts. Typed key by key, "ab.12.345" keeps "12.34": letters and a leading
     * dot are refused, one dot after digits is taken, and the third decimal is dropped.
     */
    @Test
    public void insuredValueEmptyOrMalformed() {
        SendActivity home = home();
        click(home, R.id.rl_insure_price);
        View pop = popup();
        EditText price = pop.findViewById(R.id.et_price);
        click(pop, R.id.tv_confirm);
        waitForToast("请输入物品金额");
        keys(price, "ab.12.345");
        assertEquals("12.34", price.getText().toString());
    }

    @Test
    public void remark() {
        SendActivity home = home();
        click(home, R.id.ll_remark);
        View pop = popup();
        ((EditText) pop.findViewById(R.id.et_remark)).setText("放在门卫处");
        click(pop, R.id.tv_confirm);
        assertEquals("放在门卫处", text(home, R.id.tv_remark));
    }

    /**
     * The tip popup starts at 5, and wheel row 2 gives 10, so 10.0 + 10 = 20.0.
     */
    @Test
    public void tip() {
        SendActivity home = quoted();
        click(home, R.id.rl_fee);
        View pop = popup();
        assertEquals("5", text(pop, R.id.tv_fee));
        pick(pop, R.id.fee_wheel, 2);
        click(pop, R.id.tv_confirm);
        assertEquals("10", text(home, R.id.tv_fee));
        assertEquals("20.0", text(home, R.id.tv_all_price));
    }

    /**
     * Date row 1 is tomorrow, and the hour and minute wheels map row n to n, so rows 9 and 30 give
     * 09:30. Home stores the full date and time with seconds.
     */
    @Test
    public void pickUpTime() {
        SendActivity home = quoted();
        click(home, R.id.rl_select_time);
        View pop = popup();
        assertEquals("立即取件", text(pop, R.id.tv_time));
        pick(pop, R.id.date_wheel, 1);
        pick(pop, R.id.hour_wheel, 9);
        pick(pop, R.id.minute_wheel, 30);
        assertEquals("明天  09:30", text(pop, R.id.tv_time));
        click(pop, R.id.tv_confirm);
        assertEquals(TimeUtils.getNextDate() + " 09:30:00", text(home, R.id.tv_pick_time));

        // opened again and cancelled, the picker keeps the time the order goes with
        click(home, R.id.rl_select_time);
        click(popup(), R.id.iv_cancel);
        click(home, R.id.ll_left);
        assertEquals(TimeUtils.getNextDate() + " 09:30:00", text(popup(), R.id.tv_pick_time));
    }

    /**
     * The breakdown popup shows the defaults: pick up now, distance 2.0, goods 文件 weighing 1, tip
     * 0. A remark typed there reaches home even when the popup is cancelled. Logged out, tv_right
     * opens login with the extra form set to 1.
     */
    @Test
    public void priceBreakdownAndQuoteAfterLogin() {
        SendActivity home = quoted();
        click(home, R.id.ll_left);
        View pop = popup();
        assertEquals("立即取件", text(pop, R.id.tv_pick_time));
        assertEquals("2.0", text(pop, R.id.tv_distance));
        assertEquals("文件/1", text(pop, R.id.tv_goods));
        assertEquals("0", text(pop, R.id.tv_fee));
        ((EditText) pop.findViewById(R.id.et_remark)).setText("轻拿轻放");
        click(pop, R.id.iv_cancel);
        assertEquals("轻拿轻放", text(home, R.id.tv_remark));

        String tel = account();
        click(home, R.id.tv_right);
        LoginActivity login = next(home, LoginActivity.class);
        assertEquals(1, login.getIntent().getIntExtra("form", 0));
        type(login, R.id.et_mobile, tel);
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        // Kept so the wait below can tell a dialog shown after login from an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        giveBack(home, login);
        // Waits until a new dialog has appeared and closed again after login; the price must still
        // read 10.0.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("10.0", text(home, R.id.tv_all_price));
    }

    @Test
    public void placeOrder() {
        login();
        SendActivity home = quoted();
        click(home, R.id.rl_fee);
        click(popup(), R.id.tv_confirm);
        // The tip is confirmed at its default 5, so 10.0 + 5 = 15.0.
        assertEquals("15.0", text(home, R.id.tv_all_price));
        click(home, R.id.tv_right);
        // The order is created asynchronously; peek leaves the intent in place for next to
        // consume.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        OrderPayActivity pay = next(home, OrderPayActivity.class);
        assertEquals("15.00", text(pay, R.id.tv_total));
        String order = post("GetOrderSingle", "Uid", uid(), "OrderId", pay.getIntent().getStringExtra("oid"));
        // The stored order carries the total and the receiver as name and mobile joined by a
        // semicolon.
        assertTrue(order, order.contains("\"allmoney\":\"15.00\"") && order.contains("\"Reciver\":\"李四;13800000000\""));
        // After ordering, home clears the tip and sender, hides the bottom bar and shows
        // tv_text_2.
        assertEquals("", text(home, R.id.tv_fee));
        assertEquals("", text(home, R.id.tv_user_info));
        assertEquals(View.GONE, home.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_text_2).getVisibility());
    }

    /**
     * The pick-up point is moved out of the city after the sender is set; placing the order is
     * then refused with a toast.
     */
    @Test
    public void placeOrderWithPickUpPointOutOfCity() {
        login();
        SendActivity home = home();
        sender(home);
        drag(home, 31.234945, 121.483079);
        waitFor(() -> text(home, R.id.tv_poi).equals("不在当前城市,无法获取位置"));
        receiver(home);
        click(home, R.id.tv_right);
        waitForToast("位置未知,请重新选择");
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * The posted order makes the menu's order dot visible. Each round opens the menu from the
     * avatar, checks the masked phone number and the dot, then taps one item. user_icon is both
     * the opener on home and the first item inside the popup.
     */
    @Test
    public void sideMenu() {
        String tel = login();
        post("InsertOrder", "Uid", uid(), "Weight", "1", "Sendtype", "1", "Fromaddress", "天安门广场",
                "Fromname", "张三", "Fromtel", tel, "FromcoordinateX", "39.91", "FromcoordinateY", "116.40", "Sendaddress", "北京站",
                "Sendname", "李四", "Sendtel", "13800000000", "SendcoordinateX", "39.91", "SendcoordinateY", "116.43", "Distance", "2.6");
        SendActivity home = home();
        int[] items = {R.id.user_icon, R.id.ll_order, R.id.ll_wallet, R.id.ll_about, R.id.ll_advice, R.id.ll_version};
        Class<?>[] screens = {PersonalInfoActivity.class, OrderListActivity.class, WalletActivity.class, AboutListActivity.class,
                AdviceActivity.class, VersionActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The previous round's popup stays the latest one, so the wait below needs a different
            // popup to be shown.
            PopupWindow last = lastPopup();
            click(home, R.id.user_icon);
            waitFor(() -> lastPopup() != last);
            View pop = popup();
            // Keeps the first three and last four digits; newTel's "13900001000" shows as
            // "139****1000".
            assertEquals(tel.substring(0, 3) + "****" + tel.substring(7), text(pop, R.id.tv_tel));
            assertEquals(View.VISIBLE, pop.findViewById(R.id.point_order).getVisibility());
            click(pop, items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The message popup's 欢迎使用 row opens the detail screen titled 消息详情, with type_id "3".
     */
    @Test
    public void notices() {
        SendActivity home = home();
        click(home, R.id.iv_message);
        waitFor(() -> lastPopup() != null);
        assertTrue(tapRow(popup(), R.id.message_list, "欢迎使用"));
        AboutDetailActivity detail = next(home, AboutDetailActivity.class);
        assertEquals("消息详情", text(detail, R.id.title_name));
        assertEquals("3", detail.getIntent().getStringExtra("type_id"));
    }

    /**
     * stub.edition set to 1.1 has the server report a newer version, offered by a sure/cancel
     * dialog. stub.edition.min 1.1 makes the update forced, shown as a non-cancelable
     * single-button dialog. Both dialogs start a browser chooser.
     */
    @Test
    public void versionCheck() {
        System.setProperty("stub.edition", "1.1");
        try {
            SendActivity home = home();
            waitFor(() -> shownDialog(DialogSureCancel.class) != null);
            View dialog = shownDialog(DialogSureCancel.class).getWindow().getDecorView();
            assertEquals("发现新版本,是否立即更新?", text(dialog, R.id.tv_dialog_content));
            click(dialog, R.id.tv_dialog_sure);
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals("请选择浏览器", chooser.getStringExtra(Intent.EXTRA_TITLE));
            assertEquals("http://delivery.example/download/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

            System.setProperty("stub.edition.min", "1.1");
            SendActivity forced = home();
            waitFor(() -> shownDialog(DialogSingle.class) != null);
            Dialog single = shownDialog(DialogSingle.class);
            assertFalse(shadowOf(single).isCancelable());
            click(single.getWindow().getDecorView(), R.id.tv_dialog_sure);
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(forced).getNextStartedActivity().getAction());
        } finally {
            System.clearProperty("stub.edition");
            System.clearProperty("stub.edition.min");
        }
    }

    /**
     * The first back press only toasts and leaves home open; a second press right after finishes
     * it.
     */
    @Test
    public void doubleBackToLeave() {
        SendActivity home = home();
        home.onBackPressed();
        waitForToast("再按一次退出应用");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
