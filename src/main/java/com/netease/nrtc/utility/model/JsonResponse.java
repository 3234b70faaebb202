/*
 * Bundles an HTTP status code with the parsed JSON body and any exception raised while obtaining
 * it, all set once in the constructor.
 */
package com.netease.nrtc.utility.model;

import org.json.JSONObject;

public final class JsonResponse {

    public int code;

    public JSONObject json;

    private Exception error;

    public JsonResponse(int code, JSONObject json, Exception error) {
        this.code = code;
        this.json = json;
        this.error = error;
    }
}
