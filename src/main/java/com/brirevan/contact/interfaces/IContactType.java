/*
 * Category codes for a contact, held as boxed Integers; no constant takes 4, so the values are 0
 * to 3, 5 and 6.
 */
package com.brirevan.contact.interfaces;

/**
 * @description <联系人类型>
 */
public interface IContactType
{
    /**
     * 个人
     */
    Integer TYPE_PERSONAL = 0;

    /**
     * 家人
     */
    Integer TYPE_FAMILY = 1;

    /**
     * 朋友
     */
    Integer TYPE_FRIEND = 2;

    /**
     * 商务
     */
    Integer TYPE_BUSINESS = 3;

    /**
     * 其他
     */
    Integer TYPE_OTHER = 5;

    Integer TYPE_UNKNOWN = 6;
}
