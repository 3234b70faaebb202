/*
 * Contract for the scanning screen: it supplies the viewfinder used for result points and receives
 * the results from the camera and from image files.
 */
package com.brirevan.watch.third.scan2.decode;

import com.google.zxing.Result;
import com.brirevan.watch.third.scan2.view.ViewfinderView;

public interface QRCallBack {
    /** 获取取景器 */
    ViewfinderView getViewfinderView();

    /** 摄像头扫描到的数据 */
    void handleDecode(Result result);

    /** 手机本地扫描到的数据(可能为null) */
    void handlePathDecode(Result result);
}
