/*
 * Shows a watch's school-guard settings (guard times, school and home addresses, home wifi) and
 * switches the guard on. onCreate binds views, registers the online-status view and starts three
 * server fetches. onResume re-reads the same settings from the local SchoolGuardService. Fetch
 * results arrive on the main thread, overwrite the set fields and re-run the matching bind method.
 * The bind methods fill shared String fields, which updateDefaultSwitch checks before the open
 * button may act. Opening the guard, or learning that it is already open, starts the record page
 * and finishes this one.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 上学守护页面
 */
public class SchoolGuardActivity extends BaseActivity {

    /**
     * Request code for the home-address picker only; onActivityResult matches it to decide
     * whether to offer the home-wifi prompt.
     */
    private static final int REQUEST_CODE = 100; //用于打开同一个Activity的不同请求码
    private static final String TAG = "SchoolGuardActivity";

    @Bind(R.id.sg_time_show_title_tv)
    TextView txtSchool;
    @Bind(R.id.sg_time_show_time_tv)
    TextView txtSchoolTime;
    @Bind(R.id.sg_school_addr_show_title_tv)
    TextView tvSchoolAddress;
    @Bind(R.id.sg_school_addr_show_addr_tv)
    TextView txtSchoolAddress;
    @Bind(R.id.sg_home_add_show_title_tv)
    TextView tvHomeAddress;
    @Bind(R.id.sg_home_add_show_addr_tv)
    TextView txtHomeAddress;
    @Bind(R.id.sg_home_wifi_show_title_tv)
    TextView tvHomeWifi;
    @Bind(R.id.sg_home_wifi_show_wifi_tv)
    TextView txtHomeWifi;
    @Bind(R.id.rl_function_on_off_layout)
    RelativeLayout rlFunctionLayout;
    @Bind(R.id.sg_open_switch_btn)
    TextView sgSwitchBt;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    /**
     * Home wifi from the local store or the server. It is shown only when both its name and its
     * mac are non-empty.
     */
    private SchoolGuardWifi wifiSet;

    /**
     * Each of these three holds the SchoolGuardSet of one type: 2 for the time period, 0 for the
     * school address, 1 for the home address. initData and handleSchoolGuardSets share this
     * mapping.
     */
    private SchoolGuardSet periodSet;
    private SchoolGuardSet schoolSet;
    private SchoolGuardSet homeSet;

    private SchoolPeriod schoolPeriod;

    /**
     * Id of the current watch, read once in init. Every service call, preference key and
     * sub-screen intent in this class uses it.
     */
    private String watchId;

    private SharedTool sharedTool;
    private OnlineStaController onlineStaController;
    /**
     * Animation returned by ButtonHelper when the open button enters its waiting state. It is
     * stopped on success, on error and in onDestroy.
     */
    private AnimationDrawable loadingAnim;
    private WatchAccount watchAccount;
    private Dialog modifyHomeDialog, schoolHintDialog;
    //时间，地址，wifi数据
    private boolean hasCompleteSettings = false;
    /**
     * These fields start as "" so that updateDefaultSwitch and the click checks can read them
     * before any data is bound. bindSchoolTime stores minute-precision times here, with homeTime
     * carrying the repeat-home prefix string. The address and wifi fields are overwritten only
     * when a non-null value arrives, so a later null keeps the old text.
     */
    private String startTime = "";
    private String morningEnd = "";
    private String afternoonStart = "";
    private String endTime = "";
    private String homeTime = "";
    private String schoolAddress = "";
    private String homeAddress = "";
    private String wifiName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before init, because initOnlineStatus registers the bound
        // mOnlineStaDisplayer. The remote fetches start last, after the view fields exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolguard_main);
        ButterKnife.bind(this);
        init();
        initView();
        loadRemoteData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, so the screen reflects local data each time it returns to
        // the front. Because initData ends in updateDefaultSwitch, the button is reset to its
        // "open" look on each resume.
        onlineStaController.showOnlineStatus();
        initData();
        cancelNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the online-status registration made in initOnlineStatus, pairing add with
        // remove.
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    private void init() {
        // watchAccount is read before the time defaults in bindSchoolTime need it to pick the
        // watch series.
        watchAccount = StateManager.getInstance().getCurrentWatch(this);
        initOnlineStatus();
        watchId = StateManager.getInstance().getCurrentWatchId(this);
        sharedTool = SharedTool.getInstance(getApplicationContext());
    }


