/*
 * Drives a RecyclerView list of function rows, each built from an AbstractFunctionItem whose
 * funcType picks both the row layout and how it is bound. RecyclerView calls getItemViewType, then
 * createHolder inflates the layout for that type, then bindHolder fills title, icon, arrow, click
 * handling and the type-specific red point, extra text or extra image. Spacer rows (type 3) only
 * get a height. The update methods find a row through idIndexMap (key to position), change that
 * item in place and call notifyItemChanged so only that row is rebound. The clickDisabled flag is
 * read during binding to gray colors, dim icons and remove click listeners.
 */
package com.brirevan.watch.view.home.more;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.ListUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.home.more.functionitem.AbstractFunctionItem;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.widget.common.readremind.ReadRemindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多功能的Adapter
 *
 */

public class FunMoreAdapter extends RecyclerView.Adapter {
    private static final String TAG = "FunMoreAdapter";

    private Context context;

    /** 禁止点击 */
    private boolean clickDisabled = false;

    /** 数据 */
    private List<AbstractFunctionItem> itemList = new ArrayList<>();

    /** 数据Id映射表 */
    private Map<String, Integer> idIndexMap = new HashMap<>();

    /** RecyclerView点击事件回调 */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {

        /**
         * RecyclerView点击事件回调
         *
         * @param view 当前的View
         * @param item 被点击的item
         */
        void OnItemClick(View view, final AbstractFunctionItem item);

    }

