/*
 * Carries a watch id, an action and a value over EventBus. Only the action can be read back, and
 * onHolidayGuardsChanged posts action 2.
 */
package com.brirevan.watch.view.holidayguard.event;

/**
 * 假期守护事件：1 需要从服务端重新获取，2 重新加载本地数据
 */
public class HolidayGuardEvent {

    private String watchId;

    private int action;

    private int value;

    public HolidayGuardEvent(String watchId, int action, int value) {
        this.watchId = watchId;
        this.action = action;
        this.value = value;
    }

    public int getAction() {
        return action;
    }
}
