/*
 * Initial points data for a watch, bundling the account points bean and the sign-in bean; either
 * may be null.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 手表积分初始信息：积分账户与签到信息
 */
public class IntegralInfo {

    private AccountIntegralBean scoreAccountInfo;
    private IntegralSignBean signInfo;

    public AccountIntegralBean getScoreAccountInfo() {
        return scoreAccountInfo;
    }

    public IntegralSignBean getSignInfo() {
        return signInfo;
    }
}
