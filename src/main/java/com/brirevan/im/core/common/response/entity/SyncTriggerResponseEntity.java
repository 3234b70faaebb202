package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 同步触发结果（命令 26）
 */
@CommandValue(26)
public class SyncTriggerResponseEntity extends ResponseEntity {
}