    private void initView() {
        bottomStatusView.setVisibility(View.INVISIBLE);
        // A caller passing showHint=1 gets no transition animation, and the bottom hint starts at
        // once. Otherwise the hint stays invisible until a RESULT_OK arrives.
        if (getIntent().getIntExtra("showHint", 0) == 1) {
            overridePendingTransition(0, 0);
            showBottomHint(0L);
        }
    }


    /**
     * 从服务器获取守护设置、开关状态和家庭wifi
     */
    private void loadRemoteData() {
        // The three requests run concurrently and each updates its own rows when it completes, in
        // no fixed order.
        fetchAllSgSet();
        fetchSgSwitch();
        fetchSgWifi();
    }

    private void loadImage(int resource, SimpleDraweeView imageView) {
        FrescoUtil.with(imageView).setPlaceHolderImage(ContextCompat.getDrawable(this, resource),
                ScalingUtils.ScaleType.FIT_XY).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).load(resource);
    }

    /**
     * When the server reports the guard open, this activity is replaced by the record page without
     * a prompt. Only the closed case keeps the user here with the blue "open" button.
     */
    private void updateSwitchState(boolean isOpen) {
        if (isOpen) {
            LogUtil.d("上学守护已开启");
            rlFunctionLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            sgSwitchBt.setText(getText(R.string.school_operation_close));
            goRecordActivity(false);
        } else {
            rlFunctionLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            sgSwitchBt.setText(getText(R.string.school_operation_open));
        }
    }

    /**
     * The numeric type passed to getSchoolGuardSet picks which setting is returned: 2 gives the
     * period, 0 the school and 1 the home. After the four reads, each bind method redraws its row
     * from these fields.
     */
    private void initData() {
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getSchoolGuardService(getApplicationContext());
        periodSet = schoolGuardService.getSchoolGuardSet(watchId, 2);
        schoolSet = schoolGuardService.getSchoolGuardSet(watchId, 0);
        homeSet = schoolGuardService.getSchoolGuardSet(watchId, 1);
        wifiSet = schoolGuardService.getWifiSetByWatchId(watchId);
        bindSchoolTime();
        LogUtil.d(TAG, "schoolGuardSet:" + schoolSet);
        bindSchoolAddress();
        bindHomeAddress();
        bindHomeWifi();
        updateDefaultSwitch();
    }

    //显示上学时间
    private void bindSchoolTime() {
        //数据库有存储的时间段,显示当前时间
        if (periodSet != null && periodSet.getPeriod() != null) {
            // The period is stored as a JSON string. If parsing yields null, the time fields keep
            // whatever the previous bind left in them.
            schoolPeriod = JSONUtil.fromJSON(periodSet.getPeriod(), SchoolPeriod.class);
            if (schoolPeriod != null) {
                startTime = schoolPeriod.getMorningStart();
                morningEnd = schoolPeriod.getMorningEnd();
                afternoonStart = schoolPeriod.getAfternoonStart();
                endTime = schoolPeriod.getAfternoonEnd();
                homeTime = schoolPeriod.getLtgh();
            }
            //时间段有为空，填充默认值
            if (TextUtils.isEmpty(startTime)) {
                startTime = "08:00:00";
            }
            if (TextUtils.isEmpty(morningEnd)) {
                morningEnd = "11:30:00";
            }
            if (TextUtils.isEmpty(afternoonStart)) {
                afternoonStart = "14:00:00";
            }
            if (TextUtils.isEmpty(endTime)) {
                endTime = "16:30:00";
            }
            if (TextUtils.isEmpty(homeTime)) {
                homeTime = "18:00:00";
            }
            //精确到分钟
            if (startTime != null) {
                // Stored times are "HH:mm:ss", and the first five characters keep "HH:mm".
                // Example: a morningStart of "07:30:00" with an empty morningEnd becomes "07:30",
                // and "11:30:00" becomes "11:30". On a watch with afternoon guard the row then
                // reads "07:30-11:30 ; 14:00-16:30 ; " followed by the repeat-home prefix and
                // "18:00".
                startTime = startTime.substring(0, 5);
            }
            if (morningEnd != null) {
                morningEnd = morningEnd.substring(0, 5);
            }
            if (afternoonStart != null) {
                afternoonStart = afternoonStart.substring(0, 5);
            }
            if (endTime != null) {
                endTime = endTime.substring(0, 5);
            }
            if (homeTime != null) {
                homeTime = getString(R.string.sg_repeat_home_time) + homeTime.substring(0, 5);
            }

            txtSchool.setText(getResources().getString(R.string.school_guardtime));
            String timeStr;
            // Watches without afternoon guard show one span from morning start to afternoon end.
            // morningEnd and afternoonStart are still computed but not displayed.
            if (FunSupportUtil.isSupportAfternoonGuard(this)) {
                timeStr = startTime + "-" + morningEnd + " ; " + afternoonStart + "-" + endTime
                        + " ; " + homeTime;
            } else {
                timeStr = startTime + "-" + endTime + " ; " + homeTime;
            }
            txtSchoolTime.setText(timeStr);
        } else {
            //为空时上学时间需加上回家时间
            String timeStr;
            // With no stored period, defaults depend on the watch series, checked in order. The
            // IDI check uses the Context and the other two use watchAccount. The IDI and HK/MO/TW
            // branches set only start, end and home time, so morningEnd and afternoonStart keep
            // their earlier values.
            if (FunSupportUtil.isIDISeriesWatch(this)) {
                startTime = "07:00";
                endTime = "12:00";
                homeTime = getString(R.string.sg_repeat_home_time) + "14:00";
                timeStr = startTime + "-" + endTime + " ; " + homeTime;
            } else if (FunSupportUtil.isThailandSeriesWatch(watchAccount)) {
                //tha手表需要上学守护默认时间段7:00-11:30(mor) 14:30-16:30(aft)  17:30(ltgh)
                startTime = "07:00";
                morningEnd = "11:30";
                afternoonStart = "14:30";
                endTime = "16:30";
                homeTime = getString(R.string.sg_repeat_home_time) + "17:30";
                timeStr = startTime + "-" + morningEnd + " ; " + afternoonStart
                        + "-" + endTime + " ; " + homeTime;
            } else if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
                //HK-TW-MO 8:00(mor)-16:30(aft)  17:30(ltgh)
                startTime = "08:00";
                endTime = "16:30";
                homeTime = getString(R.string.sg_repeat_home_time) + "17:30";
                timeStr = startTime + "-" + endTime + " ; " + homeTime;
            } else {
                //非id手表上学守护默认时间段8:00-11:30(mor) 14:00-16:30(aft) (ltgh)18:00 回家时间需为默认值
                startTime = "08:00";
                morningEnd = "11:30";
                afternoonStart = "14:00";
                endTime = "16:30";
                homeTime = getString(R.string.sg_repeat_home_time) + "18:00";
                timeStr = startTime + "-" + morningEnd + " ; " + afternoonStart + "-" + endTime
                        + " ; " + homeTime;
            }

            txtSchool.setText(getResources().getString(R.string.school_guardtime));
            txtSchoolTime.setText(timeStr);
        }
    }

    //显示上学地址
    private void bindSchoolAddress() {
        // The school address text is the set's describe field. With nothing stored, the row shows
        // the "not set" string.
        if (schoolSet != null && schoolSet.getDescribe() != null) {
            schoolAddress = schoolSet.getDescribe();
        }
        if (!TextUtils.isEmpty(schoolAddress)) {
            txtSchoolAddress.setText(schoolAddress);
        } else {
            txtSchoolAddress.setText(getString(R.string.school_guard_not_set));
        }
    }

    //显示家庭地址
    private void bindHomeAddress() {
        if (homeSet != null && homeSet.getDescribe() != null) {
            homeAddress = homeSet.getDescribe();
        }
        if (!TextUtils.isEmpty(homeAddress)) {
            txtHomeAddress.setText(homeAddress);
        } else {
            txtHomeAddress.setText(getString(R.string.school_guard_not_set));
        }
    }

    private void bindHomeWifi() {

        LogUtil.d("显示家庭wifi");
        // Both name and mac must be present for the wifi to count as set. Only then is wifiName
        // updated, and onActivityResult reads it to decide on the home-wifi prompt.
        if (wifiSet != null && !TextUtils.isEmpty(wifiSet.getName()) &&
                !TextUtils.isEmpty(wifiSet.getMac())) {
            wifiName = wifiSet.getName();
            LogUtil.d("schoolGuardWifi :" + wifiSet.toString());
            txtHomeWifi.setText(wifiName);
        } else {
            txtHomeWifi.setText(getString(R.string.school_guard_not_set));
        }
    }

    /**
     * 设置更新完毕后默认为关闭状态
     */
    private void updateDefaultSwitch() {
        // The open action needs start, end and home time plus both addresses. Home wifi is not
        // required. homeTime is never empty after bindSchoolTime, because it always carries the
        // prefix.
        hasCompleteSettings = !TextUtils.isEmpty(startTime) &&
                !TextUtils.isEmpty(endTime) &&
                !TextUtils.isEmpty(homeTime) &&
                !TextUtils.isEmpty(schoolAddress) &&
                !TextUtils.isEmpty(homeAddress);

        // This always shows the closed-state look. Only a server reply of "open" in
        // updateSwitchState, or a successful open, moves past it, and both leave this page.
        rlFunctionLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        sgSwitchBt.setText(getText(R.string.school_operation_open));
    }


