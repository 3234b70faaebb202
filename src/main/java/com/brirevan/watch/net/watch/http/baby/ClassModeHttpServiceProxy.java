/*
 * Adds, deletes, updates and lists a watch's class-mode entries and fetches legal-holiday data,
 * with each method delegating to the same-named call on ClassModeHttpService.
 */
package com.brirevan.watch.net.watch.http.baby;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.dao.baby.ClassMode;

import java.util.List;

import rx.Observable;

/**
 * description : 课堂模式
 */

public class ClassModeHttpServiceProxy extends HttpServiceProxy {

    /**
     * Proxy over ClassModeHttpService, using the default base address through createService. Responses are
     * unwrapped by HttpRxJavaCallback.
     */
    public ClassModeHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Only add returns a typed ClassMode; update and delete yield untyped payloads.
     */
    public Observable<ClassMode> addClassMode(ClassMode classMode) {
        return httpClient.createService(ClassModeHttpService.class)
                .addClassMode(classMode)
                .map(new HttpRxJavaCallback());
    }

    /**
     * The idNumber fills the {watchId} segment of a DELETE on the same /classmode path that
     * getClassMode reads. Retrofit rejects a null value.
     */
    public Observable<Object> deleteClassMode(String idNumber) {
        return httpClient.createService(ClassModeHttpService.class)
                .deleteClassMode(idNumber)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Sends the whole ClassMode as a PUT body; the payload is untyped.
     */
    public Observable<Object> updateClassMode(ClassMode classMode) {
        return httpClient.createService(ClassModeHttpService.class)
                .updateClassMode(classMode)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Emits the whole list once as a single item, not one ClassMode at a time.
     */
    public Observable<List<ClassMode>> getClassMode(String watchId) {
        return httpClient.createService(ClassModeHttpService.class)
                .getClassMode(watchId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * Takes no arguments, so the holiday data is not scoped to a watch; the payload is untyped.
     */
    public Observable<Object> getClassModeLegalHoliday() {
        return httpClient.createService(ClassModeHttpService.class)
                .getClassModeLegalHoliday()
                .map(new HttpRxJavaCallback());
    }
}
