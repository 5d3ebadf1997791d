package com.dallafen.user.utils;

import java.util.regex.Pattern;

/**
 * Description 正则工具类
 */

public class RegexUtils {

    public static final String REGEX_MOBILE = "[1][3456789]\\d{9}";

    /**
     * 验证手机号码
     * @param mobile  手机号码
     * @return
     */
    public static boolean isMobile(String mobile) {
        return Pattern.matches(REGEX_MOBILE, mobile);
    }
}
