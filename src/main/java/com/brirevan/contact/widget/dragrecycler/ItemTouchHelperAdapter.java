/*
 * Contract through which the drag callback reports item moves and swipe dismissals.
 */
package com.brirevan.contact.widget.dragrecycler;

/**
 * Item 触摸Adapter 接口
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
