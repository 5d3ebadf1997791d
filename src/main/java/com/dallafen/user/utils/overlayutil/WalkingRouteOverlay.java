package com.dallafen.user.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Draws a walking route line on the map.
 */
public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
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
