/*
 * Hooks a view holder gets when a drag or swipe starts and ends.
 */
package com.brirevan.contact.widget.dragrecycler;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
