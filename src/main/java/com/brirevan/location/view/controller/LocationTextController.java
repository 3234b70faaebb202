/*
 * Builds the user-facing text for the location screen: motion state, request failure, relative
 * locate time, accuracy radius, locate type, floor and address. The instance methods read
 * resources from the held Context. The two status builders, buildLocateTimeText and
 * buildLocationStateText, join a failure, time or motion string with an orange lost-watch prefix
 * whenever the current watch's loss switch equals 1, and some cases end with a marker image span.
 * Building motion or failure text can count analytics events through LocationBehaviorController.
 * The static helpers take a Context on each call and keep no state.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import java.util.Locale;

/**
 * desc : 提示文字显示控制类
 *
 * 1、管理当前定位方式类型的描述
 * 2、生成间隔时间的描述
 * 3、生成失败描述
 * 4、生成当前半径描述（大概在）
 * 5、美化界面和显示地址描述
 */

public class LocationTextController {

    private static final String TAG = "LocationTextController";

    /**
     * Supplies resources, analytics and the current-watch lookup for every instance method, so it
     * must stay valid for as long as the controller is used.
     */
    private Context context;

    public LocationTextController(Context context) {
        this.context = context;
    }

    /**
     * 获取用户当前是动的还是静的动作描述
     *
     * @return 描述
     */
    public String buildMotionStateText(Integer motionState) {
        // A non-null value that matches no case returns this empty string, so callers get ""
        // rather than null for unknown states.
        String description = "";
        Resources resources = context.getResources();
        // A null state gets the refresh-timeout text rather than a motion label.
        if (motionState == null) {
            description = resources.getString(R.string.location_fresh_out_time);
        } else {
            switch (motionState) {
                case LocationFinalParams.MOTION_STATE.MOTION_SIT:
                    description = resources.getString(R.string.location_motion_sit_title);
                    break;
                case LocationFinalParams.MOTION_STATE.MOTION_WALK:
                    description = resources.getString(R.string.location_motion_walk_title);
                    break;
                case LocationFinalParams.MOTION_STATE.MOTION_RUN:
                    description = resources.getString(R.string.location_motion_run_title);
                    break;
                case LocationFinalParams.MOTION_STATE.MOTION_RANDOM:
                    description = resources.getString(R.string.location_motion_random_title);
                    break;
                case LocationFinalParams.MOTION_STATE.MOTION_SLIGHT_WALK:
                    description = resources.getString(R.string.location_motion_slight_walk_title);
                    break;
                case LocationFinalParams.MOTION_STATE.MOTION_SLIGHT_RUN:
                    description = resources.getString(R.string.location_motion_slight_voilent_title);
                    break;
                case LocationFinalParams.MOTION_STATE.MOTION_DEFAULT_STATE:
                    // The default state is shown as a failed refresh, and the failure event is
                    // counted each time this text is built.
                    description = resources.getString(R.string.location_fresh_failed);
                    LocationBehaviorController.countLocationEvent(context, "MotionStateFail_Triggering");
                    break;
            }
        }
        return description;
    }

    /**
     * 通过自定义错误码构建失败描述
     *
     * @param failureCode 自定义的错误码
     * @return 失败描述
     */
    public String buildFailureText(int failureCode) {
        // Codes that match no case return "" after the log line below.
        String string = "";
        switch (failureCode) {
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_FORTY_SECOND:
                string = context.getString(R.string.lcation_wating_for_result);
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_NET:
                string = context.getString(R.string.location_send_failed_phone);
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_WATCH:
                string = context.getString(R.string.location_send_failed_watch);
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_LOW_POWER:
                string = context.getString(R.string.location_send_failed_lower_power);
                break;
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_TWO_MINUTE:
                string = context.getString(R.string.location_can_not_got);
                // 无 break，同样打印下面的日志
            default:
                LogUtil.i(TAG, "未知定位类型...");
                break;
        }

        // 统计事件
        LocationBehaviorController.countLocationEvent(context, "LocationFail_See");
        return string;
    }

