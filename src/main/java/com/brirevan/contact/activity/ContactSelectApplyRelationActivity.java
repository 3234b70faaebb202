/*
 * Lets the user choose the relation under which a phone's bind request to a watch is accepted,
 * sends that acceptance through AccountInfoApi, and returns a result code to the caller. Watch and
 * mobile ids come from the intent, with the current watch id as the fallback. Grid taps arrive at
 * MyHandler from ContactSelectRelationAdapter and set the position and relation that onClick
 * reads. A confirmed custom name in slot 9 starts the bind at once; other relations bind when the
 * title-bar confirm is pressed. Success fires MOBILE_WATCH_BINDED through EventObserver and
 * finishes with RESULT_SUCCESS; the back button finishes with RESULT_CANCEL.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.common.util.NormalRelationImgsUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactSelectRelationAdapter;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 选择手机申请绑定手表的身份
 */
public class ContactSelectApplyRelationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ContactSelectApplyRelationActivity";
    public static final String APPLY_WATCH_ID_EXTRA = "apply_watch_id";
    public static final String APPLY_MOBILE_ID_EXTRA = "apply_mobile_id";
    /**
     * Codes that back() passes to setResult, so a caller that started this screen for a result can
     * tell success from cancel.
     */
    public static final int RESULT_SUCCESS = 98;
    public static final int RESULT_CANCEL = 99;
    TitleBarView titleBarView;
    ContactSelectRelationAdapter relationAdapter;
    GridView bindRelationSelectGv;
    String[] normalRelations;
    int[] normalImages;
    /**
     * Package-private so MyHandler can set it. It holds the tapped label, or the custom name once
     * confirmed.
     */
    String selectedRelation;
    LoadingDialog mLoadingDialog;
    /**
     * Grid index of the last tap, 0 until one arrives. Index 9 is the custom-name slot, and
     * bindRelation's role type depends on it.
     */
    int position;
    private EditDialog editDialog;
    private String customName;
    private String watchId;
    /**
     * Passed unchanged to agreeBindApplyAsync. It is null when the intent lacks the extra.
     */
    private String mobileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        bindRelationSelectGv = (GridView) findViewById(R.id.bind_relation_select_gv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_bindRelation_top);
        ImageView leftIV = (ImageView) findView(R.id.iv_titleBarView_left);
        leftIV.setOnClickListener(this);
        TextView rightTV = (TextView) findView(R.id.tv_titleBarView_right);
        rightTV.setOnClickListener(this);

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.operating)), false);
        NormalRelationImgsUtil normalRelationImgsUtil = new NormalRelationImgsUtil();
        Intent intent = getIntent();
        if(intent != null){
            watchId = intent.getStringExtra(APPLY_WATCH_ID_EXTRA);
            mobileId = intent.getStringExtra(APPLY_MOBILE_ID_EXTRA);
        }
        // 没有手表ID的，默认是当前的watchId
        if(TextUtils.isEmpty(watchId)){
            watchId = AccountInfoApi.getCurrentWatchId(this);
        }
        normalRelations = normalRelationImgsUtil.getNormalRelations(this);
        normalImages = normalRelationImgsUtil.getNormalImages(this);
        relationAdapter = new ContactSelectRelationAdapter(this, normalRelations, normalImages, new MyHandler(this));
        bindRelationSelectGv.setAdapter(relationAdapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_titleBarView_left) {//返回按钮
            back(RESULT_CANCEL);
        } else if (viewId == R.id.tv_titleBarView_right) {//确定
            if (!TextUtils.isEmpty(selectedRelation)) {
                // The role type comes from the slot: a tap on slot 2 binds as NORMAL, while a
                // confirmed name in slot 9 binds as CUSTOM.
                bindRelation(position != 9, selectedRelation);
            } else if (position == 9) {
                showCustomNameDialog();
            } else {
                ToastUtil.toastNormal(R.string.please_select_relation, Toast.LENGTH_SHORT);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void bindRelation(boolean isNormalRelation, String guardian) {
        LogUtil.d(TAG, "isNormalRelation" + isNormalRelation + ",createGuardian: " + guardian);
        // RoleUtil derives the numeric role from the relation text and its type; the role is sent
        // together with the guardian text.
        int role = RoleUtil.getRole(this, guardian, isNormalRelation ? RoleUtil.RlType.NORMAL : RoleUtil.RlType.CUSTOM);
        DialogUtil.showDialog(mLoadingDialog);
        // Results are observed on the main thread, so the callbacks can dismiss dialogs, show
        // toasts and finish the activity.
        AccountInfoApi.agreeBindApplyAsync(this, mobileId, watchId, guardian, role)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // Every result is cast to MobileWatch and handled by onBindSuccess.
                        onBindSuccess((MobileWatch) result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException apiException, CodeWapper codeWapper) {
                        // On an error the loading dialog closes and ErrorCodeDescribe turns the
                        // code into the toast text. The screen stays open so the user can try
                        // again.
                        super.onHttpError(apiException, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ContactSelectApplyRelationActivity.this, codeWapper), Toast.LENGTH_SHORT);
                    }

                    /**
                     * 绑定成功
                     */
                    public void onBindSuccess(MobileWatch mobileWatch) {
                        // Forwards the result to the base subscriber, then dismisses the dialog,
                        // notifies listeners, and returns RESULT_SUCCESS.
                        super.onNext(mobileWatch);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // 通知关系绑定成功
                        EventObserver.activateEvent(mobileWatch, EventType.ContactRelated.MOBILE_WATCH_BINDED);
                        back(RESULT_SUCCESS);
                    }
                });
    }

    private void back(int statusCode) {
        // The result is set before finish so the caller receives the code.
        setResult(statusCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(editDialog);
    }

    /**
     * 显示自定义昵称的dialog
     */
    void showCustomNameDialog() {
        String customName = "";
        if (position == 9 && this.customName != null) {
            customName = this.customName;
        }
        String hintText = "";
        if (customName.length() <= 0) {
            hintText = getString(R.string.input_name);
        }

        String title = getString(R.string.custom_name);
        String cancelText = getString(R.string.cancel);
        String okText = getString(R.string.ensure);

        final EditDialogBean bean = new EditDialogBean(title, null, cancelText, okText);
        bean.setEtHintText(hintText);

        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView clearImage, TextView numInput) {
                // Besides the hint set on the bean, the field gets the input_name hint here
                // whenever it starts empty.
                if(editText.getText().length() <= 0) {
                    editText.setHint(getString(R.string.input_name));
                }
                // Applies an input filter with this pattern and a length cap of
                // InputVerifyUtil.MAX_NAME_LENGTH to the dialog's field.
                EditTextUtils.setInputFilter(editText, clearImage, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String content, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }
            @Override
            public void onRightClick(Dialog dialog, String content, View view, EditText editText) {
                // An empty name keeps the dialog open. A valid one starts the bind from inside
                // applyCustomName before the dialog closes.
                if (applyCustomName(content)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }

    /**
     * 设置自定义昵称
     */
    private boolean applyCustomName(String name) {
        // An empty name gives a toast and returns false. Otherwise the name is stored, replaces
        // the slot-9 label, refreshes the grid, and is bound straight away with the CUSTOM role
        // type.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastNormal(R.string.input_none, Toast.LENGTH_SHORT);
            return false;
        } else {
            customName = name;
            selectedRelation = name;
            normalRelations[9] = name;
            relationAdapter.notifyDataSetChanged();
            bindRelation(false, selectedRelation);
            return true;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ContactSelectApplyRelationActivity> activityRef;
        /**
         * The last checked grid image is tracked on the handler itself, so each tap can uncheck
         * the previous one.
         */
        private CheckImageView checkedImage;

        MyHandler(ContactSelectApplyRelationActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ContactSelectRelationAdapter.MSG_RELATION_CLICK:
                    int position = msg.arg1;
                    CheckImageView currentCheckImage = (CheckImageView) msg.obj;
                    ContactSelectApplyRelationActivity activity = activityRef.get();
                    if(activity == null){
                        return;
                    }

                    // Unchecks the previous image before recording the new one, so at most one
                    // image the handler knows about stays checked.
                    if (checkedImage != null) {
                        checkedImage.setChecked(false);
                        checkedImage = null;
                    }
                    checkedImage = currentCheckImage;
                    activity.relationAdapter.setSelectedPosition(position);
                    activity.position = position;
                    // A slot below 9 is checked and its label becomes the relation. Slot 9 clears
                    // the relation and opens the dialog; the bind then follows from
                    // applyCustomName.
                    if (position < 9) {
                        currentCheckImage.setChecked(true);
                        activity.selectedRelation = activity.normalRelations[position];
                    }else if (position == 9) {
                        activity.selectedRelation = null;
                        activity.showCustomNameDialog();
                    }
                    break;
                // Any other message goes to the standard Handler handling.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
