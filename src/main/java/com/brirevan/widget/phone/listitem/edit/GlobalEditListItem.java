/*
 * Picks its layout by language. When TypeUtil.isZhLanguage is true it matches NormalEditListItem;
 * otherwise it inflates item_subtitle_edit_list and reads title attributes with the same defaults
 * as SubtitleEditListItem.
 */
package com.brirevan.widget.phone.listitem.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.util.TypeUtil;

public class GlobalEditListItem extends NormalEditListItem {

  public GlobalEditListItem(Context context) {
    super(context);
  }

  public GlobalEditListItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public GlobalEditListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void setInflateView(Context context) {
    if (TypeUtil.isZhLanguage(context)) {
      view = inflate(context, R.layout.item_normal_edit_list, this);
    } else {
      view = inflate(context, R.layout.item_subtitle_edit_list, this);
    }
  }

  @Override
  protected TypedArray addInitAttrs(TypedArray a) {
    // Must test the same condition as setInflateView, so the title defaults match the layout that
    // was inflated. The title container lookup inherited from NormalEditListItem still runs and
    // tolerates a missing id.
    if (!TypeUtil.isZhLanguage(getContext())) {
      // Title
      titleTextSize = a.getDimension(R.styleable.BaseListItem_titleTextSize, getResources().getDimension(R.dimen.text_size_16sp));
      titleTextColor = a.getColor(R.styleable.BaseListItem_titleTextColor, getResources().getColor(R.color.color_font_3));
    }
    return super.addInitAttrs(a);
  }
}
