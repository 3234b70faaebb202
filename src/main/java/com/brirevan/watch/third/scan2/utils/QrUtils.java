/*
 * Helpers for decoding QR codes from stored images. They resolve a picked image's Uri to a file
 * path, load the image downsampled, convert its pixels to a Y plane followed by interleaved V/U
 * pairs (NV21 order), and run ZXing on the luminance plane. The conversion writes into one static
 * buffer that is reused across calls. The Uri helpers query content providers for the _data column
 * and fall back to the given Uri when no path is found.
 */
package com.brirevan.watch.third.scan2.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.scan.decoding.DecodeFormatManager;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;

public class QrUtils {
    /**
     * Shared by all callers and only grown; every bitmapToYuv call returns this same array, so a
     * caller must be done with it before the next conversion.
     */
    private static byte[] yuvBuffer = null;

    public static byte[] bitmapToYuv(int width, int height, Bitmap bitmap) {
        // One int per pixel in ARGB, with width as the row stride.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Sides are rounded up to even so there is room for one chroma pair per 2x2 block; a 5x3
        // image gets 6*4*3/2 = 36 bytes, while 15 luma bytes and 6 pairs use 27.
        int yLen = (width % 2 == 0) ? width : (width + 1);
        int hLem = (height % 2 == 0) ? height : (height + 1);

        if (yuvBuffer == null || yuvBuffer.length < yLen * hLem * 3 / 2) {

            yuvBuffer = new byte[yLen * hLem * 3 / 2];
        } else {
            // A reused buffer is cleared because a smaller image would otherwise leave older bytes
            // past its end.
            Arrays.fill(yuvBuffer, (byte) 0);
        }
        rgbToYuv(yuvBuffer, pixels, width, height);
        // Recycles the caller's bitmap, so its pixels cannot be used after this returns.
        bitmap.recycle();
        return yuvBuffer;
    }

    private static void rgbToYuv(byte[] yuvs, int[] rgb, int width, int height) {
        //points to the next chromiance value pair, after the luminance data
        int chrPtr = width * height;
        //points to the next luminance value
        int lumPtr = 0;
        //points to the next RGB value
        int rgbPtr = 0;

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                //read the RGB orderd as 0xRRGGBB
                int red = (rgb[rgbPtr] & 0xFF0000) >> 16;
                int green = (rgb[rgbPtr] & 0x00FF00) >> 8;
                int blue = rgb[rgbPtr] & 0xFF;
                rgbPtr++;

                // Integer BT.601 studio-range luma clamped to 0..255: white gives
                // ((220*255+128)>>8)+16 = 235, and black gives 16.
                int lum = Math.max(0, Math.min(((66 * red + 129 * green + 25 * blue + 128) >> 8) + 16, 255));
                // The chroma values are centred on 128, so grey pixels give U = V = 128.
                int chrU = Math.max(0, Math.min(((-38 * red - 74 * green + 112 * blue + 128) >> 8) + 128, 255));
                int chrV = Math.max(0, Math.min(((112 * red - 94 * green - 18 * blue + 128) >> 8) + 128, 255));

                //write the luminance value
                yuvs[lumPtr++] = (byte) lum;

                //one interleaved V/U pair for every 2x2 block
                if (row % 2 == 0 && col % 2 == 0) {
                    // V is written before U, and only at even rows and columns, so each 2x2 block
                    // shares the pair taken from its top-left pixel.
                    yuvs[chrPtr++] = (byte) chrV;
                    yuvs[chrPtr++] = (byte) chrU;
                }
            }
        }
    }

    // 根据图片宽高比率计算图片采样率
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;//采样率
        // Images already within the requested size keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // 根据bitmap路径获取bitmap
    public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //只解析图片尺寸信息,不去取图片的像素点
        // This first pass only fills outWidth and outHeight, without reading pixels.
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight); //计算图片的采样率
        options.inJustDecodeBounds = false;//正式读取像素点
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static Result decodeQrFromYuv(byte[] rotatedData, int width, int height) {
        Result result = null;
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, DecodeFormatManager.QR_CODE_FORMATS);

            //rotatedData是byte[]类型的yuv数据，width和height分别是对应的宽和高。
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, width, height, 0, 0, width, height, false);
            // GlobalHistogramBinarizer applies one threshold to the whole image, unlike the
            // HybridBinarizer used for camera frames.
            BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));

            QRCodeReader qrCodeReader = new QRCodeReader();
            result = qrCodeReader.decode(bitmap, hints);
        } catch (ReaderException re) {
            // continue
        }
        // Null when ZXing finds no code (ReaderException).
        return result;
    }

    //返回选取的图片Uri
    public static Uri getImageUri(Intent data, Context context) {
        // With no data Uri there is nothing to resolve.
        Uri pathUri = data.getData();
        if(pathUri==null) {
            return null;
        }

        //4.4及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            String imagePath = null;
            if (DocumentsContract.isDocumentUri(context, pathUri)) {
                // 如果是document类型的Uri，则通过document id进行处理
                String docId = DocumentsContract.getDocumentId(pathUri);
                if ("com.android.providers.media.documents".equals(pathUri.getAuthority())) {
                    // The part after the colon of the document id is used as the media _ID in the
                    // query selection.
                    String id = docId.split(":")[1]; // 解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, context);
                } else if ("com.android.providers.downloads.documents".equals(pathUri.getAuthority())) {
                    try {
                        // The downloads provider's document id is parsed as a number; a
                        // non-numeric id is logged and leaves the path null.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.parseLong(docId));
                        imagePath = getDataColumn(contentUri, null, context);
                    } catch (NumberFormatException e) {
                        LogUtil.e("docId:" + e);
                    }
                }
            } else if ("content".equalsIgnoreCase(pathUri.getScheme())) {
                // 如果是content类型的Uri
                imagePath = getDataColumn(pathUri, null, context);
            } else {
                // 其他类型的Uri同样查询对应的路径
                imagePath = getDataColumn(pathUri, null, context);
            }

            // When no file path is found, the given Uri is returned unchanged.
            if (imagePath == null) {
                return pathUri;
            }
            return Uri.fromFile(new File(imagePath));
        } else {
            // Below KitKat, the Uri is returned as given.
            return pathUri;
        }

    }

    //查询uri对应的_data列(文件路径)
    public static String getDataColumn(Uri uri, String selection, Context context) {
        String path = null;
        Cursor cursor = null;
        try {
            // A null selection matches all rows, and only the first row is read.
            cursor = context.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the column is absent; the catch below turns
                // that, like any query failure, into a null path.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (columnIndex != -1) {
                    path = cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            LogUtil.e("cursor:" + e);
        } finally {
            if (cursor != null) {
                // Runs on every path, including after an exception, so the cursor is always
                // released.
                cursor.close();
            }
        }
        return path;
    }


}
