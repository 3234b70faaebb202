/*
 * Inflates a tip row with an error area and a close area, then collapses the error area toward its
 * left edge with a 200 ms linear scaleX animation from 1 to 0. When a run starts the close area is
 * hidden, and when it ends the TipListener is told unless the run came from startSilently.
 * notifyEnabled is the shared state: it is written by the two start methods and read at the end of
 * the animation. setViewVisibility cancels any run and restores full scale, so the tip can be
 * shown and collapsed again.
 */
package com.brirevan.location.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.location.R;
import com.brirevan.location.view.listener.LocationFunListener;

public class LocationFloorTipView extends RelativeLayout implements LocationFunListener.ClearAllDataListener {
  private static final String TAG = "LocationFloorTipView";

  private LayoutInflater layoutInflater;
  private LinearLayout errorLayout;
  private RelativeLayout closeLayout;
  private ObjectAnimator animator;
  private final int ANIMATION_DURATION = 200;
  private TipListener tipListener;
  /**
   * Read when a run ends, not when it starts.
   */
  private boolean notifyEnabled = true;

  public interface TipListener {
    void animatorEnd();
  }

  public void setTipListener(TipListener tipListener) {
    this.tipListener = tipListener;
  }

  public LocationFloorTipView(Context context) {
    this(context, null);
  }

  public LocationFloorTipView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationFloorTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initInflater(context);
    initWidget();
    initAnimator();
  }

  private void initInflater(Context context) {
    layoutInflater = LayoutInflater.from(context);
  }

  private void initWidget() {
    View view = layoutInflater.inflate(R.layout.layout_why_floor_error, this);
    closeLayout = (RelativeLayout) view.findViewById(R.id.rl_close);
    errorLayout = (LinearLayout) view.findViewById(R.id.ll_why_floor_error);
    // Pivots are in pixels, so pivot X at 0 keeps the left edge still while the width shrinks.
    // Only scaleX is animated, so pivot Y has no visible effect.
    errorLayout.setPivotX(0f);
    errorLayout.setPivotY(0.5f);
  }

  private void initAnimator() {
    animator = ObjectAnimator.ofFloat(errorLayout, "scaleX", 1f, 0f);
    animator.setInterpolator(new LinearInterpolator());
    animator.setDuration(ANIMATION_DURATION);
    animator.addListener(animatorListenerAdapter);
  }

  private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
    // Animator.cancel() also ends the animation, so clear() and setViewVisibility reach this
    // callback during a run and notify the listener if notifyEnabled is set.
    @Override
    public void onAnimationEnd(Animator animation) {
      if (tipListener != null && notifyEnabled) {
        tipListener.animatorEnd();
      }
    }

    @Override
    public void onAnimationStart(Animator animation) {
      closeLayout.setVisibility(GONE);
    }
  };

  /**
   * A call during a run is ignored, but the caller has already rewritten notifyEnabled, which the
   * running animation will read when it ends.
   */
  private void startAnimator() {
    if (animator == null) {
      return;
    }
    if (animator.isRunning()) {
      return;
    }
    animator.start();
  }

  // 播放收起动画，结束时不通知监听者
  public void startSilently() {
    notifyEnabled = false;
    startAnimator();
  }

  public void startNotifying() {
    notifyEnabled = true;
    startAnimator();
  }

  @Override
  public void clear() {
    if (animator != null) {
      animator.cancel();
    }
  }

  /**
   * Resets the row to full width before applying the visibility to both the close area and the
   * whole tip.
   */
  public void setViewVisibility(int visibility){
    animator.cancel();
    errorLayout.setScaleX(1.0f);
    closeLayout.setVisibility(visibility);
    setVisibility(visibility);
  }
}
