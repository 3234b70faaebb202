/*
 * Holds one slice of a voice message, with no logic beyond getters and setters. SliceReceiver
 * files slices by index, joins their voc bytes in index order, and reads extra from the slice
 * whose isFin is 2. The location fields have setters only, so through this class they can be
 * written but not read back; toString prints through TLVObjectUtil.describe.
 */
package com.brirevan.im.core.common.voice.entity;

import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.request.Entity;
import com.brirevan.im.core.common.request.TLVObjectUtil;

/**
 * 一个语音分片（TLV 编码后作为消息内容发送，msgType 50）。同一条语音的分片共用 groupId，
 * index 从 1 起递增；isFin 为 2 的是最后一个分片，它带 extra 和发送位置（高德 gd、百度 bd、谷歌 gg 坐标之一）。
 */
public class VoiceSliceEntity extends Entity {

    /**
     * The audio bytes of this slice; buildVoice skips a slice whose voc is null.
     */
    @TagValue(62)
    private byte[] voc;

    @TagValue(63)
    private int vocTime;

    /**
     * Position in the voice, counted from 1; a repeated index replaces the earlier slice in
     * SliceReceiver.
     */
    @TagValue(64)
    private int index;

    @TagValue(65)
    private String groupId;

    @TagValue(66)
    private String extra;

    /**
     * SliceReceiver only tests this for the value 2.
     */
    @TagValue(67)
    private int isFin;

    /**
     * Tags 68 to 73 match the same two location groups in VoiceDescEntity.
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

    /**
     * A third location group, tags 74 to 76, which VoiceDescEntity does not carry.
     */
    @TagValue(74)
    private String ggLatitude;

    @TagValue(75)
    private String ggLongitude;

    @TagValue(76)
    private int ggRadius;

    public byte[] getVoc() {
        return voc;
    }

    public void setVoc(byte[] voc) {
        this.voc = voc;
    }

    public int getVocTime() {
        return vocTime;
    }

    public void setVocTime(int vocTime) {
        this.vocTime = vocTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIsFin() {
        return isFin;
    }

    public void setIsFin(int isFin) {
        this.isFin = isFin;
    }

    public void setGdLatitude(String gdLatitude) {
        this.gdLatitude = gdLatitude;
    }

    public void setGdLongitude(String gdLongitude) {
        this.gdLongitude = gdLongitude;
    }

    public void setGdRadius(int gdRadius) {
        this.gdRadius = gdRadius;
    }

    public void setBdLatiude(String bdLatitude) {
        this.bdLatitude = bdLatitude;
    }

    public void setBdLongitude(String bdLongitude) {
        this.bdLongitude = bdLongitude;
    }

    public void setBdRadius(int bdRadius) {
        this.bdRadius = bdRadius;
    }

    public void setGgLatitude(String ggLatitude) {
        this.ggLatitude = ggLatitude;
    }

    public void setGgLongitude(String ggLongitude) {
        this.ggLongitude = ggLongitude;
    }

    public void setGgRadius(int ggRadius) {
        this.ggRadius = ggRadius;
    }

    @Override
    public String toString() {
        return TLVObjectUtil.describe(this);
    }
}
