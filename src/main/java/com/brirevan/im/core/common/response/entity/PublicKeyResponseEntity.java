/*
 * Carries the server's public key as bytes under tag 50 for command 23, and exposes only a getter.
 */
package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.anotation.TagValue;

/**
 * 服务端公钥（X.509 编码的 RSA 公钥）（命令 23）
 */
@CommandValue(23)
public class PublicKeyResponseEntity extends ResponseEntity {

    @TagValue(50)
    private byte[] publicKey;

    public byte[] getPublicKey() {
        return publicKey;
    }
}
