/*
 * Acts as a checkable list item: a checked flag is exposed as android's state_checked in the
 * drawable state, and every child copies that state so its selectors follow it. A click runs the
 * outside click listener and then checks the view, but it never unchecks it. setChecked notifies
 * its listener only on a real change, which is the hook CheckableGroup uses to keep one selection.
 */
package com.brirevan.watch.view.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.brirevan.watch.R;

/**
 * 用于处理checkbox+单选的LinearLayout
 */
public class RadioLinearLayout extends LinearLayout implements View.OnClickListener, Checkable {

  private boolean mChecked;

  private static final int[] CHECKED_STATE_SET = {
      android.R.attr.state_checked
  };

  private OnCheckedChangeListener onCheckedChangeListener;

  private View.OnClickListener onClickListener;

  public RadioLinearLayout(Context context) {
    super(context);
    init(context, null);
  }

  public RadioLinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public RadioLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadioLinearLayout);
    if (null != array) {
      // Index 0 is the first attribute declared in R.styleable.RadioLinearLayout, defaulting to
      // false; the value is stored directly, without notifying any listener.
      mChecked = array.getBoolean(0, false);
      array.recycle();
    }
    setClickable(true);
    // The override of setOnClickListener only stores the outside listener, so super is the only
    // way to register onClick as the real handler.
    super.setOnClickListener(this);
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    if (mChecked) {
      // One extra slot is reserved so that mergeDrawableStates has room to write state_checked.
      final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
      return drawableState;
    } else {
      return super.onCreateDrawableState(extraSpace);
    }
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // 子view跟随父布局的状态
    if (null != child) {
      // With duplicate parent state, each child takes this view's drawable state, including
      // checked, so child selectors switch together with the parent.
      child.setDuplicateParentStateEnabled(true);
    }
    super.addView(child, index, params);
  }

  @Override
  public void removeView(View child) {
    super.removeView(child);
  }

  @Override
  public void setChecked(boolean checked) {
    // Same-value calls neither redraw nor notify, so listeners only see real transitions.
    if (mChecked != checked) {
      mChecked = checked;
      refreshDrawableState();
      if (null != onCheckedChangeListener) {
        onCheckedChangeListener.onCheckedChanged(this, mChecked);
      }
    }
  }

  @Override
  public boolean isChecked() {
    return mChecked;
  }

  @Override
  public void toggle() {
    setChecked(!mChecked);
  }

  public interface OnCheckedChangeListener {

    void onCheckedChanged(RadioLinearLayout radioLinearLayout, boolean isChecked);
  }

  public OnCheckedChangeListener getOnCheckedChangeListener() {
    return onCheckedChangeListener;
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
    this.onCheckedChangeListener = onCheckedChangeListener;
  }

  public View.OnClickListener getOnClickListener() {
    return onClickListener;
  }

  @Override
  public void setOnClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  /**
   * The outside listener runs first, then the view checks itself; clicking an item that is already
   * checked changes nothing, and only toggle or setChecked(false) can uncheck it.
   */
  @Override
  public void onClick(View v) {
    if (null != onClickListener) {
      onClickListener.onClick(v);
    }
    if (!mChecked) {
      setChecked(true);
    }
  }

}
