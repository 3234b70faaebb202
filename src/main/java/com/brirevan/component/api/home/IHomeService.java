/*
 * Lets other modules start the home screen and ask whether the message fragment is the current
 * one.
 */
package com.brirevan.component.api.home;

import android.content.Context;

public interface IHomeService {

    /**
     * 启动首页
     * @param context
     */
    void startHome(Context context);

    /**
     * 当前是否为消息fragment
     * @return
     */
    boolean isMsgFragment();
}
