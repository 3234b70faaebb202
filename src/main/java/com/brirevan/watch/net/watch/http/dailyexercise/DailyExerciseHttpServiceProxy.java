/*
 * Wraps DailyExerciseHttpService so callers receive bare payloads. Each method asks the inherited
 * httpClient for a Retrofit service bound to a host from DomainManager, builds one request and
 * maps the HttpResponse through HttpRxJavaCallback to its typed body. The request is issued only
 * when the returned Observable is subscribed. No scheduler is set here, so threading is left to
 * the caller. Every call uses the sport host except the step award rules, which use the integral
 * host.
 */
package com.brirevan.watch.net.watch.http.dailyexercise;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;

import java.util.List;

import rx.Observable;

public class DailyExerciseHttpServiceProxy extends HttpServiceProxy {

    public DailyExerciseHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * The service is requested from httpClient on every call, and watchId becomes the last path
     * segment.
     */
    public Observable<NetExerciseDatas> getDailyExercise(String watchId){
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getDailyExercise(watchId).map(new HttpRxJavaCallback<NetExerciseDatas>());
    }

    public Observable<NetExerciseDatas> getDailyExerciseAuto(String watchId, int type) {
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getDailyExerciseAuto(watchId, type).map(new HttpRxJavaCallback<NetExerciseDatas>());
    }

    public Observable<String> updateExerciseTarget(DailyExerciseTarget exerciseTarget){
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .updateExerciseTarget(exerciseTarget).map(new HttpRxJavaCallback<String>());
    }

    /**
     * Uses getIntegralAddr instead of getSportAddr, so this endpoint resolves against a different
     * host even though it is declared in the same Retrofit interface.
     */
    public Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral(){
        return httpClient.createService(DomainManager.getIntegralAddr(), DailyExerciseHttpService.class)
                .getExerciseStepAwardIntegral().map(new HttpRxJavaCallback<List<SportAwardIntegralEntity>>());
    }

    public Observable<String> sportThumbUp(SportThumbUp sportThumbUp){
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .sportThumbUp( sportThumbUp).map(new HttpRxJavaCallback<String>());
    }

    public Observable<SportThumbUpInfo> getSportThumbupInfo(String watchId){
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getSportThumbupInfo(watchId).map(new HttpRxJavaCallback<SportThumbUpInfo>());
    }

}
