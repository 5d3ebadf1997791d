/*
 * Sets up app-wide services when the process starts and holds app-wide state. onCreate initialises
 * swipe-back handling, RxUtils, the Baidu map SDK and Bugly crash reporting, and stores the
 * application context in a static field. That static context is what the login accessors use to
 * read and write shared preferences, so they work only after onCreate has run. The login flag is
 * persisted under the key "isLogin", while the update, order and pay flags live only in memory and
 * are lost when the process ends.
 */
package com.dallafen.user;

import android.app.Application;
import android.content.Context;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.baidu.mapapi.SDKInitializer;
import com.dallafen.user.utils.PreferencesUtils;
import com.dallafen.user.utils.RxUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class UserApplication extends Application {
    private boolean isLogin;
    private boolean isUpdate;
    private boolean isOrder;
    /**
     * 支付
     */
    private  boolean isPay;

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BGASwipeBackHelper.init(this, null);
        // The context is stored before RxUtils.init runs, so any code reached during the later
        // init calls can already get it through getmContext.
        mContext = getApplicationContext();
        RxUtils.init(mContext);
        SDKInitializer.initialize(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
    private static Context mContext;
    private static UserApplication mApplication;

    public static Context getmContext() {
        return mContext;
    }
    public static void setmContext(Context mContext) {
        UserApplication.mContext = mContext;
    }
    /**
     * Returns the object kept in mApplication, creating it with new on first use, since onCreate
     * never assigns this field.
     */
    public static UserApplication getInstance() {
        if (mApplication == null)
            mApplication = new UserApplication();
        return mApplication;
    }
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
    public boolean isLogin() {

        // Each call re-reads the stored preference and overwrites the field, so the field only
        // caches the last value read.
        isLogin = PreferencesUtils.getBoolean(mContext, "isLogin", false);
        return isLogin;
    }
    public void setIsLogin(boolean isLogin) {

        // The value is written to preferences first, so it survives a restart, and the in-memory
        // field is then kept in step with it.
        PreferencesUtils.putBoolean(mContext, "isLogin", isLogin);
        this.isLogin = isLogin;
    }
    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }
}
