/*
 * Bundles the rows and an IconTextListAdapter click listener for the icon and text menu. Both are
 * set once in the constructor and read back unchanged.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import com.brirevan.widget.phone.popupwindow.adapter.IconTextListAdapter;

import java.util.List;

/**
 * Rows and click listener of the icon and text menu popup.
 */
public class IconTextListBean {
    private List<IconTextListItemBean> listData;
    private IconTextListAdapter.OnItemClickListener listener;

    public IconTextListBean(List<IconTextListItemBean> listData, IconTextListAdapter.OnItemClickListener listener) {
        // Kept as given, with no copy or null check, so readers see the caller's own list.
        this.listData = listData;
        this.listener = listener;
    }

    public List<IconTextListItemBean> getListData() {
        return listData;
    }

    public IconTextListAdapter.OnItemClickListener getListener() {
        return listener;
    }
}
