/*
 * Row type codes that the rankings adapter uses to pick each row's layout and holder.
 */
package com.brirevan.powerrankings.adapter;

/**
 * description：电量排行榜明细viewType
 * <p>
 */

public interface ItemViewType {

    int VIEW_TYPE_HEAD   = 1;
    int VIEW_TYPE_ITEM   = 2;
    int VIEW_TYPE_FOOTER = 3;
}
