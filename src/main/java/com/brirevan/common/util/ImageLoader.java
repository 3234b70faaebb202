package com.brirevan.common.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads pictures into Fresco views from the net, from files and from resources.
 */
public class ImageLoader {

    public static String getLocalFileLoadPath(String path) {
        return "file://" + path;
    }

    public static String getImageResLoadPath(int resId) {
        return "res:///" + resId;
    }

    public static void loadNetImage(String url, SimpleDraweeView view) {
        view.setImageURI(url == null ? null : Uri.parse(url));
    }

    public static void loadImageFile(String path, SimpleDraweeView view) {
        view.setImageURI(Uri.parse(getLocalFileLoadPath(path)));
    }

    /**
     * A head picture file is rewritten in place when it changes, so the cached copy is dropped
     * before loading.
     */
    public static void loadHeaderFile(String path, SimpleDraweeView view) {
        Uri uri = Uri.parse(getLocalFileLoadPath(path));
        Fresco.getImagePipeline().evictFromCache(uri);
        view.setImageURI(uri);
    }

    public static void loadVideoCover(String path, SimpleDraweeView view, int placeholderResId,
                                      ControllerListener<ImageInfo> listener) {
        view.getHierarchy().setPlaceholderImage(placeholderResId);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(getLocalFileLoadPath(path)))
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build();
        view.setController(controller);
    }
}
