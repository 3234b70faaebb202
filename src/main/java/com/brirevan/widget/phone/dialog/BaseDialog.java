/*
 * Base dialog that reports its visibility to the static state of PopupActivityManager. onStart
 * sets dialogHasPoppedUp and records a DialogHostBean, while onStop or a failed show calls
 * notifyDialogDismissed. A dialog built with dialogFromPopupActivity set to true reads and writes
 * none of that state. Subclasses hook in through initData, which every constructor calls, and
 * startAnim, which runs after a successful show.
 */
package com.brirevan.widget.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.bean.DialogHostBean;
import com.brirevan.widget.utils.log.WidgetLog;

/**
 * [浮窗Dialog的基本类]<br/>
 * onStart 时设置 manager 的 dialog 显示标志位，onStop 时通知 manager dialog 已消失<br/>
 * 从 popupActivity 上弹出的 dialog 不影响该标志位<br/>
 */
public class BaseDialog extends Dialog {

    protected BaseDialogBean baseBean; // 基本的dialogBean
    /**
     * Fixed at construction and read by both whenDialogShow and whenDialogDismiss, so a dialog
     * either always or never touches the manager's state.
     */
    protected boolean startFromPopupActivity = false; // 直接从popupActivity上弹出的dialog,则不影响dialogManager里的flag标志位
    protected String TAG = BaseDialog.class.getSimpleName();

    public BaseDialog(Context context, BaseDialogBean bean, int themeResId, boolean dialogFromPopupActivity) {
        super(context, themeResId);
        inits(context, bean, dialogFromPopupActivity);
    }

    public BaseDialog(Context context, BaseDialogBean bean, boolean dialogFromPopupActivity) {
        super(context);
        inits(context, bean, dialogFromPopupActivity);
    }

    protected BaseDialog(Context context, BaseDialogBean bean, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener, boolean dialogFromPopupActivity) {
        super(context, cancelable, cancelListener);
        inits(context, bean, dialogFromPopupActivity);
    }

    /**
     * Runs inside the BaseDialog constructor, so an overriding initData sees subclass fields
     * before their own initializers have run.
     */
    private void inits(Context context, BaseDialogBean baseBean, boolean startFromPopupActivity) {
        this.startFromPopupActivity = startFromPopupActivity;
        this.baseBean = baseBean;
        initData(baseBean);
        WidgetLog.v(TAG, "Dialog 构造完成 ,bean = " + baseBean);
    }

    @Override
    public void show() {
        try {
            super.show();
            WidgetLog.v(TAG, "show --> startAnim");
            startAnim();
        } catch (Exception e) {
            // If super.show throws, onStop never runs, so the manager is reset here; the exception
            // is only printed, not rethrown.
            whenDialogDismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WidgetLog.v(TAG, "onStart ------ timestamp = " + System.currentTimeMillis());
        whenDialogShow();
    }

    /**
     * 记录 dialog 已弹出，并保存当前 dialog 的信息到 manager
     */
    private void whenDialogShow() {
        if (startFromPopupActivity) {
            WidgetLog.w(TAG, "在 popupActivity 上 弹出的dialog, 不影响 manager 的 dialog标志位！");
        } else {
            PopupActivityManager.dialogHasPoppedUp = true;
            // Stores the host context's toString, the bean and the show time.
            PopupActivityManager.dialogBean = new DialogHostBean(getContext().toString(), baseBean, System.currentTimeMillis());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        WidgetLog.v(TAG, "onStop ------ timestamp = " + System.currentTimeMillis());
        whenDialogDismiss();
    }

    /**
     * 通知 manager dialog 已消失，在 onStop 和 show 失败时调用
     */
    private void whenDialogDismiss() {
        if (startFromPopupActivity) {
            WidgetLog.w(TAG, "在 popupActivity 上 弹出的dialog, 不影响 manager 的 dialog标志位！");
        } else {
            PopupActivityManager.notifyDialogDismissed();
        }
    }


    /**
     * Empty hook called once per constructor with the bean passed in.
     */
    protected void initData(BaseDialogBean baseDialogBean) {

    }

    /**
     * Empty hook called only after super.show returns without throwing.
     */
    protected void startAnim() {

    }
}
