/*
 * Total points after an add; boxed, so it is null if absent.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 加积分后的总积分
 */
public class TotalIntegralBean {

    private Integer totalIntegral;

    public Integer getTotalIntegral() {
        return totalIntegral;
    }
}
