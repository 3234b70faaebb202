/*
 * Base for head-style list items: the attribute array goes back unchanged, no extra views or data
 * are bound, and addListener passes the item itself with the inherited itemClickListener to
 * initViewClickListener. Subclasses only supply the layout to inflate.
 */
package com.brirevan.widget.phone.listitem.head;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.listitem.BaseListItem;

/**
 * 头像列表item基类
 */
public abstract class BaseHeadListItem extends BaseListItem {

    public BaseHeadListItem(Context context) {
        super(context);
    }

    public BaseHeadListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHeadListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TypedArray addInitAttrs(TypedArray typedArray) {
        //如果item没有特殊的属性就不需要复写这个方法
        return typedArray;
    }

    @Override
    protected void addBindView(Context context) {
        //如果item没有特殊的绑定控件就不需要复写这个方法
    }

    @Override
    protected void addBindData() {
        //item没有特殊的属性就不需要 所以复写这个方法
    }

    @Override
    protected void addListener() {
        // The target view handed over with itemClickListener is the item itself, not one of its
        // child views.
        initViewClickListener(this, itemClickListener);
    }

}
