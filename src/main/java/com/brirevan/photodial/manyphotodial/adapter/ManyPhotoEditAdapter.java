/*
 * Shows the dial's chosen photos in a RecyclerView, followed by an add tile while fewer than
 * maxCount photos are held. getItemCount and getItemViewType together put the add tile in the last
 * position. onCreateViewHolder inflates the matching layout, and onBindViewHolder either wires the
 * add click or binds a photo. Every photo tile draws a background chosen once by init, then loads
 * the edited image, falling back to the original file. Clicks on the add tile, a photo's time view
 * or its delete text go to the ManyPhotoItemListener; the adapter never changes the list itself.
 */
package com.brirevan.photodial.manyphotodial.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.manyphotodial.bean.ManyPhotoBean;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.util.List;

public class ManyPhotoEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ManyPhotoEditAdapter.class.getSimpleName();
    public static final int VIEW_TYPE_ADD = 1;
    public static final int VIEW_TYPE_PHOTO = 2;

    private List<ManyPhotoBean> photos;
    private Activity activity;
    private ManyPhotoItemListener listener;

    /**
     * Drawable shown on the time view of every photo tile; it is set once by init and shared by
     * all holders.
     */
    private int backgroundResId;
    /** The photos the dial takes: no add tile once it holds them. */
    public int maxCount = 6;

    public ManyPhotoEditAdapter(Activity activity, List<ManyPhotoBean> photos, ManyPhotoItemListener listener) {
        this.photos = photos;
        this.activity = activity;
        this.listener = listener;

        init();
    }

    /**
     * Picks one of four background drawables from two flags: whether the language is read as
     * Chinese, and whether the device supports the new photo dial preview.
     */
    private void init() {
        boolean isFontZh = SystemLanguageUtil.getFinalLanguage(activity) == "zh-CN" || SystemLanguageUtil.getFinalLanguage(activity) == "zh-HK";
        boolean isSupportNew = FunSupportUtil.isSupportNewPhotoDialPreview(activity);

        // The final else sets this same default, so each of the four flag combinations ends with
        // exactly one drawable.
        backgroundResId = R.drawable.dial_ys_gz;

        if (isFontZh && isSupportNew) {
            backgroundResId = R.drawable.dial_ys_gz_new_zh;
        } else if(isFontZh && !isSupportNew) {
            backgroundResId = R.drawable.dial_ys_gz_zh;
        } else if(!isFontZh && isSupportNew) {
            backgroundResId = R.drawable.dial_ys_gz_new;
        } else {
            backgroundResId = R.drawable.dial_ys_gz;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_ADD gets the add layout; any other view type gets a photo tile.
        if (viewType == VIEW_TYPE_ADD) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_many_photo_edit_add, parent, false);
            return new ManyPhotoEditAddHolder(itemView);
        }

        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_many_photo_edit_photo, parent, false);

        return new ManyPhotoEditPhotoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add tile binds no data, and its click is forwarded only when a listener was given.
        if (holder instanceof ManyPhotoEditAddHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            // The position is used directly as the list index because the add tile, when present,
            // sits after all photos, so photo positions run from 0 to size-1.
            ManyPhotoBean photo = photos.get(position);
            ((ManyPhotoEditPhotoHolder) holder).bind(photo);
        }
    }

    @Override
    public int getItemCount() {
        // With a null or empty list, the single item is the add tile.
        if (photos == null || photos.size() == 0) {
            return 1;
        }

        // With maxCount 6, three photos give 4 items (three photos plus add), and six photos give
        // 6 items with no add tile.
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list, the one item is the add tile; otherwise the last position is the add
        // tile only while the list is below maxCount, so three photos make position 3 the add
        // tile.
        if (photos == null || (photos.size() < maxCount && position == getItemCount() - 1)) {
            return VIEW_TYPE_ADD;
        }

        return VIEW_TYPE_PHOTO;
    }

    /**
     * Photo tile that also acts as the click listener for its own time and delete views.
     */
    public class ManyPhotoEditPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView timeView;
        SimpleDraweeView photoView;
        TextView deleteView;

        public ManyPhotoEditPhotoHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.iv_time);
            photoView = itemView.findViewById(R.id.iv_photo);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }

        public void bind(ManyPhotoBean bean) {
            // The bean is stored as the item view's tag, so onClick reports the bean bound last
            // even after the holder is recycled to another position.
            itemView.setTag(bean);

            timeView.setOnClickListener(this);
            deleteView.setOnClickListener(this);

            timeView.setImageResource(backgroundResId);

            // Prefers the edited image at modifyPath; when that file is missing it uses originPath
            // without checking that this file exists.
            File file = new File(bean.getModifyPath());
            if (!file.exists()) {
                LogUtil.i(TAG, "setData --> modifyPath 文件不存在 : " + bean.getModifyPath());
                file = new File(bean.getOriginPath());
            }

            LogUtil.i(TAG, "setData --> final path : " + file.getAbsolutePath());

            // Loads by absolute path, with corners rounded to 7dp converted to pixels for this
            // screen.
            FrescoUtil.with(photoView)
                    .setCornersRadius(DimenUtil.dp2Px(activity, 7f))
                    .load(file.getAbsolutePath());
        }

        @Override
        public void onClick(View v) {
            // A time view click reports onPhotoClick and a delete click reports onPhotoDelete,
            // both with the bean read from the tag.
            if (v.getId() == R.id.iv_time) {
                listener.onPhotoClick((ManyPhotoBean) itemView.getTag());
            } else if (v.getId() == R.id.tv_delete) {
                listener.onPhotoDelete((ManyPhotoBean) itemView.getTag());
            }
        }
    }

    public class ManyPhotoEditAddHolder extends RecyclerView.ViewHolder {

        public ManyPhotoEditAddHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks the host implements; the adapter only reports events, leaving list changes and
     * notifying to the caller.
     */
    public interface ManyPhotoItemListener {
        void onAddClick();
        void onPhotoClick(ManyPhotoBean bean);
        void onPhotoDelete(ManyPhotoBean bean);
    }
}
