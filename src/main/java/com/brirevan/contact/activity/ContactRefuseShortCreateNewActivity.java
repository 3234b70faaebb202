/*
 * Lets the user pick a relation, or type a custom name, for the short number carried in the
 * launching intent, then saves it as a REFUSE_SHORT contact through ContactService. onCreate
 * builds the views, wires the two title-bar buttons and then loads the relation grid. Grid taps
 * reach MyHandler as messages from ContactEditRelationAdapter; they set the position and
 * selectedRelation fields that onClick reads when the user confirms. On success the new contact is
 * posted on EventBus and reported through EventObserver, and both this screen and
 * ContactRefuseShortActivity are finished. On failure each service error code is shown as a toast
 * message.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.common.util.NormalRelationImgsUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.component.api.contact.bean.AddRefuseShortData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactEditRelationAdapter;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 监听创建陌生人拒收短号按钮点击事件
 */
public class ContactRefuseShortCreateNewActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent key for the AddRefuseShortData parcelable read in initData. createContact refuses to
     * continue when that data is missing or lacks a watch id or short number.
     */
    public static final String CREATE_NEW_BY_REFUSE_SHORT_DATA_EXTRA = "create_new_by_refuse_short_data";

    GridView bindRelationSelectGv;
    TitleBarView titleBarView;
    ImageView titleBarLeftImage;
    TextView titleBarViewRight;

    ContactEditRelationAdapter relationAdapter;
    /**
     * Relation text to save. A grid tap below slot 9 sets it, and so does a confirmed custom name.
     * Tapping slot 9 clears it, so the custom-name dialog must supply it.
     */
    private String selectedRelation;
    LoadingDialog mLoadingDialog;
    private EditDialog editDialog;
    /**
     * Grid check image now shown as checked, kept so that the next tap can uncheck it before
     * checking the new one.
     */
    private CheckImageView checkedImage;

    /**
     * Last confirmed custom name. showCustomNameDialog reads it only to decide whether the edit
     * field gets a hint.
     */
    private String customName;
    /**
     * Grid index of the last tap; it stays 0 until a tap arrives. Index 9 is the slot whose label
     * a custom name replaces.
     */
    private int position;
    /**
     * Labels from NormalRelationImgsUtil. applyCustomName overwrites index 9 in place so the grid
     * shows the custom name.
     */
    public String[] normalRelations;
    public int[] normalImages;
    private AddRefuseShortData refuseShortData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化view控件
     */
    private void initView() {
        bindRelationSelectGv = (GridView) findViewById(R.id.bind_relation_select_gv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_bindRelation_top);
        titleBarLeftImage = (ImageView) findViewById(R.id.iv_titleBarView_left);
        titleBarViewRight = (TextView) findViewById(R.id.tv_titleBarView_right);

        titleBarView.setTitleBarViewTitle(getString(R.string.select_relation_or_name));
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        titleBarLeftImage.setOnClickListener(this);
        titleBarViewRight.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(this, R.string.operating)), false);
        // Stays null when the intent has no such extra; the check happens later in createContact,
        // not here.
        refuseShortData = (AddRefuseShortData) getIntent().getParcelableExtra(CREATE_NEW_BY_REFUSE_SHORT_DATA_EXTRA);
        NormalRelationImgsUtil normalRelationImgsUtil = new NormalRelationImgsUtil();
        normalRelations = normalRelationImgsUtil.getNormalRelations(this);
        normalImages = normalRelationImgsUtil.getNormalImages(this);
        // The adapter reports grid taps through this handler, which refers to the activity only
        // weakly.
        relationAdapter = new ContactEditRelationAdapter(this, normalRelations, normalImages, new MyHandler(this));
        bindRelationSelectGv.setAdapter(relationAdapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_titleBarView_left) {//返回按钮
            finish();
        } else if (viewId == R.id.tv_titleBarView_right) {//确定
            // A chosen relation is saved at once. With slot 9 tapped but no name confirmed yet,
            // the dialog reopens. With no tap at all (position 0, relation null) only a toast is
            // shown.
            if (!TextUtils.isEmpty(selectedRelation)) {
                createContact(selectedRelation);
            } else if (position == 9) {
                showCustomNameDialog();
            } else {
                ToastUtil.toastNormal(R.string.please_select_relation, Toast.LENGTH_SHORT);
            }
        } else {
            LogUtil.w("no click operation");
        }
    }

    /**
     * Builds a DbContact from the intent data plus the chosen relation and creates it
     * asynchronously. The loading dialog shown below stays up until one of the two callbacks
     * dismisses it.
     */
    private void createContact(String relation) {
        if (TextUtils.isEmpty(relation)) {
            ToastUtil.toastNormal(R.string.please_select_relation, Toast.LENGTH_SHORT);
            return;
        }
        // Without intent data holding both a watch id and a short number there is nothing to save,
        // so only an error toast appears.
        if(refuseShortData == null || TextUtils.isEmpty(refuseShortData.getWatchId()) || TextUtils.isEmpty(refuseShortData.getShortNumber())){
            ToastUtil.toastNormal(R.string.add_refuse_data_error, Toast.LENGTH_SHORT);
            return;
        }
        DbContact contact = new DbContact();
        // The short number is stored in the long-number field; notifyContactCreated later reads it
        // back from getLongNumber as the short number.
        contact.setLongNumber(refuseShortData.getShortNumber());
        contact.setLongNumberIsHide(0);
        contact.setWatchId(refuseShortData.getWatchId());
        contact.setSalutation(relation);
        contact.setStatus(0);
        contact.setContactType(ContactService.ContactType.REFUSE_SHORT);

        DialogUtil.showDialog(mLoadingDialog);
        ContactService contactService = ContactServiceImpl.obtainService(this);
        contactService.createContactAsync(contact, new ContactService.OnCreateContactListener() {
            @Override
            public void onSuccess(DbContact contact) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Listeners are told before the screens close: first the EventBus post with the
                // created contact, then the EventObserver event.
                EventBus.getDefault().post(new ContactEventBusData(1, contact));
                notifyContactCreated(contact);
                finish();
                // Also closes the ContactRefuseShortActivity screen through the activity manager,
                // so the user does not land back on it.
                AppActivityManager.getInstance().finishActivity(ContactRefuseShortActivity.class);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Each known error code has its own message. Any other code shows the generic
                // failure text with the number appended; for example, code 2000 gives the
                // operation_fail string followed by "2000".
                switch (codeWapper.code) {
                    case 1114:
                        ToastUtil.toastNormal(R.string.contact_already_is_friend, Toast.LENGTH_SHORT);
                        break;
                    case 1105:
                        ToastUtil.toastNormal(R.string.add_contact_twice_fail, Toast.LENGTH_SHORT);
                        break;
                    case 1130:
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                        break;
                    case 1111:
                        ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                        break;
                    case 1005:
                        ToastUtil.toastNormal(R.string.net_connect_server_fail, Toast.LENGTH_SHORT);
                        break;
                    case ErrorCode.NETWORK_ERROR:
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity if it is destroyed
        // while a create request is pending.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs this screen may have created.
        DialogUtil.dismissDialog(editDialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 显示自定义昵称的dialog
     */
    private void showCustomNameDialog() {
        // The hint is set only when no custom name has been confirmed yet. The dialog's content
        // itself always starts as null.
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
        bean.setContentTextGravity(Gravity.CENTER);

        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText et, ImageView clearImage, TextView numInput) {
                // When the edit field is created, it gets an input filter built from this pattern
                // and a length cap of InputVerifyUtil.MAX_NAME_LENGTH.
                EditTextUtils.setInputFilter(et, clearImage, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }
            @Override
            public void onLeftClick(Dialog dialog, String content, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }
            @Override
            public void onRightClick(Dialog dialog, String content, View view, EditText editText) {
                // The dialog stays open when applyCustomName rejects an empty name, so the user
                // can try again.
                if (applyCustomName(content)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        // Not cancelable, so only the two buttons close the dialog.
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }

    /**
     * 设置自定义昵称
     */
    private boolean applyCustomName(String name) {
        // An empty name gives a toast and returns false. Otherwise the name becomes both
        // customName and selectedRelation and replaces the slot-9 label, and the grid is
        // refreshed. Nothing is saved yet: the user still has to press confirm.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastNormal(R.string.input_none, Toast.LENGTH_SHORT);
            return false;
        } else {
            customName = name;
            selectedRelation = name;
            normalRelations[9] = name;
            relationAdapter.notifyDataSetChanged();
            return true;
        }
    }

    /**
     * 创建完联系人后发出通知
     */
    private void notifyContactCreated(DbContact dbContact) {
        // Nothing to report without a contact.
        if(dbContact == null){
            return;
        }
        // Builds a fresh AddRefuseShortData from the saved contact, copying its long number back
        // as the short number, and fires ADD_SHORT_TO_LONG_CONTACT_SUCCESS with it.
        AddRefuseShortData refuseShortData = new AddRefuseShortData();
        refuseShortData.setWatchId(dbContact.getWatchId());
        refuseShortData.setShortNumber(dbContact.getLongNumber());
        EventObserver.activateEvent(refuseShortData, EventType.ContactRelated.ADD_SHORT_TO_LONG_CONTACT_SUCCESS);
    }

    /**
     * Turns adapter tap messages into selection state on the activity. It holds the activity only
     * through a WeakReference, so a message that arrives after the activity is collected is logged
     * and dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ContactRefuseShortCreateNewActivity> activityRef;

        public MyHandler(ContactRefuseShortCreateNewActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactRefuseShortCreateNewActivity activity = activityRef.get();
            if(activity == null){
                LogUtil.i("now ContactRefuseShortCreateNewActivity is null!");
                return;
            }

            // On each tap the previous image is unchecked and the new one is recorded, and the
            // adapter and position are updated. A slot below 9 takes its label as the relation.
            // Slot 9 clears the relation and opens the custom-name dialog.
            if (msg.what == ContactEditRelationAdapter.MSG_RELATION_CLICK) {
                int position = msg.arg1;
                CheckImageView currentCheckImage = (CheckImageView) msg.obj;
                if (activity.checkedImage != null) {
                    activity.checkedImage.setChecked(false);
                    activity.checkedImage = null;
                }
                activity.checkedImage = currentCheckImage;
                activity.relationAdapter.setSelectedPosition(position);
                activity.position = position;
                if (position < 9) {
                    activity.selectedRelation = activity.normalRelations[position];
                }else if (position == 9) {
                    activity.selectedRelation = null;
                    activity.showCustomNameDialog();
                }
                // The tapped image is checked last, after any dialog has opened.
                currentCheckImage.setChecked(true);
            }
        }
    }
}
