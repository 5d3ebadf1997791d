// Stand-in for the BGA swipe-back library's BGASwipeBackHelper: plain activity forward/back, no swipe and no animations.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.util.List;

public class BGASwipeBackHelper {

    private final Activity mActivity;

    public interface Delegate {
        boolean isSupportSwipeBack();
    }

    // Nothing to set up without swiping
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
    }

    // No transition animation in this stand-in
    public static void executeForwardAnim(Activity activity) {
    }

    /**
     * The delegate is ignored; the library asks it whether swipe-back is supported.
     */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
    }

    public void forward(Class<?> cls) {
        forward(new Intent(mActivity, cls));
    }

    public void forward(Class<?> cls, int requestCode) {
        forward(new Intent(mActivity, cls), requestCode);
    }

    public void forward(Intent intent) {
        mActivity.startActivity(intent);
    }

    public void forward(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void forwardAndFinish(Class<?> cls) {
        forwardAndFinish(new Intent(mActivity, cls));
    }

    public void forwardAndFinish(Intent intent) {
        forward(intent);
        mActivity.finish();
    }

    public void backward() {
        BGAKeyboardUtil.closeKeyboard(mActivity);
        mActivity.finish();
    }
}
