/*
 * Shows a grid of device photos, each a quarter of the screen wide, which the user ticks toward
 * the dial's total of six pictures. The constructor copies the photo paths and current selection
 * into lists the adapter owns, and records originSize, the count already on the dial. Each bind
 * wires a check area that adds or removes the path and redraws the whole list. It also shows the
 * selection order offset by originSize and dims unselected tiles once the limit is reached.
 * Tapping the photo opens PhotoDialSelectPreviewActivity for a result, and setSelectedPaths takes
 * a selection back in.
 */
package com.brirevan.photodial.manyphotodial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.manyphotodial.activity.PhotoDialSelectPreviewActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description：选择照片适配器
 */
@SuppressWarnings("unchecked")
@SuppressLint("NotifyDataSetChanged")
public class PhotoDialSelectAdapter extends RecyclerView.Adapter {
    private static final String TAG = PhotoDialSelectAdapter.class.getSimpleName();
    private Activity activity;
    /**
     * Side length in pixels of each tile, a quarter of the screen width, applied by
     * SelectPhotoViewHolder.
     */
    private int size;
    private int type;
    /**
     * Number of photos already on the dial; each limit check adds it to the selected count and
     * compares the total against six.
     */
    final private int originSize;
    private ArrayList<String> photoPaths;
    private ArrayList<String> selectedPaths;
    /**
     * Built on first need by showLimitDialog and reused after that.
     */
    Dialog limitDialog;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSelectPhotoViewHolder((SelectPhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectPhotoViewHolder(parent, viewType);
    }

    public PhotoDialSelectAdapter(Activity activity, List<String> photoPaths, List<String> selectedPaths, int originListSize) {
        this.activity = activity;
        originSize = originListSize;
        // Copies are made so the adapter owns its lists; empty input leaves them empty.
        this.photoPaths = new ArrayList<>();
        this.selectedPaths = new ArrayList<>();
        if (!CollectionUtil.isEmpty(selectedPaths)) {
            this.selectedPaths.addAll(selectedPaths);
        }
        if (!CollectionUtil.isEmpty(photoPaths)) {
            this.photoPaths.addAll(photoPaths);
        }
        // A 1080 px wide screen gives 270 px tiles, so four tiles span the width.
        this.size = ScreenUtil.getPxWidth(activity) / 4;
    }

    @Override
    public int getItemCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    public SelectPhotoViewHolder createSelectPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_dial_select_photo, parent, false);
        return new SelectPhotoViewHolder(view);
    }

    public void bindSelectPhotoViewHolder(final PhotoDialSelectAdapter.SelectPhotoViewHolder holder, int position) {

        if (ListUtil.isEmpty(photoPaths)) {
            return;
        }
        if (position < 0 || position > photoPaths.size()) {
            return;
        }
        // The path is captured for the two click listeners set below; rebinding the holder
        // replaces them with listeners for the new path.
        final String path = photoPaths.get(position);
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "onClick: photoPath==" + path);
                // Adding is refused once originSize plus the selection reaches six: with
                // originSize 4, two paths can be ticked and a third tap shows the limit dialog.
                // Removal is always allowed. Either change redraws all items because the order
                // numbers and dimming of other tiles depend on the selection.
                if (!selectedPaths.contains(path)) {
                    if (originSize + selectedPaths.size() >= 6) {
                        showLimitDialog();
                        return;
                    }
                    selectedPaths.add(path);
                    notifyDataSetChanged();
                } else if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                    notifyDataSetChanged();
                }
            }
        });
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live selection list, originSize, all paths and the tapped position;
                // the result returns to the activity under request code 100.
                Intent intent = new Intent(activity, PhotoDialSelectPreviewActivity.class);
                intent.putStringArrayListExtra("selectImages", selectedPaths);
                intent.putExtra("originSize", originSize);
                intent.putStringArrayListExtra("images", photoPaths);
                // The position is read at click time, so it reflects the holder's place when
                // tapped rather than when bound.
                intent.putExtra("position", holder.getAdapterPosition());
                activity.startActivityForResult(intent, 100);
            }
        });
        holder.itemView.setTag(path);
        holder.setData(path);
        if (selectedPaths.contains(path)) {
            // Numbering continues after the photos already on the dial: with originSize 2, the
            // first selected path shows 3 and the second shows 4.
            int marginIndex = originSize + selectedPaths.indexOf(path) + 1;
            holder.checkView.setBackgroundResource(R.drawable.ic_photo_selected);
            holder.checkView.setText(String.valueOf(marginIndex));
        } else {
            holder.checkView.setBackgroundResource(R.drawable.ic_photo_unselected);
            holder.checkView.setText(null);
        }

        // Once the total reaches six, unselected tiles show the decorate overlay while selected
        // ones stay clear, and their check area still removes them on tap.
        if ((originSize + selectedPaths.size()) >= 6 && !selectedPaths.contains(path)) {
            holder.decorateView.setVisibility(View.VISIBLE);
        } else {
            holder.decorateView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选中的照片达到限制数量，弹出提示框
     */
    private void showLimitDialog() {

        // The dialog is built once, with the limit text filled in with 6 and a button that only
        // dismisses it.
        if (limitDialog == null) {
            String title = activity.getString(R.string.photo_dial_select_limit_title);
            String description = String.format(activity.getString(R.string.photo_dial_select_limit_desc), "6");
            String buttonTxt = activity.getString(R.string.i_known);
            SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, description, buttonTxt);
            confirmBean.setContentTextGravity(Gravity.CENTER);
            confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
            limitDialog = DialogUtil.makeSingleBtnConfirmDialog(activity, confirmBean, false);
        }

        // Showing is skipped while the dialog is already on screen, so repeated taps do not stack
        // it.
        if (limitDialog != null && !limitDialog.isShowing()) {
            DialogUtil.showDialog(limitDialog);
        }

    }

    /**
     * 选择照片
     */
    protected class SelectPhotoViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView photoView;
        final TextView checkView;
        final RelativeLayout checkLayout;
        final View decorateView;

        SelectPhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            checkView = itemView.findViewById(R.id.tv_check);
            checkLayout = itemView.findViewById(R.id.rl_check);
            decorateView = itemView.findViewById(R.id.fl_decorate);

            // Forces the tile into a size-by-size square; the photo inside is set 4dp smaller on
            // each axis.
            ViewGroup.LayoutParams linearLayoutParams = itemView.getLayoutParams();
            linearLayoutParams.width = size;
            linearLayoutParams.height = size;
            itemView.setLayoutParams(linearLayoutParams);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            layoutParams.width = size - DimenUtil.dp2Px(PhotoDialSelectAdapter.this.activity, 4f);
            layoutParams.height = size - DimenUtil.dp2Px(PhotoDialSelectAdapter.this.activity, 4f);
            photoView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams darkLayoutParams = (RelativeLayout.LayoutParams) decorateView.getLayoutParams();
            linearLayoutParams.width = size;
            linearLayoutParams.height = size;
            decorateView.setLayoutParams(darkLayoutParams);

        }

        public void setData(String imgUrl) {
            FrescoUtil.with(photoView).load(imgUrl);

        }

    }

    /**
     * Replaces the contents in place rather than swapping the list object, so a reference earlier
     * returned by getSelectedPaths sees the new selection.
     */
    public void setSelectedPaths(List<String> newSelectedPaths) {
        selectedPaths.clear();
        if (!CollectionUtil.isEmpty(newSelectedPaths)) {
            selectedPaths.addAll(newSelectedPaths);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller alter the
     * selection directly.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }
}
