/*
 * Pager adapter that builds one zoomable Fresco view per image URL. Each page shows a loading
 * placeholder, then, once the final image is set, resizes itself to at least the screen width and
 * allows dragging. Taps on a page are passed to the container as a click. The returned object is
 * the page view itself, which isViewFromObject and destroyItem rely on.
 */
package com.brirevan.watch.view.h5.browseimage;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brirevan.common.widget.photoview.OnViewTapListener;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li/>描述：浏览图片的适配器
 * </ul>
 *
 */

public class BrowseImageAdapter extends PagerAdapter {
    public static final String TAG = BrowseImageAdapter.class.getSimpleName();

    /**
     * Holds its own copy of the URLs, so later changes to the caller's list do not change the page
     * count.
     */
    private List<String> imageUrls = new ArrayList<>();

    private int screenWidthInPx;
    private int screenHeightInPx;

    public BrowseImageAdapter(List<String> imageUrlsList, int screenWidthInPx, int screenHeightInPx) {
        this.imageUrls.clear();
        // The given list must not be null, since its elements are copied with addAll.
        this.imageUrls.addAll(imageUrlsList);

        this.screenWidthInPx = screenWidthInPx;
        this.screenHeightInPx = screenHeightInPx;
    }

    @Override
    public int getCount() {
        // Gives the same result as imageUrls.size(), since a size is never negative.
        return imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoDraweeView simpleDraweeView = new PhotoDraweeView(container.getContext());
        Uri uri = Uri.parse(imageUrls.get(position));

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .setOldController(simpleDraweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Without image info no resize happens and dragging stays off.
                        if (imageInfo == null || simpleDraweeView == null) {
                            return;
                        }
                        // Starts animated images here if autoplay has not already started them.
                        if (animatable != null && !animatable.isRunning()) {
                            animatable.start();
                        }

                        LogUtil.d(TAG, "screenWidthInPx:" + screenWidthInPx + ",imageInfo.getWidth():" + imageInfo.getWidth());
                        LogUtil.d(TAG, "screenHeightInPx:" + screenHeightInPx + ",imageInfo.getHeight():" + imageInfo.getHeight());

                        // Only the width is raised to the screen width; the height stays the
                        // image's. For a 1080 px screen, a 600x400 image gives update(1080, 400)
                        // and a 1500x900 image gives update(1500, 900).
                        if (screenWidthInPx > imageInfo.getWidth()) {
                            simpleDraweeView.update(screenWidthInPx, imageInfo.getHeight());
                        } else {
                            simpleDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }

                        // Dragging is turned on only after the size is known; it is switched off
                        // before loading so the placeholder cannot be dragged.
                        simpleDraweeView.setDrag(true);
                    }
                });

        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // While loading, the placeholder is centered without enlarging it; the final image is
        // scaled to fit the view.
        hierarchy.setPlaceholderImage(R.drawable.browse_img_loading_gif, ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        simpleDraweeView.setDrag(false);
        simpleDraweeView.setHierarchy(hierarchy);
        simpleDraweeView.setController(controllerBuilder.build());
        // The page takes the touch, so its tap is handed on as a click of the pager.
        simpleDraweeView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                container.performClick();
            }
        });

        // The page must be added to the container before it is returned; destroyItem removes the
        // same view.
        container.addView(simpleDraweeView);
        return simpleDraweeView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
