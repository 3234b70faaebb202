/*
 * Carries the request body shared by both verify endpoints: the number being checked and its area
 * code, plus a family member's number and area code. It is a plain mutable bean with no checks, so
 * any field may be null or empty. Its toString shows all four fields and is what
 * ChangePhoneServiceImpl writes to the log.
 */
package com.brirevan.changephone.bean;

/**
 * Description: 验证新的应用号码数据
 */
public class VerifyAppNumber {

    /**
     * 手机的应用号码
     */
    private String number;

    /**
     * 应用号码的区号
     */
    private String areaCode;

    /**
     * 亲情号码
     */
    private String familyMemberNumber;

    /**
     * 亲情号码的区号
     */
    private String familyMemberAreaCode;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getFamilyMemberNumber() {
        return familyMemberNumber;
    }

    public void setFamilyMemberNumber(String familyMemberNumber) {
        this.familyMemberNumber = familyMemberNumber;
    }

    public String getFamilyMemberAreaCode() {
        return familyMemberAreaCode;
    }

    public void setFamilyMemberAreaCode(String familyMemberAreaCode) {
        this.familyMemberAreaCode = familyMemberAreaCode;
    }

    @Override
    public String toString() {
        // A field that was never set prints as the text null inside quotes. For example, with only
        // setNumber called, the output reads number='…', areaCode='null'.
        return "VerifyAppNumber{" +
                "number='" + number + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", familyMemberNumber='" + familyMemberNumber + '\'' +
                ", familyMemberAreaCode='" + familyMemberAreaCode + '\'' +
                '}';
    }
}
