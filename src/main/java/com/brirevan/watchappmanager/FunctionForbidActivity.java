/*
 * Shows the current watch's forbid switches as a list and lets the user turn each one on or off
 * through dialogs and network requests. On creation it loads the locally stored switch list,
 * filters it into switchList, displays it, then fetches the network list and replaces it; a
 * registered switch listener refetches when an update for the same watch arrives. A row tap stores
 * selectedSwitch and opens either an update prompt or an action list, optionally followed by an
 * admin confirmation, and the chosen action sends a status update whose reply redraws that row.
 * bindView must run before init, and init before initData, because of the fields each step reads.
 */
package com.brirevan.watchappmanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.adapter.FunctionForbidAdapter;
import com.brirevan.watchappmanager.util.FuncationForbidBeh;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class FunctionForbidActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the log tag and as the key under which the switch listener is added in init and
     * removed in onDestroy.
     */
    private static final String TAG = "FunctionForbidActivity";

    private boolean isSwitchChanging = false;

    /**
     * Registered with the online status controller in initOnlineStatus and unregistered in
     * onDestroy.
     */
    private NetStaView mOnlineStaDisplayer;

    /**
     * Set once in init; every list request, every switch update and the listener's event filter
     * use this value.
     */
    private String watchId;

    /** 默认来源 **/
    private static final int FROM_DEFAULT = 0;
    
    /** 日常作息打开 **/
    private static final int FROM_DAILY_EXERCISE = 1;

    /** 来源其他 **/
    private static final int FROM_OTHER = 0;

    /** 来源日常作息 **/
    private int fromDailyExercise = FROM_DEFAULT;

    /** 确认弹出框 **/
    private Dialog bindDialog;

    /** 按钮列表弹出框 **/
    private Dialog buttonListDialog;

    /** 禁用开关数据列表 **/
    private List<SwitchBean> switchList;

    /** 禁用开关Adapter **/
    FunctionForbidAdapter switchAdapter;

    private TitleBarView titleBarView;

    private ListView listView;

    /**
     * Row last tapped in the list; the dialog callbacks read it later to build the update request
     * and the reported switch name.
     */
    private SwitchBean selectedSwitch;

    /**
     * Assigned in initOnlineStatus during onCreate, which runs before onResume dereferences it.
     */
    private OnlineStaController onlineStaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_forbid);
        // bindView comes first because init attaches the item click listener to listView; init in
        // turn sets watchId, which both list loads in initData need.
        bindView();
        init();
        initData();
        initOnlineStatus();
    }


    private void bindView() {
        listView = (ListView) findViewById(R.id.list_forbid);
        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);

        titleBarView = (TitleBarView) findViewById(R.id.titleBar_forbid_top);
        // Clicks on the title bar's left button reach onClick, which closes the screen.
        titleBarView.setLeftOnClickListener(this);
    }

    private void init() {
        watchId = AccountInfoApi.getCurrentWatchId(this);

        initListener();

        // Registered under TAG so onDestroy can remove it by the same key.
        AppSwitchApi.addSwitchListener(TAG, appSwitchListener);

        // A missing extra falls back to FROM_OTHER (0), so only an explicit value of 1 makes
        // closeActivity reopen the daily exercise screen.
        fromDailyExercise = getIntent().getIntExtra("openFromDailyExercise", FROM_OTHER);
    }

    private void initData() {
        // Type 1 is the same list type the network request asks for in loadNetSwitchList.
        AppSwitchApi.getSwitchListLocalSync(this, watchId, 1)
                .map(new Func1<List<SwitchBean>, List<SwitchBean>>() {


                    @Override
                    public List<SwitchBean> call(List<SwitchBean> switchBeanList) {
                        LogUtil.d("switchBeanList:" + switchBeanList);
                        // Filtering writes the result into the switchList field; the unfiltered
                        // list is what is returned, but onNext ignores its argument and reads the
                        // field.
                        filterDisplayableSwitches(switchBeanList);
                        return switchBeanList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<SwitchBean>>() {

                    @Override
                    public void onNext(List<SwitchBean> switchBeanList) {
                        // If the local list was null, switchList may still be null and
                        // showSwitchAdapter returns without drawing; the network load below runs
                        // either way, so cached data shows first and is then replaced.
                        showSwitchAdapter(switchList);
                        loadNetSwitchList();
                    }

                });
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping before any list has loaded, or on a position past the filtered list,
                // does nothing.
                if (switchList == null) {
                    return;
                }

                if(position >=switchList.size()){
                    return;
                }

                selectedSwitch = switchList.get(position);
                if (selectedSwitch == null) {
                    return;
                }

                /****** begin 上报信息 ******/
                FuncationForbidBeh.functionForbid(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
                /****** end 上报信息 *******/

                // 是否需要升级
                if (isDisplayTwo(selectedSwitch.getDisplay())) {
                    // Switches whose display value is 2 only get the update prompt; no state
                    // change can start from them.
                    showUpdateRequiredDialog();
                }else {
                    // The tapped row view is passed on so the result of the later update can be
                    // drawn into that same row.
                    showSwitchStateDialog(view);
                }

            }
        });
    }

    /**
     * 开关变化监听，当前手表的开关变化时重新获取列表
     */
    private AppSwitchListener appSwitchListener = new AppSwitchListener() {
        @Override
        public void updateSwitchListener(UpdateSwitchParam updateSwitchParam) {
            LogUtil.d("switchListener:" + updateSwitchParam);
            // Updates for other watches, or with no watch id, are ignored; a match triggers a full
            // network reload rather than patching one row.
            if (updateSwitchParam != null && updateSwitchParam.getWatchId() != null && updateSwitchParam.getWatchId().equals(watchId)) {
                loadNetSwitchList();
            }
        }
    };

    /**
     * 网络获取禁用开关列表
     */
    private void loadNetSwitchList() {
        SwitchParam switchParam = new SwitchParam();
        switchParam.setType(1);
        switchParam.setWatchId(watchId);
        // On a null result or an HTTP error the list on screen is left as it was.
        AppSwitchApi.getSwitchListNet(this, switchParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onNext(List<SwitchBean> switchBeanList) {
                        super.onNext(switchBeanList);
                        LogUtil.d(TAG, "funForbidList" + switchBeanList);
                        if (switchBeanList == null) {
                            LogUtil.w(TAG, "tempNetAppSwitchList->为null");
                        } else {
                            filterDisplayableSwitches(switchBeanList);
                            showSwitchAdapter(switchList);
                        }
                    }


                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wrapper) {
                        super.onHttpError(e, wrapper);
                        LogUtil.e(TAG, "获取开关列表失败" + wrapper);
                    }
                });
    }

    /**
     * 过滤可显示的开关
     */
    private void filterDisplayableSwitches(List<SwitchBean> switchBeanList) {
        // A null input keeps the previous switchList, so the list on screen does not get cleared.
        if (switchBeanList == null) {
            return;
        }
        switchList = new ArrayList<>();
        for (SwitchBean appSwitch : switchBeanList) {
            LogUtil.d(TAG, "appSwitch:" + appSwitch);
            // A switch is dropped when display is null or 1, its id is 0, or its name is empty;
            // for example display values null, 1, 2 and 0 with valid ids and names keep only the
            // entries with 2 and 0.
            if (appSwitch.getDisplay() == null || appSwitch.getDisplay() == 1 || appSwitch.getSwitchId() == 0 || TextUtils.isEmpty(appSwitch.getSwitchName())) {
                continue;
            }
            switchList.add(appSwitch);
        }
    }

    /**
     * 显示开关列表
     */
    private void showSwitchAdapter(List<SwitchBean> switchBeanList) {
        LogUtil.d(TAG, "--switchBeanList-" + switchBeanList);
        if (switchBeanList == null) {
            return;
        }
        // A fresh adapter is built on every call, so each reload replaces the whole list rather
        // than merging into it.
        switchAdapter = new FunctionForbidAdapter(this, switchBeanList);
        listView.setAdapter(switchAdapter);
        switchAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出升级提示窗口
     */
    private void showUpdateRequiredDialog() {
        String title = getResources().getString(R.string.reminder);
        String content = getResources().getString(R.string.watch_version_not_support_tip);
        String leftText = getResources().getString(R.string.cancel);
        String rightBtnText = getResources().getString(R.string.go_to_update);
        final DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content, leftText, rightBtnText);
        DoubleBtnConfirmBean.OnClickListener onClickListener = new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // The right button dismisses the prompt and opens the app update screen.
                ActivityStartApi.startAppUpdateFromLocation(FunctionForbidActivity.this);
            }
        };

        doubleBtnConfirmBean.setClickListener(onClickListener);
        // Kept in bindDialog so releaseDialogs can dismiss it.
        bindDialog = DialogUtil.makeDoubleBtnConfirmDialog(FunctionForbidActivity.this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(bindDialog);
    }

    /**
     * 检查本地有无管理员，如果有，则把昵称显示在下一个弹窗上
     * @param view
     * @param switchType
     */
    private void checkAdminAndShowDialog(final View view, final int switchType) {
        // Looks up the watch's admin contact in the local database to put its salutation into the
        // confirmation text for switch 63.
        ContactApi.getAdminFromDb(this, watchId, new OnGetDbListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                showForbidDialDialog(view, switchType, "");
                LogUtil.e(TAG, "get admin contact fail", e);
            }

            @Override
            public void onSuccess(DbContact dbContact) {
                LogUtil.d(TAG, "DbContact: " + dbContact);
                // Without an admin contact or a non-empty salutation, the confirmation dialog is
                // shown with an empty salutation. On a database failure, the dialog is shown with
                // an empty salutation.
                if (dbContact == null || TextUtils.isEmpty(dbContact.getSalutation())) {
                    showForbidDialDialog(view, switchType, "");
                    return;
                }
                showForbidDialDialog(view, switchType, dbContact.getSalutation());
            }
        });
    }

    private void showForbidDialDialog(final View view, final int switchType, String salutation) {
        String switchTypeName = getResources().getString(R.string.forbid_dial_title);
        String message = null;
        // Switch 45 gets a fixed message and switch 63 a formatted one with the salutation, for
        // example an empty salutation when no admin is found; any other id leaves the message
        // null, though only 45 and 63 reach here.
        if (switchType == 45) {
            message = getResources().getString(R.string.forbid_dial_dialog_content);
        } else if (switchType == 63) {
            message = String.format(Locale.getDefault(), getString(R.string.forbid_quick_dial_dialog_content), salutation);
        }
        String leftText = getResources().getString(R.string.forbid_dial_cancle);
        String rightBtnText = getResources().getString(R.string.forbid_dial_sure);
        final DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(switchTypeName, message, leftText, rightBtnText);
        DoubleBtnConfirmBean.OnClickListener onClickListener = new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // Confirming sends the same forbid request as the plain path, then reports the
                // open action with the selected switch's name.
                disableSwitch(view);
                DialogUtil.dismissDialog(dialog);

                /****** begin 上报信息 ******/
                FuncationForbidBeh.open(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
                /****** end 上报信息 *******/

            }
        };

        doubleBtnConfirmBean.setClickListener(onClickListener);
        bindDialog = DialogUtil.makeDoubleBtnConfirmDialog(FunctionForbidActivity.this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(bindDialog);
    }

    /**
     * 开关对话框
     *
     */
    private void showSwitchStateDialog(final View view) {
        // Two actions: position 0 forbids the function (switch status 0) and position 1 lifts it
        // (status 1); the bottom button cancels.
        CharSequence headListArr[] = new CharSequence[]{getResources().getText(R.string.forbid_pop_use), getResources().getText(R.string.forbid_pop_not_use)};
        ButtonListBean buttonListBean = new ButtonListBean("", headListArr, 0x11, getResources().getText(R.string.forbid_pop_cancel));
        ButtonListBean.OnClickListener onClickListener = new ButtonListBean.OnClickListener() {

            @Override
            public void onItemClick(Dialog dialog, int position, View v) {

                // With no selected switch the tap is ignored and the dialog stays open.
                if (selectedSwitch == null) {
                    return;
                }
                LogUtil.d(TAG, "xyz--点击的 position = " + position);
                // The current state is read from the tapped row's text, not from the switch data.
                TextView tv_forbid_state = (TextView) view.findViewById(R.id.tv_forbid_state);

                if (position == 0) {
                    // If the row already shows the forbid_open text, which is what a successful
                    // status 0 update sets, the request is skipped with a toast.
                    if (tv_forbid_state.getText().equals(getResources().getText(R.string.forbid_open))) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastNormal(R.string.forbid_pop_alreadly_use, ToastUtil.LENGTH_SHORT);
                        return;
                    }

                    // Without a network connection the dialog closes and nothing is sent or
                    // reported.
                    if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
                        return;
                    }

                    int switchId = selectedSwitch.getSwitchId().intValue();
                    // Switches 45 and 63 need a second confirmation, so the list dialog is closed
                    // and the admin lookup decides the confirmation text.
                    if (switchId == 45 || switchId == 63) {
                        DialogUtil.dismissDialog(dialog);
                        checkAdminAndShowDialog(view, switchId);
                        return;
                    }

                    /****** begin 上报信息 ******/
                    FuncationForbidBeh.open(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
                    /****** end 上报信息 *******/

                    disableSwitch(view);

                    DialogUtil.dismissDialog(dialog);

                } else if (position == 1) {

                    // Mirrors the position 0 check: the forbid_close text is what a successful
                    // status 1 update sets.
                    if (tv_forbid_state.getText().equals(getResources().getText(R.string.forbid_close))) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastNormal(R.string.forbid_pop_alreadly_not_use, ToastUtil.LENGTH_SHORT);
                        return;
                    }

                    if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
                        DialogUtil.dismissDialog(dialog);
                        ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
                        return;
                    }

                    /****** begin 上报信息 ******/
                    FuncationForbidBeh.close(FunctionForbidActivity.this, selectedSwitch.getSwitchName());
                    /****** end 上报信息 *******/

                    enableSwitch(view);

                    DialogUtil.dismissDialog(dialog);
                }

            }


            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                LogUtil.d(TAG, "底部按钮被点击 showing = " + DialogUtil.isDialogShowing(dialog));

                // Reports the cancel action with the selected switch's name before closing.
                FuncationForbidBeh.cancel(FunctionForbidActivity.this, selectedSwitch.getSwitchName());

                DialogUtil.dismissDialog(dialog);
            }
        };
        buttonListBean.setClickListener(onClickListener);
        // Kept in buttonListDialog so releaseDialogs can dismiss it.
        buttonListDialog = DialogUtil.makeButtonListDialog(FunctionForbidActivity.this, buttonListBean, false);
        DialogUtil.showDialog(buttonListDialog);
    }

    public static boolean isDisplayTwo(Integer display) {
        // Null-safe check: null or 1 gives false, and only a value of exactly 2 gives true.
        boolean isDisplayTwo = false;
        // 展示需要升级的提示框
        if (display != null && display == 2) {
            isDisplayTwo = true;
        }
        return isDisplayTwo;
    }

    /**
     * 启用开关
     */
    private void enableSwitch(final View view) {
        // The row switches to its updating look before the request is built, so the spinner starts
        // even if no request follows.
        setUpdatingState(view);
        if (selectedSwitch != null) {
            UpdateSwitchParam updateParam = new UpdateSwitchParam();
            updateParam.setSwitchId(selectedSwitch.getSwitchId());
            updateParam.setWatchId(watchId);
            updateParam.setSwitchStatus(1); // 打开开关
            sendSwitchUpdate(view, updateParam);
        }
    }


    /**
     * 禁用开关
     */
    private void disableSwitch(final View view) {
        // Status 0 here is the value that, once reported back, puts the row into the open state.
        setUpdatingState(view);
        if (selectedSwitch != null) {
            UpdateSwitchParam updateParam = new UpdateSwitchParam();
            updateParam.setSwitchStatus(0); // 关闭开关
            updateParam.setSwitchId(selectedSwitch.getSwitchId());
            updateParam.setWatchId(watchId);
            sendSwitchUpdate(view, updateParam);
        }
    }

    /**
     * 请求更新开关
     * @param updateParam
     */
    private void sendSwitchUpdate(final View view, UpdateSwitchParam updateParam) {
        LogUtil.d(TAG, "updateFunctionSwitch-param->" + updateParam);
        // A null parameter sends nothing and leaves the row in its updating look.
        if (updateParam == null) {
            return;
        }
        AppSwitchApi.updateSwitchNet(this, updateParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UpdateSwitchParam>() {
                    @Override
                    public void onNext(UpdateSwitchParam updateSwitchParam) {
                        super.onNext(updateSwitchParam);
                        LogUtil.d(TAG, "updateFunctionSwitch suc");
                        if (updateSwitchParam == null) {
                            return;
                        }
                        // The row is redrawn only when the reply's update status is 0; a reply
                        // switch status of 0 shows forbid_open and any other value shows
                        // forbid_close.
                        if (updateSwitchParam.getUpdateStatus() == 0) {
                            if (updateSwitchParam.getSwitchStatus() == 0) {
                                setOpenState(view);
                            } else {
                                setCloseState(view);
                            }
                        }
                    }


                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wrapper) {
                        super.onHttpError(e, wrapper);
                        if (wrapper != null){
                            LogUtil.e(TAG, "updateFunctionSwitch fail->" + wrapper.code);
                            // When the reply wrapper is present, its code is appended to the
                            // failure message in parentheses.
                            ToastUtil.toastFail(getResources().getString(R.string.function_forbidden_net_fail) + "(" + wrapper.code + ")", ToastUtil.LENGTH_SHORT);
                        }else {
                            LogUtil.e(TAG, "updateFunctionSwitch fail->");
                            ToastUtil.toastFail(getResources().getString(R.string.function_forbidden_net_fail), ToastUtil.LENGTH_SHORT);
                        }
                        // Only the spinner is stopped here; the state text keeps what
                        // setUpdatingState wrote.
                        stopRefreshOnView(view);
                    }
                });
    }

    private void setUpdatingState(View view) {
        ImageView forbid_refresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView tv_forbid_state = (TextView) view.findViewById(R.id.tv_forbid_state);
        // Text, color and a visible animated spinner together mark the row as waiting for the
        // server.
        tv_forbid_state.setText(R.string.forbid_update);
        tv_forbid_state.setTextColor(getResources().getColor(R.color.forbid_status_regresh));
        forbid_refresh.setVisibility(View.VISIBLE);
        startRefreshAnimation(forbid_refresh);
    }

    private void setOpenState(View view) {
        ImageView forbid_refresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView tv_forbid_state = (TextView) view.findViewById(R.id.tv_forbid_state);
        tv_forbid_state.setText(R.string.forbid_open);
        tv_forbid_state.setTextColor(getResources().getColor(R.color.forbid_status_open));
        stopRefreshAnimation(forbid_refresh);
    }

    private void setCloseState(View view) {
        ImageView forbid_refresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        TextView tv_forbid_state = (TextView) view.findViewById(R.id.tv_forbid_state);
        tv_forbid_state.setText(R.string.forbid_close);
        tv_forbid_state.setTextColor(getResources().getColor(R.color.forbid_status));
        stopRefreshAnimation(forbid_refresh);
    }

    public void startRefreshAnimation(ImageView imgAnimView) {
        // The loading icon is set before the animation starts, and the linear interpolator keeps
        // the animation at a constant rate.
        imgAnimView.setImageResource(R.drawable.forbid_loading_icon);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.forbid_loading_animation);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        imgAnimView.startAnimation(animation);
    }


    public void stopRefreshAnimation(ImageView imgAnimView) {
        // Hiding the view and clearing its animation together stop the spinner; setOpenState and
        // setCloseState both end through here.
        imgAnimView.setVisibility(View.GONE);
        imgAnimView.clearAnimation();
    }

    private void stopRefreshOnView(View view) {
        ImageView forbid_refresh = (ImageView) view.findViewById(R.id.forbid_refresh);
        stopRefreshAnimation(forbid_refresh);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the online status display every time the screen comes back to the foreground.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the displayer and the switch listener before the base class tears down, so
        // no later event reloads this screen's list.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        AppSwitchApi.removeSwitchListener(TAG);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs this screen may have open.
        DialogUtil.dismissDialog(bindDialog);
        DialogUtil.dismissDialog(buttonListDialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title bar's left button is handled; other clicks are logged.
        if (id == R.id.iv_titleBarView_left) {
            closeActivity();
        } else {
            LogUtil.w("click other!");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs closeActivity first, then the event is still passed to the base
            // implementation.
            closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭当前Activity
     */
    private void closeActivity() {
        // When opened from the daily exercise screen, that screen is started again with an empty
        // Intent before this one finishes.
        if (fromDailyExercise == FROM_DAILY_EXERCISE) {
            ActivityStartApi.startDailyExerciseOpenActivity(this, new Intent());
        }
        LogUtil.d(TAG, "finishCurActivity");
        finish();
    }

    private void initOnlineStatus() {
        // Uses the shared controller instance and attaches this screen's displayer so onResume can
        // show the status.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }
}
