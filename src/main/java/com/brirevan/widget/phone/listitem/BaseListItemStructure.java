/*
 * Base RelativeLayout for list rows that fixes the setup order in its constructor: read
 * attributes, inflate, find widgets, bind data, then attach listeners, with each step left to
 * subclasses.
 */
package com.brirevan.widget.phone.listitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 列表item的结构基类
 */

public abstract class BaseListItemStructure extends RelativeLayout {

    public BaseListItemStructure(Context context) {
        // Every constructor ends in the three-argument one, so each instance is set up exactly
        // once.
        this(context, null);
    }

    public BaseListItemStructure(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListItemStructure(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /*初始化自定义属性值*/
        initAttr(attrs);
        // These hooks run before any subclass field initializer or constructor body, so subclass
        // state must be set inside the hooks.
        init(context);
    }

    //初始化自定义属性值
    protected abstract void initAttr(AttributeSet attrs);

    //加载视图、绑定控件和数据、设置监听
    protected void init(Context context) {
        setInflateView(context);
        bindView(context);
        bindData();
        initListener();
    }

    /**
     * 通过inflate加载view
     * @param context 上下文
     */
    protected abstract void setInflateView(Context context);

    /**
     * 将View视图值与类中的属性值绑定
     */
    protected abstract  void bindView(Context context);

    protected abstract void bindData();

    protected abstract void initListener();

}
