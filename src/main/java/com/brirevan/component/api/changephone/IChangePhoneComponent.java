/*
 * Holds only the fully qualified class name of the phone-change component.
 */
package com.brirevan.component.api.changephone;

/**
 * description : 手机换号
 */
public interface IChangePhoneComponent {

    String componentName = "com.brirevan.component.ChangePhoneComponent";

}
