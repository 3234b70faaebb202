/*
 * Lists thumbnails of image paths in a RecyclerView and marks one as selected with a background
 * shape. A tap clears the mark from the previously marked view, marks the tapped one, records its
 * position and reports it to the OnClickListener. Calling setSelectedPosition and then refresh
 * moves the mark from outside. Binding redraws the mark from selectedPosition, so recycled views
 * that are not selected lose it.
 */
package com.brirevan.photodial.manyphotodial.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.photodial.R;

import java.util.List;

public class PhotoPreviewThumbAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PhotoPreviewThumbAdapter";

    /**
     * -1 means no thumbnail is selected, since no adapter position equals it.
     */
    private int selectedPosition = -1;
    private List<String> urls;
    /**
     * Last view given the mark, kept so the next tap can clear it without rebinding the list.
     */
    private View selectedView;
    private OnClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindThumbViewHolder((ThumbViewHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createThumbViewHolder(viewGroup, i);
    }

    public PhotoPreviewThumbAdapter(List<String> urls, OnClickListener listener) {
        this.urls = urls;
        this.listener = listener;
    }

    @NonNull
    public ThumbViewHolder createThumbViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo_preview_thumb, viewGroup, false);
        return new ThumbViewHolder(view);
    }

    public void bindThumbViewHolder(@NonNull final ThumbViewHolder holder, final int i) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (selectedView != null) {
                    selectedView.setBackground(null);
                }

                // The mark is moved directly on the views rather than by notifying the adapter, so
                // the tap shows at once.
                v.setBackgroundResource(R.drawable.shape_photo_dial_select_preview);
                selectedView = v;
                // The position is read at click time rather than taken from the bound index, so it
                // matches the holder's current place.
                selectedPosition = holder.getAdapterPosition();

                listener.onPhotoClick(holder.getAdapterPosition());
            }
        });

        FrescoUtil.with(holder.draweeView).load(urls.get(i));

        // Rebinding the selected position restores its mark and makes it the view the next tap
        // will clear.
        if (i == selectedPosition) {
            holder.itemView.setBackgroundResource(R.drawable.shape_photo_dial_select_preview);
            selectedView = holder.itemView;
        } else {
            holder.itemView.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only stores the position; refresh must be called for the mark to move on screen.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView draweeView;

        public ThumbViewHolder(View itemView) {
            super(itemView);

            draweeView = itemView.findViewById(R.id.iv_photo);
        }
    }

    public interface OnClickListener {
        void onPhotoClick(int i);
    }
}
