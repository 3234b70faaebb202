/*
 * Records microphone PCM through one shared AudioRecord, encodes each 20 ms frame as AMR (record
 * type 0) or Opus (any other type), and delivers the frames to a RecordCallback in batches.
 * Callers prepare the recorder with init or initRecorder, then call startRecord, which takes audio
 * focus, opens both native encoders and starts a worker thread that reads frames, feeds
 * processAudio and checks the time limit for as long as the recorder keeps recording. stopRecord
 * and cancelRecord stop the AudioRecord, which ends that loop; the worker then flushes a final
 * batch (unless cancelled) and frees the encoders. The stop or cancel callback arrives 100 ms
 * later through the Handler. The worker thread and the caller's thread share the pending frame
 * queue, the first-packet flag, the cancel flag and the encoder handles.
 */
package com.brirevan.audio.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirevan.audio.util.AmrUtil;
import com.brirevan.audio.util.AmrnbEncode;
import com.brirevan.audio.util.OpusEncoder;
import com.brirevan.audio.util.OpusUtil;
import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RecorderManager {
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_BUFFER_SIZE = -2;
    public static final int ERROR_NOT_RECORDING = -1001;
    public static final String VERSION_I12 = "I12";
    public static final String VERSION_IB = "IB";
    public static final int DEFAULT_SAMPLE_RATE = 8000;
    private static final String TAG = "RecorderManager";
    private static final short audioFormatDefault = AudioFormat.ENCODING_PCM_16BIT;
    private static final short CHANNEL_CONFIG_DEFAULT = AudioFormat.CHANNEL_IN_MONO;
    private static final int STATE_INITIALIZED = 1;
    public static final int ERROR_AUDIO_FOCUS = -3;
    public static final int ERROR_EXCEPTION = -4;
    private static final int FRAME_SAMPLES = 160;
    private static RecorderManager sInstance;
    private double volume;
    private AudioRecord audioRecord;
    private int bufferSizeInBytes;
    private int mSampleRate;
    private short audioFormat;
    private int mAudioSource;
    private RecordCallback recordCallback;
    private short channelConfig;
    private int recordType;
    private boolean rawDataEnabled;
    /**
     * Native encoder handles; zero means no encoder is open, which exitEncoders relies on so that
     * it frees each handle only once.
     */
    private long amrEncoderHandle = 0;
    private long opusEncoderHandle = 0;
    /**
     * Sample rate that the current AudioRecord was built with, and that startRecord passes to the
     * Opus encoder; setSampleRate changes only mSampleRate until the next initRecorder.
     */
    private int currentSampleRate;
    /**
     * Number of queued encoded frames that triggers a packet; at 20 ms per frame, the default of
     * 50 gives about one second of audio per packet.
     */
    private int batchSize = 50;
    private List<AudioData> pendingData;
    private long recordStartTime;
    private Handler mHandler;
    /**
     * Limit in milliseconds enforced by checkRecordTime; 15000 by default, and any recordTime
     * passed to startRecord replaces it for later sessions too.
     */
    private long maxRecordTime;
    private boolean maxTimeReached;
    private boolean cancelRequested;
    private String version;
    private int encoderBitrate = 32000;
    /**
     * True until the first batch of a session has been sent, so that only that batch carries the
     * format header.
     */
    private boolean firstPacket;
    private AudioManager mAudioManager;
    /**
     * Record type the current AudioRecord was built under; initRecorder compares it with
     * recordType to decide whether the recorder can be reused.
     */
    private int lastRecordType;
    private FocusChangeListener focusChangeListener;

    public RecorderManager(Context context) {
        maxTimeReached = false;
        rawDataEnabled = false;
        bufferSizeInBytes = 0;
        mSampleRate = DEFAULT_SAMPLE_RATE;
        audioFormat = audioFormatDefault;
        mAudioSource = MediaRecorder.AudioSource.MIC;
        channelConfig = CHANNEL_CONFIG_DEFAULT;
        maxRecordTime = 15000L;
        version = VERSION_IB;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        pendingData = new ArrayList<>();
        focusChangeListener = new FocusChangeListener();
        mHandler = new Handler();
    }

    /**
     * Creates the single shared instance lazily, with double-checked locking; the context is used
     * only on first creation, so later calls ignore their argument.
     */
    public static RecorderManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RecorderManager.class) {
                if (sInstance == null) {
                    sInstance = new RecorderManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setRawDataEnabled(boolean rawDataEnabled) {
        this.rawDataEnabled = rawDataEnabled;
    }

    public void init(InitCallback initCallback, String version) {
        initRecorder(initCallback, version, false);
    }

    /**
     * Keeps the existing recorder if it is initialized and was built for the same record type (as
     * set by the latest startRecord) and the same sample rate; otherwise it builds a new one. When
     * isRetry is true, failures are not reported to the callback; only success is.
     */
    public synchronized void initRecorder(InitCallback initCallback, String version, boolean isRetry) {
        LogUtil.d(TAG, "  mRecordType:" + recordType + "  mSupportVersion:" + version
                + "  record  mSampleRate is " + mSampleRate);
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED
                && lastRecordType == recordType && currentSampleRate == mSampleRate) {
            LogUtil.w(TAG, "mRecordType:" + recordType + "  had use current value init recorder.");
            this.version = version;
            if (initCallback != null) {
                initCallback.onSuccess();
            }
            return;
        }
        // A rate of zero is treated as unset and replaced with 8000 Hz before the recorder is
        // built.
        if (mSampleRate == 0) {
            mSampleRate = DEFAULT_SAMPLE_RATE;
            LogUtil.d(TAG, "mSampleRate =0,set default mSampleRate is " + mSampleRate);
        }
        currentSampleRate = mSampleRate;
        lastRecordType = recordType;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRate, channelConfig, audioFormat);
        bufferSizeInBytes =32000;
        LogUtil.d(TAG, "mBufferSizeInBytes:" + bufferSizeInBytes);
        if (bufferSizeInBytes == ERROR_BUFFER_SIZE || bufferSizeInBytes == ERROR_UNKNOWN) {
            if (!isRetry && initCallback != null) {
                initCallback.onFailed(ERROR_UNKNOWN);
            }
            return;
        }
        try {
            // The old native recorder is freed before a new one is created, so the two never hold
            // the microphone at the same time.
            if (audioRecord != null) {
                release();
            }
            audioRecord = new AudioRecord(mAudioSource, currentSampleRate, channelConfig, audioFormat, bufferSizeInBytes);
            // The constructor can leave the object uninitialized without throwing, so the state is
            // checked. Both this path and the exception path report ERROR_BUFFER_SIZE.
            if (audioRecord.getState() == STATE_INITIALIZED) {
                this.version = version;
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            } else if (!isRetry && initCallback != null) {
                initCallback.onFailed(ERROR_BUFFER_SIZE);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e);
            if (!isRetry && initCallback != null) {
                initCallback.onFailed(ERROR_BUFFER_SIZE);
            }
        }
    }


    public void startRecord(@Nullable final Integer recordTime, @NonNull RecordCallback recordCallback, int recordType) {
        if (recordTime != null) {
            maxRecordTime = recordTime;
        }
        this.recordCallback = recordCallback;
        this.recordType = recordType;
        // Requests transient focus on the music stream. If the request fails, only
        // ERROR_AUDIO_FOCUS is reported, and no recording or encoder setup happens.
        int result = mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogUtil.d(TAG, "startRecord mRecordType:" + recordType + "  requestAudioFocus:" + result);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            if (this.recordCallback != null) {
                this.recordCallback.onStartRecordError(ERROR_AUDIO_FOCUS);
            }
        } else {
            // Resets the per-session flags before recording, so that a cancel or time limit from
            // the previous session does not carry over.
            maxTimeReached = false;
            cancelRequested = false;
            firstPacket = true;
            recordStartTime = System.currentTimeMillis();
            try {
                if (audioRecord != null) {
                    audioRecord.startRecording();
                    if (this.recordCallback != null) {
                        this.recordCallback.onStartRecord();
                    }

                    LogUtil.d(TAG, "Encoder.init");
                    // Both encoders are opened on every start, whatever the type, so processAudio
                    // can use either one and exitEncoders frees whichever is open.
                    amrEncoderHandle = AmrnbEncode.init(0);
                    opusEncoderHandle = OpusEncoder.init(currentSampleRate, encoderBitrate);
                    // The worker loop runs only while isRecording is true, so the thread is
                    // started only after the AudioRecord has actually entered the recording state.
                    if (isRecording()) {
                        RecordDataThread recordDataThread = new RecordDataThread();
                        recordDataThread.start();
                    } else {
                        this.recordCallback.onStartRecordError(ERROR_NOT_RECORDING);
                    }
                }
            } catch (Exception | UnsatisfiedLinkError ex) {
                // UnsatisfiedLinkError is caught alongside exceptions so that a native encoder
                // that fails to load also ends in ERROR_EXCEPTION and releases audio focus.
                LogUtil.e(TAG, ex);
                if (this.recordCallback != null) {
                    this.recordCallback.onStartRecordError(ERROR_EXCEPTION);
                }
                mAudioManager.abandonAudioFocus(focusChangeListener);
            }
        }
    }


    /**
     * Stopping the AudioRecord makes the worker leave its read loop. Audio focus is abandoned in
     * finally, even if nothing was recording or stop threw.
     */
    public void stopRecord() {
        LogUtil.i(TAG, "start stop record. current recorder is recording:" + isRecording());
        try {
            if (isRecording()) {
                audioRecord.stop();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The cancel flag decides which callback fires, and it is cleared here so
                        // that the next session reports a normal stop by default.
                        if(cancelRequested){
                            recordCallback.onCancelRecord();
                            cancelRequested=false;
                        }else {
                            recordCallback.onStopRecord();
                        }
                    }
                },100);
            }
        } catch (RuntimeException ex) {
            LogUtil.e(TAG, "stop record failure:" + ex.getMessage());
        }finally {
            mAudioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    public void cancelRecord(){
        // The flag is set before stopping, so the worker drops the remaining frames and the
        // delayed callback reports a cancel.
        cancelRequested=true;
        clearPendingData();
        stopRecord();
    }

    private void clearPendingData(){
        synchronized (pendingData){
            pendingData.clear();
        }
    }

    // samples in a 20 ms frame
    private int getFrameSize() {
        // For example, 8000 Hz gives 160 samples; with 16-bit PCM that is the 320-byte buffer used
        // by the reader and the Opus encoder.
        return (int) (currentSampleRate * 0.02f);
    }

    /**
     * Encodes one PCM frame and queues it. Once batchSize frames are queued, or on the last call,
     * it joins the queue into one packet, puts a header on the session's first packet and passes
     * the packet to the callback with the elapsed milliseconds.
     */
    private void processAudio(byte[] data, boolean last) {
        // A cancelled session encodes nothing, but the final call still frees the encoders.
        if(cancelRequested){
            if (last) {
                exitEncoders();
            }
            return;
        }
        AudioData encodeData = null;
        if (recordType == 0) {
            encodeData = encodeAmr(data, last);
        } else {
            encodeData = encodeOpus(data, last);
        }
        LogUtil.d(TAG, String.format(Locale.getDefault(), "pcmSize=%d,encodeSize=%d", data.length, encodeData.size));
        if (rawDataEnabled) {
            if (recordCallback != null) {
                recordCallback.onRecording(data, recordType);
            }
        }
        // Frames whose encoded size is zero are not queued, so they never reach the spliced
        // packet.
        if (encodeData.size > 0) {
            pendingData.add(encodeData);
        }
        // The last call flushes even when fewer than batchSize frames are queued, so the tail of
        // the recording is still sent.
        if (pendingData.size() >= batchSize || last) {
            byte[] encodedData;
            if (recordType == 0) {
                encodedData = AmrUtil.spliceAmrData(pendingData, last, version);
            } else {
                encodedData = OpusUtil.spliceOpusData(pendingData, last, version);
            }
            SendData sendData = new SendData();
            sendData.data = encodedData;
            sendData.isFirst = firstPacket;
            sendData.isLast = last;
            byte[] payload = sendData.data;
            if (sendData.isFirst) {
                LogUtil.d(TAG, "sampleRate:" + currentSampleRate);
                byte[] header;
                if (recordType == 0) {
                    // AMR packets get a fixed six-byte header ahead of the spliced payload.
                    header = new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};
                    byte[] array = new byte[header.length + payload.length];
                    System.arraycopy(header, 0, array, 0, header.length);
                    System.arraycopy(payload, 0, array, header.length, payload.length);
                    sendData.data = array;
                } else {
                    int sampleRate = currentSampleRate;
                    // The Opus header ends with the sample rate as two little-endian bytes; for
                    // example, 8000 = 0x1F40 gives 0x40 and then 0x1F. Bits above 16 are dropped.
                    header = new byte[]{0x21, 0x4F, 0x70, 0x75, 0x73, 0x2E, 0x01, (byte) ((sampleRate) & 0x000000FF), (byte) ((sampleRate >> 8) & 0x000000FF)};

                    byte[] array = new byte[header.length + payload.length];
                    System.arraycopy(header, 0, array, 0, header.length);
                    System.arraycopy(payload, 0, array, header.length, payload.length);
                    sendData.data = array;
                }
            }
            if (recordCallback != null) {
                recordCallback.onRecording(sendData, System.currentTimeMillis() - recordStartTime, recordType);
            }
            // The queue is emptied after each send, and later batches of the session go out
            // without a header.
            clearPendingData();
            firstPacket = false;
        }
        if (last) {
            // Setting the flag back to true makes the next session start with a header again.
            firstPacket = true;
            LogUtil.d(TAG, "Encoder.exit,record voice end.");
            exitEncoders();
        }
    }

    private void exitEncoders() {
        if (amrEncoderHandle != 0) {
            AmrnbEncode.exit(amrEncoderHandle);
            amrEncoderHandle = 0;
        }
        if (opusEncoderHandle != 0) {
            OpusEncoder.exit(opusEncoderHandle);
            opusEncoderHandle = 0;
        }
    }

    private AudioData encodeAmr(byte[] data, boolean last) {
        // Each AMR frame is written into a 13-byte array, and the full length is counted as its
        // size.
        byte[] encodedData = new byte[13];
        AmrnbEncode.encode(amrEncoderHandle, 0, data, encodedData, 0);
        AudioData audioData = new AudioData();
        audioData.data = encodedData;
        audioData.size = encodedData.length;
        return audioData;
    }

    private AudioData encodeOpus(byte[] data, boolean last) {
        // The output buffer allows two bytes per sample of the frame; the packet size is taken
        // from the encoder's return value.
        byte[] encodedData = new byte[getFrameSize() * 2];
        int encodeSize = OpusEncoder.encode(opusEncoderHandle, data, getFrameSize(), encodedData, getFrameSize() * 2);
        AudioData audioData = new AudioData();
        audioData.data = encodedData;
        audioData.size = encodeSize;
        return audioData;
    }

    /**
     * Called after each frame. With the default 15000 ms, elapsed time past 12000, 13000 and 14000
     * gives countdowns of 3, 2 and 1, and past 14500 it stops recording.
     */
    private void checkRecordTime() {
        if (recordCallback == null) {
            LogUtil.w(TAG, "mRecordCallback == null");
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - recordStartTime > maxRecordTime - 500) {
            // The worker keeps calling this until its loop sees the stop, so the flag makes
            // onMaxTime and stopRecord fire only once.
            if (!maxTimeReached) {
                recordCallback.onMaxTime();
                stopRecord();
                maxTimeReached = true;
            }
        } else if (currentTime - recordStartTime > maxRecordTime - 1000) {
            recordCallback.onCountTime(1);
        } else if (currentTime - recordStartTime > maxRecordTime - 2000) {
            recordCallback.onCountTime(2);
        } else if (currentTime - recordStartTime > maxRecordTime - 3000) {
            recordCallback.onCountTime(3);
        }
    }

    /**
     * Uses the same three-second threshold at which checkRecordTime begins its countdown.
     */
    public boolean isNearTimeLimit() {
        long currentTime = System.currentTimeMillis();
        return currentTime - recordStartTime > maxRecordTime - 3000;
    }

    public boolean isRecording() {
        return audioRecord != null && (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
    }

    /**
     * Clearing the callback and removing pending Handler posts keeps a delayed stop or cancel
     * callback from firing after destroy. The next getInstance builds a fresh instance.
     */
    public static void destroy() {
        if (sInstance != null) {
            sInstance.recordCallback = null;
            if (sInstance.mHandler != null) {
                sInstance.mHandler.removeCallbacksAndMessages(null);
            }
        }
        sInstance = null;
    }

    /**
     * Frees the native recorder; initRecorder calls this before building a replacement.
     */
    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
        }
    }

    public boolean isMaxTimeReached() {
        return maxTimeReached;
    }

    /**
     * Level of the most recent frame, written by the worker thread.
     */
    public double getVolume() {
        return volume;
    }

    /**
     * Read by startRecord when it opens the Opus encoder, so a change takes effect at the next
     * start.
     */
    public void setEncoderBitrate(int encoderBitrate) {
        this.encoderBitrate = encoderBitrate;
    }

    public int getBufferSizeInBytes() {
        return bufferSizeInBytes;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    /**
     * Takes effect at the next initRecorder, which compares it with currentSampleRate.
     */
    public void setSampleRate(int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    public short getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(short audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int getAudioSource() {
        return mAudioSource;
    }

    public void setAudioSource(int audioSource) {
        this.mAudioSource = audioSource;
    }

    public short getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(short channelConfig) {
        this.channelConfig = channelConfig;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getRecordType() {
        return recordType;
    }

    public long getMaxRecordTime() {
        return maxRecordTime;
    }

    public interface InitCallback {
        void onSuccess();

        void onFailed(int errorCode);
    }

    /**
     * The byte[] form of onRecording delivers each raw PCM frame when raw data is enabled. The
     * SendData form delivers encoded packets with the milliseconds elapsed since the start.
     */
    public interface RecordCallback {
        void onRecording(byte[] pcmData, int type);

        void onRecording(SendData sendData, long recordDuration, int type);

        void onStopRecord();

        void onCancelRecord();

        void onStartRecord();

        void onStartRecordError(int errorCode);

        void onCountTime(int count);

        void onMaxTime();
    }

    /**
     * Reads one frame at a time from the AudioRecord and passes it to processAudio until recording
     * stops.
     */
    private class RecordDataThread extends Thread {
        RecordDataThread() {
        }

        public void run() {
            // Urgent audio priority helps the reads keep up with the recorder's buffer.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            LogUtil.d(TAG, "record STREAM_MUSIC Volume:" + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + "  STREAM_VOICE_CALL Volume: " + mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            int bufferSize = getFrameSize() * 2;
            byte[] pcmBuffer = new byte[bufferSize];
            while (isRecording()) {
                int bufferReadResult;
                synchronized (audioRecord) {
                    if (audioRecord == null) {
                        LogUtil.e(TAG, "isRecording ->saveRawData -------audioRecord == null");
                        return;
                    }
                    // Asks for exactly one frame of 16-bit samples; a result of
                    // ERROR_INVALID_OPERATION is skipped rather than encoded.
                    bufferReadResult = audioRecord.read(pcmBuffer, 0, getFrameSize() * 2);
                }
                volume = VoiceDataUtil.getAudioLevel(pcmBuffer);
                if (volume <= 0) {
                    LogUtil.w(TAG,"record volume:"+volume);
                }
                if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult) {
                    processAudio(pcmBuffer,false);
                    checkRecordTime();
                }
            }
            // After the loop, a zero-filled frame is encoded once as an ordinary frame and then
            // again as the last one, which flushes the queue and closes the encoders.
            Arrays.fill(pcmBuffer, (byte) 0);
            processAudio(pcmBuffer, false);
            processAudio(pcmBuffer, true);
        }
    }

    /**
     * Only a permanent focus loss triggers any action: focus is abandoned, but recording
     * continues. Other focus changes are just logged.
     */
    private class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.w(TAG, "音频焦点发生变化:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.e(TAG, "音频焦点丢失!!!!!!!");
                    mAudioManager.abandonAudioFocus(focusChangeListener);
                    break;
                default:
                    break;
            }
        }
    }
}
