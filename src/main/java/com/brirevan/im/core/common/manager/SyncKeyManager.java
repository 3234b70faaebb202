/*
 * Keeps two per-account maps of sync keys. The local map reads through to SharedPreferences on
 * first access and writes back on every put; the server map lives only in memory. Both return 0
 * for an account they don't know.
 */
package com.brirevan.im.core.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 同步键管理：每个 IM 账号两个同步键。
 * <ul>
 * <li>本地同步键：已收到并处理到的最大同步键，保存在 SharedPreferences 中，下次从它之后同步；</li>
 * <li>服务端同步键：服务端同步通知告知的最新同步键，只在内存中。</li>
 * </ul>
 */
public class SyncKeyManager extends Manager {

    private static final String SP_NAME = "im_sync_key";
    private static final String KEY_LOCAL = "local_sync_key_";

    private final Map<Long, Long> localSyncKeys = new ConcurrentHashMap<>();
    private final Map<Long, Long> serverSyncKeys = new ConcurrentHashMap<>();

    public synchronized long getLocalSyncKey(long imAccountId) {
        Long syncKey = localSyncKeys.get(imAccountId);
        if (syncKey == null) {
            // With no context it yields 0 and caches it, so this account is not read from storage
            // again while the manager lives.
            syncKey = context == null ? 0L : preferences().getLong(KEY_LOCAL + imAccountId, 0L);
            localSyncKeys.put(imAccountId, syncKey);
        }
        return syncKey;
    }

    public synchronized void putLocalSyncKey(long imAccountId, long syncKey) {
        localSyncKeys.put(imAccountId, syncKey);
        if (context != null) {
            // The memory map is updated first, so reads see the new key at once even though apply
            // writes to disk asynchronously.
            preferences().edit().putLong(KEY_LOCAL + imAccountId, syncKey).apply();
        }
    }

    public long getServerSyncKey(long imAccountId) {
        Long syncKey = serverSyncKeys.get(imAccountId);
        return syncKey == null ? 0L : syncKey;
    }

    public void putServerSyncKey(long imAccountId, long syncKey) {
        serverSyncKeys.put(imAccountId, syncKey);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
