package com.brirevan.watch.view.weichat.view;

public class ReadRemindView extends android.widget.TextView {
}
