/*
 * Shows the share choices as a bottom-sheet grid with a title and a cancel button. The
 * BottomDialog constructor inflates the layout and runs initViews, so the views, adapter and click
 * support already exist once the constructor returns. The Builder creates the dialog at once, and
 * every Builder setter writes straight into those views. Picking a cell dismisses the dialog and
 * passes that item's media to the OnShareClickListener.
 */
package com.brirevan.share.shareboard.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.widget.recycler.ItemClickSupport;
import com.brirevan.share.R;
import com.brirevan.share.bean.ShareBoardBean;
import com.brirevan.share.shareboard.adapter.ShareAdapter;
import com.brirevan.share.shareboard.callback.OnShareClickListener;
import com.brirevan.share.widget.bottomdialog.BottomDialog;

import java.util.List;

public class ShareBoardDialog extends BottomDialog {
    private static final int DEFAULT_SPAN_COUNT = 5;
    /**
     * These fields are assigned inside initViews, which runs during the superclass constructor.
     * They carry no initializers, because an initializer would run afterwards and overwrite what
     * initViews stored.
     */
    private TextView tvTitle;
    private TextView cancelView;
    private RecyclerView recyclerView;
    private ShareAdapter adapter;
    private int spanCount;
    private ItemClickSupport itemClickSupport;

    public ShareBoardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        return getLayoutInflater().inflate(R.layout.share_dialog_share_board, null);
    }

    @Override
    protected void initViews(Context context, View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_share);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // spanCount is still 0 here because initViews runs from the constructor, so the grid
        // always starts with DEFAULT_SPAN_COUNT columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount > 0 ? spanCount : DEFAULT_SPAN_COUNT));
        adapter = new ShareAdapter(context);
        itemClickSupport =  ItemClickSupport.addTo(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Installs a new layout manager so the column count takes effect; a value of 0 or less falls
     * back to the default, so 0 gives 5 columns and 4 gives 4.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount > 0 ? spanCount : DEFAULT_SPAN_COUNT));
    }

    public static class Builder {

        /**
         * The dialog is built in the Builder's constructor, so each setter acts on live views and
         * build only hands the dialog back.
         */
        private ShareBoardDialog dialog;
        private List<ShareBoardBean> dataList;

        public Builder(Context context) {
            this.dialog = new ShareBoardDialog(context);
        }

        public Builder setSpanCount(int spanCount) {
            dialog.setSpanCount(spanCount);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.tvTitle.setText(title);
            return this;
        }

        public Builder setTitle(@StringRes int resId) {
            dialog.tvTitle.setText(resId);
            return this;
        }

        public Builder setCancelText(String cancelText) {
            dialog.cancelView.setText(cancelText);
            return this;
        }

        public Builder setCancelText(@StringRes int resId) {
            dialog.cancelView.setText(resId);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            dialog.setOnDismissListener(onDismissListener);
            return this;
        }

        /**
         * Clicks arrive through the ItemClickSupport attached in initViews. setData must be called
         * before any click, because the media is read from dataList by position.
         */
        public Builder setOnShareClickListener(final OnShareClickListener listener) {
            dialog.itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                    if(dialog != null && dialog.isShowing()){
                        // The dialog is dismissed before the callback runs, so the listener is
                        // called with the board already closing.
                        dialog.dismiss();
                    }
                    listener.onShareClick(dataList.get(position).getShareMedia());
                }
            });
            return this;
        }

        public Builder setData(List<ShareBoardBean> list) {
            dataList = list;
            dialog.adapter.fillList(list);
            return this;
        }

        public ShareBoardDialog build() {
            return dialog;
        }
    }
}
