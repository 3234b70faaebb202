/*
 * Video call entry points for the rest of the app: one method checks a mode before starting calls
 * to a watch, one returns a boolean about the current call state, six handle ImMessage push
 * messages by kind, and two register the unanswered callbacks. Each message handler takes a
 * Context together with the message.
 */
package com.brirevan.component.api.videocall;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;

public interface IVideoCallService {

    void checkClassModeAndStartVideoCalls(Context context, final String watchId);

    boolean inVideoCall();

    void dealVideoChaInteract(Context context, ImMessage msg);

    void dealVideoChatCallsWarm(Context context, ImMessage msg);

    void dealVideoChatCallsHangUp(Context context, ImMessage msg);

    void dealVideoChatFinish(Context context, ImMessage msg);

    void dealVideoChatPassiveCalls(Context context, ImMessage msg);

    void dealVideoChatPassiveCallsResponse(Context context, ImMessage msg);

    void setHasUnAnswerCallback(Context context, HasUnAnswerCallback callback);

    void setHasUnAnswerCallbackNoPermission(Context context, HasUnAnswerCallbackNoPermission callback);
}
