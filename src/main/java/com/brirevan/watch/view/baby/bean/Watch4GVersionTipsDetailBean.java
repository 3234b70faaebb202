/*
 * Leaf of the version tips tree, holding one tip's text.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 一条版本提示语
 */
public class Watch4GVersionTipsDetailBean {

    private String text;

    public String getText() {
        return text;
    }
}
