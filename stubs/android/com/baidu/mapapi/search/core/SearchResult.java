/* Stand-in for the Baidu search SDK's SearchResult: the base of search results, carrying an error code. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only two of the Baidu SDK's error codes exist here, so callers never see network or key
     * errors.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
