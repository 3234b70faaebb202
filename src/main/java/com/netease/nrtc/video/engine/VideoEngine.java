/*
 * Sits in front of one VideoCapturer for the local stream and a ReceiverManager that holds remote
 * VideoReceivers keyed by channel id. Every public method other than the constructor and
 * isInitialized first checks the initialized flag. While it is false they only log, and they
 * return defaults: nothing, false, null, or a fixed capability. Channel ids equal to
 * localChannelId go to the capturer, and other ids are looked up in the manager's receiver map.
 * That lookup happens under the manager's write lock when the map is changed, and under its read
 * lock when calls are only forwarded to a receiver.
 */
package com.netease.nrtc.video.engine;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.signalling.DataCallback;
import com.netease.nrtc.video.ReceiverManager;
import com.netease.nrtc.video.channel.VideoCapturer;
import com.netease.nrtc.video.channel.VideoCapturerFactory;
import com.netease.nrtc.video.channel.VideoReceiver;
import com.netease.nrtc.video.channel.VideoReceiverImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoEngine {
    public VideoCapturer videoCapturer = null;
    public ReceiverManager channelManager = null;

    /**
     * Compared against each incoming channel id to tell the local stream from a remote one. It is
     * 0 until assigned.
     */
    public long localChannelId;
    /**
     * Starts false, and nothing in this class sets it to true. Until some other code does, every
     * operation is skipped.
     */
    public AtomicBoolean initialized =new AtomicBoolean(false);

    /**
     * The capturer and the manager are built here, but the engine is not marked as initialized.
     */
    public VideoEngine(Context context, DataCallback callback, VideoListener listener) {
        this.videoCapturer = VideoCapturerFactory.create(context, callback, listener);
        this.channelManager = new ReceiverManager(context, listener);
        Trace.info("VideoEngine", "video engine create");
    }

    public final boolean isInitialized() {
        // The message is logged on every call while the engine is uninitialized.
        if (!initialized.get()) {
            Trace.info("VideoEngine", "vie engine not initialized");
            return false;
        } else {
            return true;
        }
    }

    public final void createChannel(long channelId, int leaseVersion) {
        Trace.info("VideoEngine", "create channel :" + channelId + ",ver " + leaseVersion);
        if (!isInitialized()) {
            return;
        }
        ReceiverManager manager = this.channelManager;
        try {
            // The lock is taken inside the try, and the finally always releases it.
            manager.lock.writeLock().lock();
            // A duplicate id keeps the existing receiver and only logs a warning. A new receiver
            // shares the manager's context, EGL context, observers and listener.
            if (manager.receivers.get(channelId) == null) {
                VideoReceiver receiver = new VideoReceiverImpl(manager.context, manager.eglContext, manager.observers, manager.listener, channelId, leaseVersion);
                manager.receivers.put(channelId, receiver);
                // The new receiver copies the manager's current orientation and auto-rotate
                // values, so channels created later match settings made earlier.
                receiver.setDeviceOrientation(manager.deviceOrientation.get());
                receiver.setAutoRotate(manager.autoRotate.get());
            } else {
                Trace.warn("ReceiverManager", "receiver already exist: " + channelId);
            }
        } finally {
            manager.lock.writeLock().unlock();
        }
    }

    public final void destroyChannel(long channelId) {
        Trace.info("VideoEngine", "destroy channel :" + channelId);
        if (!isInitialized()) {
            return;
        }
        ReceiverManager manager = this.channelManager;
        try {
            manager.lock.writeLock().lock();
            VideoReceiver receiver = manager.receivers.get(channelId);
            if (receiver != null) {
                // The receiver is released before its entry is removed. The delete still runs when
                // no receiver was found.
                receiver.release();
            }
            manager.receivers.delete(channelId);
        } finally {
            manager.lock.writeLock().unlock();
        }
    }

    public final void setFixedCropRatio(int ratio) {
        Trace.info("VideoEngine", "set fixed crop ratio :"+ratio);
        if (!isInitialized()) {
            return;
        }
        this.videoCapturer.setFixedCropRatio(ratio);
    }

    public final void forceKeyFrame() {
        Trace.debug("VideoEngine", "force key frame ");
        if (!isInitialized()) {
            return;
        }
        this.videoCapturer.forceKeyFrame();
    }

    public final void setVideoCodecInfo(long channelId, int videoCodecType, boolean enable16Video) {
        Trace.info("VideoEngine", "set video codec info: channel " + channelId + ",format " + videoCodecType + ",highProfile " + enable16Video + ",skipFrame false");
        if (!isInitialized()) {
            return;
        }
        // The local channel receives both the codec type and the 16 flag. A remote receiver only
        // gets the codec type, and enable16Video is ignored.
        if (channelId == this.localChannelId) {
            this.videoCapturer.setCodecInfo(videoCodecType, enable16Video);
        } else {
            ReceiverManager manager = this.channelManager;
            try {
                manager.lock.readLock().lock();
                // Unknown remote ids are ignored without any log message.
                VideoReceiver receiver = manager.receivers.get(channelId);
                if (receiver != null) {
                    receiver.setCodecFormat(videoCodecType);
                }
            } finally {
                manager.lock.readLock().unlock();
            }
        }

    }

    public final void setProtocolVersion(long channelId, int version) {
        Trace.info("VideoEngine", "set protocol version: channel "+channelId + ",version "+version);
        if (!isInitialized()) {
            return;
        }
        if (channelId == this.localChannelId) {
            this.videoCapturer.setProtocolVersion(version);
        } else {
            ReceiverManager manager = this.channelManager;
            try {
                manager.lock.readLock().lock();
                VideoReceiver receiver = manager.receivers.get(channelId);
                if (receiver != null) {
                    receiver.setProtocolVersion(version);
                }
            } finally {
                manager.lock.readLock().unlock();
            }
        }

    }

    public final void startRendering(long channelId) {
        Trace.info("VideoEngine", "start rending:  " + channelId);
        if (!isInitialized()) {
            return;
        }
        // Channel id 0 is also treated as local here and in stopRendering, unlike the codec and
        // protocol calls.
        if (channelId == this.localChannelId || channelId == 0) {
            this.videoCapturer.setRendering(true);
        } else {
            ReceiverManager manager = this.channelManager;
            try {
                manager.lock.readLock().lock();
                VideoReceiver receiver = manager.receivers.get(channelId);
                if (receiver != null) {
                    receiver.setRendering(true);
                }
            } finally {
                manager.lock.readLock().unlock();
            }
        }

    }

    public final void stopRendering(long channelId) {
        Trace.info("VideoEngine", "stop rending:  " + channelId);
        if (!isInitialized()) {
            return;
        }
        if (channelId == this.localChannelId || channelId == 0) {
            this.videoCapturer.setRendering(false);
        } else {
            ReceiverManager manager = this.channelManager;
            try {
                manager.lock.readLock().lock();
                VideoReceiver receiver = manager.receivers.get(channelId);
                if (receiver != null) {
                    receiver.setRendering(false);
                }
            } finally {
                manager.lock.readLock().unlock();
            }
        }

    }

    public final void startSending() {
        Trace.info("VideoEngine", "start sending");
        if (!isInitialized()) {
            return;
        }
        // Sending is controlled only on the capturer, with no channel id involved.
        this.videoCapturer.setSending(true);
    }

    public final void stopSending() {
        Trace.info("VideoEngine", "stop sending");
        if (!isInitialized()) {
            return;
        }
        this.videoCapturer.setSending(false);
    }

    public final boolean isSending() {
        Trace.debug("VideoEngine", "sending?");
        if (!isInitialized()) {
            return false;
        }
        return this.videoCapturer.isSending();
    }

    public final void startReceiving(long channelId) {
        Trace.info("VideoEngine", "start receiving: " + channelId);
        if (!isInitialized()) {
            return;
        }
        // Receiving applies only to entries in the receiver map. Passing the local id just finds
        // no receiver and does nothing.
        ReceiverManager manager = this.channelManager;
        try {
            manager.lock.readLock().lock();
            VideoReceiver receiver = manager.receivers.get(channelId);
            if (receiver != null) {
                receiver.setReceiving(true);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    public final void stopReceiving(long channelId) {
        Trace.info("VideoEngine", "stop receiving: " + channelId);
        if (!isInitialized()) {
            return;
        }
        ReceiverManager manager = this.channelManager;
        try {
            manager.lock.readLock().lock();
            VideoReceiver receiver = manager.receivers.get(channelId);
            if (receiver != null) {
                receiver.setReceiving(false);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    public final void setDeviceOrientation(int degrees) {
        Trace.info("VideoEngine", "set device orientation:" + degrees);
        if (!isInitialized()) {
            return;
        }
        // Orientation goes to the capturer and to the manager, which passes it to existing
        // receivers and keeps it for channels created later.
        this.videoCapturer.setDeviceOrientation(degrees);
        this.channelManager.setDeviceOrientation(degrees);
    }

    public final void setVideoAutoRotate(boolean enabled) {
        Trace.info("VideoEngine", "set video auto rotate:" + enabled);
        if (!isInitialized()) {
            return;
        }
        this.channelManager.setAutoRotate(enabled);
    }

    public final void refreshVideoCodec(boolean isHardWare) {
        Trace.info("VideoEngine", "refresh video codec:" + isHardWare);
        if (!isInitialized()) {
            return;
        }
        // true refreshes the capturer's encoder, and false refreshes the decoders held by the
        // manager.
        if (isHardWare) {
            this.videoCapturer.refreshEncoder();
        } else {
            this.channelManager.refreshDecoders();
        }
    }

    public final VideoCapability getRequestedCapability() {
        Trace.info("VideoEngine", "requested capability");
        if (!isInitialized()) {
            // Before initialization this returns a fixed capability of 352, 288, 15 instead of
            // asking the capturer. getRealCapability does the same.
            return new VideoCapability(352, 288, 15);
        }
        return this.videoCapturer.getRequestedCapability();
    }

    public final VideoCapability getRealCapability() {
        Trace.debug("VideoEngine", "real capability");
        if (!isInitialized()) {
            return new VideoCapability(352, 288, 15);
        }
        return this.videoCapturer.getRealCapability();
    }

    public final void setVideoProfile(int width, int height, int fps) {
        Trace.info("VideoEngine", "set video profile: " + width + "x" + height +"@"+fps);
        if (!isInitialized()) {
            return;
        }
        // The width, height and fps are passed to the capturer unchanged.
        this.videoCapturer.setVideoProfile(width, height, fps);
    }

    public final boolean isCapturing() {
        Trace.info("VideoEngine", "is capturing?");
        if (!isInitialized()) {
            return false;
        }
        return this.videoCapturer.isCapturing();
    }

    public final ReceiveStatistics getReceiveStatistics(long channelId) {
        Trace.debug("VideoEngine", "get receive channel statistics:" + channelId);
        if (!isInitialized()) {
            return null;
        }
        // Statistics come from the manager for the given channel id. Before initialization the
        // result is null.
        return this.channelManager.getStatistics(channelId);
    }
}
