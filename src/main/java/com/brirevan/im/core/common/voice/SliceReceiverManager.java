/*
 * Keeps one SliceReceiver per voice group id in a concurrent map, so lookups from several threads
 * need no lock; a null id returns null without reaching the map, which does not accept null keys.
 */
package com.brirevan.im.core.common.voice;

import com.brirevan.im.core.common.manager.Manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 语音分片接收器管理：按分片组 id（groupId）保存接收器。
 */
public class SliceReceiverManager extends Manager {

    private final Map<String, SliceReceiver> receivers = new ConcurrentHashMap<>();

    public SliceReceiver getSliceReceiver(String groupId) {
        return groupId == null ? null : receivers.get(groupId);
    }

    public void putSliceReceiver(String groupId, SliceReceiver sliceReceiver) {
        receivers.put(groupId, sliceReceiver);
    }
}
