/*
 * Contract that each animation backend implements for AnimationLoader. The loader calls
 * initViewGroup first, then one parse method, then the setters and listener methods. After that,
 * playback calls may come in any order, and onDestory ends use of the instance.
 */
package com.brirevan.animation.parser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.view.ViewGroup;

import java.io.InputStream;

public interface ParserStrategy {

  void initViewGroup(ViewGroup viewContainer,Context context);

  void startAnimation();

  void cancelAnimation();

  void pauseAnimation();

  void resumeAnimation();

  void parseUrl(String url);

  void parseJsonString(String jsonString);

  void parseInpustream(InputStream inpustream);

  void parseAssetFile(String assetFile);

  void addAnimationListener(Animator.AnimatorListener animationListener);

  void setProgress(@FloatRange(from = 0, to = 1) float progress);

  void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener);

  /**
   * resourceType is one of AnimationLoader's RES_ constants and decides how folderPath is read.
   */
  void setImageFolderPath(String folderPath,int resourceType);

  void setRepeatCount(int repeatCount);

  boolean isRunning();

  void useHardwareAccleration(boolean useHardwareAccleration);

  void onDestory();
}
