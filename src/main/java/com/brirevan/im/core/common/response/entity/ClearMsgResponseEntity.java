package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 清除消息结果（命令 31）
 */
@CommandValue(31)
public class ClearMsgResponseEntity extends ResponseEntity {
}
