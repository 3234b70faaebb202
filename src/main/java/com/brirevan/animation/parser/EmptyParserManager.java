/*
 * Null-object ParserStrategy: every method does nothing and isRunning reports false.
 * AnimationLoader selects it when the mode is neither Lottie nor SVGA, so the loader's
 * unconditional calls still succeed without a view or a resource.
 */
package com.brirevan.animation.parser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import java.io.InputStream;

public class EmptyParserManager implements ParserStrategy {

  /**
   * Adds no view, so the container given to the Builder is left untouched.
   */
  @Override
  public void initViewGroup(ViewGroup viewContainer,Context context) {

  }

  @Override
  public void startAnimation() {

  }

  @Override
  public void cancelAnimation() {

  }

  @Override
  public void pauseAnimation() {

  }

  @Override
  public void resumeAnimation() {

  }

  @Override
  public void parseUrl(String url) {

  }

  @Override
  public void parseJsonString(String jsonString) {

  }

  @Override
  public void parseInpustream(InputStream inpustream) {

  }

  @Override
  public void parseAssetFile(String assetFile) {

  }

  @Override
  public void addAnimationListener(Animator.AnimatorListener listener) {

  }

  @Override
  public void setProgress(float progress) {

  }

  @Override
  public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {

  }

  @Override
  public void setImageFolderPath(String imagePath, int resourceType) {

  }

  @Override
  public void setRepeatCount(int repeatCount) {

  }

  @Override
  public boolean isRunning() {
    // A loader in an unrecognized mode therefore always reports that it is not running.
    return false;
  }

  @Override
  public void useHardwareAccleration(boolean useHardwareAccleration) {

  }

  @Override
  public void onDestory() {

  }
}
