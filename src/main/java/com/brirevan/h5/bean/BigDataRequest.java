/*
 * Carries one statistics event from a page as a single JSON string, kept unparsed in this class.
 */
package com.brirevan.h5.bean;

/**
 * A page's statistics event; data holds the event as JSON text.
 */
public class BigDataRequest {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BigDataRequest{data=" + data + "}";
    }
}
