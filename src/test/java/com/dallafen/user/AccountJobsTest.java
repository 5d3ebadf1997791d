/*
 * Robolectric tests that walk the login, registration and forgotten-password screens the way a
 * user does: typing, clicking, then checking toasts, started activities, finishing state and the
 * stored login. Helpers from AppTestBase start screens and wait for replies from a test server;
 * account() gives a registered tel whose password is 123456, newTel() an unregistered one. The
 * field-check tests depend on order, since each click reports only the first rule that fails.
 */
package com.dallafen.user;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dallafen.user.ui.user.login.ForgetActivity;
import com.dallafen.user.ui.user.login.LoginActivity;
import com.dallafen.user.ui.user.register.PasswordActivity;
import com.dallafen.user.ui.user.register.RegisterActivity;
import com.dallafen.user.utils.UserInfoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, forgotten password. */
public class AccountJobsTest extends AppTestBase {

    /** The login screen as a user reaches it: home avatar, not logged in. */
    private static LoginActivity loginScreen() {
        SendActivity home = launch();
        click(home, R.id.user_icon);
        return next(home, LoginActivity.class);
    }

    private static <T extends Activity> T nextAfterServer(Activity from, Class<T> expected) {
        // Server replies arrive asynchronously, so the next screen may start only later; waiting
        // first keeps next from finding nothing.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    private static void toast(Activity activity, int id, String expected) {
        click(activity, id);
        // Only the latest toast is read, so each click must raise a new one for the check to mean
        // anything.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInFromHomeAvatarGoesHome() {
        String tel = account();
        LoginActivity login = loginScreen();
        type(login, R.id.et_mobile, tel);
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        waitForToast("登录成功");
        assertTrue(UserApplication.getInstance().isLogin());
        assertEquals(tel, UserInfoUtils.getTel(login));
        // From the avatar, a successful login closes itself and opens the home screen.
        assertTrue(login.isFinishing());
        next(login, SendActivity.class);
    }

