/*
 * Shows watch firmware update notes in a RecyclerView, one string per row: the first as a heading,
 * the last as a footer and the rest as content. getItemViewType returns the position itself, so
 * onCreateViewHolder picks the layout from the position: 0 is the head, size minus one is the
 * bottom, and anything else is content. With four strings, row 0 is the head, rows 1 and 2 are
 * content and row 3 is the bottom; with one string, row 0 is the head only. The head and bottom
 * holders store their text views in adapter fields that onBindViewHolder writes to, while content
 * rows look up their own text view.
 */
package com.brirevan.watch.view.baby.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.ArrayList;

public class WatchUpdataDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private ArrayList<String> versionDetails = new ArrayList<>();

    private TextView headText;
    private TextView contentText;
    private TextViewLeftDrawable bottomText;

    public WatchUpdataDetailAdapter(Context context, ArrayList<String> versionDetails) {
        this.context = context;
        this.versionDetails = versionDetails;
    }

    /**
     * Replaces only the list reference; the RecyclerView shows the new strings only after one of
     * the adapter's notify methods is called.
     */
    public void setVersionDetails(ArrayList<String> versionDetails) {
        this.versionDetails = versionDetails;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Position 0 is tested first, so a one-element list gets a head and no bottom.
        if (viewType == 0) {
            LogUtil.i("MyWatchViewHeadHolder viewType=" + viewType);
            View view = LayoutInflater.from(context).inflate(R.layout.item_watchversion_head, null);
            return new MyWatchViewHeadHolder(view);
        } else if (viewType == versionDetails.size() - 1) {
            LogUtil.i("MyWatchViewBottomHolder viewType=" + viewType);
            View view = LayoutInflater.from(context).inflate(R.layout.item_watchversion_bottom, null);
            return new MyWatchViewBottomHolder(view);
        }
        LogUtil.i("MyWatchViewContentHolder viewType=" + viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_watchversion_content, null);
        return new MyWatchViewContentHolder(view);
    }

    //数据的绑定显示
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyWatchViewHeadHolder) {
            headText.setText(versionDetails.get(position));
        } else if (viewHolder instanceof MyWatchViewBottomHolder) {
            // The footer string itself is never shown. An empty string hides the footer text, and
            // any other string shows a fixed resource text.
            if (versionDetails.get(position).isEmpty()) {
                bottomText.setVisibility(View.GONE);
            } else {
                bottomText.setText(context.getString(R.string.watchsoft_current_version_detail1));
            }
        } else {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_watchversion_rvitem)).setText(versionDetails.get(position));
        }
    }

    //返回View的总数
    @Override
    public int getItemCount() {
        LogUtil.i("versionDetailList=" + versionDetails);
        LogUtil.i("versionDetailList.size()=" + versionDetails.size());
        return versionDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Making every position its own view type is how onCreateViewHolder learns which row it is
        // creating.
        return position;

    }

    /**
     * 头布局
     */
    class MyWatchViewHeadHolder extends RecyclerView.ViewHolder {
        public MyWatchViewHeadHolder(View v) {
            super(v);
            headText = (TextView) v.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    /**
     * 内容布局
     */
    class MyWatchViewContentHolder extends RecyclerView.ViewHolder {
        public MyWatchViewContentHolder(View v) {
            super(v);
            contentText = (TextView) v.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    /**
     * 底部布局
     */
    class MyWatchViewBottomHolder extends RecyclerView.ViewHolder {
        public MyWatchViewBottomHolder(View v) {
            super(v);
            bottomText = (TextViewLeftDrawable) v.findViewById(R.id.tv_watch_version_show_version_detail_bottom1);
        }
    }
}
