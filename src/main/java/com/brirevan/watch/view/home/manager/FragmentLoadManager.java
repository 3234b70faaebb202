/*
 * Process-wide cache of home fragments keyed by string, created lazily by getInstance with
 * double-checked locking. Entries live in a ConcurrentHashMap. getFragment returns null for a null
 * or unknown key, and removeAll empties the cache.
 */
package com.brirevan.watch.view.home.manager;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * fragment管理类
 *
 */
public class FragmentLoadManager {
    private static final String TAG = "FragmentLoadManager";

    private static FragmentLoadManager instance;

    private ConcurrentHashMap<String, HomeBaseFragment> fragmentMap;

    /**
     * Public, so an instance built directly has its own map, separate from the shared one.
     */
    public FragmentLoadManager() {
        fragmentMap = new ConcurrentHashMap<>();
    }

    public static FragmentLoadManager getInstance() {
        if (instance == null) {
            synchronized (FragmentLoadManager.class) {
                if (instance == null) {
                    instance = new FragmentLoadManager();
                }
            }
        }

        return instance;
    }

    public HomeBaseFragment getFragment(String key) {
        // ConcurrentHashMap.get throws on a null key, which is why a null key is turned into a
        // null result here.
        return key == null ? null : fragmentMap.get(key);
    }

    public void putFragment(String key, HomeBaseFragment oneFragment) {
        // Replaces any fragment already stored under the key; ConcurrentHashMap throws
        // NullPointerException on a null key or fragment.
        fragmentMap.put(key, oneFragment);
    }

    public void removeAll() {
        LogUtil.d(TAG, "removeAll fragment");
        fragmentMap.clear();
    }

}
