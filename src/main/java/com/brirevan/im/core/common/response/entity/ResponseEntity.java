/*
 * Base of every incoming frame: it holds rid, code and desc under tags 1 to 3, which no subclass
 * here reuses, and prints itself through TLVObjectUtil.describe.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.TagValue;
import com.brirevan.im.core.common.request.Entity;
import com.brirevan.im.core.common.request.TLVObjectUtil;

/**
 * A frame received from the IM server. Answers carry the RID of their request (0 for frames the
 * server sends on its own), a result code (see PushResponse.Code) and a description.
 */
public abstract class ResponseEntity extends Entity {

    @TagValue(1)
    private int rid;

    /**
     * Several subclasses, such as ErrorResponseEntity and LoginResponseEntity, add no fields, so
     * this code and desc are all they carry.
     */
    @TagValue(2)
    private int code;

    @TagValue(3)
    private String desc;

    public int getRID() {
        return rid;
    }

    public void setRID(int rid) {
        this.rid = rid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return TLVObjectUtil.describe(this);
    }
}
