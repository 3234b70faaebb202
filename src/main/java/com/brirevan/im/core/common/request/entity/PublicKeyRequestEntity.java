package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 获取服务端公钥（握手第一步）（命令 22）
 */
@CommandValue(22)
public class PublicKeyRequestEntity extends RequestEntity {
}
