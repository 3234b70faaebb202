/*
 * Single-method callback that hands a ModuleSwitch to its implementer.
 */
package com.brirevan.contact.bussiness;

import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;

/**
 * 学校版功能开关回调
 */
public interface SchoolPageSwitchListener {

    void onSwitchState(ModuleSwitch moduleSwitch);
}
