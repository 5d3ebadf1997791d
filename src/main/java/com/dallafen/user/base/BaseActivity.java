/*
 * Gives every screen its shared lifecycle handling. onCreate builds the swipe-back helper and
 * records the activity with AppManager, onStart registers with EventBus, and onDestroy undoes
 * both. Photo picking is created lazily: getTakePhoto builds the TakePhoto from the Bundle kept in
 * onCreate. onActivityResult and onSaveInstanceState forward to it only once it exists. The
 * protected helpers wrap system services and resources for subclasses.
 */
package com.dallafen.user.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dallafen.user.net.basemodel.MsgEvent;
import com.dallafen.user.utils.AppManager;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: swipe-back navigation, the activity stack, EventBus and photo picking.
 * Subclasses set their own content view and bind their own views.
 */
public abstract class BaseActivity extends FragmentActivity implements BGASwipeBackHelper.Delegate, TakePhoto.TakeResultListener {

    protected Activity mActivity;
    protected BGASwipeBackHelper mSwipeBackHelper;
    private TakePhoto takePhoto;
    /**
     * The Bundle passed to onCreate, kept so that a TakePhoto created later can restore its own
     * state from it. It is null on a fresh start.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        mActivity = this;
        savedState = savedInstanceState;
        // Paired with removeActivity in onDestroy.
        AppManager.getInstance().addActivity(this);
    }

    /**
     * Registered here rather than in onCreate, so a pending sticky event reaches a screen whose
     * views and presenters already exist.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns from the background, and EventBus throws
        // when an object registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here, not in onStop, keeps a screen in the back stack receiving
        // events while it is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the swipe-back helper instead of the platform default;
        // subclasses' own back buttons call the same backward().
        mSwipeBackHelper.backward();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MsgEvent event) {
    }

    /**
     * Creates the TakePhoto on the first call and hands it the onCreate Bundle. Until then
     * onActivityResult and onSaveInstanceState skip it, so this must be called before starting a
     * pick.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
            takePhoto.onCreate(savedState);
        }
        return takePhoto;
    }

    /**
     * Empty result callbacks; a subclass that picks photos overrides the ones it needs.
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (takePhoto != null) {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (takePhoto != null) {
            takePhoto.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    protected boolean checkNetState() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    protected void callPhone(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; tel is appended exactly as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    protected int color(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    protected int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
