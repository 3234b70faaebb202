/*
 * Keeps a static, tag-keyed registry of VoiceModeDataListener instances and sends two kinds of
 * events to them. Incoming push messages enter through handleImMessage, which parses the voice
 * mode data, stores it through VoiceModeController and then broadcasts a non-forced change.
 * Presenters call updateVoiceModeSuccess after a confirmed update. The map is created on the first
 * addListener, so notifications sent before any registration are only logged and dropped.
 */
package com.brirevan.watch.view.watchsetting.listener;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watch.view.watchsetting.controller.VoiceModeController;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功率模式数据变更监听管理器
 */
public class VoiceModeListenerManager {

    private static final String TAG = "VoiceModeListenerManager";
    /**
     * Created lazily by addListener and never reset to null; clearListeners only empties it.
     */
    private static ConcurrentHashMap<String, VoiceModeDataListener> listeners;

    /**
     * 添加监听器
     * @param tag 监听器的唯一标志
     * @param listener 监听器
     */
    public static void addListener(String tag, VoiceModeDataListener listener) {
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>(2);
        }
        // A second registration with the same tag replaces the earlier listener; ConcurrentHashMap
        // rejects a null tag or listener with NullPointerException.
        listeners.put(tag, listener);
    }

    /**
     * 移除监听器
     * @param tag 监听器的唯一标志
     */
    public static void removeListener(String tag) {
        if (listeners != null) {
            listeners.remove(tag);
        }
    }

    /**
     * 移除所有功率模式数据变更监听
     */
    public static void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public static void notifyVoiceModeDataChange(VoiceModeDataBean data, boolean force){
        if (listeners == null) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }
        Iterator<String> itr = listeners.keySet().iterator();
        while (itr.hasNext()) {
            String tag = itr.next();
            // The key set iterator is weakly consistent, so a tag removed by another thread after
            // next() can make get return null, which the branch below only logs.
            VoiceModeDataListener listener = listeners.get(tag);
            if (listener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
            } else {
                listener.onVoiceModeDataChange(data, force);
            }
        }
    }

    public static void updateVoiceModeSuccess(VoiceModeDataBean voiceModeData){
        if (listeners == null) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }
        Iterator<String> itr = listeners.keySet().iterator();
        while (itr.hasNext()) {
            String tag = itr.next();
            VoiceModeDataListener listener = listeners.get(tag);
            if (listener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
            } else {
                listener.updateVoiceModeSuccess(voiceModeData);
            }
        }
    }

    public static void handleImMessage(ImMessage imMessage, Context context) {
        if (imMessage == null) {
            LogUtil.e("imMessage is null!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(imMessage.getContent());
            VoiceModeDataBean voiceModeData = JSONUtil.fromJSON(jsonObject.getString("data"), VoiceModeDataBean.class);
            // Both watchId and soundMode must be present; a null bean or a missing field is logged
            // as bad data and nothing is stored.
            if (voiceModeData != null && voiceModeData.getWatchId() != null
                    && voiceModeData.getSoundMode() != null) {
                // Storage is keyed by the message's watch id, not the bean's, and the change is
                // broadcast with force false.
                VoiceModeController.saveHaveNetVoiceMode(context, imMessage.getWatchId(), true);
                VoiceModeController.saveVoiceModeData(context, voiceModeData, imMessage.getWatchId());
                notifyVoiceModeDataChange(voiceModeData, false);
            } else {
                LogUtil.w("data is error");
            }
        } catch (JSONException e) {
            LogUtil.e("handlerImData json error:" + e);
        }
    }
}
