/*
 * Publishes the share service through the Router. The implementation is created in the constructor
 * and registered unchanged by configure. No dependencies are declared, and the other lifecycle
 * callbacks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ShareServiceImpl;

/**
 * 提供分享的服务
 */
public class ShareComponent extends Component {
    /**
     * Assigned once in the constructor.
     */
    private IShareService shareService;

    public ShareComponent() {
        this.shareService = new ShareServiceImpl();
    }

    @Override
    public void configure(Context context) {
        // Each configure call registers the same instance.
        Router.registerService(IShareService.class, shareService);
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
