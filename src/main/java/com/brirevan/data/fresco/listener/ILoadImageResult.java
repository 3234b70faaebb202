/*
 * Callback pair that reports either a decoded bitmap or an error message.
 */
package com.brirevan.data.fresco.listener;

import android.graphics.Bitmap;

public interface ILoadImageResult {
    void onResult(Bitmap bitmap);
    void onError(String message);
}
