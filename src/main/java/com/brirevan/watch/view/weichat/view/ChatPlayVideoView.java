/*
 * SurfaceView subclass with no behavior of its own; its three constructors forward to
 * SurfaceView's so it can be created in code or from an XML layout.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 小视频播放画面
 */
public class ChatPlayVideoView extends SurfaceView {

    public ChatPlayVideoView(Context context) {
        super(context);
    }

    public ChatPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
