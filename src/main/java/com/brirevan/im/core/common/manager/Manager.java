/*
 * A manager gets its context only through attach, which ManagerFactory calls; context stays null
 * until then, and also if the factory was never initialised.
 */
package com.brirevan.im.core.common.manager;

import android.content.Context;

/**
 * Base of the IM core's managers. ManagerFactory makes one instance of each manager class and
 * hands it the application context.
 */
public abstract class Manager {

    protected Context context;

    void attach(Context context) {
        this.context = context;
    }
}
