package com.dallafen.user.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Draws a biking route line on the map.
 */
public class BikingRouteOverlay extends OverlayManager {

    private BikingRouteLine mRouteLine;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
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
