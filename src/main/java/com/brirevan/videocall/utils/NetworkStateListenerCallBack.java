/*
 * Callback through which NetWorkStateListener reports that no network is usable.
 */
package com.brirevan.videocall.utils;

public interface NetworkStateListenerCallBack {

	/**
	 * 手机网络不可用
	 */
	void onNoNetUseAble();
}
