/*
 * Choice row that inflates item_subtitle_choice_right_list and, while binding data, also decides
 * whether the image container is shown.
 */
package com.brirevan.widget.phone.listitem.choice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

public class SubtitleRightChoiceListItem extends BaseChoiceListItem {

  public SubtitleRightChoiceListItem(Context context) {
    super(context);
  }

  public SubtitleRightChoiceListItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public SubtitleRightChoiceListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void setInflateView(Context context) {
    view = inflate(getContext(), R.layout.item_subtitle_choice_right_list, this);
  }

  /**
   * setRlImageContentShow runs after setOneViewShow because it reads the state that call leaves on
   * the two images. The base then applies the check box style last.
   */
  @Override
  protected void addBindData() {
    setOneViewShow(leftImage, headImage);
    setRlImageContentShow();
    super.addBindData();
  }
}
