/*
 * Screen where the user chooses which contacts of the current watch are answered automatically,
 * and where the watch-wide force-answer switch is toggled. On create it reads the watch id, binds
 * an empty list to the adapter and loads guardian and common contacts from the local database.
 * handleContacts filters those contacts, inserts title rows and records each row's starting type
 * in originalTypes. Taps flip a row's type, and checkDataChanged compares dataList with
 * originalTypes by index to swap the switch bar for the save bar. Save sends only the changed rows
 * to the server, writes them to the local database and fires a contact event, whose listener
 * reloads the list.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.baby.AutoCallParam;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.view.baby.activity.newautocall.AutoCallConstants;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.widget.AuthorizeAutoConnectionAdapter;
import com.brirevan.watch.view.functionswitch.utils.AutoCall;
import com.brirevan.watch.view.functionswitch.utils.AutoCallUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 强制自动接听设置界面
 */
public class WatchSetAuthorizeActivity extends BabySetBaseActivity {

    /**
     * Shown in place of rlSwitchButton whenever checkDataChanged finds a changed row;
     * checkDataChanged shows exactly one of the two.
     */
    @Bind(R.id.ll_authorize_save_layout)
    LinearLayout saveLayout;//保存按钮的布局
    @Bind(R.id.rl_authorize_switch_btn)
    RelativeLayout rlSwitchButton;//开关按钮
    @Bind(R.id.tv_authorize_switch_btn)
    TextView switchButton;

    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;

    @Bind(R.id.lv_baby_authorize_listview)
    ListView listView;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;

    private AuthorizeAutoConnectionAdapter adapter;
    /**
     * The same list object is given to the adapter in initListView, so it is only cleared and
     * refilled, never replaced; it holds title rows and contact rows in display order.
     */
    private ArrayList<AutoCall> dataList;
    /**
     * Indexed in parallel with dataList, title rows included; it is rebuilt after each non-empty
     * load and after each successful save.
     */
    private Integer[] originalTypes;//记录联系人原始类型（用于判断是否发生更改）

    private Dialog confirmDialog;
    private String currentWatchId;//当前操作的手表Id
    private WatchAccount currentAccount;//当前手表对应的账号

    /**
     * Kept so that saveSuccess, onSwitchFailed or onDestroy can stop the waiting animation started
     * by a switch tap.
     */
    private AnimationDrawable loadingAnimation;//loading动画

    private LoadingDialog mLoadingDialog;

    private OnlineStaController onlineStaController;//在线状态显示控制器

    /**
     * initCurrentWatch must run before initListView, because the adapter receives dataList, and
     * before initData, which uses mLoadingDialog; initOnlineStatus sets the controller that
     * onResume uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_watchset_authorize);
        ButterKnife.bind(this);
        // Both event sources registered here are unregistered in onDestroy, which stops events
        // from reaching this screen after it closes.
        EventBus.getDefault().register(this);
        EventObserver.register(eventListener, EventType.CONTACT_AUTO_CALL);
        initCurrentWatch();
        initView();
        //为listview设置适配器
        initListView();
        refreshSwitchState();
        initOnlineStatus();//初始化在线状态
        initData();//获取本地联系人数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();//刷新在线状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnimation);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(eventListener, EventType.CONTACT_AUTO_CALL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data){
        // Only a failed contact update closes the loading dialog; any other type is logged and
        // ignored.
        if (data.getType() == EventBusData.UPDATE_CONTACTS_FAIL){
            DialogUtil.dismissDialog(mLoadingDialog);//消除loading
        } else {
            LogUtil.i("don't care this type");
        }
    }

    /**
     * 监听WatchAccount对象是否有更改，然后调用方法刷新状态和界面
     * @param account 发生更改的WatchAccount对象
     */
    @Override
    protected void onWatchAccountChanged(WatchAccount account) {
        LogUtil.d("watchAccount change");
        // Returns early on a null watch id, on another watch's change or when the switch value is
        // missing, so only an update for the current watch that carries a switch value repaints
        // the button.
        if(null == account.getWatchId()){
            LogUtil.d("watchId is null");
            return;
        }
        if(!account.getWatchId().equals(currentWatchId)){
            LogUtil.i("非当前表的数据变化");
            return;
        }
        if(null == account.getForceCallSwitch()){
            return;
        }
        refreshSwitchState();
    }

