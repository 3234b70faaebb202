/*
 * Maps one chat conversation account to the dialog_account table through ORMLite annotations. In
 * Java, identity is the pair of conversation id and IM account id, which equals and hashCode both
 * use. The database enforces uniqueness on that pair plus belongTo. toString renders every field
 * as JSON-like text.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @des 微聊会话账号
 */
@DatabaseTable(tableName = "dialog_account")
public class DialogAccount {

    /**
     * The three uniqueCombo fields form one composite unique constraint, so two rows may share a
     * dialogId as long as imAccountId or belongTo differs.
     */
    @DatabaseField(uniqueCombo = true)
    private Long dialogId;  // 会话id
    @DatabaseField
    private Integer dialogType; // 会话类型
    /**
     * Assigned by the database on create; equals and hashCode ignore it.
     */
    @DatabaseField(generatedId = true)
    private Integer id; // 自增主键
    @DatabaseField(uniqueCombo = true)
    private Long imAccountId;   // IM账号id
    @DatabaseField
    private String accountName; // 账号名称
    @DatabaseField
    private String accountHead; // 账号头像
    /**
     * The primitive int columns read 0 when never set, while the Integer columns stay null.
     */
    @DatabaseField
    private int accountType;    // 账号类型
    @DatabaseField
    private String accountId;   // 账号id
    @DatabaseField
    private Integer accountStatus;  // 账号状态
    @DatabaseField
    private Integer forbidStatus;   // 禁言状态
    @DatabaseField
    private String forbidInterval; // 禁言间隔
    /**
     * Part of the unique constraint but not of equals, so two accounts differing only here are
     * equal in Java yet stored as separate rows.
     */
    @DatabaseField(uniqueCombo = true)
    private String belongTo;
    @DatabaseField
    private Integer role; // 账号角色
    @DatabaseField
    private int textMaxByte; //  文字最大字节数
    @DatabaseField
    private int audioType; //  语音类型

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public Integer getDialogType() {
        return dialogType;
    }

    public void setDialogType(Integer dialogType) {
        this.dialogType = dialogType;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public Integer getForbidStatus() {
        return forbidStatus;
    }

    public void setForbidStatus(Integer forbidStatus) {
        this.forbidStatus = forbidStatus;
    }

    public String getForbidInterval() {
        return forbidInterval;
    }

    public void setForbidInterval(String forbidInterval) {
        this.forbidInterval = forbidInterval;
    }

    public String getAccountHead() {
        return accountHead;
    }

    public void setAccountHead(String accountHead) {
        this.accountHead = accountHead;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public int getTextMaxByte() {
        return textMaxByte;
    }

    public void setTextMaxByte(int textMaxByte) {
        this.textMaxByte = textMaxByte;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a DialogAccount.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DialogAccount that = (DialogAccount) o;

        // Both ids must be non-null on this object, because equals is called on its fields
        // directly; belongTo, id and the remaining fields are not compared.
        return this.dialogId.equals(that.dialogId) && this.imAccountId.equals(that.imAccountId);
    }

    @Override
    public int hashCode() {
        // Combines the same two ids as equals so that equal objects hash alike; for example,
        // dialogId 2 and imAccountId 5 give 31*2+5 = 67. Both ids must be set.
        int result = this.dialogId.hashCode();
        result = 31 * result + imAccountId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // String fields are quoted and appended unescaped, so a null string prints as "null"
        // inside quotes, while a null number prints as bare null.
        builder.append("{\"DialogAccount\":{");
        builder.append("\"id\":").append(id);
        builder.append(",\"dialogId\":").append(dialogId);
        builder.append(",\"dialogType\":").append(dialogType);
        builder.append(",\"imAccountId\":").append(imAccountId);
        builder.append(",\"accountName\":\"").append(accountName).append('\"');
        builder.append(",\"accountHead\":\"").append(accountHead).append('\"');
        builder.append(",\"accountType\":").append(accountType);
        builder.append(",\"accountId\":\"").append(accountId).append('\"');
        builder.append(",\"accountStatus\":").append(accountStatus);
        builder.append(",\"forbidStatus\":").append(forbidStatus);
        builder.append(",\"forbidInterval\":\"").append(forbidInterval).append('\"');
        builder.append(",\"belongTo\":\"").append(belongTo).append('\"');
        builder.append(",\"role\":").append(role);
        builder.append(",\"textMaxByte\":").append(textMaxByte);
        builder.append(",\"audioType\":").append(audioType);
        builder.append("}}");
        return builder.toString();
    }
}
