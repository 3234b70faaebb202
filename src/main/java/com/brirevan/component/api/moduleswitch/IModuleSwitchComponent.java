/*
 * Exposes one constant naming the module-switch component class as a string.
 */
package com.brirevan.component.api.moduleswitch;

/**
 * 模块开关管理
 * controllerName : com.brirevan.component.ModuleSwitchComponent
 */
public interface IModuleSwitchComponent {
    String componentName = "com.brirevan.component.ModuleSwitchComponent";
}
