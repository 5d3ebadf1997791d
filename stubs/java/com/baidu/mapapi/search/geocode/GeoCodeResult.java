// Stand-in for the Baidu geocoder's GeoCodeResult: the location found for an address, or an error.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private final LatLng mLocation;
    private final String mAddress;

    GeoCodeResult(LatLng location, String address) {
        mLocation = location;
        mAddress = address;
        if (location == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }
}
