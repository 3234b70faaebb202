/*
 * Forwards a watch id to the IVideoCallsService that Router resolves, which does the mode check
 * and starts the video call; if no such service is found, a warning is logged under TAG and the
 * method returns with nothing done.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.videochat.IVideoCallsService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * @description 视频通话模块的对外api
 */
public class VideoChatApi {

    private static final String TAG = "VideoChatApi";

    /**
     * 检查当前模式是否为定制模式，并尝试打开视频通话界面
     * @param context   上下文
     * @param watchId   手表id
     */
    public static void checkClassModeAndStartVideoCalls(Context context, String watchId) {
        try {
            Router.getService(IVideoCallsService.class).
                    checkClassModeAndStartVideoCalls(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkClassModeAndStartVideoCalls fail", e);
        }
    }
}
