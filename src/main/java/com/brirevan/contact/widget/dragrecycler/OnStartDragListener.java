/*
 * Lets a row ask its host to start a drag by hand.
 */
package com.brirevan.contact.widget.dragrecycler;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
