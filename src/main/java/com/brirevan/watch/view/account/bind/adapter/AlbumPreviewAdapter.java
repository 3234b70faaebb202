/*
 * Pages through album images full screen, building one SimpleDraweeView per page. Each page
 * decodes its file with BitmapFactory at a reduced sample size chosen from the target width and
 * height. The page view itself is the key, so instantiateItem adds it and destroyItem removes it.
 */
package com.brirevan.watch.view.account.bind.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;

import java.util.List;

/**
 * 指定相册查看大图的
 */

public class AlbumPreviewAdapter extends PagerAdapter {

    /**
     * Target decode size in pixels; it only drives the sample-size choice, not the view's layout.
     */
    private int width;
    private int height;
    private List<AlbumImage> images;

    public AlbumPreviewAdapter(int width, int height, List<AlbumImage> images) {
        this.width = width;
        this.height = height;
        this.images = images;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is enough here.
        return (view == object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        AlbumImage image = images.get(position);

       // Decoding runs synchronously when the page is created; if the file can't be decoded the
       // bitmap is null and the view is left without an image.
       Bitmap bitmap = decodeSampledBitmap(image.getPath(),width,height);
        imageView.setImageBitmap(bitmap);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Takes the larger of the two ceiling ratios. A 4000x3000 image with a target of 1080x1920
     * gives a width ratio of 4 and a height ratio of 2, so 4 is used. Images that already fit fall
     * through to the minimum below.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = (int) Math.ceil((double)height / (double)reqHeight);
            final int widthRatio =  (int) Math.ceil((double)width / (double)reqWidth);

            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;

        }

        // 至少缩小一半
        if (inSampleSize == 1) {
            inSampleSize = 2;
        }

        return inSampleSize;
    }

    private static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

        // The first decode only reads the image bounds into options without allocating pixels; the
        // second decode, with inJustDecodeBounds cleared, applies the computed sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);

    }
}
