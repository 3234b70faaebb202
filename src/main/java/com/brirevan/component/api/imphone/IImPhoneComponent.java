/*
 * Holds the fully qualified ImPhone component name as a constant.
 */
package com.brirevan.component.api.imphone;

public interface IImPhoneComponent {

    /**
     * ImPhone模块组件名(component name)
     */
    String componentName = "com.brirevan.component.ImPhoneComponent";
}
