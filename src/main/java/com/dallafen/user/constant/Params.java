/*
 * Shared constants. They cover the verification-code type strings, a timer message code, a
 * broadcast action name, success and error strings, the user type sent to the server, an Alipay
 * payment flag and the WeChat login app ID.
 */
package com.dallafen.user.constant;

public class Params {
    /**
     * 注册,修改手机号验证码类型
     */
    public static final String REGISTER_TYPE="注册";
    public static final String CHANGE_MOBILE_TYPE="修改手机号验证码";
    public static final String CHANGE_MOBILE_AGAIN_TYPE="确认修改手机号验证码";
    public static final String PASSWORD_TYPE="密码找回";
    /**
     * An int code kept apart from the type strings above, for messages that drive the
     * verification-code countdown.
     */
    public static final int TIMER_CODE = 999;
    public static final String REGISTER_BROADCAST="register_action";
    public static final String SUCCESS_MSG="success";
    public static final String USER_TYPE="1";
    public static final int ZFB_PAY_FLAG = 10001;
    public static final String WX_LOGIN_APP_ID="YOUR_WX_APP_ID";
    public static final String ERROR_MSG="error";


}
