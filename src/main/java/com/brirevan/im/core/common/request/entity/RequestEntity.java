/*
 * Base of every outgoing request: it holds the RID under tag 1 and prints itself through
 * TLVObjectUtil.describe.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.request.Entity;
import com.brirevan.im.core.common.request.TLVObjectUtil;

/**
 * A request sent to the IM server. The RID (request id) comes back in the response, which is how
 * a response finds its request.
 */
public abstract class RequestEntity extends Entity {

    /**
     * ResponseEntity keeps its rid under the same tag 1, and no request subclass here uses 1 for
     * another field.
     */
    @TagValue(1)
    private int rid;

    public int getRID() {
        return rid;
    }

    public void setRID(int rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        return TLVObjectUtil.describe(this);
    }
}
