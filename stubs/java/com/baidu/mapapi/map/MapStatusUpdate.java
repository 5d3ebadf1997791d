// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    private final LatLng mTarget;
    private final Float mZoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    /** The status after this update; a missing centre or zoom keeps the current one. */
    MapStatus apply(MapStatus status) {
        LatLng target = mTarget != null ? mTarget : status.target;
        float zoom = mZoom != null ? mZoom : status.zoom;
        return new MapStatus(target, zoom);
    }
}
