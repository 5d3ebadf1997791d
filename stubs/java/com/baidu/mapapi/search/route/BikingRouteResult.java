// Stand-in for the Baidu route search's BikingRouteResult: the biking route lines found, or an error.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {

    private final List<BikingRouteLine> mRouteLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) {
        mRouteLines = routeLines;
        if (routeLines == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<BikingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
