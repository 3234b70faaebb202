/*
 * Has no setter or constructor, so message can only be set by reflection, such as a JSON reader,
 * and reads 0 when absent.
 */
package com.brirevan.component.api.msgrecord.bean;

/**
 * Server answer whether there are new message records; message 1 means yes.
 */
public class HasNewMsgRecord {
    private int message;

    public int getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HasNewMsgRecord{" +
                "message=" + message +
                '}';
    }
}
