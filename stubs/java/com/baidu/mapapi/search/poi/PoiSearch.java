// Stand-in for the Baidu POI search: finds places of the places file by keyword; answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** Places of the city whose name or address holds the keyword (a leading city name in the keyword is ignored). */
    public void searchInCity(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword;
        String city = option.city == null ? "" : option.city;
        if (!city.isEmpty() && keyword.startsWith(city)) {
            keyword = keyword.substring(city.length());
        } else if (!city.isEmpty() && keyword.startsWith(city.replace("市", ""))) {
            keyword = keyword.substring(city.replace("市", "").length());
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo info : Places.inCity(city)) {
            if (info.name.contains(keyword) || info.address.contains(keyword)) {
                found.add(info);
            }
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, to));
        PoiResult result = new PoiResult(page.isEmpty() ? null : page);
        mHandler.post(() -> mListener.onGetPoiResult(result));
    }

    /** Drops the answers not yet handed to the listener. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
