/*
 * Callbacks for a list whose rows can show a delete button; both callbacks get the row's adapter
 * position.
 */
package com.brirevan.contact.widget.removerecycler;

import android.view.View;

/**
 * ContactRecyclerView的点击回调：点击一行（adapter位置），或点击滑出的删除按钮
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onDeleteClick(int position);
}
