/*
 * Stand-in for the sign-in SDK com.evmerel.secureunisignon, a sign-in service that is not rebuilt
 * here: only the members the app calls.
 */
package com.evmerel.secureunisignon.common.request;

import java.util.HashMap;

/**
 * One request to the sign-in service: its url and parameters (RequestParamsFactory builds them).
 */
public class RequestParams {

    public String url;

    public HashMap<String, String> params;
}
