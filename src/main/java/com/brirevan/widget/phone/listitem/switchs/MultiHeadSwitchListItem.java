/*
 * Switch list item backed by item_multi_head_switch_list. The switch lookup, listener wiring and
 * check-state accessors all come from BaseSwitchListItem, and the attribute array is returned
 * untouched.
 */
package com.brirevan.widget.phone.listitem.switchs;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

/**
 * Description：多头图片操作Item
 */
public class MultiHeadSwitchListItem extends BaseSwitchListItem {

    public MultiHeadSwitchListItem(Context context) {
        super(context);
    }

    public MultiHeadSwitchListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiHeadSwitchListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        // The base looks up sb_item_switch in this layout after inflation, so the layout must
        // contain that id.
        view = inflate(getContext(), R.layout.item_multi_head_switch_list, this);
    }

    @Override
    protected TypedArray addInitAttrs(TypedArray typedArray) {
        //如果item没有特殊的属性就不需要复写这个方法
        return typedArray;
    }
}
