/*
 * Exposes, through componentName, the class name that Router.registerComponent loads by
 * reflection.
 */
package com.brirevan.component.api.wearremind;

/**
 * @desc 申请消息提醒组件接口
 */
public interface IWearRemindComponent {
    String componentName = "com.brirevan.component.WearRemindComponent";
}
