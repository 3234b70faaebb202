/*
 * Callback for the holiday guard list reaching its top or bottom.
 */
package com.brirevan.watch.view.holidayguard.view;

/**
 * 假期守护列表滑到顶部或底部的回调
 */
public interface HolidayGuardScrollCallback {

    void scrollToBottom(boolean isBottom);

    void scrollToTop(boolean isTop);
}
