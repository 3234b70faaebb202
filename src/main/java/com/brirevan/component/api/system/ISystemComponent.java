/*
 * Exposes componentName, an implicitly static final string holding a fully qualified class name.
 */
package com.brirevan.component.api.system;

public interface ISystemComponent {

    String componentName = "com.brirevan.component.SystemComponent";

}
