// Stand-in for the Baidu map SDK's Overlay: something put on the map (kept in a list; nothing is drawn).
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap mMap;

    public void remove() {
        if (mMap != null) {
            mMap.remove(this);
        }
    }
}
