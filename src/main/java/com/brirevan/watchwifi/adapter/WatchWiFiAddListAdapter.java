/*
 * Drives the list of the watch's saved networks from a WatchWiFiBean list the caller passes to
 * setData, switching rows between tap-to-open and tap-to-check with setEditMode. Each bind sets
 * the name, status text, check box and waiting image, starts the image's frame animation and keeps
 * it so stopAnim can halt them all. Taps go out through three optional listeners. The caller must
 * refresh the list after setData or setEditMode, while setOnlineStatus refreshes by itself.
 */
package com.brirevan.watchwifi.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.component.api.watchwifi.WatchWiFiStatus;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watchwifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks saved on the watch: name and check state of each; in edit mode each row has a
 * check box for deleting, otherwise a tap opens the network for editing. Rows still waiting for the
 * watch to check them show a waiting image; tapping it reports the watch's online status
 * (0 offline, 1 online, 2 low power).
 */
public class WatchWiFiAddListAdapter extends RecyclerView.Adapter<WatchWiFiAddListAdapter.WiFiHolder> {

    private final Context mContext;
    /**
     * Never null, because setData swaps a null argument for an empty list, so getItemCount and
     * onBindViewHolder need no check. The caller's list is kept by reference, and edit-mode taps
     * flip isCheck on its beans in place.
     */
    private List<WatchWiFiBean> wiFiList = new ArrayList<>();
    private boolean isEdit;
    /**
     * Starts at 1 and is only handed to the image listener; it does not change how rows are drawn.
     */
    private int onlineStatus = 1;
    /**
     * Every frame animation started by a bind, collected so stopAnim can halt them together.
     */
    private final List<AnimationDrawable> runningAnims = new ArrayList<>();

    private OnSelectedChangeListener selectedChangeListener;
    private OnItemClickNoEditListener itemClickNoEditListener;
    private OnImageClickListener imageClickListener;

    public WatchWiFiAddListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<WatchWiFiBean> list) {
        wiFiList = list == null ? new ArrayList<WatchWiFiBean>() : list;
    }

    public void setEditMode(boolean edit) {
        // Does not redraw; once the caller refreshes the list, every row rebinds with its check
        // box shown or hidden.
        isEdit = edit;
    }

    public void setOnlineStatus(int status) {
        onlineStatus = status;
        notifyDataSetChanged();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        selectedChangeListener = listener;
    }

    public void setOnItemClickNoEditListener(OnItemClickNoEditListener listener) {
        itemClickNoEditListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    public void stopAnim() {
        for (AnimationDrawable anim : runningAnims) {
            anim.stop();
        }
        // Clearing drops the references; a later bind of a waiting row starts its animation and
        // adds it again.
        runningAnims.clear();
    }

    @Override
    public WiFiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WiFiHolder(LayoutInflater.from(mContext).inflate(R.layout.item_watch_wifi_add_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final WiFiHolder holder, int position) {
        final WatchWiFiBean bean = wiFiList.get(position);
        holder.nameView.setText(bean.getWifiName());
        holder.statusView.setText(statusText(bean.getStatus()));
        // The check box and the waiting image never show together: the box only in edit mode, the
        // image only for a waiting row outside it.
        holder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(bean.isCheck());
        boolean waiting = bean.getStatus() == WatchWiFiStatus.WIFI_STATUS_SAVE_WAIT_CHECK;
        holder.statusImage.setVisibility(waiting && !isEdit ? View.VISIBLE : View.GONE);
        Drawable drawable = holder.statusImage.getDrawable();
        // The animation only runs if the layout's image drawable is an AnimationDrawable; any
        // other drawable just stays still.
        if (waiting && !isEdit && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
            runningAnims.add((AnimationDrawable) drawable);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap flips the bean's check flag and sets the box directly instead
                // of rebinding the row, then notifies the selection listener.
                if (isEdit) {
                    bean.setCheck(!bean.isCheck());
                    holder.checkBox.setChecked(bean.isCheck());
                    if (selectedChangeListener != null) {
                        selectedChangeListener.onSelectedItemChange();
                    }
                } else if (itemClickNoEditListener != null) {
                    itemClickNoEditListener.onItemClickNoEdit(v, bean);
                }
            }
        });
        holder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    // The position is read at tap time with getAdapterPosition, so it stays right
                    // after rows move; it can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed. onlineStatus is read at that moment too, so the latest set
                    // value is passed.
                    imageClickListener.onImageClick(holder.getAdapterPosition(), v, onlineStatus);
                }
            }
        });
    }

    /**
     * Maps the watch's check states to display text; any other status gives an empty string,
     * leaving the status text blank.
     */
    private String statusText(int status) {
        switch (status) {
            case WatchWiFiStatus.WIFI_STATUS_SAVE_WAIT_CHECK:
                return mContext.getString(R.string.watch_wifi_status_wait_check);
            case WatchWiFiStatus.WIFI_STATUS_CHECK_SUCCESS:
                return mContext.getString(R.string.watch_wifi_status_success);
            case WatchWiFiStatus.WIFI_STATUS_PASSWORD_ERROR:
                return mContext.getString(R.string.watch_wifi_status_password_error);
            case WatchWiFiStatus.WIFI_STATUS_INVALID_WIFI:
                return mContext.getString(R.string.watch_wifi_status_invalid);
            case WatchWiFiStatus.WIFI_STATUS_CHECK_FAIL:
                return mContext.getString(R.string.watch_wifi_status_fail);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return wiFiList.size();
    }

    /**
     * Looks up the row's four views once, when the row is created, so binds only set values.
     */
    static class WiFiHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView statusView;
        final ImageView statusImage;
        final CheckBox checkBox;

        WiFiHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_watch_wifi_item_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_watch_wifi_item_status);
            statusImage = (ImageView) itemView.findViewById(R.id.iv_watch_wifi_item_status);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_watch_wifi_item_check);
        }
    }

    public interface OnSelectedChangeListener {
        void onSelectedItemChange();
    }

    public interface OnItemClickNoEditListener {
        void onItemClickNoEdit(View view, WatchWiFiBean wiFiBean);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view, int statue);
    }
}
