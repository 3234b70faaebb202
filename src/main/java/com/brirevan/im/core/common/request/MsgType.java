/*
 * Integer codes for message kinds; the values jump from 3 to 50.
 */
package com.brirevan.im.core.common.request;

public interface MsgType {

    /**
     * 文本消息
     */
    int TEXT = 1;

    /**
     * 语音描述消息
     */
    int VOICE_DESC = 2;

    /**
     * SDK内部会话设置消息
     */
    int SET = 3;


    /**
     * 语音切片消息
     */
    int VOICE_SLICE = 50;


}
