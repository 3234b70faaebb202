/*
 * Shows one page of an emoji package in a RecyclerView. setPage fixes which slice of the list this
 * adapter covers, and each lookup offsets the position by page index times page size. Each item is
 * either a short-video entry, drawn with a fixed drawable, or an emoji loaded from a URL made of
 * one of two prefixes plus the emoji code. usePrimaryUrl chooses the prefix. All items share one
 * layout and get the same rounded corners and press highlight.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.business.EmojiUtil;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter {

    private static final String TAG = "EmojiAdapter";

    public static final int TYPE_EMOJI = 0; // emoji 表情
    public static final int TYPE_VIDEO = 1; // 短视屏

    /**
     * 表情点击事件回调接口
     */
    public interface OnEmojiClickListener {
        void onClick(int type, NetEmoji netEmoji);
    }

    private Context context; // Context
    private List<NetEmoji> emojis; // 表情列表集合
    private String primaryUrlPrefix; // 优先：下载表情使用的url拼接前缀
    private String secondaryUrlPrefix; // 次优：下载表情使用的url拼接前缀
    /**
     * 3dp is converted to pixels once in the constructor and applied to every loaded image.
     */
    private final int cornerRadius; // 表情圆角大小
    private OnEmojiClickListener listener;

    /**
     * Defaults to false, so the secondary prefix is used until setUsePrimaryUrl(true) is called.
     */
    private boolean usePrimaryUrl; // 当前适配器是否使用的是primaryUrlPrefix

    public EmojiAdapter(Context context, final NetEmojiPackage mNetEmojiPackage, String primaryUrlPrefix, String secondaryUrlPrefix) {
        this.context = context;
        // Page index and page size stay 0 until setPage is called. With a page size of 0,
        // getItemCount returns 0 for any non-empty list.
        this.emojis = mNetEmojiPackage.getEmojis();
        this.primaryUrlPrefix = primaryUrlPrefix;
        this.secondaryUrlPrefix = secondaryUrlPrefix;
        this.cornerRadius = DensityUtil.dip2px(context, 3.0F);
    }

    /**
     * 设置表情列表集合
     */
    public void setEmojis(final List<NetEmoji> emojis) {
        // Replaces the list without notifying the RecyclerView, so items on screen change only
        // after a refresh.
        this.emojis = emojis;
    }

    /**
     * 设置当前页码
     */
    public void setPage(int index, int pageSize) {
        mIndex = index;
        mPageSize = pageSize;
    }

    private int mIndex;    //当前页码
    private int mPageSize;    //EmojiPager的每页显示数量

    @Override
    public int getItemCount() {
        if (emojis == null || emojis.size() <= 0) {
            return 0;
        }
        //判断是否超过一页 不足一页的为实际数量 超过一页的每页显示mPageSize个
        return emojis.size() > (mIndex + 1) * mPageSize ? mPageSize : (emojis.size() - mIndex * mPageSize);
    }

    public NetEmoji getEmoji(final int pos) {
        if (getItemCount() == 0 || pos > getItemCount() || pos < 0) {
            return null;
        }
        // Maps the page position into the full list: on page 2 with 10 per page, position 3 is
        // emoji 23.
        return emojis.get(pos + mIndex * mPageSize);
    }

    @Override
    public int getItemViewType(int position) {
        // The emoji's extend type serves as the view type and is compared against TYPE_VIDEO when
        // binding. onCreateViewHolder still inflates the same layout for both types.
        return getEmoji(position).getExtendType();
    }

    public BaseViewHolder createItemHolder(
            ViewGroup parent,
            int viewType) {
        return new BaseViewHolder(parent, R.layout.item_chat_emoji);
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        // Looks up the emoji by the holder's adapter position; a null result, such as for
        // NO_POSITION, leaves the row unbound.
        int adapterPosition = holder.getAdapterPosition();
        final NetEmoji emoji = getEmoji(adapterPosition);
        if (emoji == null) {
            return;
        }

        SimpleDraweeView emojiView = (SimpleDraweeView) holder.getView(R.id.sdv_chat_emoji_view);
        TextView descView = (TextView) holder.getView(R.id.tv_chat_emoji_desc);
        descView.setText(EmojiUtil.getEmojiDesc(emoji));

        // 短视频
        if (getItemViewType(adapterPosition) == TYPE_VIDEO) {
            // Video entries ignore the URL prefixes and always show the local drawable, then
            // return early.
            FrescoUtil.with(emojiView)
                    .setCornersRadius(cornerRadius)
                    .load(R.drawable.chat_video_emoji_click);
            applyPressEffect(holder);
            return;
        }

        // 显示emoji 图片
        String pictureUrl;
        if (isUsePrimaryUrl()) {
            // The prefix is joined directly to the emoji code, with no separator added.
            pictureUrl = primaryUrlPrefix + emoji.getCode();
        } else {
            pictureUrl = secondaryUrlPrefix + emoji.getCode();
        }

        FrescoUtil.with(emojiView)
                .setCornersRadius(cornerRadius)
                .load(pictureUrl);

        applyPressEffect(holder);
    }

    /**
     * 给每个item设置按下效果
     */
    private void applyPressEffect(BaseViewHolder holder) {
        SimpleDraweeView emojiView = (SimpleDraweeView) holder.getView(R.id.sdv_chat_emoji_view);
        // View.setForeground is only available from API 23, so older versions put the same
        // drawable in the background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //版本大于等于M 配置按压在前景
            emojiView.setForeground(context.getResources().getDrawable(R.drawable.chat_emoji_item_press_drawable));//设置按压效果
        } else { //版本小于M 配置按压在背景
            emojiView.setBackground(context.getResources().getDrawable(R.drawable.chat_emoji_item_press_drawable));
        }
    }

    public OnEmojiClickListener getOnEmojiClickListener() {
        return listener;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public boolean isUsePrimaryUrl() {
        return usePrimaryUrl;
    }

    public void setUsePrimaryUrl(boolean usePrimaryUrl) {
        this.usePrimaryUrl = usePrimaryUrl;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createItemHolder(parent, viewType);
    }
}
