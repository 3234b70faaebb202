/*
 * Checked exception that Router.getService throws when no object is registered for the requested
 * service class.
 */
package com.brirevan.component.core;

public class ComponentNotFoundException extends Exception {
    public ComponentNotFoundException() {
    }

    public ComponentNotFoundException(String msg) {
        super(msg);
    }
}
