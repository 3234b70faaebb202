/*
 * Routes voice-mode fetch and update requests to one VoiceModeHttpServiceProxy per service
 * instance, rejecting empty input before any request is made. Once the argument passes its guard,
 * each method returns the proxy's Observable unchanged.
 */
package com.brirevan.watch.service.viocemode;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.net.watch.http.voicemode.VoiceModeHttpServiceProxy;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;

import rx.Observable;

public class VoiceModeServiceImpl implements VoiceModeService {

    private Context context;

    private VoiceModeHttpServiceProxy voiceModeProxy;

    public VoiceModeServiceImpl(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // service or by its proxy.
        this.context = context.getApplicationContext();
        this.voiceModeProxy = new VoiceModeHttpServiceProxy(this.context);
    }

    @Override
    public Observable<Object> requestVoiceModeData(String watchId) {
        // An empty or null watch id never reaches the proxy. The caller gets the Observable that
        // Observable.empty() returns instead.
        if (TextUtils.isEmpty(watchId)) {
            return Observable.empty();
        }
        return this.voiceModeProxy.requestVoiceMode(watchId);
    }

    @Override
    public Observable<Object> updateVoiceMode(VoiceModeDataBean voiceModeDataBean) {
        // A null bean yields an Observable that completes without emitting, so subscribers see
        // neither an item nor an error.
        if (null == voiceModeDataBean) {
            return Observable.empty();
        }
        return this.voiceModeProxy.updateVoiceMode(voiceModeDataBean);
    }

}
