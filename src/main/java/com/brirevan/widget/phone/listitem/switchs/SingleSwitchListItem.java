/*
 * Switch list item backed by item_single_switch_list. It adds no attributes or data binding of its
 * own and relies on BaseSwitchListItem for the switch and its listener.
 */
package com.brirevan.widget.phone.listitem.switchs;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

/**
 * Description：开关item
 */
public class SingleSwitchListItem extends BaseSwitchListItem {

    public SingleSwitchListItem(Context context) {
        super(context);
    }

    public SingleSwitchListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSwitchListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        // The base looks up sb_item_switch in this layout after inflation, so the layout must
        // contain that id.
        view = inflate(getContext(), R.layout.item_single_switch_list, this);
    }

    @Override
    protected TypedArray addInitAttrs(TypedArray typedArray) {
        //如果item没有特殊的属性就不需要复写这个方法
        return typedArray;
    }

    /**
     * Empty, like the base version, so no extra data is bound for this item.
     */
    @Override
    protected void addBindData() {
        //item没有特殊的属性就不需要 所以复写这个方法
    }
}
