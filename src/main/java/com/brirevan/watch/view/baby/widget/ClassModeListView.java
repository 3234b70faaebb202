/*
 * A ListView that, in both constructors, turns off over-scroll and adds a header from a layout
 * plus a 116 dp tall footer. The one-argument constructor delegates to the two-argument one, so
 * every instance gets both views.
 */
package com.brirevan.watch.view.baby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirevan.watch.R;
import com.brirevan.widget.utils.util.DimenUtil;

public class ClassModeListView extends ListView {
    public ClassModeListView(Context context) {
        this(context, null);
    }

    public ClassModeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View headerView = LayoutInflater.from(context).inflate(R.layout.activity_class_mode_main_header, this, false);
        setOverScrollMode(OVER_SCROLL_NEVER);//关闭回弹效果
        // The header and footer are added in the constructor, before any adapter is set on the
        // list.
        addHeaderView(headerView);
        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_list_baground, this, false);
        // AbsListView.LayoutParams is used because the footer is a child of the list. The 116 dp
        // height is converted to pixels for the current screen density.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dp2Px(context,116f)));
        addFooterView(footerView);

    }
}
