/*
 * Command-33 entity. encryptKey has only a setter and is sent as raw bytes, left out of the frame
 * when null, while encryptType is always sent, 0 when unset.
 */
package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 设置通道加密方式，encryptKey 为用服务端公钥加密过的会话密钥（命令 33）
 */
@CommandValue(33)
public class EncryptSetRequestEntity extends RequestEntity {

    @TagValue(51)
    private int encryptType;

    @TagValue(52)
    private byte[] encryptKey;

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setEncryptKey(byte[] encryptKey) {
        this.encryptKey = encryptKey;
    }
}
