// Stand-in for the Baidu search SDK: the common part of search results (error code).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, ST_EN_TOO_NEAR, NOT_SUPPORT_BUS
    }
}
