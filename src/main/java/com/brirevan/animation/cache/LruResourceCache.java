/*
 * Specializes LruCache for Resource values. Each entry weighs its resource's getSize, evictions go
 * to an optional ResourceRemovedListener, and trimMemory turns Android memory-pressure levels into
 * clearing or halving.
 */
package com.brirevan.animation.cache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LruResourceCache extends LruCache<String,Resource<?>> implements MemoryCache {
  private ResourceRemovedListener resourceRemovedListener;

  public LruResourceCache(long size) {
    super(size);
  }

  @Override
  public void setResourceRemovedListener(@NonNull ResourceRemovedListener listener) {
    this.resourceRemovedListener = listener;
  }

  @Override
  @Nullable
  public Resource<?> put(@NonNull String key, @Nullable Resource<?> resource) {
    return null;
  }

  @Override
  protected void onItemEvicted(@NonNull String key, @Nullable Resource<?> item) {
    // No callback is made for a null item or when no listener has been set.
    if (resourceRemovedListener != null && item != null) {
      resourceRemovedListener.onResourceRemoved(item);
    }
  }

  @Override
  protected int getSize(@Nullable Resource<?> item) {
    return item == null ? super.getSize(null) : item.getSize();
  }

  @Override
  @Nullable
  public Resource<?> remove(@NonNull String key) {
    return null;
  }

  @SuppressLint("InlinedApi")
  @Override
  public void trimMemory(int level) {
    // TRIM_MEMORY_BACKGROUND or higher empties the cache. UI_HIDDEN or RUNNING_CRITICAL trims to
    // half, for example maxSize 100 down to 50. RUNNING_LOW and RUNNING_MODERATE leave entries as
    // they are.
    if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
      clearMemory();
    } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
      trimToSize(getMaxSize() / 2);
    }
  }
}
