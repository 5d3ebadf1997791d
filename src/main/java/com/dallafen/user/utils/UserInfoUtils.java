/*
 * Persists the current user as Gson JSON in preferences under USER_INFO and reads it back. Every
 * getter re-reads and re-parses the stored JSON rather than reusing the static user field, which
 * each getter overwrites, and returns null when nothing is stored.
 */
package com.dallafen.user.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.dallafen.user.ui.user.model.UserModel;

public class UserInfoUtils {

    public static final String USER_INFO = "userInfo";


    private   static UserModel user;


    public static void setUserInfo(Context context, UserModel user) {
        Gson gson = new Gson();
        // A null user is ignored, so this cannot clear stored data.
        if (user != null) {
            PreferencesUtils.putString(context, USER_INFO, gson.toJson(user));

            LogUtils.i("存入成功");
        }
    }

    public static UserModel getUserInfo(Context context) {
        String userJson = PreferencesUtils.getString(context, USER_INFO);
        Gson gson = new Gson();
        // Missing or empty JSON yields null, which the getters turn into a null result.
        if (userJson != null && !userJson.isEmpty()) {
            return gson.fromJson(userJson, UserModel.class);
        }
        return null;
    }

    public static String getUid(Context context){
       user =  getUserInfo(context);
       return   user !=null?String.valueOf(user.getId()):null;
    }

    public static String getTel(Context context){
       user =  getUserInfo(context);
       return  user != null ? String.valueOf(user.getTel()):null;
    }

    public static  String getName(Context context){
        user = getUserInfo(context);
        return user != null ? String.valueOf(user.getName()):null;
    }

    public static  String getImg(Context context){
        user = getUserInfo(context);
        return user != null ? String.valueOf(user.getImageurl()):null;
    }
}
