/*
 * Binds watch entries to avatar cards in a horizontal list that appears endless: the item count is
 * padded or made effectively infinite, and each adapter position is mapped back to a data index by
 * modulo. Each card shows a circular avatar (or an add icon for type 102) and a name whose text
 * size depends on its length and script. In edit mode the card at switchPosition also shows an
 * experience flag. setSwitchPosition rebinds the three cards around the chosen position, and
 * getHeadPortraitCount gives AnimUpdateHelper the real data size.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.common.imageView.CircleImageView;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.headportraitanim.BaseRecyclerAdapter;

import java.util.List;

/**
 * 切换手表列表适配器
 *
 */

public class SwitchWatchAdapter extends BaseRecyclerAdapter {

    private static final String TAG = "SwitchWatchAdapter";

    private static final int ITEM_SIZE = 70;

    private static final float STROKE_WIDTH = 1.5f;
    private List<SwitchWatchEntity> data;

    private ItemClickListener itemClickListener;

    private boolean editMode = false;

    /**
     * Adapter position of the card that shows the experience flag; it only changes while in edit
     * mode.
     */
    private int switchPosition = 1;

    private Context context;

    public SwitchWatchAdapter(Context context) {
        this.context = context;
    }

    public interface ItemClickListener {
        void onItemClick(View view, SwitchWatchEntity entity);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setData(@NonNull List<SwitchWatchEntity> data) {
        this.data = data;
    }

    public void setSwitchPosition(int switchPosition) {
        // Outside edit mode the new position is ignored, so setEditMode(true) must be called
        // first.
        if (!editMode) {
            return;
        }

        LogUtil.d("switchPosition = " + this.switchPosition + "---position = " + switchPosition);

        this.switchPosition = switchPosition;

        refreshSwitchItems();
    }

    public void refreshSwitchItems() {
        try {
            // Rebinds positions switchPosition - 1 through switchPosition + 1 (e.g. 4 to 6 for
            // position 5), which moves the flag from its old card when that card sits next to the
            // new one; a notify rejected while the list is busy is logged rather than thrown.
            notifyItemRangeChanged(switchPosition - 1, 3);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSwitchViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder createSwitchViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_watch, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        ImageView experienceView;
        TextView nameView;
        ReadRemindView tvRemind;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_switch_watch_avatar);
            experienceView = (ImageView) itemView.findViewById(R.id.iv_switch_watch_experience);
            nameView = (TextView) itemView.findViewById(R.id.tv_switch_watch_name);
            tvRemind = (ReadRemindView) itemView.findViewById(R.id.tv_switch_watch_remind);
        }
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        final SwitchWatchEntity entity = getItem(position);

        // The listener is set before the null check, so a card with no entity still reports
        // clicks, passing a null entity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, entity);
                    }
            }
        });
        if (entity == null) {
            return;
        }

        LogUtil.i("position = " + position + ", SwitchWatchEntity = " + entity.toString());
        bindAvatar(holder, entity);
        bindExperienceFlag(holder, position, entity.getType());

        // Holders are reused, so every branch sets a size: names of 7 or more GB2312 length units
        // get 10 sp if upper case, 14 sp if Chinese and 12 sp otherwise, while shorter names get
        // 14 sp.
        if(StringUtils.getLengthStringByGB2312(entity.getName()) >= 7){
            if(StringUtils.isUpperStr(entity.getName())){
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            }else if(StringUtils.isChineseName(entity.getName())){
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }else {
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }
        }else{
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        holder.nameView.setText(entity.getName());
    }

    /*
     * 设置头像
     */
    private void bindAvatar(ViewHolder holder, SwitchWatchEntity entity) {
        if (holder == null) {
            return;
        }

        if (entity == null) {
            Bitmap circleAvatar = ImageCacheUtil.getInstance().getBitmap(context, R.drawable.bab_head_30k);
            holder.avatarView.setImageBitmap(circleAvatar);
            return;
        }

        // Type 102 shows the add icon instead of a watch head picture.
        if (entity.getType() == 102) {
            Bitmap circleAvatar = ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_switch_watch_add);
            holder.avatarView.setImageBitmap(circleAvatar);
        } else {
            String watchId = entity.getWatchId();
            Bitmap headPic = WatchHeadUtils.getHeadPicByWatchId(context, watchId);
            holder.avatarView.setImageBitmap(headPic);
        }
    }

    private void bindRemind(ViewHolder holder, SwitchWatchEntity entity) {
        if (holder == null) {
            return;
        }

        if (entity != null && entity.isShowRemind()) {
            holder.tvRemind.setVisibility(View.VISIBLE);
        } else {
            holder.tvRemind.setVisibility(View.GONE);
        }
    }

    private void bindExperienceFlag(ViewHolder holder, int position, int type) {
        // Compares adapter positions, so in the looping list only the card at exactly
        // switchPosition shows the flag, not other copies of the same watch.
        if (editMode && switchPosition == position) {
            holder.experienceView.setVisibility(View.VISIBLE);
        } else {
            holder.experienceView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With two watches, 4 positions let the pair repeat (A, B, A, B); three or more use
        // Integer.MAX_VALUE so scrolling practically never ends, and getItem maps positions back
        // with modulo.
        if (data == null || data.size() < 1) {
            return 0;
        } else if (data.size() == 1) {
            return 1;
        }  else if (data.size() == 2) {
            return 4;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public SwitchWatchEntity getItem(int position) {
        if (data == null || data.size() == 0) {
            return null;
        }
        // Example: with 3 watches, position 7 maps to index 1.
        int index = position % data.size();
        LogUtil.i("getItem position = " + position + ", index = " + index);
        return data.get(index);
    }

    public SwitchWatchEntity findByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId) || data == null) {
            return null;
        }
        for (SwitchWatchEntity switchWatchEntity : data) {
            if (switchWatchEntity.getWatchId().equals(watchId)) {
                return switchWatchEntity;
            }
        }
        return null;
    }

    /**
     * Returns the data index of the first match; an empty id, missing data or no match all return
     * 0, which is the same as the first item.
     */
    public int indexOfWatchId(String watchId) {
        if (!TextUtils.isEmpty(watchId) && data != null) {
            int size = data.size();
            for(int i = 0; i < size; i++){
                SwitchWatchEntity switchWatchEntity = data.get(i);
                if(switchWatchEntity != null && switchWatchEntity.getWatchId().equals(watchId)){
                    return i;
                }
            }
        }
        LogUtil.d("not watchId : " + watchId);
        return 0;
    }

    public void release() {

    }

    public String getWatchIdAt(int position){
        // Data must be set and non-empty; the position wraps like getItem, e.g. position 5 with 2
        // watches gives index 1.
        int size = data.size();
        position = position % size;
        return data.get(position).getWatchId();
    }

    @Override
    public int getHeadPortraitCount() {
        // Real watch count, unlike getItemCount, which pads or loops.
        if(data == null){
            return 0;
        }
        return data.size();
    }

}
