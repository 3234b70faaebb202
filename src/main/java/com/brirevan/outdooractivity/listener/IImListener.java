/*
 * Callback that ImManager invokes with each broadcast OutdoorBean and its isFromLocal flag.
 */
package com.brirevan.outdooractivity.listener;

import com.brirevan.outdooractivity.bean.OutdoorBean;

/**
 * 监听im消息广播
 */
public interface IImListener {

    public void onImListener(OutdoorBean outdoorBean, boolean isFromLocal);
}
