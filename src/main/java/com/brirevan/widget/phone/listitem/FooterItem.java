/*
 * Footer row that inflates its own section layout into itself and adds one text line taken from
 * the footer_text attribute. Its hooks run inside the base constructor: addInitAttrs stores the
 * text, addBindView finds the footer layout and text view, and addBindData writes the text. It
 * adds no listeners.
 */
package com.brirevan.widget.phone.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.R;

/**
 * 底部组件封装--继承自baseListItem
 */
public class FooterItem extends BaseListItem {

    private RelativeLayout footerItem;
    private TextView footerTextView;
    private String footerText;

    public RelativeLayout getFooterItem() {
        return footerItem;
    }

    public TextView getFooterTextView() {
        return footerTextView;
    }

    public FooterItem(Context context) {
        super(context);
    }

    public FooterItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        // View.inflate with this as root attaches the layout and returns this, so view is the item
        // itself.
        view = inflate(getContext(), R.layout.item_footer_section, this);
    }

    @Override
    protected TypedArray addInitAttrs(TypedArray array) {
        footerText = array.getString(R.styleable.BaseListItem_footer_text);
        return array;
    }

    @Override
    protected void addBindData() {
        setFooterText(footerText);
    }

    @Override
    protected void addBindView(Context context) {
        footerItem = (RelativeLayout) findViewById(R.id.rl_item_footer);
        footerTextView = (TextView) findViewById(R.id.tv_foot);
    }

    @Override
    protected void addListener() {
    }

    public void setFooterText(String text){
        // Returns early when the layout has no tv_foot. The text goes straight onto the widget,
        // and its visibility is not changed here.
        if(footerTextView == null){
            LogUtil.w("headerTextView is null");
            return;
        }
        footerTextView.setText(text);
    }
}
