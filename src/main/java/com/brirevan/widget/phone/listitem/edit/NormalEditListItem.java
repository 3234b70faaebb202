/*
 * Edit row that adds a title container, rl_edit_title, to the basic edit binding. The container is
 * hidden when neither the title nor the left image would be visible.
 */
package com.brirevan.widget.phone.listitem.edit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

public class NormalEditListItem extends BaseEditListItem {

  private ConstraintLayout rlTitleContent;

  public NormalEditListItem(Context context) {
    super(context);
  }

  public NormalEditListItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NormalEditListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void setInflateView(Context context) {
    view = inflate(getContext(), R.layout.item_normal_edit_list, this);
  }

  @Override
  protected void addBindView(Context context) {
    super.addBindView(context);
    // Searches this item, which finds the inflated children because inflate attached the layout
    // here. The result is null if the layout has no rl_edit_title.
    rlTitleContent = (ConstraintLayout) findViewById(R.id.rl_edit_title);
  }

  @Override
  protected void addBindData() {
    super.addBindData();
    // Runs after the edit data is applied, and after BaseListItem has its title and leftImage
    // fields.
    setRlTitleContentShow();
  }

  /**
   * Example: if the title exists but checkViewShow(title) is false and leftImage is null, the
   * container becomes GONE. If either one is shown, it becomes VISIBLE.
   */
  private void setRlTitleContentShow() {
    if (rlTitleContent == null) {
      return;
    }
    if (title == null && leftImage == null) {
      rlTitleContent.setVisibility(GONE);
    } else {
      if (!checkViewShow(title) && !checkViewShow(leftImage)) {
        rlTitleContent.setVisibility(GONE);
      } else {
        rlTitleContent.setVisibility(VISIBLE);
      }
    }
  }
}
