/*
 * Drives the address screens end to end under Robolectric. Each test starts at the home screen and
 * opens the sender or receiver form, the map picker with its history and keyword search, or the
 * phone-contact picker, then checks what reaches the calling screen. Screens are opened with open,
 * which clicks a view and builds the activity that click started. Results travel back with
 * giveBack, which needs the child finished and is called from the innermost screen outwards. Row
 * checks go through rows, rowView, row and tap on the RecyclerView with id address_list. The
 * nested Contacts provider answers the phone-book query only after its latch is released.
 */
package com.dallafen.user;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.dallafen.user.ui.home.address.AddressActivity;
import com.dallafen.user.ui.home.address.ContactActivity;
import com.dallafen.user.ui.home.address.SearchAddressActivity;
import com.dallafen.user.ui.home.address.SelectAddressActivity;
import com.dallafen.user.ui.home.model.ContactBean;
import com.dallafen.user.widget.SideLetterBarWith;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address, map, history, search, contact and city screens, reached from home. */
public class AddressJobsTest extends AppTestBase {

    /**
     * Runs before every test and grants the permissions launch grants, plus READ_CONTACTS for the
     * contact screen's phone-book query.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Row 0 of the map list is the located place, marked by tv_current. Row 1's name and detail
     * must land in the form's tv_poi and et_address. The typed name and mobile reach home joined
     * by two spaces.
     */
    @Test
    public void senderDetailsWithMapPicker() {
        SendActivity home = home();
        AddressActivity address = open(home, R.id.ll_select_start, AddressActivity.class);
        assertEquals("寄件信息", text(address, R.id.tv_title));
        assertEquals("天安门广场", text(address, R.id.tv_poi));
        SelectAddressActivity map = open(address, R.id.rl_address, SelectAddressActivity.class);
        // The list fills from server answers on other threads, so this polls; rows gives -1 while
        // the list is hidden, so this also waits for it to appear.
        waitFor(() -> rows(map) > 1);
        assertEquals("天安门广场", row(map, 0, R.id.tv_poi));
        assertEquals(View.VISIBLE, rowView(map, 0, R.id.tv_current).getVisibility());
        // The expected texts are read from the row before tapping, because they come from whatever
        // the server returned.
        String poi = row(map, 1, R.id.tv_poi), detail = row(map, 1, R.id.tv_address);
        tap(map, 1);
        // Tapping a row finishes the map screen; its result is handed to the form here, as the
        // system would do.
        giveBack(address, map);
        assertEquals(poi, text(address, R.id.tv_poi));
        assertEquals(detail, text(address, R.id.et_address));
        type(address, R.id.et_name, "张三");
        type(address, R.id.et_mobile, "13800138000");
        click(address, R.id.tv_confirm);
        giveBack(home, address);
        assertEquals("张三  13800138000", text(home, R.id.tv_user_info));
        assertEquals(poi, text(home, R.id.tv_address));
    }

