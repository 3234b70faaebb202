/*
 * Inflates the footer layout and keeps its content, progress and text views. It then switches
 * between three states that differ only in progress visibility and text. Every state method
 * returns quietly until createFooterView has run, and LoadMoreHelper decides when each state is
 * shown.
 */
package com.brirevan.widget.common.ptrrefresh.footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirevan.widget.phone.R;

/**
 * The "load more" footer of a list: says whether more can be loaded, shows progress while
 * loading, and "no more" at the end. A tap on it loads the next page.
 */
public class PushLoadMoreView {

    private View footerView;
    private View contentView;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Builds the footer for the list; clickListener loads the next page.
     */
    public View createFooterView(ViewGroup list, View.OnClickListener clickListener) {
        // Inflating with the list as parent but without attaching gives layout params suited to
        // the list, while leaving insertion to the caller.
        footerView = LayoutInflater.from(list.getContext()).inflate(R.layout.layout_push_load_more_footer, list, false);
        contentView = footerView.findViewById(R.id.ll_load_more_content);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pb_load_more);
        textView = (TextView) footerView.findViewById(R.id.tv_load_more);
        // The listener is set on the whole footer, so a tap anywhere on it counts.
        footerView.setOnClickListener(clickListener);
        showNormal();
        return footerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void showNormal() {
        show(false, R.string.load_more_normal);
    }

    public void showLoading() {
        show(true, R.string.load_more_loading);
    }

    public void showNoMore() {
        show(false, R.string.load_more_no_more);
    }

    private void show(boolean loading, int textRes) {
        if (footerView == null) {
            return;
        }
        // The content is made visible on every state change, so any state undoes hideFooter.
        contentView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(textRes);
    }

    /**
     * Hides what the footer says while it keeps its height.
     */
    public void hideFooter() {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Height of the footer in px.
     */
    public void setFooterHeight(int height) {
        if (footerView == null) {
            return;
        }
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        if (params == null) {
            // Without existing params, the footer gets full width and the given height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        footerView.setLayoutParams(params);
    }
}
