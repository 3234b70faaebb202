/*
 * Lets the user choose their relation to a watch wearer from a grid of preset relations, or type a
 * custom one, and then creates the binding on the server. Grid taps reach MyHandler, which records
 * the index in position and the text in selectedRelation; the title bar's right button or the
 * custom-name dialog then calls submitRelation. When EXTRA_FROM_WHERE equals FROM_ADMIN_ENTRY, it
 * creates an admin binding for the logged-in account, re-syncs the watch account and stores the
 * binding locally before opening ApplyAgreeActivity. Any other value creates a guardian binding
 * for the mobile id passed in and returns RESULT_BOUND. Index 9 is the custom-relation slot
 * throughout.
 */
package com.brirevan.watch.view.account.bind;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

public class SelectApplyRelationActivity extends BaseActivity {
    private static final String INPUT_FILTER_PATTERN = "[^0-9a-zA-Z\u4e00-\u9fa5`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f[-]\u2022\uff0d\uff0f\uff5c\uff3c\uff0f\uff5e\uff20\u300a\u300b\u3008\u3009\u3014\u3015\uff3b\uff3d<>-_\u02c7\uff5b\uff5d\u02c9\u00a8\uff1d\uff1c\uff05\uff04\uff03\uff0b\ufe3f\uff3f\uff06\uff0a\uff02\uff40\uff0e\u3003\u2016\u3005\u300c\u300d\u300e\u300f\u3016\u3017\u2236\uff07\uff02\uff0a \uff06]+";
    private static final String TAG = "SelectApplyRelationActivity";
    /**
     * Only this value of EXTRA_FROM_WHERE selects the admin path in submitRelation; a missing
     * extra leaves fromWhere at -1, which takes the guardian path.
     */
    public static final int FROM_ADMIN_ENTRY = 0x0;
    public static final String EXTRA_FROM_WHERE = "from_where";
    /**
     * Result codes set through back(): RESULT_BOUND after a guardian binding succeeds,
     * RESULT_CANCEL when the left title icon is tapped.
     */
    public static final int RESULT_BOUND = 98;
    public static final int RESULT_CANCEL = 0x63;
    ContactRelationAdapter relationAdapter;
    @Bind(R.id.bind_relation_select_gv)
    GridView bindRelationSelectGv;
    @Bind(R.id.titleBar_bindRelation_top)
    TitleBarView titleBarView;
    private EditDialog customDialog;
    /**
     * Parallel arrays from NormalRelationImgsUtil, indexed by grid position; normalRelations[9] is
     * overwritten with the custom name once one is confirmed.
     */
    int[] normalImages;
    String[] normalRelations;
    /**
     * Relation text sent to the server. It is null until a preset is tapped or a custom name is
     * confirmed, and it is reset to null whenever slot 9 is tapped.
     */
    String selectedRelation;
    private String customName;
    LoadingDialog mLoadingDialog;
    /**
     * Last grid index reported by MyHandler; 9 marks the custom slot, which makes submitRelation
     * use the custom role type.
     */
    int position;
    private String watchId;
    private String mobileId;
    /**
     * Stays -1 until read from the intent and is only ever compared against FROM_ADMIN_ENTRY.
     */
    private int fromWhere = -0x1;
    private String model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // One loading dialog is created here and then shown and dismissed around each server call.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.operating)), false);

        NormalRelationImgsUtil normalRelationImgsUtil = new NormalRelationImgsUtil();
        Intent intent = getIntent();
        if (intent != null) {
            watchId = intent.getStringExtra("apply_watch_id");
            model = intent.getStringExtra("apply_watch_model");
            mobileId = intent.getStringExtra("apply_mobile_id");
            fromWhere = intent.getIntExtra(EXTRA_FROM_WHERE, -0x1);
        }

        // When the caller gives no watch id, or there is no intent, the binding targets the watch
        // that StateManager reports as current.
        if (TextUtils.isEmpty(watchId)) {
            watchId = StateManager.getInstance().getCurrentWatchId(this);
        }

