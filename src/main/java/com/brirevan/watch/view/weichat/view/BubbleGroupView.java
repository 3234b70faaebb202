/*
 * Plain FrameLayout subclass with no behavior of its own; its three constructors forward to
 * FrameLayout's so it can be built in code or inflated from XML.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 位置消息的气泡容器：地点文字和地图截图，整体可点击、长按
 */
public class BubbleGroupView extends FrameLayout {

    public BubbleGroupView(Context context) {
        super(context);
    }

    public BubbleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
