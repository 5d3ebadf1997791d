// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own-location layer would be shown (not drawn here).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode { NORMAL }

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
