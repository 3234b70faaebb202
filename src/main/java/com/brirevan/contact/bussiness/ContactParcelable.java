/*
 * Carries one contact's data across a Parcel boundary, such as an Intent extra, as a flat holder
 * of nullable fields with plain getters and setters. writeToParcel writes the fields one after
 * another, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * A Parcel stores no field names, so the two sequences must stay exactly aligned. Integer fields
 * go through writeValue/readValue and String fields through writeString/readString, so a null in
 * either kind survives the round trip. The holder does no validation: callers fill it with setters
 * before sending and read it with getters after receiving.
 */
package com.brirevan.contact.bussiness;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可在Intent中传递的联系人（DbContact的各个字段），见Contact2ParcelableUtil
 */
public class ContactParcelable implements Parcelable {

    /**
     * Mirrors the stored row id; ContactDao.updateContact matches a row by this id when it is set
     * and falls back to contactId otherwise.
     */
    private Integer id;
    private String watchId;
    private String mobileId;
    private String salutation;
    private String longNumber;
    private String shortNumber;
    private String shortNumberId;
    /**
     * Boxed Integer rather than int, so an unset value stays null. The same holds for every
     * Integer field here, and writeValue keeps that null across the parcel.
     */
    private Integer contactType;
    private String numberId;
    private Integer status;
    private Integer index;
    /**
     * Key that ContactDao uses to find, overwrite and delete a single contact; createOrUpdate
     * inserts when no stored row has this contactId.
     */
    private String contactId;
    /**
     * In ContactDao a non-null mobileWatchId marks a phone bound to the watch. mobileWatchType
     * then separates the admin, a guardian, and a pending or refused application.
     */
    private String mobileWatchId;
    private Integer mobileWatchType;
    private String friendServerId;
    private String friendWatchNumber;
    private String friendShortNumber;
    /**
     * In ContactDao a non-null friendWatchId marks a watch friend. Such a contact is left out of
     * the common-contact list, and when it has no row id it is updated by watchId plus
     * friendWatchId.
     */
    private String friendWatchId;
    private String friendName;
    private String friendOriginalName;
    private Integer remarkFriendName;
    private String friendBindNumber;
    private Integer longNumberIsHide;
    private Integer shortNumberIsHide;
    private String friendIcon;
    private String customIcon;
    /**
     * Held as a String, unlike the Integer flag fields, so it goes through writeString/readString
     * and not writeValue/readValue.
     */
    private String isFrequent;
    private Integer autoCall;
    private Integer role;
    private Integer sortSn;

    /**
     * Empty holder that callers fill with setters before writing it to a parcel; every field
     * starts as null.
     */
    public ContactParcelable() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected ContactParcelable(Parcel in) {
        // Each read must use the same kind as the matching write. Reading a String slot here
        // instead of a value would shift every later field.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        watchId = in.readString();
        mobileId = in.readString();
        salutation = in.readString();
        longNumber = in.readString();
        shortNumber = in.readString();
        shortNumberId = in.readString();
        contactType = (Integer) in.readValue(Integer.class.getClassLoader());
        numberId = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        index = (Integer) in.readValue(Integer.class.getClassLoader());
        contactId = in.readString();
        mobileWatchId = in.readString();
        mobileWatchType = (Integer) in.readValue(Integer.class.getClassLoader());
        friendServerId = in.readString();
        friendWatchNumber = in.readString();
        friendShortNumber = in.readString();
        friendWatchId = in.readString();
        friendName = in.readString();
        friendOriginalName = in.readString();
        remarkFriendName = (Integer) in.readValue(Integer.class.getClassLoader());
        friendBindNumber = in.readString();
        longNumberIsHide = (Integer) in.readValue(Integer.class.getClassLoader());
        shortNumberIsHide = (Integer) in.readValue(Integer.class.getClassLoader());
        friendIcon = in.readString();
        customIcon = in.readString();
        isFrequent = in.readString();
        autoCall = (Integer) in.readValue(Integer.class.getClassLoader());
        role = (Integer) in.readValue(Integer.class.getClassLoader());
        sortSn = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The order here is the wire format. A new field must go in at the same position here and in
     * the Parcel constructor, with matching write and read kinds (writeValue/readValue for
     * Integer, writeString/readString for String). flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(watchId);
        dest.writeString(mobileId);
        dest.writeString(salutation);
        dest.writeString(longNumber);
        dest.writeString(shortNumber);
        dest.writeString(shortNumberId);
        dest.writeValue(contactType);
        dest.writeString(numberId);
        dest.writeValue(status);
        dest.writeValue(index);
        dest.writeString(contactId);
        dest.writeString(mobileWatchId);
        dest.writeValue(mobileWatchType);
        dest.writeString(friendServerId);
        dest.writeString(friendWatchNumber);
        dest.writeString(friendShortNumber);
        dest.writeString(friendWatchId);
        dest.writeString(friendName);
        dest.writeString(friendOriginalName);
        dest.writeValue(remarkFriendName);
        dest.writeString(friendBindNumber);
        dest.writeValue(longNumberIsHide);
        dest.writeValue(shortNumberIsHide);
        dest.writeString(friendIcon);
        dest.writeString(customIcon);
        dest.writeString(isFrequent);
        dest.writeValue(autoCall);
        dest.writeValue(role);
        dest.writeValue(sortSn);
    }

