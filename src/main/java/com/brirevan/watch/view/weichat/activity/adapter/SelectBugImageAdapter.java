/*
 * Shows a grid of picked image paths, where an empty string marks the slot that opens the gallery
 * picker. The adapter keeps the caller's list object and changes it in place. add puts new paths
 * at the front, or fills the last slot once the list is full. remove keeps at least one entry and
 * adds an empty slot back when every entry is filled. After each add or remove, the listener gets
 * the number of non-empty paths.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.List;

public class SelectBugImageAdapter extends RecyclerView.Adapter{

    private static final String TAG = "SelectBugImageAdapter";

    private List<String> urls;

    /**
     * Caps the list size, add slot included: starting from [""], adding a then b gives
     * ["b","a",""], and adding c then overwrites the last slot, giving ["b","a","c"].
     */
    public static final int MAX_IMAGE_COUNT = 3;

    private Context mContext;

    private OnImageCountChangeListener changeListener;

    public SelectBugImageAdapter(List<String> urls, Context mContext){
        this.urls = urls;
        this.mContext = mContext;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder)holder, position);
    }

    @NonNull
    public BaseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent, R.layout.item_bug_feedback_image_list);
    }

    public void bindItemHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        // The position is read once at bind time and captured by the delete listener, so a tap
        // removes the index this row had when it was last bound.
        final int adapterPosition = holder.getAdapterPosition();
        String url = getImageUrl(adapterPosition);
        // Null means the position is outside the list; an empty string is a real entry, the add
        // slot.
        if (url == null){
            return;
        }

        View ivDelete = holder.getView(R.id.iv_bug_iamge_delete);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.sdv_select_bug_image);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(adapterPosition);
            }
        });

        // The add slot hides delete and opens the image picker with request code 101, so the
        // context must be an Activity that handles that result.
        if (TextUtils.isEmpty(url)){
            ivDelete.setVisibility(View.GONE);
            FrescoUtil.with(imageView).load(R.drawable.wechat_beta_ic_add);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(TAG, "click select image");
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    ((Activity) mContext).startActivityForResult(intentFromGallery, 101);
                }
            });
        }else{
            ivDelete.setVisibility(View.VISIBLE);
            FrescoUtil.with(imageView).load(url);
            // Holders are recycled, so a row once bound as the add slot would otherwise still open
            // the picker.
            imageView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        if (urls == null){
            return 0;
        }
        return urls.size();
    }

    /**
     * 完整的图片数量（filepath不为空字符串）
     */
    public int countNonEmptyImages(){
        if (urls == null){
            return 0;
        }
        int count = 0;
        for (String s : urls){
            if (!TextUtils.isEmpty(s)){
                count ++;
            }
        }
        return count;
    }

    public void add(String url){
        int size = getItemCount();
        // When full, the new path overwrites the last index, which the front insertions leave as
        // the add slot.
        if (size == MAX_IMAGE_COUNT){
            urls.set(size - 1, url);
            notifyItemChanged(size - 1);
            notifyItemRangeChanged(size - 1, 1);
            LogUtil.d(TAG, "update last index ,url:"+url );
            if (changeListener != null) {
                changeListener.onChange(countNonEmptyImages());
            }
            return;
        }
        LogUtil.d(TAG,"insert one ,url:"+url );
        // New paths go in at index 0, which keeps the empty slot at the end.
        urls.add(0, url);
        notifyItemInserted(0);
        notifyItemRangeChanged(0,size);
        if (changeListener != null) {
            changeListener.onChange(countNonEmptyImages());
        }
    }

    public void remove(int pos){
        LogUtil.d(TAG, "pos:"+pos );
        int size = getItemCount();
        if (size <=1 ){
            // 至少得有一个空字符串 滴
            return;
        }
        if (pos < 0 || pos >= size){
            return;
        }
        urls.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(0, size);
        // Removing index 1 from ["b","a","c"] leaves ["b","c"], where every entry is filled, so an
        // empty slot is appended, giving ["b","c",""].
        if (countNonEmptyImages() == getItemCount()){
            // 保底机制，删掉后没有任何可填充的
            urls.add("");
            notifyItemInserted(0);
            notifyItemRangeChanged(0, size);
        }
        if (changeListener != null) {
            changeListener.onChange(countNonEmptyImages());
        }
    }

    /**
     * Returns null for a negative or too-large position, or when the list is null.
     */
    public String getImageUrl(int pos){
        if (pos >= 0 && urls != null && pos < urls.size()){
            return urls.get(pos);
        }else {
            return null;
        }
    }

    public void setOnImageCountChangeListener(OnImageCountChangeListener listener){
        changeListener = listener;
    }

    /**
     * Receives the count of non-empty paths after each add or remove.
     */
    public interface OnImageCountChangeListener{
        void onChange(int count);
    }
}
