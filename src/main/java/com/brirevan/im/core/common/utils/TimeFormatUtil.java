/*
 * Formats a millisecond duration as zero-padded hours:minutes:seconds text, and shows any duration
 * under one second as one second.
 */
package com.brirevan.im.core.common.utils;

public class TimeFormatUtil {

    /**
     * Anything below 1000 ms, including 0 and negatives, is formatted as 1000, giving "00:00:01".
     */
    public static String format(long time) {
        if (time >= 1000) {
            return getFormatTime(time);
        } else {
            return getFormatTime(1000);
        }
    }


    public static String getFormatTime(long ms) {
        long i = ms / 1000;// 秒数
        long min = i / 60;
        long h = min / 60;// 小时
        String result;

        // Seconds and minutes are cut to their remainders; e.g. 3725000 ms gives i 3725, min 62, h
        // 1, then i 5 and min 2, so "01:02:05".
        if (i >= 60) {
            i = i - min * 60;
        }

        if (min >= 60) {
            min = min - h * 60;
        }

        // Hours are not wrapped at 24 and are padded only below 10, so 100 hours prints as
        // "100:00:00".
        if (h >= 10) {
            if (min >= 10) {
                if (i >= 10) {
                    result = h + ":" + min + ":" + i;
                } else {
                    result = h + ":" + min + ":0" + i;
                }
            } else {
                if (i >= 10) {
                    result = h + ":0" + min + ":" + i;
                } else {
                    result = h + ":0" + min + ":0" + i;
                }
            }
        } else {
            if (min >= 10) {
                if (i >= 10) {
                    result = "0" + h + ":" + min + ":" + i;
                } else {
                    result = "0" + h + ":" + min + ":0" + i;
                }
            } else {
                if (i >= 10) {
                    result = "0" + h + ":0" + min + ":" + i;
                } else {
                    result = "0" + h + ":0" + min + ":0" + i;
                }
            }
        }

        return result;
    }
}
