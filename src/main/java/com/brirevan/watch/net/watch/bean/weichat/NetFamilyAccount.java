/*
 * Holds one family chat dialog as sent by the server: the dialog id, a text byte limit, the family
 * members as WatchFamily objects, the expression pack's version, url and uuid, and an audio type.
 * imDialogId is a boxed Long and can be null, while the int fields default to 0 when absent. Only
 * getExpressionUuid guards against null, returning an empty string.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import com.brirevan.watch.view.weichat.bean.WatchFamily;

import java.util.List;

/**
 * 本地家庭账户信息
 *
 */
public class NetFamilyAccount {
    private Long imDialogId;
    /**
     * Kept as given; nothing in this class measures or enforces a byte limit on text.
     */
    private int textMaxByte;
    private List<WatchFamily> familyList;
    private int expressionVersionNo;
    private String expressionUrl;
    private String expressionUuid;
    private int audioType;

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getExpressionUrl() {
        return expressionUrl;
    }

    public void setExpressionUrl(String expressionUrl) {
        this.expressionUrl = expressionUrl;
    }

    public int getExpressionVersionNo() {
        return expressionVersionNo;
    }

    public void setExpressionVersionNo(int expressionVersionNo) {
        this.expressionVersionNo = expressionVersionNo;
    }

    public Long getImDialogId() {
        return imDialogId;
    }

    public void setImDialogId(Long imDialogId) {
        this.imDialogId = imDialogId;
    }

    public int getTextMaxByte() {
        return textMaxByte;
    }

    public void setTextMaxByte(int textMaxByte) {
        this.textMaxByte = textMaxByte;
    }

    public List<WatchFamily> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<WatchFamily> familyList) {
        this.familyList = familyList;
    }

    public String getExpressionUuid() {
        return expressionUuid == null ? "" : expressionUuid;
    }

    public void setExpressionUuid(String expressionUuid) {
        this.expressionUuid = expressionUuid;
    }

    @Override
    public String toString() {
        // Reads expressionUuid directly, so a null uuid prints as "null" in quotes even though its
        // getter returns "". familyList prints through List.toString, and the expressionUrl text
        // is placed between quotes as given.
        return "{\"NetFamilyAccount\":{" +
                "\"imDialogId\":" + imDialogId +
                ",\"textMaxByte\":" + textMaxByte +
                ",\"familyList\":" + familyList +
                ",\"expressionVersionNo\":" + expressionVersionNo +
                ",\"expressionUrl\":\"" + expressionUrl + "\"" +
                ",\"expressionUuid\":\"" + expressionUuid + "\"" +
                ",\"audioType\":" + audioType +
                "}}";
    }
}
