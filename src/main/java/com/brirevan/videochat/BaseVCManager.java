/*
 * Defines the contract each video-chat manager implements, plus two ways to get one from a type
 * code: 1 selects NetEaseVCManager and 2 selects AgoraVCManager. create builds the manager
 * directly, using the shared instance for type 1 and a new object for type 2. createByType loads
 * the class by name and calls its Context constructor. Unknown codes and caught reflection
 * failures are logged and yield null, so callers must check the result.
 */
package com.brirevan.videochat;

import android.content.Context;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.brirevan.videochat.channel.BaseChannelUtil;
import com.brirevan.videochat.video.BaseVideoUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class BaseVCManager {

    private static final String TAG =BaseVCManager.class.getSimpleName();

    
    /**
     * Fully qualified names used by createByType through reflection; they must stay in step with
     * the real class names.
     */
    private static final String AGORA_CLASS_NAME = "com.brirevan.videochat.AgoraVCManager";
    
    private static final String NETEASE_CLASS_NAME = "com.brirevan.videochat.NetEaseVCManager";

    
    /**
     * Same values as BaseType.NETEASE_TYPE and AGORA_TYPE, kept here as private copies.
     */
    private static final int TYPE_NETEASE = 0x01;

    private static final int TYPE_AGORA = 0x02;

    /**
     * 获取视频通讯管理类
     *
     * @param type 状态说明：
     *             <p>
     *             type = 1:获取网易视频通讯管理类;
     *             <p>
     *             type = 2:获取声网视频通讯管理类;
     */
    public static BaseVCManager create(int type) {
        // Stays null for any code other than 1 or 2.
        BaseVCManager manager = null;
        switch (type) {
            case TYPE_NETEASE:
                manager = NetEaseVCManager.getInstance();
                break;
            case TYPE_AGORA:
                manager = new AgoraVCManager();
                break;
            default:
                LogUtil.e(TAG, "unknown video chat type");
                break;
        }
        return manager;
    }

    /**
     * 获取视频通讯管理类
     *
     * @param context
     * @param type    状态说明：
     *                <p>
     *                type = 1:获取网易视频通讯管理类;
     *                <p>
     *                type = 2:获取声网视频通讯管理类;
     */
    public BaseVCManager createByType(Context context, int type) throws ClassNotFoundException {
        // This is an instance method, so a manager must already exist to use it.
        String className;

        switch (type) {
            case TYPE_NETEASE:
                className = NETEASE_CLASS_NAME;
                break;
            case TYPE_AGORA:
                className = AGORA_CLASS_NAME;
                break;
            default:
                LogUtil.e(TAG, "unknown video chat type");
                return null;
        }

        return loadVCManager(context, className);
    }

    private BaseVCManager loadVCManager(Context context, String className) throws ClassNotFoundException {
        // ClassNotFoundException is thrown to the caller, while the other reflection failures
        // below are caught.
        Class<?> clazz = Class.forName(className);

        try {
            // getConstructor finds only a public constructor whose single parameter is exactly
            // Context; without one, NoSuchMethodException leads to null.
            Constructor<?> con = clazz.getConstructor(Context.class);

            return (BaseVCManager) con.newInstance(context);
        } catch (java.lang.InstantiationException e) {
            LogUtil.e(TAG,"错误异常1");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG,"错误异常2");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // An exception thrown inside the constructor arrives wrapped here; it is logged and
            // null is returned.
            LogUtil.e(TAG,"此处接收被调用方法内部未被捕获的异常");
            e.getTargetException();
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG,"错误异常3");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取视频控制管理类
     */
    public abstract BaseVideoUtil getVideoUtil();

    /**
     * 获取频道控制管理类
     */
    public abstract BaseChannelUtil getChannelUtil();

    /**
     * 初始化
     *
     * @param context
     * @param roomName    房间名称
     * @param smallLayout 本地显示控件
     * @param bigLayout   远程显示控件
     * @param localUid    用户ID
     * @param token       根据AppID和用户ID生成的动态密钥，对频道密钥达到增强安全性的效果。
     */
    public abstract void initialize(Context context, String roomName, RelativeLayout smallLayout, RelativeLayout bigLayout,
                                    int localUid, String token,String logFilePath, int playbackVolume,int recordingVolume,String watchModel, BaseRtcCallBack callback);

    /**
     * After this call, events are no longer delivered to a listener.
     */
    public abstract void removeCallback();

    /**
     * Releases the renderers, the layouts and the engine.
     */
    public abstract void destroyInstance();

    public abstract void leaveChannel();
    
    /**
     * In AgoraVCManager, this swaps the renderer views bound to the two uids.
     */
    public abstract void switchRender(int uid, int remoteId);
}
