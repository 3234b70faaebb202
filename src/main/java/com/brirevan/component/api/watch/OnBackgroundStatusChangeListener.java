/*
 * Listener registered and removed through ICommonService; it receives a single boolean, where true
 * means the app is in the background.
 */
package com.brirevan.component.api.watch;

public interface OnBackgroundStatusChangeListener {
    public void onBackgroundStatusChange(boolean isBackground);
}
