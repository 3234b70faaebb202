/*
 * Stand-in for the sign-in SDK com.evmerel.secureunisignon, a sign-in service that is not rebuilt
 * here: only the members the app calls.
 */
package com.evmerel.secureunisignon.common.response;

/**
 * A sign-in service reply. isSuccess tells whether a reply came at all; code is the service's result
 * code (ErrorCode.SSOConvert turns it into the app's code; "000001" is success), desc its text and data
 * the payload.
 */
public class ResponseResult {

    /**
     * Transport result: 200 when the service replied.
     */
    public int returnCode;
    public String code;
    public String desc;
    public String data;

    public boolean isSuccess() {
        return returnCode == 200;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{returnCode=" + returnCode + ", code='" + code + "', desc='" + desc
                + "', data='" + data + "'}";
    }
}
