/*
 * Holds the fully qualified H5 component name as a constant.
 */
package com.brirevan.component.api.h5;

public interface IH5Component {

    /**
     * H5 模块组件名(component name)
     */
    String componentName = "com.brirevan.component.H5Component";

}
