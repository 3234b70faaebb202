package com.brirevan.animation.cache;

/**
 * A cached resource wrapping a value of type Z; the memory cache weighs it by its size.
 */
public interface Resource<Z> {

  /**
   * Size of the resource in bytes, used to weigh it in the memory cache.
   */
  int getSize();
}
