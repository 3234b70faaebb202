/*
 * Declares only one constant, the fully qualified class name of the real-time forbidden component
 * implementation.
 */
package com.brirevan.component.api.realtimeforbidden;

/**
 * 实时禁用的api
 */
public interface IRealtimeForbiddenComponent {
    String componentName = "com.brirevan.component.RealtimeForbiddenComponent";
}
