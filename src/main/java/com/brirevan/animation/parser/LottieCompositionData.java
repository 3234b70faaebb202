/*
 * Result of unpacking a zip: the Lottie composition plus bitmaps keyed by bare file name. The
 * image delegate later looks these up by asset file name.
 */
package com.brirevan.animation.parser;

import android.graphics.Bitmap;

import com.airbnb.lottie.LottieComposition;

import java.util.HashMap;

public class LottieCompositionData {
    LottieComposition composition;
    HashMap<String, Bitmap> images;

    public LottieCompositionData() {
      // Starts as an empty map so the zip reader can add to getImages without a null check.
      images = new HashMap<>();
    }

    public LottieComposition getComposition() {
      return composition;
    }

    public void setComposition(LottieComposition composition) {
      this.composition = composition;
    }

    public HashMap<String, Bitmap> getImages() {
      return images;
    }

    public void setImages(HashMap<String, Bitmap> images) {
      this.images = images;
    }
  }
