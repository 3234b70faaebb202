/*
 * Chooses between the Opus and AMR duration routines in OpusUtil and AmrUtil, either by checking
 * the first six bytes of a file or by an explicit type code. Also rounds milliseconds up to
 * seconds and estimates loudness for 16-bit little-endian PCM.
 */
package com.brirevan.audio.util;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VoiceDataUtil {

    private static final String TAG = "VoiceDataUtil";

    /**
     * 将毫秒转化为秒
     * @param millisecond 毫秒
     * @return int 时长， 秒
     */
    public static int convertMillisToSeconds(long millisecond) {
        if (millisecond % 1000 == 0) {
            // The cast applies to millisecond before dividing, so the long is narrowed first; any
            // remainder rounds up, e.g. 1500 gives 1 + 1 = 2 while 2000 gives 2.
            return (int)millisecond / 1000;
        } else {
            return (int)millisecond / 1000 + 1;
        }
    }

    /**
     * 获取语音音量值
     * @param data 16位小端pcm数据
     * @return double
     */
    public static double getAudioLevel(byte[] data) {
        if (0 == data.length) {
            return 0D;
        }
        double sum = 0D;
        // Steps two bytes per sample and reads data[i + 1], so an odd-length array throws at its
        // last byte.
        for (int i = 0; i < data.length; i += 2) {
            int v1 = data[i] & 0xFF;
            int v2 = (data[i + 1] & 0xFF) << 8;
            int v = v1 + v2;
            if (v >= 0x8000) {
                // A negative sample becomes 0xFFFF - v, one less than its magnitude: 0xFF00 (-256)
                // gives 255.
                v = 0xFFFF - v;
            }
            sum += Math.abs(v);
        }
        // The sum is divided by the byte count and again by 2, and the +1 keeps silence at 0;
        // samples 256 and -256 give 511 / 4 / 2 = 63.875, and 10 * log10(64.875) ≈ 18.1.
        double value = Math.log10((double) sum / data.length / 2.0D + 1.0D) * 10.0D;

        return value;
    }

    /**
     * 检查是否是opus格式文件
     * @param path 文件路径
     * @return boolean
     */
    public static boolean isOpusFile(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.w(TAG, "mPath is null." + path);
            // An empty path counts as Opus, so getDuration routes it to OpusUtil, which returns 0
            // for it.
            return true;
        }

        File file = new File(path);
        if (!file.exists()) {
            LogUtil.w(TAG, "file is not exist." + path);
            return false;
        }

        FileInputStream inputStream = null;

        boolean result;
        try {
            inputStream = new FileInputStream(file);
            byte[] bytes = new byte[6];
            // A single read may return fewer than 6 bytes; that case counts as not Opus.
            int len = inputStream.read(bytes);

            // Matches a fixed six-byte signature at offset 0.
            result = len == 6 && bytes[0] == 33 && bytes[1] == 79 && bytes[2] == 112 && bytes[3] == 117 && bytes[4] == 115 && bytes[5] == 46;
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e);
            result = false;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            result = false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        return result;
    }

    /**
     * 获取语音文件时长
     * @param path 语音文件路径
     * @return int 时长
     */
    public static int getDuration(String path) {
        boolean isOpus = VoiceDataUtil.isOpusFile(path);
        int durationInSeconds = isOpus ? OpusUtil.getOpusDurationByPath(path) :
                AmrUtil.getAmrDurationByPath(path);
        return durationInSeconds;
    }

    /**
     * 获取语音文件时长
     * @param encode 编码类型，0为AMR，其余按Opus计算
     * @param path 语音文件路径
     * @return int 时长
     */
    public static int getDurationByType(int encode, String path) {
        // Only 0 selects AMR; every other code goes to Opus.
        int durationInSeconds = encode == 0 ?
                AmrUtil.getAmrDurationByPath(path) :
                OpusUtil.getOpusDurationByPath(path);
        return durationInSeconds;
    }
}
