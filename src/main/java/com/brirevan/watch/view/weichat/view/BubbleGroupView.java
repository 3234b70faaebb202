package com.brirevan.watch.view.weichat.view;

public class BubbleGroupView extends android.widget.FrameLayout {
}
