// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker's icon; nothing is drawn, so it keeps no image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
