package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 加密设置结果（命令 34）
 */
@CommandValue(34)
public class EncryptSetResponseEntity extends ResponseEntity {
}
