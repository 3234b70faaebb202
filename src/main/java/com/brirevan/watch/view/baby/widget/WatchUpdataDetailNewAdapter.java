/*
 * Feeds a RecyclerView with version-detail rows. Strings from headTexts fill the first positions,
 * and Watch4GVersionTipsDetailBean texts fill the positions after them. updateData replaces both
 * lists, and getItemCount recomputes headCount and bottomCount from them. onCreateViewHolder
 * relies on those counts because getItemViewType returns the position itself, so each view type
 * maps to one row kind. onBindViewHolder then picks the text by holder class and position.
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
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsDetailBean;

import java.util.ArrayList;
import java.util.List;

public class WatchUpdataDetailNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  /**
   * Number of head texts, refreshed by getItemCount; positions below it read headTexts, and a view
   * type equal to it marks the first bottom row.
   */
  private int headCount;
  private int bottomCount;
  private List<String> headTexts = new ArrayList<>();
  private List<Watch4GVersionTipsDetailBean> bottomBeans = new ArrayList<>();
  private boolean showBottomDetail;
  private int mSize;
  private TextView contentTextView;
  protected boolean showFooter;

  public WatchUpdataDetailNewAdapter(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Position 0 gets the head layout, and positions 1 to headCount-1 fall to the content branch.
    // Example: 3 head texts and 2 beans give the head at 0, content at 1 and 2, and bottom rows at
    // 3 and 4.
    if (viewType == 0) {
      LogUtil.i("MyWatchViewHeadHolder viewType=" + viewType);
      return new MyWatchViewHeadHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_head,
          null));
    } else if (viewType >= headCount && viewType < headCount + bottomCount) {
      LogUtil.i("MyWatchViewBottomHolder viewType=" + viewType);
      // Only the first bottom row (view type equal to headCount, 3 in the example above) uses the
      // layout with a heading; later bottom rows use the plain layout.
      if (viewType == headCount) {
        return new MyWatchViewBottomHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_bottom_new_head, null));
      } else {
        return new MyWatchViewBottomHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_bottom_new, null));
      }
    } else {
      LogUtil.i("MyWatchViewContentHolder viewType=" + viewType);
      return new MyWatchViewContentHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_content,
          null));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // With no head texts nothing is bound, bottom rows included.
    if (headTexts == null || headTexts.size() == 0) {
      LogUtil.w("no versionDetail!");
      return;
    }
    if (holder instanceof MyWatchViewHeadHolder) {
      MyWatchViewHeadHolder head = (MyWatchViewHeadHolder) holder;
      head.headTextView.setText(headTexts.get(position));
    } else if (holder instanceof MyWatchViewBottomHolder) {
      MyWatchViewBottomHolder bottom = (MyWatchViewBottomHolder) holder;
      if (!showBottomDetail) {
        bottom.detailTextView.setVisibility(View.GONE);
      } else {
        // Bottom rows are offset by headCount, so position 3 with 3 head texts reads
        // bottomBeans[0].
        LogUtil.i("position = " + position + "--" + bottomBeans.get(position - headCount).getText());
        bottom.detailTextView.setVisibility(View.VISIBLE);
        bottom.detailTextView.setText(bottomBeans.get(position - headCount).getText());
      }
    } else {
      // This writes to the text view of the content holder passed in.
      ((TextView) holder.itemView.findViewById(R.id.tv_watchversion_rvitem)).setText(headTexts.get(position));

    }
  }

  @Override
  public int getItemCount() {
    if (null != headTexts) {
      // onCreateViewHolder and onBindViewHolder read these counts, so they are current only after
      // this method has run.
      headCount = headTexts.size();
    }
    if (null != bottomBeans) {
      bottomCount = bottomBeans.size();
    }
    return headCount + bottomCount;
  }


  public void setDisplayOptions(boolean showBottomDetail, boolean showFooter, int mSize) {
    // onBindViewHolder reads showBottomDetail to choose between showing the bean text and hiding
    // the detail view in bottom rows.
    this.showBottomDetail = showBottomDetail;
    this.showFooter = showFooter;
    this.mSize = mSize;
  }

  public void updateData(List<String> updateAdapterList, List<Watch4GVersionTipsDetailBean> bottomReturnList) {
    LogUtil.i("updateAdapterList = " + updateAdapterList + "--" + bottomReturnList);
    // Contents are copied into the adapter's own lists. No change notification is sent here, so
    // the RecyclerView shows new data only after the caller notifies it.
    headTexts.clear();
    headTexts.addAll(updateAdapterList);
    bottomBeans.clear();
    bottomBeans.addAll(bottomReturnList);
  }

  // Every position gets its own view type.
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  class MyWatchViewHeadHolder extends RecyclerView.ViewHolder {
    private TextView headTextView;

    public MyWatchViewHeadHolder(View view) {
      super(view);
      headTextView = (TextView) view.findViewById(R.id.tv_watchversion_rvitem);
    }
  }

  class MyWatchViewContentHolder extends RecyclerView.ViewHolder {
    public MyWatchViewContentHolder(View view) {
      super(view);
      // Each new content holder overwrites this adapter field; binding looks the view up again
      // instead of reading it.
      contentTextView = (TextView) view.findViewById(
          R.id.tv_watchversion_rvitem);
    }
  }

  class MyWatchViewBottomHolder extends RecyclerView.ViewHolder {
    private TextViewLeftDrawable detailTextView;

    public MyWatchViewBottomHolder(View view) {
      super(view);
      detailTextView = (TextViewLeftDrawable) view.findViewById(R.id.tv_watch_version_show_version_detail_bottom);
    }

  }
}
