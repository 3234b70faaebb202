package com.brirevan.audio.util;

import com.brirevan.log.LogUtil;

/**
 * Opus解码
 *
 */
public class OpusDecoder {

    private static final String TAG = OpusDecoder.class.getName();

    static {
        try {
            // A load failure is only logged, so native calls can still fail later with
            // UnsatisfiedLinkError.
            System.loadLibrary("opusTool");
            LogUtil.d(TAG, "loaded library ");
        } catch (UnsatisfiedLinkError e) {
            LogUtil.e(TAG, "Could not load library ");
        }
    }

    /**
     * 初始化解码器，解码数据需要知道使用何种编码方式，多少位采样率
     * @param sampleRate 采样率
     * @return 解码器标志
     */
    public static native long init(int sampleRate);

    /**
     * 解码
     * @param decoder 初始化后返回的解码标志，如果返回的标志不符合要求，需要退出调用exit
     * @param input 编码数据的buf
     * @param input_len 编码数据的长度
     * @param output pcm数据保存的buf
     * @param output_len pcm数据的buf的长度
     * @return 解码后pcm数据的长度 -1表示解码失败
     */
    public static native int decode(long decoder, byte[] input, int input_len, byte[] output, int output_len);

    /**
     * 退出解码器
     * @param decoder 要退出的解码器标志
     *
     */
    public static native void exit(long decoder);
}
