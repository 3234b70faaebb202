/*
 * ORMLite entity mapped to the video_interact table. Each row stores, for one interaction uuid and
 * watch model, the paths of its thumbnail and animation plus separate paths for the watch-frame
 * thumbnail and animation.
 */
package com.brirevan.component.api.videocall.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds rows through the implicit no-argument constructor, so any constructor with
 * parameters must come with an explicit no-argument one.
 */
@DatabaseTable(tableName = "video_interact")
public class DbVideoInteract {
    /**
     * The database assigns the id on insert; leave it null for new rows, and ORMLite writes the
     * generated value back into this field.
     */
    @DatabaseField(generatedId = true)
    private Integer id;                          //自增id

    /**
     * Fields without a columnName use the Java field name as the column name, so renaming a field
     * renames its column and no longer matches tables already on disk.
     */
    @DatabaseField
    private String watchInnerModel;               //手表型号

    /**
     * Nothing marks this column unique or indexed, so the same uuid can appear in several rows.
     */
    @DatabaseField
    private String interactUuid;                  //互动唯一id

    @DatabaseField
    private String iconPath;                      //互动的缩略图地址

    @DatabaseField
    private String interactPath;                  //非gif互动的互动地址

    @DatabaseField
    private String watchIconPath;                 //手表帧的缩略图地址

    @DatabaseField
    private String watchInteractPath;             //手表帧的动画


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchInnerModel() {
        return watchInnerModel;
    }

    public void setWatchInnerModel(String watchInnerModel) {
        this.watchInnerModel = watchInnerModel;
    }

    public String getInteractUuid() {
        return interactUuid;
    }

    public void setInteractUuid(String interactUuid) {
        this.interactUuid = interactUuid;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getInteractPath() {
        return interactPath;
    }

    public void setInteractPath(String interactPath) {
        this.interactPath = interactPath;
    }

    public String getWatchIconPath() {
        return watchIconPath;
    }

    public void setWatchIconPath(String watchIconPath) {
        this.watchIconPath = watchIconPath;
    }

    public String getWatchInteractPath() {
        return watchInteractPath;
    }

    public void setWatchInteractPath(String watchInteractPath) {
        this.watchInteractPath = watchInteractPath;
    }
}
