/*
 * Head-style list item that differs from its base only in the layout it inflates:
 * item_multi_head_list. It keeps the inherited click wiring on the item.
 */
package com.brirevan.widget.phone.listitem.head;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

/**
 * Description：多头图片Item
 */
public class MultiHeadListItem extends BaseHeadListItem {

    public MultiHeadListItem(Context context) {
        super(context);
    }

    public MultiHeadListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiHeadListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        // Passing this as the root attaches the inflated layout to the item, so view refers to the
        // item itself.
        view = inflate(getContext(), R.layout.item_multi_head_list, this);
    }

}
