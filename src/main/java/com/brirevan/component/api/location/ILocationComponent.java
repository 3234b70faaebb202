/*
 * Exposes the location component's class name as an interface constant.
 */
package com.brirevan.component.api.location;

public interface ILocationComponent {

    /**
     * 组件名
     */
    String componentName = "com.brirevan.component.LocationComponent";
}
