/*
 * Chooses how many contacts the watch can hold: FunSupportUtil.is4GWatch picks between
 * MAX_CONTACT_COUNT and MIN_CONTACT_COUNT, and no other state is read.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;

import com.brirevan.common.funsupport.FunSupportUtil;

/**
 * 手表可保存的联系人个数
 */
public class ContactSizeUtil {

    /**
     * A 4G watch of the current account holds MAX_CONTACT_COUNT contacts, any other watch
     * MIN_CONTACT_COUNT.
     */
    public int getMaxContactCount(Context context) {
        if (FunSupportUtil.is4GWatch(context)) {
            return ContactConstants.MAX_CONTACT_COUNT;
        }
        return ContactConstants.MIN_CONTACT_COUNT;
    }
}
