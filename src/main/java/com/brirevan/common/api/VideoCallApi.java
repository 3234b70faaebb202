/*
 * Static facade that forwards incoming video call events and call queries to whichever
 * IVideoCallService the Router resolves at call time. Each method looks the service up again on
 * every call and passes its arguments on unchanged. It catches only ComponentNotFoundException,
 * logs it at error level under the method's own name, and then returns with nothing done. The
 * class keeps no state of its own, so any registered callbacks or call status exist only in the
 * service.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.component.api.videocall.IVideoCallService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * @描述 视频通话的api
 */
public class VideoCallApi {

    /**
     * 视频人被动来电
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChatPassiveCalls(Context context, ImMessage imMessage) {
        // Only ComponentNotFoundException is caught here; any other exception from the lookup or
        // from the service method reaches the caller.
        try {
            Router.getService(IVideoCallService.class).dealVideoChatPassiveCalls(context, imMessage);
        } catch (ComponentNotFoundException e) {
            // The log tag is the method name, so a log line shows which forwarding call found no
            // service.
            LogUtil.e("dealVideoChatPassiveCalls", e);
        }
    }

    /**
     * 视频人被动来电响应
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChatPassiveCallsResponse(Context context, ImMessage imMessage) {
        try {
            Router.getService(IVideoCallService.class).dealVideoChatPassiveCallsResponse(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatPassiveCallsResponse", e);
        }
    }

    /**
     * 视频人被动来电预热
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChatCallsWarm(Context context, ImMessage imMessage) {
        try {
            // The message is handed over as is, and this class never reads or checks it; the same
            // holds for the hang-up, finish and interact handlers below.
            Router.getService(IVideoCallService.class).dealVideoChatCallsWarm(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatCallsWarm", e);
        }
    }

    /**
     * 视频人被动来电挂电话
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChatCallsHangUp(Context context, ImMessage imMessage) {
        try {
            Router.getService(IVideoCallService.class).dealVideoChatCallsHangUp(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatCallsHangUp", e);
        }
    }

    /**
     * 视频人被动来电取消
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChatFinish(Context context, ImMessage imMessage) {
        try {
            Router.getService(IVideoCallService.class).dealVideoChatFinish(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatFinish", e);
        }
    }

    /**
     * 视频通话完成后反馈
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChaInteract(Context context, ImMessage imMessage) {
        try {
            // The service method name is matched exactly, so renaming one side requires renaming
            // the other.
            Router.getService(IVideoCallService.class).dealVideoChaInteract(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChaInteract", e);
        }
    }

    /**
     * 判断是否在定时模式，不在则开始视频通话
     *
     * @param context
     * @param watchId
     */
    public static void checkClassModeAndStartVideoCalls(Context context, String watchId) {
        try {
            // The watchId goes through unchanged, and the mode check and the decision to start the
            // call happen inside the service.
            Router.getService(IVideoCallService.class).checkClassModeAndStartVideoCalls(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("checkClassModeAndStartVideoCalls", e);
        }
    }

    /**
     * 设置没有权限没得到应答回调
     *
     * @param context
     * @param hasUnAnswerCallbackNoPermission
     */
    public static void setHasUnAnswerCallbackNoPermission(Context context,
                                                          HasUnAnswerCallbackNoPermission hasUnAnswerCallbackNoPermission) {
        try {
            // This class keeps no reference to the callback, so when no service is found it is
            // dropped after the log line and never invoked.
            Router.getService(IVideoCallService.class).setHasUnAnswerCallbackNoPermission(context,
                    hasUnAnswerCallbackNoPermission);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("setHasUnAnswerCallbackNoPermission", e);
        }
    }

    /**
     * 设置没得到应答回调
     *
     * @param context
     * @param hasUnAnswerCallback
     */
    public static void setHasUnAnswerCallback(Context context,
                                              HasUnAnswerCallback hasUnAnswerCallback) {
        try {
            // Same handling as the no-permission variant: the callback is only stored if the
            // service lookup succeeds.
            Router.getService(IVideoCallService.class).setHasUnAnswerCallback(context,
                    hasUnAnswerCallback);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("setHasUnAnswerCallback", e);
        }
    }

    /**
     * 当前是否在通话中
     *
     * @return
     */
    public static boolean inVideoCall() {
        // Defaults to false, so when no video call service is present, callers are told that no
        // call is in progress.
        boolean result = false;
        try {
            result = Router.getService(IVideoCallService.class).inVideoCall();
        } catch (ComponentNotFoundException e) {
            LogUtil.e("inVideoCall", e);
        }
        // The result is the service's answer when the lookup succeeded, otherwise the false
        // default.
        return result;
    }
}
