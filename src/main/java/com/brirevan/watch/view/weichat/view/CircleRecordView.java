package com.brirevan.watch.view.weichat.view;

public class CircleRecordView extends android.view.View {
}
