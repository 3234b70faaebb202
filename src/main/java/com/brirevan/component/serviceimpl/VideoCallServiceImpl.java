/*
 * Routes video-call IM messages and callback registrations to the VideoCallsServiceImpl singleton,
 * which is fetched with the context on every call. Call state is read from VideoChatStateManager
 * instead. Only the passive-call, hang-up and class-mode handlers pass the context on; the other
 * handlers pass only the message. inVideoCall needs no context because the state manager's
 * getInstance takes none.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.component.api.videocall.IVideoCallService;
import com.brirevan.videocall.service.impl.VideoCallsServiceImpl;
import com.brirevan.videocall.utils.VideoChatStateManager;

public class VideoCallServiceImpl implements IVideoCallService {
    @Override
    public void dealVideoChatPassiveCalls(Context context, ImMessage message) {
        // The context is used twice: once to get the singleton and once as an argument for
        // handling the incoming passive call.
        VideoCallsServiceImpl.getInstance(context).dealVideoChatPassiveCalls(context, message);
    }

    @Override
    public void dealVideoChatPassiveCallsResponse(Context context, ImMessage message) {
        VideoCallsServiceImpl.getInstance(context).dealVideoChatPassiveCallsResponse(message);
    }

    @Override
    public void dealVideoChatCallsWarm(Context context, ImMessage message) {
        VideoCallsServiceImpl.getInstance(context).dealVideoChatCallsWarm(message);
    }

    @Override
    public void dealVideoChatCallsHangUp(Context context, ImMessage message) {
        VideoCallsServiceImpl.getInstance(context).dealVideoChatCallsHangUp(context, message);
    }

    @Override
    public void dealVideoChatFinish(Context context, ImMessage message) {
        VideoCallsServiceImpl.getInstance(context).dealVideoChatFinish(message);
    }

    @Override
    public void dealVideoChaInteract(Context context, ImMessage message) {
        VideoCallsServiceImpl.getInstance(context).dealVideoChaInteract(message);
    }

    @Override
    public void checkClassModeAndStartVideoCalls(Context context, String watchId) {
        // The watch id chooses whose class mode is checked before a call starts.
        VideoCallsServiceImpl.getInstance(context).checkClassModeAndStartVideoCalls(context, watchId);
    }

    @Override
    public void setHasUnAnswerCallbackNoPermission(Context context, HasUnAnswerCallbackNoPermission callback) {
        // The callback is handed to the shared singleton, so it stays with that object after this
        // method returns.
        VideoCallsServiceImpl.getInstance(context).setHasUnAnswerCallbackNoPermission(callback);
    }

    @Override
    public void setHasUnAnswerCallback(Context context, HasUnAnswerCallback callback) {
        VideoCallsServiceImpl.getInstance(context).setHasUnAnswerCallback(callback);
    }

    @Override
    public boolean inVideoCall() {
        // Reads the launched flag from the state manager singleton, not from the calls service, so
        // it answers without a context.
        return VideoChatStateManager.getInstance().isLaunched();
    }

}
