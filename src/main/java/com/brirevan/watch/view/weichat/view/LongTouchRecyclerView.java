package com.brirevan.watch.view.weichat.view;

public class LongTouchRecyclerView extends android.support.v7.widget.RecyclerView {
}
