/*
 * Turns a numeric change-phone event id into an event name and sends it through
 * BehaviorUtil.customEvent under the change_phone module. An optional value goes into the
 * parameter map.
 */
package com.brirevan.changephone.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 更换手机号流程的行为上报：事件id对应的事件名见 {@link #getEventName(int)}
 */
public class ChangePhoneBeh {

    private static final String TAG = "ChangePhoneBeh";

    private static final String MODULE_CHANGE_PHONE = "change_phone";

    /**
     * 上报一个更换手机号事件；未知的事件id只记录日志，不上报
     *
     * @param eventId 事件id
     * @param value   事件附带的值，为空时不带
     */
    public static void recordEvent(Context context, int eventId, String value) {
        // Ids outside 1–9 and 16–20, for example 12, map to null and are only logged.
        String eventName = getEventName(eventId);
        if (eventName == null) {
            LogUtil.i(TAG, "invalid change phone event:" + eventId);
            return;
        }
        // The map is sent even when empty, so an event without a value still goes out, just with
        // no parameters.
        HashMap<String, String> map = new HashMap<>();
        // Null and empty values are both left out; a non-empty value goes under the key "value".
        if (!TextUtils.isEmpty(value)) {
            map.put("value", value);
        }
        // The fourth argument is always null here.
        BehaviorUtil.customEvent(context, eventName, MODULE_CHANGE_PHONE, null, map);
    }

    /**
     * Pure lookup with no side effects. recordEvent treats a null result as an unknown id.
     */
    private static String getEventName(int eventId) {
        switch (eventId) {
            case 1:
                return "change_phone_password_focus";     // 输入旧密码
            case 2:
                return "change_phone_enter";              // 进入更换手机号（入口）
            case 3:
                return "change_phone_by_password";        // 选择密码验证
            case 4:
                return "change_phone_by_family";          // 选择亲情号码验证
            case 5:
                return "change_phone_by_old_phone";       // 选择旧手机号验证
            case 6:
                return "change_phone_password_next";      // 密码验证下一步
            case 7:
                return "change_phone_new_phone_confirm";  // 新手机号确认框
            case 8:
                return "change_phone_confirm_cancel";     // 确认框取消
            case 9:
                return "change_phone_confirm_ok";         // 确认框确定
            case 16:
                return "change_phone_code_not_received";  // 收不到验证码
            case 17:
                return "change_phone_new_password_next";  // 提交新密码
            case 18:
                return "change_phone_family_verify";      // 亲情号码验证
            case 19:
                return "change_phone_old_phone_next";     // 旧手机号下一步
            case 20:
                return "change_phone_success";            // 更换成功
            default:
                return null;
        }
    }
}
