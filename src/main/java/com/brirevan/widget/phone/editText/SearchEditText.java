/*
 * Builds a search field by inflating layout_search_edit_text into this LinearLayout and wiring its
 * clear controls. An internal TextWatcher shows the clear icon and the clear word together while
 * the text is non-empty and hides both when it is empty. Tapping the icon empties the text, and
 * that change runs the same watcher, which hides them again. Callers set the hint, read the text
 * and add their own watchers through this class, never touching the inner field.
 */
package com.brirevan.widget.phone.editText;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.view.IconCenterEditText;

/**
 * Search box: an {@link IconCenterEditText} (id ic_et_search_view) with a clear button that
 * shows while there is text.
 */
public class SearchEditText extends LinearLayout {

    private IconCenterEditText editText;
    private ImageView clearView;
    /**
     * Has no click listener here, so it only shows and hides along with the text.
     */
    private TextView clearWordView;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this view as the attached root, the inflated children become children of this
        // layout, so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_search_edit_text, this);
        editText = (IconCenterEditText) findViewById(R.id.ic_et_search_view);
        clearView = (ImageView) findViewById(R.id.iv_search_clear);
        clearWordView = (TextView) findViewById(R.id.tv_search_clear);
        // Both start hidden because the field starts empty; only the watcher makes them visible.
        clearView.setVisibility(GONE);
        clearWordView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including programmatic setText, so visibility always
                // matches the current text.
                clearView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                clearWordView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * Returns the field's live Editable, so editing it edits the field.
     */
    public Editable getText() {
        return editText.getText();
    }

    /**
     * Accepts only SearchTextWatcher. Android calls watchers in the order they were added, so this
     * one runs after the internal watcher has updated the clear views.
     */
    public void addTextChangedListener(SearchTextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Told of every change of the search text.
     */
    public interface SearchTextWatcher extends TextWatcher {
    }
}
