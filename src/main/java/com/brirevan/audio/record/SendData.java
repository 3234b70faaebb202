/*
 * One encoded packet, flagged as a session's first or last.
 */
package com.brirevan.audio.record;

public class SendData {
    public byte[] data;
    public boolean isFirst;
    public boolean isLast;
}
