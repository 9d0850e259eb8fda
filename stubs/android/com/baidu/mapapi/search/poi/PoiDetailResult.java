/* Stand-in for the Baidu search SDK's PoiDetailResult: the listener interface needs it; this stand-in makes no detail searches. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private final String address;

    PoiDetailResult(ERRORNO error, String address) {
        super(error);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
