package com.brirevan.watch.eventbus.account;

/**
 * 账号初始化事件
 */
public class InitEvent {
}
