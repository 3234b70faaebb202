/*
 * Maps a contact relation string to an integer role: fixed codes for the CUSTOM and XUT types, and
 * otherwise the relation's 1-based position in the contact_service_relations string array.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.R;

/**
 * description：根据联系人关系获取相应的联系人角色
 */
public class RoleUtil {

    public static int getRole(Context context, String relation, RlType type) {
        String[] serviceRelationShip = context.getResources().getStringArray(
                R.array.contact_service_relations);
        int
                role =
                IRoleType.ILLEGAL_ROLE;

        // A null type falls through to the else branch and is treated like NORMAL.
        if (type == RlType.CUSTOM) {
            role = IRoleType.CUSTOM;
        } else if (type == RlType.XUT) {
            role = IRoleType.XUT;
        } else {
            if (!TextUtils.isEmpty(relation)) {
                // For example, a relation equal to the third array entry yields 3. A non-empty
                // relation not found in the array falls back to CUSTOM (0), and an empty or null
                // one stays ILLEGAL_ROLE (-1).
                for (int i = 0; i < serviceRelationShip.length; i++) {
                    if (relation.equals(serviceRelationShip[i])) {
                        role = i + 1;        // 角色从 1 开始
                        return role;
                    }
                }
                role = IRoleType.CUSTOM;
            }
        }

        return role;
    }

    public enum RlType {
        NORMAL, CUSTOM, XUT
    }

    /**
     * 联系人角色<br/>
     * <br/>
     * 声明以下规范：<br/>
     * 数值不可随意变更、数值不可重复、可以有负数<br/>
     */
    public interface IRoleType {

        int ILLEGAL_ROLE = -1; //非法角色
        int CUSTOM = 0; //自定义
        int XUT = 10;
    }
}
