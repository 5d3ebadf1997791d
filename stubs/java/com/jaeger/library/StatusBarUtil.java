// Stand-in for the StatusBarUtil library: sets the status bar colour or a translucent status bar with plain Window calls.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Content is drawn under a status bar darkened by alpha (0-255); needOffsetView (if any) is moved below it. */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            needOffsetView.setLayoutParams(lp);
        }
    }

    /** Status bar in color darkened by alpha (0-255). */
    public static void setColorForSwipeBack(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        float keep = 1 - alpha / 255f;
        int dark = Color.rgb((int) (Color.red(color) * keep + 0.5), (int) (Color.green(color) * keep + 0.5),
                (int) (Color.blue(color) * keep + 0.5));
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(dark);
    }
}
