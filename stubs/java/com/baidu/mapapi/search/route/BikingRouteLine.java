// Stand-in for the Baidu route search's BikingRouteLine: a biking route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

public class BikingRouteLine extends RouteLine {

    public BikingRouteLine(RouteNode starting, RouteNode terminal, int distance) {
        super(starting, terminal, distance);
    }
}
