// Stand-in for the Baidu map SDK's UiSettings: there are no gestures or compass to apply the settings to.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
