/*
 * Mutable holder that the Builder fills and initParser reads once. The constructor defaults to
 * Lottie mode, repeat count 0 and hardware acceleration on. resourceType stays 0, which matches no
 * resource constant, until a source setter runs.
 */
package com.brirevan.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import java.io.InputStream;

class AnimationParams {
  Context mContext;
  ViewGroup viewGroup;

  InputStream inputStream;
  Animator.AnimatorListener animatorListener;
  ValueAnimator.AnimatorUpdateListener updateListener;

  String url;
  String jsonString;
  String assetPath;
  String imageFolderPath;

  @AnimationLoader.AnimationMode
  int animationMode;
  @AnimationLoader.ResFormat
  int resourceType;
  int repeatCount;
  boolean hardwareAcceleration;


  AnimationParams() {
    animationMode = AnimationLoader.MODE_LOTTIE;
    repeatCount = 0;
    hardwareAcceleration = true;
  }
}