    private void initView(){
        saveLayout.setVisibility(View.GONE);
        rlSwitchButton.setVisibility(View.VISIBLE);
        bottomStatusView.setVisibility(View.GONE);
        View headView = View.inflate(this,R.layout.watchset_authorize_head_view,null);
        // Passing false makes the header non-selectable, and the header shifts every list position
        // by one, which onItemClick corrects.
        listView.addHeaderView(headView,null,false);//listview添加头布局

    }

    private void initCurrentWatch(){
        currentWatchId = StateManager.getInstance().getCurrentWatchId(this);
        dataList = new ArrayList<AutoCall>();
        // Created once here and reused for every load and save; initData only resets its text and
        // its cancelable flag.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,new LoadingDialogBean(""),false);
    }

    /**
     * 刷新界面上开关的显示状态
     */
    private void refreshSwitchState() {
        // The account is read again on each call, so getWatchAccount later inverts the latest
        // switch value.
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if(null == currentAccount){
            LogUtil.e("数据初始化失败");
            return;
        }
        //当前开关状态：开启
        if(!BabyInfoDataConvertUtils.isNotLightOn(currentAccount.getForceCallSwitch())){
            switchButton.setText(R.string.authorize_open);
            rlSwitchButton.setBackgroundResource(R.drawable.switch_open_button_bg);
        } else { //当前开关状态：关闭
            rlSwitchButton.setBackgroundResource(R.drawable.switch_close_button_bg);
            switchButton.setText(R.string.authorize_close);
        }
    }

    /**
     *  加载本地联系人数据，并刷新列表
     */
    private void initData(){
        mLoadingDialog.setText("");
        mLoadingDialog.setCancelable(true);
        loadContacts();
    }

