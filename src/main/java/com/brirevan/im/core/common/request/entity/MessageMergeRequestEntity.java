package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 合并消息请求（命令 29）
 */
@CommandValue(29)
public class MessageMergeRequestEntity extends RequestEntity {
}
