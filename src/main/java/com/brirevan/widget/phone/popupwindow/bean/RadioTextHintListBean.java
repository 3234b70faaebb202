/*
 * Carries the rows, the first checked position and the click listener of the two-line single
 * choice list to RadioTextHintListAdapter. All three are fixed once constructed and are only read
 * back through the getters.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import com.brirevan.widget.phone.popupwindow.adapter.RadioTextHintListAdapter;

import java.util.List;

/**
 * Two-line single choice list; currentSelectPosition is the row checked at first.
 */
public class RadioTextHintListBean {
    private List<RadioTextHintListItemBean> listData;
    private int currentSelectPosition;
    private RadioTextHintListAdapter.OnItemClickListener listener;

    public RadioTextHintListBean(List<RadioTextHintListItemBean> listData, int currentSelectPosition,
            RadioTextHintListAdapter.OnItemClickListener listener) {
        // The list is kept by reference, not copied, so rows the caller adds or changes later
        // appear here too.
        this.listData = listData;
        this.currentSelectPosition = currentSelectPosition;
        this.listener = listener;
    }

    public List<RadioTextHintListItemBean> getListData() {
        return listData;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    public RadioTextHintListAdapter.OnItemClickListener getListener() {
        return listener;
    }
}
