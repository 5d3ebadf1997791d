package com.dallafen.user.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * The installed versionName, "" if unknown.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when version a is newer than version b, comparing dotted numbers ("1.10" > "1.9").
     * Missing parts count as 0; non-digits are ignored.
     */
    public static boolean compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? number(pa[i]) : 0;
            long nb = i < pb.length ? number(pb[i]) : 0;
            if (na != nb) {
                return na > nb;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        return Long.parseLong(digits);
    }
}
