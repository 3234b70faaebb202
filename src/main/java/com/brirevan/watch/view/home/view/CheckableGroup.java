/*
 * Keeps a single selection among Checkable children, with checkedId as the one shared record of
 * which child is on. A hierarchy listener installed in init gives each direct RadioLinearLayout
 * child an id and hooks its check and click events. When a child becomes checked,
 * childCheckListener unchecks the previous child, stores the new id and tells the group listener.
 * addView handles children that arrive already checked, and clicks are passed to the listener set
 * by setOnItemClickListener.
 */
package com.brirevan.watch.view.home.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * just like RadioGroup + checkbox
 * support one select, and can't unselect manully.
 * 当存在多个选项且是单选项时就应该选择使用基于LinearLayout的RadioLinearLayout作为组件
 */
public class CheckableGroup extends LinearLayout {

  private OnCheckedChangeListener onCheckedChangeListener;

  private View.OnClickListener onClickListener;

  /**
   * Id of the checked child, or View.NO_ID while none is checked; it changes only in addView and
   * childCheckListener.
   */
  private int checkedId = View.NO_ID;

  public interface OnCheckedChangeListener {

    void onCheckedChanged(Checkable checkable, @IdRes int checkedId);
  }

  public CheckableGroup(Context context) {
    super(context);
    init();
  }

  public CheckableGroup(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CheckableGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public CheckableGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (child instanceof Checkable) {
      Checkable viewWithCheck = (Checkable) child;
      if (viewWithCheck.isChecked()) {
        if (checkedId != View.NO_ID) {
          setChildChecked(checkedId, false);
        }
        // The id is assigned here, not left for onChildViewAdded, because checkedId is recorded
        // before super.addView runs; the hierarchy listener later keeps this id since it only
        // assigns one when the id is NO_ID.
        if (child instanceof RadioLinearLayout && child.getId() == View.NO_ID) {
          child.setId(ViewCompat.generateViewId());
        }
        checkedId = child.getId();
        setChildChecked(checkedId, true);
        if (null != onCheckedChangeListener) {
          // A listener is usually not set yet while the layout is inflating, so
          // setOnCheckedChangeListener replays the current selection to listeners registered
          // later.
          onCheckedChangeListener.onCheckedChanged(viewWithCheck, checkedId);
        }
      }
    }
    super.addView(child, index, params);
  }

  /**
   * Only checks the target; for a RadioLinearLayout child, its change callback then reaches
   * childCheckListener, which unchecks the old child and updates checkedId. An id that is not
   * found, is not Checkable, or is already checked does nothing.
   */
  public void setCheckedItemID(@IdRes int checkedItemID) {
    View targetView = findViewById(checkedItemID);
    if (targetView != null && targetView instanceof Checkable) {
      if (checkedId != checkedItemID) {
        ((Checkable) targetView).setChecked(true);
      }
    }
  }

  public void setOnItemClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
    this.onCheckedChangeListener = onCheckedChangeListener;
    // Replays the current selection so a listener registered after a child was added checked still
    // learns which child is on.
    if (checkedId != View.NO_ID && null != this.onCheckedChangeListener) {
      this.onCheckedChangeListener.onCheckedChanged((Checkable) findViewById(checkedId), checkedId);
    }
  }

  public OnCheckedChangeListener getOnCheckedChangeListener() {
    return onCheckedChangeListener;
  }

  private void init() {
    // super is called because all of the group's wiring lives in this one listener; a ViewGroup
    // holds only one, so a later setOnHierarchyChangeListener call would replace it.
    super.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
      @Override
      public void onChildViewAdded(View parent, View child) {
        if (parent == CheckableGroup.this && child instanceof RadioLinearLayout) {
          if (child.getId() == View.NO_ID) {
            // generate an unique id for any views
            child.setId(ViewCompat.generateViewId());
          }
          ((RadioLinearLayout) child).setOnCheckedChangeListener(childCheckListener);
          // RadioLinearLayout stores this listener and calls it from its own onClick before
          // checking itself, so the group's item listener runs first.
          child.setOnClickListener(childClickListener);
        }
      }

      @Override
      public void onChildViewRemoved(View parent, View child) {
        if (parent == CheckableGroup.this && child instanceof RadioLinearLayout) {
          ((RadioLinearLayout) child).setOnCheckedChangeListener(null);
        }
      }
    });
  }

  /**
   * Unchecks, and re-checks of the current child, are ignored. Example: with A checked, clicking B
   * checks B, and this callback unchecks A (A's own false callback is ignored here), sets
   * checkedId to B's id and reports B.
   */
  private RadioLinearLayout.OnCheckedChangeListener childCheckListener = new RadioLinearLayout.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioLinearLayout radioLinearLayout, boolean isChecked) {
      int id = radioLinearLayout.getId();
      if (isChecked && checkedId != id) {
        if (checkedId != View.NO_ID) {
          // cancel the last one.
          setChildChecked(checkedId, false);
        }
        checkedId = id;
        if (null != onCheckedChangeListener) {
          onCheckedChangeListener.onCheckedChanged(radioLinearLayout, id);
        }
      }
    }
  };

  private View.OnClickListener childClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (null != onClickListener) {
        onClickListener.onClick(v);
      }
    }
  };

  /**
   * Looks the child up by id; if the id is not found or the view is not Checkable, nothing
   * happens.
   */
  private void setChildChecked(int id, boolean isChecked) {
    View targetView = findViewById(id);
    if (targetView instanceof Checkable) {
      ((Checkable) targetView).setChecked(isChecked);
    }
  }

}
