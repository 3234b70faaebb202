/*
 * Reads every image row from the external MediaStore and groups the images into album folders.
 * getAlbumFolders returns a synthetic, checked all-images folder first, then one folder per bucket
 * display name, each with its photos sorted by AlbumImage's own ordering. The only state is the
 * lazily created singleton, so each call queries the provider again.
 */
package com.brirevan.watch.view.account.bind.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.brirevan.watch.R;
import com.brirevan.watch.view.account.bind.bean.AlbumFolder;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片扫描
 */
public class AlbumScanner {

    private static AlbumScanner instance;

    /**
     * Column order matters: the loop reads values by index 0 to 5 in exactly this sequence, so
     * reordering or inserting a column here shifts every field read.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

    private AlbumScanner() {
    }

    /**
     * Creates the single instance on first use, checking again under the class lock.
     */
    public static AlbumScanner getInstance() {
        if (instance == null) {
            synchronized (AlbumScanner.class) {
                if (instance == null) {
                    instance = new AlbumScanner();
                }
            }
        }
        return instance;
    }

    /**
     * 获取图片文件夹
     */
    public List<AlbumFolder> getAlbumFolders(Context context) {
        // Keyed by bucket display name, not bucket id, so two buckets with the same name merge
        // into one folder that keeps the first id seen. A null name is a valid HashMap key and
        // forms its own folder.
        Map<String, AlbumFolder> folderMap = new HashMap<>();
        AlbumFolder imageFolder = new AlbumFolder();
        imageFolder.setChecked(true);
        imageFolder.setName(context.getString(R.string.bind_album_all_image));
        Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION);
        // A null cursor skips the loop, leaving only the empty all-images folder in the result.
        // Example: three images, two in Camera and one in Screenshots, give the all-images folder
        // with 3 photos, plus Camera with 2 and Screenshots with 1.
        while (cursor != null && cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String path = cursor.getString(1);
            String name = cursor.getString(2);
            long addTime = cursor.getLong(3);
            int bucketId = cursor.getInt(4);
            String bucketDisplayName = cursor.getString(5);

            AlbumImage albumImage = new AlbumImage();
            albumImage.setId(id);
            albumImage.setPath(path);
            albumImage.setName(name);
            albumImage.setAddTime(addTime);
            imageFolder.addPhoto(albumImage);

            AlbumFolder folder;
            if (folderMap.containsKey(bucketDisplayName)) {
                folder = folderMap.get(bucketDisplayName);
                folder.addPhoto(albumImage);
            } else {
                folder = new AlbumFolder();
                folder.setId(bucketId);
                folder.setName(bucketDisplayName);
                folder.addPhoto(albumImage);
                folderMap.put(bucketDisplayName, folder);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        List<AlbumFolder> folders = new ArrayList<>();
        Collections.sort(imageFolder.getPhotos());
        folders.add(imageFolder);
        // HashMap iteration order is unspecified, so only the all-images folder at index 0 has a
        // fixed position.
        for (Map.Entry<String, AlbumFolder> entry : folderMap.entrySet()) {
            AlbumFolder folder = entry.getValue();
            Collections.sort(folder.getPhotos());
            folders.add(folder);
        }
        return folders;
    }
}
