/*
 * Holds one local storage request from a page: type picks the action, key names the entry, and
 * value matters only for a save.
 */
package com.brirevan.h5.bean;

/**
 * A page's local storage request: type 1 save, 2 read, 3 remove.
 */
public class H5DataItem {

    /**
     * Defaults to 0 when the page sends no type, which is none of the three actions.
     */
    private int type;
    private String key;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
        return "H5DataItem{type=" + type + ", key=" + key + ", value=" + value + "}";
    }
}
