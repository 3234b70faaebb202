/*
 * Base for services; keeps the Context given at construction for subclasses.
 */
package com.brirevan.common.service;

import android.content.Context;

public abstract class BusinessService {
    protected Context context;

    public BusinessService(Context context) {
        this.context = context;
    }
}
