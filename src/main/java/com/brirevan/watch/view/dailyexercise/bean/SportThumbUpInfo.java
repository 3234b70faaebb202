/*
 * Today's likes for one watch: a total count plus the individual records. The count is a separate
 * field and is not derived from the list size, and the list is null when nothing was supplied.
 */
package com.brirevan.watch.view.dailyexercise.bean;

import java.util.List;

/**
 * 手表今天收到的点赞
 */
public class SportThumbUpInfo {

    private int thumbupCount;

    private List<SportThumbUpDetail> thumbupInfo;

    public int getThumbupCount() {
        return thumbupCount;
    }

    public List<SportThumbUpDetail> getThumbupInfo() {
        return thumbupInfo;
    }

    @Override
    public String toString() {
        return
                "SportThumbUpInfo{thumbupCount=" + thumbupCount +
                ", thumbupInfo=" + thumbupInfo +
                '}';
    }
}
