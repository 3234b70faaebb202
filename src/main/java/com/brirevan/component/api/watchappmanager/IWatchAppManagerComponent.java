/*
 * Holds the component's fully qualified class name as a string constant.
 */
package com.brirevan.component.api.watchappmanager;

public interface IWatchAppManagerComponent {
    String componentName = "com.brirevan.component.WatchAppManagerComponent";
}
