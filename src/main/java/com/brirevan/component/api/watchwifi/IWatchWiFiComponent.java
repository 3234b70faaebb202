/*
 * Holds the WiFi component's fully qualified class name as a string constant.
 */
package com.brirevan.component.api.watchwifi;

/**
 * Description : 手表WiFi组件接口
 */
public interface IWatchWiFiComponent {
    String componentName = "com.brirevan.component.WatchWiFiComponent";
}
