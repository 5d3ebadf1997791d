/*
 * Turns a bitmap into Base64 text.
 */
package com.dallafen.user.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImgUtils {

    /**
     * JPEG bytes as one-line Base64; "" when there is no bitmap.
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100 is lossy and JPEG has no alpha channel, so decoding the result does
        // not give back the same pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
