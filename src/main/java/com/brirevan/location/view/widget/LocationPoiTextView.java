/*
 * A text view for a location address that falls back to a not-found string when the address is
 * empty and limits its width relative to the screen. The screen width is read once in the
 * constructor, and setAddressText subtracts a fixed margin from it each time text is set.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.location.R;

public class LocationPoiTextView extends AppCompatTextView {

    private Context context;
    private int screenWidth;
    private static final String TAG = "PoiAddressTextView";
    public LocationPoiTextView(Context context) {
        this(context,null);
    }

    public LocationPoiTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LocationPoiTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The width is captured once here, so a later change in display width is not reflected in
        // this instance.
        screenWidth = getPxWidth(context);
    }


    public void setAddressText(String locationAddress){
        String address = TextUtils.isEmpty(locationAddress) ? context.getResources().getString(R.string.can_not_find_near_by):locationAddress;

        // For example, if dpTopx(context, 100) returns 300 on a 1080-pixel-wide screen, the
        // maximum width becomes 780 pixels.
        int padding = SizeConvertUtil.dpTopx(context, 100.0F);
        this.setMaxWidth(screenWidth-padding);
        this.setText(address);
        invalidate();
    }

    public int getPxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
