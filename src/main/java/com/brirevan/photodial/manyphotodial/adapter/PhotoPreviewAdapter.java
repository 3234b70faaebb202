/*
 * Pages through local image files in a ViewPager, one zoomable PhotoDraweeView per page.
 * instantiateItem builds a fresh view for the position, starts loading its file through loadImage
 * and adds it to the container, and destroyItem removes it again. The view itself serves as the
 * page key that isViewFromObject compares. The screen size measured in the constructor sizes each
 * image once it arrives, and dragging stays off until then.
 */
package com.brirevan.photodial.manyphotodial.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewAdapter extends PagerAdapter {
    public static final String TAG = PhotoPreviewAdapter.class.getSimpleName();

    /**
     * Screen size in pixels, measured once at construction and used when sizing each decoded
     * image.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * A copy of the paths given to the constructor, so later changes to the caller's list are not
     * seen here.
     */
    private List<String> imageUrls = new ArrayList<>();

    public PhotoPreviewAdapter(List<String> imgUrls, Context context) {
        imageUrls.clear();
        imageUrls.addAll(imgUrls);

        screenWidth = ScreenUtil.getPxWidth(context);
        screenHeight = ScreenUtil.getPxHeight(context);
    }

    @Override
    public int getCount() {
        return imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        String url = imageUrls.get(position);
        loadImage(photoView, url);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void loadImage(final PhotoDraweeView photoView, String url) {
        // Each path is read as a local file and turned into a file URI; animated images play
        // automatically, and the view's old controller is handed over for reuse.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(new File(url)))
                .setAutoPlayAnimations(true)
                .setOldController(photoView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);

                        // When no image info arrives, nothing is sized and dragging stays off.
                        if(imageInfo == null || photoView == null){
                            return;
                        }

                        // Starts the animation only if it is not already running.
                        if(anim != null){
                            if (!anim.isRunning()){
                                anim.start();
                            }
                        }
                        LogUtil.d(TAG, "imageInfo.getWidth():" + imageInfo.getWidth() + ",imageInfo.getHeight():" + imageInfo.getHeight());
                        // Images narrower than the screen are sized to the screen width with their
                        // own height: a 720x1280 image on a 1080 px screen is updated to
                        // 1080x1280. Wider images keep their own size.
                        if (screenWidth > imageInfo.getWidth()) {
                            //小于屏幕宽度，处理
                            photoView.update(screenWidth, imageInfo.getHeight());
                        } else {
                            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                        // Dragging is turned on only after a final image has been set.
                        photoView.setDrag(true);
                    }
                });

        GenericDraweeHierarchy hierarchy = photoView.getHierarchy();
        // FIT_CENTER shows the whole image inside the view before any zoom.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        // Dragging stays off while loading until onFinalImageSet turns it on.
        photoView.setDrag(false);
        photoView.setHierarchy(hierarchy);
        photoView.setController(controller.build());
    }
}
