/*
 * Lets the user pick which stored contacts of the current watch are marked for auto call, and
 * flips the watch's force-call switch. Contacts are read from the local database, filtered and
 * grouped into an admin section and a normal-contact section in autoCalls. A snapshot of each
 * row's auto-call value, at the same index, is kept in autoCallTypes. Tapping a row toggles its
 * value, and hasChanges compares rows with the snapshot to choose between the save panel and the
 * switch button, and to ask before leaving. Saving uploads only the changed rows, writes them to
 * the local database, raises a CONTACT_AUTO_CALL event and retakes the snapshot. oldVersion
 * decides whether auto call is stored as a contact type or as a separate autoCall value.
 */
package com.brirevan.watch.view.baby.activity.newautocall;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.baby.AutoCallParam;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.widget.NewAutoCallAdapter;
import com.brirevan.watch.view.functionswitch.utils.AutoCall;
import com.brirevan.watch.view.functionswitch.utils.AutoCallUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class NewAutoCallActivity extends BabySetBaseActivity {
    private static final String TAG = "NewAutoCallActivity";
    // 是否旧版本
    private boolean oldVersion;
    // 功能总开关
    private ModuleSwitch moduleSwitch;
    /**
     * Kept so that releaseDialogs can dismiss the unsaved-changes dialog.
     */
    private Dialog dialog;

    @Bind(R.id.ll_authorize_save_layout)
    LinearLayout saveLayout;
    @Bind(R.id.rl_authorize_button_layout)
    View buttomLayout;
    @Bind(R.id.rl_authorize_switch_btn)
    RelativeLayout rlSwitchButton;
    @Bind(R.id.tv_authorize_switch_btn)
    TextView switchButton;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;

    /**
     * Waiting animation started when the switch is tapped; it is stopped on switch success, on
     * switch failure and in onDestroy.
     */
    private AnimationDrawable loadingDrawable;

    @Bind(R.id.lv_baby_authorize_listview)
    ListView listView;

    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;

    private WatchAccount currentWatchAccount;

    /**
     * True while the save panel is the one on screen, so the pop animation plays once per change
     * of panel rather than on every refresh.
     */
    private boolean buttonAnimShown = false;
    private boolean skipSaveTip;
    // 当前手表ID
    private String currentWatchId;
    private NewAutoCallAdapter adapter;
    private ArrayList<AutoCall> autoCalls;
    // 编辑前auto call类型
    private Integer[] autoCallTypes;
    // 在线状态相关数据结构
    private OnlineStaController onlineStaController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_authorize);
        ButterKnife.bind(this);
        // Unregistered in onDestroy; the listener reloads the contacts when a matching event
        // arrives.
        EventObserver.register(eventListener, EventType.CONTACT_AUTO_CALL);
        // Order matters here. initParams sets the watch id, the list and the module switch that
        // initListView passes to the adapter. The adapter must exist before loadContacts delivers
        // its rows through updateAdapterData.
        initParams();
        initView();
        initListView();
        initData();
        updateSwitchState();
        initOnlineStatus();
    }

    /**
     * 显示在线状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any switch animation still running and detaches the displayer added in
        // initOnlineStatus before the activity goes away.
        ButtonHelper.stopLoadingAnim(loadingDrawable);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        EventObserver.unRegister(eventListener, EventType.CONTACT_AUTO_CALL);
        if(bottomStatusView!=null){
            bottomStatusView.destroy();
        }
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Updates that belong to another watch, or that carry no force-call value, leave the
        // switch label as it is.
        if (watchAccount.getWatchId() == null){
            LogUtil.d("watchId is null");
            return;
        }
        if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }
        if(watchAccount.getForceCallSwitch()==null){
            return;
        }
        updateSwitchState();
    }

    private void initView(){
        saveLayout.setVisibility(View.GONE);
        rlSwitchButton.setVisibility(View.VISIBLE);
        bottomStatusView.setVisibility(View.GONE);

        // The header sits at list position 0, so item clicks subtract one to index autoCalls.
        // Passing false makes the header unselectable.
        View view = View.inflate(this, R.layout.watchset_authorize_head_view, null);
        listView.addHeaderView(view, null, false);

    }

    private void initParams(){
        currentWatchId = StateManager.getInstance().getCurrentWatchId(this);
        autoCalls = new ArrayList<>();
        // 功能总开关
        moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.Module_AutoCall, this);
        // 是否旧版本
        oldVersion = AutoCallUtil.isOldVersion(moduleSwitch);

    }

    private void updateSwitchState() {
        currentWatchAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentWatchAccount == null) {
            LogUtil.e("数据初始化失败");
            return;
        }

        // If isNotLightOn is false, the open label is shown on blue; any other value shows the
        // close label on red. The account is re-read each time, so getWatchAccount flips the
        // latest value.
        if (!BabyInfoDataConvertUtils.isNotLightOn(currentWatchAccount.getForceCallSwitch())) {
            switchButton.setText(R.string.authorize_open);
            rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        } else {
            rlSwitchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            switchButton.setText(R.string.authorize_close);
        }
    }

    private void initData(){
        loadContacts();
    }

    /**
     * 从数据库加载监护人和普通联系人
     */
    private void loadContacts(){
        // The result arrives through the listener. On failure, only a log entry is written and the
        // list keeps its previous rows.
        ContactApi.getGuardianAndCommonContactsFromDb(this, currentWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onSuccess(List<DbContact> dbContacts) {
                buildAutoCallList(dbContacts);
            }
        });
    }

    private void initListView() {
        adapter = new NewAutoCallAdapter(this, autoCalls, moduleSwitch);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping position 3 selects autoCalls[2]. A tap on the header gives -1
                // and is ignored.
                int index = position - 1;
                if (index < 0 || index >= autoCalls.size()){
                    return;
                }
                AutoCall autoCall = autoCalls.get(index);
                if (autoCall == null) {
                    return;
                }

                // 如果是标题，无反馈
                if (autoCall.isTitle()) {
                    LogUtil.d("点击的是标题");
                    return;
                }

                // 管理员不可修改，提示
                if(autoCall.isAdmin()){
                    ToastUtil.toastNormal(R.string.baby_info_toast_click_admin, Toast.LENGTH_SHORT);
                    return;
                }

                // 旧版本下绑定者需要升级固件
                if(autoCall.isBinder() && oldVersion){
                    AutoCallUtil.showUpdateFireWareDialog(NewAutoCallActivity.this, moduleSwitch);
                    return;
                }

                // Any value other than AUTO_TYPE, including null, becomes AUTO_TYPE, so a row with
                // no stored value is switched on by its first tap.
                if (AutoCallUtil.AUTO_TYPE.equals(autoCall.getAutoCall())) {
                    autoCalls.get(index).setAutoCall(AutoCallUtil.NON_AUTO_TYPE);
                } else {
                    autoCalls.get(index).setAutoCall(AutoCallUtil.AUTO_TYPE);
                }

                adapter.notifyDataSetChanged();

                // 刷新保存面板状态
                boolean hasChanges = hasChanges();
                // showSaveLayout acts only on true, so the panel stays visible after a row is
                // toggled back. It is hidden again by updateSaveLayout after cancel or a save.
                showSaveLayout(hasChanges);
            }
        });
    }

    private void showSaveLayout(boolean hasChanges) {
        if(hasChanges){
            saveLayout.setVisibility(View.VISIBLE);
            rlSwitchButton.setVisibility(View.GONE);
            if (!buttonAnimShown) {
                startButtonAnimation();
                buttonAnimShown = true;
            }
        }
    }

    /**
     * Keeps the input order. Drops guardian contacts, contacts with a null or empty contactId, and
     * contacts whose mobileWatchType is 3.
     */
    private List<DbContact> filterContacts(List<DbContact> list){
        List<DbContact> results = new ArrayList<>();
        for (DbContact contact : list){
            // 移除监护人联系人
            if (AutoCallConstants.ContactType.GUARDIAN.equals(contact.getContactType())){
                continue;
            }
            // 移除没有contactId的联系人
            if (TextUtils.isEmpty(contact.getContactId())){
                continue;
            }
            // The null test comes first so the Integer is not unboxed when it is absent; contacts
            // with no mobileWatchType are kept.
            if (contact.getMobileWatchType()!=null && contact.getMobileWatchType() == 3){
                continue;
            }
            results.add(contact);
        }
        return results;
    }

    /**
     * The adapter list and the snapshot are both built from the same dataList, which keeps their
     * indexes aligned for hasChanges and buildAutoCallParams.
     */
    private void buildAutoCallList(List<DbContact> contacts) {
        // A null or empty result returns early and leaves the current rows and snapshot untouched.
        if (contacts==null || contacts.size()<=0){
            LogUtil.d("data is null");
            return;
        }

        LogUtil.i(TAG, JSONUtil.toJSON(contacts));
        List<DbContact> filteredContacts = filterContacts(contacts);
        //分组
        ArrayList<AutoCall> dataList = new ArrayList<>();
        // 管理员标题
        AutoCall adminTitle = new AutoCall();
        adminTitle.setNumber(getString(R.string.auto_call_type_admin));
        adminTitle.setTitle(true);
        dataList.add(adminTitle);
        // 联系人标题
        AutoCall contactTitle = new AutoCall();
        contactTitle.setNumber(getString(R.string.baby_info_setting_normal_contact));
        contactTitle.setTitle(true);
        dataList.add(contactTitle);

        int size = filteredContacts.size();
        for (int i=0; i<size; i++) {
            DbContact contact = filteredContacts.get(i);
            AutoCall autoCall = new AutoCall();
            boolean isBinder = AutoCallUtil.isBinder(contact);
            // 第一个联系人是绑定者时，显示为自己
            if (i == 0 && isBinder){
                autoCall.setSelf(true);
            }

            if (isBinder) {
                autoCall.setBinder(true);
            } else {
                autoCall.setBinder(false);
            }
            autoCall.setId(contact.getContactId());
            autoCall.setSalutation(contact.getSalutation());
            autoCall.setRole(contact.getRole());

            autoCall.setNumber(contact.getLongNumber());
            autoCall.setShortNumber(contact.getShortNumber());

            Integer contactType = contact.getContactType();
            // Admins always show as auto and are inserted at index 1, right after the admin title
            // and ahead of the contact title; all other contacts are appended. Example:
            // [adminTitle, contactTitle] plus admin A gives [adminTitle, A, contactTitle], and a
            // later admin B lands at index 1, before A.
            if (AutoCallConstants.ContactType.ADMIN.equals(contactType)) {
                autoCall.setAdmin(true);
                autoCall.setAutoCall(AutoCallUtil.AUTO_TYPE);
                dataList.add(1, autoCall);
            } else {
                // 旧版本根据联系人类型判断
                if (oldVersion){
                    if (AutoCallConstants.ContactType.AUTO_CALL.equals(contactType)) {
                        autoCall.setAutoCall(AutoCallUtil.AUTO_TYPE);
                    } else {
                        autoCall.setAutoCall(AutoCallUtil.NON_AUTO_TYPE);
                    }
                // 新版本使用autoCall字段
                }else{
                    autoCall.setAutoCall(contact.getAutoCall());
                }

                dataList.add(autoCall);
            }

        }

        // 如果只有标题和管理员，则移除普通联系人标题
        if (isOnlyHeaders(dataList)){
            dataList.remove(contactTitle);
        }

        // 更新数据到Adapter
        updateAdapterData(dataList);
        // 记录编辑前的类型，用于判断是否有修改
        updateAutoCallTypes(dataList);

    }

    /**
     * Returns true for a null list or when every row is an admin or a title; the first ordinary
     * contact makes it return false.
     */
    private boolean isOnlyHeaders(ArrayList<AutoCall> dataList) {
        if (dataList!=null){
            for (AutoCall call : dataList){
                if (!call.isAdmin() && !call.isTitle()){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 更新autoCall缓存数组数据
     */
    private void updateAutoCallTypes(ArrayList<AutoCall> dataList) {
        // Takes a fresh snapshot of the current values, then refreshes the panel. Right after
        // this, every non-null value equals its snapshot, so hasChanges is false and the switch
        // button comes back.
        int length = dataList.size();
        autoCallTypes = new Integer[length];
        for (int i=0; i<length; i++){
            AutoCall autoCall = dataList.get(i);
            autoCallTypes[i] = autoCall.getAutoCall();
        }

        updateSaveLayout(hasChanges());
    }

    /**
     * 更新Adapter显示数据
     */
    private void updateAdapterData(ArrayList<AutoCall> dataList) {
        // The list is refilled in place, so it stays the same object that was passed to the
        // adapter's constructor.
        autoCalls.clear();
        autoCalls.addAll(dataList);
        adapter.notifyDataSetChanged();
        LogUtil.d(TAG, "dataList.size=" + autoCalls.size());
    }


    @OnClick({R.id.iv_titleBarView_left,
            R.id.btn_authorize_ensure_btn,
            R.id.btn_authorize_cancel_btn,
            R.id.rl_authorize_switch_btn,
            R.id.tv_authorize_switch_btn,
            R.id.rl_normal_hint})
    void onClick(View view){
        //行为数据收集
        WatchSetBeh.reportWatchSettingClick(this, view.getId());

        switch (view.getId()){
            case R.id.rl_authorize_switch_btn:
            case R.id.tv_authorize_switch_btn:
                // The returned drawable is kept so that saveSuccess, onSwitchFailed and onDestroy
                // can stop it.
                loadingDrawable = ButtonHelper.changeStateToWaiting
                        (rlSwitchButton, switchButton, switchButton.getText().toString());
                changeSwitch();
                break;
            case R.id.iv_titleBarView_left:
                back(view);
                break;
            // Cancel reloads the contacts, which rebuilds both the rows and the snapshot; this
            // discards the edits and hides the save panel.
            case R.id.btn_authorize_cancel_btn:
                // 取消
                loadContacts();
                break;
            case R.id.btn_authorize_ensure_btn:
                // 确定
                save();
                break;
            case R.id.rl_normal_hint:
                // 点击tip隐藏
                bottomStatusView.hideAnimation();
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the unsaved-changes check and is not handed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called both by the title-bar arrow and, with a null view, by the hardware back key.
     */
    @Override
    public void back(View view) {
        // 如果数据状态有变化
        if (hasChanges()){
            // 显示未保存对话框
            showUnsavedDialog();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Compares each row with the snapshot at the same index, and a row whose current value is null
     * counts as unchanged. Example: if the snapshot holds AUTO at index 3 and the row now holds
     * NON_AUTO, the method returns true at index 3.
     */
    private boolean hasChanges(){
        if (autoCalls==null || autoCalls.size()<=0){
            return false;
        }

        int size = autoCalls.size();
        for (int i=0; i<size; i++){
            Integer saveAutoCall = autoCalls.get(i).getAutoCall();
            if (saveAutoCall!=null && !saveAutoCall.equals(autoCallTypes[i])){
                LogUtil.i(TAG, "autoCall=" + saveAutoCall
                        + ", typeArray=" + autoCallTypes[i]);
                return true;
            }
        }

        return false;
    }

    /**
     * Switches between the save panel and the switch button. The animation plays only when the
     * visible panel actually changes, not when the same state is applied again.
     */
    private void updateSaveLayout(boolean isAutoTypesChanged) {
        if(isAutoTypesChanged){
            saveLayout.setVisibility(View.VISIBLE);
            rlSwitchButton.setVisibility(View.GONE);
            // 保存面板动画
            if (!buttonAnimShown) {
                startButtonAnimation();
                buttonAnimShown = true;
            }
        }else{
            saveLayout.setVisibility(View.GONE);
            rlSwitchButton.setVisibility(View.VISIBLE);
            // 切换面板动画
            if (buttonAnimShown) {
                startButtonAnimation();
            }
            buttonAnimShown = false;
        }
    }

    private void startButtonAnimation() {
        Animation pop_bottom_in = AnimationUtils.loadAnimation(this, R.anim.common_bttom_button_pop);
        buttomLayout.startAnimation(pop_bottom_in);
    }

    private void save() {
        saveChanges();
    }

    private List<AutoCallParam> buildAutoCallParams() {
        List<AutoCallParam> resultList = new ArrayList<>();
        int size = autoCalls.size();
        for (int i=0; i<size; i++) {
            AutoCall call = autoCalls.get(i);
            Integer autoCallType = call.getAutoCall();
            //只有修改过的联系人才会被更新
            if (autoCallType!=null && !autoCallType.equals(autoCallTypes[i])){
                LogUtil.d("change: " + i);
                AutoCallParam autoCallParam = new AutoCallParam();
                autoCallParam.setId(call.getId());
                autoCallParam.setMobileNumber(call.getNumber());
                autoCallParam.setShortNumber(call.getShortNumber());
                // With old firmware the choice is sent as a contact type, AUTO_CALL or NORMAL;
                // otherwise the autoCall value itself is sent.
                if (oldVersion) {
                    if (AutoCallUtil.AUTO_TYPE.equals(autoCallType)) {
                        autoCallParam.setType(AutoCallConstants.ContactType.AUTO_CALL);
                    } else {
                        autoCallParam.setType(AutoCallConstants.ContactType.NORMAL);
                    }
                } else {
                    autoCallParam.setAutoCall(autoCallType);
                }

                autoCallParam.setWatchId(currentWatchId);
                resultList.add(autoCallParam);
            }else{
                LogUtil.i("未修改的联系人");
            }
        }
        return resultList;
    }

    private void saveChanges(){
        final List<AutoCallParam> beanList = buildAutoCallParams();
        LogUtil.v("putToNet beanList size:" + beanList.size());
        // With nothing changed, no request is sent and only the panel is refreshed.
        if (beanList.size() == 0){
            updateSaveLayout(hasChanges());
            return;
        }

        // The second argument is true for the new format. Results are observed on the main thread
        // because the callbacks update views.
        BabyServiceImpl.getBabyService(this)
                .updateAutoCallNewAsync(beanList, !oldVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The local write uses the same params. The snapshot is then retaken from
                        // autoCalls, so the saved values count as unchanged and the save panel
                        // hides.
                        updateLocalContacts(beanList);
                        updateAutoCallTypes(autoCalls);
                        ToastUtil.toastNormal(R.string.save_success, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // The failure message depends on whether the phone reports a network
                        // connection.
                        if (NetStatusUtil.isConnectToNet(NewAutoCallActivity.this)){
                            ToastUtil.toastFail(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
                        } else{
                            ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Builds partial DbContact records that hold only the id and the one field this format uses. A
     * database failure is ignored; on success, the CONTACT_AUTO_CALL event this activity listens
     * for is raised for the current watch.
     */
    private void updateLocalContacts(List<AutoCallParam> beanList){
        List<DbContact> contacts = new ArrayList<>();
        for (AutoCallParam param : beanList){
            DbContact contact = new DbContact();
            contact.setContactId(param.getId());
            if (oldVersion) {
                contact.setContactType(param.getType());
            }else{
                contact.setAutoCall(param.getAutoCall());
            }
            contacts.add(contact);
        }
        if (oldVersion) {
            ContactApi.modifyLocalDbCommonContactType(this, contacts, new OnDbListener() {
                @Override
                public void onSuccess() {
                    EventObserver.activateEvent(currentWatchId, EventType.CONTACT_AUTO_CALL);
                }
                @Override
                public void onFail(Exception e) {
                }
            });
        }else{
            ContactApi.modifyLocalDbContactAutoCall(this, contacts, new OnDbListener() {
                @Override
                public void onSuccess() {
                    EventObserver.activateEvent(currentWatchId, EventType.CONTACT_AUTO_CALL);
                }
                @Override
                public void onFail(Exception e) {
                }
            });
        }

    }

    @Override
    protected void saveSuccess() {
        // Stops the waiting animation started when the switch was tapped, then shows the bottom
        // status view.
        ButtonHelper.stopLoadingAnim
                (rlSwitchButton, switchButton, loadingDrawable, switchButton.getText().toString());
        showSaveTip(false);
    }

    @Override
    protected void onSwitchFailed() {
        // Stops the waiting animation and restores the button with its current label.
        ButtonHelper.stopLoadingAnim
                (rlSwitchButton, switchButton, loadingDrawable, switchButton.getText().toString());
    }

    private void showSaveTip(boolean showSaveTip) {
        // Returns early only when both the argument and skipSaveTip are true; saveSuccess passes
        // false, so the status view is shown.
        if (showSaveTip && skipSaveTip) {
            return;
        }
        bottomStatusView.showAnimation();
    }

    /**
     * 初始化在线状态相关
     */
    private void initOnlineStatus() {
        // The same displayer is removed in onDestroy, and onResume uses this controller to show
        // the status.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    @Override
    protected  WatchAccount getWatchAccount(){
        if (currentWatchAccount == null) {
            return null;
        }
        // Builds a request object with only the watch id and the opposite switch value: 1 becomes
        // 0, and any other value becomes 1. For example, a stored 0 is sent as 1.
        WatchAccount update = new WatchAccount();
        update.setWatchId(currentWatchAccount.getWatchId());
        if (currentWatchAccount.getForceCallSwitch() == 1) {
            update.setForceCallSwitch(0);
        } else {
            update.setForceCallSwitch(1);
        }
        //行为数据收集
        WatchSetBeh.reportWatchSettingSwitch(this, R.id.tv_authorize_switch_btn, update.getForceCallSwitch());
        return update;
    }


    private void showUnsavedDialog(){
        String title = getResources().getString(R.string.auto_call_dialog_title);
        String contentText = getResources().getString(R.string.setting_save_tip_content);
        String cancel = getResources().getString(R.string.cancel);
        String confirm = getResources().getString(R.string.auto_call_dialog_save);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, contentText, cancel, confirm);
        confirmBean.setContentTextGravity(Gravity.CENTER);

        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog mDialog, View v) {
                // The left button discards the edits and closes the page.
                DialogUtil.dismissDialog(mDialog);
                NewAutoCallActivity.this.finish();
            }

            @Override
            public void onRightClick(Dialog mDialog, View v) {
                // The save starts an asynchronous upload, and the page finishes straight away
                // without waiting for its result.
                DialogUtil.dismissDialog(mDialog);
                // 保存数据
                save();
                // 关闭页面
                NewAutoCallActivity.this.finish();
            }
        });

        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    private EventListener eventListener=new EventListener(){
        @Override
        public void onEventDispense(int eventActionType, Object eventData) {
            LogUtil.d(TAG, "onEventDispense: " + eventActionType + "data:" + eventData);
            super.onEventDispense(eventActionType, eventData);
            // 联系人数据刷新后重新加载
            if (9 == eventActionType) {
                LogUtil.d("数据刷新成功");
                // 刷新联系人
                loadContacts();
            }
        }
    };

    @Override
    protected void releaseDialogs() {
        super.releaseDialogs();
        // Also dismisses the unsaved-changes dialog, if one was created.
        DialogUtil.dismissDialog(dialog);
    }
}
