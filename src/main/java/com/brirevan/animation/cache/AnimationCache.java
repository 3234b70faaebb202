/*
 * Generic cache contract with lookup, insertion and full clearing.
 */
package com.brirevan.animation.cache;

public interface AnimationCache<K,V> {

  void clearCache();

  V getCache(Object key);

  void putCache(K key, V value);

}
