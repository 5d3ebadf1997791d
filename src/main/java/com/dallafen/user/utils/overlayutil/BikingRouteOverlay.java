package com.dallafen.user.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Draws a biking route line on the map.
 */
public class BikingRouteOverlay extends OverlayManager {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
        mRouteLine = line;
    }
}
