/*
 * Lifecycle hooks that every Component implements; Router.LIFE_CYCLE forwards each call to all
 * registered components.
 */
package com.brirevan.component.core;

public interface LifeCycle {

    /**
     * 准备开启流程
     */
    void processStart();

    /**
     * 结束流程
     */
    void processEnd();

    /**
     * 账号建立（登录成功）
     */
    void accountInit(Object object);

    /**
     * 账号销毁（登出成功）
     */
    void accountLogout(Object object);
}
