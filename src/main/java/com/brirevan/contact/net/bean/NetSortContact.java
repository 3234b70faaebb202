/*
 * Holds one contact id with its position number; saveSort builds one per dialog row, numbering
 * from 1, and collects them in NetSortContactList.
 */
package com.brirevan.contact.net.bean;

/**
 * 排序后的一个联系人：联系人id和它的序号
 */
public class NetSortContact {

    private String id;
    private Integer sn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "NetSortContact{" +
                "id='" + id + '\'' +
                ", sn=" + sn +
                '}';
    }
}
