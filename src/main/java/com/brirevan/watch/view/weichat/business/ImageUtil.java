/*
 * Static helpers for the chat screens that handle images and video. It checks whether a touch
 * point on a bitmap is transparent, converts sizes to pixels, and shrinks large photos before
 * sending: compressImageForShow decodes a subsampled bitmap through decodeThumbBitmapForFile and
 * calculateInSampleSize, then rescales and re-saves it when it is over the size or width limit. It
 * also sizes a Fresco SimpleDraweeView to an image's aspect ratio, turns picker intents into file
 * Uris by querying content providers through getDataColumn, finds the Fresco disk-cache file for a
 * URL, and copies videos into the camera folder. The class keeps no mutable state; the
 * maxImageWidth and maxFileSizeKb constants set the compression limits.
 */
package com.brirevan.watch.view.weichat.business;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brirevan.common.util.FileUtil;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * 图片工具类
 *
 */

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    //压缩图片的宽度
    private static final int maxImageWidth = 1080;

    //压缩图片文件的大小
    private static final long maxFileSizeKb = 3 * 1024;


    /**
     * 判断图片指定位置是透明还是不透明的，图片上的像素不可以直接获取，需要Bitmap
     *
     * @param bitmap bitmap
     * @param xPosition 按下坐标
     * @param yPosition 按下坐标
     * @return 是否透明
     */
    public static boolean isTransparentAt(Bitmap bitmap, float xPosition, float yPosition) {
        // A position equal to the width or height lies outside the bitmap and is rejected by this
        // check.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // A negative fraction such as -0.5 is also rejected here, even though casting it to int
        // would give 0.
        if (xPosition < 0 || xPosition >= bitmapWidth || yPosition < 0 || yPosition >= bitmapHeight) {
            return false;
        } else {
            // The float coordinates are truncated toward zero, so 10.9 reads pixel 10. Color.alpha
            // takes the top byte of the ARGB pixel, and 0 there means fully transparent.
            int pixel = bitmap.getPixel((int) xPosition, (int) yPosition);

            //取 high-order byte 获取透明度
            return Color.alpha(pixel) == 0x00;
        }
    }

    /**
     * 获取某个级别的原始大小
     *
     * @param context 环境
     * @param level 级别
     * @return 大小
     */
    public static float getLevelDimension(Context context, int level) {
        // Levels outside 0..15 and levels 0 and 1 all get the 55dp base. From level 2 each level
        // adds 8dp, so level 2 gives 71dp and level 15 gives 175dp.
        if (level < 0 || level > 15) {
            return SizeConvertUtil.dpTopx(context, 55);
        } else if (level > 1) {
            return SizeConvertUtil.dpTopx(context, 55 + 8 * level);
        } else {
            return SizeConvertUtil.dpTopx(context, 55);
        }

    }

    /**
     * 将其它单位的值转换成像素值
     *
     * @param unit in: TypedValue.COMPLEX_UNIT_DIP ...
     * @return 结果
     */
    public static float convertDimension(int unit, float value, Context context) {
        // Uses the current display metrics, so COMPLEX_UNIT_DIP with value 10 on a screen of
        // density 2.0 gives 20 px.
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }


    /**
     * 查看资源图片的分辨率参数
     *
     * @param options           资源图片的分辨率
     * @param requestwidth      需要比例换成的宽度
     * @param requestheigtht    需要比例换成的高度
     * @return                  压缩图片的比例
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int requestwidth, int requestheigtht) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // A zero requested width or height leaves the sample size at 1 instead of dividing by
        // zero.
        if (requestheigtht != 0 && requestwidth != 0) {
            if (height > requestheigtht || width > requestwidth) {

                // Calculate ratios of height and width to requested
                // height and width
                final int heightRatio = Math.round((float) height / (float) requestheigtht);
                // Each ratio is rounded, and the smaller one is used. For example, a 4000x3000
                // image against 2160x2160 gives widthRatio round(1.85)=2 and heightRatio
                // round(1.39)=1, so the sample size is 1. A ratio that rounds to 0 gives 0, which
                // BitmapFactory treats like 1.
                final int widthRatio = Math.round((float) width / (float) requestwidth);

                // Choose the smallest ratio as inSampleSize value, this will guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        } else {
            inSampleSize = 1;
        }


        return inSampleSize;
    }

    /**
     * 加载沙盒存储的图片
     *
     * @param path      图片存储路径
     */
    public static Bitmap decodeThumbBitmapForFile(String path) {
        // Subsamples from the bounds pass toward twice maxImageWidth, so a subsampled width stays
        // above maxImageWidth, which callers compare against and scale to.
        LogUtil.d(TAG, "decodeThumbBitmapForFile: " + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        //阻止内部申请内存   不然的话由于会创建位图，导致oom
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap but fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        BitmapFactory.decodeFile(path, options);

        //查看资源图片的分辨率参数
        options.inSampleSize = calculateInSampleSize(options, maxImageWidth * 2, maxImageWidth * 2);
        //设置允许放配内存  map类竖图时，由于内部有申请内存
        options.inJustDecodeBounds = false;
        // This second decode allocates the subsampled bitmap. It returns null when the file cannot
        // be decoded, and compressImageForShow checks for that.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 根据长宽比例设置图片的长宽
     *
     * @param activity      activity
     * @param draweeView    draweeView
     * @param imageWidth    图片宽
     * @param imageHeight   图片高
     * @param imageUrl      图片链接
     * @param maxImageWidth 最大宽
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public static void setSelfAdaptHeightView(Activity activity,
                                              SimpleDraweeView draweeView,
                                              int imageWidth,
                                              int imageHeight,
                                              String imageUrl,
                                              int maxImageWidth) {
        //180dp为欲显示图片的最大高度
        int maxHeight = DensityUtil.dip2px(activity, 180);
        //50dp为欲显示图片的最小高度
        int minHeight = DensityUtil.dip2px(activity, 50);

        //设置图片的高度
        ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
        // The width is the maxImageWidth parameter, which shadows the class constant, and the
        // height follows the image's aspect ratio. For example, width 300 with a 600x800 image
        // gives 400, which is then capped to 180dp.
        lp.width = maxImageWidth;
        if (imageWidth != 0) {
            lp.height = (int) (((float) (maxImageWidth * imageHeight)) / imageWidth);
        }
        // The maximum is applied before the minimum. A zero height, left when imageWidth is 0 or
        // the ratio truncates to 0, goes to the maximum. A positive height under 50dp is then
        // raised to 50dp.
        if (lp.height == 0 || lp.height > maxHeight) {
            lp.height = maxHeight;
        }
        if (lp.height < minHeight) {
            lp.height = minHeight;
        }

        draweeView.setLayoutParams(lp);

        LogUtil.d(MessageFormat.format("setSelfAdaptHeightView: origWidth{0}origHeight{1}imageWidth{2}{3}height{4}",
                imageWidth, imageHeight, maxImageWidth, lp.width, lp.height));

        // The resize options use the final layout size, so Fresco decodes at the displayed size.
        // EXIF auto-rotation and progressive rendering are turned on.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(new ResizeOptions(lp.width, lp.height))
                .setProgressiveRenderingEnabled(true).setAutoRotateEnabled(true)
                .build();
        GenericDraweeHierarchy draweeHierarchy = new GenericDraweeHierarchyBuilder(XtcApplication.getContext().getResources())
                .setPlaceholderImage(R.drawable.ic_chat_photo_holder_image)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();

        draweeView.setHierarchy(draweeHierarchy);
        // Passing the old controller lets Fresco reuse it for this view instead of building
        // everything fresh.
        draweeView.setController(
                Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build());
    }


    /**
     * 将bitmap保存成文件
     *
     * @param bitmap bitmap
     * @param filePath bitmap文件输出路径
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        // Missing parent directories are created before the stream is opened.
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The output is always JPEG at quality 80, whatever the file extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            LogUtil.d("save: success" + "," + filePath);
        } catch (Exception e) {
            LogUtil.d("save: fail" + "," + filePath);
        } finally {
            // The bitmap is recycled on success and on failure, so the caller must not use it
            // after this call.
            bitmap.recycle();
        }
    }


    /**
     * Returns the original path when the file is small and narrow enough, the path of a new JPEG
     * when it was rescaled, or "" when the path is empty or the file cannot be decoded.
     */
    public static String compressImageForShow(String filePath) {
        String imageToSendFilePath = filePath;
        if (TextUtils.isEmpty(imageToSendFilePath)) {
            imageToSendFilePath = "";
            LogUtil.d("compressImageShow: path is null,path:" + filePath);
        } else {
            // The size is truncated to whole KB; maxFileSizeKb is 3072 KB, that is 3 MB.
            long fileSize = FileUtil.getFileSize(imageToSendFilePath) / 1024;
            LogUtil.d("onClick: fileSize" + fileSize);

            Bitmap sampleBitmap = decodeThumbBitmapForFile(imageToSendFilePath);
            if (null == sampleBitmap) {
                imageToSendFilePath = "";
                LogUtil.e("compressImageShow: bitmap == null,path:" + filePath);
            } else {
                LogUtil.d("onClick: bitmap" + sampleBitmap.getWidth() + "height" +
                        sampleBitmap.getHeight());
                // Either limit triggers a rescale to maxImageWidth wide, keeping the aspect ratio.
                // For example, a 2000x1500 sampled bitmap becomes 1080x810.
                if (fileSize > maxFileSizeKb || sampleBitmap.getWidth() > maxImageWidth) {
                    int scaleBitmapHeight =
                            (int) ((float) sampleBitmap.getHeight() / sampleBitmap.getWidth() *
                                    maxImageWidth);
                    LogUtil.d("onClick: scaleBitmapHeight" + scaleBitmapHeight);
                    Bitmap scaleBitmap = ImageUtils.scale(sampleBitmap, maxImageWidth, scaleBitmapHeight);
                    // The scaled bitmap is saved as JPEG to a new file from
                    // FolderUtil.createPictureFile, and that file's path replaces the returned
                    // path.
                    File file = FolderUtil.createPictureFile("IMG_SEND").getAbsoluteFile();
                    ImageUtils.save(scaleBitmap, file, Bitmap.CompressFormat.JPEG);
                    imageToSendFilePath = file.getAbsolutePath();
                }
            }
        }
        return imageToSendFilePath;
    }

    /**
     * Returns null when the intent has no data. It returns a file Uri when a DATA path is found,
     * and otherwise the intent's own Uri.
     */
    public static Uri getImagePathFromIntent(Context context, Intent intent) {
        String imagePath = null;
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        // Below API 19 the Uri is returned unchanged, without any provider lookup.
        if (Build.VERSION.SDK_INT >= 19) { // KitKat 4.4
            String docId;
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context, uri)) {
                docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // MediaProvider
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);

                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    String seq = "content://downloads/public_downloads";
                    // Download document ids are parsed as numbers; a non-numeric id leaves
                    // imagePath null.
                    try {
                        Uri downloadUri = ContentUris.withAppendedId(Uri.parse(seq), Long.parseLong(docId));
                        imagePath = getDataColumn(context, downloadUri, null);
                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, "docId:" + e);
                    }
                }

            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                imagePath = getDataColumn(context, uri, null);
            } else {
                imagePath = getDataColumn(context, uri, null);
            }
            // When no path was resolved, the caller still gets the original Uri rather than null.
            if (imagePath == null) {
                return uri;
            }
            return Uri.fromFile(new File(imagePath));
        }
        return uri;
    }

    /**
     * Reads the DATA column of the first row only. It returns null when there is no cursor, no
     * row, or an IllegalStateException. The cursor is closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection) {
        String imagePath = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null && cursor.moveToNext()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalStateException stateException) {
            LogUtil.e(TAG, "getImagePath: " + stateException);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return imagePath;
    }


    public static String getCachedImagePath(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        // Builds the same encoded cache key Fresco uses for this URL, then looks it up in the main
        // disk cache.
        ImageRequest imageRequest = ImageRequest.fromUri(baseUrl);
        DefaultCacheKeyFactory keyFactory = DefaultCacheKeyFactory.getInstance();

        CacheKey cacheKey = keyFactory.getEncodedCacheKey(imageRequest, null);
        boolean inDiskCache =
                ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
        if (inDiskCache) {
            BinaryResource resource =
                    ImagePipelineFactory.getInstance().getMainFileCache().
                            getResource(cacheKey);
            if (resource != null) {
                // The resource is cast to FileBinaryResource to reach the file behind it. Its
                // absolute path is returned, and "" is returned when the key or resource is
                // absent.
                File localFile = ((FileBinaryResource) resource).getFile();
                return localFile.getAbsolutePath();
            }
        }

        return "";
    }

    /**
     * 保存到 DICM 文件夹
     * @param oldVideoPath 视频地址
     * @param videoName videoName
     * @return 是否拷贝成功
     */
    public static boolean saveVideoToDcim(String oldVideoPath, String videoName, Context context) {
        boolean success = false;
        // The target is the camera directory plus videoName plus ".mp4". An existing file there
        // counts as success and is not copied again.
        String dcimPath = FolderUtil.getCameraDirPath(context) + videoName + ".mp4";
        if (!FileUtil.isFileExists(dcimPath)) {
            LogUtil.d(TAG, "file is not exist,do copy.");
            success = FolderUtil.copyFile(oldVideoPath, dcimPath);
        } else {
            success = true;
            LogUtil.d(TAG, "video file is exist in DCIM.");
        }

        //更新相册
        context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dcimPath))));
        // The media-scan broadcast above is sent in both branches, so the gallery is asked to
        // index dcimPath either way.
        LogUtil.i(TAG, String.format(Locale.getDefault(), " new  path:%s , old path:%s  is success:%s", dcimPath, oldVideoPath, success));
        return success;
    }
}
