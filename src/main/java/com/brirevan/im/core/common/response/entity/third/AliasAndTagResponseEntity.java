package com.brirevan.im.core.common.response.entity.third;

import com.brirevan.im.core.common.anotation.CommandValue;
import com.brirevan.im.core.common.response.entity.ResponseEntity;

/**
 * 第三方推送平台：别名和标签设置结果（命令 101）
 */
@CommandValue(101)
public class AliasAndTagResponseEntity extends ResponseEntity {
}