    @Test
    public void logInFromOrderAnswersHomeOk() {
        SendActivity home = launch();
        click(home, R.id.tv_right);
        // When logged out, the order button starts login for a result, marked by the extra "form"
        // = 1.
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("form", 0));
        LoginActivity login = next(home, LoginActivity.class);
        String tel = account();
        type(login, R.id.et_mobile, tel);
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        // On this path login answers RESULT_OK and closes instead of opening the home screen.
        waitFor(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(tel, UserInfoUtils.getTel(login));
        // Hands the result back to the home screen as the system would; the test passes if home
        // handles it without throwing.
        shadowOf(home).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @Test
    public void logInChecksFields() {
        LoginActivity login = loginScreen();
        toast(login, R.id.tv_login, "手机号不能为空");
        type(login, R.id.et_mobile, "13900001111");
        // With a tel present but no password, the empty password is reported before any tel format
        // check.
        toast(login, R.id.tv_login, "密码不能为空");
        type(login, R.id.et_mobile, "1234567");
        type(login, R.id.et_password, "123456");
        // Seven digits are a format error once both fields are filled.
        toast(login, R.id.tv_login, "手机格式有误");
        type(login, R.id.et_mobile, "13900001111");
        type(login, R.id.et_password, "12345");
        // Five characters are one short of the minimum of six.
        toast(login, R.id.tv_login, "密码不能少于6位");
    }

    @Test
    public void logInRefusedShowsDescribe() {
        String tel = account();
        LoginActivity login = loginScreen();
        type(login, R.id.et_mobile, tel);
        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        // The server's refusal text becomes the toast, and the user stays on the login screen,
        // logged out.
        waitForToast("密码错误");
        assertFalse(UserApplication.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        String tel = newTel();
        LoginActivity login = loginScreen();
        click(login, R.id.tv_to_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_mobile, tel);
        click(register, R.id.tv_get_code);
        waitForToast("验证码已发送");
        assertTrue(text(register, R.id.tv_get_code).endsWith("秒"));
        // The test server keeps the code it sent for each tel, so the test types exactly that
        // code.
        type(register, R.id.et_code, server.lastCode(tel));
        click(register, R.id.tv_to_password);
        PasswordActivity password = nextAfterServer(register, PasswordActivity.class);
        // Opening the password screen closes the register screen.
        assertTrue(register.isFinishing());
        type(password, R.id.et_password, "abc 12\n3"); // pasted: spaces and line breaks are kept out
        // The login below only succeeds if this matches the filtered first field.
        type(password, R.id.et_password2, "abc123");
        click(password, R.id.tv_confirm);
        waitForToast("登录成功");
        assertTrue(UserApplication.getInstance().isLogin());
        assertEquals(tel, UserInfoUtils.getTel(password));
        next(password, SendActivity.class);
    }

    @Test
    public void registerChecksFields() {
        RegisterActivity register = start(RegisterActivity.class, null);
        toast(register, R.id.tv_get_code, "手机号不能为空");
        toast(register, R.id.tv_to_password, "手机号不能为空");
        // 12900001111 has 11 digits yet fails the format check, so more than length is tested.
        type(register, R.id.et_mobile, "12900001111");
        toast(register, R.id.tv_get_code, "手机格式有误");
        // Get-code checks format at once, while going on checks for a code before the tel's
        // format.
        toast(register, R.id.tv_to_password, "验证码不能为空");
        type(register, R.id.et_code, "123456");
        toast(register, R.id.tv_to_password, "手机格式有误");
        type(register, R.id.et_mobile, "13900001111");
        type(register, R.id.et_code, "12345");
        toast(register, R.id.tv_to_password, "验证码不能少于6位");

        // from 0 is the registration path; the forgotten-password path passes 1.
        Intent intent = new Intent().putExtra("tel", "13900001111").putExtra("from", 0);
        PasswordActivity password = start(PasswordActivity.class, intent);
        toast(password, R.id.tv_confirm, "密码不能为空");
        type(password, R.id.et_password, "abc12");
        toast(password, R.id.tv_confirm, "密码不能少于6位");
        type(password, R.id.et_password, "abc123");
        type(password, R.id.et_password2, "abc124");
        // Six characters pass the length check, so the mismatch is reported next.
        toast(password, R.id.tv_confirm, "两次输入不一致");
    }

    @Test
    public void registerRefusedByServer() {
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.et_mobile, account());
        click(register, R.id.tv_get_code);
        // A registered tel is refused at the get-code step and no screen is started.
        waitForToast("该手机号已注册");
        assertTrue(shadowOf(register).peekNextStartedActivity() == null);

        // the server out of service: the loading dialog closes and the failure is told
        type(register, R.id.et_mobile, newTel());
        // The finally restores the server even when the wait fails, so later tests do not run
        // against a down server.
        server.setDown(true);
        try {
            click(register, R.id.tv_get_code);
            waitForToast("网络连接失败,请稍后重试");
        } finally {
            server.setDown(false);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        String tel = account();
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget);
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(forget, R.id.et_mobile, tel);
        click(forget, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(forget, R.id.et_code, server.lastCode(tel));
        click(forget, R.id.tv_confirm);
        PasswordActivity password = nextAfterServer(forget, PasswordActivity.class);
        // The forgotten-password path marks the password screen with from = 1.
        assertEquals(1, password.getIntent().getIntExtra("from", 0));
        type(password, R.id.et_password, "654321");
        type(password, R.id.et_password2, "654321");
        click(password, R.id.tv_confirm);
        waitForToast("密码已修改");
        assertTrue(password.isFinishing());
        // A changed password closes the screen without logging in.
        assertFalse(UserApplication.getInstance().isLogin());

        // The login screen is still below; logging in there with the new password proves it was
        // replaced.
        type(login, R.id.et_mobile, tel);
        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        waitForToast("登录成功");
        assertTrue(UserApplication.getInstance().isLogin());
    }

    @Test
    public void forgottenPasswordChecks() {
        ForgetActivity forget = start(ForgetActivity.class, null);
        toast(forget, R.id.tv_get_code, "手机号不能为空");
        toast(forget, R.id.tv_confirm, "手机号不能为空");
        // Seven digits fail the format check.
        type(forget, R.id.et_mobile, "1390000");
        toast(forget, R.id.tv_get_code, "手机格式有误");
        toast(forget, R.id.tv_confirm, "验证码不能为空");
        type(forget, R.id.et_code, "123456");
        toast(forget, R.id.tv_confirm, "手机格式有误");
        type(forget, R.id.et_mobile, "13900001111");
        type(forget, R.id.et_code, "1234");
        toast(forget, R.id.tv_confirm, "验证码不能少于6位");
    }
}
