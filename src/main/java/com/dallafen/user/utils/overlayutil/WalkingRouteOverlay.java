package com.dallafen.user.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Draws a walking route line on the map.
 */
public class WalkingRouteOverlay extends OverlayManager {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }
}
