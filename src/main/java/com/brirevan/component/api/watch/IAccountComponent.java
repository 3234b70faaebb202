/*
 * Holds only a constant naming a component class, which is the WatchComponent class rather than
 * one named for accounts.
 */
package com.brirevan.component.api.watch;

/**
 * 关于账号的组件服务请接这里
 * 组件服务：IAccountSettingService
 */
public interface IAccountComponent {
    String componentName = "com.brirevan.component.WatchComponent";
}
