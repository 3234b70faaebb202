/*
 * Groups the watch app manager's integer codes into nested interfaces, one per kind of value, read
 * as qualified constants such as SwitchStatus.OPEN.
 */
package com.brirevan.component.api.watchappmanager;

public class Constant {
    public interface SwitchId {
        int DIAL_SWITCH_ID = 45;//呼叫拨号
        int RUN_SWITCH_ID = 300;//排队奔跑
    }

    /**
     * Here OPEN is 0 and CLOSE is 1, the reverse of ACTION_OPEN 1 and ACTION_CLOSE 0 in
     * UpdateAction, so the two sets can't be swapped for each other.
     */
    public interface SwitchStatus {
        int CLOSE = 1;
        int OPEN = 0;
    }

    public interface ForbidEnable {
        int ABLE = 0;
        int NOT_ABLE = 1;
    }

    public interface ApplicationType {
        int SYSTEM_APP = 0;
        int COMMON_APP = 1;
    }

    public interface DisplayType {
        int VISIBLE = 0;
        int INVISIBLE = 1;
        int VISIBLE_TIP = 2;
    }

    public interface ItemType {
        int TYPE_FORBID = 0;
        int TYPE_ALIPAY_URL = 1;
        int TYPE_SWITCH = 2;
        int TYPE_COMMON_URL = 3;
        int TYPE_LOCATION_TRACK = 4;
        int TYPE_HEAD = 10;
    }

    public interface UpdateAction {
        int ACTION_CLOSE = 0;
        int ACTION_OPEN = 1;
        int ACTION_ADD = 2;
        int ACTION_UPDATE = 3;
        int ACTION_DELETE = 4;
    }
}
