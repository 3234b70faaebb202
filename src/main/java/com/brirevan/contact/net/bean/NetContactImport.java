/*
 * Request body for a batch import that pairs the target watch ID with the contacts to add.
 * ContactHttpService.batchImportContact sends it as one body.
 */
package com.brirevan.contact.net.bean;

import java.util.List;

/**
 * 导入联系人
 */
public class NetContactImport {

    private String watchId;

    private List<NetContact> contacts;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<NetContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<NetContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, which calls each element's toString; a null
        // list prints as null.
        return "NetContactImport{" +
                "watchId='" + watchId + '\'' +
                ", contacts=" + contacts +
                '}';
    }
}
