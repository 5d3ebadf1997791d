package com.dallafen.user.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Draws a driving route line on the map.
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    protected LatLng getStartLocation() {
        if (mRouteLine == null || mRouteLine.getStarting() == null) {
            return null;
        }
        return mRouteLine.getStarting().getLocation();
    }

    @Override
    protected LatLng getTerminalLocation() {
        if (mRouteLine == null || mRouteLine.getTerminal() == null) {
            return null;
        }
        return mRouteLine.getTerminal().getLocation();
    }
}