    /**
     * 构建相差时间描述
     *
     * @param locationState 定位状态：10 时显示定位时间，否则为动作状态
     * @return 时间描述
     */
    public SpannableStringBuilder buildLocateTimeText(int locationState, DBLocation dbLocation) {
        // Nothing is added to the builder until it is known whether any text exists.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String timeText;
        // Stays an empty span on the time branch, so appending it there adds nothing visible.
        SpannableString markerSpan = new SpannableString("");
        // State 10 shows the relative age of dbLocation's creation time, so dbLocation must be
        // non-null only on this branch. Any other value is treated as a motion state, and because
        // it arrives as an int the null branch of buildMotionStateText is never taken here.
        if (locationState == 10) {
            timeText = LocationTimeController.getOutDoorLocateTime(context, dbLocation.getCreateTime());
        } else {
            timeText = buildMotionStateText(locationState);
            markerSpan = LocationImageController.createMarkerSpan(context,
                    R.drawable.location_marker_text_right);
        }

        // The text is empty when buildMotionStateText matches no case. Only the single-mode lost
        // text is returned then, or null when the switch is off, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(timeText)) {
            // 没有时间描述时，只显示失联提示
            return isWatchLossSwitchOn() ? stringBuilder.append(buildLostRunningText(true)) : null;
        }
        // Two '\b' characters separate the text from the marker. With the switch on the result
        // reads [orange lost text][time text]\b\b[marker].
        timeText = timeText + "\b\b";
        return isWatchLossSwitchOn() ?
                stringBuilder.append(buildLostRunningText(false)).append(timeText).append(markerSpan) :
                stringBuilder.append(timeText).append(markerSpan);
    }

    /**
     * Reports the switch as on only when the current watch, its id and its switch are all non-null
     * and the switch equals 1. Any missing value counts as off.
     */
    private boolean isWatchLossSwitchOn() {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context);
        if (watch == null || watch.getWatchId() == null || watch.getLossSwitch() == null) {
            return false;
        }
        return watch.getLossSwitch() == 1;
    }

    /**
     * 构建定位状态描述
     *
     * @param failureCode 错误码
     * @return 描述
     */
    public SpannableStringBuilder buildLocationStateText(int failureCode) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Built before the switch, so the LocationFail_See event is counted once per call whatever
        // the code is.
        String unlocateText = buildFailureText(failureCode);
        switch (failureCode) {
            // 无法获取定位
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_TWO_MINUTE:
                // Only this code gets the trailing marker image, placed after two '\b' separators
                // in the same layout buildLocateTimeText uses.
                SpannableString markerSpan = LocationImageController.createMarkerSpan(context,
                        R.drawable.location_marker_text_right);
                if (isWatchLossSwitchOn()) {
                    stringBuilder.append(buildLostRunningText(false)).append(unlocateText).append("\b\b").append(markerSpan);
                } else {
                    stringBuilder.append(unlocateText).append("\b\b").append(markerSpan);
                }
                break;
            // 请求发送失败或等待结果
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_NET:
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_WATCH:
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_FAILED_LOW_POWER:
            case LocationFinalParams.LOCATION_CURRENT_STATE.GET_POSITION_OVER_FORTY_SECOND:
                // These codes take the same optional lost prefix but no marker.
                if (isWatchLossSwitchOn()) {
                    stringBuilder.append(buildLostRunningText(false)).append(unlocateText);
                } else {
                    stringBuilder.append(unlocateText);
                }
                break;
            default:
                // Unknown codes append the "" that buildFailureText returns for them and never get
                // the lost prefix.
                stringBuilder.append(unlocateText);
                LogUtil.i(TAG, "未知定位状态...");
                break;
        }
        return stringBuilder;
    }

    /**
     * singleMode picks the standalone wording used when no other text follows.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the orange colour from spreading to text appended after it.
     */
    private SpannableString buildLostRunningText(boolean singleMode) {
        String text;
        if (singleMode) {
            text = context.getResources().getString(R.string.watch_lost_running_single);
        } else {
            text = context.getResources().getString(R.string.watch_lost_running);
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_ff7700)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 构建定位方式文字描述
     *
     * @param locateType 定位类型
     * @return 文字描述
     */
    public static String getLocateTypeString(Context context, Integer locateType) {
        // Both a null type and an unmatched type map to the same unknown label.
        String locateTypeString = "";
        Resources resources = context.getResources();
        if (locateType == null) {
            locateTypeString = resources.getString(R.string.location_location_type_unknow);
        } else {
            switch (locateType) {
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_GPS:
                    locateTypeString = resources.getString(R.string.location_type_desc_gps);
                    break;
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_SENSOR:
                    locateTypeString = resources.getString(R.string.location_location_type_sensor);
                    break;
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_A_GPS:
                    locateTypeString = resources.getString(R.string.location_type_desc_a_gps);
                    break;
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_WIFI:
                    locateTypeString = resources.getString(R.string.location_type_desc_wifi);
                    break;
                default:
                    locateTypeString = resources.getString(R.string.location_location_type_unknow);
                    break;
            }
        }
        return locateTypeString;
    }

    /**
     * 返回定位方式
     *
     * @param locateType 定位方式
     * @return 定位方式
     */
    public static String getLocateTypeStringForHome(Context context, Integer locateType) {
        // Unlike getLocateTypeString, only null maps to the unknown label here. Unmatched types
        // share the fuzzy label with A-GPS, and MARKET has its own label.
        String locateTypeString;
        Resources resources = context.getResources();
        if (null == locateType) {
            locateTypeString = resources.getString(R.string.adopt_location_location_type_unknow);
        } else {
            switch (locateType) {
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_GPS:
                    locateTypeString = resources.getString(R.string.adpopt_location_location_type_gps);
                    break;
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_WIFI:
                    locateTypeString = resources.getString(R.string.adpopt_location_location_type_wifi);
                    break;
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_SENSOR:
                    locateTypeString = resources.getString(R.string.adpopt_location_location_type_sensor);
                    break;
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_A_GPS:
                    locateTypeString = resources.getString(R.string.adpopt_location_location_type_fuzzy);
                    break;
                case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_MARKET:
                    locateTypeString = resources.getString(R.string.adpopt_market_locate);
                    break;
                default:
                    locateTypeString = resources.getString(R.string.adpopt_location_location_type_fuzzy);
            }
        }
        return locateTypeString;
    }

    /**
     * 构建楼层描述
     *
     * @param dbLocation DBLocation
     * @return 楼层 XX楼
     */
    public static String getFloorString(Context context, DBLocation dbLocation) {
        // Returns null when there is no location or no floor, so callers can hide the floor. Floor
        // "3" gives "（3" + floor label + "）" with full-width parentheses.
        if (dbLocation == null) {
            return null;
        }
        String floor = dbLocation.getFloor();
        if (TextUtils.isEmpty(floor)) {
            return null;
        }
        return "（" + floor + context.getResources().getString(R.string.floor) + "）";
    }

    /**
     * 构建当前定位后的半径
     *
     * @param address 位置信息
     * @param radius  半径
     * @return 描述 大概在xxx米内
     */
    public SpannableStringBuilder buildRadiusText(String address, Integer radius) {
        Resources resources = context.getResources();
        // Wraps the divider string in three '\b' characters on each side.
        String radiusAddressText = "\b\b\b" + resources.getString(R.string.string_divide) + "\b\b\b";

        String radiusText = resources.getString(R.string.radius);
        String meterText = resources.getString(R.string.meter);
        // A null radius is shown as 0. Radius 50 gives radius label + "50" + meter label.
        radiusText = radiusText + (radius == null ? 0 : radius) + meterText;
        int radiusTextLength = radiusText.length();
        int radiusSafeLength = radiusAddressText.length();
        // address must be non-null because its length is read here.
        int addressTextLength = address.length();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The layout is radius text, then separator, then address. The lengths captured above give
        // the span offsets.
        stringBuilder.append(radiusText).append(radiusAddressText).append(address);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#99FFFFFF"));
        // With radius text length 8 and separator length 7, this span covers offsets 8 to 15, so
        // the radius text keeps the default colour. EXCLUSIVE_INCLUSIVE lets text inserted at the
        // end of the range take the colour too.
        stringBuilder.setSpan(foregroundColorSpan, radiusTextLength, radiusTextLength + radiusSafeLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A second span object is needed because setting an already attached span on a Spannable
        // moves it rather than adding a copy.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#99FFFFFF"));
        // Continuing the example, the address span runs from 15 to 15 + address length.
        stringBuilder.setSpan(foregroundColorSpan1, radiusTextLength + radiusSafeLength,
                radiusTextLength + radiusSafeLength + addressTextLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     * 格式化地址信息
     *
     * @param isIn        是否在安全区域内
     * @param address     地址信息
     * @param safeAddress 安全区域名称
     * @return 地址信息
     */
    public static String formatAddress(Context context, boolean isIn, String address, String safeAddress,
                                       Integer locateType) {
        // 类型为 1 时直接显示在家附近
        if (context != null && locateType != null && locateType.intValue() == 1) {
            return context.getResources().getString(R.string.baby_is_near_home);
        }
        // The upper-cased safe-area name is appended only when inside the area and both strings
        // are non-empty.
        if (!TextUtils.isEmpty(safeAddress) && isIn && !TextUtils.isEmpty(address)) {
            address = address + safeAddress.toUpperCase(Locale.getDefault());
        }

        // The language comes from the application context, not the context passed in.
        String currentLanguage = SystemLanguageUtil.getFinalLanguage(BuildConfigApi.getApplicationContext());
        if (!TextUtils.isEmpty(address) && context != null
                && ("zh-CN".equals(currentLanguage) || "zh-HK".equals(currentLanguage))) {
            String nearBySuffix = context.getResources().getString(R.string.address_suffix_nearby);
            String nearbyPrefix = context.getResources().getString(R.string.common_address_be);

            // The endsWith and startsWith checks keep formatting idempotent: an address already
            // given the prefix and suffix is returned unchanged instead of gaining them twice.
            if (!address.endsWith(nearBySuffix)) {
                address += nearBySuffix;
            }

            if (!address.startsWith(nearbyPrefix)) {
                address = nearbyPrefix + address;
            }
        }

        // Languages other than zh-CN and zh-HK, a null context, or an empty address leave the
        // address without prefix and suffix, and a null address comes back as null.
        return address;
    }

}
