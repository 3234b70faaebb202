/*
 * Shared contact constants: a cap of 1000 contacts and two key prefixes used for contact head
 * images.
 */
package com.brirevan.contact.interfaces;

public class Constants
{
    /**
     * 最大联系人数量
     */
    public static final int MAX_CONTACT_COUNT = 1000;

    public interface ContactHead
    {
        String HEAD_KEY = "contactHeadKey_";
        String FRIEND_HEAD_ORGIN_KEY = "friend_head_origin_key_";
    }
}
