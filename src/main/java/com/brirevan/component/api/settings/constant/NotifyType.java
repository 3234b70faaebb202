/*
 * Enum of four notification modes, declared in the order All, Voice, Vibrate, None.
 */
package com.brirevan.component.api.settings.constant;

/**
 * 消息通知类型
 */

public enum NotifyType {
    All, Voice, Vibrate, None;
}
