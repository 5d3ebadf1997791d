// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, overlays and listeners; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private OnMapStatusChangeListener mStatusListener;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = mMapStatus;
        mMapStatus = update.apply(old);
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(old);
            mStatusListener.onMapStatusChange(mMapStatus);
            mStatusListener.onMapStatusChangeFinish(mMapStatus);
        }
    }

    /** Without a renderer there is nothing to animate: the new status applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    /** The overlays on the map, oldest first (stand-in's own, for tests). */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(mOverlays);
    }

    void remove(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void clear() {
        mOverlays.clear();
    }

    /** No info window is ever shown by this stand-in, so there is none to hide. */
    public void hideInfoWindow() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Nothing is drawn, so the map type is not kept. */
    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }
}
