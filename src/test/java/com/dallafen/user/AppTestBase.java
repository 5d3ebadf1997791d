package com.dallafen.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dallafen.user.ui.home.address.AddressActivity;
import com.dallafen.user.ui.home.address.SelectAddressActivity;
import com.dallafen.user.ui.user.login.LoginActivity;
import com.dallafen.user.utils.UserInfoUtils;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the screen tests: the stub server in-process, the app pointed at it, and small user steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("api.base.url", server.baseUrl());
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The home screen as the launcher starts it, the permissions the app asks for granted as a user would. */
    protected static SendActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return start(SendActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The launcher's home screen, once the located place and the goods lists are in. */
    protected static SendActivity home() {
        SendActivity home = launch();
        waitFor(() -> text(home, R.id.tv_poi).equals("天安门广场  ") && text(home, R.id.tv_weight_name).length() > 0);
        return home;
    }

    /** A side-menu item's screen: home avatar of a logged-in user, then the item. */
    protected static <T extends Activity> T fromMenu(int item, Class<T> cls) {
        SendActivity home = launch();
        click(home, R.id.user_icon);
        waitFor(() -> lastPopup() != null && lastPopup().getContentView().findViewById(item) != null);
        lastPopup().getContentView().findViewById(item).performClick();
        return next(home, cls);
    }

    /** The sender's contact through AddressActivity (102). */
    protected static void sender(SendActivity home) {
        click(home, R.id.ll_select_start);
        AddressActivity address = next(home, AddressActivity.class);
        assertEquals("寄件信息", text(address, R.id.tv_title));
        assertEquals("天安门广场", text(address, R.id.tv_poi));
        type(address, R.id.et_address, "2号门");
        type(address, R.id.et_name, "张三");
        type(address, R.id.et_mobile, "13912345678");
        click(address, R.id.tv_confirm);
        giveBack(home, address);
        waitFor(() -> text(home, R.id.tv_poi).equals("天安门广场  2号门"));
    }

    /** A new receiver through SelectAddressActivity (106) and AddressActivity; waits for the quoted price. */
    protected static void receiver(SendActivity home) {
        click(home, R.id.ll_select_end);
        SelectAddressActivity select = next(home, SelectAddressActivity.class);
        waitFor(() -> tapRow(select.getWindow().getDecorView(), R.id.address_list, "王府井百货大楼"));
        AddressActivity address = next(select, AddressActivity.class);
        assertEquals("收件信息", text(address, R.id.tv_title));
        type(address, R.id.et_name, "李四");
        type(address, R.id.et_mobile, "13800000000");
        click(address, R.id.tv_confirm);
        giveBack(select, address);
        giveBack(home, select);
        waitFor(() -> home.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE && text(home, R.id.tv_all_price).equals("10.0"));
    }

    /** The home screen with sender and receiver set and the price quoted (10.0). */
    protected static SendActivity quoted() {
        SendActivity home = home();
        sender(home);
        receiver(home);
        return home;
    }

    /** The popup window shown last, or null. */
    protected static PopupWindow lastPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the popup window shown last; fails when it is not showing. */
    protected static View popup() {
        PopupWindow window = lastPopup();
        assertTrue("no popup showing", window != null && window.isShowing());
        return window.getContentView();
    }

    /** The finished screen's result, handed to the screen that started it for a result, as the system does. */
    protected static void giveBack(Activity parent, Activity child) {
        assertTrue("screen still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's map moved by the user so that its centre is the point. */
    protected static void drag(Activity screen, double lat, double lng) {
        ((MapView) screen.findViewById(R.id.mapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17f));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag on a view by dy pixels (down: refresh; up: load more). */
    protected static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types key by key, so the field's input filters see each key. */
    protected static void keys(EditText field, String text) {
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** Taps the list row that shows the text; false while there is none. */
    protected static boolean tapRow(View root, int listId, String rowText) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (holds(row, rowText)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /** Whether the view or one inside it shows the text. */
    protected static boolean holds(View view, String s) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals(s);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (holds(((ViewGroup) view).getChildAt(i), s)) return true;
        }
        return false;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the activity started last, created as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view; toasts shown before the click are forgotten, so waitForToast sees only what follows. */
    protected static void click(Activity activity, int id) {
        ShadowToast.reset();
        View view = activity.findViewById(id);
        assertTrue("no view to click", view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int nextTel = 1000;

    /** A phone number that no other test has used (the server lives as long as the JVM). */
    protected static String newTel() {
        return "1390000" + nextTel++;
    }

    /** Posts a form to the stub server as the app does and returns its JSON answer. */
    protected static String post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String uid() {
        return UserInfoUtils.getUid(RuntimeEnvironment.getApplication());
    }

    /** A top-level string of a JSON answer. */
    protected static String field(String json, String key) {
        return JsonParser.parseString(json).getAsJsonObject().get(key).getAsString();
    }

    /** Registers a new account on the server (code, SMS, verification, register) with the password 123456. */
    protected static String account() {
        String tel = newTel();
        post("InsertKeys", "Tel", tel, "Type", "注册");
        post("SmsSend", "Tel", tel, "Type", "注册");
        post("Verification", "Tel", tel, "Code", server.lastCode(tel), "Type", "注册");
        post("Register", "Tel", tel, "Password", "123456", "Type", "1");
        return tel;
    }

    /**
     * A new account, logged in through LoginActivity as a user does; returns its phone number.
     * The home screen LoginActivity starts is left aside.
     */
    protected static String login() {
        String tel = account();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_mobile, tel);
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        waitFor(() -> UserApplication.getInstance().isLogin());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return tel;
    }
}
