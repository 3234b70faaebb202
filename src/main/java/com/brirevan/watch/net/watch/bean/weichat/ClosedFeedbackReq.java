/*
 * Models one closed feedback entry: the suggestion text and its screenshot keys, who submitted it
 * and from which watch model, and the reply with its own keys and time. Nearly every field is a
 * string, including times and ids; isRecruit alone is a primitive int. The two lists hold
 * screenshot keyDown values alongside the single fileKeys and replyKeys strings. Accessors store
 * and return values unchanged, except getwModel, which turns null into an empty string. toString
 * renders the whole entry as a JSON-shaped string.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

/**
 * 获取已关闭建议反馈的请求体
 *
 */
public class ClosedFeedbackReq {
    /**建议内容*/
    private String content;
    /**创建时间*/
    private String createTime;
    /**建议截图*/
    private String fileKeys;
    /**主键ID*/
    private String id;
    /**是否招募*/
    private int isRecruit;
    /**后台提交上传的唯一标识ID*/
    private String issueId;
    /**建议标题*/
    private String issueType;
    /**建议标题ID*/
    private String issueTypeId;
    /**家长码*/
    private String mobileId;
    /**提交手机号*/
    private String mobileNumber;
    /**联系方式*/
    private String phoneLocation;
    /**回复内容*/
    private String reply;
    /**回复截图*/
    private String replyKeys;
    /**回复时间*/
    private String replyTime;
    /**接口版本号*/
    private String version;
    /**手表型号id*/
    private String wModel;
    /**手表型号*/
    private String watchVersion;
    /**建议截图keyDown*/
    private List<String> fKeyDowns;
    /**回复截图keydown*/
    private List<String> rKeyDwns;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileKeys() {
        return fileKeys;
    }

    public void setFileKeys(String fileKeys) {
        this.fileKeys = fileKeys;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * As a primitive int this is 0 when never set, so a real 0 cannot be told apart from an unset
     * value.
     */
    public int getIsRecruit() {
        return isRecruit;
    }

    public void setIsRecruit(int isRecruit) {
        this.isRecruit = isRecruit;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getIssueTypeId() {
        return issueTypeId;
    }

    public void setIssueTypeId(String issueTypeId) {
        this.issueTypeId = issueTypeId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPhoneLocation() {
        return phoneLocation;
    }

    public void setPhoneLocation(String phoneLocation) {
        this.phoneLocation = phoneLocation;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyKeys() {
        return replyKeys;
    }

    public void setReplyKeys(String replyKeys) {
        this.replyKeys = replyKeys;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns "" instead of null so callers can compare or concatenate without a null check; the
     * field itself may still hold null.
     */
    public String getwModel() {
        return wModel == null ? "" : wModel;
    }

    public void setwModel(String wModel) {
        this.wModel = wModel;
    }

    public String getWatchVersion() {
        return watchVersion;
    }

    public void setWatchVersion(String watchVersion) {
        this.watchVersion = watchVersion;
    }

    /**
     * Returns the stored list itself, not a copy, and gives null until setfKeyDowns has run.
     */
    public List<String> getfKeyDowns() {
        return fKeyDowns;
    }

    public void setfKeyDowns(List<String> fKeyDowns) {
        this.fKeyDowns = fKeyDowns;
    }

    /**
     * Same as getfKeyDowns: the stored reference, possibly null.
     */
    public List<String> getrKeyDwns() {
        return rKeyDwns;
    }

    public void setrKeyDwns(List<String> rKeyDwns) {
        this.rKeyDwns = rKeyDwns;
    }

    @Override
    public String toString() {
        // String fields are placed between double quotes as given, isRecruit prints bare, and the
        // two lists use List.toString, for example [a, b] with unquoted elements. It reads wModel
        // directly, so a null wModel prints as "wModel":"null" even though getwModel would return
        // "".
        return "{\"ClosedFeedbackReq\":{" +
                "\"content\":\"" + content + "\"," +
                "\"createTime\":\"" + createTime + "\"," +
                "\"fileKeys\":\"" + fileKeys + "\"," +
                "\"id\":\"" + id + "\"," +
                "\"isRecruit\":" + isRecruit + "," +
                "\"issueId\":\"" + issueId + "\"," +
                "\"issueType\":\"" + issueType + "\"," +
                "\"issueTypeId\":\"" + issueTypeId + "\"," +
                "\"mobileId\":\"" + mobileId + "\"," +
                "\"mobileNumber\":\"" + mobileNumber + "\"," +
                "\"phoneLocation\":\"" + phoneLocation + "\"," +
                "\"reply\":\"" + reply + "\"," +
                "\"replyKeys\":\"" + replyKeys + "\"," +
                "\"replyTime\":\"" + replyTime + "\"," +
                "\"version\":\"" + version + "\"," +
                "\"wModel\":\"" + wModel + "\"," +
                "\"watchVersion\":\"" + watchVersion + "\"," +
                "\"fKeyDowns\":" + fKeyDowns + "," +
                "\"rKeyDwns\":" + rKeyDwns + "}}";
    }
}
