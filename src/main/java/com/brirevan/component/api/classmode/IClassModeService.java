/*
 * Declares starting class mode and checking whether it runs for one watchId.
 */
package com.brirevan.component.api.classmode;

import android.content.Context;

/**
 * description : 上课模式service
 */
public interface IClassModeService {

    void startClassMode(Context context);

    boolean checkIsRun(Context context, String watchId);
}
