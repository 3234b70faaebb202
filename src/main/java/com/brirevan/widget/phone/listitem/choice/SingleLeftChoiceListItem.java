/*
 * Choice row that only inflates item_single_choice_left_list into itself. Binding, check box style
 * and row clicks all come from BaseChoiceListItem, so that layout must provide the ids the base
 * looks up.
 */
package com.brirevan.widget.phone.listitem.choice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

public class SingleLeftChoiceListItem extends BaseChoiceListItem {

  public SingleLeftChoiceListItem(Context context) {
    super(context);
  }

  public SingleLeftChoiceListItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SingleLeftChoiceListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void setInflateView(Context context) {
    view = inflate(getContext(), R.layout.item_single_choice_left_list, this);
  }
}
