package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分任务列表查询参数
 */
public class IntegralTaskParam {

    private String accountId;
    private String effectiveModel;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setEffectiveModel(String effectiveModel) {
        this.effectiveModel = effectiveModel;
    }
}
