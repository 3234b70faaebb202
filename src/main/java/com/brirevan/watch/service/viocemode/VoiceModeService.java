/*
 * Declares the two watch voice-mode calls, one fetching by watch id and one updating from a bean,
 * each returned as an Observable.
 */
package com.brirevan.watch.service.viocemode;

import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;

import rx.Observable;

public interface VoiceModeService {

    /**
     * 从服务端请求语音模式的数据
     */
    Observable<Object> requestVoiceModeData(String watchId);


    /**
     * 更新当前手表的语音模式
     */
    Observable<Object> updateVoiceMode(VoiceModeDataBean voiceModeDataBean);
}
