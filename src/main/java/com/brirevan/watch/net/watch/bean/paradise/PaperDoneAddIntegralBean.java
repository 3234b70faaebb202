/*
 * Request that adds points to a watch under a rule: rule code, account id, amount, operated
 * account id and salutation. ruleCode and integral are ints and read 0 unless set. The other
 * fields are strings and stay null until set.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 按规则给手表加积分的请求
 */
public class PaperDoneAddIntegralBean {

    private int ruleCode;
    private String accountId;
    private int integral;
    private String operatedAccountId;
    private String salutation;

    public void setRuleCode(int ruleCode) {
        this.ruleCode = ruleCode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setOperatedAccountId(String operatedAccountId) {
        this.operatedAccountId = operatedAccountId;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }
}
