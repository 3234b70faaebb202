/*
 * Shows the images of one album as RecyclerView rows and reports taps on them to a listener.
 * onCreateViewHolder inflates a row and wraps it in MyViewHolder. onBindViewHolder passes that
 * holder and its position to bindItem, which loads the image, tags the row with its AlbumImage and
 * sets the click handler. The list can be passed to the constructor or replaced later through
 * setImages.
 */
package com.brirevan.watch.view.account.bind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;
import com.brirevan.watch.view.account.bind.impl.OnBindAlbumItemClickListener;

import java.util.List;

/**
 * 指定相册—相册内容的适配器
 */

public class AlbumContentAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Null until a list is supplied; getItemCount reports 0 in that case, so bindItem is never
     * asked for a row from a null list.
     */
    private List<AlbumImage> images;
    private LayoutInflater mLayoutInflater;

    private OnBindAlbumItemClickListener listener;

    public AlbumContentAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public AlbumContentAdapter(Context mContext, List<AlbumImage> images) {
        this.mContext = mContext;
        this.images = images;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * There is only one view type, so viewType is ignored and every holder is a MyViewHolder,
     * which is what makes the cast in onBindViewHolder hold.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        bindItem(myViewHolder, position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_bind_album_photo);
        }

        public void bindImage(AlbumImage image) {
            FrescoUtil.with(imageView)
                    .setAsGif()
                    .load(image.getPath());
        }
    }


    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_bind_album_list, parent, false);
        return new MyViewHolder(itemView);
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        AlbumImage image = images.get(position);
        holder.bindImage(image);
        // The tag lets code that receives only the row view read its AlbumImage from it.
        holder.itemView.setTag(image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not taken from the bound
                    // position, so it follows later moves; RecyclerView gives NO_POSITION (-1) if
                    // the row was removed before the tap is handled.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public void setOnItemClickListener(OnBindAlbumItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference and rebinds every row; later edits to that same list appear
     * only after another notify call.
     */
    public void setImages(List<AlbumImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }
}
