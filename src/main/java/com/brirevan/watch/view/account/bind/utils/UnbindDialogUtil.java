/*
 * Builds the dialogs of the unbind flow from string resources: a lost-watch warning, a notice that
 * a non-admin cannot unbind, and a two-item choice about disbanding. Each method fills a bean from
 * DialogUtil's dialog library with text and the caller's listener, then returns the Dialog made by
 * DialogUtil, leaving click handling to that listener.
 */
package com.brirevan.watch.view.account.bind.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.brirevan.common.util.ResUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

public class UnbindDialogUtil {

    /**
     * 手表丢失弹窗
     *
     * @return Dialog
     */
    public static Dialog createWatchLostDialog(Context context,DoubleBtnConfirmBean.OnClickListener onClickListener) {
        //弹出dialog
        String title = ResUtil.getString(context, R.string.warm_tip);
        String message = ResUtil.getString(context, R.string.watch_losting_warning);
        String negative = ResUtil.getString(context, R.string.appset_clear_dialog_cancel);
        String positive = ResUtil.getString(context, R.string.continue_operation);
        // The constructor takes title, message, negative then positive text, so the cancel string
        // sits on the negative button and the continue string on the positive one.
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, negative, positive);
        bean.setClickListener(onClickListener);
        // The last argument is passed as false here, matching the other two builders in this
        // class.
        return DialogUtil.makeDoubleBtnConfirmDialog(context, bean, false);
    }

    /**
     * 非管理员权限不支持解绑
     *
     * @param context 上下文
     * @param onClickListener 解绑点击事件
     * @return Dialog
     */
    public static Dialog createUnbindNotAdminDialog(Context context,String babyName,DoubleBtnConfirmBean.OnClickListener onClickListener) {
        // Title, message and buttons all come from fixed resources, so every non-admin sees the
        // same wording.
        final String title = ResUtil.getString(context, R.string.baby_info_watch_unbind);
        String message =  ResUtil.getString(context, R.string.baby_not_admin_unbind_tip);
        String negative = ResUtil.getString(context, R.string.cancel);
        String positive = ResUtil.getString(context, R.string.ensure);

        DoubleBtnConfirmBean data = new DoubleBtnConfirmBean(title, message, negative, positive);
        data.setClickListener(onClickListener);

        return DialogUtil.makeDoubleBtnConfirmDialog(context, data, false);
    }

    /**
     * 创建解散群选择项
     * @param context 上下文
     * @param clickListener 点击bean
     * @return Dialog
     */
    public static Dialog createDisbandChoiceDialog(Context context, ButtonListBean.OnClickListener clickListener) {
        String desc1 = ResUtil.getString(context, R.string.baby_about_disband_selfe);
        String desc2 = ResUtil.getString(context, R.string.baby_about_disband_group);
        String title = ResUtil.getString(context, R.string.baby_about_adimn_unbind_remain);
        String btnCanel = ResUtil.getString(context,R.string.cancel);
        // The order here fixes which disband option appears first and which second in the list.
        CharSequence[] cs = new CharSequence[]{
                        desc1,desc2
                };
        ButtonListBean dialogData = new ButtonListBean(title, cs,Gravity.CENTER, btnCanel);
        dialogData.setClickListener(clickListener);
        // Returned without a listener of its own; item clicks and the cancel button are reported
        // through the clickListener set on the bean.
        return DialogUtil.makeButtonListDialog(context, dialogData,false);
    }
}
