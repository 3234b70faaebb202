/*
 * Builds and manages the widget's popup dialogs from bean descriptions. Most public makers follow
 * one pattern. makeBaseDialog creates a BaseDialog with the dimmed base style and the caller's
 * cancel flag. A ViewControl method then builds the content view from the same bean and that
 * dialog. Finally, setViewAndWidth installs the view and sets the window width to WIDTH dp. The
 * two bottom makers instead stretch the window to the screen width, pin it to the bottom and add a
 * slide animation. The loading, record and edit makers return their own dialog classes directly.
 * showDialog and dismissDialog change visibility only when the dialog's current state and host
 * allow it.
 */
package com.brirevan.widget.phone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;
import com.brirevan.widget.phone.dialog.bean.ButtonCheckListBean;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DateSelectBean;
import com.brirevan.widget.phone.dialog.bean.DialogBottomCardListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnDoubleWheelBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnHintConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnMultipleChoiceBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnSingleWheelBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnThreeWheelBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnTipConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.ListBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.RecordDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnItemsConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnMultipleChoiceBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnTipConfirmBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.RecordDialog;
import com.brirevan.widget.phone.dialog.view.ViewControl;
import com.brirevan.widget.phone.utils.ScreenUtil;
import com.brirevan.widget.utils.log.WidgetLog;
import com.brirevan.widget.utils.util.DimenUtil;

public class DialogUtil {

    /**
     * Tag used for every WidgetLog call in this class.
     */
    private static String TAG = "DialogUtil";

    /**
     * Width in dp given to each centred dialog through setViewAndWidth. It is converted to pixels
     * for the current screen by DimenUtil, so the dialog is not sized from raw pixels.
     */
    private static final int WIDTH = 285;

    // ======================================基础方法====================================================

    static Dialog makeBaseDialog(Context context, BaseDialogBean desc, boolean cancel) {
        // Uses the dimmed base_popup_style. The bean and cancel flag go straight to BaseDialog and
        // no content is set here, so callers must still supply a view, as each maker below does.
        return new BaseDialog(context, desc, R.style.base_popup_style, cancel);
    }

    /**
     * Same as makeBaseDialog but with pop_noDimBackground, the style the loading and record
     * dialogs also use.
     */
    static Dialog makeNoDimDialog(Context context, BaseDialogBean desc, boolean cancel) {
        return new BaseDialog(context, desc, R.style.pop_noDimBackground, cancel);
    }

    static Dialog makeNoShadeBaseDialog(Context context, BaseDialogBean desc,
            boolean cancel) {
        // Same as makeBaseDialog but with no_shade_popup_style.
        return new BaseDialog(context, desc, R.style.no_shade_popup_style, cancel);
    }

    public static boolean isDialogShowing(Dialog dialog) {
        // A null dialog reports false rather than throwing.
        return dialog != null && dialog.isShowing();
    }

