/*
 * ORMLite-mapped row of the photodial table describing one photo dial entry: photo id, name,
 * source, watch and mobile ids, salutation, status, thumbnail and zip paths, and creation time.
 * Annotated fields are persisted, while isSelect has no annotation and lives only in memory. The
 * getters for photoId, name and source turn null into an empty string, and the other getters
 * return fields as stored.
 */
package com.brirevan.component.api.photodial.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Changing this table name points ORMLite at a different table from the one existing rows are
 * stored in.
 */
@DatabaseTable(tableName = "photodial")
public class DbPhotoDial {
    /**
     * The Integer type lets the id stay null before insert; ORMLite fills it with the generated
     * key when the row is created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    //相片ID
    @DatabaseField(unique = true)
    private String photoId;
    @DatabaseField
    private String name;
    //相片来源
    @DatabaseField
    private String source;
    //手表ID
    @DatabaseField
    private String watchId;
    //用户mobileId
    @DatabaseField
    private String mobileId;
    //称谓
    @DatabaseField
    private String salution;
    //状态
    @DatabaseField
    private int status;
    //缩略图地址
    @DatabaseField
    private String thumbPicPath;
    //相片地址
    @DatabaseField
    private String zipFilePath;

    //创建时间
    @DatabaseField
    private long createTime;

    /**
     * Has no DatabaseField, so selection state is never stored and is false on every freshly
     * loaded row.
     */
    private boolean isSelect;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * photoId carries a unique constraint, so the database rejects a second row with the same
     * photoId; a null value reads back here as an empty string.
     */
    public String getPhotoId() {
        return photoId == null ? "" : photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Unlike the three getters above, this one and the getters below it can return null.
     */
    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getSalution() {
        return salution;
    }

    public void setSalution(String salution) {
        this.salution = salution;
    }

    public String getThumbPicPath() {
        return thumbPicPath;
    }

    public void setThumbPicPath(String thumbPicPath) {
        this.thumbPicPath = thumbPicPath;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Prints raw fields, so a null photoId, name or source shows as null instead of the empty
     * string its getter returns.
     */
    @Override
    public String toString() {
        return "DbPhotoDial{" +
                "id=" + id +
                ", photoId='" + photoId + '\'' +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", salution='" + salution + '\'' +
                ", status=" + status +
                ", thumbPicPath='" + thumbPicPath + '\'' +
                ", zipFilePath='" + zipFilePath + '\'' +
                ", createTime=" + createTime +
                ", isSelect=" + isSelect +
                '}';
    }
}
