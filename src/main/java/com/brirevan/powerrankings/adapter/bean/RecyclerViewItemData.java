/*
 * A plain holder of an int view type and a payload of type T. Nothing links the two, so whoever
 * fills a row must set a dataType that matches its payload.
 */
package com.brirevan.powerrankings.adapter.bean;

/**
 * One row of the rankings list: its view type (ItemViewType) and the bean the row shows.
 */
public class RecyclerViewItemData<T> {

    private int dataType;

    private T t;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
