/*
 * Declares only one constant, the fully qualified class name of the app settings component
 * implementation.
 */
package com.brirevan.component.api.settings;

/**
 * App settings component
 */
public interface IAppSettingComponent {
    String componentName = "com.brirevan.component.AppSettingComponent";
}
