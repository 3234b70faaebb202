/*
 * Forwards each candidate point that ZXing reports during a decode to the viewfinder, which
 * receives it through addPossibleResultPoint.
 */
package com.brirevan.watch.third.scan2.decode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.brirevan.watch.third.scan2.view.ViewfinderView;

/**
 * 二维码结果打点
 */

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {

        // Called on the decode thread while ZXing searches, not on the UI thread.
        viewfinderView.addPossibleResultPoint(point);

    }

}
