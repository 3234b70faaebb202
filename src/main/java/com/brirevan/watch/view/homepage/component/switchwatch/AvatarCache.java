/*
 * Process-wide bitmap store keyed by string, created lazily through double-checked locking on a
 * volatile field; every read and write goes through a synchronized method.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 头像(Bitmap)缓存工具类
 *
 */

public class AvatarCache {

    private volatile static AvatarCache instance = null;

    private Map<String,Bitmap> cache = new HashMap<>();

    private AvatarCache(){

    }

    public static AvatarCache getInstance(){
        if (instance == null){
            synchronized (AvatarCache.class){
                if (instance == null){
                    instance = new AvatarCache();
                }
            }
        }
        return instance;
    }

    public synchronized void putBitmap(String key, Bitmap bitmap){
        // The first bitmap stored for a key wins; later puts with the same key are ignored until
        // clear empties the map.
        if (!cache.containsKey(key)){
            cache.put(key, bitmap);
        }
    }

    public synchronized Bitmap getBitmap(String key){
        return cache.get(key);
    }

    public synchronized void clear(){
        cache.clear();
    }
}
