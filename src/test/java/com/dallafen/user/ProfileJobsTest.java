/*
 * Exercises the profile screen and the other side-menu pages against the test server: editing
 * fields, changing the avatar and the mobile number, logging out, feedback, the about pages and
 * the version check. Each test logs in and most open the profile through profile(), which waits
 * until the masked number shows, so later steps act on loaded data. The tests then drive popups,
 * dialogs and started intents, and check toasts, views, the locally stored user data and what the
 * server now answers. The avatar tests write real image bytes made with ImageIO, and the pixel
 * check relies on the class's native graphics mode.
 */
package com.dallafen.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dallafen.user.ui.personal.about.AboutDetailActivity;
import com.dallafen.user.ui.personal.about.AboutListActivity;
import com.dallafen.user.ui.personal.advice.AdviceActivity;
import com.dallafen.user.ui.personal.info.ChangeMobileAActivity;
import com.dallafen.user.ui.personal.info.ChangeMobileBActivity;
import com.dallafen.user.ui.personal.info.PersonalInfoActivity;
import com.dallafen.user.ui.personal.version.VersionActivity;
import com.dallafen.user.ui.user.login.LoginActivity;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.UserInfoUtils;
import com.makeramen.roundedimageview.RoundedDrawable;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and the other side-menu pages, reached from the home screen's side menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends AppTestBase {

    /** One external storage for all the tests, as a device has: the app finds its pictures folder once. */
    private static Path storage;

    @Before
    public void sameExternalStorage() throws Exception {
        // The folder is created only by the first test, while the shadow setting is applied before
        // every test, so all tests share one folder.
        if (storage == null) storage = Files.createTempDirectory("external-storage");
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /**
     * Sets the text directly rather than typing it key by key; the id must name a TextView in the
     * current popup.
     */
    private static void popupType(int id, String text) {
        ((TextView) popup().findViewById(id)).setText(text);
    }

    private static void popupClick(int id) {
        popup().findViewById(id).performClick();
    }

    private static PersonalInfoActivity profile(String tel) {
        PersonalInfoActivity profile = fromMenu(R.id.user_icon, PersonalInfoActivity.class);
        // The masked number appearing is the sign that the profile's request has answered.
        waitFor(() -> text(profile, R.id.tv_mobile).equals(DataUtils.hideMobilePhone4(tel)));
        return profile;
    }

    @Test
    public void viewMyProfile() {
        String tel = login();
        String uid = UserInfoUtils.getUid(RuntimeEnvironment.getApplication());
        // The birthday and address are set on the server before the profile opens, so its load
        // shows them.
        post("ChangeMembers", "Uid", uid, "Membertype", "1", "Type", "brithday", "Code", "1991-02-03");
        post("ChangeMembers", "Uid", uid, "Membertype", "1", "Type", "address", "Code", "北京市朝阳区建国路1号");
        PersonalInfoActivity profile = profile(tel);
        // Keeps the first three and the last four digits: 12345678901 becomes 123****8901.
        String masked = tel.substring(0, 3) + "****" + tel.substring(7);
        assertEquals(masked, text(profile, R.id.tv_mobile));
        // With no nickname set, the name and nickname lines both show the masked number, and sex
        // shows 保密.
        assertEquals(masked, text(profile, R.id.tv_name));
        assertEquals(masked, text(profile, R.id.tv_nickname));
        assertEquals("保密", text(profile, R.id.tv_sex));
        assertEquals("1991-02-03", text(profile, R.id.tv_birthday));
        assertEquals("北京市朝阳区建国路1号", text(profile, R.id.tv_address));
    }

    @Test
    public void changeNickname() {
        PersonalInfoActivity profile = profile(login());
        click(profile, R.id.rl_nickname);
        popupType(R.id.et_nickname, "小王");
        popupClick(R.id.tv_confirm);
        waitForToast("修改成功");
        waitFor(() -> text(profile, R.id.tv_name).equals("小王"));
        assertEquals("小王", text(profile, R.id.tv_nickname));
        // The new name also reaches the locally stored user data, not only the views.
        assertEquals("小王", UserInfoUtils.getName(profile));
    }

    @Test
    public void emptyNicknameIsRefused() {
        PersonalInfoActivity profile = profile(login());
        click(profile, R.id.rl_nickname);
        popupType(R.id.et_nickname, "");
        // An empty nickname is refused before any request, and the popup stays open for another
        // try.
        popupClick(R.id.tv_confirm);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(lastPopup().isShowing());
    }

    @Test
    public void changeSex() {
        PersonalInfoActivity profile = profile(login());
        click(profile, R.id.rl_select_sex);
        ListView wheel = popup().findViewById(R.id.sex_wheel);
        wheel.performItemClick(null, 2, 0);   // the row 女 (after the wheel's header)
        // Clicking the row updates the popup's own sex label; confirming then sends it.
        assertEquals("女", ((TextView) popup().findViewById(R.id.tv_sex)).getText().toString());
        popupClick(R.id.tv_confirm);
        waitFor(() -> text(profile, R.id.tv_sex).equals("女"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeBirthday() {
        PersonalInfoActivity profile = profile(login());
        click(profile, R.id.rl_select_birthday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(System.currentTimeMillis() - dialog.getDatePicker().getMaxDate() < 60000);   // no date after today
        // Months are zero-based in updateDate, so 4 is May and the profile shows 1990-05-07.
        dialog.updateDate(1990, 4, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(profile, R.id.tv_birthday).equals("1990-05-07"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeAddress() {
        PersonalInfoActivity profile = profile(login());
        click(profile, R.id.rl_address);
        popupType(R.id.et_address, "上海市黄浦区南京东路100号");
        popupClick(R.id.tv_confirm);
        waitFor(() -> text(profile, R.id.tv_address).equals("上海市黄浦区南京东路100号"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the avatar and chooses 拍照 (btn1) or 从手机相册选择 (btn2); returns the intent the stand-in starts. */
    private static Intent chooseAvatar(PersonalInfoActivity profile, int button) {
        click(profile, R.id.user_icon);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Takes the started intent off the record, so each call sees only what this tap started.
        return shadowOf(profile).getNextStartedActivity();
    }

    /** A real picture file, as ImageIO writes it: 120x80, red. */
    private static byte[] picture(String format) throws Exception {
        // The 120x80 size and the red fill are what the upload and icon checks below compare
        // against.
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 120, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    @Test
    public void changeAvatarWithTheCamera() throws Exception {
        PersonalInfoActivity profile = profile(login());
        Intent capture = chooseAvatar(profile, R.id.tv_vertical_btn1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names where the photo must go. The test writes a JPEG there through
        // the content resolver and returns RESULT_OK with an empty intent, because the image sits
        // at that address rather than in the result.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream camera = profile.getContentResolver().openOutputStream(output)) {
            camera.write(picture("jpg"));   // the camera app writes the photo where it was asked to
        }
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The stored image address changes to the server path containing /Image/ once the upload
        // has finished.
        waitFor(() -> UserInfoUtils.getImg(profile).contains("/Image/"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Reading the uploaded image back from that address shows that it kept its 120x80 size.
        BufferedImage uploaded = ImageIO.read(new URL(UserInfoUtils.getImg(profile)));
        assertEquals(120, uploaded.getWidth());
        assertEquals(80, uploaded.getHeight());
        ImageView icon = profile.findViewById(R.id.user_icon);
        // The avatar is drawn as a RoundedDrawable whose source bitmap must come out red; reading
        // its pixels relies on the class's native graphics mode.
        waitFor(() -> icon.getDrawable() instanceof RoundedDrawable && isRed(((RoundedDrawable) icon.getDrawable()).getSourceBitmap()));
    }

    private static boolean isRed(Bitmap bitmap) {
        // Samples only the centre pixel, with loose bounds to allow for JPEG colour drift: red
        // above 200, green and blue below 60.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void gifIsRefused() throws Exception {
        PersonalInfoActivity profile = profile(login());
        Intent pick = chooseAvatar(profile, R.id.tv_vertical_btn2);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real GIF file in the cache folder is handed back as a file address, as the data of the
        // pick result.
        File gif = new File(profile.getCacheDir(), "moving.gif");
        Files.write(gif.toPath(), picture("gif"));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
        waitForToast("不支持上传动图");
        // After the refusal, the stored image address is still empty.
        assertEquals("", UserInfoUtils.getImg(profile));
    }

    @Test
    public void changeMobileNumber() {
        String tel = login();
        PersonalInfoActivity profile = profile(tel);
        click(profile, R.id.rl_change_mobile);
        ChangeMobileAActivity a = next(profile, ChangeMobileAActivity.class);
        assertEquals(DataUtils.hideMobilePhone4(tel), text(a, R.id.tv_mobile));
        // Step A sends a code to the current number; server.lastCode gives the code the server
        // issued for that number.
        click(a, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(a, R.id.et_code, server.lastCode(tel));
        click(a, R.id.tv_next);
        // A correct code closes step A and opens step B, which is then taken from A's started
        // intents.
        waitFor(a::isFinishing);
        ChangeMobileBActivity b = next(a, ChangeMobileBActivity.class);
        String newTel = newTel();
        type(b, R.id.et_mobile, newTel);
        click(b, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(b, R.id.et_code, server.lastCode(newTel));
        click(b, R.id.tv_confirm);
        waitForToast("修改成功");
        assertTrue(b.isFinishing());
        // The new number is stored locally, the still-open profile refreshes to its masked form,
        // and the server accepts a login with it.
        assertEquals(newTel, UserInfoUtils.getTel(b));
        waitFor(() -> text(profile, R.id.tv_mobile).equals(DataUtils.hideMobilePhone4(newTel)));
        assertTrue(post("Login", "Tel", newTel, "Password", "123456").contains("success"));
    }

    @Test
    public void currentNumberStepChecksTheCodeAndGoesBack() {
        login();
        ChangeMobileAActivity a = start(ChangeMobileAActivity.class, null);
        // The checks run in order: an empty code first, then a code shorter than 6 digits. Neither
        // closes the step.
        click(a, R.id.tv_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_code, "123");
        click(a, R.id.tv_next);
        assertEquals("验证码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // iv_back finishes the screen.
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void newNumberStepRefusesBadInput() {
        login();
        ChangeMobileBActivity b = start(ChangeMobileBActivity.class, null);
        // Getting a code checks the number, empty first and then format, so 12345678901 is refused
        // as malformed.
        click(b, R.id.tv_get_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(b, R.id.et_mobile, "12345678901");
        click(b, R.id.tv_get_code);
        assertEquals("手机格式有误", ShadowToast.getTextOfLatestToast());
        // Confirm checks for a code before checking the number, so an empty code is reported
        // first, and with 123456 it then reaches the malformed number.
        click(b, R.id.tv_confirm);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(b, R.id.et_code, "123456");
        click(b, R.id.tv_confirm);
        assertEquals("手机格式有误", ShadowToast.getTextOfLatestToast());
        String newTel = newTel();
        type(b, R.id.et_mobile, newTel);
        // With a valid number, a 3-digit code fails the 6-digit minimum.
        type(b, R.id.et_code, "123");
        click(b, R.id.tv_confirm);
        assertEquals("验证码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
    }

    @Test
    public void logOut() {
        PersonalInfoActivity profile = profile(login());
        click(profile, R.id.rl_logout);
        // Logout asks for confirmation; confirming shows the toast, starts LoginActivity, finishes
        // the profile and clears the application's login state.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗?", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        next(profile, LoginActivity.class);
        assertTrue(profile.isFinishing());
        assertFalse(UserApplication.getInstance().isLogin());
    }

    @Test
    public void sendFeedback() {
        login();
        AdviceActivity advice = fromMenu(R.id.ll_advice, AdviceActivity.class);
        type(advice, R.id.et_advice, "希望增加夜间配送");
        click(advice, R.id.tv_confirm);
        waitForToast("提交成功");
        // Feedback reached from the side menu closes after the success toast.
        assertTrue(advice.isFinishing());
    }

    @Test
    public void feedbackChecks() {
        login();
        AdviceActivity advice = start(AdviceActivity.class, null);
        click(advice, R.id.tv_confirm);
        assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
        // Builds 201 copies of 好 by replacing the NUL chars of a fresh array, one more than the
        // 200 the screen allows.
        type(advice, R.id.et_advice, new String(new char[201]).replace('\0', '好'));
        click(advice, R.id.tv_confirm);
        assertEquals("最多输入200字", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
    }

    @Test
    public void aboutListAndArticle() {
        login();
        AboutListActivity about = fromMenu(R.id.ll_about, AboutListActivity.class);
        // The service number is checked before any wait, so it is shown as soon as the screen
        // opens.
        assertEquals("4000000000", text(about, R.id.tv_service_mobile));
        RecyclerView list = about.findViewById(R.id.about_list);
        // Two entries load; the first row's position label is 1, counted from one.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("公司简介", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("同城快送,随叫随到", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Tapping a row opens its article, which loads HTML into the WebView through
        // loadDataWithBaseURL; the wait keys on that call.
        row.performClick();
        AboutDetailActivity detail = next(about, AboutDetailActivity.class);
        waitFor(() -> shadowOf(detail.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(detail.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("同城即时配送"));
    }

    @Test
    public void versionShowsLatestAndDownload() {
        login();
        // With this property set, the latest version is reported as 1.2 while the app is 1.0, so
        // the download link shows.
        System.setProperty("stub.edition", "1.2");
        try {
            VersionActivity version = fromMenu(R.id.ll_version, VersionActivity.class);
            assertEquals("当前版本  1.0", text(version, R.id.tv_version_current));
            waitFor(() -> text(version, R.id.tv_version_latest).equals("最新版本  1.2"));
            assertEquals(View.VISIBLE, version.findViewById(R.id.tv_version_download).getVisibility());
            click(version, R.id.tv_version_download);
            // Download opens a chooser that wraps a VIEW intent for the download address.
            Intent chooser = shadowOf(version).getNextStartedActivity();
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("http://delivery.example/download/", view.getDataString());
            // Cleared before the second screen starts, so its check reports 1.0, equal to the
            // current version, and hides the link.
            System.clearProperty("stub.edition");
            VersionActivity same = start(VersionActivity.class, null);
            waitFor(() -> text(same, R.id.tv_version_latest).equals("最新版本  1.0(已是最新版本)"));
            assertEquals(View.GONE, same.findViewById(R.id.tv_version_download).getVisibility());
        } finally {
            // Cleared again in finally, so a failed assertion cannot leave the property set for
            // the other tests.
            System.clearProperty("stub.edition");
        }
    }
}
