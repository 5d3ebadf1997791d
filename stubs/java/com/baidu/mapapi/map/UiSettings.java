// Stand-in for the Baidu map SDK's UiSettings: keeps the settings; there are no gestures or compass to apply them to.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean mCompassEnabled = true;
    private boolean mZoomGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
    }
}
