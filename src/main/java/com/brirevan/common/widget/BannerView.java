/*
 * Inflates a fixed banner layout into itself and fills its picture and two text lines; each text
 * setter also decides that line's visibility, so a line shows only while it has text.
 */
package com.brirevan.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.R;

/**
 * Picture banner at the top of a function screen, with an optional heading and text over it.
 */
public class BannerView extends RelativeLayout {

    private ImageView imageView;
    private TextView headView;
    private TextView contentView;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_banner_view, this);
        imageView = (ImageView) findViewById(R.id.iv_banner_image);
        headView = (TextView) findViewById(R.id.tv_banner_head);
        contentView = (TextView) findViewById(R.id.tv_banner_content);
        // Both text lines start hidden, so a banner given only a picture never shows empty text
        // areas.
        headView.setVisibility(GONE);
        contentView.setVisibility(GONE);
    }

    public void setBannerImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setBannerHeadText(CharSequence text) {
        setText(headView, text);
    }

    public void setBannerContentText(CharSequence text) {
        setText(contentView, text);
    }

    /**
     * Shared by both text setters: the text is always set, then null or zero-length text gives
     * GONE and anything else VISIBLE, so setting null later hides a line shown before.
     */
    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
