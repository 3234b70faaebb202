/*
 * The constructor inflates the search layout and finds its EditText, so getText and the watcher
 * setter work from construction on. setSearchEditTextWatcher keeps the one registered watcher so
 * it can be taken off the field before another goes on.
 */
package com.brirevan.common.titlebarview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brirevan.common.R;

/**
 * Search field of a title bar.
 */
public class SearchEditTextView extends LinearLayout {

    private EditText editText;
    private SearchEditTextWatcher watcher;

    public SearchEditTextView(Context context) {
        this(context, null);
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar_search, this);
        editText = (EditText) findViewById(R.id.et_titlebar_search);
    }

    public Editable getText() {
        // Returns the field's live Editable, not a copy.
        return editText.getText();
    }

    /**
     * Only one watcher at a time: a new one replaces the last.
     */
    public void setSearchEditTextWatcher(SearchEditTextWatcher watcher) {
        if (this.watcher != null) {
            editText.removeTextChangedListener(this.watcher);
        }
        this.watcher = watcher;
        // Passing null only removes the current watcher.
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * Told of every change of the search text.
     */
    public interface SearchEditTextWatcher extends TextWatcher {
    }
}
