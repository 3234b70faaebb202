/*
 * Int codes for the state of a bind request, from agreed to refused.
 */
package com.brirevan.watch.view.weichat.constant;

public interface BindType {
    /**
     * 已经同意
     */
    int BIND_AGREE = 1;
    /**
     * 等待确认
     */
    int BIND_WAIT = 2;
    /**
     * 验证消息过期
     */
    int BIND_EXPIRED = 3;
    /**
     * 拒绝同意
     */
    int REFUSE = 4;
}
