/*
 * Lazily created singleton that builds each Manager subclass by reflection when it is first asked
 * for, caches it by class and attaches the application context. init and getManager synchronize on
 * the factory, so the map and the context are guarded by one lock.
 */
package com.brirevan.im.core.common.manager;

import android.content.Context;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance of each manager class, made on first use.
 */
public class ManagerFactory {

    private static final String TAG = LogTag.tag("ManagerFactory");

    private static volatile ManagerFactory instance;

    private final Map<Class<?>, Manager> managers = new HashMap<>();

    private Context context;

    private ManagerFactory() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built factory visible to threads
     * that skip the lock.
     */
    public static ManagerFactory getInstance() {
        if (instance == null) {
            synchronized (ManagerFactory.class) {
                if (instance == null) {
                    instance = new ManagerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the application context handed to the managers made from now on and to those already
     * made.
     */
    public synchronized void init(Context context) {
        // Only the application context is kept, so managers never hold an activity; a null
        // argument throws here.
        this.context = context.getApplicationContext();
        for (Manager manager : managers.values()) {
            manager.attach(this.context);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Manager> T getManager(Class<T> managerClass) {
        Manager manager = managers.get(managerClass);
        if (manager == null) {
            try {
                // The class needs an accessible no-argument constructor. A failure is logged and
                // rethrown unchecked, and nothing is cached, so the next call tries again.
                manager = managerClass.newInstance();
            } catch (Exception e) {
                LogUtil.e(TAG, "can not create manager " + managerClass.getName(), e);
                throw new IllegalStateException(e);
            }
            // If init has not run yet this attaches null; a later init re-attaches every cached
            // manager.
            manager.attach(context);
            managers.put(managerClass, manager);
        }
        return (T) manager;
    }
}
