package com.brirevan.watch.view.weichat.view;

public class FocusIndicator extends android.view.View {
}
