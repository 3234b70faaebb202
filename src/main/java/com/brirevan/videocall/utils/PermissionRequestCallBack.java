package com.brirevan.videocall.utils;

/**
 * 应用权限请求回调
 */
public interface PermissionRequestCallBack {

	/**
	 * 已经授予该应用权限
	 */
	void onGrand();
}
