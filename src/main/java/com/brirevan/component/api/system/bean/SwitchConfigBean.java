/*
 * Holds one switch's configuration (ids, titles, numeric type, order and flag fields, a tip and a
 * list of extra strings) and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must visit the fields in the same order, and CREATOR is
 * how the platform rebuilds instances through that constructor. Every numeric field is a boxed
 * Integer, so an unset value stays null through a parcel round trip.
 */
package com.brirevan.component.api.system.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SwitchConfigBean implements Parcelable {

    private Integer id;

    private String title;

    private String subTitle;

    private Integer type;

    private Integer order;

    private Integer old;

    private Integer extraLimit;

    private Integer display;

    private String tips;

    /**
     * May be null; it is parceled as a string list, so a null list comes back as null rather than
     * as an empty list.
     */
    private List<String> extra;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getOld() {
        return old;
    }

    public void setOld(Integer old) {
        this.old = old;
    }

    public Integer getExtraLimit() {
        return extraLimit;
    }

    public void setExtraLimit(Integer extraLimit) {
        this.extraLimit = extraLimit;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<String> getExtra() {
        return extra;
    }

    public void setExtra(List<String> extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Each field is printed as-is, so unset fields show as the text null; string fields are
        // quoted, while numbers and the list are not.
        return "SwitchConfigBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", type=" + type +
                ", order=" + order +
                ", old=" + old +
                ", extraLimit=" + extraLimit +
                ", display=" + display +
                ", tips='" + tips + '\'' +
                ", extra=" + extra +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells the platform this parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: the Parcel constructor reads the same ten
        // values in the same sequence, so adding, removing or reordering a field must be done in
        // both places or every later field is read as the wrong value. writeValue is used for the
        // Integers because it tags the value and can record null, which writeInt cannot.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeValue(this.type);
        dest.writeValue(this.order);
        dest.writeValue(this.old);
        dest.writeValue(this.extraLimit);
        dest.writeValue(this.display);
        dest.writeString(this.tips);
        // A null list is written as a marker that createStringArrayList turns back into null.
        dest.writeStringList(this.extra);
    }

    /**
     * Leaves every field null until setters fill it in.
     */
    public SwitchConfigBean() {
    }

    /**
     * Reads in exactly the writeToParcel order; outside the package and subclasses, instances are
     * rebuilt through CREATOR instead.
     */
    protected SwitchConfigBean(Parcel in) {
        // The Integer class loader lets readValue resolve the tagged value; the cast works both
        // for an Integer and for a null written by writeValue.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.subTitle = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.old = (Integer) in.readValue(Integer.class.getClassLoader());
        this.extraLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.display = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tips = in.readString();
        // Returns a new ArrayList, or null when a null list was written.
        this.extra = in.createStringArrayList();
    }

    /**
     * Required by Parcelable: the platform looks up this static field by name to unparcel
     * instances and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<SwitchConfigBean> CREATOR = new Parcelable.Creator<SwitchConfigBean>() {
        @Override
        public SwitchConfigBean createFromParcel(Parcel source) {
            return new SwitchConfigBean(source);
        }

        @Override
        public SwitchConfigBean[] newArray(int size) {
            // Slots start out null; the caller fills them.
            return new SwitchConfigBean[size];
        }
    };
}
