/*
 * Opens the class-mode screen that suits the device and reports, through SchoolForbiddenUtil,
 * whether the school-forbid state is in effect.
 */
package com.brirevan.component.serviceimpl.schoolforbid;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.schoolforbid.ISchoolForbidService;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.classmode.ClassModeActivity;
import com.brirevan.watch.view.classmode.WatchSetClassDisableTimeActivity;

/**
 * description：上学禁用组件的api接口
 * <p>
 *     1，启动上学禁用
 *     <p>
 *          startSchoolForbidden
 *     2, 上学禁用状态是否正在生效
 *     <p>
 *          isInSchoolForbidden
 */

public class SchoolForbidServiceImpl implements ISchoolForbidService {
    @Override
    public void startSchoolForbidden(Context context) {
        Intent intent;
        // Devices that support multiple class modes get ClassModeActivity; all others fall back to
        // WatchSetClassDisableTimeActivity.
        if (FunSupportUtil.isSupportMultiClassMode(context)) {
            intent = new Intent(context, ClassModeActivity.class);
        } else {
            intent = new Intent(context, WatchSetClassDisableTimeActivity.class);
        }
        // addFlags keeps any existing flags and adds NEW_TASK, which is needed when the context is
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isInSchoolForbidden(Context context) {
        return SchoolForbiddenUtil.isInSchoolForbidden(context);
    }
}
