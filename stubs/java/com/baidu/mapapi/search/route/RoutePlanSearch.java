// Stand-in for the Baidu route search: answers, on the main thread, with one straight line from start to end.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

public class RoutePlanSearch {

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
        final BikingRouteResult result = new BikingRouteResult(canRoute(option.from, option.to)
                ? Collections.singletonList(new BikingRouteLine(node(option.from), node(option.to), metres(option.from, option.to)))
                : null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetBikingRouteResult(result);
                }
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult(canRoute(option.from, option.to)
                ? Collections.singletonList(new DrivingRouteLine(node(option.from), node(option.to), metres(option.from, option.to)))
                : null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult(canRoute(option.from, option.to)
                ? Collections.singletonList(new WalkingRouteLine(node(option.from), node(option.to), metres(option.from, option.to)))
                : null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetWalkingRouteResult(result);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static boolean canRoute(PlanNode from, PlanNode to) {
        return from != null && to != null && from.location != null && to.location != null;
    }

    private static RouteNode node(PlanNode planNode) {
        return RouteNode.location(planNode.location);
    }

    private static int metres(PlanNode from, PlanNode to) {
        return (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
    }
}
