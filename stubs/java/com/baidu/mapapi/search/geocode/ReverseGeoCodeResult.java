// Stand-in for the Baidu geocoder's ReverseGeoCodeResult: address of a point and the places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * A null address sets RESULT_NOT_FOUND; the location and place list stay as given.
 */
public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng mLocation;
    private final String mAddress;
    private final List<PoiInfo> mPoiList;

    ReverseGeoCodeResult(LatLng location, String address, List<PoiInfo> poiList) {
        mLocation = location;
        mAddress = address;
        mPoiList = poiList;
        if (address == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
