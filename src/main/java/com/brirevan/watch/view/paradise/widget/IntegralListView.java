/*
 * A ListView that, in its XML-inflation constructor, is set once to never show over-scroll effects
 * and to hide its vertical scroll bar.
 */
package com.brirevan.watch.view.paradise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 积分任务列表：头部随列表平移，列表本身不画越界回弹，头部的位移只跟着真实的滚动走
 */
public class IntegralListView extends ListView {

    public IntegralListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
    }
}
