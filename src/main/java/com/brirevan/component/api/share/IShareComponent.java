/*
 * Exposes componentName, an implicitly static final string holding a fully qualified class name.
 */
package com.brirevan.component.api.share;

public interface IShareComponent {

    String componentName = "com.brirevan.component.ShareComponent";

}
