/*
 * Publishes the wear reminder service. The WearRemindServiceImpl created along with the component
 * is registered with Router under IWearRemindService.class in configure, which ignores its context
 * argument. The remaining lifecycle hooks are empty and hold no state to clear.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.wearremind.IWearRemindService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.WearRemindServiceImpl;

/**
 * 穿戴提醒组件
 */
public class WearRemindComponent extends Component {

    /** 穿戴提醒接口 */
    private IWearRemindService wearRemindService = new WearRemindServiceImpl();

    @Override
    public void execute() {

    }

    @Override
    public void configure(Context context) {
        Router.registerService(IWearRemindService.class, wearRemindService);
    }

    @Override
    public void clearAll() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void accountInit(Object object) {

    }

    @Override
    public void accountLogout(Object object) {

    }

}
