// Stand-in for the Baidu POI search's PoiIndoorResult: never produced here (no indoor search is made).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
