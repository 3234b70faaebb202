/*
 * Records PCM audio and hands each chunk to a Callback on a background thread running at
 * urgent-audio priority. The mode is fixed at construction. In system mode an AudioRecord is built
 * with a 20 ms buffer, and a SysRecordThread repeatedly reads full buffers from it. In file mode a
 * FileRecordThread decodes an audio file and sleeps between frames so the output keeps real-time
 * pace. startRecording and stopRecording choose the path from fileMode. A second start first
 * signals the running thread to stop but does not wait for it to finish.
 */
package com.brirevan.videochat.video;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Process;
import android.os.SystemClock;

import com.netease.nrtc.voice.codec.AudioFileDecoder;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Record audio locally
 */
public class AudioSource {
    /**
     * Shared with SysRecordThread; when it is non-null, startSysRecording treats recording as
     * already set up. stopSysRecording releases it and sets it to null.
     */
    private AudioRecord audioRecord;
    /**
     * Sized in prepareAudioRecord to one 20 ms buffer, then filled by every read and passed to the
     * callback each time. Because the same array is reused, a callback that keeps the data must
     * copy it.
     */
    private byte[] data;
    private final Callback callback;
    private SysRecordThread sysThread;
    private FileRecordThread fileThread;
    /**
     * Set only in the constructor, so one instance never mixes system and file recording.
     */
    private boolean fileMode = false;

    /**
     * Channel configuration used when exactly one channel is requested; any other count uses
     * stereo.
     */
    private static final int MONO_CHANNEL_CONFIG = 16;
    private static final int FRAME_DURATION_MS = 20;
    /**
     * Each buffer holds 1/50 s of audio, so sampleRate / 50 frames per buffer gives 20 ms.
     */
    private static final int FRAMES_PER_SECOND = 50;
    private static final int BYTES_PER_SAMPLE = 2;

    /**
     * Decoding is set up in the constructor on the calling thread; if initBlock fails, initResult
     * stays false and the run loop exits.
     */
    private class FileRecordThread extends Thread {
        private volatile boolean running = true;
        AudioFileDecoder decoder = new AudioFileDecoder();
        boolean initResult;

        int sampleRate;
        int channel;
        byte[] buffer;

