/*
 * Request codes passed to startActivityForResult. Each is distinct, 101 to 109, so
 * onActivityResult can tell which screen returned.
 */
package com.dallafen.user.constant;

public class RequestCode {
    /**
     * startActivityForResult跳转请求码
     */
    public static final int SELECT_CITY = 101;
    public static final int START_INFO = 102;
    public static final int END_INFO = 103;
    public static final int SELECT_CONTACT = 104;
    public static final int SELECT_ADDRESS = 105;
    public static final int FIRST_ADDRESS=106;
    public static final int COMMENT_SUCCESS=107;
    public static final int ORDER_LOGIN=108;
    public static final int RECHARGE_SUCCESS=109;

}
