/*
 * Points and level of an account: points, level with its title, experience, and the experience
 * needed for the next level. level is boxed and may be null; the int fields read 0 when absent.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 账户的积分与等级
 */
public class AccountIntegralBean {

    private int integral;
    private Integer level;
    private String levelTitle;
    private int empirical;
    private int nextLevelExp;

    public int getIntegral() {
        return integral;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public int getEmpirical() {
        return empirical;
    }

    public int getNextLevelExp() {
        return nextLevelExp;
    }
}
