/*
 * Exposes the timed-reminder endpoints as Observables of their payloads. Unlike the telinq,
 * voice-mode and chat proxies, it builds TimeReminderHttpService once in the constructor, and all
 * methods share that instance. Each method only forwards its argument and maps the HttpResponse
 * wrapper through HttpRxJavaCallback.
 */
package com.brirevan.watch.net.watch.http.timedreminder;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.List;

import rx.Observable;

public class TimeReminderHttpServiceProxy extends HttpServiceProxy {

    /**
     * Never reassigned after the constructor; every method shares it.
     */
    private final TimeReminderHttpService timeReminderService;

    public TimeReminderHttpServiceProxy(Context context){
        super(context);
        // httpClient comes from HttpServiceProxy. The service is built here so that it exists
        // before any method runs.
        timeReminderService = httpClient.createService(TimeReminderHttpService.class);
    }

    /**
     * 创建定时提醒
     */
    public Observable<String> createTimedReminder(TimedReminder timedReminder){
        // The whole TimedReminder is sent as the POST body; updateTimedReminder sends the same
        // object type with PUT.
        return timeReminderService
                .createTimedReminder(timedReminder)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 修改定时提醒
     */
    public Observable<String> updateTimedReminder(TimedReminder timedReminder){
        return timeReminderService
                .updateTimedReminder(timedReminder)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 获取定时提醒
     */
    public Observable<TimedReminder> getTimedReminder(String watchAlarmId){
        return timeReminderService
                .getTimedReminder(watchAlarmId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 删除定时提醒
     */
    public Observable<String> deleteTimedReminder(String timedReminderId){
        // Takes a reminder id, the same kind that getTimedReminder uses, because both hit one
        // path.
        return timeReminderService
                .deleteTimedReminder(timedReminderId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 根据手表ID查询所有该手表的定时提醒
     */
    public Observable<List<TimedReminder>> getWatchIdTimedReminder(String watchId){
        return timeReminderService
                .getWatchIdTimedReminder(watchId)
                .map(new HttpRxJavaCallback());

    }

    public Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(String watchId){
        return timeReminderService
                .getTimedReminderThemes(watchId)
                .map(new HttpRxJavaCallback());

    }
}
