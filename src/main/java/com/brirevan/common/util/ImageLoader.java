/*
 * Builds Fresco URIs for files and resources and loads them into SimpleDraweeViews. The plain
 * loaders go through FrescoUtil's fluent builder, while loadVideoCover builds a DraweeController
 * directly so it can attach a placeholder and a listener.
 */
package com.brirevan.common.util;

import android.net.Uri;

import com.brirevan.data.fresco.FrescoUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads pictures into Fresco views from the net, from files and from resources (on
 * data.fresco.FrescoUtil).
 */
public class ImageLoader {

    public static String getLocalFileLoadPath(String path) {
        return "file://" + path;
    }

    public static String getImageResLoadPath(int resId) {
        return "res:///" + resId;
    }

    /**
     * Net pictures here are emoji, often animated: they play once loaded.
     */
    public static void loadNetImage(String url, SimpleDraweeView view) {
        FrescoUtil.with(view).setAsGif().load(url);
    }

    public static void loadImageFile(String path, SimpleDraweeView view) {
        FrescoUtil.with(view).load(path);
    }

    /**
     * A head picture file is rewritten in place when it changes, so the cached copy is dropped
     * before loading; heads are round.
     */
    public static void loadHeaderFile(String path, SimpleDraweeView view) {
        FrescoUtil.evictFromCache(path);
        FrescoUtil.with(view).setAsCircle().load(path);
    }

    public static void loadVideoCover(String path, SimpleDraweeView view, int placeholderResId,
                                      ControllerListener<ImageInfo> listener) {
        view.getHierarchy().setPlaceholderImage(placeholderResId);
        // The path is turned into a file URI here, so callers pass a plain absolute path. Passing
        // the view's old controller lets Fresco reuse it instead of allocating a new one, and the
        // listener receives the load result.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(getLocalFileLoadPath(path)))
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build();
        view.setController(controller);
    }
}
