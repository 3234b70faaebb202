/*
 * Drives the chat input bar held in an InputMethodView, switching it between hold-to-talk,
 * keyboard, emoji panel and function panel, and opening or closing the soft keyboard to match. The
 * flag voiceBase remembers whether hold-to-talk or the keyboard is the base mode; reset and the
 * emoji toggle return to it. attach must run before the record button responds and before
 * refreshFunSupport, since it supplies the watch account and the listener. That listener receives
 * the button's down, move, up and cancel, each with whether the finger is over the button.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;

/**
 * 聊天界面底部输入区的控制：语音、键盘、表情三种输入方式的切换，输入的文字，
 * 按住说话按钮的触摸，功能入口的刷新
 */
public class InputMethodViewController {

    private static final String TAG = "InputMethodViewController";

    private final ChatActivity activity;
    private final InputMethodView inputMethodView;
    private final InputMethodManager inputMethodManager;
    /**
     * Set by attach; refreshFunSupport passes it on as it is.
     */
    private WatchAccount watchAccount;
    private OnTouchActionListener touchActionListener;
    /** 语音（按住说话）或键盘，表情面板收起后回到它 */
    private boolean voiceBase = true;
    /**
     * Only records what setSoftInputLocked was last told; it does not query the keyboard.
     */
    private boolean softInputShown;
    /**
     * Whether the last gesture event was over the record button; a cancel always counts as
     * outside.
     */
    private boolean lastTouchInside;

    /**
     * The hold-to-talk button's gestures; each boolean tells whether the finger is on the
     * button.
     */
    public interface OnTouchActionListener {
        boolean onActionDown(boolean isVoice);

        boolean onActionMove(boolean isVoice);

        boolean onActionUp(boolean isVoice);

        boolean onActionCancel(boolean isVoice);

        /**
         * The message list should show its newest message.
         */
        void scrollListView();
    }

    public interface OnEmojiSelectedListener {
        /**
         * An emoji of the package named packageName was tapped.
         */
        void onSelected(NetEmoji emoji, String packageName);
    }

    public InputMethodViewController(ChatActivity activity, InputMethodView inputMethodView) {
        this.activity = activity;
        this.inputMethodView = inputMethodView;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodView.setOnInputTextClickListener(new InputMethodView.OnInputTextClickListener() {
            @Override
            public void onClick() {
                // Tapping the text field makes the keyboard the base mode and scrolls the list to
                // the newest message.
                voiceBase = false;
                if (touchActionListener != null) {
                    touchActionListener.scrollListView();
                }
            }
        });
    }

    /**
     * The send button and the two mode icons report their clicks to the listener.
     */
    public void setInputListener(View.OnClickListener listener) {
        inputMethodView.sendTextView.setOnClickListener(listener);
        inputMethodView.leftImageView.setOnClickListener(listener);
        inputMethodView.rightImageView.setOnClickListener(listener);
    }

