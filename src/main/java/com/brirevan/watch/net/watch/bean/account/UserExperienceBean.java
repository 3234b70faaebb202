/*
 * Carries an account's choice about the user experience program, plus its account id and model;
 * the class only has setters, so nothing here reads the fields back.
 */
package com.brirevan.watch.net.watch.bean.account;

/**
 * 是否加入用户体验计划（join 1 加入，0 不加入）
 */
public class UserExperienceBean {

    private String accountId;
    private int join;
    private String model;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
