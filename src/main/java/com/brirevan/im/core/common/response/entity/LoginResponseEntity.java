package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 登录结果（命令 4）
 */
@CommandValue(4)
public class LoginResponseEntity extends ResponseEntity {
}
