/*
 * Shows the extra chat functions as items, each given by an int flag from InputMethodView. Video
 * recording, selfie and location each map to their own icon and label. Every item uses the same
 * layout, whatever its view type. Binding looks up the flag by the holder's adapter position and
 * wires a click on the icon that passes the flag to the registered OnItemClickListener.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.view.InputMethodView;

import java.util.List;

/**
 * description：聊天界面，选择更多功能的RecyclerView 的Adapter
 */
public class ChatChooseFunctionAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ChatChooseFunctionAdapter";

    /**
     * Function flags in display order; a null list counts as zero items.
     */
    private List<Integer> items;

    private OnItemClickListener itemClickListener;


    private Context mContext;


    public ChatChooseFunctionAdapter(List<Integer> items, Context context) {
        this.items = items;
        mContext = context;
    }

    @NonNull
    public BaseViewHolder createItemHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        // viewType is ignored; every item inflates the same layout.
        return new BaseViewHolder(parent, R.layout.item_chat_choose_more_function);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindItemHolder((BaseViewHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return createItemHolder(parent, i);
    }

    public void bindItemHolder(@NonNull BaseViewHolder holder,
                               int position) {
        if (holder == null) {
            return;
        }

        // Uses the holder's adapter position instead of the passed one. While that position is
        // RecyclerView.NO_POSITION (-1), getItem returns null and the bind stops.
        int layoutPosition = holder.getAdapterPosition();
        final Integer item = getItem(layoutPosition);
        if (item == null) {
            return;
        }
        ImageView imageView = (ImageView) holder.getView(R.id.iv_chat_choose_function_img);
        TextView nameTv = (TextView) holder.getView(R.id.tv_chat_choose_function_name);

        LogUtil.d(TAG, "position:" + layoutPosition + "    item:" + item);
        // The item is non-null here, so unboxing it for the switch cannot throw. An unknown flag
        // only logs a warning, and the recycled view keeps the icon and label it showed before.
        switch (item) {
            case InputMethodView.VIDEO_RECORD_FLAG:
                imageView.setImageResource(R.drawable.chat_ic_fucntion_video_button);
                nameTv.setText(mContext.getString(R.string.chat_dialog_video));
                break;

            case InputMethodView.SELFIE_FLAG:
                imageView.setImageResource(R.drawable.chat_ic_fucntion_photo_button);
                nameTv.setText(mContext.getString(R.string.chat_dialog_self_photo));
                break;

            case InputMethodView.LOCATION_FLAG:
                imageView.setImageResource(R.drawable.chat_ic_fucntion_chat_location_button);
                nameTv.setText(mContext.getString(R.string.chat_watch_location_title));
                break;
            default:
                LogUtil.w(TAG, "error case for bind chat more function view.");
                break;
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. Only the icon is clickable, not the label.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public Integer getItem(int position) {
        // Bounds-checked lookup: with three items, positions 0 to 2 return a flag, while -1 or 3
        // return null.
        return position >= 0 && items != null && position < items.size() ? items.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * @param type 被点击的更多功能类型
         */
        void onItemClick(int type);
    }
}
