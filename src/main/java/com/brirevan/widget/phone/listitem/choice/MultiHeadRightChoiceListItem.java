/*
 * Choice row that only inflates item_multi_head_choice_right_list into itself. Binding, check box
 * style and row clicks all come from BaseChoiceListItem, so that layout must provide the ids the
 * base looks up.
 */
package com.brirevan.widget.phone.listitem.choice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

public class MultiHeadRightChoiceListItem extends BaseChoiceListItem {

  public MultiHeadRightChoiceListItem(Context context) {
    super(context);
  }

  public MultiHeadRightChoiceListItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiHeadRightChoiceListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void setInflateView(Context context) {
    view = inflate(getContext(), R.layout.item_multi_head_choice_right_list, this);
  }
}
