/*
 * Builds and measures AMR voice data. spliceAmrData joins fixed 13-byte frames taken from recorded
 * chunks. getAmrDuration walks the frames after the 6-byte header, reading each frame's first byte
 * to find its length and counting 20 ms per frame; getAmrDurationByPath is the path-based entry
 * that VoiceDataUtil calls.
 */
package com.brirevan.audio.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.audio.record.AudioData;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;

/*
        AMR文件结构：

        文件头是6个字节"#!AMR\n"，之后是一帧一帧的语音数据，每帧20ms。
        每帧的第一个字节中 (b >> 3) & 0xF 为帧类型，据此查表得到该帧的数据长度。

 */

public class AmrUtil {

    public static byte[] spliceAmrData(@NonNull List<AudioData> audioDatas, boolean isDelSilent, String cephVersion) {
        // The buffer is sized for every entry, so entries skipped as null leave trailing zero
        // bytes; each copied data array must hold at least 13 bytes or arraycopy throws.
        byte[] data = new byte[13 * audioDatas.size()];
        int i = 0;
        AudioData audioData;
        int len = audioDatas.size();
        // I12 上去掉尾部3帧静音帧
        if ("I12".equals(cephVersion)) {
            // Only for "I12": with deletion on, 10 entries give len 7, and 3 or fewer give 0, so
            // nothing is copied.
            len = isDelSilent ? (audioDatas.size() > 3 ? audioDatas.size() - 3 : 0) : audioDatas.size();
        }
        Iterator iterator = audioDatas.iterator();
        while (iterator.hasNext()) {
            if (i >= len) {
                LogUtil.w("spliceData array copy break, i >= len");
                break;
            }
            audioData = (AudioData) iterator.next();
            if (!(audioData == null || audioData.data == null)) {
                System.arraycopy(audioData.data, 0, data, i * 13, 13);
                i++;
            }
        }
        return data;
    }

    public static int getAmrDurationByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        // An empty path yields 0 without opening anything; a failed open passes through as -1.
        return (int) Math.ceil(getAmrDuration(new File(filePath)));
    }

    /**
     * 按帧数计算amr文件的时长，每帧20ms；打开失败返回-1
     */
    public static long getAmrDuration(File file) {
        long duration = -1;
        int[] packedSize = new int[]{12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long size = file.length();
            int pos = 6;
            byte[] temp = new byte[1];
            int frameCount = 0;
            while (pos <= size) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(temp, 0, 1) != 1) {
                    // When the last frame ends exactly at the file end, the read at pos == size
                    // fails and this value replaces the initial -1: a 38-byte file with one
                    // 32-byte frame gives 32 / 650 = 0, then 0 + 20 = 20 ms.
                    duration = size > 0 ? ((size - 6) / 650) : 0;
                    break;
                }
                // Example: a first byte of 0x3C gives (0x3C >> 3) & 15 = 7, so pos advances by
                // packedSize[7] + 1 = 32.
                int packedPos = (temp[0] >> 3) & 15;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            duration += frameCount * 20;
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return duration;
    }
}
