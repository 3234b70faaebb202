package com.brirevan.watch.view.weichat.view;

public class ChatPlayVideoView extends android.widget.FrameLayout {
}
