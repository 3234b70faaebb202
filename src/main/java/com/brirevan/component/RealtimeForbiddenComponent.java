/*
 * Publishes the realtime-forbidden service through the Router. The implementation is created in
 * the constructor, and configure registers that same instance under its interface type. No
 * dependencies are declared, and the remaining lifecycle callbacks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.realtimeforbidden.IRealtimeForbiddenService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.RealtimeForbiddenServiceImpl;

public class RealtimeForbiddenComponent extends Component {
    /**
     * Assigned only in the constructor, so it is never null once the component exists.
     */
    private IRealtimeForbiddenService realtimeForbiddenService;

    public RealtimeForbiddenComponent() {
        realtimeForbiddenService = new RealtimeForbiddenServiceImpl();
    }

    @Override
    public void configure(Context context) {
        // This registration is all that configure does.
        Router.registerService(IRealtimeForbiddenService.class, realtimeForbiddenService);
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
