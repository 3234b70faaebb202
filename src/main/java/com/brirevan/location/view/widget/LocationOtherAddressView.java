/*
 * Shows three lines for a location, a nearby description, a time and an address or POI, inflated
 * into this RelativeLayout. setAddressTexts shows the three strings as given. updateAddressInfo
 * builds the description itself, wrapping the address in a prefix and a suffix for zh-CN and
 * zh-HK, and gets the time text from LocationTimeController. In both paths an empty description or
 * address is replaced by a fallback string, and an empty time leaves the previous time text on
 * screen.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.location.R;
import com.brirevan.location.view.controller.LocationTimeController;

public class LocationOtherAddressView extends RelativeLayout {
    private Context context;
    private TextView descText;
    private TextView timeText;
    private TextView poiText;
    public LocationOtherAddressView(Context context) {
        this(context,null);
    }

    public LocationOtherAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LocationOtherAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setContext(context);
        initWidget();
    }

    private void setContext(Context context){
        this.context = context;
    }

    private void initWidget() {
        // With a non-null root, inflate attaches the layout and returns that root. The cast
        // therefore yields this view itself, and the lookups run on its new children.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_location_other_address,this);
        descText = (TextView) rootView.findViewById(R.id.tv_location_desc);
        timeText = (TextView) rootView.findViewById(R.id.tv_location_time);
        poiText = (TextView) rootView.findViewById(R.id.tv_location_poi);
    }

    public void setAddressTexts(String nearbyText,String timeText,String addressText){
        if (!TextUtils.isEmpty(nearbyText)) {
            descText.setText(nearbyText);
        }else {
            descText.setText(R.string.can_not_find_near_by);
        }

        if (!TextUtils.isEmpty(timeText)) {
            // The parameter timeText shadows the field of the same name, so the field must be
            // reached through this.
            this.timeText.setText(timeText);
        }

        if (!TextUtils.isEmpty(addressText)) {
            poiText.setText(addressText);
        }else {
            poiText.setText(R.string.can_not_fine_address);
        }
    }

    /**
     * 更新地址，简繁中文（zh-CN、zh-HK）时地址拼接为{be+地址+nearby}
     * @param locationTime 定位时间
     */
    public void updateAddressInfo(Context context, String address, String poi, Long locationTime) {
        if (!TextUtils.isEmpty(address)) {
            // The language is read from the application context, while the prefix and suffix below
            // come from the resources of the context argument.
            String  language = SystemLanguageUtil.getFinalLanguage(BuildConfigApi.getApplicationContext());
            if ("zh-CN".equals(language) || "zh-HK".equals(language)) {
                String nearby = context.getResources().getString(R.string.common_address_nearby);
                String addressF = context.getResources().getString(R.string.common_address_be);
                // Both checks make the wrapping idempotent. An address A becomes be + A + nearby,
                // and passing that result in again leaves it unchanged instead of doubling either
                // part. Other languages get the address untouched.
                if (!address.endsWith(nearby)) {
                    address += nearby;
                }
                if (!address.startsWith(addressF)) {
                    address = addressF + address;
                }
            }
            descText.setText(address);
        }else {
            descText.setText(R.string.can_not_find_near_by);
        }

        // The time is formatted whether or not the address was empty, and locationTime is passed
        // on as received, including null.
        String timeTemp = LocationTimeController.getOutDoorLocateTime(context, locationTime);

        if(!TextUtils.isEmpty(timeTemp)){
            timeText.setText(timeTemp);
        }

        if (!TextUtils.isEmpty(poi)) {
            poiText.setText(poi);
        }else {
            poiText.setText(R.string.can_not_fine_address);
        }
    }


}
