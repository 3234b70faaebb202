/*
 * Retrofit interface for timed reminders under /watchalarm. Single reminders are written as a
 * TimedReminder body or addressed by id, and per-watch lookups take the watch id; writes answer
 * with a String payload.
 */
package com.brirevan.watch.net.watch.http.timedreminder;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface TimeReminderHttpService {

    /**
     * Create and update share this path and body type; only POST versus PUT tells them apart.
     */
    @POST("/watchalarm")
    Observable<HttpResponse<String>> createTimedReminder(@Body TimedReminder timedReminder);

    @PUT("/watchalarm")
    Observable<HttpResponse<String>> updateTimedReminder(@Body TimedReminder timedReminder);

    @GET("/watchalarm/id/{watchAlarmId}")
    Observable<HttpResponse<TimedReminder>> getTimedReminder(@Path("watchAlarmId") String watchAlarmId);

    /**
     * Same path as getTimedReminder; only the DELETE verb differs.
     */
    @DELETE("/watchalarm/id/{timedReminderId}")
    Observable<HttpResponse<String>> deleteTimedReminder(@Path("timedReminderId") String timedReminderId);

    @GET("/watchalarm/watchid/{watchId}")
    Observable<HttpResponse<List<TimedReminder>>> getWatchIdTimedReminder(@Path("watchId") String watchId);

    @GET("/watchalarm/getthemes/{watchId}")
    Observable<HttpResponse<List<NetTimedReminderThemes>>> getTimedReminderThemes(@Path("watchId") String watchId);

}
