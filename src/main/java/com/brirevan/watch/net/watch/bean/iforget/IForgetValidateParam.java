/*
 * Holds the four strings sent together to validate a forgotten-password request: the apply number,
 * a contact number, and two area codes, one for getting the password and one for receiving it.
 * Each field is a bare getter and setter pair with no checks, so any of them may stay null.
 */
package com.brirevan.watch.net.watch.bean.iforget;

public class IForgetValidateParam {
    private String applyNumber;//申请号
    private String familyNumber;//联系人号码
    private String getPassAreaCode;//获取密码地区码
    private String receiveAreaCode;//接收密码地区码

    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(String applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(String familyNumber) {
        this.familyNumber = familyNumber;
    }

    public String getGetPassAreaCode() {
        return getPassAreaCode;
    }

    public void setGetPassAreaCode(String getPassAreaCode) {
        this.getPassAreaCode = getPassAreaCode;
    }

    public String getReceiveAreaCode() {
        return receiveAreaCode;
    }

    public void setReceiveAreaCode(String receiveAreaCode) {
        this.receiveAreaCode = receiveAreaCode;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each single-quoted, and a null prints as the text
        // null.
        return "IForgetValidateParam{" +
                "applyNumber='" + applyNumber + '\'' +
                ", familyNumber='" + familyNumber + '\'' +
                ", getPassAreaCode='" + getPassAreaCode + '\'' +
                ", receiveAreaCode='" + receiveAreaCode + '\'' +
                '}';
    }
}
