/*
 * Chooses the video encoder format and the codec level from settings, device level, network class,
 * frame resolution and hardware-encoder support. Every codec level goes through getCodecLevel,
 * which hands its result to getMappedLevel, so types 1 to 7 return fixed levels and any other type
 * gives 6. The static isEnableEncodeHardware must be assigned before selectVideoFormat or
 * selectCodecLevel is called, because both call get on it.
 */
package com.netease.nrtc.video.engine;

import android.content.Context;

import com.netease.nrtc.base.Checker;
import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.settings.SettingKeys;
import com.netease.nrtc.settings.Settings;
import com.netease.nrtc.utility.DeviceLevel;
import com.netease.nrtc.utility.net.NetworkUtil;
import com.netease.nrtc.video.codec.CodecFormats;
import com.netease.nrtc.video.codec.VideoHardwareDecoderHelper;
import com.netease.nrtc.video.codec.VideoHardwareEncoderHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoCodecHelper {

    public static AtomicBoolean isEnableEncodeHardware;
    public static AtomicBoolean isEnableDecodeHardware;

    /**
     * width*height must be positive, and it is multiplied as an int before being widened to long.
     * For example 640x480 = 307200 gives 4, 1280x720 = 921600 gives 5, 1920x1080 = 2073600 gives
     * 7, and anything larger gives 5.
     */
    public static int getResolutionLevel(int width, int height) {
        int res = width * height;
        Checker.check(res > 0);
        long res_long = res;
        if (res_long <= 38400L) {
            return 1;
        } else if (res_long <= 101376L) {
            return 2;
        } else if (res_long <= 153600L) {
            return 3;
        } else if (res_long <= 307200L) {
            return 4;
        } else if (res_long <= 518400L) {
            return 6;
        } else if (res_long <= 921600L) {
            return 5;
        } else {
            return res_long <= 2073600L ? 7 : 5;
        }
    }

    /**
     * The switch only sets the fallback value. getMappedLevel returns fixed levels for types 1 to
     * 7: 1→2, 2→3, 3→5, 4→6, 5→10, 6→8, 7→11. Every other type gives 6.
     */
    public static int getCodecLevel(int videoCodecType) {
        int codecLevel = 6;
        switch (videoCodecType) {
            case 1:
                codecLevel = 2;
                break;
            case 2:
                codecLevel = 3;
            case 3:
            case 4:
            default:
                break;
            case 5:
                codecLevel = 10;
                break;
            case 6:
                codecLevel = 8;
                break;
            case 7:
                codecLevel = 11;
        }
        return getMappedLevel(videoCodecType, codecLevel);
    }

    public static void setHardwareEncoder(boolean isEnable) {

        if (isEnable) {
            VideoHardwareEncoderHelper.enable();
        } else {
            VideoHardwareEncoderHelper.disable();
        }
    }

    public static void setHardwareDecoder(boolean isEnable) {
        if (isEnable) {
            VideoHardwareDecoderHelper.enable();
        } else {
            VideoHardwareDecoderHelper.disable();
        }
    }

    public static int selectVideoFormat(Context context, int width, int height, boolean isVideo16) {
        // A non-empty forced format wins over everything else and is parsed by CodecFormats.
        if (Settings.has(SettingKeys.FORCE_CODEC_FORMAT)) {
            String forceCodecFormat = (String) Settings.get(SettingKeys.FORCE_CODEC_FORMAT);
            if (StringUtil.isNotEmpty(forceCodecFormat)) {
                return CodecFormats.parse(forceCodecFormat);
            }
        }
        // Only the presence of the prefer-hardware key is checked, not its value. It also needs
        // hardware support, and then format 4 is returned.
        if (VideoHardwareEncoderHelper.isSupported() && Settings.has(SettingKeys.PREFER_HARDWARE_ENCODER)) {
            return 4;
        } else {
            boolean bisHardWare = false;
            if (!isEnableEncodeHardware.get()) {
                long res = (long) (width * height);
                if (res > 153600L) {
                    // Hardware is considered only above 153600 pixels. Past that point it needs
                    // 307200 pixels or more, a device level below 7, or network class 10. For
                    // example, 640x360 = 230400 tries hardware only on a device below level 7 or
                    // on network class 10.
                    if (res <= 153600L || res >= 307200L || DeviceLevel.getLevel() < 7
                            || NetworkUtil.getNetworkClass(context.getApplicationContext()) == 10) {
                        bisHardWare = VideoHardwareEncoderHelper.isSupported();
                    }
                }
            } else {
                // When hardware encoding is enabled, the helper is switched on before support is
                // queried. The result does not depend on resolution.
                VideoHardwareEncoderHelper.enable();
                bisHardWare = VideoHardwareEncoderHelper.isSupported();
            }

            if (bisHardWare) {
                return 4;
            } else {
                // Without hardware the format is 5 when isVideo16 is set, and 1 otherwise.
                return isVideo16 ? 5 : 1;
            }
        }
    }

    public static int getNetworkCodecLevel(boolean isVideo16) {
        // isVideo16 always gives 11. Otherwise device level 1 gives 2, levels 2–3 give 3, levels
        // 4–5 give 5, and every other level gives 6.
        if (isVideo16) {
            return 11;
        } else {
            switch (DeviceLevel.getLevel()) {
                case 1:
                    return getCodecLevel(1);
                case 2:
                case 3:
                    return getCodecLevel(2);
                case 4:
                case 5:
                    return getCodecLevel(3);
                default:
                    return getCodecLevel(4);
            }
        }
    }

    /**
     * Format 4 is the only code reported as hardware.
     */
    public static boolean isHardwareCodec(int codecformat) {
        switch (codecformat){
        case 1:
            return false;
        case 2:
            return false;
        case 3:
            return false;
        case 4:
            return true;
        case 5:
            return false;

        default:
            return false;
        }

    }

    public static int selectCodecLevel(Context context, boolean isVideo16) {
        int codecLevel;
        // The first choice comes from the device level: 1→2, 2–5→3, 6–7→6, and any other level
        // outside 8–10 gives 6.
        switch (DeviceLevel.getLevel()) {
            case 1:
                codecLevel = getCodecLevel(1);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                codecLevel = getCodecLevel(2);
                break;
            case 6:
            case 7:
                codecLevel = getCodecLevel(4);
                break;
            case 8:
            case 9:
            case 10:
                // Levels 8 to 10 get 10 when the hardware encoder is supported. Otherwise they get
                // 6. With hardware encoding disabled, support is only checked on network class 10
                // or 20.
                boolean bisHardWare=false;
                if (!isEnableEncodeHardware.get()) {
                    int networkType = NetworkUtil.getNetworkClass(context.getApplicationContext());
                    if (networkType == 20 || networkType == 10) {
                        bisHardWare = VideoHardwareEncoderHelper.isSupported();
                    }
                } else {
                    VideoHardwareEncoderHelper.enable();
                    bisHardWare = VideoHardwareEncoderHelper.isSupported();
                }

                if (bisHardWare) {
                    codecLevel = getCodecLevel(5);
                } else {
                    codecLevel = getCodecLevel(4);
                }
                break;
            default:
                codecLevel = getCodecLevel(4);
                break;
        }

        int networkType = NetworkUtil.getNetworkClass(context.getApplicationContext());
        // Above level 6 on a network class other than 10 or 20, the level drops to 5 for isVideo16
        // and to 6 otherwise. For example, device level 9 with hardware on network class 30 gives
        // 10 and then 6.
        if (codecLevel > getCodecLevel(4) && networkType != 10 && networkType != 20) {
            if (isVideo16) {
                codecLevel = getCodecLevel(3);
            } else {
                codecLevel = getCodecLevel(4);
            }
        }

        // A level above 10 is capped at 6 for isVideo16 and at 10 otherwise.
        if (codecLevel > getCodecLevel(5)) {
            if (isVideo16) {
                codecLevel = getCodecLevel(4);
            } else {
                codecLevel = getCodecLevel(5);
            }
        }

        return codecLevel;
    }



    /**
     * selectedLevel is returned only for types outside 1 to 7.
     */
    public static int getMappedLevel(int videoCodecType, int selectedLevel) {
        switch (videoCodecType) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 10;
            case 6:
                return 8;
            case 7:
                return 11;
            default:
                return selectedLevel;
        }
    }
}
