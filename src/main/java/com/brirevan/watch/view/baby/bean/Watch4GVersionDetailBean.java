/*
 * Parsed form of a release note: a title plus one string for each update line, read through
 * getters only.
 */
package com.brirevan.watch.view.baby.bean;

import java.util.List;

/**
 * 4G手表版本说明：标题与各条更新内容
 */
public class Watch4GVersionDetailBean {

    private String title;

    private List<String> release;

    public String getTitle() {
        return title;
    }

    public List<String> getRelease() {
        return release;
    }
}
