/*
 * Packs and measures Opus voice data laid out as one unsigned length byte followed by that many
 * packet bytes. spliceOpusData builds this layout from recorded chunks in two passes, first sizing
 * the output and then copying, each pass holding the list's monitor. getOpusDuration walks the
 * same layout in a file after a 9-byte header and counts 20 ms per packet.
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

public class OpusUtil {

    /**
     * 拼接一系列opus格式的片段，每个片段前加一个字节的长度
     * @param audioDatas 要拼接的片段
     * @param isDelSilent 是否拼接时去掉尾部静音帧
     * @param cephVersion 设备型号，仅"I12"时去掉静音帧
     * @return byte[]
     */
    public static byte[] spliceOpusData(@NonNull List<AudioData> audioDatas, boolean isDelSilent, String cephVersion) {
        int len = audioDatas.size();
        // 忽略掉尾部3帧静音帧
        if ("I12".equals(cephVersion)) {
            // With deletion on for "I12", 10 entries allow 7 written entries, and 3 or fewer allow
            // none.
            len = isDelSilent ? (audioDatas.size() > 3 ? audioDatas.size() - 3 : 0) : audioDatas.size();
        }
        int dataLen = 0;

        synchronized(audioDatas) {
            Iterator iterator = audioDatas.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                // i counts only non-null entries, so null entries do not use up the len limit.
                if (i >= len) {
                    LogUtil.w("spliceData array copy break, i >= len");
                    break;
                }
                AudioData audioData = (AudioData) iterator.next();
                if (audioData == null) {
                    LogUtil.w("audioData == null,index:" + i);
                } else if (audioData.data == null) {
                    LogUtil.w("audioData.data == null,index:" + i);
                } else {
                    // One byte for the length prefix plus the payload; payload sizes 40 and 60
                    // give dataLen 102.
                    ++dataLen;
                    // Entries whose data is null are skipped here, as in the copy pass.
                    dataLen += audioData.size;
                    i++;
                }
            }
        }

        byte[] bytes = new byte[dataLen];
        int index = 0;
        int j = 0;
        synchronized(audioDatas) {
            Iterator iterator = audioDatas.iterator();

            while (iterator.hasNext()) {
                if (index >= len) {
                    LogUtil.w("spliceData array copy break, i >= len");
                    break;
                }

                AudioData audioData = (AudioData) iterator.next();
                if (audioData == null) {
                    LogUtil.w("audioData == null,index:" + index);
                } else if (audioData.data == null) {
                    LogUtil.w("audioData.data == null,index:" + index);
                } else {
                    // The cast keeps only the low 8 bits of size, and the file reader treats the
                    // prefix as unsigned, so this layout carries payloads of 0 to 255 bytes. With
                    // sizes 40 and 60, the prefixes land at bytes[0] and bytes[41], and the
                    // payloads at 1..40 and 42..101.
                    bytes[j] = (byte)audioData.size;
                    // The pre-increment moves j past the prefix before copying; data must hold at
                    // least size bytes.
                    System.arraycopy(audioData.data, 0, bytes, ++j, audioData.size);
                    j += audioData.size;
                    index++;
                }
            }
        }

        return bytes;

    }

    /**
     * 通过路径，计算语音文件时长
     * @param filePath 路径
     * @return int 时长
     */
    public static int getOpusDurationByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        // Math.ceil leaves a long unchanged; the returned int is in milliseconds, with -1 when the
        // open fails and 0 for an empty path.
        double duration = Math.ceil(getOpusDuration(new File(filePath)));
        return (int) duration;
    }

    /**
     * 计算opus格式的音频文件的时长
     * @param file 音频文件
     * @return long 时长，ms；打开失败返回-1
     */
    public static long getOpusDuration(File file) {
        RandomAccessFile randomAccessFile = null;
        long duration = -1;

        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();
            int pos = 9;  // 9为包头

            int countsize = 0;
            int each = 20;  // ms

            while (pos <= length) {
                randomAccessFile.seek(pos);
                byte[] data = new byte[1];
                int read = randomAccessFile.read(data, 0, 1);
                if (read == 1) {
                    // Masking with 0xFF reads the prefix as 0..255, so the step is at least 1 and
                    // the loop always advances.
                    pos += ((data[0] & 0xFF) + 1); // one 'laceval' and data[0] values of data
                    countsize++;
                } else {
                    break;
                }
            }

             // Counting starts from -1, so a 9-byte header followed by prefixed packets of 40 and
             // 60 bytes (111 bytes in all) reaches pos 111, fails the read and returns -1 + 2 * 20
             // = 39.
             duration += each * countsize;  // ms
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
