/*
 * init inflates the icon and unread point once, guarded by inited. The status and alpha calls act
 * on those views only while inited is true. destroy removes the views and clears inited, so a
 * later init inflates them again.
 */
package com.brirevan.common.titlebarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.common.R;
import com.brirevan.widget.common.readremind.ReadRemindView;

/**
 * Message button of a title bar: an icon with an unread point. It is set up by init() and
 * released by destroy().
 */
public class MessageView extends RelativeLayout {

    private ImageView iconView;
    private ReadRemindView remindView;
    private boolean inited;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calling init again while it is set up does nothing, so no second copy of the layout is
     * added.
     */
    public void init() {
        if (inited) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title_message_view, this);
        iconView = (ImageView) findViewById(R.id.iv_message_icon);
        remindView = (ReadRemindView) findViewById(R.id.rrv_message_point);
        inited = true;
    }

    /**
     * No unread message: the icon without its point.
     */
    public void initDefaultMessageStatus() {
        if (!inited) {
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        remindView.setVisibility(View.GONE);
    }

    public void setMessageClickable(boolean clickable) {
        // Clickable and enabled change together; the icon dims to 0.4 alpha when disabled, but
        // only if init has run, otherwise only the flags change.
        setClickable(clickable);
        setEnabled(clickable);
        if (inited) {
            iconView.setAlpha(clickable ? 1f : 0.4f);
        }
    }

    public void destroy() {
        // The click listener is cleared even when init never ran.
        setOnClickListener(null);
        if (inited) {
            removeAllViews();
            inited = false;
        }
    }
}
