package com.dallafen.user.utils;

import android.os.Environment;

import com.dallafen.user.UserApplication;

public class FileUtils {

    /**
     * Folder (no trailing "/") for camera and crop output, in the app's own pictures folder.
     */
    public static final String IMG_FILE_PATH = imgPath();

    private static String imgPath() {
        return UserApplication.getmContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
    }
}
