/*
 * Carries the status code shared by every search result; a new result starts at SUCCESS, and
 * isSuccess reports true only while errorCode still equals 0.
 */
package com.brirevan.map.basemap.search;

/**
 * Common part of the search results: errorCode 0 means success, any other value a failure
 * (1 the search failed, 2 nothing was found).
 */
public class BaseMapSearchResult {
    public static final int SUCCESS = 0;

    public int errorCode = SUCCESS;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
