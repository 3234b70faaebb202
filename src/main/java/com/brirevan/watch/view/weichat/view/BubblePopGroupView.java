package com.brirevan.watch.view.weichat.view;

public class BubblePopGroupView extends android.widget.FrameLayout {
}
