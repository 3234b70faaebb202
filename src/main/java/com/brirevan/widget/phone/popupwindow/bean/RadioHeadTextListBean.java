/*
 * Bundles the rows, the initially checked position and a RadioHeadTextListAdapter click listener
 * for a single-choice list with head pictures. All three are set once in the constructor and read
 * back unchanged.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import com.brirevan.widget.phone.popupwindow.adapter.RadioHeadTextListAdapter;

import java.util.List;

/**
 * Single choice list with head pictures; currentSelectPosition is the row checked at first.
 */
public class RadioHeadTextListBean {
    private List<RadioTextListItemBean> listData;
    private int currentSelectPosition;
    private RadioHeadTextListAdapter.OnItemClickListener listener;

    public RadioHeadTextListBean(List<RadioTextListItemBean> listData, int currentSelectPosition,
            RadioHeadTextListAdapter.OnItemClickListener listener) {
        this.listData = listData;
        // Not checked against listData, so a value outside 0 to size minus 1 is kept as given; the
        // list is held, not copied.
        this.currentSelectPosition = currentSelectPosition;
        this.listener = listener;
    }

    public List<RadioTextListItemBean> getListData() {
        return listData;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    public RadioHeadTextListAdapter.OnItemClickListener getListener() {
        return listener;
    }
}
