package com.brirevan.watch.view.weichat.view;

public class TouchButton extends android.widget.TextView {
}
