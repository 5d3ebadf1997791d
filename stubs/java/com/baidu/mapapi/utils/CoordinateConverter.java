// Stand-in for the Baidu map SDK's CoordinateConverter: GCJ-02 ("COMMON") to BD-09 by the usual formula.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType { COMMON }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private LatLng mCoord;

    public CoordinateConverter coord(LatLng latLng) {
        mCoord = latLng;
        return this;
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public LatLng convert() {
        return mCoord == null ? null : gcjToBd(mCoord);
    }

    static LatLng gcjToBd(LatLng gcj) {
        double x = gcj.longitude;
        double y = gcj.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** Inverse of convert(), refined so that converting the answer gives back bd to within 1e-9 degrees. */
    static LatLng bdToGcj(LatLng bd) {
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double lat = z * Math.sin(theta);
        double lng = z * Math.cos(theta);
        for (int i = 0; i < 5; i++) {
            LatLng back = gcjToBd(new LatLng(lat, lng));
            lat += bd.latitude - back.latitude;
            lng += bd.longitude - back.longitude;
        }
        return new LatLng(lat, lng);
    }
}
