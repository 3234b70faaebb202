/*
 * Lists album folders as RecyclerView rows, each showing the folder name, its photo count and a
 * thumbnail, and reports taps to a listener. Creation and binding follow the same path as the
 * album content list: onCreateViewHolder inflates a MyViewHolder, and onBindViewHolder sends it to
 * bindItem, which fills the row, tags it with its AlbumFolder and sets the click handler. Folders
 * come from the constructor or from setFolders.
 */
package com.brirevan.watch.view.account.bind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.bind.bean.AlbumFolder;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;
import com.brirevan.watch.view.account.bind.impl.OnBindAlbumItemClickListener;

import java.util.List;

/**
 * 指定相册—相册文件夹的适配器
 */

public class AlbumFolderAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Null until folders are supplied; getItemCount returns 0 then, so no row is bound.
     */
    private List<AlbumFolder> folders;
    private LayoutInflater mLayoutInflater;

    private OnBindAlbumItemClickListener listener;

    public AlbumFolderAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public AlbumFolderAdapter(Context mContext, List<AlbumFolder> folders) {
        this.mContext = mContext;
        this.folders = folders;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }


    /**
     * Every row uses the same layout, so viewType plays no part and the later cast to MyViewHolder
     * always holds.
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
        private TextView nameView;
        private TextView sizeView;


        MyViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_bind_album_folder_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.tv_bind_album_folder_name);
            sizeView = (TextView) itemView.findViewById(R.id.tv_bind_album_folder_size);
        }

        /**
         * Fills one row from a folder; getPhotos must not return null, because its size is read
         * without a check.
         */
        public void bindFolder(AlbumFolder folder) {
            List<AlbumImage> images = folder.getPhotos();
            String folderName = folder.getName();
            nameView.setText(folderName);
            int size = images.size();
            // The count is formatted into the parentheses string resource, so a folder with 12
            // photos passes 12 as its format argument.
            sizeView.setText(mContext.getString(R.string.parentheses,size));
            // The first photo serves as the thumbnail, and the size check keeps images.get(0) from
            // throwing on an empty folder.
            if (size > 0) {
                String thumbnailPath = images.get(0).getPath();
                FrescoUtil.with(imageView)
                        .setAsGif()
                        .load(thumbnailPath);
            }
        }
    }


    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_bind_album_folder, parent, false);
        return new MyViewHolder(itemView);
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        AlbumFolder folder = folders.get(position);
        holder.bindFolder(folder);
        // Tagging the row with its folder lets code that holds only the view find the AlbumFolder
        // behind it.
        holder.itemView.setTag(folder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the holder's current adapter position, which stays correct after rows
                    // move and is NO_POSITION (-1) once the row has been removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public void setOnItemClickListener(OnBindAlbumItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list reference and rebinds all rows with a full data-set change.
     */
    public void setFolders(List<AlbumFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }
}
