/*
 * Event saying a popup is ready to show, pairing the popup with its banner bitmap. The
 * one-argument constructor passes a null bitmap, so receivers must handle a missing banner. Both
 * fields are final and set once.
 */
package com.brirevan.watch.net.watch.bean.operationpopup;

import android.graphics.Bitmap;

/**
 * 运营弹窗已准备好展示；横幅图片下载失败时不带图片
 */
public class OperationPopupEvent {

    private final OperationPopupBean operationPopupBean;

    private final Bitmap bannerBitmap;

    public OperationPopupEvent(OperationPopupBean operationPopupBean) {
        this(operationPopupBean, null);
    }

    public OperationPopupEvent(OperationPopupBean operationPopupBean, Bitmap bannerBitmap) {
        this.operationPopupBean = operationPopupBean;
        this.bannerBitmap = bannerBitmap;
    }

    public OperationPopupBean getOperationPopupBean() {
        return operationPopupBean;
    }

    public Bitmap getBannerBitmap() {
        return bannerBitmap;
    }
}
