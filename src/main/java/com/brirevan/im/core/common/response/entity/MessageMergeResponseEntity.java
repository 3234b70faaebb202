package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 合并消息结果（命令 41）
 */
@CommandValue(41)
public class MessageMergeResponseEntity extends ResponseEntity {
}
