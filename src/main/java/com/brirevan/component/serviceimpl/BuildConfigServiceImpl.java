/*
 * Supplies the application Context for IBuildConfigService by returning the static context held by
 * XtcApplication.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.watch.XtcApplication;

public class BuildConfigServiceImpl implements IBuildConfigService {
    @Override
    public Context getApplicationContext() {
        return XtcApplication.getContext();
    }
}
