package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.anotation.CommandValue;

/**
 * 心跳，帧只有命令字没有内容（命令 7）
 */
@CommandValue(7)
public class HeartBeatRequestEntity extends RequestEntity {
}
