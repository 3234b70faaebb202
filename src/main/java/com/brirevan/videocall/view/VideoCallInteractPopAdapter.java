/*
 * Shows interact icons in a RecyclerView and reports taps to a listener. The constructor copies
 * the given beans into its own list. Each bound holder loads its icon through Fresco using the
 * bean's interact uuid. A touch listener animates the press and, on release, passes the bean to
 * dispatchItemClick, which drops taps that come less than one second after the last accepted one
 * on any item.
 */
package com.brirevan.videocall.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.videocall.bean.InteractBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VideoCallInteractPopAdapter extends RecyclerView.Adapter {

    /**
     * The minimum gap in milliseconds between forwarded clicks, checked against lastClickTime.
     */
    private static final int CLICK_INTERVAL_MS = 1000;

    private List<InteractBean> interactBeans = new ArrayList<>();
    private Activity activity;
    private OnItemClickListener itemClickListener;
    /**
     * This is shared by all items. Starting at zero lets the first tap through.
     */
    private long lastClickTime = 0;

    /**
     * 条目点击事件
     */
    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // This must be set before the first release tap, because dispatchItemClick calls the
        // listener without a null check.
        this.itemClickListener = onItemClickListener;
    }

    public VideoCallInteractPopAdapter(Activity activity, List<InteractBean> interactBeans) {
        this.activity = activity;
        this.interactBeans.clear();
        this.interactBeans.addAll(interactBeans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_video_call_interact_icon, parent, false);
        return new InteractIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0 || position >= interactBeans.size()) {
            return;
        }
        LogUtil.d("onBindViewHolder: " + interactBeans.get(position).getInteractUuid());
        InteractIconViewHolder interactIconViewHolder = (InteractIconViewHolder) holder;
        // The interact uuid is used directly as the image path that Fresco loads.
        interactIconViewHolder.setPath(interactBeans.get(position).getInteractUuid());
        final InteractBean interactBean = interactBeans.get(position);
        interactIconViewHolder.iconView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On press the icon dims to 80% alpha and shrinks to 90% over 100 ms.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.animate().alpha(0.8f).scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(100).start();
                    // A click fires on every ACTION_UP, even if the finger has slid off the icon;
                    // ACTION_CANCEL only undoes the animation.
                    dispatchItemClick(view, interactBean);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(100).start();
                }
                // Returning true consumes the gesture, which keeps the later UP and CANCEL events
                // coming to this listener.
                return true;
            }
        });
    }

    private class InteractIconViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iconView;

        private InteractIconViewHolder(View itemView) {
            super(itemView);
            this.iconView = (SimpleDraweeView) itemView.findViewById(R.id.v_interact_icon);
        }

        private void setPath(String path) {
            FrescoUtil.with(iconView).load(path);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, InteractBean interactBean);
    }

    private void dispatchItemClick(View v, InteractBean interactBean) {
        if (interactBean == null) {
            return;
        }
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // For example, taps at 5000, 5600 and 6000 ms: 5600 is dropped because 600 < 1000. A
        // dropped tap does not move lastClickTime, so 6000 passes because 1000 is not < 1000.
        if (currentTimeMillis - lastClickTime < CLICK_INTERVAL_MS) {
            LogUtil.w("别点击太快了！");
            return;
        }
        lastClickTime = currentTimeMillis;
        LogUtil.d("点击回调");
        itemClickListener.onItemClick(v, interactBean);
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives zero rows.
        return interactBeans == null ? 0 : interactBeans.size();
    }
}
