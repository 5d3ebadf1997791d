// Stand-in for the Baidu geocoder: looks addresses and points up in the places file; answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** Places within this many metres of a point are listed by reverseGeoCode. */
    private static final double NEARBY_METRES = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void geocode(GeoCodeOption option) {
        GeoCodeResult result = new GeoCodeResult(locate(option.city, option.address), option.address);
        mHandler.post(() -> mListener.onGetGeoCodeResult(result));
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        String address = null;
        List<PoiInfo> nearby = null;
        if (point != null) {
            List<PoiInfo> sorted = Places.byDistance(point);
            address = sorted.get(0).city + sorted.get(0).address;
            nearby = new ArrayList<>();
            for (PoiInfo info : sorted) {
                if (DistanceUtil.getDistance(point, info.location) <= NEARBY_METRES) {
                    nearby.add(info);
                }
            }
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address, nearby);
        mHandler.post(() -> mListener.onGetReverseGeoCodeResult(result));
    }

    /** Drops the answers not yet handed to the listener. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /** A city name gives the centre of its places; otherwise the first place of the city whose name or address holds the text. */
    private static LatLng locate(String city, String address) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        for (PoiInfo info : Places.all()) {
            if (info.city.equals(address) || info.city.replace("市", "").equals(address)) {
                List<PoiInfo> places = Places.inCity(info.city);
                double lat = 0;
                double lng = 0;
                for (PoiInfo p : places) {
                    lat += p.location.latitude;
                    lng += p.location.longitude;
                }
                return new LatLng(lat / places.size(), lng / places.size());
            }
        }
        for (PoiInfo info : Places.inCity(city)) {
            if (info.name.contains(address) || info.address.contains(address)) {
                return info.location;
            }
        }
        return null;
    }
}
