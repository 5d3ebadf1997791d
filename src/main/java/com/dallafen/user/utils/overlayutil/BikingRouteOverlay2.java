package com.dallafen.user.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * A second biking overlay, used for the rider's route next to the order route.
 */
public class BikingRouteOverlay2 extends BikingRouteOverlay {

    public BikingRouteOverlay2(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
