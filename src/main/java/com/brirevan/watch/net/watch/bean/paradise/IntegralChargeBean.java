/*
 * Title and description shown when a points redemption fails or is still pending.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分兑换失败或处理中的原因说明
 */
public class IntegralChargeBean {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
