/*
 * Reports a finished points task by task code and operator id. taskCode is an int and reads 0
 * unless set.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 完成积分任务的上报参数
 */
public class IntegralPerformParam {

    private int taskCode;
    private String operatorId;

    public void setTaskCode(int taskCode) {
        this.taskCode = taskCode;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * Prints both fields so that a logged report can be matched to the task and operator.
     */
    @Override
    public String toString() {
        return "IntegralPerformParam{" +
                "taskCode=" + taskCode +
                ", operatorId='" + operatorId + '\'' +
                '}';
    }
}
