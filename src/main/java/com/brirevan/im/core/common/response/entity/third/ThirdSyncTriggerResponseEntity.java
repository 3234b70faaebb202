package com.brirevan.im.core.common.response.entity.third;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.response.entity.ResponseEntity;

/**
 * 第三方推送平台：同步触发结果（命令 111）
 */
@CommandValue(111)
public class ThirdSyncTriggerResponseEntity extends ResponseEntity {
}