        normalRelations = normalRelationImgsUtil.getNormalRelations(this);
        normalImages = normalRelationImgsUtil.getNormalImages(this);
        // The adapter gets a MyHandler, so grid selections come back as MSG_SELECT messages
        // instead of direct calls.
        relationAdapter = new ContactRelationAdapter(this, normalRelations, normalImages, new MyHandler(this));
        bindRelationSelectGv.setAdapter(relationAdapter);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.tv_titleBarView_right})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                back(RESULT_CANCEL);
                break;
            // A relation already chosen is submitted, as a custom type when position is 9. If slot
            // 9 is chosen but no name was confirmed, for example after the user cancelled the
            // dialog, the name dialog opens again. With nothing chosen, a prompt toast is shown.
            case R.id.tv_titleBarView_right:
                if (!TextUtils.isEmpty(selectedRelation)) {
                    LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_RELATIONSHIP_NEXT, model, null);
                    submitRelation(position != 9);
                } else if (position == 9) {
                    showCustomNameDialog();
                } else {
                    ToastUtil.toastNormal(R.string.please_select_relation, Toast.LENGTH_SHORT);
                }
                break;
            default:
                LogUtil.w("no click operation");
                break;
        }
    }

    private void submitRelation(boolean isNormalRelation) {
        // The role sent to the server is derived from the relation text, which is read as a preset
        // or a custom name depending on the flag.
        int role = RoleUtil.getRole(this, selectedRelation, isNormalRelation ? RoleUtil.RlType.NORMAL : RoleUtil.RlType.CUSTOM);
        if (fromWhere == FROM_ADMIN_ENTRY) {
            createAdmin(selectedRelation, role);
        } else {
            createGuardian(selectedRelation, role);
        }
    }

    private void createGuardian(String relation, int role) {
        DialogUtil.showDialog(mLoadingDialog);
        MobileWatchServiceImpl mobileWatchService = (MobileWatchServiceImpl) MobileWatchServiceImpl.getInstance(this);
        // Binds the mobile id from the intent, not the logged-in account. On success it fires the
        // MOBILE_WATCH_BINDED event before finishing with RESULT_BOUND; on failure the dialog
        // closes and the screen stays open so the user can try again.
        mobileWatchService.createGuardian(mobileId, watchId, relation, role, new MobileWatchService.OnCreateMobileWatchListener() {
            @Override
            public void onSuccess(MobileWatch mobileWatch) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.admin_agree_apply, Toast.LENGTH_SHORT);
                EventObserver.activateEvent(mobileWatch, EventType.ContactRelated.MOBILE_WATCH_BINDED);
                back(RESULT_BOUND);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * @param relation 关系
     */
    private void createAdmin(final String relation, int role) {
        // The admin binding uses the logged-in account's mobile id. After the server succeeds,
        // nothing is stored locally until the watch account has been re-synced; only then is the
        // returned MobileWatch saved.
        DialogUtil.showDialog(mLoadingDialog);
        final MobileAccount mobileAccount = MobileServiceImpl.getInstance(this).loadLogined();
        // With no logged-in account, no request is sent.
        if (null == mobileAccount) {
            LogUtil.e("SelectApplyRelationActivity.createAdmin() mobileAccount == null");
            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            return;
        }
        MobileWatchServiceImpl mobileWatchService = (MobileWatchServiceImpl) MobileWatchServiceImpl.getInstance(SelectApplyRelationActivity.this);
        mobileWatchService.createAdmin(mobileAccount.getMobileId(), watchId, relation, role, 0,
                new MobileWatchService.OnCreateMobileWatchListener() {
                    /**
                     * 服务器创建绑定关系成功后，同步手表账户表，再更新本地绑定关系表
                     * @param mobileWatch 本地的手表,包括关系
                     */
                    @Override
                    public void onSuccess(final MobileWatch mobileWatch) {
                        LogUtil.d(TAG, "服务器创建绑定关系成功,现在去更新手表账户表");
                        // The sync result is observed on the main thread because the callbacks
                        // touch dialogs, toasts and activity navigation.
                        BabyServiceImpl.getBabyService(SelectApplyRelationActivity.this).syncWatchAccountByIdAsync(watchId).
                                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                // onNext delivers the synced account cast to WatchAccount, so the
                                // local binding write runs only after the sync has produced a
                                // value.
                                updateLocalRelation((WatchAccount) o);
                            }

                            public void updateLocalRelation(WatchAccount o) {
                                // The base subscriber still receives the value before the local
                                // write.
                                super.onNext(o);
                                if (MobileWatchServiceImpl.getInstance(SelectApplyRelationActivity.this).createOrUpdate(mobileWatch)) {
                                    LogUtil.d(TAG, "服务器创建绑定关系成功,更新手表账户表成功，更新本地绑定关系表也成功");
                                    DialogUtil.dismissDialog(mLoadingDialog);
                                    LogUtil.d(TAG, "服务器创建绑定关系成功, watchId "+watchId);
                                    // jumpToApplyAgree finishes the activity, but finish() does
                                    // not return early, so the bind event below still fires with
                                    // this watch id.
                                    jumpToApplyAgree(watchId);
                                    AccountEventManager.bindWatch(SelectApplyRelationActivity.this, watchId, false);
                                } else {
                                    LogUtil.w(TAG, "服务器创建绑定关系成功,更新手表账户表成功，但是更新本地绑定关系表失败");
                                    // Builds a local error code so the failure toast uses the same
                                    // ErrorCodeDescribe text lookup as server errors.
                                    CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                    DialogUtil.dismissDialog(mLoadingDialog);
                                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper), Toast.LENGTH_SHORT);
                                }
                            }


                            @Override
                            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                                // Reached when the watch-account sync fails after the server
                                // binding was made; the local binding table is not written in this
                                // case.
                                super.onHttpError(httpBusinessException, codeWapper);
                                LogUtil.w(TAG, "服务器创建绑定关系成功后，更新手表账户表失败");
                                DialogUtil.dismissDialog(mLoadingDialog);
                                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper), Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // The server rejected or failed the admin binding; the dialog closes so
                        // the user can retry.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(SelectApplyRelationActivity.this, codeWapper), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Sets system mode 0 and the new relation on the current MobileWatch and sends it to the
     * server. On success it makes watchId the current watch, sets the same mode on that watch's
     * local WatchAccount and opens ApplyAgreeActivity.
     */
    private void updateSystemMode(String relation, int role) {
        DialogUtil.showDialog(mLoadingDialog);
        final MobileWatch mobileWatch = StateManager.getInstance().getCurrentMobileWatch(this);
        if (null == mobileWatch) {
            LogUtil.e("SelectApplyRelationActivity.updateSystemMode() mobileWatch == null");
            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            return;
        }
        mobileWatch.setSystemMode(0);
        mobileWatch.setRelation(relation);

        MobileWatchServiceImpl mobileWatchService = (MobileWatchServiceImpl) MobileWatchServiceImpl.getInstance(this);
        mobileWatchService.updateMobileWatch(mobileWatch, new MobileWatchService.OnUpdateMobileWatchListener() {
            @Override
            public void onSuccess(MobileWatch mobileWatch) {
                DialogUtil.dismissDialog(mLoadingDialog);
                WatchService watchService = WatchServiceImpl.getInstance(SelectApplyRelationActivity.this);

                //设置手表账户表的当前手表
                watchService.setCurrentWatch(watchId);

                // The account is read after setCurrentWatch, so it is the one for watchId.
                WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(getApplicationContext());
                if (null == watchAccount) {
                    LogUtil.e("SelectApplyRelationActivity.updateSystemMode() watchAccount == null");
                    ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                    return;
                }

                watchAccount.setSystemMode(0);
                // The toast and the navigation depend on this local update; the server update has
                // already succeeded even when this returns false.
                if (watchService.update(watchAccount)) {
                    ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                    LogUtil.d("更新WatchAccount的属性 onSuccess, watchAccount =" + watchAccount);
                    jumpToApplyAgree(watchId);
                } else {
                    ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                    LogUtil.d("更新WatchAccount的属性 onFail");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Opens ApplyAgreeActivity in admin mode for this watch and model, then finishes this screen
     * so Back does not return to it.
     */
    private void jumpToApplyAgree(String watchId) {
        Intent intent = new Intent(SelectApplyRelationActivity.this, ApplyAgreeActivity.class);
        intent.putExtra("apply_watch_id", watchId);
        intent.putExtra("apply_watch_model", model);
        intent.putExtra("extra.is.admin", true);
        startActivity(intent);
        finish();
    }

    private void back(int resultCode) {
        // The caller receives RESULT_BOUND or RESULT_CANCEL with no data intent attached.
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not outlive the activity window if a request is
        // still pending when the activity is destroyed.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both the loading dialog and the custom-name dialog.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(customDialog);
    }

    /**
     * Builds a two-button edit dialog for a custom relation name. The hint text is set only when
     * no custom name has been saved for slot 9. The dialog cannot be cancelled, so it closes only
     * through its buttons.
     */
    void showCustomNameDialog() {
        String hintText = "";
        String savedName = (position == 9 && null != customName) ? customName : "";
        if (savedName.length() <= 0) {
            hintText = getString(R.string.input_name);
        }
        EditDialogBean editDialogBean = new EditDialogBean(getString(R.string.custom_name), getString(R.string.input_contact_name),
                getString(R.string.cancel), getString(R.string.ensure));
        editDialogBean.setEtHintText(hintText);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onLeftClick(Dialog dialog, String inputStr, View leftBt, EditText editText) {
                // Cancel only closes the dialog; selectedRelation stays null, so the right title
                // button reopens this dialog.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String inputStr, View rightBt, EditText editText) {
                // Confirm closes the dialog only when saveCustomRelation accepts the text; empty
                // input keeps it open and shows a toast.
                if (saveCustomRelation(inputStr)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }

            @Override
            public void onCreate(EditText editText, ImageView rightBt, TextView titleTx) {
                // The hint is applied again here whenever the field starts out empty.
                if (editText.getText().length() <= 0) {
                    editText.setHint(getString(R.string.input_name));
                }
                // Limits typed text with this pattern and caps its length at
                // InputVerifyUtil.MAX_NAME_LENGTH; rightBt is passed to the helper together with
                // the field.
                EditTextUtils.setInputFilter(editText, rightBt, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }
        });
        customDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        customDialog.setCancelable(false);
        DialogUtil.showDialog(customDialog);
    }

    /**
     * Accepts non-empty text, stores it as both customName and selectedRelation, shows it in grid
     * slot 9 and submits it at once as a custom relation. Null or empty text returns false and
     * leaves all state unchanged.
     */
    private boolean saveCustomRelation(String relation) {
        if (TextUtils.isEmpty(relation)) {
            ToastUtil.toastNormal(R.string.input_none, Toast.LENGTH_SHORT);
            return false;
        }
        LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_RELATIONSHIP_CUSTOM_SURE, model, relation);
        customName = relation;
        selectedRelation = relation;
        // Writing into the shared array is what makes the grid show the custom name after
        // notifyDataSetChanged.
        normalRelations[9] = relation;
        relationAdapter.notifyDataSetChanged();
        submitRelation(false);
        return true;
    }

    /**
     * Turns grid taps from the adapter into selection state on the activity. It holds the activity
     * weakly so a queued message cannot keep a finished activity reachable. It also remembers the
     * last checked CheckImageView so that picking another one unchecks it.
     */
    private static class MyHandler extends Handler {
        static final int MSG_SELECT = 256;
        private CheckImageView checkedView;
        private final WeakReference<SelectApplyRelationActivity> activityRef;

        public MyHandler(SelectApplyRelationActivity activity) {
            activityRef = new WeakReference<SelectApplyRelationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SELECT:
                    // arg1 carries the tapped grid index and obj carries the tapped cell's
                    // CheckImageView.
                    int pos = msg.arg1;
                    CheckImageView viewTemp = (CheckImageView) msg.obj;
                    SelectApplyRelationActivity activity = activityRef.get();
                    // A message that arrives after the activity has been collected is dropped.
                    if (null == activity) {
                        return;
                    }
                    // Unchecking the previous view first keeps at most one preset checked.
                    if (checkedView != null) {
                        checkedView.setChecked(false);
                        checkedView = null;
                    }

                    checkedView = viewTemp;
                    activity.relationAdapter.setSelectedPosition(pos);// 记录一个position
                    activity.position = pos;
                    // Indexes below 9 are presets: the view is checked and the preset text becomes
                    // the relation. Index 9 clears the relation and asks for a custom name, so
                    // tapping slot 9 after a preset leaves selectedRelation null until the dialog
                    // is confirmed.
                    if (pos < 9) {
                        if (pos > -0x1) LoginBeh.reportBindClick(activity, LoginBeh.ACTION_BIND_RELATIONSHIP_CHOICE, activity.model, activity.normalRelations[pos]);
                        checkedView.setChecked(true);
                        activity.selectedRelation = activity.normalRelations[pos];
                    } else if (pos == 9) {
                        LoginBeh.reportBindClick(activity, LoginBeh.ACTION_BIND_RELATIONSHIP_CUSTOM, activity.model, null);
                        activity.selectedRelation = null;
                        activity.showCustomNameDialog();
                    }
                    break;
                default:
                    // Any other message code gets Handler's default handling.
                    super.handleMessage(msg);
            }
        }
    }
}
