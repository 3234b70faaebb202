/*
 * Caches one BusinessService per concrete class name in a static WeakHashMap. On the first request
 * for a class, it builds the service by reflectively calling that class's Context constructor with
 * the application context. Lookups and inserts lock on the map; clear empties it, then asks the
 * runtime to collect garbage and run finalizers.
 */
package com.brirevan.common.service;

import android.content.Context;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.WeakHashMap;

public class ServiceFactory {

    private static WeakHashMap<String, BusinessService> businessServiceWeakHashMap = new WeakHashMap<String, BusinessService>();

    /**
     * Never returns null: if the constructor is missing or throws, the error is logged and the
     * finally block throws NullPointerException naming the class. The cast to T is unchecked, so a
     * wrong target type fails at the caller with ClassCastException.
     */
    public static synchronized <T> T getBusinessService(Context context,
                                                        Class<? extends BusinessService> businessService) {
        BusinessService service = null;
        synchronized (businessServiceWeakHashMap) {
            service = businessServiceWeakHashMap.get(businessService.getName());
        }
        if (service == null) {
            try {
                Constructor<? extends BusinessService> constructor = businessService
                        .getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                // Passing the application context keeps the cached service from holding the
                // caller's own context.
                service = constructor.newInstance(context.getApplicationContext());
                putBusinessService(service);
            } catch (InstantiationException e) {
                LogUtil.e(e);
            } catch (IllegalAccessException e) {
                LogUtil.e(e);
            } catch (InvocationTargetException e) {
                LogUtil.e(e);
            } catch (NoSuchMethodException e) {
                LogUtil.e(e);
            } finally {
                if (service == null) {
                    throw new NullPointerException(
                            "no get the business service:" + businessService.getSimpleName());
                }
            }
        }
        return (T) service;
    }

    protected static void putBusinessService(BusinessService businessService) {
        String key = businessService.getClass().getName();
        synchronized (businessServiceWeakHashMap) {
            // An existing entry is kept, so a second put for the same class name is ignored.
            if (!businessServiceWeakHashMap.containsKey(key)) {
                businessServiceWeakHashMap.put(key, businessService);
                LogUtil.i("put a business service:" + key);
            }
        }
    }

    public static void clear() {
        synchronized (businessServiceWeakHashMap) {
            businessServiceWeakHashMap.clear();
        }
        // Collection and finalization are only requested; the runtime need not run them at once.
        System.gc();
        Runtime.getRuntime().runFinalization();
    }

    @Override
    protected void finalize() throws Throwable {
        LogUtil.d("ServiceFactory finalize...");
    }
}
