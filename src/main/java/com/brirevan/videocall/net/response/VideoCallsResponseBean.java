/*
 * Models the answer to VideoCallsService.call: the channel to join with its uid and token, media
 * settings such as frame rate, bitrate, crop and quality, and the URL and uuid of the interaction
 * resource. The setters store values unchanged and the getters return them, so any range or
 * default comes from whoever fills the bean. Numeric fields read 0 and String fields read null
 * until set, and toString prints every field for logging.
 */
package com.brirevan.videocall.net.response;

public class VideoCallsResponseBean {
    private String channelName;
    /**
     * Being an int, a missing uid cannot be told apart from a uid of 0.
     */
    private int uid;
    private String token;
    private int providers;
    private int framerate;
    private int bitrate;
    private String crop;
    private int quality;
    private int qualityStrategy;
    /**
     * interactUrl and interactUuid are separate values with no link enforced here, so a bean can
     * carry one without the other.
     */
    private String interactUrl;
    private String interactUuid;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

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

    @Override
    public String toString() {
        // Numbers are printed bare and Strings in single quotes, e.g. uid=0 and crop='null' for an
        // empty bean.
        return "VideoCallsResponseBean{" +
                "channelName='" + channelName + '\'' +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                ", providers=" + providers +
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
