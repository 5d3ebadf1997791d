/*
 * Both methods go through show and differ only in where the toast appears.
 */
package com.dallafen.user.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts on the application context set by RxUtils.init.
 */
public class RxToast {

    public static void normal(String msg) {
        show(msg, false);
    }

    public static void center(String msg) {
        show(msg, true);
    }

    private static void show(String msg, boolean center) {
        Context context = RxUtils.getContext();
        // Before RxUtils.init runs the context is null, and the message is dropped without error.
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (center) {
            // Offsets of 0 put it at the exact screen centre instead of the default lower
            // position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
