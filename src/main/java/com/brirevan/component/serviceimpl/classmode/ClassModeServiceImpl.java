/*
 * Decides whether class mode is running for a watch by loading all its class-mode entries from the
 * watch-side service and letting ClassModeUtil.checkIsRun judge them; it also opens the
 * school-forbidden screen through ActivityStarter.
 */
package com.brirevan.component.serviceimpl.classmode;

import android.content.Context;

import com.brirevan.component.api.classmode.IClassModeService;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 上学模式接口实现
 */

public class ClassModeServiceImpl implements IClassModeService {

    @Override
    public boolean checkIsRun(Context context, String watchId) {
        // The fully qualified name is required because the backing service has the same simple
        // name, ClassModeServiceImpl, as this class.
        return ClassModeUtil.checkIsRun(com.brirevan.watch.service.baby.impl.ClassModeServiceImpl.getClassModeService(context).getAllClassModeByWatch(watchId));
    }

    @Override
    public void startClassMode(Context context) {
        ActivityStarter.startSchoolForbidden(context);
    }

}