    /**
     * Binds the watch of the chat and the hold-to-talk gestures.
     */
    public void attach(WatchAccount watchAccount, OnTouchActionListener listener) {
        this.watchAccount = watchAccount;
        this.touchActionListener = listener;
        inputMethodView.recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleRecordTouch(v, event);
            }
        });
    }

    private boolean handleRecordTouch(View v, MotionEvent event) {
        // Without a listener the touch is not handled here, so the button's own touch handling
        // applies.
        if (touchActionListener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down always counts as over the button; the listener's return value decides
                // whether the gesture is taken.
                lastTouchInside = true;
                touchActionListener.scrollListView();
                return touchActionListener.onActionDown(true);
            case MotionEvent.ACTION_MOVE:
                // The check uses the button's own coordinates, so sliding off any edge (for
                // example y below 0 after dragging up) reports false.
                lastTouchInside = isInside(v, event);
                return touchActionListener.onActionMove(lastTouchInside);
            case MotionEvent.ACTION_UP:
                lastTouchInside = isInside(v, event);
                return touchActionListener.onActionUp(lastTouchInside);
            case MotionEvent.ACTION_CANCEL:
                lastTouchInside = false;
                return touchActionListener.onActionCancel(false);
            default:
                return false;
        }
    }

    private static boolean isInside(View v, MotionEvent event) {
        return event.getX() >= 0 && event.getX() <= v.getWidth() && event.getY() >= 0 && event.getY() <= v.getHeight();
    }

    public boolean isLastTouchInside() {
        return lastTouchInside;
    }

    /**
     * Closes the keyboard and the emoji or function panel, back to the last input way.
     */
    public void reset() {
        hideSoftInput();
        // Returns to whichever base mode was chosen last; no soft keyboard is requested here,
        // since it was just hidden.
        if (voiceBase) {
            inputMethodView.showVoiceMode(true, true);
        } else {
            inputMethodView.showKeyboardMode(false, true);
            inputMethodView.currentMode = InputMethodView.MODE_KEYBOARD;
        }
    }

    /**
     * The left icon switches between hold-to-talk and the keyboard; the right one opens or closes
     * the emoji panel.
     */
    public void onIconClicked(int viewId) {
        if (viewId == inputMethodView.leftImageView.getId()) {
            // Left icon: from hold-to-talk it opens the keyboard; from any other mode it makes
            // hold-to-talk the base and hides the soft keyboard.
            if (inputMethodView.isVoiceMode()) {
                showKeyboard();
            } else {
                voiceBase = true;
                hideSoftInput();
                inputMethodView.showVoiceMode(true, true);
            }
        } else if (viewId == inputMethodView.rightImageView.getId()) {
            // Right icon: a second tap while the emoji panel is open goes to the keyboard;
            // otherwise the soft keyboard closes and the panel opens, told whether the keyboard
            // was the base mode.
            if (inputMethodView.isEmojiMode()) {
                showKeyboard();
            } else {
                hideSoftInput();
                inputMethodView.showEmojiMode(!voiceBase);
            }
        }
    }

    private void showKeyboard() {
        // Any explicit switch to the keyboard makes it the base, so a later reset comes back to
        // it.
        voiceBase = false;
        inputMethodView.showKeyboardMode(true, true);
        inputMethodManager.showSoftInput(inputMethodView.inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(inputMethodView.getWindowToken(), 0);
    }

    public String getTextContent() {
        return inputMethodView.inputEditText.getText().toString();
    }

    /**
     * Puts the text in the input field; with showKeyboard the field is shown for typing.
     */
    public void setInputText(String text, boolean showKeyboard) {
        inputMethodView.inputEditText.setText(text == null ? "" : text);
        // Puts the cursor after the last character; a null text was already turned into an empty
        // one, so the cursor then sits at position 0.
        inputMethodView.inputEditText.setSelection(inputMethodView.inputEditText.getText().length());
        // The keyboard layout is shown only for non-empty text and only changes the bar; the soft
        // keyboard itself is not requested here.
        if (showKeyboard && !TextUtils.isEmpty(text)) {
            voiceBase = false;
            inputMethodView.showKeyboardMode(true, true);
        }
    }

    /**
     * The hold-to-talk button's look and text while recording or not.
     */
    public void setRecordTip(int backgroundRes, int textRes) {
        inputMethodView.recordButton.setBackgroundResource(backgroundRes);
        inputMethodView.recordButton.setText(textRes);
    }

    /**
     * The soft keyboard opened or closed; when it opens the emoji and function panels close.
     */
    public void setSoftInputLocked(boolean shown) {
        softInputShown = shown;
        // When the keyboard appears over an open emoji or function panel, the bar switches to
        // keyboard mode and the keyboard becomes the base.
        if (shown && (inputMethodView.isEmojiMode() || inputMethodView.isFunctionMode())) {
            voiceBase = false;
            inputMethodView.showKeyboardMode(true, true);
        }
    }

    public boolean isSoftInputShown() {
        return softInputShown;
    }

    public void showEmojiPanel(OnEmojiSelectedListener listener, NetEmojiPackage emojiPackage,
                               boolean isInternallyEmoji, boolean isMergeFamily) {
        // A missing package is logged and the panel is left as it is.
        if (emojiPackage == null) {
            LogUtil.w(TAG, "emoji package is null");
            return;
        }
        inputMethodView.loadEmojiPackage(activity, isMergeFamily, isInternallyEmoji, emojiPackage, listener);
    }

    /**
     * Shows the function entrance the chat's watch and dialog allow.
     */
    public void refreshFunSupport() {
        Dialog dialog = DialogServiceImpl.getInstance(activity)
                .findDialog(ChattingCacheManager.getInstance().getCurrentDialogId());
        // A dialog with more than one watch counts as a merged family; an unknown dialog id counts
        // as not merged.
        boolean isMergeFamily = dialog != null && dialog.getWatchCount() > 1;
        inputMethodView.updateFunctionEntrance(watchAccount, activity.isSingleChat(), isMergeFamily);
    }

    public void destroy() {
        // Detaches the touch listener first so the button cannot call into a listener that is
        // being cleared.
        inputMethodView.recordButton.setOnTouchListener(null);
        inputMethodView.destroy();
        touchActionListener = null;
    }
}
