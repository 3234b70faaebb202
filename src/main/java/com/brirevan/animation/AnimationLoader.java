/*
 * Builds and drives one animation inside a caller-supplied ViewGroup. The nested Builder collects
 * settings into an AnimationParams object, and build hands it to the constructor. The constructor
 * then picks a ParserStrategy for the mode, attaches its view, starts loading the chosen resource,
 * and applies the repeat count, hardware flag, image folder and listeners. After that, every
 * public method forwards straight to the strategy, which holds all view and playback state.
 */
package com.brirevan.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.animation.parser.EmptyParserManager;
import com.brirevan.animation.parser.LottieParserManager;
import com.brirevan.animation.parser.ParserStrategy;
import com.brirevan.animation.parser.SVGAParserManager;
import com.brirevan.log.LogUtil;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AnimationLoader {

  private static final String TAG = "AnimationLoader";
  public static final int  MODE_LOTTIE    = 1;
  public static final int  MODE_SVGA      = 2;

  public static final int  RES_JSON_STRING   = 1;
  public static final int  RES_INPUT_STREAM  = 2;
  public static final int  RES_URL           = 3;
  public static final int  RES_ASSET         = 4;

  private final AnimationParams params;
  private ParserStrategy parserStrategy;


  @IntDef({MODE_LOTTIE, MODE_SVGA})
  @Retention(RetentionPolicy.SOURCE)
  public  @interface AnimationMode {}

  @IntDef({RES_JSON_STRING, RES_INPUT_STREAM, RES_URL, RES_ASSET})
  @Retention(RetentionPolicy.SOURCE)
  public  @interface ResFormat {}

  private AnimationLoader(AnimationParams params) {
    this.params = params;
    initParser();
  }

  /**
   * Runs once, from the constructor, so loading has already started by the time build returns. The
   * order matters because initViewGroup creates the view that the parse and setter calls act on.
   */
  private void initParser() {
    LogUtil.d(TAG, "Mode:initPraser: " + params.animationMode);
    // MODE_LOTTIE, the AnimationParams default, selects LottieParserManager. The @IntDef is only
    // checked by lint at compile time, so an int outside it can still arrive and gets
    // EmptyParserManager.
    switch(params.animationMode) {
      case MODE_LOTTIE:
        if (parserStrategy == null) {
          parserStrategy = new LottieParserManager();
        } else {
          if (!(parserStrategy instanceof LottieParserManager)) {
            parserStrategy.onDestory();
            parserStrategy = new LottieParserManager();
          }
        }
        break;
      case MODE_SVGA:
        if (parserStrategy == null) {
          parserStrategy = new SVGAParserManager();
        } else {
          if (!(parserStrategy instanceof SVGAParserManager)) {
            parserStrategy.onDestory();
            parserStrategy = new SVGAParserManager();
          }
        }
        break;
      default:
        parserStrategy = new EmptyParserManager();
        LogUtil.d(TAG, "Mode:Empty, nothing to do");
        break;
    }
    parserStrategy.initViewGroup(params.viewGroup, params.mContext);

    // Each Builder source setter overwrites resourceType, so the last one called decides this
    // branch. For example, setUrl followed by setAssetPath loads only the asset. With no source
    // set the value stays 0 and nothing is parsed.
    switch(params.resourceType) {
      case RES_ASSET:
        parserStrategy.parseAssetFile(params.assetPath);
        break;
      case RES_JSON_STRING:
        parserStrategy.parseJsonString(params.jsonString);
        break;
      case RES_INPUT_STREAM:
        parserStrategy.parseInpustream(params.inputStream);
        break;
      case RES_URL:
        parserStrategy.parseUrl(params.url);
        break;
      default:
        LogUtil.d(TAG, "Res:Empty");
        break;
    }

    // The resource type is passed along so the parser can tell an assets subfolder from a
    // file-system directory.
    if (!TextUtils.isEmpty(params.imageFolderPath)) {
      parserStrategy.setImageFolderPath(params.imageFolderPath, params.resourceType);
    }
    parserStrategy.setRepeatCount(params.repeatCount);
    parserStrategy.useHardwareAccleration(params.hardwareAcceleration);
    // Listeners are forwarded even when the Builder never set them; the Lottie parser logs and
    // ignores null.
    parserStrategy.addAnimationListener(params.animatorListener);
    parserStrategy.addAnimatorUpdateListener(params.updateListener);
  }

  public void startAnimation() {
    parserStrategy.startAnimation();
  }

  public void pauseAnimation() {
    parserStrategy.pauseAnimation();
  }

  public void cancelAnimation() {
    parserStrategy.cancelAnimation();
  }

  public void resumeAnimation() {
    parserStrategy.resumeAnimation();
  }

  public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
    parserStrategy.setProgress(progress);
  }

  public boolean isRunning() {
    return parserStrategy.isRunning();
  }

  public void destroy() {
    parserStrategy.onDestory();
  }


  public static class Builder {
    private final AnimationParams params;


    /**
     * Only the application context is kept, and the Lottie parser creates its view with that
     * context.
     */
    public Builder(@NonNull Context context) {
      params = new AnimationParams();
      params.mContext = context.getApplicationContext();

    }

    public Builder setViewGroup(@NonNull ViewGroup viewGroup) {
      params.viewGroup = viewGroup;
      return this;
    }

    public Builder setAnimationMode(@AnimationMode int animationMode) {
      params.animationMode = animationMode;
      return this;
    }

    public Builder setUrl(@NonNull String url) {
      params.resourceType = RES_URL;
      params.url = url;
      return this;
    }

    public Builder setJsonString(@NonNull String jsonString) {
      params.resourceType = RES_JSON_STRING;
      params.jsonString = jsonString;
      return this;
    }

    public Builder setInputStream(@NonNull InputStream inputStream) {
      params.resourceType = RES_INPUT_STREAM;
      params.inputStream = inputStream;
      return this;
    }

    public Builder setAssetPath(@NonNull String assetPath) {
      params.resourceType = RES_ASSET;
      params.assetPath = assetPath;
      return this;
    }

    /**
     * Read as an assets subfolder when the source is an asset, and as a file-system directory
     * otherwise. An empty string is skipped by initParser.
     */
    public Builder setImageFolderPath(@NonNull String imageFolderPath) {
      params.imageFolderPath = imageFolderPath;
      return this;
    }

    public Builder setRepeatCount(int repeatCount) {
      params.repeatCount = repeatCount;
      return this;
    }

    public Builder setHardwareAcceleration(boolean hardwareAcceleration) {
      params.hardwareAcceleration = hardwareAcceleration;
      return this;
    }

    public Builder setAnimatorUpdateListener(@NonNull ValueAnimator.AnimatorUpdateListener listener) {
      params.updateListener = listener;
      return this;
    }

    public Builder setAnimatorListener(@NonNull Animator.AnimatorListener animatorListener) {
      params.animatorListener = animatorListener;
      return this;
    }

    /**
     * In Lottie mode the parser adds its view to the ViewGroup during this call, so setViewGroup
     * has to come before build.
     */
    public AnimationLoader build() {
      return new AnimationLoader(this.params);
    }

  }

}
