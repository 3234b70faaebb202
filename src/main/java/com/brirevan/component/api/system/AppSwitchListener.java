/*
 * One callback that takes an UpdateSwitchParam; IAppSwitchService.addSwitchListener registers
 * these under string keys.
 */
package com.brirevan.component.api.system;

import com.brirevan.component.api.system.bean.UpdateSwitchParam;

/**
 * app开关监听者，使用者必须移除监听。
 */

public interface AppSwitchListener {

    void updateSwitchListener(UpdateSwitchParam param);
}
