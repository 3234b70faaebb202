/*
 * Stand-in for the sign-in SDK com.evmerel.secureunisignon, a sign-in service that is not rebuilt
 * here: only the members the app calls.
 */
package com.evmerel.secureunisignon.common.itf;

import com.evmerel.secureunisignon.common.response.ResponseResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a sign-in service reply on the main thread. The reply is an instance of the type argument
 * T, so callers can cast it to T.
 */
public abstract class UICallBack<T extends ResponseResult> {

    public abstract void callInMain(ResponseResult result);

    /**
     * A new reply of type T, or a plain ResponseResult when T cannot be read from this class.
     */
    public ResponseResult newResponse() {
        Class<?> type = responseType();
        try {
            return (ResponseResult) type.newInstance();
        } catch (Exception e) {
            return new ResponseResult();
        }
    }

    private Class<?> responseType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz.getSuperclass() != UICallBack.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz != null) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class && ResponseResult.class.isAssignableFrom((Class<?>) arg)) {
                    return (Class<?>) arg;
                }
            }
        }
        return ResponseResult.class;
    }
}
