package com.brirevan.watch.view.weichat.view;

public class GridLayoutItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {
}
