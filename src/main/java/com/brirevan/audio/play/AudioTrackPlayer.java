/*
 * Plays a length-prefixed Opus voice file through a mono 16-bit AudioTrack on a background thread.
 * A caller sets the listener and path, may call prepareAsync to load the duration and seekTo to
 * pick an offset, then calls play, which queues start on a single-thread executor. start reads the
 * sample rate from the header, skips whole 20 ms frames up to skipPosition, then decodes and
 * writes one frame per pass until end of file, a short read, or a cleared playing flag.
 */
package com.brirevan.audio.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.brirevan.audio.util.OpusDecoder;
import com.brirevan.audio.util.OpusUtil;
import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioTrackPlayer {

    private static final String TAG = "AudioTrackPlayer";

    /**
     * Sentinel meaning no stream type was set, in which case configureAudioTrack uses
     * STREAM_MUSIC.
     */
    private static final int DEFAULT_STREAM_TYPE = -1;

    /**
     * Shared with the playback thread: set when playback begins, cleared by stop,
     * releaseAudioTrack and the finally block, and checked before each frame.
     */
    private boolean playing;
    private AudioTrack audioTrack = null;
    private RandomAccessFile inputFile;
    private ExecutorService executor = null;//开启一个线程来运行播放的任务
    private AudioTrackListener listener;
    private String mPath;
    /**
     * 当前语音 时长
     */
    private int opusDuration;

    /**
     * 当前播放进度
     */
    private int skipPosition;

    private int streamType = DEFAULT_STREAM_TYPE;

    public void setListener(AudioTrackListener audioTrackListener) {
        this.listener = audioTrackListener;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.streamType = audioStreamType;
        LogUtil.d(TAG, "mAudioStreamType:" + this.streamType);
    }

    private void configureAudioTrack(int sampleRate) {
        // Drops any previous track, which also clears playing, so start sets playing only after
        // this call.
        releaseAudioTrack();
        int channelOutConfiguration = AudioFormat.CHANNEL_OUT_MONO;
        // The track is built with whichever is larger of this minimum and 2048 bytes.
        int buffer_size = AudioTrack.getMinBufferSize(sampleRate, channelOutConfiguration,
                AudioFormat.ENCODING_PCM_16BIT);

        //创建AudioTrack
        audioTrack = new AudioTrack(streamType == DEFAULT_STREAM_TYPE ? AudioManager.STREAM_MUSIC : streamType
                , sampleRate, channelOutConfiguration,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(buffer_size, 2048), AudioTrack.MODE_STREAM);

        LogUtil.d(TAG, buffer_size + " is the min buffer size , " + 2048 + " is the read buffer size");
    }

    /**
     * 设置 opus 音频路径
     *
     * @param path 路径
     */
    public void setDataSource(String path) {
        this.mPath = path;
    }

    /**
     * 准备播放，读取语音时长
     */
    public void prepareAsync() {
        // validatePath returns true on failure, after it has already reported onError.
        if (validatePath(mPath)) {
            return;
        }

        // Runs on the caller's thread, and the duration is later used only to decide whether
        // skipPosition lies inside the file.
        opusDuration = OpusUtil.getOpusDurationByPath(mPath);

        if (listener != null) {
            listener.onPrepared();
        }

    }

    /**
     * 播放方法区
     */
    private void start() {
        if (validatePath(mPath)) {
            return;
        }

        // Turns away a second start while one is already decoding and writing.
        if (isPlaying()) {
            LogUtil.w(TAG, "重复快速点击触发播放，可能多个线程同时在播放，这里过滤");
            return;
        }

        int frame_size = 320;           //帧长度

        LogUtil.d(TAG, "path:" + mPath);
        byte[] encoded_data = null;     //编码的音频帧
        byte[] decoded_data = null;     //解码后的数据
        long lDecoder = 0;              //解码器句柄
        int size = 0;                   //当前帧的大小

        try {
            //语音片段
            decoded_data = new byte[frame_size * 2];//2是因为录制方式采用的 ENCODING_PCM_16BIT
            //读取文件
            inputFile = null;
            // The header is 9 bytes; bytes 7 and 8 hold the sample rate low byte first, so 0x80
            // then 0x3E gives 0x3E80 = 16000.
            inputFile = new RandomAccessFile(mPath, "rw");
            long file_length = inputFile.length();
            //读取9字节的头信息
            inputFile.read(decoded_data, 0, 9);

            //获取采样率
            int sampleRate = (decoded_data[8] & 0xff) << 8 | (
                    decoded_data[7] & 0xff);
            // The handle is passed to OpusDecoder.exit after the try block, and 0 there means init
            // was never reached.
            lDecoder = OpusDecoder.init(sampleRate);//创建解码器

            //配置播放器
            configureAudioTrack(sampleRate);

            //读头信息的指针
            int read_head_point = 9;   //读文件头的指针的位置
            // Counts frames passed, so skipPosition can be rebuilt as index * 20 ms.
            int index = 0;                                  //已经跳过了多少帧的起始索引

            LogUtil.d(TAG, String.format(Locale.getDefault(), "start play sampleRate=%d " +
                            " skipPosition=%d " +
                            "  file_length=%d  mOpusDuration=%d ",
                    sampleRate, skipPosition,
                    file_length, opusDuration));
            //若播放到skipPosition处，则需要跳过skipPosition之前的帧
            if (skipPosition > 0 && skipPosition < opusDuration) {
                // Each frame covers 20 ms, so a skipPosition of 1000 skips 50 frames, while
                // positions at or beyond opusDuration play from the start.
                index = skipPosition / 20;
                byte[] temp_size = new byte[1];
                for (int i = 0; i < index; i++) {
                    // Jumps ahead by reading only the length byte of each frame, and stops early
                    // if the file ends.
                    inputFile.seek(read_head_point);
                    if (inputFile.read(temp_size, 0, 1) != 1) {
                        break;
                    }
                    // Each frame is a one-byte length followed by that many bytes, so the next
                    // frame starts length + 1 bytes later. The byte is read as unsigned, so lengths
                    // above 127 stay positive here.
                    read_head_point = read_head_point + ((temp_size[0] & 0xff) + 1);
                }

                // Leaves the file pointer at the first frame to play, where the loop below starts
                // reading.
                inputFile.seek(read_head_point);
                LogUtil.d(TAG, "start play  skip position:" + skipPosition + "  filePos:" + read_head_point);
            }
            //开始播放
            audioTrack.play();
            playing = true;
            if (listener != null) {
                listener.onStart();
            }

            while (playing) {
                if (inputFile == null) {
                    LogUtil.w(TAG, "mInputStream == null");
                    break;
                }

                // Reads one length byte as 0 to 255, or -1 at end of file.
                size = inputFile.read();

                if (size < 0) {
                    LogUtil.d(TAG, " normal play,that all data play completed. size=" + size);
                    // Reaching the end resets the position so the next play starts from the
                    // beginning.
                    skipPosition = 0;

                    if (listener != null) {
                        listener.onCompletion();
                    }
                    break;
                }

                encoded_data = new byte[size];
                int read_length = inputFile.read(encoded_data);
                // A truncated final frame ends playback like a normal finish, with onCompletion
                // rather than onError.
                if (read_length != size) {
                    LogUtil.w(TAG, "readLength != size,stop play voice.");
                    skipPosition = 0;
                    if (listener != null) {
                        listener.onCompletion();
                    }
                    break;
                }
                //解码数据
                int frame_size_ = calculateFrameSize(sampleRate);
                int len = OpusDecoder.decode(lDecoder, encoded_data, read_length, decoded_data, frame_size_ * 2);

                if (len > 0) {
                    // In stream mode this write blocks until the data is queued, which paces the
                    // loop to real time.
                    audioTrack.write(decoded_data, 0, len);
                }
                index++;
                // Updated after every written frame, so getSkipPosition reports progress in 20 ms
                // steps.
                skipPosition = index * 20;
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e);
            if (listener != null) {
                listener.onError("play opus is error.");
            }
        } finally {
            // Runs on every exit path, but the AudioTrack stays allocated until the next
            // configureAudioTrack or release.
            playing = false;
            closeInputFile();
        }

        if (0 != lDecoder) {
            OpusDecoder.exit(lDecoder);
        }

        LogUtil.d(TAG, " play opus voice file end.");
    }

    /**
     * 关闭文件流
     */
    private void closeInputFile() {
        if (inputFile != null) {
            try {
                inputFile.close();
                LogUtil.d(TAG, "closeFile");
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        // Created lazily and reused, so queued play requests run one after another on one
        // background thread.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        //把播放语音用线程池进行管理
        executor.submit(new Runnable() {
            @Override
            public void run() {
                AudioTrackPlayer.this.start();
            }
        });
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 释放Track
     */
    private void releaseAudioTrack() {
        playing = false;
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }


    /**
     * 重置播放文件
     */
    public void reset() {
        closeInputFile();
    }

    /**
     * 跳转到
     *
     * @param msec 毫秒
     */
    public void seekTo(int msec) {
        // Only stores the offset, which takes effect the next time start runs and only when it is
        // below opusDuration.
        skipPosition = msec;
    }


    /**
     * 停止播放
     */
    public void stop() {
        LogUtil.d(TAG, "start stop play opus voice .");
        skipPosition = 0;
        // The decode loop sees this before its next frame and exits without calling onCompletion.
        playing = false;
    }

    /**
     * 释放操作
     */
    public void release() {
        // Also clears playing through releaseAudioTrack, so a running decode loop stops at its
        // next check.
        releaseAudioTrack();
        closeInputFile();
        //播放中不置空监听

        if (!isPlaying()) {
            listener = null;
        }
    }

    /**
     * 验证路径
     *
     * @param path 路径
     * @return 是否异常
     */
    private boolean validatePath(String path) {
        // Checks run in order (empty path, missing file, then VoiceDataUtil.isOpusFile), and the
        // first failure reports onError and returns true.
        if (TextUtils.isEmpty(path)) {
            LogUtil.w(TAG, "mPath is null." + path);
            if (listener != null) {
                listener.onError("mPath is null.");
            }
            return true;
        }
        if (!new File(path).exists()) {
            LogUtil.w(TAG, "file is not exist." + path);
            if (listener != null) {
                listener.onError("file is not exist.");
            }
            return true;
        }

        if (!VoiceDataUtil.isOpusFile(path)) {
            LogUtil.w(TAG, "file is not opus." + path);
            if (listener != null) {
                listener.onError("file is not opus.");
            }
            return true;
        }
        return false;
    }

    /**
     * 获取当前位置
     *
     * @return 返回当前位置
     */
    public int getSkipPosition() {
        return skipPosition;
    }


    private int calculateFrameSize(int sampleRate) {
        // Samples in one 20 ms frame: 16000 Hz gives 320 and 48000 Hz gives 960, with the float
        // product truncated.
        return (int) (sampleRate * 0.02f);
    }


    /**
     * Callbacks from prepareAsync come on the caller's thread, and those from start come on the
     * playback thread.
     */
    public interface AudioTrackListener {
        //准备的操作
        void onPrepared();

        //开始播放
        void onStart();

        //播放出错
        void onError(String message);

        //完成播放
        void onCompletion();
    }
}
