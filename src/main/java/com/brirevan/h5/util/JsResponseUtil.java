/*
 * Builds JsResponse results with three code families: "000001" with desc success, "000004" with
 * failure or a caller's desc, and "A400000"/"A400001" for invalid or badly formatted parameters.
 * Every call returns a new object, and only the WithData variants set the data field.
 */
package com.brirevan.h5.util;

import android.text.TextUtils;

import com.brirevan.h5.js.JsResponse;

public class JsResponseUtil {

    public static <T> JsResponse<T> successWithData(T data) {
        JsResponse<T> response = new JsResponse<>();
        response.setCode("000001");
        response.setDesc("success");
        response.setData(data);
        return response;
    }

    /**
     * Returns a raw JsResponse with no data, carrying the same code as successWithData.
     */
    public static JsResponse success() {
        JsResponse response = new JsResponse();
        response.setCode("000001");
        response.setDesc("success");
        return response;
    }

    public static <T> JsResponse<T> failureWithData(T data) {
        JsResponse<T> response = new JsResponse<>();
        response.setCode("000004");
        response.setDesc("failure");
        response.setData(data);
        return response;
    }

    public static <T> JsResponse<T> failureWithDataAndDesc(T data, String desc) {
        JsResponse<T> response = new JsResponse<>();
        response.setCode("000004");
        // A null or empty desc falls back to "failure", so the description is never empty.
        response.setDesc(TextUtils.isEmpty(desc) ? "failure" : desc);
        response.setData(data);
        return response;
    }

    public static <T> JsResponse<T> failureWithDesc(String desc) {
        JsResponse<T> response = new JsResponse<>();
        response.setCode("000004");
        response.setDesc(TextUtils.isEmpty(desc) ? "failure" : desc);
        return response;
    }

    public static <T> JsResponse<T> failure() {
        JsResponse<T> response = new JsResponse<>();
        response.setCode("000004");
        response.setDesc("failure");
        return response;
    }

    public static <T> JsResponse<T> paramsFormatErrorWithData(T data) {
        // Reuses paramsFormatError so the code and desc stay identical, then attaches the data.
        JsResponse<T> response = JsResponseUtil.paramsFormatError();
        response.setData(data);
        return response;
    }

    public static <T> JsResponse<T> paramsFormatError() {
        JsResponse<T> response = new JsResponse<>();
        response.setCode("A400001");
        response.setDesc("params format error");
        return response;
    }

    public static <T> JsResponse<T> paramsInvalidWithData(T data) {
        JsResponse<T> response = JsResponseUtil.paramsInvalid();
        response.setData(data);
        return response;
    }

    /**
     * Unlike the failure variants, desc is stored as given, so null or empty is not replaced by a
     * default; the raw return type carries no data type.
     */
    public static JsResponse paramsInvalidWithDesc(String desc) {
        JsResponse response = new JsResponse();
        response.setDesc(desc);
        response.setCode("A400000");
        return response;
    }


    public static <T> JsResponse<T> paramsInvalid() {
        JsResponse<T> response = new JsResponse<>();
        response.setCode("A400000");
        response.setDesc("params invalid");
        return response;
    }

}
