/*
 * Non-clickable list item whose layout and attribute handling depend on whether
 * TypeUtil.isZhLanguage reports a Chinese locale. In that case it inflates the single-line layout.
 * Otherwise it inflates the subtitle layout, and only then reads the title size and colour. A hint
 * and the content1 style come from XML attributes, and binding data shows title and content1 and
 * puts the hint on content1. addListener is empty, so no click listener is attached.
 */
package com.brirevan.widget.phone.listitem.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.listitem.BaseListItem;
import com.brirevan.widget.utils.util.TypeUtil;

/**
 * Description：不可点击的列表item
 */
public class GlobalNormalListItem extends BaseListItem{

    /**
     * Read from the editHint attribute in addInitAttrs and applied to content1 in addBindData. It
     * is null when the XML does not set the attribute.
     */
    private String editHint;

    public GlobalNormalListItem(Context context) {
        super(context);
    }

    public GlobalNormalListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalNormalListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        // The title attributes in addInitAttrs use the same language check, so for one locale the
        // layout and the attributes read for it stay in step.
        if (TypeUtil.isZhLanguage(context)) {
            view = inflate(context, R.layout.item_global_single_normal_list, this);
        } else {
            view = inflate(context, R.layout.item_global_subtitle_normal_list, this);
        }
    }

    @Override
    protected TypedArray addInitAttrs(TypedArray typedArray) {
        //获取提示定义属性
        editHint = typedArray.getString(R.styleable.BaseListItem_editHint);
        //获取内容定义属性
        content1TextSize = typedArray.getDimension(R.styleable.BaseListItem_content1TextSize,
                getResources().getDimension(R.dimen.text_size_17sp));
        content1TextColor = typedArray.getColor(R.styleable.BaseListItem_content1TextColor,
                getResources().getColor(R.color.color_black));
        // Title styling is read only for the non-Chinese subtitle layout. Under a Chinese locale,
        // titleTextSize and titleTextColor keep whatever values they already held.
        if (!TypeUtil.isZhLanguage(getContext())) {
            //获取标题定义属性
            titleTextSize = typedArray.getDimension(R.styleable.BaseListItem_titleTextSize,
                    getResources().getDimension(R.dimen.text_size_16sp));
            titleTextColor = typedArray.getColor(R.styleable.BaseListItem_titleTextColor,
                    getResources().getColor(R.color.color_font_3));
        }

        return typedArray;
    }

    @Override
    protected void addBindData() {
        if (title != null) {
            title.setVisibility(VISIBLE);
        }
        if (this.content1 != null) {
            this.content1.setVisibility(VISIBLE);
            // setHint accepts null, which leaves content1 with no hint when editHint was not set.
            this.content1.setHint(editHint);
        }
    }

    /**
     * 设置Content1 text and setVisibility
     *
     * @param content1 activity上传进来的String
     */
    @Override
    public void setContent1Text(String content1) {
        // content1 is made visible before its text is set, so the value shows even if the layout
        // starts with it hidden.
        if (this.content1 != null) {
            this.content1.setVisibility(VISIBLE);
        }
        setTextViewText(this.content1, content1);
    }

    @Override
    protected void addBindView(Context context) {
        //如果item没有特殊的绑定控件就不需要复写这个方法
    }

    @Override
    protected void addListener() {
        //如果item没有特殊的点击事件就不需要复写这个方法
    }

}
