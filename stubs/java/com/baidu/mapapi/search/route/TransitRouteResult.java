// Stand-in for the Baidu route search's TransitRouteResult: never produced here (no transit search is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
