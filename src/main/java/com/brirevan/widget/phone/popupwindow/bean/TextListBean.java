/*
 * Pairs the rows of the text menu with the listener that TextListAdapter calls on a click. Both
 * references are stored as passed and never replaced.
 */
package com.brirevan.widget.phone.popupwindow.bean;

import com.brirevan.widget.phone.popupwindow.adapter.TextListAdapter;

import java.util.List;

/**
 * Rows and click listener of the text menu popup.
 */
public class TextListBean {
    private List<TextListItemBean> listItemBeans;
    private TextListAdapter.OnItemClickListener itemClickListener;

    public TextListBean(List<TextListItemBean> listItemBeans, TextListAdapter.OnItemClickListener itemClickListener) {
        // The list is not copied, so later changes to the caller's list reach the menu.
        this.listItemBeans = listItemBeans;
        this.itemClickListener = itemClickListener;
    }

    public List<TextListItemBean> getListItemBeans() {
        return listItemBeans;
    }

    public TextListAdapter.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
