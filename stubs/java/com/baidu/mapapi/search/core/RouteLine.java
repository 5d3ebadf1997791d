// Stand-in for the Baidu search SDK's RouteLine: a route from a start to an end node with its length in metres.
package com.baidu.mapapi.search.core;

public class RouteLine {

    private final RouteNode mStarting;
    private final RouteNode mTerminal;
    private final int mDistance;

    public RouteLine(RouteNode starting, RouteNode terminal, int distance) {
        mStarting = starting;
        mTerminal = terminal;
        mDistance = distance;
    }

    public RouteNode getStarting() {
        return mStarting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }

    public int getDistance() {
        return mDistance;
    }
}
