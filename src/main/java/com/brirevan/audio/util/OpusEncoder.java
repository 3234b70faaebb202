package com.brirevan.audio.util;

import com.brirevan.log.LogUtil;

/**
 * Opus编码
 *
 */
public class OpusEncoder {

  private static final String TAG = OpusEncoder.class.getName();

  static {

    try {
      // The same library as OpusDecoder; loading it twice in one process has no extra effect.
      System.loadLibrary("opusTool");
      LogUtil.d(TAG, "loaded library ");
    } catch (UnsatisfiedLinkError e) {
      LogUtil.e(TAG, "Could not load library ");
    }
  }

  /**
   * 初始化编码器
   *
   * @param sampleRate 采样率
   * @param channel 声道数
   * @return 编码器标志
   */
  public static native long init(int sampleRate, int channel);

  /**
   * 编码
   *
   * @param encoder 初始化后返回的编码标志，如果返回的标志不符合要求，需要退出调用exit
   * @param input pcm数据的buf
   * @param input_len pcm数据的长度
   * @param output 编码数据保存的buf
   * @param output_len 编码数据的buf的长度
   * @return 编码后数据的长度
   */
  public static native int encode(long encoder, byte[] input, int input_len, byte[] output,
      int output_len);

  /**
   * 退出编码器
   *
   * @param encoder 要退出的编码器标志
   */
  public static native void exit(long encoder);

  public native String nativeGetString();
}
