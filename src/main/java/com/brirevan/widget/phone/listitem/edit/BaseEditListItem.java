/*
 * Wraps a BasicsEditText, bound from et_basic_edit, as the editing part of a BaseListItem row.
 * addInitAttrs reads hint, hint color, text size, inputType and imeOptions from the item's
 * attributes, and setEditData pushes them into the edit. The text watcher, focus listener and
 * editor-action listener are kept in fields. They are forwarded to the edit at once when it is
 * bound, or later by addListener. Most remaining public methods pass straight through to the edit,
 * so subclasses only supply a layout that contains that id.
 */
package com.brirevan.widget.phone.listitem.edit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.BaseListItem;

public abstract class BaseEditListItem extends BaseListItem {

  private static final String TAG = "BaseEditListItem";

  /**
   * Listeners are kept in fields so addListener can attach ones set before edit was bound. Each
   * setter also forwards at once when edit exists.
   */
  protected TextWatcher listener;

  protected View.OnFocusChangeListener focusChangeListener;

  protected TextView.OnEditorActionListener onEditorActionListener;

  protected BasicsEditText edit;

  private String editHint;

  private int editHintTextColor;

  private float editTextSize;

  private int inputType;

  private int imeOptions;

  public TextWatcher getTextChangedListener() {
    return listener;
  }

  public void addTextChangedListener(TextWatcher listener) {
    this.listener = listener;
    setTextChangedListener();
  }

  /**
   * Overrides View's method, so the focus listener goes to the inner edit instead of to the item
   * view itself.
   */
  @Override
  public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
    this.focusChangeListener = focusChangeListener;
    setOnFocusChangeListener();
  }

  public View.OnFocusChangeListener getFocusChangeListener() {
    return focusChangeListener;
  }

  public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
    this.onEditorActionListener = onEditorActionListener;
    setOnEditorActionListener();
  }

  public BasicsEditText getBasicsEdit() {
    return edit;
  }

  /**
   * Only swaps the reference. It does not re-apply the stored attributes or listeners to the new
   * edit.
   */
  public void setBasicsEdit(BasicsEditText edit) {
    this.edit = edit;
  }

  public BaseEditListItem(Context context) {
    super(context);
  }

  public BaseEditListItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseEditListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void addBindView(Context context) {
    edit = (BasicsEditText) view.findViewById(R.id.et_basic_edit);
  }

  @SuppressWarnings ("ResourceType")
  @Override
  protected TypedArray addInitAttrs(TypedArray a) {
    // Edit
    editHint = a.getString(R.styleable.BaseListItem_editHint);
    // getDimension returns pixels. It falls back to the text_size_17sp dimension when the
    // attribute is absent.
    editTextSize = a.getDimension(R.styleable.BaseListItem_editTextSize, getResources()
        .getDimension(R.dimen.text_size_17sp));
    editHintTextColor = a.getColor(R.styleable.BaseListItem_editHintTextColor, getResources()
        .getColor(R.color.color_font_5));
    // 0 here means no inputType or imeOptions attribute was set; a 0 inputType is not applied to
    // the edit, while a 0 imeOptions still is.
    inputType = a.getInt(R.styleable.BaseListItem_android_inputType, 0);
    imeOptions = a.getInt(R.styleable.BaseListItem_android_imeOptions, 0);
    return a;
  }

  @Override
  protected void addBindData() {
    setEditData();
  }

  @Override
  protected void addListener() {
    setTextChangedListener();
    setOnFocusChangeListener();
    setOnEditorActionListener();
  }

  /**
   * The hint is set only when it is non-empty, so a missing attribute keeps the layout's own hint.
   * Text size and hint color are always overridden.
   */
  protected void setEditData() {
    if (edit == null) {
      return;
    }
    edit.setEditTextSize(0, editTextSize);
    edit.setHintTextColor(editHintTextColor);

    if (!TextUtils.isEmpty(editHint)) {
      edit.setHint(editHint);
    }
    if (inputType != 0) {
      edit.setInputType(inputType);
    }
    edit.setImeOptions(imeOptions);
  }

  /**
   * All three forwarders return quietly when edit is null, for example when the layout lacks
   * et_basic_edit.
   */
  protected void setTextChangedListener() {
    if (edit == null) {
      return;
    }
    edit.addTextChangedListener(listener);
  }

  protected void setOnFocusChangeListener() {
    if (edit == null) {
      return;
    }
    edit.setOnFocusChangeListener(focusChangeListener);
  }

  protected void setOnEditorActionListener() {
    if (edit == null) {
      return;
    }
    edit.setOnEditorActionListener(onEditorActionListener);
  }

  /**
   * From here on every method uses edit directly, so edit must be bound before any of them is
   * called.
   */
  public Editable getText() {
    return edit.getText();
  }

  public void setText(CharSequence text, TextView.BufferType type) {
    edit.setText(text, type);
  }

  public void setText(CharSequence text) {
    edit.setText(text);
  }

  public void setSelection(int start, int stop) {
    edit.setSelection(start, stop);
  }

  public void setSelection(int index) {
    edit.setSelection(index);
  }

  public void selectAll() {
    edit.selectAll();
  }

  public void extendSelection(int index) {
    edit.extendSelection(index);
  }

  public void setEllipsize(TextUtils.TruncateAt ellipsis) {
    edit.setEllipsize(ellipsis);
  }

  /**
   * A hint set here after binding replaces the one applied from the editHint attribute.
   */
  public void setHint(CharSequence hint) {
    edit.setHint(hint);
  }

  public void setHint(int resid) {
    edit.setHint(resid);
  }

  public CharSequence getHint() {
    return edit.getHint();
  }

  public void setHintTextColor(int color) {
    edit.setHintTextColor(color);
  }

  public void setHintTextColor(ColorStateList colors) {
    edit.setHintTextColor(colors);
  }

  public ColorStateList getHintTextColors() {
    return edit.getHintTextColors();
  }

  public int getCurrentHintTextColor() {
    return edit.getCurrentHintTextColor();
  }

  public void setEditTextSize(float size) {
    edit.setEditTextSize(size);
  }

  public float getEditTextSize() {
    return edit.getEditTextSize();
  }

  public void setInputType(int type) {
    edit.setInputType(type);
  }

  public int getInputType() {
    return edit.getInputType();
  }

  public void setImeOptions(int imeOptions) {
    edit.setImeOptions(imeOptions);
  }

  public int getImeOptions() {
    return edit.getImeOptions();
  }
}