    public static void showDialog(Dialog dialog) {
        WidgetLog.d(TAG, "showDialog --> " + dialog);
        // Shows only a non-null dialog that is not already visible, so repeated calls do nothing
        // beyond logging.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        WidgetLog.d(TAG, "dismissDialog --> " + dialog);
        // Only a visible dialog is considered; a null or hidden one is just logged.
        if (dialog != null && dialog.isShowing()) {
            // A dialog's context is a wrapper, so the loop unwraps base contexts one at a time
            // until it finds an Activity or reaches a context that is not a wrapper.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // 只有宿主Activity未结束时才dismiss
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                // If the chain never reaches an Activity, or that Activity is finishing, the
                // dialog is left as it is.
                dialog.dismiss();
            }
        }
    }

    static void setViewAndWidth(Context context, Dialog dialog, View view, float widthDp) {
        // The view is installed first. After that, only the window width is overridden; height and
        // gravity keep the values from the dialog's style.
        dialog.setContentView(view);
        // Any exception while reading or writing the window attributes is printed and swallowed,
        // so the dialog still opens, just with the width from its style.
        try {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // widthDp is a dp value; callers here pass WIDTH.
                lp.width = DimenUtil.dp2Px(context, (widthDp));
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建加载dialog
     */
    public static LoadingDialog makeLoadingDialog(Context context, LoadingDialogBean desc,
            boolean cancel) {
        // Skips BaseDialog and setViewAndWidth. LoadingDialog receives the no-dim style and the
        // bean directly, so WIDTH is not applied here.
        return new LoadingDialog(context, R.style.pop_noDimBackground, desc, cancel);
    }

    public static RecordDialog makeRecordDialog(Context context, RecordDialogBean desc,
            boolean canceledTouchOutside) {
        // Same direct construction as the loading dialog. canceledTouchOutside is passed as the
        // last constructor argument.
        return new RecordDialog(context, R.style.pop_noDimBackground, desc,
                canceledTouchOutside);
    }


    // =================================日期时间类================================

    /**
     * 日期选择dialog
     *
     * @param canceledTouchOutside 点击外部，是否取消dialog
     */
    public static Dialog makeDateSelcetDialog(Context context, DateSelectBean desc,
            boolean canceledTouchOutside) {
        // The dialog is created before the view because ViewControl takes the dialog as an
        // argument alongside the bean.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledTouchOutside);
        View view = ViewControl.makeDateSelectView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }


    // ===================================小类=============================

    /**
     * 生成一个列表加按钮的dialog
     */
    public static Dialog makeListBtnConfirmDialog(Context context, ListBtnConfirmBean desc,
            boolean canceledTouchOutside) {
        // Same create, build view, set width sequence; only the bean type and the ViewControl
        // method differ.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledTouchOutside);
        View view = ViewControl.makeListBtnConfirmView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }

    /**
     * 生成单个按钮的dialog
     */
    public static Dialog makeSingleBtnConfirmDialog(Context context, SingleBtnConfirmBean desc,
            boolean canceledTouchOutside) {
        // Single-button variant of the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledTouchOutside);
        View view = ViewControl.makeSingleBtnConfirmView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }

    /**
     * 生成带可取消和确定按钮的dialog
     */
    public static Dialog makeDoubleBtnConfirmDialog(Context context, DoubleBtnConfirmBean desc,
            boolean canceledTouchOutside) {
        // Two-button variant of the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledTouchOutside);
        View view = ViewControl.makeDoubleBtnConfirmView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }


    // =================================单按钮类========================

    /**
     * 生成带文本显示，单个按钮的dialog
     */
    public static Dialog makeSingleBtnTipConfirmDialog(Context context,
            SingleBtnTipConfirmBean desc,
            boolean canceledTouchOutside) {
        // Tip text with one button; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledTouchOutside);
        View view = ViewControl.makeSingleBtnTipConfirmView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }


    // =================================双按钮类========================

    /**
     * 生成双个按钮的dialog
     */
    public static Dialog makeDoubleBtnHintConfirmDialog(Context context,
            DoubleBtnHintConfirmBean desc,
            boolean canceledTouchOutside) {
        // Hint variant of the two-button dialog; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledTouchOutside);
        View view = ViewControl.makeDoubleBtnHintConfirmView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }

    /**
     * 生成双个按钮的dialog
     */
    public static Dialog makeDoubleBtnTipConfirmDialog(Context context,
            DoubleBtnTipConfirmBean desc,
            boolean canceledTouchOutside) {
        // Tip variant of the two-button dialog; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledTouchOutside);
        View view = ViewControl.makeDoubleBtnTipConfirmView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }


    // ==================== 编辑框类 ==============================

    /**
     * 生成带双按钮的带编辑框的dialog
     */
    public static EditDialog makeDoubleBtnEditDialog(Context context, EditDialogBean desc,
            boolean canceledOnTouchOutside) {
        // EditDialog is built directly with the dimmed base style, so no ViewControl view and no
        // WIDTH adjustment happen here.
        return new EditDialog(context, R.style.base_popup_style, desc, canceledOnTouchOutside);
    }


    // ======================================单按钮（多选项）===============

    /**
     * 生成一个单按钮列表dialog
     */
    public static Dialog makeSingleBtnItemsConfirmDialog(Context context,
            SingleBtnItemsConfirmBean desc,
            boolean canceledTouchOutside) {
        // Item list with one button; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledTouchOutside);
        View view = ViewControl.makeSingleBtnItemsConfirmView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }


    // =================================单按钮（多选项）====================

    /**
     * 构建单按钮列表，可多选
     *
     * @param canceledOnTouchOutside 点击外部区域是否取消dialog
     * @return 多选按钮列表
     */
    public static Dialog makeSingleBtnMultipleChoiceDialog(Context context,
            SingleBtnMultipleChoiceBean desc,
            boolean canceledOnTouchOutside) {
        // Multiple-choice list with one button; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.makeSingleBtnMultipleChoiceView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }


    // ====================================双按钮（多选项）================

    /**
     * 生成双按钮列表dialog
     */
    public static Dialog makeDoubleBtnMultipleChoiceDialog(Context context,
            DoubleBtnMultipleChoiceBean desc,
            boolean canceledOnTouchOutside) {
        // Multiple-choice list with two buttons; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.makeDoubleBtnMultipleChoiceView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }


    // =================================双按钮循环滑轮类==========================

    /**
     * 双按钮单滑轮dialog
     *
     * @return 单个滑轮的dialog
     */
    public static Dialog makeDoubleBtnSingleWheelDialog(Context context,
            DoubleBtnSingleWheelBean desc,
            boolean canceledOnTouchOutside) {
        // One wheel; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.makeDoubleBtnSingleWheelView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }

    /**
     * 双按钮双滑轮dialog
     *
     * @return 双个滑轮的dialog
     */
    public static Dialog makeDoubleBtnDoubleWheelDialog(Context context,
            DoubleBtnDoubleWheelBean desc,
            boolean canceledOnTouchOutside) {
        // Two wheels. makeTimeSelectDialog also routes through this method.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.makeDoubleBtnDoubleWheelView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }

    /**
     * 双按钮三滑轮dialog
     *
     * @return 三个滑轮的dialog
     */
    public static Dialog makeDoubleBtnThirdWheelDialog(Context context,
            DoubleBtnThreeWheelBean desc,
            boolean canceledOnTouchOutside) {
        // Three wheels, built from a DoubleBtnThreeWheelBean despite the method's name.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.makeDoubleBtnThreeWheelView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }

    /**
     * 多选按钮的dialog
     */
    public static Dialog makeButtonListDialog(Context context, ButtonListBean desc,
            boolean canceledOnTouchOutside) {
        // Button list; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.makeButtonListView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }

    /**
     * 圆点多选按钮的dialog
     */
    public static Dialog makeButtonCheckListDialog(Context context, ButtonCheckListBean desc,
            boolean canceledOnTouchOutside) {
        // Check-mark list; built by the standard sequence.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.makeButtonCheckListView(context, desc, dialog);
        DialogUtil.setViewAndWidth(context, dialog, view, WIDTH);

        return dialog;
    }

    /**
     * 屏幕底部的dialog
     */
    public static Dialog makeBottomConfirmDialog(Context context, BottomConfirmBean desc,
            boolean canceledOnTouchOutside) {
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.getBottomConfirmView(context, desc, dialog);
        // The view is set directly instead of through setViewAndWidth, because this dialog uses
        // the screen width rather than WIDTH.
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Screen width in pixels from ScreenUtil, so the sheet spans the full width whatever WIDTH
        // is.
        lp.width = ScreenUtil.getPxWidth(context); // 宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_bottom_animation_style); //添加动画
        // The new width takes effect only when the modified attributes are written back here.
        // Gravity and animation were already applied directly to the window.
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     * 从底部弹出的列表
     */
    public static Dialog makeBottomCardListDialog(Context context, DialogBottomCardListBean desc,
            boolean canceledOnTouchOutside) {
        // Same bottom-sheet window setup as makeBottomConfirmDialog, with the card-list view from
        // ViewControl.
        Dialog dialog = DialogUtil.makeBaseDialog(context, desc, canceledOnTouchOutside);
        View view = ViewControl.getBottomCardListView(context, desc, dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getPxWidth(context); // 宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_bottom_animation_style); //添加动画
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    /**
     * 生成双按钮双滑轮dialog,用于选择时间
     */
    public static Dialog makeTimeSelectDialog(Context context, TimeSelectBean desc,
            boolean cancel) {
        // Only desc.getWheelBean() is passed on. The time picker is therefore the double-wheel
        // dialog with the same cancel flag.
        return DialogUtil.makeDoubleBtnDoubleWheelDialog(context, desc.getWheelBean(), cancel);
    }

}
