/*
 * One method only, so the caller learns only the final yes or no.
 */
package com.brirevan.common.permission;

/**
 * Answer of a runtime permission request: true when the permission is granted.
 */
public interface OnPermissionRequestListener {
    void onGrantedResult(boolean granted);
}
