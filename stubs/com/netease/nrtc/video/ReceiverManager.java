/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.video;

import android.content.Context;
import android.util.LongSparseArray;

import com.netease.nrtc.sdk.common.EglContextWrapper;
import com.netease.nrtc.video.channel.VideoReceiver;
import com.netease.nrtc.video.channel.VideoReceiverImpl;
import com.netease.nrtc.video.engine.ReceiveStatistics;
import com.netease.nrtc.video.engine.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The remote video channels by channel id. VideoEngine adds and removes receivers under the write
 * lock and looks them up under the read lock.
 */
public final class ReceiverManager {

    public final Context context;
    public final VideoListener listener;
    public EglContextWrapper eglContext;
    public final List<VideoListener> observers = new CopyOnWriteArrayList<>();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final LongSparseArray<VideoReceiver> receivers = new LongSparseArray<>();
    public final AtomicInteger deviceOrientation = new AtomicInteger(0);
    public final AtomicBoolean autoRotate = new AtomicBoolean(false);

    public ReceiverManager(Context context, VideoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDeviceOrientation(int degrees) {
        deviceOrientation.set(degrees);
        lock.readLock().lock();
        try {
            for (int i = 0; i < receivers.size(); i++) {
                receivers.valueAt(i).setDeviceOrientation(degrees);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public void setAutoRotate(boolean enabled) {
        autoRotate.set(enabled);
        lock.readLock().lock();
        try {
            for (int i = 0; i < receivers.size(); i++) {
                receivers.valueAt(i).setAutoRotate(enabled);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public void refreshDecoders() {
        lock.readLock().lock();
        try {
            for (int i = 0; i < receivers.size(); i++) {
                VideoReceiver receiver = receivers.valueAt(i);
                if (receiver instanceof VideoReceiverImpl) {
                    ((VideoReceiverImpl) receiver).refreshDecoder();
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Null for an unknown channel.
     */
    public ReceiveStatistics getStatistics(long channelId) {
        lock.readLock().lock();
        try {
            VideoReceiver receiver = receivers.get(channelId);
            return receiver instanceof VideoReceiverImpl ? ((VideoReceiverImpl) receiver).getStatistics() : null;
        } finally {
            lock.readLock().unlock();
        }
    }
}
