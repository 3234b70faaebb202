/*
 * Base for the sync response handlers: subclasses share the IMInternal passed at construction and
 * implement handle, while recycle does nothing unless overridden, as SyncInformHandler does.
 */
package com.brirevan.im.core.common.response.handler;

import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;

public abstract class SyncHandler {

    protected IMInternal imInternal;

    protected SyncHandler(IMInternal imInternal) {
        this.imInternal = imInternal;
    }

    public abstract void handle(PushRequest request, PushResponse response);

    /**
     *  资源回收
     */
    protected void recycle(){

    }

}
