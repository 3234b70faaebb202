/*
 * Size-bounded map that evicts least recently used entries first. Each put adds the entry's
 * getSize weight to currentSize, then trims from the eldest end until the total fits maxSize.
 * Every eviction goes through onItemEvicted so subclasses can react. State changes are
 * synchronized on the instance.
 */
package com.brirevan.animation.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
  /**
   * The third argument, true, sets access order: get moves a key to the end, so iteration starts
   * at the least recently used entry.
   */
  private final Map<T, Y> cache = new LinkedHashMap<T, Y>(100, 0.75f, true);
  private final long initialMaxSize;
  private long maxSize;
  private long currentSize;

  public LruCache(long size) {
    this.initialMaxSize = size;
    this.maxSize = size;
  }

  public synchronized void setSizeMultiplier(float sizeMultiplier) {
    if (sizeMultiplier < 0) {
      throw new IllegalArgumentException("Multiplier must be >= 0");
    }
    // Scales from the original size, not the current one. For example, 100 with multiplier 0.5
    // gives 50, and existing entries are trimmed at once.
    maxSize = Math.round(initialMaxSize * sizeMultiplier);
    evict();
  }

  protected int getSize(@Nullable Y item) {
    return 1;
  }

  protected synchronized int getCount() {
    return cache.size();
  }

  protected void onItemEvicted(@NonNull T key, @Nullable Y item) {
    //no-op
  }

  public synchronized long getMaxSize() {
    return maxSize;
  }

  public synchronized long getCurrentSize() {
    return currentSize;
  }

  public synchronized boolean contains(@NonNull T key) {
    return cache.containsKey(key);
  }

  @Nullable
  public synchronized Y get(@NonNull T key) {
    return cache.get(key);
  }

  @Nullable
  public synchronized Y put(@NonNull T key, @Nullable Y item) {
    final int itemSize = getSize(item);
    // An item must weigh strictly less than maxSize. Otherwise it is reported as evicted and not
    // stored, and any entry already under the key stays in place. With unit sizes and maxSize 3,
    // an item of size 1 is accepted.
    if (itemSize >= maxSize) {
      onItemEvicted(key, item);
      return null;
    }

    if (item != null) {
      currentSize += itemSize;
    }
    Y old = cache.put(key, item);
    if (old != null) {
      currentSize -= getSize(old);
      if (!old.equals(item)) {
        onItemEvicted(key, old);
      }
    }
    evict();
    return old;
  }

  @Nullable
  public synchronized Y remove(@NonNull T key) {
    Y value = cache.remove(key);
    if (value != null) {
      currentSize -= getSize(value);
    }
    return value;
  }

  public void clearMemory() {
    trimToSize(0);
  }

  protected synchronized void trimToSize(long size) {
    Map.Entry<T, Y> last;
    // Each pass drops the first entry, the least recently used, until the total is at or below the
    // target. clearMemory passes 0, which empties the map.
    while (currentSize > size) {
      Iterator<Map.Entry<T, Y>> cacheIterator = cache.entrySet().iterator();
      last = cacheIterator.next();
      final Y toRemove = last.getValue();
      currentSize -= getSize(toRemove);
      final T key = last.getKey();
      cacheIterator.remove();
      onItemEvicted(key, toRemove);
    }
  }
  private void evict() {
    trimToSize(maxSize);
  }
}