    /**
     * Each confirm shows one toast for the first failing check, in this order: empty name, empty
     * mobile, bad format. An 11-digit number starting 12 is refused as malformed.
     */
    @Test
    public void checksNameThenMobileThenFormat() {
        SendActivity home = home();
        AddressActivity address = open(home, R.id.ll_select_start, AddressActivity.class);
        click(address, R.id.tv_confirm);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_name, "张三");
        click(address, R.id.tv_confirm);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_mobile, "12345678901");
        click(address, R.id.tv_confirm);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A refused confirm leaves the form open.
        assertTrue(!address.isFinishing());
    }

    /**
     * Opened from home's end selector, the map shows a toast when dragged out of the city and
     * empties its list. Tapping a row there starts the receiver form from the map itself, so
     * results go form to map, then map to home.
     */
    @Test
    public void receiverFromNearbyAfterDraggingTheMap() {
        SendActivity home = home();
        // The end selector only opens once a sender is set (see receiverBeforeSender in
        // HomeJobsTest).
        sender(home);
        SelectAddressActivity map = open(home, R.id.ll_select_end, SelectAddressActivity.class);
        waitFor(() -> rows(map) > 0);
        drag(map, 31.234945, 121.483079);
        waitForToast("不在当前城市,无法获取地点");
        // 0 rather than -1: the list stays shown but holds no rows.
        assertEquals("out of the city nothing is left to tap", 0, rows(map));
        drag(map, 39.932242, 116.403806);
        waitFor(() -> "景山公园".equals(row(map, 0, R.id.tv_poi)));
        tap(map, 0);
        AddressActivity address = next(map, AddressActivity.class);
        assertEquals("收件信息", text(address, R.id.tv_title));
        assertEquals("景山公园", text(address, R.id.tv_poi));
        type(address, R.id.et_name, "李四");
        type(address, R.id.et_mobile, "13900000000");
        click(address, R.id.tv_confirm);
        giveBack(map, address);
        giveBack(home, map);
        // The detail after the place name comes from the server's row, not from typing.
        assertEquals("景山公园  西城区景山西街44号", text(home, R.id.tv_de_poi));
        assertEquals("李四  13900000000", text(home, R.id.tv_de_user_info));
    }

    /**
     * The order is posted straight to the stub server for the logged-in user, so the history
     * (ll_right) has exactly one entry.
     */
    @Test
    public void pastAddress() {
        String tel = login();
        post("InsertOrder", "Uid", uid(), "Fromaddress", "故宫博物院", "Fromdetail", "", "Fromname", "张三", "Fromtel", tel,
                "FromcoordinateX", "39.923542", "FromcoordinateY", "116.403509", "Sendaddress", "北京站", "Senddetail", "",
                "Sendname", "李四", "Sendtel", "13900000000", "SendcoordinateX", "39.91034", "SendcoordinateY", "116.434012",
                "Weight", "1", "Sendtype", "1", "GoodsTitle", "立即取件", "Getpackagetime", "2030-01-01 10:00:00",
                "Rewardmoney", "0", "Remark", "", "Allmoney", "10.0", "Moneys", "10.0", "ProtectionMoney", "0",
                "ProtectionMoney1", "0.0", "Distance", "2.5", "VerificationCode", "");
        SendActivity home = home();
        AddressActivity address = open(home, R.id.ll_select_start, AddressActivity.class);
        SelectAddressActivity map = open(address, R.id.rl_address, SelectAddressActivity.class);
        waitFor(() -> rows(map) > 0);
        // The click sits inside the poll and repeats each round until the asynchronous history
        // load leaves exactly one row.
        waitFor(() -> {
            click(map, R.id.ll_right);
            return rows(map) == 1;
        });
        assertEquals("故宫博物院", row(map, 0, R.id.tv_poi));
        tap(map, 0);
        giveBack(address, map);
        assertEquals("故宫博物院", text(address, R.id.tv_poi));
        // Fromdetail was posted empty, so the chosen history entry fills no detail.
        assertEquals("", text(address, R.id.et_address));
    }

    /**
     * Logged out, the history button only toasts a login request. After logging in, a fresh map
     * screen is opened from the same form; the new account has no orders, so the empty text shows.
     */
    @Test
    public void notLoggedInThenNoHistory() {
        SendActivity home = home();
        AddressActivity address = open(home, R.id.ll_select_start, AddressActivity.class);
        SelectAddressActivity map = open(address, R.id.rl_address, SelectAddressActivity.class);
        click(map, R.id.ll_right);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        SelectAddressActivity fresh = open(address, R.id.rl_address, SelectAddressActivity.class);
        waitFor(() -> {
            click(fresh, R.id.ll_right);
            return shown(fresh, "暂无数据");
        });
    }

    /**
     * The keyword search runs on the keyboard's search action and yields one row. Its choice
     * travels back through the map to the form, which needs two giveBack calls.
     */
    @Test
    public void searchByKeyword() {
        SendActivity home = home();
        AddressActivity address = open(home, R.id.ll_select_start, AddressActivity.class);
        SelectAddressActivity map = open(address, R.id.rl_address, SelectAddressActivity.class);
        SearchAddressActivity search = open(map, R.id.iv_search, SearchAddressActivity.class);
        search(search, "故宫");
        waitFor(() -> rows(search) == 1);
        assertEquals("东城区景山前街4号", row(search, 0, R.id.tv_address));
        tap(search, 0);
        giveBack(map, search);
        giveBack(address, map);
        assertEquals("故宫博物院", text(address, R.id.tv_poi));
        assertEquals("东城区景山前街4号", text(address, R.id.et_address));
    }

    /**
     * A city name with no place match still gives one row carrying that name. A word with no match
     * shows the empty-result text instead of rows.
     */
    @Test
    public void noPlaceFoundGeocodesOrShowsEmpty() {
        SendActivity home = home();
        AddressActivity address = open(home, R.id.ll_select_start, AddressActivity.class);
        SelectAddressActivity map = open(address, R.id.rl_address, SelectAddressActivity.class);
        SearchAddressActivity search = open(map, R.id.iv_search, SearchAddressActivity.class);
        search(search, "北京市");
        waitFor(() -> rows(search) == 1);
        assertEquals("北京市", row(search, 0, R.id.tv_poi));
        search(search, "火星基地");
        waitFor(() -> shown(search, "暂无结果,换个词试试吧"));
    }

    /**
     * Contacts is registered under the contacts authority, so the contact screen's query reaches
     * it. Until OPEN is counted down the list is empty, and the letter bar and filter must not
     * fail.
     */
    @Test
    public void pickAPhoneContact() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SendActivity home = home();
        AddressActivity address = open(home, R.id.ll_select_start, AddressActivity.class);
        ContactActivity contacts = open(address, R.id.tv_contact, ContactActivity.class);
        ListView list = contacts.findViewById(R.id.lv_contact);
        // before the phone book answers, the letter bar and the search box find nothing
        touchLetter(contacts, "W");
        type(contacts, R.id.et_name, "zs");
        type(contacts, R.id.et_name, "");
        assertEquals(0, list.getAdapter().getCount());
        // query blocks until this point, so the screen must load off the main thread; waitFor then
        // idles the looper until all 12 rows land.
        Contacts.OPEN.countDown();
        waitFor(() -> list.getAdapter().getCount() == 12);
        // The provider returns them unsorted; the screen orders them by pinyin initial, A for 安琪
        // through Z for 张三.
        assertEquals("[安琪, 白雪, 陈晨, 丁一, 方芳, 高山, 韩梅, 李四, 王五, 许多, 杨洋, 张三]", names(list));
        touchLetter(contacts, "W");
        // 王五 is the first W entry, at index 8 of the sorted list.
        waitFor(() -> list.getFirstVisiblePosition() == 8);
        // The filter matches initials ("zs"), a Chinese character ("王") and full pinyin ("lisi").
        type(contacts, R.id.et_name, "zs");
        assertEquals("[张三]", names(list));
        type(contacts, R.id.et_name, "王");
        assertEquals("[王五]", names(list));
        type(contacts, R.id.et_name, "lisi");
        assertEquals("[李四]", names(list));
        // Item 0 of the filtered list, which by now holds only 李四.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        giveBack(address, contacts);
        assertEquals("李四", text(address, R.id.et_name));
        // The provider stores this number as "+86 139-1234-5678"; the form receives it without the
        // country code, spaces and dashes.
        assertEquals("13912345678", text(address, R.id.et_mobile));
    }

    /**
     * click clears earlier toasts, and next fails unless this click started an activity of exactly
     * cls.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return next(from, cls);
    }

    private static void search(Activity search, String words) {
        type(search, R.id.et_address, words);
        ((TextView) search.findViewById(R.id.et_address)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Returns -1 while the list is not shown, so rows(a) == 0 means the list is visible but empty.
     */
    private static int rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.address_list);
        return list.isShown() ? list.getAdapter().getItemCount() : -1;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition is null for rows not laid out, then
     * polls until layout binds the row.
     */
    private static View rowView(Activity a, int row, int id) {
        RecyclerView list = a.findViewById(R.id.address_list);
        list.scrollToPosition(row);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String row(Activity a, int row, int id) {
        return ((TextView) rowView(a, row, id)).getText().toString();
    }

    /**
     * rowView is called only to get the row's holder bound; the whole row view is then clicked,
     * and the always-true wait idles the looper once so the click's finish or start has happened
     * on return.
     */
    private static void tap(Activity a, int row) {
        rowView(a, row, R.id.tv_poi);
        ((RecyclerView) a.findViewById(R.id.address_list)).findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor(() -> true);
    }

    /** Whether a visible text on the screen reads so (the loading layout's empty view). */
    private static boolean shown(Activity a, String words) {
        // findViewsWithText matches views whose text contains the words, ignoring case; hidden
        // matches are then skipped by the isShown check.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) return true;
        }
        return false;
    }

    /**
     * Counts adapter items rather than visible children, so the result reflects the current
     * filter, not the scroll position.
     */
    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ContactBean) list.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }

    /**
     * The bar is treated as 27 equal slots, '#' then A to Z, touched at the centre of the letter's
     * slot.
     */
    private static void touchLetter(Activity contacts, String letter) {
        SideLetterBarWith bar = contacts.findViewById(R.id.sideLetterBar);
        // For "W", indexOf gives 23, so y = 23.5 × height / 27. A letter not in the string gives
        // -1, which lands half a slot above the bar.
        float y = ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) * bar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
    }

    /** The phone book: answers the Phone query with names and numbers, unsorted, once OPEN is counted down. */
    public static class Contacts extends ContentProvider {
        /**
         * Static with a count of one: once counted down it stays open for the JVM's lifetime, and
         * every later query returns at once.
         */
        static final CountDownLatch OPEN = new CountDownLatch(1);
        /**
         * Name and number pairs in no sorted order, with numbers written in mixed styles (spaces,
         * country code, dashes).
         */
        private static final String[][] PEOPLE = {{"张三", "138 0013 8000"}, {"李四", "+86 139-1234-5678"},
                {"王五", "13700137000"}, {"安琪", "13600136000"}, {"白雪", "13500135000"}, {"陈晨", "13400134000"},
                {"丁一", "13300133000"}, {"方芳", "13200132000"}, {"高山", "13100131000"}, {"韩梅", "13000130000"},
                {"许多", "15000150000"}, {"杨洋", "15100151000"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                OPEN.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] person : PEOPLE) cursor.addRow(person);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not served: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
