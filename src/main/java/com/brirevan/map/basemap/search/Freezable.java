/*
 * Declares a validity check on a type's data and a freeze method returning T.
 */
package com.brirevan.map.basemap.search;

public interface Freezable<T> {

    boolean isDataValid();
    T freeze();
}
