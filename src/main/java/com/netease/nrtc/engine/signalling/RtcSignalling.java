/*
 * Carries small JSON control commands (key-frame requests, mute, camera, mode and full-status
 * sync) between peers and applies the received ones to per-user state. Outgoing messages go
 * through transmit, which hands the encoded text to the listener's onSend and, when a timeout is
 * set, schedules a TimeoutTask on the timer that resends until the retry count runs out or every
 * target has acknowledged. Incoming text enters through send, is decoded on the single executor
 * thread, acknowledged by echoing its serial, and compared against the stored SyncState, so the
 * listener hears only first-seen or changed values carried by a newer serial. start must come
 * first, since it queues the task that creates the timer, and shutdown queues the matching cleanup
 * before stopping the executor.
 */
package com.netease.nrtc.engine.signalling;

import com.netease.nrtc.base.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class RtcSignalling {

    /**
     * Read and written only inside the synchronized methods; true from start until shutdown.
     */
    private boolean running = false;
    private long lastSerial = 0;
    /**
     * Constructor.
     * @param listener listener to an object which receives these calls.
     */
    public RtcSignalling(final SignallingListener listener) {
        this.listener = listener;
        // Message handling, retries and state changes from this class are queued onto this one
        // named thread, so they run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "nrtc_signalling");
            }
        });
    }

    /**
     * Each command holds its wire tag, its retry interval in milliseconds, its retry count,
     * whether it is broadcast and whether it carries state. A message with timeout 0, as for the
     * key-frame and ACK entries here, is sent once by transmit with no resend scheduled.
     */
    public enum CommandType {
        REQ_VIDEO_KEY_FRAME(1, 0, 0, false, false),
        SYNC_AUDIO_MUTE(2, 300, 5, true, true),
        SYNC_VIDEO_CAMERA(3, 300, 10, true, true),
        SYNC_MODE(4, 300, 10, true, true),
        SYNC_ALL_STATUS(10, 300, 10, false, true),
        ACK(100, 0, 0, false, false);

        public int mTag;
        public int mTimeout;
        public int mRetry;
        public boolean mBroadcast;
        public boolean mStateful;

        CommandType(int tag, int timeout, int retry, boolean broadcast, boolean stateful) {
            this.mTag = tag;
            this.mTimeout = timeout;
            this.mRetry = retry;
            this.mBroadcast = broadcast;
            this.mStateful = stateful;
        }
    }

    /**
     * onSend receives already-encoded JSON; remote is 0 for a broadcast and otherwise the single
     * target uid.
     */
    public interface SignallingListener {

        void onSend(String data, long remote);

        void onMuteChanged(long remote, boolean muted);

        void onCameraChanged(long remote, boolean on);

        void onModeChanged(long remote, int mode);

        void onKeyFrameRequested(long remote);
    }

    /**
     * One outgoing or decoded message. For received text decode fills only type, serial and state;
     * targets lists the uids still expected to acknowledge and shrinks as their ACKs arrive.
     */
    final static class SignallingMessage {
        int type;
        long serial;
        boolean broadcast;
        int timeout;
        int retry;
        List<Long> targets;
        boolean stateful;
        SyncState state;
    }

    /**
     * Last known remote status for one user. A null Boolean or Integer means the value has not
     * been seen yet; each field has its own serial, so fields updated by different commands are
     * ordered independently.
     */
    final static class SyncState {
        Boolean muted;
        Boolean cameraOn;
        Integer mode;
        Boolean recording;
        /**
         * -1 marks that no update was seen, so any received serial of 0 or more is newer and the
         * first value for a field always notifies.
         */
        long muteSerial = -1;
        long cameraSerial = -1;
        long modeSerial = -1;
        long recordSerial = -1;
    }

    /**
     * Set to null by StopTask; every use in this class checks for null, so callbacks stop once
     * that task has run.
     */
    SignallingListener listener;

    /**
     * Builds an object with "c" holding the tag and "v" holding the serial plus state fields.
     * Single-field commands always write their one field and so need a non-null state, while
     * SYNC_ALL_STATUS writes only the non-null ones. For example, a mute message with serial 7
     * yields c 2 and v with serial 7 and mute true.
     */
    private static String encode(SignallingMessage msg) {
        try{
            JSONObject root = new JSONObject();
            root.put("c",msg.type);
            JSONObject value = new JSONObject();
            value.put("serial", msg.serial);


            if(msg.type == CommandType.SYNC_AUDIO_MUTE.mTag){
                value.put("mute",msg.state.muted);
            }
            if(msg.type == CommandType.SYNC_VIDEO_CAMERA.mTag){
                value.put("camera",msg.state.cameraOn);
            }
            if(msg.type == CommandType.SYNC_MODE.mTag){
                value.put("mode",msg.state.mode);
            }
           if(msg.type ==  CommandType.SYNC_ALL_STATUS.mTag){
                if(msg.state.muted != null){
                    value.put("mute",msg.state.muted);
                }
                if(msg.state.cameraOn != null){
                    value.put("camera",msg.state.cameraOn);
                }
                if(msg.state.mode != null){
                    value.put("mode",msg.state.mode);
                }
                if(msg.state.recording != null){
                    value.put("record",msg.state.recording);
                }
            }
            root.put("v",value);
            return root.toString();

        } catch(JSONException e){
            e.printStackTrace();
            // Callers get null instead of text if building the JSON fails.
            return null;
        }
    }

    /**
     * Never returns null. On bad input the message keeps whatever was set before the failure: an
     * unreadable "c" leaves type 0, and a missing field in a single-field command leaves serial 0
     * and state null.
     */
    static SignallingMessage decode(String data) {
        SignallingMessage message = new SignallingMessage();
        try {
            JSONObject root = new JSONObject(data);
            int c = root.getInt("c");
            message.type = c;
            if (!root.isNull("v")) {
                JSONObject value = root.getJSONObject("v");
                SyncState state = new SyncState();
                // A missing or null serial is read as 0, which still counts as newer than the -1
                // initial serial.
                long serial = 0;
                if (!value.isNull("serial")) {
                    serial = value.getLong("serial");
                }
                if (c == CommandType.SYNC_AUDIO_MUTE.mTag) {
                    state.muted = value.getBoolean("mute");
                }
                if (c == CommandType.SYNC_VIDEO_CAMERA.mTag) {
                    state.cameraOn = value.getBoolean("camera");
                }
                if (c == CommandType.SYNC_MODE.mTag) {
                    state.mode = value.getInt("mode");
                }
                if (c == CommandType.SYNC_ALL_STATUS.mTag) {
                    // Each field is read in its own try, so a partial status update keeps the
                    // fields that are present and leaves the rest null.
                    try {
                        state.muted = value.getBoolean("mute");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        state.cameraOn = value.getBoolean("camera");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        state.mode = value.getInt("mode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        state.recording = value.getBoolean("record");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                message.serial = serial;
                message.state = state;
            }
        }catch (JSONException e1){
            e1.printStackTrace();
        }

        return message;
    }

    final ExecutorService executor;
    /**
     * Retransmission tasks keyed by message serial; an entry stays until every target has
     * acknowledged or the timeout task takes it out.
     */
    ConcurrentHashMap<Long, TimeoutTask> pendingMessages = new ConcurrentHashMap<Long, TimeoutTask>();
    /**
     * Last applied status per remote uid, filled as sync commands arrive and emptied by
     * clearSyncState, StartTask and StopTask.
     */
    Map<Long, SyncState> syncStates = new HashMap<Long, SyncState>();
    /**
     * Created by StartTask on the executor, so scheduling in transmit depends on start's task
     * having run first.
     */
    Timer timer;

    /**
     * Starts the signalling worker.
     */
    public synchronized void start() {
        Trace.a("RtcSignalling", "start");
        // StartTask goes onto the same single thread, so every message accepted by send after this
        // point is handled after the timer exists.
        if (!running) {
            executor.execute(new StartTask(this));
            running = true;
        }
    }

    /**
     * Terminates the interface. This terminates the underlying thread.
     */
    public synchronized void shutdown() {
        Trace.a("RtcSignalling", "shutdown");
        if (!running) {
            Trace.a("RtcSignalling", "shutdown error, is not running！");
            return;
        }
        // StopTask is queued before executor.shutdown, which still runs tasks already submitted,
        // so cleanup happens after any messages accepted earlier.
        executor.execute(new StopTask(this));
        running = false;
        executor.shutdown();
        Trace.a("RtcSignalling", "shutdown done");
    }

    /**
     * Handles a signalling message received from the given user.
     */
    public synchronized int send(final String data, final long uid) {
        // Returns -1 when stopped and 0 once the text is queued; decoding, acknowledgement and
        // listener calls happen later on the executor, so the return value says nothing about the
        // message content.
        if (!running) {
            return -1;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final SignallingMessage rcvd = RtcSignalling.decode(data);
                // An ACK removes the sending uid from the pending message with the same serial;
                // once no targets remain the entry is dropped, so the next timeout finds nothing
                // and does not resend.
                if (rcvd.type == CommandType.ACK.mTag) {
                    long serial = rcvd.serial;
                    TimeoutTask timeoutTask = pendingMessages.get(serial);
                    if (timeoutTask != null) {
                        SignallingMessage msg = timeoutTask.message;
                        msg.targets.remove(uid);
                        if (msg.targets.size() == 0) {
                            pendingMessages.remove(serial);
                        }
                    }
                } else {
                    // Every other command with a serial of 0 or more, except key-frame requests,
                    // is acknowledged to its sender. The ACK has timeout 0, so transmit sends it
                    // once without waiting for a reply.
                    if (rcvd.serial >= 0 && rcvd.type != CommandType.REQ_VIDEO_KEY_FRAME.mTag) {
                        SignallingMessage ack = new SignallingMessage();
                        ack.type = CommandType.ACK.mTag;
                        ack.serial = rcvd.serial;
                        ack.broadcast = false;
                        ack.timeout = 0;
                        ack.retry = 0;
                        ack.stateful = false;
                        List<Long> targets = new ArrayList<Long>();
                        targets.add(uid);
                        ack.targets = targets;
                        transmit(ack);
                    }
                    if (rcvd.type == CommandType.REQ_VIDEO_KEY_FRAME.mTag) {
                        if (listener != null) {
                            listener.onKeyFrameRequested(uid);
                        }
                    } else if (rcvd.type == CommandType.SYNC_AUDIO_MUTE.mTag) {
                        // A fresh state is created on first use but stored only once a field is
                        // actually applied.
                        SyncState state = RtcSignalling.this.syncStates.get(uid);
                        if (state == null) {
                            state = new SyncState();
                        }
                        // A value is applied only if its serial beats the stored one for this
                        // field, so late or repeated messages are dropped. Example: stored
                        // muteSerial 4 with muted false; serial 3 is ignored, serial 5 with false
                        // updates the serial silently, and serial 6 with true notifies.
                        if (rcvd.state != null && rcvd.state.muted != null
                                && rcvd.serial > state.muteSerial) {
                            boolean notify;
                            if (state.muteSerial < 0) {
                                notify = true;
                            } else if (state.muteSerial >= 0) {
                                notify = state.muted != rcvd.state.muted;
                            } else {
                                notify = false;
                            }
                            state.muteSerial = rcvd.serial;
                            state.muted = rcvd.state.muted;
                            syncStates.put(uid, state);
                            if (listener != null && notify) {
                                listener.onMuteChanged(uid, state.muted);
                            }
                        }
                    } else if (rcvd.type == CommandType.SYNC_VIDEO_CAMERA.mTag) {
                        SyncState state = syncStates.get(uid);
                        if (state == null) {
                            state = new SyncState();
                        }

                        // Same newest-serial rule as for mute, applied to the camera field and its
                        // own serial.
                        if (rcvd.state != null && rcvd.state.cameraOn != null
                                && rcvd.serial > state.cameraSerial) {
                            boolean notify = false;
                            if (state.cameraSerial < 0) {
                                notify = true;
                            } else if (state.cameraSerial >= 0
                                    && state.cameraOn != rcvd.state.cameraOn) {
                                notify = true;
                            }

                            state.cameraSerial = rcvd.serial;
                            state.cameraOn = rcvd.state.cameraOn;
                            syncStates.put(uid, state);
                            if (listener != null && notify) {
                                listener.onCameraChanged(uid, state.cameraOn);
                            }
                        }
                    } else if (rcvd.type == CommandType.SYNC_MODE.mTag) {
                        SyncState state = syncStates.get(uid);
                        if (state == null) {
                            state = new SyncState();
                        }

                        // Same newest-serial rule again, for the mode field and its own serial.
                        if (rcvd.state != null && rcvd.state.mode != null
                                && rcvd.serial > state.modeSerial) {
                            boolean notify = false;
                            if (state.modeSerial < 0) {
                                notify = true;
                            } else if (state.modeSerial >= 0 && !state.mode.equals(rcvd.state.mode)) {
                                notify = true;
                            }
                            state.modeSerial = rcvd.serial;
                            state.mode = rcvd.state.mode;
                            syncStates.put(uid, state);
                            if (listener != null && notify) {
                                listener.onModeChanged(uid, state.mode);
                            }
                        }
                    } else if (rcvd.type == CommandType.SYNC_ALL_STATUS.mTag) {
                        SyncState state = syncStates.get(uid);
                        if (state == null) {
                            state = new SyncState();
                        }
                        // Mode, camera and mute are each checked against their own serial, so one
                        // full-status message can be newer for some fields and stale for others;
                        // notifications go out in that order.
                        if (rcvd.state.mode != null) {
                            if (rcvd.serial > state.modeSerial) {
                                boolean notify = false;
                                if (state.modeSerial < 0) {
                                    notify = true;
                                } else if (state.modeSerial >= 0 && !state.mode.equals(rcvd.state.mode)) {
                                    notify = true;
                                }
                                state.modeSerial = rcvd.serial;
                                state.mode = rcvd.state.mode;
                                if (listener != null && notify) {
                                    listener.onModeChanged(uid, state.mode);
                                }
                            }
                        }
                        if (rcvd.state.cameraOn != null) {
                            if (rcvd.serial > state.cameraSerial) {
                                boolean notify = false;
                                if (state.cameraSerial < 0) {
                                    notify = true;
                                } else if (state.cameraSerial >= 0 && !state.cameraOn.equals(rcvd.state.cameraOn)) {
                                    notify = true;
                                }

                                state.cameraSerial = rcvd.serial;
                                state.cameraOn = rcvd.state.cameraOn;
                                if (listener != null && notify) {
                                    listener.onCameraChanged(uid, state.cameraOn);
                                }
                            }
                        }
                        if (rcvd.state.muted != null) {
                            if (rcvd.serial > state.muteSerial) {
                                boolean notify = false;
                                if (state.muteSerial < 0) {
                                    notify = true;
                                } else if (state.muteSerial >= 0 && !state.muted.equals(rcvd.state.muted)) {
                                    notify = true;
                                }
                                state.muteSerial = rcvd.serial;
                                state.muted = rcvd.state.muted;
                                if (listener != null && notify) {
                                    listener.onMuteChanged(uid, state.muted);
                                }
                            }
                        }
                        // Stored even when no field changed, so the uid gets an entry after any
                        // full-status message.
                        syncStates.put(uid, state);
                    } else {
                        // Unknown tags, including the 0 that decode leaves for unreadable text,
                        // are only logged.
                        Trace.a("RtcSignalling","unsupported command ->"+rcvd.type);
                    }
                }
            }
        });
        return 0;
    }


    /**
     * Queued rather than applied directly, so the removal is ordered after messages already
     * waiting on the executor; ignored when not running.
     */
    synchronized void clearSyncState(long uid) {
        if(running){
            final long id = uid;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    syncStates.remove(id);
                }
            });
        }

    }


    /**
     * Hands the encoded text to the listener, addressed to 0 for a broadcast or to the first
     * target otherwise. For a positive timeout it then schedules one TimeoutTask and records it
     * under the message serial, replacing any earlier task for that serial.
     */
    void transmit(final SignallingMessage msg) {
        if (listener != null) {
            listener.onSend(RtcSignalling.encode(msg), msg.broadcast ? 0 : msg.targets.get(0));
        }

        if (msg.timeout > 0) {
            try {
                TimeoutTask timeoutTask = new TimeoutTask(msg);
                timer.schedule(timeoutTask, timeoutTask.message.timeout);
                pendingMessages.put(msg.serial,timeoutTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Fires on the timer thread but does its work on the executor, keeping changes to
     * pendingMessages and to the retry count on the same thread as ACK handling. A message with
     * timeout 300 and retry 5 that is never acknowledged is sent at most six times, about 300 ms
     * apart.
     */
    final class TimeoutTask extends TimerTask {
        TimeoutTask(SignallingMessage msg) {
            this.message = msg;
        }

        SignallingMessage message;

        @Override
        public void run() {
            final RtcSignalling thiz = RtcSignalling.this;
            final SignallingMessage message = this.message;
            thiz.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Removing the entry both claims it and checks for acknowledgement: null means
                    // the entry was already dropped, as after the last target's ACK.
                    TimeoutTask timeoutTask = pendingMessages.remove(message.serial);
                    if (timeoutTask != null) {
                        // Retrying decrements retry on the same message object, and transmit
                        // schedules a fresh task under the same serial.
                        if (timeoutTask.message.retry > 0) {
                            timeoutTask.message.retry--;
                            transmit(message);
                        } else {
                            Trace.a("RtcSignalling", "timeout -> { c:" +
                                    message.type + ", s:" + message.serial + ", u:" + (message.broadcast ?
                                    "0" : (message.targets.get(0) + "")) + " }");
                        }
                    }
                }
            });
        }
    }
}
