package com.brirevan.watch.view.weichat.view;

public class BubbleImageView extends android.widget.ImageView {
}
