/*
 * Runs a countdown on a TextView. The view shows the prefix text plus the seconds left and stays
 * disabled until the timer finishes. On finish the view is re-enabled and reset to the bare
 * prefix. An optional listener gets each tick's second count and the finish call.
 */
package com.brirevan.wearremind.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * CountDownTimer 辅助类
 *
 */

public class CountHelper {

    private CountDownTimer countDownTimer;
    private TextView textView;
    public  OnFinishListener onFinishListener;

    public CountHelper(final TextView textView, final String startStr, int totalTime, int interval) {

        this.textView = textView;
        // Both times are given in seconds and converted to milliseconds here. The tick period is
        // 10 ms shorter than the interval.
        countDownTimer = new CountDownTimer(totalTime*1000, interval*1000-10) {
            @Override
            public void onTick(long l) {
                //显示剩余秒数
                textView.setText(startStr + (l + 15) / 1000);
                if (onFinishListener != null) {
                    onFinishListener.onTick((int) (l + 15) / 1000);
                }
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(startStr);
                if (onFinishListener != null) {
                    onFinishListener.finish();
                }
            }
        };
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // The view is disabled before the timer starts and only onFinish enables it again.
        textView.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * 结束倒计时
     */
    public void cancel() {
        textView.setEnabled(false);
        countDownTimer.cancel();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public interface OnFinishListener {
        void finish();
        void onTick(int time);
    }

}
