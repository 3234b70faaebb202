/*
 * Encoded like any other entity, so a null payload is left out and the frame carries an empty
 * value; toString logs only the payload's length.
 */
package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * Carries one encrypted TLV frame (command 32): the payload is the whole inner frame, encrypted
 * with the session key.
 */
@CommandValue(32)
public class EncryptWapper extends Entity {

    @TagValue(53)
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return TLVObjectUtil.describe(this);
    }
}
