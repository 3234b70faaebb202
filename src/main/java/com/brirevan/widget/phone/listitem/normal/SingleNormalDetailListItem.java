/*
 * List item built on a detail layout. It inflates item_single_normal_detail_list into itself,
 * returns the attribute array untouched and binds no extra views or data. It hands itself with the
 * inherited itemClickListener to initViewClickListener.
 */
package com.brirevan.widget.phone.listitem.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.listitem.BaseListItem;

/**
 * Description：带详细内容操作Item
 */
public class SingleNormalDetailListItem extends BaseListItem {


    public SingleNormalDetailListItem(Context context) {
        super(context);
    }

    public SingleNormalDetailListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleNormalDetailListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addListener() {
        // The item itself, not a child view, is the view passed along with itemClickListener.
        initViewClickListener(this, itemClickListener);
    }


    @Override
    protected void setInflateView(Context context) {
        // With this as the root, the layout is attached to the item and view refers to the item.
        view = inflate(getContext(), R.layout.item_single_normal_detail_list, this);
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

}
