/*
 * Voice message body extending ChatMessage. It carries the duration, the remote and local URLs, a
 * cloud key with its deadline, a group id, a last index, and the voice and audio types. time,
 * remoteUrl, key, localUrl and both types can be read back through getters.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * 语音消息体，time 为毫秒
 */
public class VoiceMessage extends ChatMessage {

    /**
     * Milliseconds here, while VoiceMsg.length counts seconds; the factor between them is 1000, so
     * a time of 3000 here is a length of 3 there.
     */
    private int time;
    private String remoteUrl;
    private String groupId;
    private int lastIndex;
    private String key;
    private long deadline;
    private int voiceType;
    private int audioType;
    private String localUrl;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

}
