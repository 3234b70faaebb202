/*
 * Declares a constant holding the outdoor activity component's fully qualified name.
 */
package com.brirevan.component.api.outdooractivity;

/**
 * Description : 活动component
 *
 */
public interface IOutdoorActivityComponent {

    String componentName = "com.brirevan.component.OutdoorActivityComponent";
}
