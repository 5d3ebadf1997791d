/*
 * Subclasses store a route in mRouteLine through setData, then addToMap draws it, so the drawing
 * lives in this base class for all of them. The overlays it adds are remembered, and the next
 * addToMap removes them before drawing again. getLineColor and the two marker methods are hooks a
 * subclass can override; by default the line is blue and no markers are drawn.
 */
package com.dallafen.user.utils.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route on the map: a line from its start to its terminal node plus the two markers,
 * replacing what it drew before.
 */
public class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap mBaiduMap;
    protected RouteLine mRouteLine;
    /**
     * Holds only the overlays from the latest addToMap call.
     */
    private final List<Overlay> mOverlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public int getLineColor() {
        return Color.parseColor("#3A8EE6");
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        if (mRouteLine == null) {
            return;
        }
        // Only the starting and terminal locations are read, so the line is one straight segment,
        // not the route's turns.
        LatLng start = mRouteLine.getStarting().getLocation();
        LatLng end = mRouteLine.getTerminal().getLocation();
        for (Overlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).color(getLineColor()).width(10)));
        BitmapDescriptor startIcon = getStartMarker();
        if (startIcon != null) {
            mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(start).icon(startIcon)));
        }
        BitmapDescriptor endIcon = getTerminalMarker();
        if (endIcon != null) {
            mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(end).icon(endIcon)));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false does not consume the click, leaving it to the map's own handling.
        return false;
    }
}
