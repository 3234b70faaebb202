package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 会话设置结果（命令 19）
 */
@CommandValue(19)
public class AllSetResponseEntity extends ResponseEntity {
}
