/*
 * Tells the device maker from the lowercased Build fields.
 */
package com.dallafen.user.utils;

import android.os.Build;

public class RomUtils {

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    private static boolean is(String name) {
        // A substring match on either manufacturer or brand, each skipped when null, so one
        // matching field is enough.
        return (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name))
                || (Build.BRAND != null && Build.BRAND.toLowerCase().contains(name));
    }
}
