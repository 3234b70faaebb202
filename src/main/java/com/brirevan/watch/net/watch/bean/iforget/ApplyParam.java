/*
 * Carries the two values of an apply request, an apply number and an area code, as plain strings.
 * Both start as null, and nothing here checks or trims them.
 */
package com.brirevan.watch.net.watch.bean.iforget;

/**
 * 申请参数
 *
 */
public class ApplyParam {
    /**申请号*/
    private String applyNumber;
    /**获取密码地区码*/
    private String getPassAreaCode;

    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(String applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getGetPassAreaCode() {
        return getPassAreaCode;
    }

    public void setGetPassAreaCode(String getPassAreaCode) {
        this.getPassAreaCode = getPassAreaCode;
    }

    @Override
    public String toString() {
        // Both fields print single-quoted, so a null field shows as 'null'.
        return "ApplyParam{" +
                "applyNumber='" + applyNumber + '\'' +
                ", getPassAreaCode='" + getPassAreaCode + '\'' +
                '}';
    }
}
