/*
 * Converts contacts between the database bean DbContact and the ContactParcelable form used for
 * passing them around, copying fields one by one through getters and setters. The two methods copy
 * the same thirty fields in the same order, so a round trip keeps every one of them.
 */
package com.brirevan.contact.bussiness;

import com.brirevan.component.api.contact.bean.DbContact;

/**
 * function: convert between parcelable contact and original DbContact.
 */

public class Contact2ParcelableUtil {

    /**
     * Builds a new DbContact from the parcelable. A null argument throws NullPointerException on
     * the first getter call. Any field added to both beans must be copied here and in
     * toContactParcelable, or it is silently dropped on conversion.
     */
    public static DbContact toDbContact(ContactParcelable parcelable) {
        DbContact contact = new DbContact();
        contact.setId(parcelable.getId());
        contact.setWatchId(parcelable.getWatchId());
        contact.setMobileId(parcelable.getMobileId());
        contact.setSalutation(parcelable.getSalutation());
        contact.setLongNumber(parcelable.getLongNumber());
        contact.setShortNumber(parcelable.getShortNumber());
        contact.setShortNumberId(parcelable.getShortNumberId());
        contact.setContactType(parcelable.getContactType());
        contact.setNumberId(parcelable.getNumberId());
        contact.setStatus(parcelable.getStatus());
        contact.setIndex(parcelable.getIndex());
        contact.setContactId(parcelable.getContactId());
        // The mobile-watch id and type are copied along with the friend fields, so a friend
        // contact keeps its binding details after conversion.
        contact.setMobileWatchId(parcelable.getMobileWatchId());
        contact.setMobileWatchType(parcelable.getMobileWatchType());
        contact.setFriendServerId(parcelable.getFriendServerId());
        contact.setFriendWatchNumber(parcelable.getFriendWatchNumber());
        contact.setFriendShortNumber(parcelable.getFriendShortNumber());
        contact.setFriendWatchId(parcelable.getFriendWatchId());
        contact.setFriendName(parcelable.getFriendName());
        contact.setFriendOriginalName(parcelable.getFriendOriginalName());
        contact.setRemarkFriendName(parcelable.getRemarkFriendName());
        contact.setFriendBindNumber(parcelable.getFriendBindNumber());
        contact.setLongNumberIsHide(parcelable.getLongNumberIsHide());
        contact.setShortNumberIsHide(parcelable.getShortNumberIsHide());
        contact.setFriendIcon(parcelable.getFriendIcon());
        contact.setCustomIcon(parcelable.getCustomIcon());
        contact.setIsFrequent(parcelable.getIsFrequent());
        contact.setAutoCall(parcelable.getAutoCall());
        contact.setRole(parcelable.getRole());
        contact.setSortSn(parcelable.getSortSn());

        return contact;
    }

    /**
     * Mirror of toDbContact: it builds a new ContactParcelable from the database bean, and a null
     * contact throws NullPointerException. Keep the field list in step with toDbContact so nothing
     * is lost going either way.
     */
    public static ContactParcelable toContactParcelable(DbContact contact) {
        ContactParcelable parcelable = new ContactParcelable();
        parcelable.setId(contact.getId());
        parcelable.setWatchId(contact.getWatchId());
        parcelable.setMobileId(contact.getMobileId());
        parcelable.setSalutation(contact.getSalutation());
        parcelable.setLongNumber(contact.getLongNumber());
        parcelable.setShortNumber(contact.getShortNumber());
        parcelable.setShortNumberId(contact.getShortNumberId());
        parcelable.setContactType(contact.getContactType());
        parcelable.setNumberId(contact.getNumberId());
        parcelable.setStatus(contact.getStatus());
        parcelable.setIndex(contact.getIndex());
        parcelable.setContactId(contact.getContactId());
        parcelable.setMobileWatchId(contact.getMobileWatchId());
        parcelable.setMobileWatchType(contact.getMobileWatchType());
        parcelable.setFriendServerId(contact.getFriendServerId());
        parcelable.setFriendWatchNumber(contact.getFriendWatchNumber());
        parcelable.setFriendShortNumber(contact.getFriendShortNumber());
        parcelable.setFriendWatchId(contact.getFriendWatchId());
        parcelable.setFriendName(contact.getFriendName());
        parcelable.setFriendOriginalName(contact.getFriendOriginalName());
        parcelable.setRemarkFriendName(contact.getRemarkFriendName());
        parcelable.setFriendBindNumber(contact.getFriendBindNumber());
        parcelable.setLongNumberIsHide(contact.getLongNumberIsHide());
        parcelable.setShortNumberIsHide(contact.getShortNumberIsHide());
        parcelable.setFriendIcon(contact.getFriendIcon());
        parcelable.setCustomIcon(contact.getCustomIcon());
        parcelable.setIsFrequent(contact.getIsFrequent());
        parcelable.setAutoCall(contact.getAutoCall());
        parcelable.setRole(contact.getRole());
        parcelable.setSortSn(contact.getSortSn());

        return parcelable;
    }

}
