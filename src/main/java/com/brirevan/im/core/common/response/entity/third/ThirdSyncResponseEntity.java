package com.brirevan.im.core.common.response.entity.third;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.response.entity.ResponseEntity;

/**
 * 第三方推送平台：同步下来的消息（命令 114）
 */
@CommandValue(114)
public class ThirdSyncResponseEntity extends ResponseEntity {
}
