/*
 * Reads screen sizes in pixels from the context's resources.
 */
package com.dallafen.user.utils;

import android.content.Context;

public class DisplayUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform status bar dimension by name; an id of 0 means none was found, so
        // the height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
