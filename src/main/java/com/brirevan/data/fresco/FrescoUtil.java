/*
 * Wraps Fresco for loading images into a SimpleDraweeView. init must run before the pipeline
 * calls; with() returns a Builder whose setters change the view's drawee hierarchy immediately,
 * and load() ends the chain by installing a new controller. Paths without a scheme are treated as
 * local files by toUri, the same conversion evictFromCache uses, so the evicted key matches what
 * load requested.
 */
package com.brirevan.data.fresco;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Fresco图片加载：FrescoUtil.with(view).setAsCircle()...load(路径、网址或资源id)
 */
public final class FrescoUtil {

    private FrescoUtil() {
    }

    public static void init(Context context) {
        Fresco.initialize(context);
    }

    /**
     * 清空内存和磁盘缓存
     */
    public static void clearCaches() {
        Fresco.getImagePipeline().clearCaches();
    }

    /**
     * 暂停加载（如列表快速滑动时）
     */
    public static void pause() {
        Fresco.getImagePipeline().pause();
    }

    /**
     * Loads held back by pause start again only after this call.
     */
    public static void resume() {
        Fresco.getImagePipeline().resume();
    }

    /**
     * 文件内容变了而路径不变时，清掉该路径的缓存
     */
    public static void evictFromCache(String path) {
        // Null or empty paths are ignored, matching load(String), which never requests them.
        if (path == null || path.length() == 0) {
            return;
        }
        Fresco.getImagePipeline().evictFromCache(toUri(path));
    }

    public static Builder with(SimpleDraweeView view) {
        return new Builder(view);
    }

    /**
     * 网址原样解析，其他按本地文件路径
     */
    private static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return Uri.fromFile(new File(path));
        }
        return uri;
    }

    public static class Builder {
        private final SimpleDraweeView view;
        /**
         * Read only when load builds the controller, so setAsGif must be called before load to
         * take effect.
         */
        private boolean autoPlayAnimations;

        private Builder(SimpleDraweeView view) {
            this.view = view;
        }

        /**
         * Every setter goes through the view's current hierarchy, so it changes the view right
         * away, even if load is never called.
         */
        private GenericDraweeHierarchy hierarchy() {
            return view.getHierarchy();
        }

        public Builder setAsCircle() {
            // Rounding params replace each other: a later setCornersRadius overrides setAsCircle
            // and vice versa.
            hierarchy().setRoundingParams(RoundingParams.asCircle());
            return this;
        }

        public Builder setCornersRadius(float radius) {
            hierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
            return this;
        }

        public Builder setPlaceHolderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
            hierarchy().setPlaceholderImage(drawable, scaleType);
            return this;
        }

        public Builder setFailureImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
            hierarchy().setFailureImage(drawable, scaleType);
            return this;
        }

        public Builder setBackgroundImage(Drawable drawable) {
            hierarchy().setBackgroundImage(drawable);
            return this;
        }

        public Builder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
            hierarchy().setActualImageScaleType(scaleType);
            return this;
        }

        public Builder setAspectRatio(float aspectRatio) {
            view.setAspectRatio(aspectRatio);
            return this;
        }

        /**
         * 动图加载后自动播放
         */
        public Builder setAsGif() {
            autoPlayAnimations = true;
            return this;
        }

        /**
         * 加载网址或本地文件
         */
        public void load(String path) {
            if (path == null || path.length() == 0) {
                // Empty input detaches the current controller instead of building a request for an
                // empty URI.
                view.setController(null);
                return;
            }
            load(toUri(path));
        }

        /**
         * 加载本应用的图片资源
         */
        public void load(int resId) {
            // UriUtil builds a resource URI from the id, so the resource goes through the same
            // pipeline as files and URLs.
            load(UriUtil.getUriForResourceId(resId));
        }

        private void load(Uri uri) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(autoPlayAnimations)
                    .setOldController(view.getController())
                    .build();
            view.setController(controller);
        }
    }
}
