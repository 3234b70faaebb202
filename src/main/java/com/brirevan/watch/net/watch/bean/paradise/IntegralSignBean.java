/*
 * Sign-in status: consecutive days, total sign-ins, last reward, last date as a string, and
 * whether today is signed. hasSigned is an int rather than a boolean, and every int reads 0 when
 * absent.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 签到信息
 */
public class IntegralSignBean {

    private int continuousDays;
    private int totalSignCount;
    private int lastSignReward;
    private String lastSignDate;
    private int hasSigned;

    public int getContinuousDays() {
        return continuousDays;
    }

    public int getTotalSignCount() {
        return totalSignCount;
    }

    public int getLastSignReward() {
        return lastSignReward;
    }

    public String getLastSignDate() {
        return lastSignDate;
    }

    public int getHasSigned() {
        return hasSigned;
    }
}
