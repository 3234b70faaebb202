/*
 * Feeds the photo grid: position 0 is a camera cell, and each later position shows one path from
 * photoPaths, offset by one. getItemViewType picks the cell type from the position alone,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder attaches the click
 * handlers. The camera cell asks for camera permission before starting CameraActivity for a
 * result. A photo cell starts SelfPhotoSendActivity for a result with its path. Both results
 * return to the host activity passed in, not to this adapter.
 */
package com.brirevan.watch.view.weichat.activity.selfphoto;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.camera.CameraActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;

import java.util.List;

/**
 * 选择照片Adapter
 */
public class SelfPhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types; only position 0 yields TYPE_TAKE_PHOTO.
     */
    private static final int TYPE_TAKE_PHOTO = 0;
    private static final int TYPE_PHOTO = 1;
    private static final String TAG = "SelfPhotoSelectAdapter";
    /**
     * 宿主Activity
     */
    private Activity activity;
    /**
     * 图片路径
     */
    private List<String> photoPaths;


    /**
     * Stores the given list itself, not a copy, so it shares the host's photoPaths.
     */
    SelfPhotoSelectAdapter(Activity activity, List<String> photoPaths) {
        this.activity = activity;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera cell: an empty list gives 1, and three paths give 4, at
        // positions 0 through 3.
        return ListUtil.isEmpty(photoPaths) ? 1 : photoPaths.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to a photo cell.
        switch (viewType) {
            case TYPE_TAKE_PHOTO:
                return createTakePhotoHolder(parent);
            case TYPE_PHOTO:
                return createPhotoHolder(parent);
            default:
                return createPhotoHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createPhotoHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(activity)
                .inflate(R.layout.item_chat_photo_child, parent, false);
        return new SelectPhotoViewHolder(inflate);
    }

    private RecyclerView.ViewHolder createTakePhotoHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(activity)
                .inflate(R.layout.item_chat_take_photo, parent, false);
        return new TakePhotoViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position rather than read from the holder, so each
        // cast below depends on getItemViewType matching the holder that was created for it.
        switch (getItemViewType(position)) {
            case TYPE_TAKE_PHOTO:
                TakePhotoViewHolder viewHolder = (TakePhotoViewHolder) holder;
                viewHolder.takePhotoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.d(TAG, "start take photo");
                        // A new listener is set on every bind. If permission is granted, the tap
                        // is reported and the camera page starts with request code 100 and a
                        // bottom enter animation. If it is denied, the camera permission dialog is
                        // shown instead.
                        PermissionUtil.requestCameraPermission(activity, new OnPermissionRequestListener() {
                            @Override
                            public void onGrantedResult(boolean granted) {
                                if (granted) {
                                    WeichatBehaviorCollectUtil.reportTakePhoto(activity);
                                    activity.startActivityForResult(new Intent(activity, CameraActivity.class), 100);
                                    activity.overridePendingTransition(R.anim.chat_record_bottom_pop_enter_anim, 0);
                                } else {
                                    DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(activity));
                                }
                            }
                        });
                    }
                });
                break;
            case TYPE_PHOTO:
                // With an empty list no photo cell is bound. Position p maps to photoPaths index p
                // - 1, so with three paths, positions 1 to 3 read indices 0 to 2; positions
                // outside that range leave the holder unbound.
                if (ListUtil.isEmpty(photoPaths)) {
                    return;
                }
                //获取摄像头拍照图片所占位置为0
                if (position >= 1 && position <= photoPaths.size()) {
                    final String path = photoPaths.get(position - 1);
                    SelectPhotoViewHolder selectPhotoViewHolder = (SelectPhotoViewHolder) holder;
                    selectPhotoViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.d(TAG, "onClick: photoPath==" + path);
                            Intent intent = new Intent(activity, SelfPhotoSendActivity.class);
                            intent.putExtra(SelfPhotoSendActivity.EXTRA_SELECT_PHOTO_PATH, path);
                            activity.startActivityForResult(intent, 100);
                        }
                    });
                    selectPhotoViewHolder.setData(path);
                    // setData loads the path into the drawee, and the same path is also stored as
                    // the item view's tag.
                    selectPhotoViewHolder.itemView.setTag(path);
                } else {
                    return;
                }
                break;
            default:
                LogUtil.w(TAG, "on ViewHolder");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the camera cell, whatever the list contains.
        if (position == 0) {
            return TYPE_TAKE_PHOTO;
        } else {
            return TYPE_PHOTO;
        }
    }

    private class TakePhotoViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout takePhotoLayout;

        TakePhotoViewHolder(View view) {
            super(view);
            takePhotoLayout = (RelativeLayout) view.findViewById(R.id.rl_self_take_photo);
        }
    }

    private class SelectPhotoViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView photoView;

        SelectPhotoViewHolder(View view) {
            super(view);
            photoView = (SimpleDraweeView) view.findViewById(R.id.iv_chat_self_photo_item);
        }

        /**
         * Passes the raw path string to FrescoUtil's loader without adding a scheme.
         */
        public void setData(String s) {
            FrescoUtil.with(photoView)
                    .load(s);
        }
    }
}
