/*
 * Command-18 entity that carries a call: a url, a method number and raw header and body bytes,
 * together with the dialog, account and registration ids. The codec writes tags 10, 35, 37 and 54
 * to 57 in ascending order.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 会话设置请求，由服务端转给业务接口（命令 18）
 */
@CommandValue(18)
public class AllSetRequestEntity extends RequestEntity {

    @TagValue(37)
    private long dialogId;

    @TagValue(10)
    private long registId;

    @TagValue(35)
    private long imAccountId;

    @TagValue(54)
    private String url;

    /**
     * Always sent as 4 bytes, 0 when unset.
     */
    @TagValue(55)
    private int method;

    /**
     * header and body are sent as the bytes given; null leaves the tag out, while an empty array
     * sends the tag with length 0.
     */
    @TagValue(56)
    private byte[] header;

    @TagValue(57)
    private byte[] body;

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public byte[] getHeader() {
        return header;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
