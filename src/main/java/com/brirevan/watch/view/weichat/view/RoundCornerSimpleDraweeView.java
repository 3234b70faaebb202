package com.brirevan.watch.view.weichat.view;

public class RoundCornerSimpleDraweeView extends com.facebook.drawee.view.SimpleDraweeView {
}
