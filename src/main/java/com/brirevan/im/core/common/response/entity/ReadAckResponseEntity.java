package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 已读回执结果（命令 17）
 */
@CommandValue(17)
public class ReadAckResponseEntity extends ResponseEntity {
}