        FileRecordThread(String threadName, String sourcePath){
            super(threadName);
            File sourceFile = new File(sourcePath);
            initResult = decoder.initBlock(sourceFile);
            if (!initResult) {
                LogUtil.e("FileRecordThread","MediaCodec init error");
                return;
            }
            sampleRate = decoder.getSampleRate();
            channel = decoder.getChannelCount();
            // Ten milliseconds of 16-bit PCM: 44100 Hz stereo gives 44100*2*2/100 = 1764 bytes.
            buffer = new byte[sampleRate*2*channel/100];
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            byte[] outputBuffer = null;
            long lastTs = 0;
            long collapse = 0;
            // Ends when stopThread clears running, when decodeFrame reports no more frames, or
            // when the decoder failed to init.
            while(running && decoder.decodeFrame() && initResult){
                if (!decoder.isOutputReady()){
                    continue;
                }
                ByteBuffer buffer_sample = decoder.getOutputBuffer();
                int outsize = buffer_sample.limit();
                // Playback time of this chunk: 4096 bytes at 44100 Hz stereo gives
                // 1000*4096/176400 = 23 ms. Integer division truncates this.
                int sleepMs = 1000*outsize/(sampleRate*2*channel);
                if (outputBuffer == null || outputBuffer.length < buffer_sample.capacity()) {
                    outputBuffer = new byte[outsize];
                }

                // Rewinding puts the position back at 0, so exactly outsize bytes are copied from
                // the start of the decoded frame.
                buffer_sample.rewind();
                buffer_sample.get(outputBuffer, 0, outsize);

                // pace the output to the playback duration of the decoded frame
                if (lastTs > 0) {
                    // Sleeps for what is left of the chunk's duration, minus any overrun carried
                    // from the last frame. For example, with sleepMs 23, 5 ms already gone and
                    // collapse 0, it sleeps 18 ms; if instead 30 ms had passed, delay is -7, and 7
                    // is carried forward to shorten the next sleep.
                    long delay = sleepMs - (SystemClock.elapsedRealtime() - lastTs) - collapse;
                    collapse = 0;
                    if (delay > 0) {
                        try {
                            // An interrupt only cuts this sleep short; the loop keeps going until
                            // running is cleared or decoding ends.
                            sleep(delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        collapse = Math.abs(delay);
                        LogUtil.e("AudioSource", "sleep:" + delay);
                    }
                }
                // Taken after the sleep and before the callback, so the callback's run time counts
                // against the next frame's delay.
                lastTs = SystemClock.elapsedRealtime();
                callback.dataIsRecorded(outputBuffer, outsize, sampleRate, channel);
            }

            // Runs on this thread after the loop, so the decoder is released only once it is no
            // longer decoding.
            decoder.release();
        }

        void stopThread(){
            running = false;
        }
    }

    private class SysRecordThread extends Thread {
        private volatile boolean running = true;

        SysRecordThread(String threadName){
            super(threadName);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // A local copy keeps the loop on one recorder even if stopSysRecording sets the field
            // to null meanwhile.
            final AudioRecord record = audioRecord;
            if (record == null || record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return;
            }

            while(running) {
                int bytesRead = record.read(data, 0, data.length);
                // Short reads are dropped, so the callback only ever gets full 20 ms buffers. An
                // invalid-operation error ends the loop, and other negative codes are retried.
                if (bytesRead == data.length) {
                    callback.dataIsRecorded(data, data.length, record.getSampleRate(), record.getChannelCount());
                } else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION){
                    running = false;
                }
            }

            // Uses the field rather than the local copy. It may be released or set to null by
            // stopSysRecording at the same time, which is why both IllegalStateException and
            // NullPointerException are caught.
            try {
                if (audioRecord != null){
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        void stopThread(){
            running = false;
        }
    }

    /**
     * Both threads ignore the int result. The arrays passed in are reused for later chunks.
     */
    public interface Callback {
        int dataIsRecorded(byte[] data, int bytesRead, int sampleRate, int channel);
    }

    public AudioSource(Callback callback, boolean isFileMode) {
        this.callback = callback;
        fileMode = isFileMode;
    }

    private int prepareAudioRecord(int audioSource, int sampleRateHz, int channelCount) {
        int bytesPerFrame = channelCount * BYTES_PER_SAMPLE;
        // For example, 16000 Hz mono gives 2 bytes per frame and 320 frames, so data holds 640
        // bytes.
        int framesPerBuffer = sampleRateHz / FRAMES_PER_SECOND;
        // Any earlier recorder is released before the buffer and the new AudioRecord replace it.
        if (audioRecord != null) {
            releaseAudioRecord();
        }

        data = new byte[bytesPerFrame * framesPerBuffer];
        int channelConfig = channelConfigFor(channelCount);
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRateHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize != AudioRecord.ERROR && minBufferSize != AudioRecord.ERROR_BAD_VALUE) {
            // At least twice the platform minimum, and never smaller than one full read. For
            // example, a 1280-byte minimum with a 640-byte data gives 2560.
            int bufferSizeInBytes = Math.max(2 * minBufferSize, data.length);

            try {
                createAudioRecord(audioSource, sampleRateHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
            } catch (IllegalArgumentException e) {
                releaseAudioRecord();
                return -1;
            } catch (UnsupportedOperationException e1) {
                releaseAudioRecord();
                return -1;
            }

            // A constructor can succeed yet leave the recorder uninitialized, so the state is
            // checked, and on failure the recorder is released and -1 returned.
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                return framesPerBuffer;
            } else {
                releaseAudioRecord();
                return -1;
            }
        } else {
            return -1;
        }
    }

    private boolean startSysRecording(int audioSrc, int rate, int channel) {

        // A recorder that already exists counts as success, and the arguments are ignored until
        // stopRecording releases it.
        if (audioRecord != null) {
            return true;
        }

        // Don't allow start record before finish old one.
        if (sysThread != null) {
            // Only sets the old thread's flag; it is not joined, and it may still be reading when
            // the new recorder is prepared.
            sysThread.stopThread();
        }

        if (prepareAudioRecord(audioSrc, rate, channel) <= 0) {
            return false;
        }

        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            return false;
        }

        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
            return false;
        }

        // The thread is started only after the recording state is confirmed, because its run
        // method returns at once otherwise.
        sysThread = new SysRecordThread("audio_source");
        sysThread.start();
        return true;
    }

    private boolean startFileRecording(String filePath) {
        // Don't allow start record before finish old one.
        if (fileThread != null) {
            fileThread.stopThread();
        }

        if (checkFileDecoder() <= 0) {
            return false;
        }

        // Constructing the thread runs decoder init here; the true result does not show whether
        // that init succeeded.
        fileThread = new FileRecordThread("audio_source", filePath);
        fileThread.start();
        return true;
    }

    public boolean startRecording(int audioSrc, int rate, int channel, String filePath) {
        if (fileMode) {
            return startFileRecording(filePath);
        }
        return startSysRecording(audioSrc, rate, channel);
    }

    private void stopSysRecording() {
        if (sysThread != null) {
            // The flag is cleared before the recorder is released, so the loop ends on its next
            // check or on a read error.
            sysThread.stopThread();
            sysThread = null;
        }
        releaseAudioRecord();
    }

    private void stopFileRecording() {
        if (fileThread != null) {
            fileThread.stopThread();
            fileThread = null;
        }
    }

    public void stopRecording() {
        if (fileMode) {
            stopFileRecording();
            return;
        }
        stopSysRecording();
    }

    /**
     * Safe to call repeatedly; after the first call audioRecord is null and nothing happens.
     */
    private void releaseAudioRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }

    }

    private void createAudioRecord(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) throws IllegalArgumentException, UnsupportedOperationException {
        this.audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    private int channelConfigFor(int channelCount) {
        return channelCount == 1 ? MONO_CHANNEL_CONFIG : AudioFormat.CHANNEL_IN_STEREO;
    }

    private int checkFileDecoder() {
        return 1;
    }

}
