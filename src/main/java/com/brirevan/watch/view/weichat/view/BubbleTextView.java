package com.brirevan.watch.view.weichat.view;

public class BubbleTextView extends android.widget.TextView {
}
