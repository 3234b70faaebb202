/*
 * Shows a watch's holiday-guard entries under a status header, lets the user add, open and switch
 * entries on or off, and keeps the screen in step with the server, the local database and the
 * watch and app online state. onCreate binds views, reads the current watch and builds the
 * adapter, then shows local data at once and fetches from the server. Server entries lacking an
 * address are reverse-geocoded, and results gather in tempInfos until every position has reported.
 * refreshView is the redraw path: it picks a header state from the list, lossSwitch and
 * watchState, then sorts, filters and hands the list to the adapter. Online-status changes,
 * EventBus events and toggle results mostly end in loadLocalData, which reloads from the database
 * and redraws. Scrolling the list slides the header up and scales its icons toward a logo view.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AppConstantApi;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.HolidayGuardService;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.holidayguard.HolidayGuardBeh;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.view.holidayguard.adapter.HolidayGuardAdapter;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.event.HolidayGuardEvent;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;
import com.brirevan.watch.view.holidayguard.view.HolidayGuardListView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HolidayGuardMainActivity extends BaseActivity {
    public static final String TAG = "HolidayGuardMainActivity";
    
    
    /**
     * Holds the direction of the most recent toggle (0 off, 1 on) so the asynchronous update
     * callback can report which way it went. A second toggle before the first reply overwrites it.
     */
    private int guardStatus;
    /**
     * intent 中的 showHint 标志
     */
    private int showHintType = 0;
    
    /**
     * 手表挂失开关状态
     */
    private int lossSwitch;
    
    /**
     * Read once in init from the current watch and used for every service call and intent. It
     * stays null when no current watch exists.
     */
    private String watchId;
    private String name;
    /**
     * The first entry's type1 after sort and filter in refreshView. updateStatusContent uses it to
     * pick the status text and centre image.
     */
    private int guardType;

    private HolidayGuardHelper helper;
    private SharedTool sharedTool;
    private WatchAccount currentWatch;
    /**
     * The list the screen shows. It is replaced wholesale by each merge, sort and filter, so code
     * must not keep references to an older instance.
     */
    private List<HolidayGuardInfo> holidayGuardInfos = new ArrayList<HolidayGuardInfo>();
    /**
     * Collects entries whose two positions have both reported during a server fetch. It is cleared
     * whenever a new list is loaded so stale entries never get merged back.
     */
    private List<HolidayGuardInfo> tempInfos = new ArrayList<HolidayGuardInfo>();// 地址解析完成前的临时缓存
    private HolidayGuardAdapter adapter;
    private List<HolidayGuardWarn> warnList = new ArrayList<HolidayGuardWarn>();

    /**
     * Upper limit on entries before adding is refused. It starts at 4, is replaced in init by a
     * non-zero cached value, and is replaced again by the server value in fetchMaxNumber.
     */
    private int maxNumber = 4;// default value

    // 手表状态
    private OnlineStaController onlineStaController;
    private  Subscription statusSubscription;
    /**
     * Set by onlineStatusChanged: 0 normal, 1 app network problem, 2 watch offline, 3 watch low
     * power. refreshView shows the warning banner only when this is non-zero and an entry is
     * guarding.
     */
    private int watchState;
    
    
    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.hg_guard_record_listview)
    HolidayGuardListView listView;
    @Bind(R.id.holiday_guard_add_image)
    ImageView imgAdd;
    
    @Bind(R.id.img_hg_status_icon)
    ImageView statusIcon;
    
    @Bind(R.id.rl_hg_third_status)
    BannerView thirdStatusRl;
    @Bind(R.id.hg_third_status_icon_iv)
    ImageView thirdStatusIv;
    @Bind(R.id.hg_third_status_notice_tv)
    TextView thirdStatusTv;
    @Bind(R.id.hg_third_status_notice_tv2)
    TextView thirdStatusTv2;
    
    @Bind(R.id.hg_ring_anime)
    RelativeLayout rlRingAnime;
    @Bind(R.id.hg_null)
    RelativeLayout hgNull;
    @Bind(R.id.hg_outer_ring_animation)
    ImageView outerRingAnime;
    @Bind(R.id.txt_hg_status_content)
    TextView statusContent;
    @Bind(R.id.txt_never_use)
    TextView txtNeverUse;
    @Bind(R.id.hg_status_bg)
    BannerView mHeader;
    @Bind(R.id.tv_banner_head)
    TextView tvBannerHead;
    @Bind(R.id.tv_banner_content)
    TextView tvBannerContent;
    @Bind(R.id.hg_center_animation)
    ImageView animCerterAnimIv;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;

    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    @Bind(R.id.titleBar_holidayGuard_top)
    TitleBarView titleBarView;
    
    /**
     * Negative: the furthest the header may be shifted up, equal to the leave height minus the
     * background height.
     */
    private int mMinHeaderTranslation;
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private AccelerateDecelerateInterpolator mSmoothInterpolator;
    /**
     * The ring rotation currently running. It is replaced on each guarding refresh and cancelled
     * in onDestroy.
     */
    AnimatorSet animatorSet;

    /**
     * Counts address completions for the current server fetch. size is the number expected, two
     * per entry, and the list is redrawn once count reaches size.
     */
    private int count = 0;
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initView touches them, and init must run
        // before initView and initData because they use currentWatch, helper and adapter.
        // initOnlineStatus must run before onResume calls showOnlineStatus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_guard_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        DaoObserver.regist(accountChangeListener);
        init();
        initView();
        initData();
        fetchMaxNumber();
        initOnlineStatus();
    }

    private DaoListener accountChangeListener = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            if (!(data instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("\u6536\u5230\u6570\u636e\u53d8\u66f4\u901a\u77e5");
            WatchAccount watchAccount = (WatchAccount) data;
            // Only changes to the watch this screen was opened for are applied. The watchId field
            // is null when no current watch was found in init, and then no change matches.
            if (watchAccount.getWatchId() == null || !watchAccount.getWatchId().equals(watchId)) {
                return;
            }
            onWatchAccountChanged(watchAccount);
        }
    };
    
    @Override
    protected void onResume() {
        // Redisplays the online status each time the screen returns to the front. It also records
        // this screen's TAG as the current activity tag, which onPause clears.
        super.onResume();
        onlineStaController.showOnlineStatus();
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }
    
    @Override
    public void onDestroy() {
        // Undoes every registration made in onCreate and stops pending work: the status-reload
        // timer, the ring animation and the bottom hint view. Without this, listeners would keep
        // calling into a finished activity.
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(accountChangeListener);
        if (statusSubscription != null && !statusSubscription.isUnsubscribed()){
            statusSubscription.unsubscribe();
        }
        if(animatorSet != null){
        	animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null ;
        }
        if(bottomStatusView != null){
        	bottomStatusView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new one. A showHint value of 1 plays
        // the bottom hint after 500 ms and refetches from the server; any other value leaves the
        // screen unchanged.
        setIntent(intent);
        showHintType = getIntent().getIntExtra("showHint", 0);
        if (showHintType == 1) {
            bottomStatusView.showAnimationDelayTime(500L);
            fetchHolidayGuards();
        }
    }

    /**
     * 设置当前手表
     */
    private void onWatchAccountChanged(WatchAccount watchAccount) {
        // Only the reference is swapped. name, lossSwitch, watchId and the adapter's lossSwitch
        // keep the values read in init.
        currentWatch = watchAccount;
    }

    private void init() {
        // Without a current watch, name falls back to a default string, lossSwitch stays 0 and
        // watchId stays null.
        currentWatch = StateManager.getInstance().getCurrentWatch(this);
        if (currentWatch != null) {
            name = currentWatch.getName();
            lossSwitch = currentWatch.getLossSwitch();
            watchId = currentWatch.getWatchId();
        } else {
            name = getString(R.string.baby_info_defaut_name);
        }

        helper = new HolidayGuardHelper(this);
        sharedTool = SharedTool.getInstance(getApplicationContext());
        adapter = new HolidayGuardAdapter(this, holidayGuardInfos, itemClickListener, checkedChangeListener,lossSwitch);

        // A cached maximum saved by an earlier fetchMaxNumber is used until the server answers. A
        // stored 0 is treated as absent and keeps the default of 4.
        if (sharedTool.getInt("holiday_guard_max_number") !=0) {
            maxNumber = sharedTool.getInt("holiday_guard_max_number");
        }
    }
    
    private void initView() {
        // The empty header spacer is 15% of screen height on screens wider than 480 and narrower
        // than 960 px, or at 160 dpi, and 10% otherwise. For example, width 720 and height 1920
        // give 288 px.
        if ((AndroidUtil.getScreenWidth(this) > 480 && AndroidUtil.getScreenWidth(this) < 960) || AndroidUtil.getDensityDpi(this) == 160) {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeight(this) * 0.15f);
        } else {
            emptyView.getLayoutParams().height = (int) (AndroidUtil.getScreenHeight(this) * 0.1f);
        }
        titleBarView.setTitleBarViewTitle(FunSupportUtil.getHolidayTitleResId(currentWatch));
        
        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        // For example, a background height of 200 px and a leave height of 60 px give -140, so the
        // header can rise at most 140 px.
        mMinHeaderTranslation = -getResources().getDimensionPixelSize(
                R.dimen.holiday_guard_bg_height) + getResources().getDimensionPixelSize(
                R.dimen.holiday_guard_leave_height);
        setBitmapImage(R.drawable.vacation_open2,statusIcon);
        setBitmapImage(R.drawable.vacation_open2,animCerterAnimIv);
        setBitmapImage(R.drawable.shool_turn_rotate,outerRingAnime);
        setupScrollListener();
        // Kept invisible until toggleGuard or onNewIntent asks it to animate in.
        bottomStatusView.setVisibility(View.INVISIBLE);
    }
    
    private void initData() {
        // Local data is shown first so the list appears immediately. The server fetch then
        // replaces it when it answers.
        loadLocalData(0);
        fetchHolidayGuards();
    }

    /**
     * 从服务端获取静域设置和当天的静域记录，缺少地址的位置再做逆地理解析
     */
    private void fetchHolidayGuards() {
        HolidayGuardService service = HolidayGuardServiceImpl.getInstance(this
                .getApplicationContext());
        service.getHolidayGuardsByWatchIdAsync(watchId,
                new HolidayGuardService.OnGetHolidayGuardsByWatchIdListener() {

                    @Override
                    public void onSuccess(List<HolidayGuardSet> hgList,
                            List<HolidayGuardWarn> hgRecordList) {
                        // The merged list replaces the current one, and tempInfos is cleared so
                        // completions from an earlier fetch are not mixed in.
                        holidayGuardInfos = helper.mergeServerInfos(hgList, hgRecordList);
                        tempInfos.clear();
                        LogUtil.d(TAG, "onSuccess: hgInfoList:" + holidayGuardInfos);
                        helper.cacheGuardSets(hgList, watchId);
                        // 每项有两个位置，各完成一次地址处理
                        size =holidayGuardInfos.size()+holidayGuardInfos.size();
                        count = 0;
                        for (HolidayGuardInfo holidayGuardInfo : holidayGuardInfos) {
                            // A position is geocoded only when it has no address and has a
                            // latitude. Otherwise it counts as done immediately, so with no
                            // lookups needed, all reports happen inside this loop.
                            if (TextUtils.isEmpty(holidayGuardInfo.getAddress1())
                                    && holidayGuardInfo.getLatitude1() != null) {
                                resolveAddress(holidayGuardInfo, 1);
                            } else {
                                onAddressResolved(holidayGuardInfo);
                            }
                            if (TextUtils.isEmpty(holidayGuardInfo.getAddress2())
                                    && holidayGuardInfo.getLatitude2() != null) {
                                resolveAddress(holidayGuardInfo, 2);
                            } else {
                                onAddressResolved(holidayGuardInfo);
                            }
                        }
                        warnList = hgRecordList;
                        postHomePageEvent();
                        // This runs whether or not lookups are pending, so entries show at once
                        // and are redrawn again when their addresses arrive. An empty list gives
                        // size 0 and is drawn only here.
                        refreshView();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        if (codeWapper != null) {
                            LogUtil.e("--errorCode-->" + codeWapper.code);
                        }
                        // On failure, local data is reloaded only when the screen was opened with
                        // showHint 1. Otherwise the locally loaded list already shown is kept.
                        if (showHintType == 1) {
                            loadLocalData(0);
                        }
                    }
                });
    }

    private void fetchMaxNumber() {
        AppConstantApi.getAppConstantData(this, "holidayGuardMaxSize").observeOn(
                AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {

            @Override
            public void onNext(Object responseData) {
                handleMaxNumber((AppConstantData) responseData);
            }

            public void handleMaxNumber(AppConstantData appConstantData) {
                super.onNext(appConstantData);

                // An empty value, a null value or the literal text "null" leaves maxNumber
                // unchanged. Any other value is parsed as an integer and cached for the next
                // launch.
                if (appConstantData == null || appConstantData.getV() == null
                        || TextUtils.isEmpty(appConstantData.getV())
                        || "null".equals(appConstantData.getV())) {
                    return;
                }

                maxNumber = Integer.parseInt(appConstantData.getV());
                sharedTool.saveInt("holiday_guard_max_number", maxNumber);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.d("----getMaxNumber---fail---->" + codeWapper.code);
            }
        });
    }

    /**
     * With option 1, the settings read from the database are also passed to
     * helper.persistGuardSets. Every call replaces holidayGuardInfos and clears tempInfos, so
     * geocoding callbacks still in flight for the old list are ignored by onAddressResolved.
     */
    private void loadLocalData(int option) {
        HolidayGuardService service = HolidayGuardServiceImpl.getInstance(this
                .getApplicationContext());
        List<HolidayGuardInfo> hgInfoList = service.searchLocalHolidayGuards(watchId);
        List<HolidayGuardWarn> warns = service.searchTodayHgRecord(watchId);
        holidayGuardInfos = helper.mergeLocalInfos(hgInfoList, warns);
        tempInfos.clear();
        LogUtil.d(TAG, "getLocalData: hgInfoList:" + holidayGuardInfos);
        warnList = warns;
        // 本地静域设置缓存
        if (option == 1) {
            helper.persistGuardSets(hgInfoList, watchId);
        }
        refreshView();
    }

    @OnClick({R.id.iv_titleBarView_left,
              R.id.holiday_guard_add_image,
              R.id.rl_normal_hint})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_titleBarView_left://返回
                finish();
                break;
            case R.id.holiday_guard_add_image:
                HolidayGuardBeh.reportHolidayGuard(this, 1);
                // Adding is refused once the list holds maxNumber entries or more. For example,
                // with a limit of 4 and 4 entries, a toast names the limit instead of opening the
                // setting screen.
                boolean isMax = holidayGuardInfos != null && (holidayGuardInfos.size() == maxNumber || holidayGuardInfos.size() > maxNumber );
                if (isMax) {
                    ToastUtil.toastNormal(getResources().getString(R.string.holiday_guard_max_number1)
                                    + maxNumber
                                    + getResources().getString(R.string.holiday_guard_max_number2),
                            Toast.LENGTH_SHORT);
                } else {
                    Intent addIntent = new Intent(HolidayGuardMainActivity.this,
                            HolidayGuardSettingActivity.class);
                    // openType 1 opens the setting screen for a new entry; itemClickListener uses
                    // 2 to edit an existing one.
                    addIntent.putExtra("openType", 1);
                    addIntent.putExtra("CurrentWatchId", watchId);
                    startActivity(addIntent);
                }
                break;
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
        }
    }
    
    private void refreshView() {
        // The branches are checked in order and the first match wins. The order is: no entries;
        // all entries inactive; watch reported lost; online problem while guarding; normal.
        if (holidayGuardInfos == null || holidayGuardInfos.size() == 0) {
            mHeader.setVisibility(View.VISIBLE);
            thirdStatusRl.setVisibility(View.GONE);
            mHeader.setBannerImageResource(R.drawable.vacation_default_banner);
            tvBannerHead.setVisibility(View.VISIBLE);
            // The banner body text is shown only when the final language is not English.
            if (!"en".equals(SystemLanguageUtil.getFinalLanguage(this))) {
                tvBannerContent.setVisibility(View.VISIBLE);
            }
            statusIcon.setVisibility(View.INVISIBLE);
            statusContent.setVisibility(View.GONE);
            rlRingAnime.setVisibility(View.INVISIBLE);
            hgNull.setVisibility(View.VISIBLE);
        } else if (HolidayGuardHelper.isAllInactive(holidayGuardInfos)) {
            mHeader.setVisibility(View.VISIBLE);
            mHeader.setBannerImageResource(R.drawable.vacation_default_banner);
            tvBannerHead.setVisibility(View.VISIBLE);
            if (!"en".equals(SystemLanguageUtil.getFinalLanguage(this))) {
                tvBannerContent.setVisibility(View.VISIBLE);
            }
            thirdStatusRl.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            statusContent.setVisibility(View.GONE);
            rlRingAnime.setVisibility(View.GONE);
            hgNull.setVisibility(View.GONE);
        }else if (lossSwitch == 1 && !HolidayGuardHelper.isAllInactive(holidayGuardInfos)) {
            mHeader.setVisibility(View.GONE);
            hgNull.setVisibility(View.GONE);
            thirdStatusRl.setVisibility(View.VISIBLE);
            thirdStatusIv.setBackgroundResource(R.drawable.ic_lost_lock_no);
            String losstext = getString(R.string.holiday_lost_content) + name;
            thirdStatusTv2.setText(losstext);
            thirdStatusTv.setText(R.string.holiday_lost_title);
        } else if (watchState != 0 && hasGuardingInfo()) {
            // 正在守护中，且当前手表或APP状态异常时
            mHeader.setVisibility(View.GONE);
            hgNull.setVisibility(View.GONE);
            thirdStatusRl.setVisibility(View.VISIBLE);
            String onlineNotice = "";
            if (watchState == 1) {
                thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_no_internet);
                onlineNotice = getString(R.string.alert_net_work_error_banner) + name;
                thirdStatusTv2.setText(R.string.alert_sg_connect_internet);
            } else if (watchState == 2) {
                thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_watch_no_internet);
                onlineNotice = getString(R.string.alert_sg_watch_no_internet) + name;
                thirdStatusTv2.setText(R.string.alert_sg_watch_connect_internet);
            } else {//低电
                thirdStatusIv.setBackgroundResource(R.drawable.sg_hg_low_power);
                onlineNotice = getString(R.string.alert_sg_low_power);
                thirdStatusTv2.setText(R.string.alert_sg_low_power2);
            }
            thirdStatusTv.setText(onlineNotice);
        } else {
            mHeader.setBannerImageResource(R.drawable.vacation_open);
            tvBannerHead.setVisibility(View.GONE);
            if (!"en".equals(SystemLanguageUtil.getFinalLanguage(this))) {
                tvBannerContent.setVisibility(View.GONE);
            }
            statusIcon.setVisibility(View.VISIBLE);
            setBitmapImage(R.drawable.vacation_open_guard,statusIcon);
            statusContent.setVisibility(View.VISIBLE);
            rlRingAnime.setVisibility(View.INVISIBLE);
            hgNull.setVisibility(View.GONE);
        }

        // The header state above is decided on the unsorted list, and guardType is read only after
        // sorting and filtering. The first displayed entry therefore drives both guardType and
        // updateStatusContent.
        holidayGuardInfos = helper.sortInfos(holidayGuardInfos);
        holidayGuardInfos = helper.filterInfos(holidayGuardInfos);
        if (holidayGuardInfos != null && holidayGuardInfos.size() > 0 && holidayGuardInfos.get(0).getType1() != null) {
            guardType = holidayGuardInfos.get(0).getType1();
        }

        LogUtil.d(TAG, "showData: hgInfoList:" + holidayGuardInfos);
        adapter.setData(holidayGuardInfos);
        // The adapter is set on the list again on every redraw, which resets the list to the new
        // data. The item click listener only redraws the rows and does nothing else.
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        adapter.notifyDataSetChanged();
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.notifyDataSetChanged();
            }
        });

        updateStatusContent();
    }


    private void updateStatusContent() {
        // An empty list hides both the ring and the icon and leaves the status text as it was.
        if (holidayGuardInfos == null || holidayGuardInfos.size() < 1) {
            rlRingAnime.setVisibility(View.INVISIBLE );
            statusIcon.setVisibility(View.INVISIBLE);
            return;
        }

        // Only the first entry decides the display. If it is guarding, the ring rotates around a
        // centre image, which is chosen by guardType: 1, 4, 101 and 102 use one image, all other
        // types the other.
        if (holidayGuardInfos.get(0).getIsInGuarding() == 1) {
            rlRingAnime.setVisibility(View.VISIBLE);
            setBitmapImage(R.drawable.shool_turn_rotate,outerRingAnime);
            statusIcon.setVisibility(View.INVISIBLE);
            if(guardType == 1 || guardType == 4 ||
                    guardType == 101 || guardType == 102){
                setBitmapImage(R.drawable.vacation_open_guard, animCerterAnimIv);
            }else {
                setBitmapImage(R.drawable.vacation_open_guard2,animCerterAnimIv);
            }
            startRingAnimation();
        } else {
            rlRingAnime.setVisibility(View.INVISIBLE);
            if (!HolidayGuardHelper.isAllInactive(holidayGuardInfos)) {
                statusIcon.setVisibility(View.INVISIBLE);
            } else {
                setBitmapImage(R.drawable.vacation_open2, statusIcon);
                statusIcon.setVisibility(View.VISIBLE);
            }
        }

        String statusText;
        // guardType selects the text, with the watch name placed before or after it depending on
        // the type. Types not listed fall to a generic guarding or not-guarding text.
        if (holidayGuardInfos.get(0).getIsInGuarding() == 1) {
            if(guardType == 1){
                statusText = name + getString(R.string.holiday_guard_inguarding_at_home);
            }else if(guardType == 3){
                statusText = name + getString(R.string.holiday_guard_inguarding_leave_home);
            }else if(guardType == 2){
                statusText = name + getString(R.string.holiday_guard_inguarding_out_home);
            }else if(guardType == 4){
                statusText = getString(R.string.holiday_guard_again) + name;
            }else if(guardType == 101){
                statusText = getString(R.string.holiday_guard_inguarding_no_msg) + name;
            }else {
                statusText = getString(R.string.holiday_guard_inguarding_no_msg);
            }
            statusContent.setText(statusText);
        } else {
            if(guardType == 1){
                statusText = name + getString(R.string.holiday_guard_not_inguarding_at_home);
            }else if(guardType == 3){
                statusText = name + getString(R.string.holiday_guard_not_inguarding_leave_home);
            }else if(guardType == 2){
                statusText = name + getString(R.string.holiday_guard_not_inguarding_out_home);
            }else if(guardType == 4){
                statusText = getString(R.string.holiday_guard_again2);
            }else if(guardType == 101){
                statusText = getString(R.string.holiday_guard_not_guarding_nomsg);
            }else if (guardType == 102){
                statusText = name + getString(R.string.holiday_guard_all_stay) + name;
            }else if (guardType == 103){
                statusText = name + getString(R.string.holiday_guard_all_out) + name;
            }else {
                statusText = name + getString(R.string.holiday_guard_not_inguarding);
            }
            statusContent.setText(statusText);
        }
    }

    /* 手表、app在线状态 */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * 状态监听处理时，延时执行重新加载本地静域列表
     */

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // The checks run in order, so an app network problem outranks low power, and low power
            // outranks the watch being offline. The app and watch offline states count only while
            // the phone reports a network connection.
            if (!appStatus.isNetNormal() && NetStatusUtil.isConnectToNet(HolidayGuardMainActivity.this)) { // APP无网络状态
                watchState = 1;
                scheduleLocalDataReload();
            } else if (watchStatus.isWatchLowPower()) { // 手表低电
                watchState = 3;
                scheduleLocalDataReload();
            } else if (!watchStatus.isWatchOnLine() && NetStatusUtil.isConnectToNet(HolidayGuardMainActivity.this)) { // 手表无网络
                watchState = 2;
                scheduleLocalDataReload();
            } else { // 状态正常
                watchState = 0;
                scheduleLocalDataReload();
            }
        }
    };

    private void scheduleLocalDataReload() {
        // The reload runs 100 ms later on the main thread, so refreshView reads the watchState
        // just set. Each call replaces statusSubscription, and onDestroy unsubscribes only the
        // latest one.
        statusSubscription = Observable.timer(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        loadLocalData(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "onError: getLocalData", e);
                    }
                });
    }

    private boolean hasGuardingInfo() {
        // Returns true only when the first entry after sorting and filtering is guarding. It also
        // replaces holidayGuardInfos with that sorted, filtered list.
        if (holidayGuardInfos.size() > 0) {
            holidayGuardInfos = helper.sortInfos(holidayGuardInfos);
            holidayGuardInfos = helper.filterInfos(holidayGuardInfos);

            if (holidayGuardInfos.get(0).getIsInGuarding() == 1) {
                return true;
            }
        }
        return false;
    }
    
    private void setBitmapImage(int sourceId, ImageView view) {
        // Bitmaps come from ImageCacheUtil rather than being decoded per call, so repeated redraws
        // and refreshes reuse the same image.
        Bitmap bitmap = ImageCacheUtil.getInstance().getBitmap(this, sourceId);
        view.setImageBitmap(bitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHolidayGuardEvent(HolidayGuardEvent event) {
        // Action 1 reloads local data and refetches from the server, action 2 reloads local data
        // only, and any other action only logs.
        switch (event.getAction()) {
            case 1:
                initData();
                break;
            case 2:
                loadLocalData(0);
                break;
            default:
                LogUtil.i("undefined type");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (keyCode) {
        // Back finishes the screen and still passes the key to the superclass.
        case KeyEvent.KEYCODE_BACK:
          finish();
          break;
      }
      return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开静域第 position 个位置（1 或 2）的地图详情页
     */
    private void openLocationMessage(HolidayGuardInfo holidayGuard , int position) {
        if (holidayGuard == null) {
            return;
        }
        
        String address = "";
        int type = 0;
        String content = "";
        Double longitude = null;
        Double latitude = null;
        // Defaults used when the chosen position lacks data: radius 10, empty strings, no
        // coordinates and the current time. Each is overwritten below when that position has a
        // value.
        Integer radius = 10;
        String poiFirstName = "";
        long sendTime = SystemDateUtil.getCurrentDate().getTime();
        if (position == 1) {
            if (!TextUtils.isEmpty(holidayGuard.getAddress1())) {
                // replaceAll treats the symbol string as a regular expression, while the content
                // below uses literal replace.
                address = holidayGuard.getAddress1()
                        .replaceAll(getString(R.string.holiday_guard_address_symbol), "");
            }
            // Type, content and coordinates are taken together, and only when all four are
            // present. Otherwise they keep their defaults and the page is not opened.
            if (holidayGuard.getType1() != null && holidayGuard.getContent1() != null
                    && holidayGuard.getLongitude1() != null && holidayGuard.getLatitude1() != null) {
                type = holidayGuard.getType1();
                content = holidayGuard.getContent1();
                if (!TextUtils.isEmpty(content)) {
                    content = content.replace(
                            getString(R.string.holiday_guard_address_symbol), "");
                }
                longitude = holidayGuard.getLongitude1();
                latitude = holidayGuard.getLatitude1();
            }
            if (holidayGuard.getRadius1() != null) {
                radius = holidayGuard.getRadius1();
            }
            if (holidayGuard.getPoiFirstName1() != null) {
                poiFirstName = holidayGuard.getPoiFirstName1();
            }
            sendTime = holidayGuard.getCreateTime1();
        } else if (position == 2) {
            if (!TextUtils.isEmpty(holidayGuard.getAddress2())) {
                address = holidayGuard.getAddress2()
                        .replaceAll(getString(R.string.holiday_guard_address_symbol), "");
            }
            if (holidayGuard.getType2() != null && holidayGuard.getContent2() != null
                    && holidayGuard.getLongitude2() != null && holidayGuard.getLatitude2() != null) {
                type = holidayGuard.getType2();
                content = holidayGuard.getContent2();
                if (!TextUtils.isEmpty(content)) {
                    content = content.replace(
                            getString(R.string.holiday_guard_address_symbol), "");
                }
                longitude = holidayGuard.getLongitude2();
                latitude = holidayGuard.getLatitude2();
            }
            if (holidayGuard.getRadius2() != null) {
                radius = holidayGuard.getRadius2();
            }
            if (holidayGuard.getPoiFirstName2() != null) {
                poiFirstName = holidayGuard.getPoiFirstName2();
            }
            sendTime = holidayGuard.getCreateTime2();
        }

        // The map page opens only for position types 2 or 3 with non-empty content. The location
        // extra is "longitude,latitude,radius", for example "116.3,39.9,10".
        if (!TextUtils.isEmpty(content) && (type == 2 || type == 3) && (longitude != null || latitude != null)) {
            Intent intent = new Intent();
            intent.putExtra("title", getString(FunSupportUtil.getHolidayTitleResId(currentWatch)));
            intent.putExtra("address", address);
            intent.putExtra("content", content);
            intent.putExtra("watchId", watchId);
            intent.putExtra("poiFirstName", poiFirstName);
            intent.putExtra("sendtime", sendTime);
            intent.putExtra("location", longitude + ","
                    + latitude + "," + radius);

            LocationApi.intentToActivity(HolidayGuardMainActivity.this, intent, "MsgAddressActivity");
        }
    }

    private HolidayGuardAdapter.MyClickListener itemClickListener = new HolidayGuardAdapter.MyClickListener() {
        @Override
        public void onTagClick(int type, String id, View v) {
            // The id comes from the adapter row. The set is rebuilt from the matching entry in
            // holidayGuardInfos, so it reflects the list as last loaded.
            HolidayGuardSet selectedSet = findGuardSetById(id);
            Intent intent;
            // Type 2 opens the setting screen to edit, type 3 opens the record list with today's
            // warnings, and types 4 and 5 open the map for position 1 or 2. Other types do
            // nothing.
            if (type == 2) {
                intent = new Intent(HolidayGuardMainActivity.this, HolidayGuardSettingActivity.class);
                intent.putExtra("holidayGuardSet",
                        HolidayGuardHelper.toParcelable(selectedSet));
                intent.putExtra("openType", 2);
                intent.putExtra("CurrentWatchId", watchId);
                startActivity(intent);
            } else if (type == 3) {
                intent = new Intent(HolidayGuardMainActivity.this, HolidayGuardListActivity.class);
                intent.putExtra("holidayGuardSet",
                        HolidayGuardHelper.toParcelable(selectedSet));
                intent.putExtra("hgWarnsList",
                        HolidayGuardHelper.toParcelableList(warnList));
                intent.putExtra("CurrentWatchId", watchId);
                startActivity(intent);
            } else if (type == 4) {
                HolidayGuardInfo holidayGuard = findGuardInfoById(id);
                openLocationMessage(holidayGuard, 1);
            } else if (type == 5) {
                HolidayGuardInfo holidayGuard = findGuardInfoById(id);
                openLocationMessage(holidayGuard, 2);
            }
        }
    };

    private HolidayGuardAdapter.CheckedChangeListener checkedChangeListener = new HolidayGuardAdapter.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            // The row stores its click type and entry id as view tags under clickType and
            // clickPosition. Both must be set, or the cast or unboxing fails.
            int type = (Integer) checkBox.getTag(R.id.clickType);
            String id = (String) checkBox.getTag(R.id.clickPosition);
            onTagClick(type, id, checkBox);
        }

        @Override
        public void onTagClick(int type, String id, View v) {
            // Only type 1, the switch, has an effect here. It goes to toggleGuard.
            if (type == 1) {
                toggleGuard(id);
            }
        }
    };

    /**
     * 开关静域后，需要更新 ：本地静域设置，服务端静域设置；
     * 刷新页面，处理因静域开关影响的手表状态变化
     */
    private void toggleGuard(final String id) {
        HolidayGuardSet selectedSet = findGuardSetById(id);
        if (selectedSet == null) {
            return;
        }
        // A set without a Wi-Fi name, with the text "null" as its name, or without a MAC cannot be
        // switched. Reloading local data redraws the rows so the switch returns to its stored
        // state.
        if(TextUtils.isEmpty(selectedSet.getWifiName()) || "null".equals(selectedSet.getWifiName()) || TextUtils.isEmpty(selectedSet.getWifiMac())){
            ToastUtil.toastNormal(R.string.holiday_guard_wifi_notallow_null,Toast.LENGTH_SHORT);
            loadLocalData(0);
        }else {
            // The new status is flipped on the set and also stored in guardStatus for the
            // callbacks. The list is not updated until the reload after the server replies.
            if (selectedSet.getGuardStatus() == 1) {
                selectedSet.setGuardStatus(0);
                guardStatus = 0;
            } else {
                selectedSet.setGuardStatus(1);
                guardStatus = 1;
            }
            selectedSet.setWatchId(watchId);
            HolidayGuardService holidayGuardService = HolidayGuardServiceImpl.getInstance(getApplicationContext());
            holidayGuardService.updateHolidayGuardAsync(selectedSet).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<String>() {

                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    HolidayGuardBeh.reportHolidayGuard(HolidayGuardMainActivity.this, 3);
                    // The behaviour report value depends on whether the switch was turned off or
                    // on.
                    if(guardStatus == 0){
                        HolidayGuardBeh.reportHolidayGuard(HolidayGuardMainActivity.this, 7);
                    }else {
                        HolidayGuardBeh.reportHolidayGuard(HolidayGuardMainActivity.this, 5);
                    }
                    // Option 1 also passes the reloaded settings to helper.persistGuardSets. The
                    // home page is then notified and the bottom hint plays.
                    loadLocalData(1);
                    postHomePageEvent();
                    bottomStatusView.showAnimation();
                }
                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    // On failure, the local reload restores the switch to its stored state before
                    // the failure is reported.
                    loadLocalData(0);
                    ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                    if(guardStatus == 0){
                        HolidayGuardBeh.reportHolidayGuard(HolidayGuardMainActivity.this, 8);
                    }else {
                        HolidayGuardBeh.reportHolidayGuard(HolidayGuardMainActivity.this, 6);
                    }
                }
            });
        }

    }

    /**
     * 向首页发送静域状态更新事件
     */
    private void postHomePageEvent() {
        // currentWatch is null when init found no current watch, and then nothing is posted.
        if (currentWatch == null) {
            return;
        }
        // The event carries helper data built from currentWatch and that watch's id, so the home
        // page can update the matching watch.
        HomePageEvent event = new HomePageEvent(HomePageEvent.VACATION_GUARD_SWITCH_CHANGE);
        event.setData(helper.toHomePageData(currentWatch));
        event.setWatchId(currentWatch.getWatchId());
        EventBus.getDefault().post(event);
    }

    private HolidayGuardSet findGuardSetById(String id) {
        HolidayGuardInfo info = null;
        if (holidayGuardInfos != null && holidayGuardInfos.size() > 0) {
            // Stops at the first entry whose id equals the given one. If none matches, null is
            // passed to helper.toGuardSet. An empty or null list returns null without calling the
            // helper.
            for (int i = 0; i < holidayGuardInfos.size(); i++) {
                if (holidayGuardInfos.get(i).getId().equals(id)) {
                    info = holidayGuardInfos.get(i);
                    break;
                }
            }
            return helper.toGuardSet(info);
        } else {
            return null;
        }
    }

    private HolidayGuardInfo findGuardInfoById(String id) {
        HolidayGuardInfo info = null;
        if (holidayGuardInfos != null && holidayGuardInfos.size() > 0) {
            // Same search as findGuardSetById, but returns the entry itself, or null when no id
            // matches.
            for (int i = 0; i < holidayGuardInfos.size(); i++) {
                if (holidayGuardInfos.get(i).getId().equals(id)) {
                    info = holidayGuardInfos.get(i);
                    break;
                }
            }
            return info;
        } else {
            return null;
        }
    }

    /**
     * 启动静域纹理
     */
    private void startRingAnimation() {
        // A new set is created on every refresh after the old one is cancelled, and the last
        // set is cancelled in onDestroy.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        outerRingAnime.setVisibility(View.VISIBLE);
        animCerterAnimIv.setVisibility(View.VISIBLE);
        // Rotating from 359 to 0 degrees with a linear interpolator turns the ring
        // counter-clockwise once every 1.5 seconds. It repeats until cancelled.
        ObjectAnimator outerRingRotation = ObjectAnimator.ofFloat(outerRingAnime, "rotation",359,0);
        outerRingRotation.setDuration(1500L);
        outerRingRotation.setInterpolator(new LinearInterpolator());
        outerRingRotation.setRepeatCount(ValueAnimator.INFINITE);
        outerRingRotation.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.play(outerRingRotation);
        animatorSet.start();
    }

    private void resolveAddress(final HolidayGuardInfo holidayGuardInfo, final int type) {
        LogUtil.d(TAG, "getAddressInfo: holidayGuardInfo:: " + holidayGuardInfo);
        BaseMapLatLng latLng;
        if (holidayGuardInfo == null) {
            return;
        }
        // The caller only passes a position whose latitude is present. Any type other than 1 or 2
        // returns without reporting.
        if (type == 1) {
            latLng = new BaseMapLatLng(
                    holidayGuardInfo.getLatitude1().doubleValue(),
                    holidayGuardInfo.getLongitude1().doubleValue());
        } else if (type == 2) {
            latLng = new BaseMapLatLng(
                    holidayGuardInfo.getLatitude2().doubleValue(),
                    holidayGuardInfo.getLongitude2().doubleValue());
        } else {
            return;
        }
        if (latLng == null) {
            return;
        }
        // Each lookup gets its own map manager and listener, so several lookups can be in flight
        // at once and each callback writes to its own entry and position.
        GlobalMapManager globalMapManager = new GlobalMapManager(this);

        globalMapManager.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + reCodeResult);
                // A failed lookup still reports completion without an address, so the count in
                // onAddressResolved still reaches size.
                if (reCodeResult == null || !reCodeResult.isSuccess()) {
                    onAddressResolved(holidayGuardInfo);
                    return;
                }
                if (reCodeResult != null
                        && reCodeResult.getPoiList() != null
                        && reCodeResult.getPoiList().size() > 0) {
                    // The name of the first POI in the result is kept as the position's
                    // poiFirstName, which openLocationMessage later passes on.
                    if (type == 1) {
                        holidayGuardInfo.setPoiFirstName1(((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName());
                    } else {
                        holidayGuardInfo.setPoiFirstName2(((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName());
                    }
                }
                String address = MapUtil.getAddressString(reCodeResult, holidayGuardInfo.getWatchId());
                if (TextUtils.isEmpty(address)) {
                    // An empty address is replaced by a "cannot find address" text. This keeps the
                    // position from being geocoded again on the next fetch, since only positions
                    // with an empty address are looked up.
                    address = getResources().getString(R.string.can_not_fine_address);
                }
                if (type == 1) {
                    holidayGuardInfo.setAddress1(address);
                } else {
                    holidayGuardInfo.setAddress2(address);
                }
                if (TextUtils.isEmpty(holidayGuardInfo.getWatchId())) {
                    holidayGuardInfo.setWatchId(watchId);
                }

                // 地址解析成功，有watchId、地址字段的holidayGuardInfo 写入数据库
                HolidayGuardService service = HolidayGuardServiceImpl.getInstance(getApplicationContext());
                service.createOrUpdateLocalHolidayGuard(holidayGuardInfo);
                onAddressResolved(holidayGuardInfo);
            }
        });
        BaseReCodeOption option = new BaseReCodeOption().setLocation(latLng).setRadius(1000f);
        globalMapManager.getSearchClient().reGeoCode(this, option);
    }

    /**
     * 如果有余项，在列表tempList里面添加本项数据；
     * 余项完成，refreshView 更新列表
     */
    private void onAddressResolved(HolidayGuardInfo holidayGuardInfo) {
        //如果holidayGuardInfos里面并没有holidayGuardInfo，有可能已经被删除或者查询更新过。 忽略此次更新
        if (!holidayGuardInfos.contains(holidayGuardInfo)) {
            LogUtil.d(TAG, "getAddressFinish: not latest data , ignore");
            return;
        }
        // An entry is added once even though it reports twice. The redraw therefore waits for both
        // count to reach size and tempInfos to hold every entry.
        if (!tempInfos.contains(holidayGuardInfo)) {
            tempInfos.add(holidayGuardInfo);
        }
        LogUtil.d(TAG, "getAddressFinish: count : " + count + " size: " + size + "\ntempInfoList :: " + tempInfos);
        count++;
        if (count >= size && tempInfos.size() >= holidayGuardInfos.size()) {
            // Refills the existing list object in the order entries finished. refreshView then
            // sorts it, so completion order does not affect the display.
            holidayGuardInfos.clear();
            holidayGuardInfos.addAll(tempInfos);
            tempInfos.clear();
            refreshView();
        } else {
            LogUtil.d(TAG, "getAddressFinish: need not refresh data: " + tempInfos);
        }
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Runs on every scroll callback, so the header offset always follows the first
                // visible row.
                scrollY = getHeaderScrollY();
                setScroll(scrollY);
            }
        });
    }

    private int scrollY;

    private void setScroll(int dy) {
        // The header follows the scroll but never rises past mMinHeaderTranslation. For example,
        // with -140, a scroll of 50 gives -50 and 0.36 of the way, and a scroll of 300 stops at
        // -140, which is 1.
        mHeader.setTranslationY(Math.max(-dy, mMinHeaderTranslation));
        float headerTranslationPercentage = mHeader.getTranslationY()
                / mMinHeaderTranslation;

        // The fraction is clamped to 0..1 and eased, then used to move each header icon toward the
        // logo view.
        applyParallaxTransform(statusIcon, getActionAlpha(),
                mSmoothInterpolator.getInterpolation(clamp(headerTranslationPercentage, 0, 1)));
        applyParallaxTransform(animCerterAnimIv, getActionAlpha(),
                mSmoothInterpolator.getInterpolation(clamp(headerTranslationPercentage, 0, 1)));
        applyParallaxTransform(rlRingAnime, getActionAlpha(),
                mSmoothInterpolator.getInterpolation(clamp(headerTranslationPercentage, 0, 1)));
        applyParallaxTransform(outerRingAnime, getActionAlpha(),
                mSmoothInterpolator.getInterpolation(clamp(headerTranslationPercentage, 0, 1)));

        adjustStatusText(statusContent);
    }

    /**
     * 滑动渐变效果：随头部偏移调整文字位置和大小
     */
    private void adjustStatusText(TextView view) {
        // r is half of the text height plus the negative header limit, and the text follows the
        // header once the header is below r. For example, height 40 and limit -140 give r = -50. A
        // header at -30 gives a rate of 0.6, a shift of -30 and 18.4 sp. A header at -100 is held
        // at a rate of 1, a shift of -50 and 20 sp.
        float caculateHeight = view.getHeight();
        float bannerHeight = caculateHeight + (float)mMinHeaderTranslation;
        float r = bannerHeight/2;
        float moveTraslation = mHeader.getTranslationY();
        if (r > moveTraslation) {
            moveTraslation = r;
        }
        float rate = Math.abs(moveTraslation / r);
        view.setTranslationY(rate * r);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (rate/4.0f +1) * 16);
    }

    public static float clamp(float value, float min, float max) {
        // Returns value limited to the range min to max. For example, clamp(1.3, 0, 1) gives 1.
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Moves, fades and scales a view toward endView as rate goes from 0 to 1. Both rectangles are
     * layout bounds relative to their parents, so both views are assumed to share a coordinate
     * frame. getActionAlpha looks up endView and returns null if it is not in the layout.
     */
    private void applyParallaxTransform(View view, View endView, float rate) {
        getOnScreenRect(mRect1, view);
        getOnScreenRect(mRect2, endView);
        // Before the first layout the views have no size and the ratios below are NaN, which
        // View.setScaleX refuses for apps targeting API 28 and later.
        if (mRect1.width() == 0 || mRect1.height() == 0) {
            return;
        }

        // (top + bottom) is twice the centre, so 0.4 of this below moves the view 0.8 of the
        // centre-to-centre distance at a rate of 1.
        float translationY = ((mRect2.top + mRect2.bottom) - (mRect1.top + mRect1.bottom)) * rate;

        // The fade is 1.5 times as strong as the width change. For example, an end view half as
        // wide at a rate of 1 gives a scale of 0.5 and an alpha of 0.25.
        float translationS = ((mRect2.width() / (float) mRect1.width()) - 1.0f) * rate * 1.5f;

        float b = ((mRect2.width() / (float) mRect1.width()) - 1.0f) * rate;
        float s = 1.0f + b;

        float a = ((mRect2.height() / (float) mRect1.height()) - 1.0f) * rate;
        float scaleY = 1.0f + a;

        float translationYWithRate = 0.4f * translationY;
        // The header's own shift is subtracted, so the view's position reflects only the computed
        // move and not the header's translation.
        view.setTranslationY(translationYWithRate - mHeader.getTranslationY());
        view.setAlpha(translationS + 1.0f);

        view.setScaleX(s);
        view.setScaleY(scaleY);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    public int getHeaderScrollY() {
        // The scroll is estimated as if every row had the first visible row's height. Once the
        // first row is off screen, the header height is added. For example, position 2, height
        // 100, top -30 and a header of 200 give 430.
        if (listView == null || listView.getChildAt(0) == null)
            return 0;
        View mChildAt = listView.getChildAt(0);
        int mFirstVisiblePosition = listView.getFirstVisiblePosition();
        int itemTop = mChildAt.getTop();
        int headerOffset = mFirstVisiblePosition >= 1 ? mHeader.getHeight() : 0;
        return -itemTop + mFirstVisiblePosition * mChildAt.getHeight() + headerOffset;
    }

    @Override
    protected void releaseDialogs() {

    }
    
    private ImageView getActionAlpha() {
        // This view is found on each call rather than bound, and it may be null if the layout has
        // no such id.
        return (ImageView) findViewById(R.id.header_logo_Alpha);
    }
}
