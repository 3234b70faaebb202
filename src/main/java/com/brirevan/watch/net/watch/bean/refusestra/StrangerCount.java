/*
 * Count of stranger calls; boxed, so it is null if absent.
 */
package com.brirevan.watch.net.watch.bean.refusestra;

/**
 * 陌生来电数量
 */
public class StrangerCount {

    private Integer count;

    public Integer getCount() {
        return count;
    }
}
