/*
 * Shows a modal loading dialog whose optional text comes from a LoadingDialogBean. The base
 * constructor calls initData, which sets the layout, finds the text view and passes the bean's
 * text to setText. Callers can call setText again later to change or hide the line. Before
 * initData has found the view, setText does nothing.
 */
package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.BaseDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;

/**
 * Loading animation with an optional line of text under it.
 */
public class LoadingDialog extends BaseDialog {

    /**
     * Must stay without an initializer: any initializer, even null, would run after initData
     * returns and wipe the view found there.
     */
    private TextView tvText;

    public LoadingDialog(Context context, int themeResId, LoadingDialogBean bean, boolean cancel) {
        super(context, bean, themeResId, cancel);
    }

    /**
     * Runs from the base constructor: the layout is set here, before any field initializer of
     * this class.
     */
    @Override
    protected void initData(BaseDialogBean baseDialogBean) {
        TAG = "LoadingDialog";
        setContentView(R.layout.layout_dialog_loading);
        tvText = (TextView) findViewById(R.id.tv_loading_text);
        LoadingDialogBean bean = (LoadingDialogBean) baseDialogBean;
        // A null bean counts as empty text, so the text line starts hidden.
        setText(bean == null ? null : bean.getText());
    }

    /**
     * Empty text hides the text line and leaves the animation alone.
     */
    public void setText(CharSequence text) {
        // Protects calls made before initData has run, or when the layout has no tv_loading_text
        // view.
        if (tvText == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(text);
        }
    }
}
