/*
 * Holds one photo's id, the dial id and three file paths (origin, modify, preview), and carries
 * them across an Android Parcel. The three path getters turn null into an empty string, while the
 * two id getters return the stored value as it is. The Parcel constructor must read the five
 * strings in the same order that writeToParcel writes them.
 */
package com.brirevan.photodial.manyphotodial.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ManyPhotoBean implements Parcelable {
    private String photoDialId;
    private String id;
    private String originPath;
    private String modifyPath;
    private String previewPath;

    public ManyPhotoBean(String id) {
        this.id = id;
    }

    /**
     * Reads the fields in the order photoDialId, id, originPath, modifyPath, previewPath. If this
     * order differs from writeToParcel, values land in the wrong fields.
     */
    protected ManyPhotoBean(Parcel in) {
        photoDialId = in.readString();
        id = in.readString();
        originPath = in.readString();
        modifyPath = in.readString();
        previewPath = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild beans and arrays of beans from a Parcel.
     */
    public static final Creator<ManyPhotoBean> CREATOR = new Creator<ManyPhotoBean>() {
        @Override
        public ManyPhotoBean createFromParcel(Parcel in) {
            return new ManyPhotoBean(in);
        }

        @Override
        public ManyPhotoBean[] newArray(int size) {
            return new ManyPhotoBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginPath() {
        // Null becomes "", so callers such as the zip code get a string rather than null.
        return originPath == null ? "" : originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }


    public String getPreviewPath() {
        return previewPath == null ? "" : previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getModifyPath() {
        return modifyPath == null ? "" : modifyPath;
    }

    public void setModifyPath(String modifyPath) {
        this.modifyPath = modifyPath;
    }

    public String getPhotoDialId() {
        return photoDialId;
    }

    public void setPhotoDialId(String photoDialId) {
        this.photoDialId = photoDialId;
    }

    public boolean hasPhotoDialId() {
        // Null and "" both count as no dial id.
        return photoDialId != null && photoDialId.length() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must follow the same field order as the Parcel constructor.
        dest.writeString(photoDialId);
        dest.writeString(id);
        dest.writeString(originPath);
        dest.writeString(modifyPath);
        dest.writeString(previewPath);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset path shows as null here, while the getters return "".
        return "ManyPhotoBean{" +
                "photoDialId='" + photoDialId + '\'' +
                ", id='" + id + '\'' +
                ", originPath='" + originPath + '\'' +
                ", modifyPath='" + modifyPath + '\'' +
                ", previewPath='" + previewPath + '\'' +
                '}';
    }
}
