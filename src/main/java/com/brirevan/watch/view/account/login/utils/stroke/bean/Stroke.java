/*
 * Value holder read by PinyinSortStrategy.getStrokeCount, which maps a missing Stroke to zero.
 */
package com.brirevan.watch.view.account.login.utils.stroke.bean;

/**
 * Stroke data of one Chinese character, read from the stroke asset: how many strokes it has.
 */
public class Stroke {

    private int count;

    public int getCount() {
        return count;
    }
}
