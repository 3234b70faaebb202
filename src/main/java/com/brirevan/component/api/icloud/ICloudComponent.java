/*
 * Holds the fully qualified Cloud component name as a constant.
 */
package com.brirevan.component.api.icloud;

public interface ICloudComponent {

    /**
     * Cloud模块组件名(component name)
     */
    String componentName = "com.brirevan.component.CloudComponent";

}
