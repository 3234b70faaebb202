/*
 * Read-only key/value pair: k and v have getters only, so they are set by reflection, such as JSON
 * parsing, and are null otherwise.
 */
package com.brirevan.component.api.system.bean;

/**
 * A server constant: key k, value v.
 */
public class AppConstantData {
    private String k;
    private String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    @Override
    public String toString() {
        return "AppConstantData{" +
                "k='" + k + '\'' +
                ", v='" + v + '\'' +
                '}';
    }
}
