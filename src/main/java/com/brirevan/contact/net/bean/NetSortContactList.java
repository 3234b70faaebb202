/*
 * Sort request body: the watch id plus one id and position pair per contact, filled by saveSort
 * and sent through sortContactAsync.
 */
package com.brirevan.contact.net.bean;

import java.util.List;

/**
 * 联系人排序请求：手表id和各联系人的序号
 */
public class NetSortContactList {

    private String watchId;
    /**
     * Always sent in full, with one entry for each row of the sort dialog, including rows that
     * were not moved.
     */
    private List<NetSortContact> sortContacts;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<NetSortContact> getSortContacts() {
        return sortContacts;
    }

    public void setSortContacts(List<NetSortContact> sortContacts) {
        this.sortContacts = sortContacts;
    }

    @Override
    public String toString() {
        return "NetSortContactList{" +
                "watchId='" + watchId + '\'' +
                ", sortContacts=" + sortContacts +
                '}';
    }
}
