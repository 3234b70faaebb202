/*
 * Finds which of a fixed set of permissions this app lacks and asks the user for them.
 * checkAndRequestPermissions calls getNotGrantedPermissions, which runs each permission through
 * addIfNotGranted to build the missing list. If that list is empty it returns true; otherwise it
 * starts a request, either directly or after an explanatory dialog, and returns false. The outcome
 * then arrives in the activity's permission-result handler under the given requestCode.
 */
package com.brirevan.videocall.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

	public static final String TAG = PermissionUtil.class.getSimpleName();

	/**
	 * 判断当前应用权限是否都已经获取
	 *
	 * @return true: 已获取所有权限、false: 并未获取所有权限
	 */
	public static boolean checkAndRequestPermissions(final Activity activity, final int requestCode) {
		LogUtil.i(TAG, "isPermissionRight --->");
		// Collects every permission this app does not yet hold.
		final List<String> permissionsToRequest = getNotGrantedPermissions(activity);
		if (permissionsToRequest.size() == 0) {
			return true;
		}
		List<String> newList = new ArrayList<>();
		for (String permission : permissionsToRequest) {
			// shouldShowRequestPermissionRationale is true for a permission the user has denied
			// before without choosing not to be asked again.
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				newList.add(permission);
			}
		}
		if (newList.size() > 0) {
			// If any missing permission needs an explanation, the request waits for OK; Cancel
			// requests nothing, and the method still returns false.
			new AlertDialog.Builder(activity)
					.setMessage("You need to allow some permission")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Requests every missing permission, not only the ones that needed an
							// explanation.
							ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
						}
					})
					.setNegativeButton("Cancel", null)
					.create().show();
		} else {
			ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
		}
		// false means a request may be in progress, not that permissions were refused.
		return false;
	}

	/**
	 * 获取当前缺少的权限列表
	 *
	 * @param context
	 * @return 返回List<String>
	 */
	public static List<String> getNotGrantedPermissions(Context context) {
		// Checks the permissions in a fixed order, so the returned list keeps that order.
		List<String> permissionList = new ArrayList<>();
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.RECORD_AUDIO );
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.RECORD_AUDIO);
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.CAMERA);
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.INTERNET);
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.ACCESS_NETWORK_STATE);
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.ACCESS_WIFI_STATE);
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.WAKE_LOCK);
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.BLUETOOTH);
		permissionList = addIfNotGranted(context, permissionList, Manifest.permission.MODIFY_AUDIO_SETTINGS);
		// SYSTEM_ALERT_WINDOW is checked this way only below Android 6.0 (M).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			permissionList = addIfNotGranted(context, permissionList, Manifest.permission.SYSTEM_ALERT_WINDOW);
		}
		LogUtil.i(TAG, "getCheckPermissionList  permissionList = " + permissionList);
		return permissionList;
	}

	private static List<String> addIfNotGranted(Context context, List<String> permissionList, String permission) {
		LogUtil.i(TAG, "checkAndAddToList  permission = " + permission + " \npermissionList = " + permissionList);
		// Checks against this process's own pid and uid; the same list is appended to and
		// returned.
		if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(permission);
		}
		return permissionList;
	}

}
