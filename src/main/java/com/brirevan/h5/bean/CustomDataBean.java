/*
 * Holds one page statistics event as plain fields. The value pairs sit in map, which toString
 * prints through the Map's own toString.
 */
package com.brirevan.h5.bean;

import java.util.Map;

/**
 * One statistics event of a page: event id, name, key and its values.
 */
public class CustomDataBean {

    /**
     * Following the class description, function holds the event id, moduleName its name and
     * trigValue the key.
     */
    private String function;
    private String moduleName;
    private String trigValue;
    /**
     * Null until set, so callers must check it before iterating; keys and values are both strings.
     */
    private Map<String, String> map;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTrigValue() {
        return trigValue;
    }

    public void setTrigValue(String trigValue) {
        this.trigValue = trigValue;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return "CustomDataBean{function=" + function + ", moduleName=" + moduleName + ", trigValue=" + trigValue + ", map=" + map + "}";
    }
}
