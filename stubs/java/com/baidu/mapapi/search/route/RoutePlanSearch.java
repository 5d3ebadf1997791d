// Stand-in for the Baidu route search: answers, on the main thread, with one straight line from start to end.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class RoutePlanSearch {

    /** Makes a route line of one kind from its start, its end and its length in metres. */
    private interface LineKind<L> {
        L line(RouteNode starting, RouteNode terminal, int distance);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public void bikingSearch(BikingRoutePlanOption option) {
        BikingRouteResult result = new BikingRouteResult(straight(option.from, option.to, BikingRouteLine::new));
        answer(listener -> listener.onGetBikingRouteResult(result));
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult(straight(option.from, option.to, DrivingRouteLine::new));
        answer(listener -> listener.onGetDrivingRouteResult(result));
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = new WalkingRouteResult(straight(option.from, option.to, WalkingRouteLine::new));
        answer(listener -> listener.onGetWalkingRouteResult(result));
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Hands the answer to the listener on the main thread, unless the search was destroyed meanwhile. */
    private void answer(Consumer<OnGetRoutePlanResultListener> delivery) {
        mHandler.post(() -> {
            if (mListener != null) {
                delivery.accept(mListener);
            }
        });
    }

    /** The one straight line from start to end, or null (no route found) when either has no location. */
    private static <L> List<L> straight(PlanNode from, PlanNode to, LineKind<L> kind) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return null;
        }
        int metres = (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
        return Collections.singletonList(kind.line(RouteNode.location(from.location), RouteNode.location(to.location), metres));
    }
}
