/*
 * Edit row that inflates item_subtitle_edit_list and uses its own defaults for title size and
 * color.
 */
package com.brirevan.widget.phone.listitem.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

public class SubtitleEditListItem extends BaseEditListItem {

  public SubtitleEditListItem(Context context) {
    super(context);
  }

  public SubtitleEditListItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

  }

  public SubtitleEditListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void setInflateView(Context context) {
    view = inflate(getContext(), R.layout.item_subtitle_edit_list, this);
  }

  /**
   * Reads the inherited titleTextSize and titleTextColor, with defaults of text_size_16sp and
   * color_font_3. It then lets the base class read the edit attributes. GlobalEditListItem repeats
   * the same reads when TypeUtil.isZhLanguage is false.
   */
  @Override
  protected TypedArray addInitAttrs(TypedArray a) {
    // Title
    titleTextSize = a.getDimension(R.styleable.BaseListItem_titleTextSize, getResources().getDimension(R.dimen.text_size_16sp));
    titleTextColor = a.getColor(R.styleable.BaseListItem_titleTextColor, getResources().getColor(R.color.color_font_3));
    return super.addInitAttrs(a);
  }
}
