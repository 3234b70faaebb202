/*
 * Contract for receiving voice mode data changes, with a force flag, and confirmed voice mode
 * updates.
 */
package com.brirevan.watch.view.watchsetting.listener;

import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;

/**
 * 功率模式数据变更监听器
 */
public interface VoiceModeDataListener {

    void onVoiceModeDataChange(VoiceModeDataBean data, boolean force);

    void updateVoiceModeSuccess(VoiceModeDataBean data);
}
