/*
 * Holds the parsed note lines; getRelease returns the stored list itself, or null when it was
 * never filled.
 */
package com.brirevan.settings.bean.update;

import java.util.List;

/**
 * 版本说明：每一行为一条更新内容
 */
public class ReleaseNote {

    private List<String> release;

    public List<String> getRelease() {
        return release;
    }

    @Override
    public String toString() {
        return "ReleaseNote{" +
                "release=" + release +
                '}';
    }
}
