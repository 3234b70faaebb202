/*
 * Composite input field: a RelativeLayout that inflates a layout holding an EditText, a delete
 * ImageView and a second TextView. It forwards common text, hint, selection, size and IME calls to
 * the inner EditText. The inner field's text watcher and focus listener first show or hide both
 * delete views together, then pass the event to at most one externally stored TextWatcher or focus
 * listener. Tapping the delete image clears the text, which through the watcher hides both delete
 * views again. The constructor wires the views before reading XML attributes, so text set from XML
 * already goes through the watcher.
 */
package com.brirevan.widget.phone.editText;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.R;

/**
 * 文件描述：edittext编辑框(带有删除按钮)
 * 使用注意：有些api是通过转发内部edittext对象的api，因此可以操作edittext本身的属性变更，
 * 使用时要注意IME输入属性：android:imeOptions="actionGo"（不能省略，否则get不到输入法搜索监听事件），
 * android:inputType="text"（省略时保留内部输入框默认的输入类型）
 *
 */

public class BasicsEditText extends RelativeLayout {
    private static final String TAG = "BasicsEditText";
    /**
     * The three child views are assigned by bindView during construction, and the forwarding
     * methods below read them.
     */
    private EditText edit;//编辑框
    private ImageView deleteImage;//删除按钮
    /**
     * Shown and hidden together with deleteImage, but it gets no click handler here.
     */
    private TextView deleteWordView;

    //文本框监听
    private TextWatcher listener;
    public TextWatcher getTextChangedListener() {
        return listener;
    }
    /**
     * Keeps just one watcher, so a later call replaces the earlier one and null stops forwarding;
     * the inner field's own watcher calls it.
     */
    public void addTextChangedListener(TextWatcher listener) {
        this.listener = listener;
    }
    //文本框焦点监听
    private OnFocusChangeListener focusChangeListener;
    /**
     * Stores the listener instead of registering it on this layout; it fires when the inner
     * EditText gains or loses focus.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }
    public OnFocusChangeListener getFocusChangeListener() {
        return focusChangeListener;
    }

    //文本框输入监听
    private TextView.OnEditorActionListener onEditorActionListener;
    /**
     * Passed straight to the inner field when it exists, and also kept in the field.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        onEditorActionListener = l;
        if (edit != null) {
            edit.setOnEditorActionListener(l);
        }
    }

    //文本框
    public EditText getEdit() {
        return edit;
    }

    public BasicsEditText(Context context) {
        this(context, null);
    }

    public BasicsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // bindView must run before the attribute reading, which writes into the inflated EditText.
        init(attrs);
    }

    //初始化
    private void init(AttributeSet attrs) {
        bindView();
        initAttar(attrs);
    }

    //加载相应的布局文件
    private void bindView() {
        // Inflating with this as root attaches the children to this layout, so v is this layout
        // and the lookups search its children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_basics_edit, this);

        edit = (EditText) v.findViewById(R.id.et_edit);//实例化编辑框

        deleteImage = (ImageView) v.findViewById(R.id.iv_delete);//实例化删除按钮
        deleteWordView = (TextView) v.findViewById(R.id.tv_edit_delete);
        //初始化文本框监听事件
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.v(TAG, "onTextChanged --> " + s.toString());
                //如果编辑框文本长度大于0则显示删除按钮，否则不显示
                if (TextUtils.isEmpty(s.toString())) {
                    deleteImage.setVisibility(GONE);
                    deleteWordView.setVisibility(GONE);
                } else {
                    deleteImage.setVisibility(VISIBLE);
                    deleteWordView.setVisibility(VISIBLE);
                }
                // The outside watcher is called after the visibility update, so it sees the delete
                // views already updated.
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        //初始化焦点监听事件
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //如果编辑框文本长度大于0且包含焦点则显示删除按钮，否则不显示
                if (hasFocus && edit.getText() != null
                        && !TextUtils.isEmpty(edit.getText().toString())) {
                    deleteImage.setVisibility(VISIBLE);
                    deleteWordView.setVisibility(VISIBLE);
                } else {
                    deleteImage.setVisibility(GONE);
                    deleteWordView.setVisibility(GONE);
                }

                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        //初始化删除按钮事件
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.v(TAG, "删除按钮被点击了");
                // Setting empty text goes through the watcher, which hides both delete views and
                // forwards the change to the outside listener.
                edit.setText("");
            }
        });

        if (onEditorActionListener != null) {
            edit.setOnEditorActionListener(onEditorActionListener);
        }
    }

    //初始化xml属性
    private void initAttar(AttributeSet attrs) {
        TypedArray array = null;
        if (null == attrs) {
            array = null;
        } else {
            array = getContext().obtainStyledAttributes(attrs, R.styleable.BasicsEditText);
        }
        if (null == array) {
            LogUtil.e("array = null!");
            return;
        }

        //文本内容
        String text = array.getString(R.styleable.BasicsEditText_editTexts);
        // This passes through the watcher, so non-empty XML text makes the delete views visible.
        edit.setText(text);

        //hint字符串
        String hint = array.getString(R.styleable.BasicsEditText_editHints);
        edit.setHint(hint);

        //设置inputType
        int inputType = array.getInt(R.styleable.BasicsEditText_android_inputType, edit.getInputType());
        // The default is the field's current type, so leaving the attribute out keeps it.
        edit.setInputType(inputType);

        //设置imeOptions
        int imeOptions = array.getInt(R.styleable.BasicsEditText_android_imeOptions, 0);
        // The default here is 0, so leaving the attribute out sets the IME options to 0, whatever
        // the layout declared.
        edit.setImeOptions(imeOptions);

        array.recycle();
    }



    /**
     * edit里面得删除按钮的处理
     */
    public ImageView getDeleteImage() {
        return deleteImage;
    }

    /**
     * Applies to both delete views, but the next text or focus change sets them again.
     */
    public void setDeleteImageVisibility(int visbility) {
        if (deleteImage != null) {
            deleteImage.setVisibility(visbility);
            deleteWordView.setVisibility(visbility);
        }
    }

    /**
     * Reports only the image's visibility, and GONE when it is absent.
     */
    public int getDeleteImageVisibility() {
        if (deleteImage != null) {
            return deleteImage.getVisibility();
        }
        return GONE;
    }

    public Editable getText() {
        return edit.getText();
    }

    //扩展setText方法
    public void setText(CharSequence text, TextView.BufferType type) {
        edit.setText(text, type);
    }

    public void setText(CharSequence text) {
        edit.setText(text);
    }

    public void setSelection(int start, int stop) {
        edit.setSelection(start, stop);
    }

    public void setSelection(int paramInt) {
        edit.setSelection(paramInt);
    }

    public void selectAll() {
        edit.selectAll();
    }

    public void extendSelection(int index) {
        edit.extendSelection(index);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        edit.setEllipsize(where);
    }

    public void setHint(CharSequence hint) {
        edit.setHint(hint);
    }

    public void setHint(int resId) {
        edit.setHint(resId);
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
    /**
     * This overload treats size as sp, while getEditTextSize returns pixels; 14 set here reads
     * back as 42 at a scaled density of 3.
     */
    public void setEditTextSize(float size) {
        edit.setTextSize(size);
    }

    public void setEditTextSize(int unit, float size) {
        edit.setTextSize(unit, size);
    }

    public float getEditTextSize() {
        return edit.getTextSize();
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
