/*
 * Header control showing the chosen watch's round avatar, its name and an optional arrow, all set
 * from outside after the layout is inflated.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.location.R;
import com.brirevan.widget.common.imageView.CircleImageView;

/**
 * 定位地图模块-手表头像选择控件
 */

public class LocationWatchHeadView extends LinearLayout {

    private Context context;
    private CircleImageView headImage;
    private ImageView arrowImage;
    private TextView nameText;


    public LocationWatchHeadView(Context context) {
        this(context, null);
    }

    public LocationWatchHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationWatchHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_watch_head_choice, this, true);
        headImage = (CircleImageView) findViewById(R.id.iv_watch_choice_head);
        arrowImage = (ImageView) findViewById(R.id.iv_watch_choice_arrow);
        nameText = (TextView) findViewById(R.id.tv_watch_choice_name);
    }

    public void setCurrentWatchName(CharSequence watchName) {
        // Null or empty names are skipped, so the previous name stays on screen.
        if (TextUtils.isEmpty(watchName)) {
            return;
        }
        nameText.setText(watchName);
    }

    public void setWatchHeadBitmap(Bitmap bitmap) {
        // A null bitmap keeps the previous avatar.
        if (bitmap == null) {
            return;
        }
        headImage.setImageBitmap(bitmap);
    }

    public void setArrowVisible(boolean isVisible) {
        // GONE frees the arrow's space in the layout rather than only hiding it.
        if (isVisible) {
            arrowImage.setVisibility(VISIBLE);
        } else {
            arrowImage.setVisibility(GONE);
        }
    }
}
