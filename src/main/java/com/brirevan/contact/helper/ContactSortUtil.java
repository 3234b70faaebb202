/*
 * Sorts a caller's contact list in place, choosing one of two comparators by whether any contact
 * carries a sort sn.
 */
package com.brirevan.contact.helper;

import com.brirevan.component.api.contact.bean.DbContact;

import java.util.Collections;
import java.util.List;

/**
 * 联系人排序
 *
 */
public class ContactSortUtil {
    /**
     * Held by reference, so sort reorders the caller's own list.
     */
    private List<DbContact> contacts;

    public ContactSortUtil(List<DbContact> contacts) {
        this.contacts = contacts;
    }

    public void sort() {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        // A single non-null sort sn anywhere switches the whole list to ContactComparator;
        // otherwise the type-based order applies.
        if (!hasSortSn()) {
            ContactTypeComparator contactTypeComparator = new ContactTypeComparator();
            Collections.sort(contacts, contactTypeComparator);
        } else {
            ContactComparator contactComparator = new ContactComparator();
            Collections.sort(contacts, contactComparator);
        }
    }

    private boolean hasSortSn() {
        if(contacts == null || contacts.isEmpty()){
            return false;
        }
        for (DbContact dbContact:
             contacts) {
            if(dbContact.getSortSn() != null){
                return true;
            }
        }

        return false;
    }
}