    /**
     * No file descriptors are written, so the content mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly this way.
     */
    public static final Creator<ContactParcelable> CREATOR = new Creator<ContactParcelable>() {
        @Override
        public ContactParcelable createFromParcel(Parcel in) {
            return new ContactParcelable(in);
        }

        @Override
        public ContactParcelable[] newArray(int size) {
            return new ContactParcelable[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getLongNumber() {
        return longNumber;
    }

    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getShortNumberId() {
        return shortNumberId;
    }

    public void setShortNumberId(String shortNumberId) {
        this.shortNumberId = shortNumberId;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getMobileWatchId() {
        return mobileWatchId;
    }

    public void setMobileWatchId(String mobileWatchId) {
        this.mobileWatchId = mobileWatchId;
    }

    public Integer getMobileWatchType() {
        return mobileWatchType;
    }

    public void setMobileWatchType(Integer mobileWatchType) {
        this.mobileWatchType = mobileWatchType;
    }

    public String getFriendServerId() {
        return friendServerId;
    }

    public void setFriendServerId(String friendServerId) {
        this.friendServerId = friendServerId;
    }

    public String getFriendWatchNumber() {
        return friendWatchNumber;
    }

    public void setFriendWatchNumber(String friendWatchNumber) {
        this.friendWatchNumber = friendWatchNumber;
    }

    public String getFriendShortNumber() {
        return friendShortNumber;
    }

    public void setFriendShortNumber(String friendShortNumber) {
        this.friendShortNumber = friendShortNumber;
    }

    public String getFriendWatchId() {
        return friendWatchId;
    }

    public void setFriendWatchId(String friendWatchId) {
        this.friendWatchId = friendWatchId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendOriginalName() {
        return friendOriginalName;
    }

    public void setFriendOriginalName(String friendOriginalName) {
        this.friendOriginalName = friendOriginalName;
    }

    public Integer getRemarkFriendName() {
        return remarkFriendName;
    }

    public void setRemarkFriendName(Integer remarkFriendName) {
        this.remarkFriendName = remarkFriendName;
    }

    public String getFriendBindNumber() {
        return friendBindNumber;
    }

    public void setFriendBindNumber(String friendBindNumber) {
        this.friendBindNumber = friendBindNumber;
    }

    public Integer getLongNumberIsHide() {
        return longNumberIsHide;
    }

    public void setLongNumberIsHide(Integer longNumberIsHide) {
        this.longNumberIsHide = longNumberIsHide;
    }

    public Integer getShortNumberIsHide() {
        return shortNumberIsHide;
    }

    public void setShortNumberIsHide(Integer shortNumberIsHide) {
        this.shortNumberIsHide = shortNumberIsHide;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public void setFriendIcon(String friendIcon) {
        this.friendIcon = friendIcon;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getIsFrequent() {
        return isFrequent;
    }

    public void setIsFrequent(String isFrequent) {
        this.isFrequent = isFrequent;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getSortSn() {
        return sortSn;
    }

    public void setSortSn(Integer sortSn) {
        this.sortSn = sortSn;
    }
}
