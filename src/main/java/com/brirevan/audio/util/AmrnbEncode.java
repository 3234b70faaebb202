package com.brirevan.audio.util;

import com.brirevan.log.LogUtil;

/**
 * AMR-NB编码
 */
public class AmrnbEncode {

    static {
        try {
            // A load failure is only logged; later native calls would then throw
            // UnsatisfiedLinkError.
            System.loadLibrary("Amr_nb");
        } catch (UnsatisfiedLinkError e) {
            LogUtil.e(e);
        }
    }

    /**
     * 初始化编码器
     *
     * @param encMode 编码参数
     * @return 编码器的amr标志
     */
    public static native long init(int encMode);

    /**
     * 设置压缩数据的质量
     *
     * @param quality 质量取值范围0~8
     */
    public static native void setpcmparam(float quality);

    /**
     * 编码函数
     *
     * @param amrid    初始化后返回的amr标志，如果返回的amr标志不符合要求，需要退出调用exit，再重新初始化醉成成功为止
     * @param mode     AMR-NB (0-7);AMR-wb (0-8); AMR-WB+ (9-23).
     * @param frame_in 输入pcm数据的buf
     * @param frame    保存编码后的数据的buf
     * @return size  编码后数据的长度，返回值－1表示编码失败，返回值>=0表示编码成功
     */
    public static native int encode(long amrid, int mode, byte[] frame_in, byte[] frame, int size);

    /**
     * 编码前放大pcm的数据
     *
     * @param pcmdata_in  输入pcm数据
     * @param pcmdata_out 输出pcm数据
     * @param size        pcmdata_in的长度
     */
    public static native void enlargepcmdata(byte[] pcmdata_in, byte[] pcmdata_out, int size);

    /**
     * 退出编码器
     *
     * @param amrid 要退出的编码器的amr标志
     */
    public static native void exit(long amrid);
}
