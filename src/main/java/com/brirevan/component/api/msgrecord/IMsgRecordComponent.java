/*
 * Declares a constant holding the message record component's fully qualified name.
 */
package com.brirevan.component.api.msgrecord;

/**
 * Description : 消息中心组件接口
 *
 */
public interface IMsgRecordComponent {

    String componentName = "com.brirevan.component.MsgRecordComponent";

}
