/*
 * Mutable static holders for the current location and a separately selected city. CITY and COUNTRY
 * start with fixed strings, the address and selected city start empty, and all coordinates start
 * at zero until code assigns them.
 */
package com.dallafen.user.constant;

public class Gps {
    public static String CITY = "北京市";
    public static String COUNTRY = "中国";
    public static String ADDRESS="";
    public static double LATITUDE = 0;
    public static double LONGITUDE = 0;
    public static String SEL_CITY="";
    public static double SEL_LATITUDE = 0;
    public static double SEL_LONGITUDE = 0;
}
