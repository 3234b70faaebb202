/*
 * Implements AnimationCache without storage: getCache returns null for any key.
 */
package com.brirevan.animation.cache;

public class DiskCache<K,V> implements AnimationCache<K,V> {

  @Override
  public void clearCache() {

  }

  @Override
  public V getCache(Object key) {
    return null;
  }

  @Override
  public void putCache(K key, V value) {

  }
}
