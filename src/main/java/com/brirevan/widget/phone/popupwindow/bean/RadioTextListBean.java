/*
 * Bundles the rows, the first checked position and the click listener that RadioTextListAdapter is
 * given. The fields are set only by the constructor and have no setters.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import com.brirevan.widget.phone.popupwindow.adapter.RadioTextListAdapter;

import java.util.List;

/**
 * Single choice list of texts; currentSelectPosition is the row checked at first.
 */
public class RadioTextListBean {
    private List<RadioTextListItemBean> listData;
    private int currentSelectPosition;
    private RadioTextListAdapter.OnItemClickListener listener;

    public RadioTextListBean(List<RadioTextListItemBean> listData, int currentSelectPosition,
            RadioTextListAdapter.OnItemClickListener listener) {
        // The list is held by reference, so rows the caller changes later, such as a cleared red
        // point, show through the getter.
        this.listData = listData;
        this.currentSelectPosition = currentSelectPosition;
        this.listener = listener;
    }

    public List<RadioTextListItemBean> getListData() {
        return listData;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    public RadioTextListAdapter.OnItemClickListener getListener() {
        return listener;
    }
}
