/*
 * Holds only the fully qualified class name of the contact component.
 */
package com.brirevan.component.api.contact;

/**
 * description : 联系人
 */
public interface IContactComponent {

    String componentName = "com.brirevan.component.ContactComponent";

}
