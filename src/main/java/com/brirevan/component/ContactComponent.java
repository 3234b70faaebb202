/*
 * Exposes the contact service through the Router and declares dependencies on both the cloud
 * component and the IM phone component. The service object is created in the constructor. The
 * field is package-private, so classes in this package can read or replace it before configure
 * registers it.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.icloud.ICloudComponent;
import com.brirevan.component.api.imphone.IImPhoneComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ContactExposeServiceImpl;

/**
 * 联系人组件，通讯录
 */
public class ContactComponent extends Component {
    IContactService contactService;

    public ContactComponent() {
        contactService = new ContactExposeServiceImpl();
    }

    @Override
    public void dependency() {
        // Both components are listed as dependencies; removing either line drops it from what this
        // component declares.
        dependsOn(ICloudComponent.class);
        dependsOn(IImPhoneComponent.class);
    }

    @Override
    public void configure(Context context) {
        // Whatever object the field holds when configure runs is the one that gets registered.
        Router.registerService(IContactService.class, contactService);
    }

    @Override
    public void accountInit(Object data) {

    }

    @Override
    public void accountLogout(Object data) {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void execute() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }
}
