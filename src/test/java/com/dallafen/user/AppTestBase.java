package com.dallafen.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: the stub server in-process, the app pointed at it, and small user steps. */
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

    /** A side-menu item's screen: home avatar of a logged-in user, then the item. */
    protected static <T extends Activity> T fromMenu(int item, Class<T> cls) {
        SendActivity home = launch();
        click(home, R.id.user_icon);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item) != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return next(home, cls);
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

    /** Registers a new account on the server (code, verification, register) with the password 123456. */
    protected static String account() {
        String tel = newTel();
        post("InsertKeys", "Tel", tel, "Code", "246810", "Type", "注册");
        post("Verification", "Tel", tel, "Code", "246810", "Type", "注册");
        post("Register", "Tel", tel, "Password", "123456", "Type", "1");
        return tel;
    }

    /** A new account, logged in through LoginActivity as a user does; returns its phone number. */
    protected static String login() {
        String tel = account();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_mobile, tel);
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        waitFor(() -> UserApplication.getInstance().isLogin());
        return tel;
    }
}