//    获取上学守护设置
    private void fetchAllSgSet() {
        // observeOn moves the callbacks to the main thread, which the bind methods need because
        // they set TextView text. An HTTP error is only logged, so the screen keeps the locally
        // loaded values.
        SchoolGuardServiceImpl.getSchoolGuardService(this).getAllSgSetAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {

                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        super.onNext(schoolGuardSets);
                        handleSchoolGuardSets(schoolGuardSets);

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("codeWapper:"+codeWapper);
                    }
                });
    }

    private void handleSchoolGuardSets(List<SchoolGuardSet> schoolGuardSets) {
        // Each returned set replaces the field of its type and redraws only that row, so a partial
        // list leaves the other rows as they were. Unknown types are logged and skipped. With an
        // empty list, only the completeness check runs again.
        for (SchoolGuardSet schoolGuardSet : schoolGuardSets) {
            if (schoolGuardSet.getType() == 1) { //家地址
                homeSet = schoolGuardSet;
                bindHomeAddress();
            } else if (schoolGuardSet.getType() == 0) { //学校地址
                schoolSet = schoolGuardSet;
                bindSchoolAddress();
            } else if (schoolGuardSet.getType() == 2) { //上学时间
                periodSet = schoolGuardSet;
                bindSchoolTime();
            } else { //错误提示
                LogUtil.w("错误的守护设置类型");
            }
        }
        updateDefaultSwitch();
    }

    private void fetchSgSwitch() {
        // A failure here leaves the button in its default closed look.
        SchoolGuardServiceImpl.getSchoolGuardService(this).getSgSwitchAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isOpen) {
                        super.onNext(isOpen);
                        updateSwitchState(isOpen);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception,
                            CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                    }
                });
    }

    private void fetchSgWifi() {
        // This subscriber is declared without a type argument, so the library calls
        // onNext(Object). The override below casts the value and hands it to the typed overload.
        SchoolGuardServiceImpl.getSchoolGuardService(this).getSgWifiAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Passing a SchoolGuardWifi-typed argument makes Java pick the overload
                        // below, not this method, so there is no recursion.
                        onNext((SchoolGuardWifi) o);
                    }

                    public void onNext(SchoolGuardWifi schoolGuardWifi) {
                        super.onNext(schoolGuardWifi);
                        wifiSet = schoolGuardWifi;
                        bindHomeWifi();

                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception,
                            CodeWapper codeWapperWrapper) {
                        super.onHttpError(exception, codeWapperWrapper);
                        LogUtil.e("getWiFiData error:" + codeWapperWrapper);
                    }
                });
    }

    @OnClick({R.id.sg_time_layout, R.id.sg_school_addr_layout, R.id.sg_home_add_layout
            , R.id.sg_home_wifi_layout, R.id.iv_titleBarView_left, R.id.sg_open_switch_btn,
            R.id.rl_normal_hint, R.id.rl_function_on_off_layout})
    public void onClick(View view) {
        int id = view.getId();
        // Every click is reported with its view id before it is handled, including the back arrow
        // and the hint bar.
        SgBeh.reportSchoolGuardClick(this, id);
        switch (id) {
            case R.id.iv_titleBarView_left:  //返回
                back(null);
                break;
            case R.id.rl_function_on_off_layout:
            case R.id.sg_open_switch_btn:
                // Both the button's layout and its text view lead here, so a tap on either behaves
                // the same.
                if (!hasCompleteSettings) {
                    ToastUtil.toastNormal(R.string.sg_set_not_complete_tip, Toast.LENGTH_SHORT);
                    return;
                }
                // A stored value of 1 under "school_name_origin" plus the watch id is reset to 0
                // before the confirm dialog opens. The dialog therefore appears once per time the
                // flag is set, and later taps open the guard directly.
                if (sharedTool.getInt("school_name_origin" + watchId) == 1) {
                    sharedTool.saveInt("school_name_origin" + watchId, 0);
                    showCloseConfirm();
                } else {
                    openSchoolGuard();
                }
                break;
            case R.id.sg_time_layout: //时间设置
                Intent intent = new Intent(this, SchoolGuardTimeSetActivity.class);
                intent.putExtra("CurrentWatchId", watchId);
                // Time, school address and wifi share request code 1. onActivityResult treats them
                // alike: reload and show the hint, with no home-wifi prompt.
                startActivityForResult(intent, 1);
               break;
            case R.id.sg_school_addr_layout:  //学校地址
                Intent intentSchool = new Intent(this, GuardAddressSelectActivity.class);
                intentSchool.putExtra("addressType", 0);
                intentSchool.putExtra("CurrentWatchId", watchId);
                startActivityForResult(intentSchool, 1);
                break;
            case R.id.sg_home_add_layout:  //家庭地址
                openHomeAddressSelect();
                break;
            case R.id.sg_home_wifi_layout: //wifi设置
                Intent wifiIntent = new Intent(this, SchoolGuardWifiActivity.class);
                wifiIntent.putExtra("CurrentWatchId", watchId);
                startActivityForResult(wifiIntent, 1);
                break;
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    private void openHomeAddressSelect() {
        Intent address = new Intent(this, GuardAddressSelectActivity.class);
        address.putExtra("addressType", 1);
        address.putExtra("CurrentWatchId", watchId);
        // Only this request uses REQUEST_CODE, so only a home-address change can lead to the
        // home-wifi prompt.
        startActivityForResult(address, REQUEST_CODE);
    }

    private void openSchoolGuard() {
        // The button's current text is passed in and again on each stop call, so ButtonHelper can
        // restore the label after the waiting state.
        loadingAnim = ButtonHelper.changeStateToWaiting(rlFunctionLayout, sgSwitchBt,
                sgSwitchBt.getText().toString());
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getSchoolGuardService(this);
        // The value 1 is sent as the requested switch state. The reply is handled on the main
        // thread because the button views are touched.
        schoolGuardService.changeSgSwitchAsync(watchId, 1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isOpen) {
                        super.onNext(isOpen);
                        ButtonHelper
                                .stopLoadingAnim(rlFunctionLayout, sgSwitchBt, loadingAnim, sgSwitchBt.getText().toString());
                        // The Boolean reply goes to super only, and reaching onNext is treated as
                        // success.
                        onSwitchOpened();
                        SgBeh.reportSchoolGuardResult(SchoolGuardActivity.this,
                                1);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception,
                            CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        ButtonHelper
                                .stopLoadingAnim(rlFunctionLayout, sgSwitchBt, loadingAnim, sgSwitchBt.getText().toString());
                        // The error code from the wrapper is shown in brackets after the
                        // no-network text. The result is reported with 2, against 1 on success.
                        ToastUtil.toastFail(getString(R.string.phone_no_internet) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
                        SgBeh.reportSchoolGuardResult(SchoolGuardActivity.this,
                                2);
                    }
                });
    }

    private void onSwitchOpened() {
        // Opens the record page with the prompt extras and finishes this activity.
        goRecordActivity(true);
    }

    /**
     * 业务规则：当用户修改了家庭地址(地址、wifi均不为空)时弹下面的提示,可跳到家庭wifi界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Any RESULT_OK reloads all four settings from the local store, not just the edited
            // one. That also sets wifiName and homeAddress for the check below.
            initData();

            switch (requestCode) {
                case REQUEST_CODE: //家庭地址修改
                    LogUtil.d("家庭地址改变了");
                    // The prompt appears only if, after the reload, both the home address and the
                    // home wifi name are non-empty.
                    if (!TextUtils.isEmpty(homeAddress)
                            && !TextUtils.isEmpty(wifiName)) {
                        showModifyHomeDialog();
                    }
                    break;
                default:
                    break;
            }

            // The hint runs after a 500 ms delay for every RESULT_OK, whichever sub-screen
            // returned.
            showBottomHint(500L);

        }
    }

    private void showBottomHint(long delay) {
        // A zero delay starts the animation at once, as initView uses for the showHint extra.
        if (delay > 0) {
            bottomStatusView.showAnimationDelayTime(delay);
        } else {
            bottomStatusView.showAnimation();
        }
    }

    //初始化在线状态显示
    private void initOnlineStatus() {
        // The controller is shared through getInstance. The displayer added here must be removed
        // in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    //修改家庭地址提示
    private void showModifyHomeDialog() {
        String title = getString(R.string.reminder);
        String message = getString(R.string.modify_homeadress_tip);
        String leftStr = getString(R.string.cancel);
        String rightStr = getString(R.string.sg_button_modify);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, leftStr, rightStr);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                Intent intent = new Intent(SchoolGuardActivity.this,
                        SchoolGuardWifiActivity.class);
                startActivity(intent);
            }
        });
        // The dialog is kept in a field so that releaseDialogs can dismiss it. The false flag is
        // passed the same way for both dialogs in this class.
        modifyHomeDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(modifyHomeDialog);
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id to cancel is this watch's id from NotificationIdManager plus 300, so the offset
        // must match wherever that notification is posted.
        notificationManager.cancel(NotificationIdManager.getInstance().getNotificationId(this, watchId) + 300);
    }

    private void showCloseConfirm() {
        String title = getString(R.string.reminder);
        // The school address is placed between two fixed strings. If no address was loaded, the
        // field's "" default is inserted.
        String content = getString(R.string.school_hint_content1) + schoolAddress + getString(R.string.school_hint_content2);
        String left = getString(R.string.cancel);
        String right = getString(R.string.confirm);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content, left, right);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                openSchoolGuard();
            }
        });
        schoolHintDialog = DialogUtil.makeDoubleBtnConfirmDialog(SchoolGuardActivity.this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(schoolHintDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first runs back(), which finishes and starts the home page. The event still
        // goes to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void releaseDialogs() {
        // This override of the base-class hook dismisses the two dialogs this class creates.
        DialogUtil.dismissDialog(modifyHomeDialog);
        DialogUtil.dismissDialog(schoolHintDialog);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * 返回：关闭当前页面并通过ActivityStarter跳转
     */
    @Override
    public void back(View view) {
        // finish is called before the home start, and both run in the same call.
        finishActivity();
        ActivityStarter.startXtcHome(this);
    }

    /**
     * 跳转到守护记录页面并关闭当前页面,showPrompt为true时带上提示参数
     */
    private void goRecordActivity(boolean showPrompt) {
        Intent intent = new Intent(this, SchoolGuardRecordActivity.class);
        // Both extras are set to 1 together, and only when showPrompt is true. Calls from
        // updateSwitchState pass false and send neither.
        if (showPrompt) {
            intent.putExtra("showPrompt", 1);
            intent.putExtra("showHint", 1);
        }
        startActivity(intent);
        // Finishing here means that after the record page opens, back navigation does not return
        // to this settings screen.
        finishActivity();
    }
}
