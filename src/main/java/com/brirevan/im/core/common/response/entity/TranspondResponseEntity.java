package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * HTTP 转发结果（命令 21）
 */
@CommandValue(21)
public class TranspondResponseEntity extends ResponseEntity {
}
