/*
 * Contract for a voice recording control: start and stop callbacks with the audio path, touch area
 * and tip hooks, and chat mode queries.
 */
package com.brirevan.watch.view.weichat.iview;

import android.app.Activity;

public interface IRecordView extends IView {

    void onStartRecord();

    void onStopRecord(String audioPath);

    Long getDialogIdWhenSendMsg();

    Activity getContext();

    boolean isSingleChatMode();

    void showTouchRecordStartTip();

    void showCancelRecordTip();

    boolean isTouchRecordArea();

    void updateClassModeLayout();

}
