/*
 * Adds a CheckBox to a BaseListItem row. Subclasses only inflate a layout that holds
 * cb_item_check_box and, optionally, rl_image_content; this class binds both and applies a check
 * mark drawable chosen from checkBoxStyle. Taps on the whole row go to a ChoiceItemClickListener,
 * which receives the CheckBox. The box itself is made non-clickable and non-focusable, so checking
 * it is left to that listener. The style and drawable setters work after binding too, because they
 * re-apply the drawable to the box.
 */
package com.brirevan.widget.phone.listitem.choice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.listitem.BaseListItem;

public abstract class BaseChoiceListItem extends BaseListItem {

  /**
   * Values matched by setCheckBoxStyle. 0 is also the attribute default, so an item that sets no
   * checkBoxStyle gets CHECK_BOX_STYLE.
   */
  public interface CheckBoxStyle {
    int CHECK_BOX_STYLE = 0;
    int HOOK_STYLE = 1;
    int CIRCLE_STYLE = 2;
  }

  protected CheckBox choice;

  private ConstraintLayout rlImageContent;

  protected ChoiceItemClickListener choiceItemClickListener;

  protected int checkBoxStyle;

  /**
   * Read from the checkBoxDrawable attribute, but setCheckBoxStyle replaces it for styles 0 to 2.
   * The attribute therefore only takes effect when checkBoxStyle holds some other value.
   */
  private Drawable checkBoxDrawable;

  public interface ChoiceItemClickListener {

    void choiceItemClickListener(View view, CheckBox choice);
  }

  public ChoiceItemClickListener getChoiceItemClickListener() {
    return choiceItemClickListener;
  }

  /**
   * Installs the row click listener again, which also turns clicking and focus off on the box
   * again.
   */
  public void setChoiceItemClickListener(ChoiceItemClickListener choiceItemClickListener) {
    this.choiceItemClickListener = choiceItemClickListener;
    setChoiceClickListener();
  }

  public void setItemChoiceChecked(boolean checked) {
    if (choice == null) {
      LogUtil.e("choice is null");
      return;
    }
    choice.setChecked(checked);
  }

  public boolean getItemChoiceChecked() {
    if (choice == null) {
      LogUtil.e("choice is null");
      return false;
    }
    return choice.isChecked();
  }

  public void setItemChoiceFocusable(boolean focusable) {
    if (choice == null) {
      LogUtil.e("choice is null");
      return;
    }
    choice.setFocusable(focusable);
  }

  /**
   * A true value lasts only until setChoiceClickListener runs again, for example through
   * setChoiceItemClickListener, which makes the box non-clickable again.
   */
  public void setItemChoiceClickable(boolean clickable) {
    if (choice == null) {
      LogUtil.e("choice is null");
      return;
    }
    choice.setClickable(clickable);
  }

  public BaseChoiceListItem(Context context) {
    super(context);
  }

  public BaseChoiceListItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseChoiceListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void addBindView(Context context) {
    choice = (CheckBox) view.findViewById(R.id.cb_item_check_box);
    rlImageContent = (ConstraintLayout) view.findViewById(R.id.rl_image_content);
  }

  @Override
  protected void addBindData() {
    setCheckBoxStyle();
  }

  @Override
  protected TypedArray addInitAttrs(TypedArray a) {
    checkBoxStyle = a.getInteger(R.styleable.BaseListItem_checkBoxStyle, 0);
    checkBoxDrawable = a.getDrawable(R.styleable.BaseListItem_checkBoxDrawable);
    return a;
  }

  @Override
  protected void addListener() {
    setChoiceClickListener();
  }

  /**
   * 设置整个 Item 的点击监听，点击时回调 choiceItemClickListener，CheckBox 本身不再响应点击。
   */
  protected void setChoiceClickListener() {
    // Without this the box would take taps on itself, and the row listener would not fire for
    // them.
    if (choice != null) {
      choice.setClickable(false);
      choice.setFocusable(false);
    }
    // Each call installs a new OnClickListener. It reads choiceItemClickListener at click time, so
    // a later listener change takes effect and a null listener makes taps do nothing. The box is
    // never toggled here.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (BaseChoiceListItem.this.choiceItemClickListener != null) {
          choiceItemClickListener.choiceItemClickListener(v, BaseChoiceListItem.this.choice);
        }
      }
    });
  }

  public int getCheckBoxStyle() {
    return checkBoxStyle;
  }

  public void setCheckBoxStyle(int checkBoxStyle) {
    this.checkBoxStyle = checkBoxStyle;
    setCheckBoxStyle();
  }

  public Drawable getCheckBoxDrawable() {
    return checkBoxDrawable;
  }

  /**
   * Unlike setCheckBoxStyle, keeps the given drawable as it is. A null drawable leaves the box's
   * current drawable unchanged.
   */
  public void setCheckBoxDrawable(Drawable checkBoxDrawable) {
    this.checkBoxDrawable = checkBoxDrawable;
    if (checkBoxDrawable != null && checkViewShow(choice)) {
      choice.setButtonDrawable(checkBoxDrawable);
    }
  }

  public CheckBox getChoice() {
    return choice;
  }

  /**
   * Example: checkBoxStyle 1 loads list_hook_style into checkBoxDrawable. A value of 5 falls to
   * default and keeps the attribute drawable; if that is null, the box keeps its current drawable.
   * Returns without effect until addBindView has bound choice.
   */
  private void setCheckBoxStyle() {
    if (choice == null) {
      return;
    }
    switch (checkBoxStyle) {
      case CheckBoxStyle.CHECK_BOX_STYLE:
        checkBoxDrawable = getResources().getDrawable(R.drawable.list_checkbox_style);
        break;
      case CheckBoxStyle.HOOK_STYLE:
        checkBoxDrawable = getResources().getDrawable(R.drawable.list_hook_style);
        break;
      case CheckBoxStyle.CIRCLE_STYLE:
        checkBoxDrawable = getResources().getDrawable(R.drawable.list_radiobutton_style);
        break;
      default:
        break;
    }
    if (checkBoxDrawable != null && checkViewShow(choice)) {
      choice.setButtonDrawable(checkBoxDrawable);
    }
  }

  /**
   * Hides the image container when neither headImage nor leftImage exists, or when checkViewShow
   * reports that neither is shown; otherwise shows it.
   */
  protected void setRlImageContentShow() {
    if (headImage == null && leftImage == null) {
      rlImageContent.setVisibility(GONE);
    } else {
      if (!checkViewShow(headImage) && !checkViewShow(leftImage)) {
        rlImageContent.setVisibility(GONE);
      } else {
        rlImageContent.setVisibility(VISIBLE);
      }
    }
  }
}
