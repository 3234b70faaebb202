/*
 * Holds the description of one voice message as getter and setter pairs with no logic. Each field
 * carries a @TagValue number; tags 63, 65, 66 and 68 to 73 are the numbers VoiceSliceEntity gives
 * its fields of the same names, so the two types agree on them, while 77 to 80 appear only here.
 * groupId and lastIndex are what a receiver needs to find the slices of this voice and join them,
 * and extra matches what the final slice carries.
 */
package com.brirevan.im.core.common.voice.entity;

import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.request.Entity;
import com.brirevan.im.core.common.request.TLVObjectUtil;

/**
 * 语音描述消息（msgType 2）：语音的时长、存储地址、分片组 id 和最后分片序号、资源 key 和有效期，
 * 附加信息 extra 和发送位置。以 TLV 编码发送，在本地以 JSON 保存。
 */
public class VoiceDescEntity extends Entity {

    @TagValue(63)
    private int vocTime;

    @TagValue(77)
    private String storeAddr;

    /**
     * The group id the slices share; SliceReceiverManager keys their receiver on it.
     */
    @TagValue(65)
    private String groupId;

    /**
     * Index of the last slice; slices are numbered from 1, so this is also how many slices
     * buildVoice expects to join.
     */
    @TagValue(78)
    private int lastIndex;

    @TagValue(79)
    private String resoureKey;

    @TagValue(80)
    private long deadline;

    @TagValue(66)
    private String extra;

    /**
     * Location fields come in groups of latitude and longitude as strings plus an integer radius.
     */
    @TagValue(68)
    private String gdLatitude;

    @TagValue(69)
    private String gdLongitude;

    @TagValue(70)
    private int gdRadius;

    @TagValue(71)
    private String bdLatitude;

    @TagValue(72)
    private String bdLongitude;

    @TagValue(73)
    private int bdRadius;

    public int getVocTime() {
        return vocTime;
    }

    public void setVocTime(int vocTime) {
        this.vocTime = vocTime;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public void setStoreAddr(String storeAddr) {
        this.storeAddr = storeAddr;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public String getResoureKey() {
        return resoureKey;
    }

    public void setResoureKey(String resoureKey) {
        this.resoureKey = resoureKey;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getGdLatitude() {
        return gdLatitude;
    }

    public void setGdLatitude(String gdLatitude) {
        this.gdLatitude = gdLatitude;
    }

    public String getGdLongitude() {
        return gdLongitude;
    }

    public void setGdLongitude(String gdLongitude) {
        this.gdLongitude = gdLongitude;
    }

    public int getGdRadius() {
        return gdRadius;
    }

    public void setGdRadius(int gdRadius) {
        this.gdRadius = gdRadius;
    }

    public String getBdLatitude() {
        return bdLatitude;
    }

    public void setBdLatitude(String bdLatitude) {
        this.bdLatitude = bdLatitude;
    }

    public String getBdLongitude() {
        return bdLongitude;
    }

    public void setBdLongitude(String bdLongitude) {
        this.bdLongitude = bdLongitude;
    }

    public int getBdRadius() {
        return bdRadius;
    }

    public void setBdRadius(int bdRadius) {
        this.bdRadius = bdRadius;
    }

    @Override
    public String toString() {
        return TLVObjectUtil.describe(this);
    }
}
