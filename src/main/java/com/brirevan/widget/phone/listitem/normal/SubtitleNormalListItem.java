/*
 * List item with a subtitle. It inflates item_subtitle_normal_list into itself, returns the
 * attribute array untouched and binds no extra views or data. It passes itself and the inherited
 * itemClickListener to initViewClickListener.
 */
package com.brirevan.widget.phone.listitem.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.listitem.BaseListItem;

/**
 * Description：带副标题操作Item
 */
public class SubtitleNormalListItem extends BaseListItem {

    public SubtitleNormalListItem(Context context) {
        super(context);
    }

    public SubtitleNormalListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleNormalListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addListener() {
        // The item itself is the view given with itemClickListener, not one of its children.
        initViewClickListener(this, itemClickListener);
    }

    @Override
    protected void setInflateView(Context context) {
        // With this as the root, the layout is attached to the item and view refers to the item.
        view = inflate(getContext(), R.layout.item_subtitle_normal_list, this);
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
