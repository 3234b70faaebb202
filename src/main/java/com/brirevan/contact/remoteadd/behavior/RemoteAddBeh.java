/*
 * Holds string keys for behavior tracking in the remote friend-add flow: event names for the
 * switch, entry, request, response, address-book sync, direct-add and contact screens, the two
 * button values, and a default behavior code. It has no state or methods.
 */
package com.brirevan.contact.remoteadd.behavior;

/**
 * @desc : 远程添加行为埋点
 */

public class RemoteAddBeh {
    /**
     * 远程添加总开关的状态
     */
    public static final String SWITCH_STATE = "MakeFriends_WatchVisible_Switch";
    /**
     * 远程添加入口
     */
    public static final String REMOTE_ADD = "remote_add";
    /**
     * 远程添加界面
     */
    public static final String MAKE_FRIENDS_ADD_INFO = "MakeFriends_AddInfo";

    /**
     * 同意或者拒绝界面
     */
    public static final String MAKE_FRIENDS_RESPONSE_INFO = "MakeFriendsResponseInfo";

    /**
     * 获取好友列表存储到数据库
     */
    public static final String ADDRESS_BOOK = "AddressBook";
    /**
     * 不发送请求直接可以加好友时候的点击事件
     */
    public static final String SEARCH = "Search";
    /**
     * 添加表示界面的基本信息
     */
    public static final String ADD_WATCH_CONTACT = "AddWatchContact";


    /**
     * 发送短信的时候同意或者拒绝按钮的转发内容
     */
    public static final String AGREE = "agree";
    /**
     * Shares the comment above AGREE; the two constants are the only two button values it
     * describes.
     */
    public static final String REFUSE = "refuse";

    /**
     * 默认行为码
     */
    public static final String DEFAULT_CODE = "000001";

}
