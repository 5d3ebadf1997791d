// Stand-in for the Baidu location SDK's LocationClient: reports the place named by the "location.place" property.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    /** The place named by the "location.place" property (default: the first place of the file). */
    private BDLocation locate() {
        PoiInfo place = Places.named(System.getProperty("location.place", ""));
        if (place == null) {
            place = Places.all().get(0);
        }
        LatLng point = Places.toGcj(place.location);
        BDLocation location = new BDLocation();
        location.latitude = point.latitude;
        location.longitude = point.longitude;
        if (mOption.isNeedAddress) {
            // Address column: district, then street, then house number, e.g. 东城区景山前街4号.
            String address = place.address;
            // If the address has no '区', indexOf gives -1 and districtEnd becomes 0, so the
            // district is empty and the street runs from the start up to the first digit; the SDK
            // does not split an address string this way.
            int districtEnd = address.indexOf('区') + 1;
            int streetEnd = districtEnd;
            while (streetEnd < address.length() && !Character.isDigit(address.charAt(streetEnd))) {
                streetEnd++;
            }
            location.country = "中国";
            location.city = place.city;
            location.district = address.substring(0, districtEnd);
            location.street = address.substring(districtEnd, streetEnd);
            location.addrStr = "中国" + place.city + address;
        }
        return location;
    }
}
