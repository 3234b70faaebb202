package com.brirevan.watch.view.weichat.view;

public class TakePhotoClickView extends android.view.View {
}
