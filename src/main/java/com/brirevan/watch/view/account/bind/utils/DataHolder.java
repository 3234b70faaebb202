/*
 * Keeps an album folder list and a selected folder position in one map held by a single shared
 * instance, so one screen can store them and another read them back. Keys come from DataHolderKey,
 * and values stay in the map until overwritten, since only put and get are offered.
 */
package com.brirevan.watch.view.account.bind.utils;

import com.brirevan.watch.view.account.bind.bean.AlbumFolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册、相机补充的专用数据共享。
 */

public class DataHolder {

    private static DataHolder instance = null;
    Map<String,Object> data = new HashMap<>();

    private DataHolder(){
    }

    public static DataHolder getInstance(){
        if (instance == null) {
            instance = new DataHolder();
        } else {
            return instance;
        }
        synchronized (DataHolder.class) {
            if (instance == null) {
                instance = new DataHolder();
            }
        }
        return instance;
    }

    /**
     * {@link DataHolderKey#ALBUM_FOLDER_LIST_KEY}
     */
    private void putValue(String key, Object value){
        data.put(key, value);
    }

    private Object get(String key){
        return data.get(key);
    }

    public List<AlbumFolder> getAlbumFolderList(){
        // Unchecked cast of whatever was stored under the list key; returns null if no list was
        // ever set.
        return (List<AlbumFolder>)get(DataHolderKey.ALBUM_FOLDER_LIST_KEY);
    }

    public void setAlbumFolderList(List<AlbumFolder> albumFolderList){
        putValue(DataHolderKey.ALBUM_FOLDER_LIST_KEY,albumFolderList);
    }

    public int getAlbumFolderPosition(){
        // Returns -1 when no position is stored, either before any setAlbumFolderPosition call or
        // after one with null.
        Integer position = (Integer)getInstance().get(DataHolderKey.ALBUM_FOLDER_POSITION_KEY);
        return position==null?-1:position;
    }

    public void setAlbumFolderPosition(Integer position){
        putValue(DataHolderKey.ALBUM_FOLDER_POSITION_KEY,position);
    }
}