    /**
     * 设置RecyclerView Item的点击事件
     *
     * @param onItemClickListener 点击事件的监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The listener is read when a row is clicked, not when it is bound, so setting it after
        // rows are bound still takes effect for them.
        this.onItemClickListener = onItemClickListener;
    }

    public FunMoreAdapter(Context context) {
        this.context = context;
    }

    public boolean isClickDisabled() {
        return clickDisabled;
    }

    public void setClickDisabled(boolean clickDisabled) {
        // Only changes the flag; rows already on screen keep their old colors and listeners until
        // they are rebound, for example after notifyDataSetChanged.
        this.clickDisabled = clickDisabled;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<AbstractFunctionItem> getItemList() {
        return itemList;
    }

    /**
     *  重置列表
     *
     * @param itemList
     */
    public void setItemList(List<AbstractFunctionItem> itemList) {
        // Swaps the list reference without notifying RecyclerView and without rebuilding
        // idIndexMap, so the caller must keep the map's positions in step with the new list and
        // trigger a refresh. A null list is handled like an empty one by getItemCount and
        // bindHolder.
        this.itemList = itemList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public Map<String, Integer> getIdIndexMap() {
        return idIndexMap;
    }

    public void setIdIndexMap(Map<String, Integer> idIndexMap) {
        // The positions in this map go straight to List.get and notifyItemChanged, so they must be
        // valid indexes into the current itemList.
        this.idIndexMap = idIndexMap;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType, which is the item's funcType.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever creates FunMoreHolder instances.
        FunMoreHolder itemViewHolder = (FunMoreHolder) holder;
        bindHolder(itemViewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for view types of positions below getItemCount, which is 0 for an
        // empty list; a -1 here would reach createHolder's default branch.
        if (ListUtil.isEmpty(itemList)) {
            LogUtil.w(TAG, "itemList is illegal!");
            return -1;
        }
        // Using funcType as the view type means a recycled holder is only rebound to items of the
        // same type, so its layout matches what that type's binding touches.
        AbstractFunctionItem item = itemList.get(position);
        return item.getFuncType();
    }

    @NonNull
    public FunMoreHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        FunMoreHolder holder;
        switch (viewType) {
            case 0:
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_normal);
                break;
            case 1:
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_extra_text);
                break;
            case 2:
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_extra_icon);
                break;
            case 3:
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_space);
                break;
            // Any other type, including -1, falls back to the normal layout.
            default:
                LogUtil.w("other type");
                holder = new FunMoreHolder(parent, R.layout.item_fun_more_normal);
                break;
        }

        return holder;
    }

    /**
     * 设置list item 的具体属性， 并设置监听器
     *
     * @param holder
     * @param position
     */
    public void bindHolder(@NonNull FunMoreHolder holder, int position) {
        if (ListUtil.isEmpty(itemList)) {
            LogUtil.w(TAG, "itemList is illegal");
            return;
        }

        // A position past the end of a non-empty list throws from List.get; the null check covers
        // null entries stored in the list.
        AbstractFunctionItem item = getItem(position);
        if (item == null) {
            LogUtil.w(TAG, "item is null");
            return;
        }

        int itemType = item.getFuncType();
        // Spacer rows skip every other binding step, so their layout is only resized.
        if (itemType == 3) {
            adjustDividerSpacing(holder, position);
            LogUtil.d(TAG, "space");
            return;
        }

        // These four steps run for every non-spacer type. Each one sets its view in both
        // directions (shown or hidden, listener set or removed), so a recycled row never keeps the
        // state of the item it showed before.
        bindTitle(holder, item);
        bindIcon(holder, item);
        bindArrow(holder, item);
        bindClick(holder, item);

        // Types 0 and 1 show the red point, type 1 also the extra text, type 2 the extra image;
        // any other type gets only the common steps above.
        switch (itemType) {
            case 0:
                bindRedPoint(holder, item);
                break;
            case 1:
                bindRedPoint(holder, item);
                bindExtraText(holder, item);
                break;
            case 2:
                bindExtraImage(holder, item);
                break;
            default:

                break;
        }
    }

    /**
     * 调整分隔
     *
     * @param holder
     * @param position
     */
    private void adjustDividerSpacing(FunMoreHolder holder, int position) {
        /*
         * 最后一个分隔高度为50dp，其余分隔为15dp
         */
        if ((itemList.size() - 1) == position) {
            // Replaces the whole layout params with a full-width row of fixed height, converted
            // from dp to pixels for the screen density. Example: with 8 items, position 7 gets the
            // tall height and positions 0 to 6 the short one.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 50.0f));

            holder.itemLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 15.0f));
            holder.itemLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 更新扩展文字
     *
     * @param key 键值
     * @param text
     */
    public void updateExtraText(String key, String text) {
        // All five update methods work the same way: a null map or unknown key does nothing;
        // otherwise the item is changed in place and notifyItemChanged makes RecyclerView call
        // onBindViewHolder, and so bindHolder, again for that row only.
        if (idIndexMap == null) {
            return;
        }

        Integer position = idIndexMap.get(key);
        if (position != null) {
            AbstractFunctionItem item = getItem(position);
            if (item != null) {
                item.setExtraText(text);
                notifyItemChanged(position);
            }
        }
    }

    /**
     *  更新开关状态
     *
     * @param key
     * @param state
     */
    public void updateFuncSwitchState(String key, int state) {
        if (idIndexMap == null) {
            return;
        }

        Integer position = idIndexMap.get(key);
        if (position != null) {
            AbstractFunctionItem item = getItem(position);
            if (item != null) {
                // On rebind, bindIcon uses the new state to choose between the normal and the gray
                // icon.
                item.setFuncSwitchState(state);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 更新红点状态
     *
     * @param key
     * @param isShow
     */
    public void updateRedPoint(String key, boolean isShow) {
        if (idIndexMap == null) {
            return;
        }

        Integer position = idIndexMap.get(key);
        if (position != null) {
            AbstractFunctionItem item = getItem(position);
            if (item != null) {
                // bindRedPoint draws this flag only for type 0 and type 1 rows.
                item.setShowRedPoint(isShow);
                notifyItemChanged(position);
            }
        }
    }




    /**
     * 通过Id 设置右边的箭头状态
     *
     * @param key
     * @param isShowArrow
     */
    public void setArrowVisibleById(String key, boolean isShowArrow) {
        if (idIndexMap == null) {
            return;
        }

        Integer position = idIndexMap.get(key);
        if (position != null) {
            AbstractFunctionItem item = getItem(position);
            if (item != null) {
                // bindArrow applies this to any non-spacer row.
                item.setShowRightArrow(isShowArrow);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 更新带图片的extra icon
     *
     * @param key
     * @param url
     */
    public void updateExtraIconUrl(String key, String url) {
        if (idIndexMap == null) {
            return;
        }

        Integer position = idIndexMap.get(key);
        if (position != null) {
            AbstractFunctionItem item = getItem(position);
            if (item != null) {
                // A non-empty URL takes precedence over the local resource in bindExtraImage; an
                // empty string falls back to the local icon, if any.
                item.setExtraIconUrl(url);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 获取item， null check
     *
     * @param position
     * @return
     */
    private AbstractFunctionItem getItem(Integer position) {
        // A null or empty list gives null instead of an exception; a position outside a non-empty
        // list still throws.
        if (ListUtil.isEmpty(itemList))
            return null;

        return itemList.get(position);
    }

    /**
     *  设置带图片的扩展图标
     *
     * @param holder
     * @param item
     */
    private void bindExtraImage(FunMoreHolder holder, final AbstractFunctionItem item) {
        if (item.isShowExtraIcon()) {
            // The network image wins over the local resource: with both a URL and a resource id
            // set, only the network view is shown. A resource id of 0 counts as no local icon, and
            // isShowExtraIcon false hides both views.
            if (!TextUtils.isEmpty(item.getExtraIconUrl())) {
                /* 设置新图片的网络地址，开始异步加载 */
                FrescoUtil.with(holder.extraImage).load(item.getExtraIconUrl());

                holder.extraImage.setVisibility(View.VISIBLE);
                holder.extraLocalImage.setVisibility(View.GONE);

            } else if (item.getFuncExtraIconResId() != 0) {
                /* 显示本地图片 */
                holder.extraLocalImage.setImageResource(item.getFuncExtraIconResId());

                holder.extraImage.setVisibility(View.GONE);
                holder.extraLocalImage.setVisibility(View.VISIBLE);

            } else {
                holder.extraImage.setVisibility(View.GONE);
                holder.extraLocalImage.setVisibility(View.GONE);
            }
        } else {
            holder.extraImage.setVisibility(View.GONE);
            holder.extraLocalImage.setVisibility(View.GONE);
        }
    }

    /**
     *  设置带文字的扩展文字
     *
     * @param holder
     * @param item
     */
    private void bindExtraText(FunMoreHolder holder, AbstractFunctionItem item) {
        // The color is chosen from clickDisabled at bind time, with a gray variant when clicks are
        // disabled.
        int extraTextColor = getExtraTextColor();
        holder.extraText.setTextColor(extraTextColor);
        holder.extraText.setText(item.getExtraText());
    }

    /**
     * 设置红点状态
     *
     * @param holder
     * @param item
     */
    private void bindRedPoint(FunMoreHolder holder, AbstractFunctionItem item) {
        // When clicks are disabled the point stays visible but is drawn gray instead of red.
        if (item.isShowRedPoint()) {
            holder.redPoint.setVisibility(View.VISIBLE);
            if (clickDisabled) {
                holder.redPoint.setRemindBackgroundResource(R.color.read_mind_gray);
            } else {
                holder.redPoint.setRemindBackgroundResource(R.color.color_red_1);
            }
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 设置item的大标题属性， 默认为黑色
     *
     * @param holder
     * @param item
     */
    private void bindTitle(FunMoreHolder holder, AbstractFunctionItem item) {
        int textColor = getTitleTextColor();
        holder.tvTitle.setTextColor(textColor);
        // getFuncTitleResId goes to setText(int), so it must be a valid string resource id.
        holder.tvTitle.setText(item.getFuncTitleResId());
    }

    /**
     * 设置item前面的iCON
     *
     * @param holder
     * @param item
     */
    private void bindIcon(FunMoreHolder holder, AbstractFunctionItem item) {
        /* 根据是否禁止点击调整透明度 */
        updateIconAlpha(holder);

        // For items with a switch, state 1 selects the normal icon and any other state selects the
        // gray one; items without a switch always use the normal icon.
        if (item.isHaveSwitch()) {
            if (item.getFuncSwitchState() == 1) {
                holder.ivIcon.setImageResource(item.getFuncIconResId());
            } else {
                holder.ivIcon.setImageResource(item.getFuncGrayIconResId());
            }
        } else {
            holder.ivIcon.setImageResource(item.getFuncIconResId());
        }
    }

    /**
     * 根据是否禁止点击调整图标的透明度
     *
     * @param holder
     */
    private void updateIconAlpha(FunMoreHolder holder) {
        /* 禁止点击时半透明 */
        if (clickDisabled) {
            holder.ivIcon.setAlpha(0.5f);
        } else {
            // Set explicitly so a recycled row that was dimmed becomes opaque again.
            holder.ivIcon.setAlpha(1.0f);
        }
    }

    /**
     *  设置item的右箭头属性
     *
     * @param holder
     * @param item
     */
    private void bindArrow(FunMoreHolder holder, AbstractFunctionItem item) {
        if (item.isShowRightArrow()) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置普通Item, 并设置它的点击事件
     *
     * @param holder
     * @param item
     */
    private void bindClick(final FunMoreHolder holder, final AbstractFunctionItem item) {

        /* 禁止点击时不设置点击事件 */
        if (clickDisabled) {
            // The listener is removed, not just ignored, so a tap does nothing. The background
            // becomes a plain color instead of the press-state drawable, so no press feedback
            // shows.
            LogUtil.d("can not click");
            holder.itemLayout.setBackgroundResource(R.color.item_press_up);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.press_item_background);


            // The handler captures the item bound now; a later rebind installs a new handler for
            // the new item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no registered listener a click is dropped.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, item);
                    }
                }
            });
        }
    }

    /**
     * 获取文字颜色，与当前是否允许点击有关
     *
     * @return
     */
    private int getTitleTextColor() {
        // Both color helpers read from the context's resources on every bind, so context must be
        // set before rows are bound.
        int extraTextColor;
        if (clickDisabled) {
            extraTextColor = context.getResources().getColor(R.color.more_fun_grey_text);
        } else {
            extraTextColor = context.getResources().getColor(R.color.color_black);
        }
        return extraTextColor;
    }

    /**
     * 获取扩展字段文字的颜色， 与当前是否允许点击有关
     *
     * @return
     */
    private int getExtraTextColor(){
        int extraTextColor;
        if (clickDisabled) {
            extraTextColor = context.getResources().getColor(R.color.more_fun_extra_gray_text);
        } else {
            extraTextColor = context.getResources().getColor(R.color.color_font_4);
        }

        return extraTextColor;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so RecyclerView does not call the bind or
        // view-type methods in that state.
        if (ListUtil.isEmpty(itemList)) {
            LogUtil.w(TAG, "itemList is illegal");
            return 0;
        } else {
            return itemList.size();
        }
    }

    /**
     * findViewById returns null for an id absent from the inflated layout, so a field is usable
     * only when that type's layout contains the view.
     */
    class FunMoreHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView ivIcon;
        TextView tvTitle;
        SimpleDraweeView extraImage;
        ImageView extraLocalImage;
        TextView extraText;
        ReadRemindView redPoint;
        ImageView arrow;
        View divider;


        FunMoreHolder(ViewGroup parent, @LayoutRes int layoutId) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself;
            // parent still supplies the root's layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_fun_more_item);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            extraImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_extra);
            extraLocalImage = (ImageView) itemView.findViewById(R.id.iv_extra_local);
            extraText = (TextView) itemView.findViewById(R.id.tv_extra);
            redPoint = (ReadRemindView) itemView.findViewById(R.id.tv_red_point);
            arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            divider = itemView.findViewById(R.id.view_divider);

        }
    }
}
