package com.dallafen.user.ui.home.model;

/**
 * GetProtection answer; date.proportion is the premium rate applied to the declared value.
 */
public class InsureModel {
    private String msg;
    private String describe;
    private DateBean date;

    public String getMsg() {
        return msg;
    }

    public String getDescribe() {
        return describe;
    }

    public DateBean getDate() {
        return date;
    }

    public static class DateBean {
        private String proportion;

        public String getProportion() {
            return proportion;
        }
    }
}
