/*
 * Orders DbContacts for display. Guardians come first, verifying contacts come last, and the rest
 * are sorted by ascending sortSn, with contacts that have no sortSn after those that have one. For
 * example, A (guardian), B (verifying, sn 1), C (sn 5) and D (no sn) sort as A, C, D, B.
 */
package com.brirevan.contact.helper;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.service.ContactService;

import java.util.Comparator;

// 比较联系人
public class ContactComparator implements Comparator {
    @Override
    public int compare(Object dbContact, Object t1) {
        // The raw Comparator casts blindly, so sorting a list that holds anything other than
        // DbContact throws ClassCastException.
        return compareContacts((DbContact) dbContact, (DbContact) t1);
    }

    // 监护人在第一位，正常用户排在其次，验证中的在最后，排过序的按照返回的序号排序
    public int compareContacts(DbContact contact1, DbContact contact2) {
        // A guardian needs both a non-null mobileWatchId and the GUARDIAN type. Two guardians
        // compare equal, so a stable sort keeps their incoming order and ignores sortSn.
        if (contact1.getMobileWatchId() != null && RelationType.GUARDIAN.equals(contact1.getMobileWatchType())
                && contact2.getMobileWatchId() != null && RelationType.GUARDIAN.equals(contact2.getMobileWatchType())) {
            return 0;

        } else if (contact1.getMobileWatchId() != null && RelationType.GUARDIAN.equals(contact1.getMobileWatchType())) {
            return -1;

        } else if (contact2.getMobileWatchId() != null && RelationType.GUARDIAN.equals(contact2.getMobileWatchType())) {
            return 1;

        } else if (contact1.getContactType() != null && ContactService.ContactType.VERIFYING.equals(contact1.getContactType())
                && contact2.getContactType() != null && ContactService.ContactType.VERIFYING.equals(contact2.getContactType())) {
            return 0;

        } else if (contact1.getContactType() != null && ContactService.ContactType.VERIFYING.equals(contact1.getContactType())) {
            return 1;

        } else if (contact2.getContactType() != null && ContactService.ContactType.VERIFYING.equals(contact2.getContactType())) {
            return -1;

        } else if (contact1.getSortSn() == null && contact2.getSortSn() == null) {
            return 0;

        } else if (contact1.getSortSn() == null) {
            return 1;

        } else if (contact2.getSortSn() == null) {
            return -1;

        } else {
            // This applies only when neither contact is a guardian or verifying and both have a
            // sortSn, and it orders them ascending by its natural order.
            return contact1.getSortSn().compareTo(contact2.getSortSn());
        }
    }
}
