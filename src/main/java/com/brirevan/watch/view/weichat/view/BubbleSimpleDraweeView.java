package com.brirevan.watch.view.weichat.view;

public class BubbleSimpleDraweeView extends com.facebook.drawee.view.SimpleDraweeView {
}
