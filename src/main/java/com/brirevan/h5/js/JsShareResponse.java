/*
 * A share answer, which is the JsResponse envelope plus the platform type.
 */
package com.brirevan.h5.js;

/**
 * The answer to a share request: the envelope plus the platform shared to.
 */
public class JsShareResponse extends JsResponse<Object> {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
