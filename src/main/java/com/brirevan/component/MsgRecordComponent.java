/*
 * Provides the message-record service through the Router and forwards clearAll to it. The service
 * needs a Context, so it is built lazily in the first configure call. Dependencies on the location
 * and account components are added after whatever the base class declares.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.location.ILocationComponent;
import com.brirevan.component.api.msgrecord.IMsgRecordService;
import com.brirevan.component.api.watch.IAccountComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.MsgRecordServiceImpl;

/**
 * 信息记录组件
 */
public class MsgRecordComponent extends Component {
    private IMsgRecordService msgRecordService;

    @Override
    public void configure(Context context) {
        // Only the first call creates the service; later calls reuse it, along with the Context it
        // was first given.
        if (msgRecordService == null) {
            msgRecordService = new MsgRecordServiceImpl(context);
        }
        Router.registerService(IMsgRecordService.class, msgRecordService);
    }

    @Override
    public void dependency() {
        // Calls the superclass first so any dependencies it declares are kept, then adds two more.
        super.dependency();
        dependsOn(ILocationComponent.class);
        dependsOn(IAccountComponent.class);
    }

    @Override
    public void accountInit(Object data) {

    }

    @Override
    public void accountLogout(Object data) {

    }

    @Override
    public void clearAll() {
        // Before configure has run the field is still null, so clearAll then does nothing.
        if (msgRecordService != null) {
            msgRecordService.clearAll();
        }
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
