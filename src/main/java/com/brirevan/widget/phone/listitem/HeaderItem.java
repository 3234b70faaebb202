/*
 * Header row that inflates the header section layout into itself and shows one extra text line
 * from the header_text attribute. Inside the base constructor, addInitAttrs keeps the text,
 * addBindView looks up the header layout and text view, and addBindData writes the text. No
 * listeners are added.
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
 * 顶部组件 封装 继承 BaseListItem
 */
public class HeaderItem extends BaseListItem {

    private RelativeLayout headerItem;
    private TextView headerTextView;
    private String headerText;

    public RelativeLayout getHeaderItem() {
        return headerItem;
    }

    public TextView getHeaderTextView() {
        return headerTextView;
    }

    public HeaderItem(Context context) {
        super(context);
    }

    public HeaderItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        // Because the layout is attached to this and this is returned, the base class searches the
        // header layout for its widgets.
        view = inflate(getContext(), R.layout.item_header_section, this);
    }

    @Override
    protected TypedArray addInitAttrs(TypedArray array) {
        headerText = array.getString(R.styleable.BaseListItem_header_text);
        return array;
    }

    @Override
    protected void addBindData() {
        setHeaderText(headerText);
    }

    @Override
    protected void addBindView(Context context) {
        headerItem = (RelativeLayout) findViewById(R.id.rl_item_header);
        headerTextView = (TextView) findViewById(R.id.tv_head);
    }

    @Override
    protected void addListener() {
    }

    public void setHeaderText(String text){
        // If the layout has no tv_head, this only logs a warning. Otherwise the text is set
        // without changing the view's visibility.
        if(headerTextView == null){
            LogUtil.w("headerTextView is null");
            return;
        }
        headerTextView.setText(text);
    }
}