    private void loadContacts() {
        // The list is refreshed only from onSuccess.
        ContactApi.getGuardianAndCommonContactsFromDb(this, currentWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onSuccess(List<DbContact> data) {
                handleContacts(data);
            }

            @Override
            public void onFail(Exception exception) {

            }
        });
    }

    private void initListView(){
        // The adapter and the activity share dataList, so type changes made in onItemClick appear
        // after notifyDataSetChanged.
        adapter = new AuthorizeAutoConnectionAdapter(this, dataList);
        listView.setAdapter(adapter);
        //监听列表的勾选变化
        adapter .setOnSelectedListener(new AuthorizeAutoConnectionAdapter.OnSelectedListener() {
            @Override
            public void onSelectedCount() {
                // Selection changes reported by the adapter run the same comparison as taps, so
                // the save bar follows them too.
                checkDataChanged();
            }
        });
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {//需要在Header中减1绑定
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so the row index is the position minus one; for
                // example, tapping position 3 edits dataList[2].
                int index = position - 1;
                if (index < 0 || index >= dataList.size()) return;
                AutoCall autoCall = dataList.get(index);
                if (null == autoCall) return;
                // Title rows and binder rows cannot be toggled, and every other row flips between
                // auto-call and normal. Admin rows start as auto-call but can be switched off
                // here, since only isBinder blocks a toggle.
                if (autoCall.isTitle()) {
                    LogUtil.d("点击的是标题");
                    return;
                } else if (autoCall.isBinder()) {
                    ToastUtil.toastNormal(R.string.baby_info_toast_click_binder, Toast.LENGTH_SHORT);
                    return;
                } else if(AutoCallConstants.ContactType.TYPE_AUTO_CALL.equals(autoCall.getType())){
                    dataList.get(index).setType(AutoCallConstants.ContactType.TYPE_NORMAL);
                } else {
                    dataList.get(index).setType(AutoCallConstants.ContactType.TYPE_AUTO_CALL);
                }
                adapter.notifyDataSetChanged();
                checkDataChanged();
            }
        });
    }

    /**
     * 过滤联系人：
     * 去掉被排除类型的联系人、联系人Id为空的联系人、手表类型为3的联系人
     * @param data 原始联系人数据
     * @return 有效联系人数据
     */
    private List<DbContact> filterContacts(List<DbContact> data) {
        // Drops contacts whose type is excluded, whose id is empty or null, or whose watch type
        // equals 3. The rest keep their order, which handleContacts relies on when it places the
        // title rows.
        List<DbContact> effectiveList = new ArrayList<DbContact>();
        for (DbContact contact : data) {
            if(AutoCallConstants.ContactType.TYPE_EXCLUDED.equals(contact.getContactType())){
                continue;
            }
            if(StringUtils.isEmptyOrNull(contact.getContactId())){
                continue;
            }
            Integer mobileWatchType = contact.getMobileWatchType();
            if (mobileWatchType != null && mobileWatchType == 3){
                continue;
            }
            effectiveList.add(contact);
        }
        return effectiveList;
    }

    /**
     * 数据处理：
     * 标记绑定者和管理员
     * 在绑定者和普通联系人前添加标题
     * @param data 原始联系人数据
     */
    private void handleContacts(List<DbContact> data) {
        // A null or empty result returns before the list is touched, so the previous rows and
        // originalTypes stay as they were.
        if (null == data || data.size() <= 0) {
            LogUtil.d("data is null");
            return;
        }
        data = filterContacts(data);
        ArrayList<AutoCall> newData = new ArrayList<AutoCall>();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            DbContact contact = data.get(i);
            boolean isBinder = AutoCallUtil.isBinder(contact);
            AutoCall ac = new AutoCall();
            //在绑定者和普通联系人前添加标题
            if (i == 0 && isBinder) {
                ac.setSelf(true);
                AutoCall titleAc = new AutoCall();
                titleAc.setNumber(getString(R.string.baby_info_setting_binder_contact));
                // Title rows start as normal, so their originalTypes entry matches and they are
                // never counted as changed.
                titleAc.setType(AutoCallConstants.ContactType.TYPE_NORMAL);//初始类型设为未开启
                titleAc.setTitle(true);//标识标题项
                newData.add(titleAc);
            } else if (i > 0 && !isBinder && AutoCallUtil.isBinder(data.get(i - 1))) {
                AutoCall titleAc = new AutoCall();
                titleAc.setNumber(getString(R.string.baby_info_setting_normal_contact));
                titleAc.setType(AutoCallConstants.ContactType.TYPE_NORMAL);//初始类型设为未开启
                titleAc.setTitle(true);//标识标题项
                newData.add(titleAc);
            }
            //标记绑定者
            if(isBinder){
                ac.setBinder(true);
            } else {
                ac.setBinder(false);
            }
            ac.setId(contact.getContactId());
            ac.setSalutation(contact.getSalutation());
            ac.setRole(contact.getRole());
            ac.setNumber(contact.getLongNumber());
            ac.setShortNumber(contact.getShortNumber());
            // Admins are forced to auto-call, auto-call contacts stay auto-call, and every other
            // type, null included, becomes normal.
            Integer type = contact.getContactType();
            if(AutoCallConstants.ContactType.TYPE_ADMIN.equals(type)){
                ac.setAdmin(true);
                ac.setType(AutoCallConstants.ContactType.TYPE_AUTO_CALL);
            } else {
                ac.setAdmin(false);
                if(AutoCallConstants.ContactType.TYPE_AUTO_CALL.equals(type)){
                    ac.setType(AutoCallConstants.ContactType.TYPE_AUTO_CALL);
                } else {
                    ac.setType(AutoCallConstants.ContactType.TYPE_NORMAL);//既不是管理员也未开启自动接听的联系人，不默认开启
                }
            }
            newData.add(ac);
        }
        // dataList must be refilled before initOriginalTypes, because the checkDataChanged call at
        // its end compares the two by index and expects them to be the same length.
        updateDataList(newData);
        //记录下联系人的原始类型值并初始化开关按钮
        initOriginalTypes(newData);
    }

    /**
     * 初始化原始联系人类型值，并调用方法初始化按钮状态
     */
    private void initOriginalTypes(ArrayList<AutoCall> newData) {
        // The baseline is taken from the rows' current types; after a successful save it is taken
        // again from dataList, which makes the saved types the new baseline.
        int size = newData.size();
        originalTypes = new Integer[size];
        for (int i = 0; i < size; i++) {
            originalTypes[i] = newData.get(i).getType();
        }
        // Repaints the switch and save bars against the new baseline, which hides the save bar.
        checkDataChanged();
    }

    /**
     * 更新列表数据，并刷新界面
     */
    private void updateDataList(ArrayList<AutoCall> newData) {
        dataList.clear();
        dataList.addAll(newData);
        adapter.notifyDataSetChanged();
        LogUtil.e("dataList.size=" + dataList.size());
    }

    @OnClick({R.id.btn_authorize_ensure_btn, R.id.iv_titleBarView_left, R.id.btn_authorize_cancel_btn,
    R.id.rl_authorize_switch_btn, R.id.tv_authorize_switch_btn, R.id.rl_normal_hint})
    void onClick(View view) {
        // Every click is reported with its view id before it is dispatched.
        WatchSetBeh.reportWatchSettingClick(this, view.getId());
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back(view);
                break;
            case R.id.btn_authorize_ensure_btn://保存
                save();
                break;
            case R.id.btn_authorize_cancel_btn:
                // Cancel reloads from the database, which rebuilds dataList and originalTypes and
                // so drops unsaved taps.
                loadContacts();
                break;
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            case R.id.rl_authorize_switch_btn:
            case R.id.tv_authorize_switch_btn:
                // Puts the switch into its waiting state and keeps the animation until
                // saveSuccess, onSwitchFailed or onDestroy stops it.
                loadingAnimation = ButtonHelper.changeStateToWaiting(rlSwitchButton,switchButton,switchButton.getText().toString());
                changeSwitch();
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and consumed, so super does not also close the screen
        // while the confirm dialog is open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        // checkDataChanged also refreshes the bars; with unsaved changes the user is asked to save
        // or leave.
        if (checkDataChanged()) {
            showSaveConfirmDialog();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * 判断联系人类型是否有更改并刷新界面
     * @return 联系人类型是否有更改
     */
    private boolean checkDataChanged() {
        boolean changed = false;
        // With an empty dataList it returns false and leaves both bars as they are. A row whose
        // type is null never counts as changed. Example: originalTypes is normal, auto and the
        // rows are now normal, normal, so index 1 differs and the save bar is shown.
        if (null != dataList && dataList.size() > 0) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                AutoCall autoCall = dataList.get(i);
                Integer type = autoCall.getType();
                if (null != type && !type.equals(originalTypes[i])) {
                    LogUtil.i("type=" + type + ", typeArray=" + originalTypes[i]);
                    changed = true;
                    break;
                }
            }
            if (changed) {
                //显示保存界面，隐藏开关界面
                saveLayout.setVisibility(View.VISIBLE);
                rlSwitchButton.setVisibility(View.GONE);
            } else {
                saveLayout.setVisibility(View.GONE);
                rlSwitchButton.setVisibility(View.VISIBLE);
            }
        }
        return changed;
    }

    private void save() {
        // Only sets the loading text; saveAutoCallChanges makes the request.
        mLoadingDialog.setText(getString(R.string.baby_info_update_save_tip));
        saveAutoCallChanges();
    }

    /**
     * Builds one param for each row whose type differs from originalTypes at the same index, in
     * dataList order, using the row's id, numbers, new type and the current watch id.
     */
    private List<AutoCallParam> buildChangedParams() {
        List<AutoCallParam> list = new ArrayList<AutoCallParam>();
        AutoCallParam param;
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            AutoCall autoCall = dataList.get(i);
            Integer type = autoCall.getType();
            if (null != type && !type.equals(originalTypes[i])) {
                LogUtil.d("change: " + i);
                param = new AutoCallParam();
                param.setId(autoCall.getId());
                param.setMobileNumber(autoCall.getNumber());
                param.setShortNumber(autoCall.getShortNumber());
                param.setType(type);
                param.setWatchId(currentWatchId);
                list.add(param);
            } else {
                LogUtil.i("未修改的联系人");
            }
        }
        return list;
    }

    private void saveAutoCallChanges() {
        // paramList is final, so the success callback writes exactly the rows that were sent to
        // the local database.
        final List<AutoCallParam> paramList = buildChangedParams();
        BabyServiceImpl.getBabyService(this).updateAutoCallAsync(paramList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        // On success the local types are written first, then the baseline is reset
                        // from dataList so the save bar hides, then the dialog closes.
                        updateLocalContactTypes(paramList);
                        initOriginalTypes(dataList);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.save_success,Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper errorCodeWrapper) {
                        super.onHttpError(exception, errorCodeWrapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // The error message depends on whether the phone still has a network
                        // connection.
                        if (NetStatusUtil.isConnectToNet(WatchSetAuthorizeActivity.this)) {//手机是否还连接网络
                            ToastUtil.toastFail(R.string.fail_connect_internet,Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(R.string.phone_no_internet,Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 更新本地联系人自动接听类型
     */
    private void updateLocalContactTypes(List<AutoCallParam> autoCalls) {
        // Each DbContact carries only the contact id and the new type for
        // modifyLocalDbCommonContactType.
        List<DbContact> list = new ArrayList<DbContact>();
        DbContact contact;
        for (AutoCallParam autoCall : autoCalls) {
            contact = new DbContact();
            contact.setContactId(autoCall.getId());
            contact.setContactType(autoCall.getType());
            list.add(contact);
        }
        ContactApi.modifyLocalDbCommonContactType(this, list, new OnDbListener() {
            @Override
            public void onSuccess() {
                // Fired after the database write; this screen's eventListener is registered for
                // CONTACT_AUTO_CALL and reloads the contacts.
                EventObserver.activateEvent(currentWatchId, EventType.CONTACT_AUTO_CALL);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    protected void saveSuccess() {
        // Stops the waiting animation and restores the current button text, then shows the bottom
        // status.
        ButtonHelper.stopLoadingAnim(rlSwitchButton,switchButton,loadingAnimation,switchButton.getText().toString());
        showBottomStatus();
    }

    @Override
    protected void onSwitchFailed() {
        ButtonHelper.stopLoadingAnim(rlSwitchButton, switchButton, loadingAnimation, switchButton.getText().toString());
    }

    private void showBottomStatus() {
        bottomStatusView.showAnimation();
    }

    /**
     * 将当前activity的在线状态控制器添加到统一控制器中
     */
    private void initOnlineStatus() {
        // A shared controller from getInstance; this screen adds its displayer here and removes it
        // in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * 构建一个开关状态与currentAccount相反的WatchAccount对象
     *
     * @return 要更新的WatchAccount，currentAccount为空时返回null
     */
    @Override
    protected WatchAccount getWatchAccount() {
        if (null == currentAccount) {
            return null;
        }
        //构建要更新的watchAccount对象
        WatchAccount updateAccount = new WatchAccount();
        // The returned account carries only the watch id and the inverted switch. For example, 1
        // becomes 0, and 0 or null becomes 1. The new value is the one reported.
        updateAccount.setWatchId(currentAccount.getWatchId());
        // Any value other than 1, including null, is treated as off and is turned on.
        if (Integer.valueOf(1).equals(currentAccount.getForceCallSwitch())) {
            updateAccount.setForceCallSwitch(0);
        } else {
            updateAccount.setForceCallSwitch(1);
        }
        WatchSetBeh.reportWatchSettingSwitch(this,R.id.tv_authorize_switch_btn,updateAccount.getForceCallSwitch());
        return updateAccount;
    }

    private void showSaveConfirmDialog() {
        String title = ResUtil.getString(this, R.string.tip);
        String content = ResUtil.getString(this, R.string.setting_save_tip_content);
        String cancelStr = ResUtil.getString(this, R.string.cancel);
        String ensureStr = ResUtil.getString(this, R.string.ensure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancelStr, ensureStr);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                // The left button discards the changes and closes the screen; the right button
                // saves and keeps the screen open, since save does not finish it.
                DialogUtil.dismissDialog(dialog);
                finish();
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                save();
            }
        });
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Also dismisses the two dialogs this screen creates.
        super.releaseDialogs();
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(confirmDialog);
    }

    private EventListener eventListener = new EventListener() {

        @Override
        public void onEventDispense(int event, Object data) {
            LogUtil.d("onEventDispense: " + event + "data:" + data);
            super.onEventDispense(event, data);
            // Event code 9 reloads the contacts and closes the loading dialog; any other code is
            // only logged.
            if (9 == event) {
                LogUtil.d("数据刷新成功");
                loadContacts();
                DialogUtil.dismissDialog(mLoadingDialog);
            }
        }
    };
}
