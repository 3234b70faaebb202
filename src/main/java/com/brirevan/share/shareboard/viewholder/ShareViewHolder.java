/*
 * Holds one share cell's icon and label, and draws the icon tinted from a color state list. A tap
 * on the icon is forwarded with performClick to the cell's container view, so icon taps reach the
 * same click handler as taps on the rest of the cell.
 */
package com.brirevan.share.shareboard.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.share.R;

public class ShareViewHolder extends BaseHolder {

    public ImageView imageView;
    public TextView title;
    private View itemView;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(itemView != null) {
                itemView.performClick();
            }
        }
    };

    public ShareViewHolder(View itemView) {
        super(itemView);
        init();
    }

    public ShareViewHolder(ViewGroup root, int layoutRes) {
        super(root, layoutRes);
        init();
    }

    private void init() {
        imageView = (ImageView) getView(R.id.iv_share);
        title = (TextView) getView(R.id.tv_share);
        itemView = getView(R.id.ll_share_item);
        imageView.setOnClickListener(itemClickListener);
    }

    public void setImageResource(@DrawableRes int resId) {
        Context context = imageView.getContext();
        if (context != null) {
            Drawable drawable;
            // Context.getDrawable exists only from API 21; older versions use the Resources call
            // instead.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = context.getDrawable(resId);
            } else {
                drawable = context.getResources().getDrawable(resId);
            }
            if (drawable != null) {
                // mutate keeps the tint from spreading to other drawables loaded from the same
                // resource. Wrapping lets DrawableCompat apply the tint on versions without native
                // tint lists.
                Drawable wrap = DrawableCompat.wrap(drawable.mutate());
                ColorStateList colorStateList = context.getResources().getColorStateList(R.color.share_icon_background);
                DrawableCompat.setTintList(wrap, colorStateList);
                // SRC_ATOP paints the state color over the icon's opaque pixels only, so the icon
                // keeps its shape.
                DrawableCompat.setTintMode(wrap, PorterDuff.Mode.SRC_ATOP);
                imageView.setImageDrawable(wrap);
            }
        }
    }

}
