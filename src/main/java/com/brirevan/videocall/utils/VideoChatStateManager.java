/*
 * Holds the current video call's identifiers and flags in one process-wide object reached through
 * getInstance. setParameters fills caller, callee, watch, type and channel in one call, while uid,
 * launched and joinedChannel have their own setters. Most accessors write a debug log on each
 * call; getUid, setUid and isLaunchedSilently do not.
 */
package com.brirevan.videocall.utils;

import com.brirevan.log.LogUtil;

public class VideoChatStateManager {
    private static final String TAG = VideoChatStateManager.class.getSimpleName();
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile VideoChatStateManager instance;
    private int uid;
    private String channelName = "";
    private boolean launched = false;
    /**
     * Public as well as settable through setJoinedChannel; a direct write to the field skips the
     * log line.
     */
    public boolean joinedChannel = false;
    private String callerId = "";
    private int vcType;
    /**
     * channelName and callerId start as "", while calleeId and watchId stay null until they are
     * set.
     */
    private String calleeId;
    private String watchId;
    
    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static VideoChatStateManager getInstance() {
        if (instance == null) {
            synchronized (VideoChatStateManager.class) {
                if (instance == null) {
                    instance = new VideoChatStateManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Overwrites five fields at once; uid, launched and joinedChannel keep their previous values.
     */
    public void setParameters(String callerId, String calleeId, String watchId, int vcType,
                               String mChannelName) {
        LogUtil.d(TAG, "setParameters() ---> callerId = " + callerId
                + " calleeId =" + calleeId
                + " watchId =" + watchId
                + " mVCType =" + vcType
                + " mChannelName= " + mChannelName);
        this.callerId = callerId;
        this.calleeId = calleeId;
        this.watchId = watchId;
        this.vcType = vcType;
        this.channelName = mChannelName;
    }
    
    public String getCallerId() {
        LogUtil.d(TAG, "getCallerId() ---> callerId = " + callerId);
        return callerId;
    }

    public void setCallerId(String callerId) {
        LogUtil.d(TAG, "setCallerId() ---> callerId = " + callerId);
        this.callerId = callerId;
    }

    public String getCalleeId() {
        LogUtil.d(TAG, "getCalleeId() ---> calleeId = " + calleeId);
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        LogUtil.d(TAG, "setCalleeId() ---> calleeId = " + calleeId);
        this.calleeId = calleeId;
    }

    public String getWatchId() {
        LogUtil.d(TAG, "getWatchId() ---> watchId = " + watchId);
        return watchId;
    }

    public void setWatchId(String watchId) {
        LogUtil.d(TAG, "setWatchId() ---> watchId = " + watchId);
        this.watchId = watchId;
    }

    public int getVcType() {
        LogUtil.d(TAG, "getmVCType() ---> mVCType = " + vcType);
        return vcType;
    }

    public void setVcType(int mVCType) {
        LogUtil.d(TAG, "setmVCType() ---> mVCType = " + mVCType);
        this.vcType = mVCType;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getChannelName() {
        LogUtil.d(TAG, "getmChannelName() ---> mChannelName = " + channelName);
        return channelName;
    }

    public void setChannelName(String mChannelName) {
        LogUtil.d(TAG, "setmChannelName() ---> mChannelName = " + mChannelName);
        this.channelName = mChannelName;
    }

    public boolean isLaunched() {
        LogUtil.d(TAG, "isLaunched() ---> isLaunched = " + launched);
        return launched;
    }
    
    /**
     * Same value as isLaunched but without logging, for frequent callers.
     */
    public boolean isLaunchedSilently() {
        return launched;
    }
    public void setLaunched(boolean launched) {
        this.launched = launched;
        LogUtil.d(TAG, "setIsLaunched() ---> isLaunched = " + this.launched);
    }
    
    public boolean isJoinedChannel() {
        LogUtil.d(TAG, "isJoinedChannel() ---> isJoinedChannel = " + joinedChannel);
        return joinedChannel;
    }
    
    public void setJoinedChannel(boolean joinedChannel) {
        this.joinedChannel = joinedChannel;
        LogUtil.d(TAG, "setJoinedChannel() ---> isJoinedChannel = " + this.joinedChannel);
    }


}
