/*
 * Types the GetSenderCoordinate response: getDate returns the envelope's payload as a DateBean.
 * Its two coordinates are strings and must be parsed before use as numbers.
 */
package com.dallafen.user.ui.order.model;

import com.dallafen.user.net.basemodel.BaseDataModel;

/**
 * GetSenderCoordinate answer: the rider's position under "date" (X = latitude, Y = longitude).
 */
public class SenderLocationModel extends BaseDataModel<SenderLocationModel.DateBean> {

    public DateBean getDate() {
        return getData();
    }

    public static class DateBean {
        private String CoordinateX;
        private String CoordinateY;

        public String getCoordinateX() {
            return CoordinateX;
        }

        public String getCoordinateY() {
            return CoordinateY;
        }
    }
}
