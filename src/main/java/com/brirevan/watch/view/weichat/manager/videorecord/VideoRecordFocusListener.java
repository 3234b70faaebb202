/*
 * Callbacks for focus events during recording: manual focus start and stop carry a boolean result,
 * manual focus can be cancelled, and auto focus reports start and stop.
 */
package com.brirevan.watch.view.weichat.manager.videorecord;

/**
 * 录制时对焦过程的回调
 */
public interface VideoRecordFocusListener {

    void onManualFocusStart(boolean result);

    void onManualFocusStop(boolean result);

    void onManualFocusCancel();

    void onAutoFocusStart();

    void onAutoFocusStop();
}
