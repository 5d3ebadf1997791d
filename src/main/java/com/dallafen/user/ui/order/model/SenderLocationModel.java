package com.dallafen.user.ui.order.model;

/**
 * GetSenderCoordinate answer: the rider's position under "date" (X = latitude, Y = longitude).
 */
public class SenderLocationModel {
    private String msg;
    private DateBean date;

    public String getMsg() {
        return msg;
    }

    public DateBean getDate() {
        return date;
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
