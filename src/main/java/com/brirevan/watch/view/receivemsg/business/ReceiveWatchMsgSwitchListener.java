/*
 * Single-method callback through which a caller receives the receive-message module's switch state
 * as a ModuleSwitch value.
 */
package com.brirevan.watch.view.receivemsg.business;

import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;

public interface ReceiveWatchMsgSwitchListener {

    /**
     * 收件箱开关状态
     */
    void onSwitchState(ModuleSwitch moduleSwitch);
}
