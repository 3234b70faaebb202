/*
 * Feeds a RecyclerView with two sections of nearby Wi-Fi networks: those seen by the watch first,
 * then those seen by the phone, each under a header row. Both sections live in lists owned by the
 * adapter, which the update methods refill before calling notifyDataSetChanged. An empty section
 * still takes one row, which shows a hint text. Row positions are worked out from the two list
 * sizes in getItemCount, resolveViewType and onBindViewHolder, so the three must agree on the
 * layout. Detail rows are styled by applyItemStyle, and clicks are forwarded to the optional
 * OnClickListener.
 */
package com.brirevan.watchwifi.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watchwifi.R;
import com.brirevan.watchwifi.util.WifiStyleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 手表选择wifi 适配器
 */
public class WatchWifiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type for the two section title rows; every other row uses VIEW_TYPE_DETAIL.
   */
  private static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_DETAIL = 1;
  /**
   * Maximum name width in ems; the short value is used when a status label (unsupported or already
   * added) shares the row with the name.
   */
  private static int NAME_MAX_EMS_NORMAL = 11;
  private static int NAME_MAX_EMS_SHORT = 8;
  /**
   * ARGB colors: black for normal names, gray for unsupported 5G rows, blue for the already-added
   * label.
   */
  private static final int BLACK_COLOR = 0xFF000000;
  private static final int GRAY_COLOR = 0xFF888888;
  private static final int LINK_STATUS_COLOR = 0xFF29A2F6;
  private Context mContext;

  /**
   * 是否展开附近手机的wifi
   */
  private boolean expanded = true;

  /**
   * These lists are only cleared and refilled, never replaced, so they are never null and the size
   * checks below can call size() directly.
   */
  private List<WatchWiFiBean> phoneWifiList = new ArrayList<>();
  private List<WatchWiFiBean> watchWifiList = new ArrayList<>();

  /**
   * May stay null; every click handler checks it at click time, so it can be set before or after
   * binding.
   */
  private OnClickListener clickListener;

  public WatchWifiSelectAdapter(Context mContext) {
    this.mContext = mContext;
  }


  /**
   * 两个标题("手表附近的wifi"和"手机附近的wifi"),加上手表wifi个数和手机wifi个数;
   * 列表为空时占一行,用来展示提示内容
   */
  @Override
  public int getItemCount() {
    // Example: 2 watch networks and 0 phone networks give 2 + 1 + 2 = 5 rows: header, two watch
    // rows, phone header, phone hint row.
    return getListSizeOrOne(watchWifiList) + getListSizeOrOne(phoneWifiList) + 2;
  }

  /**
   * Counts a null or empty list as one row so its section can show the hint text.
   */
  private int getListSizeOrOne(List list) {
    if (list == null || list.size() == 0) {
      return 1;
    }
    return list.size();
  }

  @Override
  public int getItemViewType(int position) {
    return resolveViewType(position);
  }

  /**
   * Position 0 is the watch header, positions 1..watchSize are watch rows, watchSize + 1 is the
   * phone header, and anything beyond is a phone row; with 2 watch networks, position 3 is the
   * phone header and position 4 the first phone row.
   */
  private int resolveViewType(int position) {
    int watchWifiListSize = getListSizeOrOne(watchWifiList);
    int phoneWifiListSize = getListSizeOrOne(phoneWifiList);

    if (position == 0) {
      return VIEW_TYPE_HEADER;
    }

    if (position <= watchWifiListSize) {
      return VIEW_TYPE_DETAIL;
    }

    if (position <= watchWifiListSize + 1) {
      return VIEW_TYPE_HEADER;
    }
    return VIEW_TYPE_DETAIL;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_HEADER) {
      return new WifiHolder(parent, R.layout.item_watch_wifi_select_header);
    }
    return new WifiHolder(parent, R.layout.item_watch_wifi_select_detail);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int watchWifiListSize = getListSizeOrOne(watchWifiList);
    int phoneWifiListSize = getListSizeOrOne(phoneWifiList);
    WifiHolder wifiHolder = (WifiHolder) holder;

    // Branch order matters: the empty-list checks come before the range checks, otherwise a hint
    // row would be bound as a real item and get(0) on an empty list would throw.
    if (position == 0) {
      wifiHolder.typeText.setText(R.string.watch_wifi_watch_around_wifi);
    } else if (position == 1 && watchWifiList.size() == 0) {
      // Hint row: hides the item views and clears any listener left over from a recycled clickable
      // row.
      wifiHolder.hasWifiLayout.setVisibility(View.GONE);
      wifiHolder.noWifiText.setVisibility(View.VISIBLE);
      wifiHolder.noWifiText.setText(R.string.watch_wifi_watch_around_has_no_wifi);
      wifiHolder.itemView.setOnClickListener(null);
    } else if (1 <= position && position < watchWifiListSize + 1) {
      // The watch index is position - 1, skipping the header; e.g. position 2 binds
      // watchWifiList[1].
      bindWatchWifiItem(wifiHolder, position - 1);
    } else if (position == watchWifiListSize + 1) {
      wifiHolder.typeText.setText(R.string.watch_wifi_phone_around_wifi);
    } else if (position == watchWifiListSize + 2 && phoneWifiList.size() == 0 && expanded) {
      wifiHolder.hasWifiLayout.setVisibility(View.GONE);
      wifiHolder.noWifiText.setVisibility(View.VISIBLE);
      wifiHolder.noWifiText.setText(R.string.watch_wifi_phone_around_has_no_wifi);
      wifiHolder.itemView.setOnClickListener(null);
    } else if (position == watchWifiListSize + 2 && phoneWifiList.size() == 0 && !expanded) {
      wifiHolder.hasWifiLayout.setVisibility(View.GONE);
      wifiHolder.noWifiText.setVisibility(View.VISIBLE);
      wifiHolder.noWifiText.setText(R.string.watch_wifi_more_close);
      wifiHolder.itemView.setOnClickListener(null);
    } else {
      // The phone index skips both headers and the watch section; with 2 watch rows, position 4
      // binds phoneWifiList[0].
      bindPhoneWifiItem(wifiHolder, position - (watchWifiListSize + 2));
    }

  }

  /**
   * Resets both visibilities because the holder may come from a hint row.
   */
  private void bindWatchWifiItem(WifiHolder holder, int position) {
    holder.noWifiText.setVisibility(View.GONE);
    holder.hasWifiLayout.setVisibility(View.VISIBLE);

    final WatchWiFiBean bean = watchWifiList.get(position);
    String wifiName = bean.getWifiName();
    String type = bean.getType();
    int wifiLevel = bean.getWifiLevel();
    // Only the exact type string "5G" marks a network unsupported; a null type counts as
    // selectable.
    boolean is5g = type != null && type.equals("5G");
    boolean needPassword = bean.getNeedPassword() == 1;
    // getIsSame is checked for null before comparing, so a missing value counts as not added
    // instead of failing on unboxing.
    boolean isSame = bean.getIsSame() != null && bean.getIsSame() == 1;

    holder.nameText.setText(wifiName);
    WifiStyleUtil.setSignalIcon(holder.iconImage, wifiLevel, needPassword);
    applyItemStyle(holder, is5g, isSame);

    // 5G rows keep the row listener set in applyItemStyle, which reports on5gItemCkick instead of
    // a selection.
    if (!is5g) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (clickListener != null) {
            clickListener.onWatchWifiItemClicked(bean);
          }
        }
      });
    }
  }

  /**
   * Mirrors bindWatchWifiItem but reads phoneWifiList and reports onPhoneWiFiItemClicked.
   */
  private void bindPhoneWifiItem(WifiHolder holder, int position) {
    holder.hasWifiLayout.setVisibility(View.VISIBLE);
    holder.noWifiText.setVisibility(View.GONE);
    final WatchWiFiBean bean = phoneWifiList.get(position);
    String wifiName = bean.getWifiName();
    holder.nameText.setText(wifiName);
    int wifiLevel = bean.getWifiLevel();
    boolean is5g = bean.getType() != null && bean.getType().equals("5G");
    boolean needPassword = bean.getNeedPassword() == 1;
    boolean isSame = bean.getIsSame() != null && bean.getIsSame() == 1;
    WifiStyleUtil.setSignalIcon(holder.iconImage, wifiLevel, needPassword);
    applyItemStyle(holder, is5g, isSame);
    if (!is5g) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (clickListener != null) {
            clickListener.onPhoneWiFiItemClicked(bean);
          }
        }
      });
    }
  }

  /**
   * Both branches reset name color, name width, status text and tip icon visibility, because
   * holders are reused and stale 5G styling would otherwise remain.
   */
  private void applyItemStyle(WifiHolder holder, boolean is5g, boolean isSame) {
    if (is5g) {
      holder.nameText.setTextColor(GRAY_COLOR);
      holder.nameText.setMaxEms(NAME_MAX_EMS_SHORT);
      holder.linkStatusText.setTextColor(GRAY_COLOR);
      holder.linkStatusText.setText(R.string.watch_wifi_unsupport);
      holder.fiveGTipsImage.setVisibility(View.VISIBLE);
      holder.fiveGTipsImage.setImageResource(R.drawable.wifi_icon_feedbacks);
      setFiveGClickListener(holder.fiveGTipsImage);
      setFiveGItemClickListener(holder.itemView);
    } else {
      holder.nameText.setTextColor(BLACK_COLOR);
      holder.linkStatusText.setText("");
      holder.fiveGTipsImage.setVisibility(View.GONE);
      holder.nameText.setMaxEms(NAME_MAX_EMS_NORMAL);
      // Previously added networks get a blue label, so the name is narrowed to NAME_MAX_EMS_SHORT
      // to leave room.
      if (isSame) {
        holder.linkStatusText.setText(R.string.watch_wifi_before_added);
        holder.linkStatusText.setTextColor(LINK_STATUS_COLOR);
        holder.nameText.setMaxEms(NAME_MAX_EMS_SHORT);
      } else {
        holder.linkStatusText.setText("");
        holder.nameText.setMaxEms(NAME_MAX_EMS_NORMAL);
      }
    }
  }

  /**
   * Makes the whole 5G row report on5gItemCkick with that row's view.
   */
  private void setFiveGItemClickListener(final View view) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.on5gItemCkick(view);
        }
      }
    });
  }

  /**
   * The tip icon has its own listener, which passes the icon view to on5gClicked.
   */
  private void setFiveGClickListener(final View fiveGTipsImage) {
    fiveGTipsImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.on5gClicked(fiveGTipsImage);
        }
      }
    });
  }

  /**
   * Copies the given entries into the owned list, so later changes to the caller's list are not
   * seen; null or empty leaves the section empty, showing its hint row.
   */
  public void updateWatchWifiList(List<WatchWiFiBean> watchWifiList) {
    this.watchWifiList.clear();
    if (watchWifiList != null && !watchWifiList.isEmpty()) {
      this.watchWifiList.addAll(watchWifiList);
    }
    notifyDataSetChanged();
  }

  public void updatePhoneWifiList(List<WatchWiFiBean> phoneWifiList) {
    this.phoneWifiList.clear();
    if (phoneWifiList != null && !phoneWifiList.isEmpty()) {
      this.phoneWifiList.addAll(phoneWifiList);
    }
    notifyDataSetChanged();
  }

  /**
   * Refills both sections with a single notifyDataSetChanged.
   */
  public void updateWifiList(List<WatchWiFiBean> watchWifiList, List<WatchWiFiBean> phoneWifiList) {
    this.watchWifiList.clear();
    this.phoneWifiList.clear();
    if (watchWifiList != null && !watchWifiList.isEmpty()) {
      this.watchWifiList.addAll(watchWifiList);
    }
    if (phoneWifiList != null && !phoneWifiList.isEmpty()) {
      this.phoneWifiList.addAll(phoneWifiList);
    }
    notifyDataSetChanged();
  }

  /**
   * Only changes the text of the empty phone section's hint row.
   */
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    notifyDataSetChanged();
  }

  public void setListener(OnClickListener listener) {
    this.clickListener = listener;
  }

  public interface OnClickListener {
    void onWatchWifiItemClicked(WatchWiFiBean bean);

    void onPhoneWiFiItemClicked(WatchWiFiBean bean);

    void on5gItemCkick(View view);

    void on5gClicked(View view);
  }

  /**
   * One holder class serves both layouts; header rows only use typeText and detail rows use the
   * other views.
   */
  private static class WifiHolder extends RecyclerView.ViewHolder {
    TextView typeText;
    ImageView iconImage;
    TextView nameText;
    TextView linkStatusText;
    ImageView fiveGTipsImage;
    TextView noWifiText;
    RelativeLayout hasWifiLayout;

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches item views itself.
     */
    WifiHolder(ViewGroup parent, @LayoutRes int resId) {
      super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
      typeText = (TextView) itemView.findViewById(R.id.tv_wifi_type);
      iconImage = (ImageView) itemView.findViewById(R.id.iv_wifi_icon);
      nameText = (TextView) itemView.findViewById(R.id.tv_wifi_name);
      linkStatusText = (TextView) itemView.findViewById(R.id.tv_wifi_link_status);
      fiveGTipsImage = (ImageView) itemView.findViewById(R.id.tv_wifi_5g_tips);
      noWifiText = (TextView) itemView.findViewById(R.id.tv_no_wifi);
      hasWifiLayout = (RelativeLayout) itemView.findViewById(R.id.rl_has_wifi);
    }
  }
}
