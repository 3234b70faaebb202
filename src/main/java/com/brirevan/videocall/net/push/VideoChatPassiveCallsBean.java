/*
 * An incoming-call invitation for the callee. It holds the channel, uid and token used to join,
 * the provider type, the caller's id and network status, video settings (frame rate, bitrate,
 * crop, quality, quality strategy) and the interaction URL and UUID. These fields line up with the
 * keys in VideoCallsConstans.IntentExtraType. There is no validation: int fields default to 0 and
 * String fields to null.
 */
package com.brirevan.videocall.net.push;

/**
 * 语音视频通话请求消息（发给被呼叫端）
 */
public class VideoChatPassiveCallsBean{

    /**
     * 声网平台频道
     */
    private String channelName;
    /**
     * 声网平台中的用户标识
     */
    private int uid;
    /**
     * 服务提供商提供的token
     */
    private String token;

    /**
     * 当前服务提供商的类型
     */
    private int providers;

    /**
     * 主叫端手表id
     */
    private String callerId;

    /**
     * 主叫端手表网络状态
     */
    private int callerNetStatus;

    /**
     * 帧率
     */
    private int framerate;

    /**
     * 码率
     */
    private int bitrate;

    /**
     * 图片
     */
    private String crop;

    /**
     * 清晰度档次
     */
    private int quality;

    /**
     * 画质策略
     */
    private int qualityStrategy;
    /**
     * 摄像头互动消息Url
     */
    private String interactUrl;

    /**
     * 摄像头互动消息url解析用的uuid
     */
    private String interactUuid;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The uid is held as an int, so it is limited to the signed 32-bit range.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getProviders() {
        return providers;
    }

    public void setProviders(int providers) {
        this.providers = providers;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    /**
     * An unset status reads 0, which is networkNone in VideoCallsNetworkType.
     */
    public int getCallerNetStatus() {
        return callerNetStatus;
    }

    public void setCallerNetStatus(int callerNetStatus) {
        this.callerNetStatus = callerNetStatus;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * An unset strategy reads 0, which is qualityStrategyBalanced, so a missing value behaves like
     * balanced.
     */
    public int getQualityStrategy() {
        return qualityStrategy;
    }

    public void setQualityStrategy(int qualityStrategy) {
        this.qualityStrategy = qualityStrategy;
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public void setInteractUrl(String interactUrl) {
        this.interactUrl = interactUrl;
    }

    public String getInteractUuid() {
        return interactUuid;
    }

    public void setInteractUuid(String interactUuid) {
        this.interactUuid = interactUuid;
    }

    /**
     * Prints every field, including the token and the interaction data, in declaration order.
     */
    @Override
    public String toString() {
        return "VideoChatPassiveCallsBean{" +
                "channelName='" + channelName + '\'' +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                ", providers=" + providers +
                ", callerId='" + callerId + '\'' +
                ", callerNetStatus=" + callerNetStatus +
                ", framerate=" + framerate +
                ", bitrate=" + bitrate +
                ", crop='" + crop + '\'' +
                ", quality=" + quality +
                ", qualityStrategy=" + qualityStrategy +
                ", interactUrl='" + interactUrl + '\'' +
                ", interactUuid='" + interactUuid + '\'' +
                '}';
    }
}
