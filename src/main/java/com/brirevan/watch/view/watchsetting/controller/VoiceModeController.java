/*
 * Keeps per-watch reminder-mode settings in shared preferences and supplies the fixed list of
 * modes. The mode bean is stored as JSON under VOICE_MODE_DATA_KEY plus the watch id. A boolean
 * under HAVE_NET_VOICE_MODE_KEY plus the watch id marks whether modes came from the server. Saving
 * and loading must use the same watch id. Mode values are the integers 0, 1 and 2, which
 * getVoiceModeName maps back to display strings.
 */
package com.brirevan.watch.view.watchsetting.controller;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表铃声提醒控制器
 *
 */
public class VoiceModeController {

    /** 保存是否有从服务端下载下来的提醒方式的key */
    private static final String HAVE_NET_VOICE_MODE_KEY = "have_net_voice_mode";

    /** 保存手表铃声提交数据的shared key */
    private static final String VOICE_MODE_DATA_KEY = "voice_mode_data";

    /**
     * 保存提醒方式数据
     */
    public static void saveVoiceModeData(Context context, VoiceModeDataBean voiceModeDataBean, String watchId) {
        // A null bean or an empty watch id writes nothing, leaving any earlier record for that
        // watch in place.
        if (voiceModeDataBean == null || TextUtils.isEmpty(watchId)) {
            return;
        }
        String json = JSONUtil.toJSON(voiceModeDataBean);
        SharedTool.getInstance(context).saveString(VOICE_MODE_DATA_KEY + watchId, json);
    }

    /**
     * 加载提醒方式数据
     */
    @Nullable
    public static VoiceModeDataBean loadVoiceModeData(Context context, String watchId) {
        // The watch id is not checked here. The result is whatever JSONUtil.fromJSON yields for
        // the stored string, so callers must handle null.
        String json = SharedTool.getInstance(context).getString(VOICE_MODE_DATA_KEY + watchId);
        return JSONUtil.fromJSON(json, VoiceModeDataBean.class);
    }

    /** 获取所有提醒方式 */
    public static List<VoiceModeListBean> getVoiceModeList(Context context) {
        List<VoiceModeListBean> voiceModeList = new ArrayList<>();
        // Values 0, 1 and 2 pair with the vibration, ring and way strings, in that order.
        voiceModeList.add(new VoiceModeListBean(context.getString(R.string.timed_reminder_vibration), 0));
        voiceModeList.add(new VoiceModeListBean(context.getString(R.string.timed_reminder_ring), 1));
        voiceModeList.add(new VoiceModeListBean(context.getString(R.string.timed_reminder_way), 2));
        return voiceModeList;
    }

    /**
     * 获取提醒方式的名称
     */
    @Nullable
    public static String getVoiceModeName(Context context, Integer type) {
        List<VoiceModeListBean> voiceModeList = getVoiceModeList(context);
        if (voiceModeList == null || type == null) {
            return null;
        }
        for (VoiceModeListBean voiceModeListBean : voiceModeList) {
            // A linear match on the integer value: type 1 returns the timed_reminder_ring text,
            // and a type outside 0 to 2 falls through to null.
            if (voiceModeListBean != null && voiceModeListBean.getValue().intValue() == type.intValue()) {
                return voiceModeListBean.getMode();
            }
        }
        return null;
    }

    /** 是否是震动提醒方式的判断 */
    public static boolean isVibrationMode(Integer type) {
        // Null counts as vibration, so an unset mode behaves like mode 0.
        return type == null || type == 0;
    }

    /**
     * 保存是否从服务器获取到提醒方式
     */
    public static void saveHaveNetVoiceMode(Context context, String watchId, boolean isHave) {
        SharedTool.getInstance(context).saveBoolean(HAVE_NET_VOICE_MODE_KEY + watchId, isHave);
    }

    /**
     * 是否从服务器获取到提醒方式
     */
    public static boolean haveNetVoiceMode(Context context, String watchId) {
        // Defaults to false when nothing was saved for this watch.
        return SharedTool.getInstance(context).getBoolean(HAVE_NET_VOICE_MODE_KEY + watchId, false);
    }


    /** boolean -> int */
    public static int toSwitchValue(boolean soundEnable) {
        // The mapping is inverted: enabled sound gives 0, and disabled gives 1.
        return soundEnable ? 0 : 1;
    }

}
