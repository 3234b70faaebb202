/*
 * Converts display and video parameters into values the renderer uses: the screen's current
 * rotation in degrees, a scaling mode from an integer code, and the byte size of a frame for a
 * given type code. getDisplayRotation passes the default display's rotation through
 * rotationToDegrees.
 */
package com.netease.nrtc.utility.display;

import android.content.Context;
import android.view.WindowManager;

import com.netease.nrtc.video.render.RenderCommon;

public final class DisplayUtil {

    public static int getDisplayRotation(Context context) {
        return rotationToDegrees(((WindowManager)context.getSystemService("window")).getDefaultDisplay().getRotation());
    }

    public static RenderCommon.ScalingType toScalingType(int type) {
        // Codes 0 and 1 pick fit and fill, and every other code, 2 included, gives balanced.
        switch (type){
        case 0:
            return RenderCommon.ScalingType.SCALE_ASPECT_FIT;
        case 1:
            return RenderCommon.ScalingType.SCALE_ASPECT_FILL;
        case 2:
            return RenderCommon.ScalingType.SCALE_ASPECT_BALANCED;

        default:
            return RenderCommon.ScalingType.SCALE_ASPECT_BALANCED;
        }
    }

    public static int rotationToDegrees(int rotation) {
        // Display rotation index 0 to 3 becomes 0, 90, 180 or 270 degrees, and any other index
        // falls back to 0.
        switch(rotation) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                return 0;
        }
    }

    public static int getFrameSize(int type, int width, int height) {
        // Unknown type codes give 0. In the first group + binds before >>, so chroma sides round
        // up: 640x480 gives 307200 + 2*320*240 = 460800, and 3x3 gives 9 + 2*2*2 = 17.
        switch(type) {
            case 1:
            case 2:
            case 10:
            case 13:
            case 14:
            case 999:
                // full-size luma plane plus two quarter-size chroma planes
                return width * height + ((width + 1 >> 1) * (height + 1 >> 1) << 1);
            case 3:
                return width * height * 3;
            case 5:
                return width * height << 2;
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
                return width * height << 1;
            case 15:
                return width * height << 2;
            default:
                return 0;
        }
    }

}
