/*
 * Auto sign-in request; the task code and the operator id are fixed at construction.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 自动签到请求：签到任务编号与执行签到的家长账户
 */
public class NewIntegralSignBean {

    private int taskCode;

    private String operatorId;

    public NewIntegralSignBean(int taskCode, String operatorId) {
        this.taskCode = taskCode;
        this.operatorId = operatorId;
    }
}
