package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 错误响应：请求失败时带请求的 RID 和错误码（命令 1000）
 */
@CommandValue(1000)
public class ErrorResponseEntity extends ResponseEntity {
}
