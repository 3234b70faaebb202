/*
 * Exposes ContactEditRelationAdapter under its own class name without changing any behaviour; the
 * constructor only passes its arguments on.
 */
package com.brirevan.contact.adapter;

import android.content.Context;
import android.os.Handler;

/**
 * 同意绑定申请时选择申请人身份的关系宫格，与ContactEditRelationAdapter相同
 */
public class ContactSelectRelationAdapter extends ContactEditRelationAdapter {

    public ContactSelectRelationAdapter(Context context, String[] relations, int[] images, Handler handler) {
        super(context, relations, images, handler);
    }
}
