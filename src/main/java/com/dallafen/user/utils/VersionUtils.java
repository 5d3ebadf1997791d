/*
 * Reads the app's own version name and orders dotted version strings numerically.
 */
package com.dallafen.user.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * The installed versionName.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * True when version a is newer than version b, comparing dotted numbers ("1.10" > "1.9").
     * Missing parts count as 0.
     */
    public static boolean compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Each part must be a plain number: "1.2-beta", or the empty part in "1..2", makes
            // Long.parseLong throw NumberFormatException.
            long na = i < pa.length ? Long.parseLong(pa[i]) : 0;
            long nb = i < pb.length ? Long.parseLong(pb[i]) : 0;
            if (na != nb) {
                // The first differing part decides: "2.1" against "2.0.5" stops at index 1, where
                // 1 > 0, giving true.
                return na > nb;
            }
        }
        // Equal versions, such as "1.0" and "1", are not newer.
        return false;
    }
}
