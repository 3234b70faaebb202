/*
 * Collects the slices of one voice message in a map sorted by index and joins them once all have
 * arrived. addVoiceSliceEntity and buildVoice lock the instance, so slices can be added on one
 * thread while another tries the join. A null result from buildVoice means a slice is still
 * missing and the join can be tried again later.
 */
package com.brirevan.im.core.common.voice;

import com.brirevan.im.core.common.voice.entity.VoiceSliceEntity;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 语音分片接收器：收集同一条语音（同一 groupId）的分片，按序号组装成完整语音。
 */
public class SliceReceiver {

    /** 发送者 */
    private final long imAccountId;
    private final long registId;

    /** index -> 分片 */
    private final Map<Integer, VoiceSliceEntity> slices = new TreeMap<>();

    /** 最后分片（isFin 为 2）携带的附加信息 */
    private String extra;

    public SliceReceiver(long imAccountId, long registId) {
        this.imAccountId = imAccountId;
        this.registId = registId;
    }

    /**
     * A slice received twice replaces the earlier copy.
     */
    public synchronized void addVoiceSliceEntity(VoiceSliceEntity entity) {
        slices.put(entity.getIndex(), entity);
        // Only the final slice, isFin 2, sets extra; a repeated final slice overwrites it.
        if (entity.getIsFin() == 2) {
            extra = entity.getExtra();
        }
    }

    /**
     * Joins the voice data of slices 1 to lastIndex in order.
     *
     * @return the whole voice, or null while a slice of that range is missing
     */
    public synchronized byte[] buildVoice(int lastIndex) {
        ByteArrayOutputStream voice = new ByteArrayOutputStream();
        // Counting starts at 1, so a slice with index 0 or above lastIndex is stored but never
        // joined; a lastIndex of 0 gives an empty array.
        for (int index = 1; index <= lastIndex; index++) {
            VoiceSliceEntity slice = slices.get(index);
            if (slice == null) {
                return null;
            }
            byte[] voc = slice.getVoc();
            if (voc != null) {
                voice.write(voc, 0, voc.length);
            }
        }
        return voice.toByteArray();
    }

    public synchronized String getExtra() {
        return extra;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public long getRegistId() {
        return registId;
    }
}
