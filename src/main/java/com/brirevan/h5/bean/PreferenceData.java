/*
 * One key of a preference read, which travels inside a PreferenceParam; the page supplies key and
 * type, and value is filled in afterwards.
 */
package com.brirevan.h5.bean;

/**
 * One preference key a page reads; type 0 string, 1 int, 2 long, 3 boolean. The value is filled in.
 */
public class PreferenceData {

    private String key;
    private int type;
    /**
     * Declared as Object so one field can hold any of the four kinds; this class never checks that
     * the value matches type.
     */
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PreferenceData{key=" + key + ", type=" + type + ", value=" + value + "}";
    }
}
