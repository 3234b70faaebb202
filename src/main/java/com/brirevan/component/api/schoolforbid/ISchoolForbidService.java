/*
 * Declares two school-time forbidding operations, both given a Context: checking whether the
 * forbidden range applies and opening its screen.
 */
package com.brirevan.component.api.schoolforbid;

import android.content.Context;

public interface ISchoolForbidService {

    /**
     * 是否在上课禁用范围
     * @param context
     */
    boolean isInSchoolForbidden(Context context);

    /**
     * 启动上课禁用页面
     * @param context
     */
    void startSchoolForbidden(Context context);

}
