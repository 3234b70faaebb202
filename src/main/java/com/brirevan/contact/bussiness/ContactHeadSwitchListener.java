package com.brirevan.contact.bussiness;

import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;

/**
 * function: contact head switch listener
 */

public interface ContactHeadSwitchListener {

    /**
     * 开关的状态回调
     */
    void onSwitchState(ModuleSwitch moduleSwitch);

}
