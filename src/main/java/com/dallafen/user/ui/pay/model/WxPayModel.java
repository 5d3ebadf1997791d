/*
 * Types the WxPay response: getDate returns the envelope's payload as a DateBean, whose six string
 * fields Gson fills by name from the JSON keys. The values are passed on as received; nothing here
 * builds or checks the signature.
 */
package com.dallafen.user.ui.pay.model;

import com.dallafen.user.net.basemodel.BaseDataModel;

/**
 * WxPay answer: the signed pay request fields under "date", in WeChat's own names.
 */
public class WxPayModel extends BaseDataModel<WxPayModel.DateBean> {

    public DateBean getDate() {
        return getData();
    }

    public static class DateBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * The lower-case name must match the JSON key exactly for Gson to fill it.
         */
        private String paysign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPaysign() {
            return paysign;
        }
    }
}
