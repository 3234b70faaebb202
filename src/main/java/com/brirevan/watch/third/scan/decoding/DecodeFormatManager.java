/*
 * Holds the shared, prebuilt list of barcode formats used for scanning, which contains only
 * QR_CODE.
 */
package com.brirevan.watch.third.scan.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * 扫码支持的码制：只识别二维码
 */
public final class DecodeFormatManager {

    public static final Vector<BarcodeFormat> QR_CODE_FORMATS;

    static {
        QR_CODE_FORMATS = new Vector<>(1);
        QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
    }

    private DecodeFormatManager() {
    }
}
