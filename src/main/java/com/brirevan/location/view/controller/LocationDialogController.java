/*
 * Builds and shows the location screen's dialogs: a single-button notice from resource ids, a
 * version-mismatch prompt that can open the app update flow, a module maintenance notice, and an
 * inner-map promotion dialog whose clicks go to a caller's listener. The inner-map dialog and its
 * inflated view are cached in fields and reused until clear drops them. confirmDialog holds the
 * latest version or maintenance dialog. clear, called through the clear-all-data listener,
 * dismisses and releases otherDialog and the inner-map dialog so the next show rebuilds them.
 */
package com.brirevan.location.view.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.location.R;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

/**
 * @description Dialog管理
 */
public class LocationDialogController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationDialogController";

    /**
     * Used for every resource lookup, layout inflation and dialog creation, so it must stay usable
     * while dialogs are shown.
     */
    private Context context;
    /**
     * Set by showVersionMismatchDialog and showMaintenanceDialog; each call overwrites it, and
     * clear does not touch it.
     */
    private Dialog confirmDialog;
    private Dialog otherDialog;
    /**
     * A non-null value means innerMapView has already been given its texts and click listeners.
     */
    private Dialog innerMapDialog;
    private RelativeLayout innerMapView;

    public LocationDialogController(Context context) {
        this.context = context;
    }

    /**
     * 需要用户单按钮确认提示框的常用模板
     */
    public void showSingleButtonDialog(int titleStringId, int contentStringId, int btnStringId) {
        // Each id must name a string resource, or getString throws Resources.NotFoundException;
        // the dialog is not kept in a field, so clear cannot dismiss it.
        Resources resources = context.getResources();
        String title = resources.getString(titleStringId);
        String content = resources.getString(contentStringId);
        String btnName = resources.getString(btnStringId);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, content, btnName);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(context, confirmBean,false));
    }

    /**
     * Texts and listeners are bound only when innerMapDialog is null, so later calls show the
     * existing dialog and ignore new watchName and listener values.
     */
    public void showInnerMapDialog(String watchName, final LocationFunListener.InnerMapDialogClickListener listener) {
        if (innerMapView == null) {
            innerMapView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_inner_map_open_dialog, null);
        }
        if (innerMapDialog == null) {

            TextView tv_custom_firstline = (TextView) innerMapView.findViewById(R.id.tv_custom_firstline);
            TextView tv_custom_secondline = (TextView) innerMapView.findViewById(R.id.tv_custom_secondline);
            TextView tv_custom_forthline = (TextView) innerMapView.findViewById(R.id.tv_custom_forthline);
            TextView tv_left_cancel = (TextView) innerMapView.findViewById(R.id.tv_left_cancel);
            TextView tv_right_sure = (TextView) innerMapView.findViewById(R.id.tv_right_sure);
            ImageView iv_custom_close = (ImageView) innerMapView.findViewById(R.id.iv_custom_close);

            Resources resources = context.getResources();
            String titleFirstLineStr = resources.getString(R.string.inner_map_locate_first_experience);
            String titleSecondLineStr = resources.getString(R.string.inner_map_switch_dialog_content);
            String titleForthLineStr = resources.getString(R.string.inner_map_switch_dialog_supply);
            String negativeButtononStr = resources.getString(R.string.do_not_tip_again);
            String positiveButtononStr = resources.getString(R.string.experience_now);

            // A null or empty watchName falls back to the generic watch string before it is
            // formatted into the second line.
            String watchNameText = TextUtils.isEmpty(watchName) ? resources.getString(R.string.watch) : watchName;
            String switchMapType = resources.getString(R.string.bd_map);
            // The second-line and fourth-line templates each take one argument: the watch name and
            // the map type name.
            String titleSecondLine = String.format(titleSecondLineStr,watchNameText);
            String titleForthLine = String.format(titleForthLineStr, switchMapType);
            tv_custom_firstline.setText(titleFirstLineStr);
            tv_custom_secondline.setText(titleSecondLine);
            tv_custom_forthline.setText(titleForthLine);
            tv_left_cancel.setText(negativeButtononStr);
            tv_right_sure.setText(positiveButtononStr);

            iv_custom_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the close, left and right buttons do nothing; none of
                    // them dismisses the dialog, which is left to the listener,
                    // dismissInnerMapDialog or clear.
                    if (listener == null){
                        return;
                    }
                    listener.onCloseClick();
                }
            });
            tv_left_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null){
                        return;
                    }
                    listener.onLeftClick();
                }
            });
            tv_right_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null){
                        return;
                    }
                    listener.onRightClick();
                }
            });

            // applyDialogLayout needs both this dialog and innerMapView to be set, so it runs only
            // after both are assigned.
            innerMapDialog = new Dialog(context, R.style.style_inner_map_dialog);
            applyDialogLayout();
            innerMapDialog.show();
        }
        innerMapDialog.show();
    }

    /**
     * innerMapDialog must be non-null, because setContentView runs outside the try; only failures
     * while sizing the window are caught and logged, and the dialog then keeps its style's size.
     */
    public void applyDialogLayout(){
        innerMapDialog.setContentView(innerMapView);
        try {
            Window window = innerMapDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                // Width wraps the content while height fills the window.
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * innerMapDialog is kept, so the next showInnerMapDialog inflates a new view but skips binding
     * and shows the same dialog.
     */
    public void dismissInnerMapDialog(){
        DialogUtil.dismissDialog(innerMapDialog);
        innerMapView = null;
    }

    /**
     * 需要用户双按钮确认版本不一致的提示框
     */
    public void showVersionMismatchDialog() {
        Resources resources = context.getResources();
        String title = resources.getString(R.string.warm_tip);
        String content = resources.getString(R.string.watch_version_can_not_match_please_update);
        String cancelBtnStr = resources.getString(R.string.cancel);
        String confirmBtnStr = resources.getString(R.string.go_to_update);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content,
                cancelBtnStr, confirmBtnStr);

        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // Both buttons dismiss the dialog passed in, so a later dialog stored in the
                // confirmDialog field is left untouched.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Guards only the update launch; the dialog has already been dismissed.
                if (context != null) {
                    ActivityStartApi.startAppUpdateFromLocation(context);
                }
            }
        });

        // An earlier dialog stored here stays on screen but is no longer referenced by this field.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, doubleBtnConfirmBean,false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * 需要用户单按钮确认提示框的模块开关提示框
     */
    public void showMaintenanceDialog(ModuleSwitch moduleSwitch) {
        Resources resources = context.getResources();
        String title = resources.getString(R.string.warm_tip);

        // Non-empty tips from the switch take priority; for example, a null moduleSwitch or tips
        // of "" shows the default maintenance text.
        String content = moduleSwitch != null && !TextUtils.isEmpty(moduleSwitch.getTips())
                ? moduleSwitch.getTips() : resources.getString(R.string.server_maintenance_can_not_used);

        String btnName = ResUtil.getString(context, R.string.confirm);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, content, btnName);
        confirmBean.setContentTextGravity(Gravity.CENTER);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                // Dismisses whatever confirmDialog holds at click time, not the dialog passed in.
                DialogUtil.dismissDialog(confirmDialog);
            }
        });
        confirmDialog = DialogUtil.makeSingleBtnConfirmDialog(context, confirmBean,false);
        DialogUtil.showDialog(confirmDialog);
    }


    /**
     * After this, both cached inner-map fields are null, so the next showInnerMapDialog inflates,
     * binds and shows from scratch.
     */
    @Override
    public void clear() {
        if (otherDialog != null) {
            DialogUtil.dismissDialog(otherDialog);
            otherDialog = null;
        }
        if (innerMapDialog != null) {
            innerMapDialog.dismiss();
            innerMapView = null;
            innerMapDialog = null;
        }
    }

}
