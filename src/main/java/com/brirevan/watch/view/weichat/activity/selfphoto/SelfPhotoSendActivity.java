/*
 * Shows one chosen image full-screen and returns its path to the caller when the send bar is
 * tapped. The path arrives in the EXTRA_SELECT_PHOTO_PATH extra. compressImageIfNeeded either
 * keeps the original file or writes a downscaled JPEG copy, and loadImage shows that file through
 * a Fresco controller. Sending passes the original path through ImageUtil.compressImageForShow and
 * returns the result with RESULT_PHOTO under the photoPath key. Any downscaled preview copy is
 * deleted in onDestroy.
 */
package com.brirevan.watch.view.weichat.activity.selfphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.FileUtil;
import com.brirevan.common.widget.photoview.OnViewTapListener;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.business.FolderUtil;
import com.brirevan.watch.view.weichat.business.ImageUtil;
import com.brirevan.watch.view.weichat.manager.ChatFileUploadManager;

import java.io.File;

/**
 * 发送照片页面
 */
public class SelfPhotoSendActivity extends BaseActivity {
    private static final String TAG = "SelfPhotoSendActivity";
    /**
     * Key the select adapter uses to pass the tapped image's path.
     */
    protected static final String EXTRA_SELECT_PHOTO_PATH = "selectPhotoPath";
    PhotoDraweeView photoView;
    RelativeLayout sendLayout;
    String path;

    /**
     * 3 << 10 is 3072, compared against the file size in whole kilobytes.
     */
    private static final long MAX_FILE_SIZE_KB = 3 << 10;
    /**
     * The widest decoded bitmap that is shown unscaled; wider images are scaled to exactly this
     * width.
     */
    private static final int MAX_IMAGE_WIDTH = 1080;
    /**
     * Set only when a preview copy is written, so onDestroy deletes only that temporary file and
     * never the user's original.
     */
    private String compressedPath;
    /**
     * Counts sends from this page; the send handler acts only on the first.
     */
    private int count;
    // 图片的工具栏
    RelativeLayout bottomBar;
    // 标题栏
    TitleBarView titleBar;
    ChatFileUploadManager uploadManager;

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_send_photo);
        photoView = (PhotoDraweeView) findViewById(R.id.iv_self_send_iamge);
        sendLayout = (RelativeLayout) findViewById(R.id.rl_send_to_watch);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_chat_photo_send);
        titleBar = (TitleBarView) findViewById(R.id.titleBar_SelfPhoto_send_top);
        init();
        LogUtil.d(TAG, "onCreate");
        initListener();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void init() {
        titleBar.setLeftIvDrawable(R.drawable.ic_back_chat_photo_send);
        uploadManager = new ChatFileUploadManager(this);
        path = getIntent().getStringExtra(EXTRA_SELECT_PHOTO_PATH);
        LogUtil.d(TAG, "get path: " + path);
        // Returns the path itself, a temporary copy's path, an empty string for a missing path, or
        // null for an image that cannot be decoded; in the last two cases nothing is loaded.
        String compressedViewPath = compressImageIfNeeded();
        if (!TextUtils.isEmpty(compressedViewPath)) {
            // Fresco takes a URI, so the plain file path gets the file scheme.
            loadImage("file://" + compressedViewPath, photoView);
        } else {
            LogUtil.w(TAG, "get path is null");
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // 点击后发送图片到手表
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "send photo path: " + path);
                if (TextUtils.isEmpty(path)) {
                    LogUtil.e(TAG, "path is null,send file fail");
                    return;
                }
                // 只能发送一次
                if (count >= 1) {
                    LogUtil.d(TAG, "onClick: had send photo");
                    return;
                }
                // Incremented before the result is set, so a second tap in the moment before
                // finish returns early.
                count++;
                // 获取待发送图片的路径
                path = ImageUtil.compressImageForShow(path);
                // path now holds the result of compressImageForShow, and that value is what gets
                // returned; the preview copy is not sent.
                Intent intent = new Intent();
                intent.putExtra("photoPath", path);
                setResult(ChatActivity.RESULT_PHOTO, intent);
                finish();
            }
        });

        // 点击图片切换工具栏和标题栏的显示
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {

                // The title bar and bottom bar are always shown or hidden together, based on the
                // bottom bar's current state.
                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 展示前按需压缩图片
     */
    private String compressImageIfNeeded() {
        if (TextUtils.isEmpty(path)) {
            LogUtil.d(TAG, "compressImageShow: path is null");
            return "";
        }
        // Integer division, so a 3,146,239-byte file counts as 3072 KB and still passes the limit.
        long fileSize = FileUtil.getFileSize(path) / 1024;
        LogUtil.d(TAG, "onClick: fileSize" + fileSize);
        // 获取图片并判断是否合法
        Bitmap bitmap = ImageUtil.decodeThumbBitmapForFile(path);
        // A file that cannot be decoded yields null, which init treats like an empty path, so
        // nothing is shown.
        if (null == bitmap) {
            LogUtil.e(TAG, "compressImageShow: bitmap == null");
            return null;
        } else {
            LogUtil.d(TAG, "onClick: bitmap" + bitmap.getWidth() + "height" + bitmap.getHeight());
            // 大小和宽度在可接受范围内直接显示原图
            if (fileSize <= MAX_FILE_SIZE_KB && bitmap.getWidth() <= MAX_IMAGE_WIDTH) {
                // Both limits must hold: a 2048 KB image that is 1440 pixels wide still gets
                // scaled.
                return path;
            } else {
                // 调整宽度并生成临时文件
                int scaleBitmapHeight = (int) ((bitmap.getHeight() * 1f / bitmap.getWidth()) * MAX_IMAGE_WIDTH);
                // Keeps the aspect ratio at width 1080; for example, a 2000 by 1000 bitmap gives
                // (1000 / 2000) * 1080 = 540.
                LogUtil.d(TAG, "onClick: scaleBitmapHeight" + scaleBitmapHeight);
                Bitmap newBitmap = ImageUtils.scale(bitmap, MAX_IMAGE_WIDTH, scaleBitmapHeight);
                // The scaled bitmap is saved as a JPEG into a new file created by
                // FolderUtil.createPictureFile.
                File file = FolderUtil.createPictureFile("IMG_SHOW").getAbsoluteFile();
                ImageUtils.save(newBitmap, file, Bitmap.CompressFormat.JPEG);
                compressedPath = file.getAbsolutePath();
                return compressedPath;
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(String path, final PhotoDraweeView photoView) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(Uri.parse(path));
        // Passing the current controller lets Fresco reuse it rather than build a new one.
        builder.setOldController(photoView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // With no image info there is nothing to size; otherwise PhotoDraweeView is
                // updated with the loaded image's width and height.
                if (imageInfo == null) {
                    return;
                }
                photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        photoView.setController(builder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes only the downscaled preview; the original file at path is kept.
        if (!TextUtils.isEmpty(compressedPath)) {
            FileUtils.deleteFile(compressedPath);
        }
    }
}
