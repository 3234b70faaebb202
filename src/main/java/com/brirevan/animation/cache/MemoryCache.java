/*
 * Contract for a memory cache of Resource values keyed by string, with size limits, trimming by
 * memory-pressure level, and a callback when a resource is removed.
 */
package com.brirevan.animation.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface MemoryCache {

  void setResourceRemovedListener(@NonNull ResourceRemovedListener listener);

  void setSizeMultiplier(float multiplier);

  @Nullable
  Resource<?> put(@NonNull String key, @Nullable Resource<?> resource);

  @Nullable
  Resource<?> remove(@NonNull String key);

  void trimMemory(int level);

  void clearMemory();

  long getMaxSize();

  long getCurrentSize();

  interface ResourceRemovedListener {
    void onResourceRemoved(@NonNull Resource<?> removed);
  }

}
