/*
 * Adapts the caller's own list of DbPhotoDial, held by reference, to a RecyclerView with an
 * optional header row in front. The header flag, edit mode, low-power and online flags shape each
 * row, and every setter redraws the whole list. Row positions are shifted by one while the header
 * shows. In edit mode, a tap flips a dial's select flag, redraws, and tells the listener.
 */
package com.brirevan.photodial;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.photodial.photodialutils.PhotoDialStatusDeal;
import com.brirevan.photodial.photodialutils.PhotoUtil;

import java.util.List;

/**
 * 相片表盘列表：首项为添加表盘的头部（编辑状态时移除），其后每项一个表盘，显示同步状态；
 * 编辑状态下只有未同步（状态-1）的表盘可以选中
 */
public class PhotoDialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DIAL = 1;
    /**
     * The editMode value that means editing. Any other value is treated as not editing.
     */
    private static final int STATE_ACTIVE = 1;

    private final Activity activity;
    private final List<DbPhotoDial> dialList;
    private boolean showHeader = true;
    /**
     * Starts at 0, which means not editing.
     */
    private int editMode;
    private boolean watchLowPower;
    /**
     * Starts true, so a syncing dial reads "syncing" until the host reports the watch offline.
     */
    private boolean watchOnline = true;
    private OnSelectedChangeListener onSelectedChangeListener;

    public interface OnSelectedChangeListener {
        void onSelectedChange(DbPhotoDial dial);
    }

    public PhotoDialAdapter(Activity activity, List<DbPhotoDial> dialList) {
        this.activity = activity;
        // Stores the list itself, not a copy, so the host's changes show after the next notify.
        this.dialList = dialList;
        // a row keeps its view through a refresh (a touch on it goes on)
        setHasStableIds(true);
    }

    public List<DbPhotoDial> getDialList() {
        return dialList;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.onSelectedChangeListener = listener;
    }

    /**
     * Only position 0, and only while the header shows. With the header removed, position 0 is the
     * first dial.
     */
    public boolean isHeaderPosition(int position) {
        return showHeader && position == 0;
    }

    public void showHeaderView() {
        showHeader = true;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        showHeader = false;
        notifyDataSetChanged();
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setWatchLowPower(boolean watchLowPower) {
        this.watchLowPower = watchLowPower;
        notifyDataSetChanged();
    }

    public void setWatchOnline(boolean watchOnline) {
        this.watchOnline = watchOnline;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_HEADER : TYPE_DIAL;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the photoId's hash, and the header uses -1. Two photoIds with the same
        // hash would share an id.
        return isHeaderPosition(position) ? -1 : dialList.get(position - (showHeader ? 1 : 0)).getPhotoId().hashCode();
    }

    @Override
    public int getItemCount() {
        // For example, 3 dials give 4 rows with the header and 3 rows without it.
        return dialList.size() + (showHeader ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_photo_dial_header, parent, false));
        }
        return new DialHolder(inflater.inflate(R.layout.item_photo_dial, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header row is the way to add a dial, and tapping it starts the photo
                    // picker.
                    PhotoUtil.pickPhoto(activity);
                }
            });
            return;
        }
        // Removes the header's slot from the position. For example, with the header shown,
        // position 3 is dialList index 2.
        final DbPhotoDial dial = dialList.get(position - (showHeader ? 1 : 0));
        DialHolder dialHolder = (DialHolder) holder;
        // Decodes the thumbnail file on the main thread for each bind.
        dialHolder.ivDial.setImageBitmap(BitmapFactory.decodeFile(dial.getThumbPicPath()));
        dialHolder.tvStatus.setText(statusText(dial.getStatus()));
        // 只有一个表盘且未被触碰过时显示使用提示
        dialHolder.tvTip.setVisibility(dialList.size() == 1 && editMode != STATE_ACTIVE
                && PhotoDialStatusDeal.isDialUntouched() ? View.VISIBLE : View.GONE);
        // Only a dial with status -1 gets the select mark, and only in edit mode.
        boolean selectable = editMode == STATE_ACTIVE && dial.getStatus() == -1;
        dialHolder.ivSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);
        dialHolder.ivSelect.setSelected(dial.isSelect());
        dialHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the bind-time rule, because the click listener is set on every row. A
                // synced or syncing dial ignores taps.
                if (editMode != STATE_ACTIVE || dial.getStatus() != -1) {
                    return;
                }
                dial.setSelect(!dial.isSelect());
                // Redraws all rows so that the tip and marks stay consistent, then reports the
                // dial with its new flag.
                notifyDataSetChanged();
                if (onSelectedChangeListener != null) {
                    onSelectedChangeListener.onSelectedChange(dial);
                }
            }
        });
    }

    /**
     * Status 1 reads synced. Status 0 reads offline first, then low power, then syncing. Any other
     * value, including -1, reads unsynced.
     */
    private String statusText(int status) {
        if (status == 1) {
            return activity.getString(R.string.photo_dial_status_synced);
        }
        if (status == 0) {
            if (!watchOnline) {
                return activity.getString(R.string.photo_dial_status_offline);
            }
            if (watchLowPower) {
                return activity.getString(R.string.photo_dial_status_low_power);
            }
            return activity.getString(R.string.photo_dial_status_syncing);
        }
        return activity.getString(R.string.photo_dial_status_unsynced);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    static class DialHolder extends RecyclerView.ViewHolder {
        ImageView ivDial;
        ImageView ivSelect;
        TextView tvStatus;
        TextView tvTip;

        DialHolder(View itemView) {
            super(itemView);
            ivDial = (ImageView) itemView.findViewById(R.id.iv_photo_dial_item);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_photo_dial_select);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_photo_dial_status);
            tvTip = (TextView) itemView.findViewById(R.id.tv_photo_dial_touch_tip);
        }
    }
}
