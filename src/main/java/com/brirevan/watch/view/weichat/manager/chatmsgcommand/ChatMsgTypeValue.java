/*
 * Declares a runtime-visible annotation for type declarations that carries a chat message's type
 * values: its DialogMsg msg type, text msg type, send and receive view types, show type and new
 * type. Each value falls back to its default when omitted.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Value meanings of ChatMsg
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ChatMsgTypeValue
{
    /**
     * msg type of DialogMsg
     */
    int msgType() default -50;

    /**
     * text msg type of ChatMsg
     */
    int textMsgType() default -100;

    /**
     * view type when the msg is sent
     */
    int msgViewTypeForSend() default -1;

    /**
     * view type when the msg is received
     */
    int msgViewTypeForReceive() default -1;

    int textMsgShowType() default 0;

    /**
     * The new message type, default is -100
     */
    int msgNewType() default -100;
}
