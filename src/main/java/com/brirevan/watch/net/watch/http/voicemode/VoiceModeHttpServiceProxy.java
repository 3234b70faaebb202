/*
 * Turns the sound-mode calls into Observables of their Object payload. Each call builds a new
 * VoiceModeHttpService from the inherited httpClient and maps the result through
 * HttpRxJavaCallback.
 */
package com.brirevan.watch.net.watch.http.voicemode;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;

import rx.Observable;

/**
 * 静音模式
 */
public class VoiceModeHttpServiceProxy extends HttpServiceProxy {

    public VoiceModeHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> requestVoiceMode(String watchId) {
        return httpClient.createService(VoiceModeHttpService.class)
                .requestVoiceMode(watchId)
                .map(new HttpRxJavaCallback());
    }


    /**
     * No separate watch id is passed; the bean is sent as the PUT body as given.
     */
    public Observable<Object> updateVoiceMode(VoiceModeDataBean voiceModeDataBean){
        return httpClient.createService(VoiceModeHttpService.class)
                .updateVoiceMode(voiceModeDataBean)
                .map(new HttpRxJavaCallback());
    }
}
