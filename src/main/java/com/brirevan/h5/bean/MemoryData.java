/*
 * Holds one key and value pair that a page reads from memory; both are strings, so every value
 * arrives as text.
 */
package com.brirevan.h5.bean;

/**
 * One in-memory value a page reads (watchId, mobileId, bindNumber, innerModel, appVersion).
 */
public class MemoryData {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "MemoryData{key=" + key + ", value=" + value + "}";
    }
}
