package com.dallafen.user.utils;

import android.content.Context;
import android.os.Environment;

import com.dallafen.user.UserApplication;

import java.io.File;

public class FileUtils {

    /**
     * Folder (no trailing "/") for camera and crop output, in the app's own pictures folder.
     */
    public static final String IMG_FILE_PATH = imgPath();

    private static String imgPath() {
        Context context = UserApplication.getmContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "img");
        }
        return dir.getPath();
    }
}
