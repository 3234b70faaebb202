/*
 * Maps a record's type code to its localized category heading, with a default string for anything
 * unmapped.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;

import com.brirevan.p_msgrecord.R;

/**
 * 消息分类: the heading of a record's type.
 */
public class MsgCategoryHandler {

    public static String getCategoryName(Context context, Integer type) {
        // A null type gets the default heading, the same as any unmapped code.
        if (type == null) {
            return context.getString(R.string.msg_category_default);
        }
        // For example, type 16 gives the tariff heading and type 5 falls to the default.
        switch (type) {
            case 2:
                return context.getString(R.string.msg_category_wifi);
            case 3:
                return context.getString(R.string.msg_category_watch_version);
            case 7:
                return context.getString(R.string.msg_category_contact);
            case 16:
                return context.getString(R.string.msg_category_tariff);
            case 22:
                return context.getString(R.string.msg_category_integral);
            default:
                return context.getString(R.string.msg_category_default);
        }
    }
}
