/*
 * Holds an account's IM account id and dialog ids as boxed Long values and prints them all in
 * toString.
 */
package com.brirevan.component.api.account.bean;

/**
 * The IM ids of an account: its own IM account id and the dialogs it takes part in.
 */
public class ImAccountInfo {
    /**
     * An id never set stays null, so unboxing it into a long throws NullPointerException.
     */
    private Long imAccountId;
    /**
     * Apart from familyChatDialogId these fields have no setter here; they get values from outside
     * this class, such as the JSON parse in MobileAccount.getDialogIds.
     */
    private Long singlePushDialogId;
    private Long locationDialogId;
    private Long noticeDialogId;
    private Long schoolGuardDialogId;
    private Long smsDialogId;
    private Long familyChatDialogId;
    private Long optFamilyDialogId;

    public Long getImAccountId() {
        return imAccountId;
    }

    public Long getSinglePushDialogId() {
        return singlePushDialogId;
    }

    public Long getLocationDialogId() {
        return locationDialogId;
    }

    public Long getNoticeDialogId() {
        return noticeDialogId;
    }

    public Long getSchoolGuardDialogId() {
        return schoolGuardDialogId;
    }

    public Long getSmsDialogId() {
        return smsDialogId;
    }

    public Long getFamilyChatDialogId() {
        return familyChatDialogId;
    }

    /**
     * The only setter; the other ids cannot be changed through this class.
     */
    public void setFamilyChatDialogId(Long familyChatDialogId) {
        this.familyChatDialogId = familyChatDialogId;
    }

    public Long getOptFamilyDialogId() {
        return optFamilyDialogId;
    }

    @Override
    public String toString() {
        // Null ids print as null.
        return "ImAccountInfo{" +
                "imAccountId=" + imAccountId +
                ", singlePushDialogId=" + singlePushDialogId +
                ", locationDialogId=" + locationDialogId +
                ", noticeDialogId=" + noticeDialogId +
                ", schoolGuardDialogId=" + schoolGuardDialogId +
                ", smsDialogId=" + smsDialogId +
                ", familyChatDialogId=" + familyChatDialogId +
                ", optFamilyDialogId=" + optFamilyDialogId +
                '}';
    }
}
