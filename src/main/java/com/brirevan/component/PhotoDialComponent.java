/*
 * Publishes the photo-dial service through the Router. The implementation is built in the
 * constructor, configure registers it under its interface type, and no dependencies are declared.
 * The other lifecycle callbacks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.photodial.IPhotoDialService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.PhotoDialOutServiceImpl;

/**
 * @Desc 照片盘组件
 */
public class PhotoDialComponent extends Component {

    /**
     * Assigned only in the constructor.
     */
    private IPhotoDialService photoDialService;

    public PhotoDialComponent() {
        this.photoDialService = new PhotoDialOutServiceImpl();
    }

    @Override
    public void configure(Context context) {
        // The same instance is registered on every configure call.
        Router.registerService(IPhotoDialService.class, photoDialService);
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
