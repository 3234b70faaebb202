/*
 * Holds only string constants for friend-adding analytics: event names, attribute values such as
 * agree and refuse, and a default code. It has no methods, so callers build the events themselves
 * from these values.
 */
package com.brirevan.watch.third.behavior.remote;

public class RemoteAddBeh {
    /**
     * 总开关控制状态
     */
    public static final String SWITCH_STATE = "MakeFriends_WatchVisible_Switch";

    public static final String EVENT_REMOTE_ADD = "remote_add";

    public static final String EVENT_ADD_INFO = "MakeFriends_AddInfo";

    public static final String EVENT_RESPONSE_INFO = "MakeFriendsResponseInfo";

    public static final String ADDRESS_BOOK = "AddressBook";

    public static final String SEARCH = "Search";

    public static final String EVENT_ADD_WATCH_CONTACT = "AddWatchContact";

    public static final String AGREE = "agree";

    public static final String REFUSE = "refuse";

    // 默认值
    public static final String CODE_DEFAULT = "000001";

}
