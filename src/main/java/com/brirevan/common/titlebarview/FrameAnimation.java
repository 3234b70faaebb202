/*
 * startFrameAnimation posts nextFrame to a main-looper handler, which shows frame current,
 * advances it and reposts itself every duration ms. stopFrameAnimation clears running and removes
 * the pending post.
 */
package com.brirevan.common.titlebarview;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays a list of pictures in an ImageView, one every duration ms, once or in a loop.
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean repeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            showFrame(current);
            current++;
            // Example with three frames and duration 100: frames 0, 1 and 2 show at 0, 100 and 200
            // ms, and then current reaches 3. Without repeat, running turns false and the last
            // frame stays; with repeat, current wraps to 0 and the loop goes on.
            if (current >= frameRes.length) {
                if (!repeat) {
                    running = false;
                    return;
                }
                current = 0;
            }
            handler.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean repeat) {
        this.imageView = imageView;
        this.frameRes = frameRes == null ? new int[0] : frameRes;
        this.duration = duration;
        this.repeat = repeat;
    }

    private void showFrame(int index) {
        int res = frameRes[index];
        // Ids not above 0 are skipped, leaving the previous frame on screen.
        if (res > 0) {
            imageView.setImageResource(res);
        }
    }

    public void startFrameAnimation() {
        if (running || frameRes.length == 0) {
            return;
        }
        running = true;
        current = 0;
        handler.post(nextFrame);
    }

    public void stopFrameAnimation() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    public boolean isRunning() {
        return running;
    }
}
