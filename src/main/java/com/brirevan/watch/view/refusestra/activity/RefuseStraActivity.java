/*
 * Runs the stranger-call interception screen for the current watch: an on/off switch for
 * interception, an animated count of intercepted calls, and the list of intercepted calls. The
 * list is built from the local database in loadData, while loadStrangers and loadMoreStrangers
 * fetch server pages and hand the filtered rows to RefuseStraService; DAO inserts of StrangerCall
 * then reach the adapter through daoListener2. A header layer (headerRl) floats over the ListView
 * and is translated to follow list scroll and pull-to-refresh, then snapped open or closed on
 * finger up. Paging state is shared by loadMoreStrangers and reset in onNewIntent, and switching
 * goes through the base class hooks getWatchAccount, saveSuccess and onSwitchFailed.
 */
package com.brirevan.watch.view.refusestra.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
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
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.AddRefuseShortData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.database.dao.DaoOperation;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.refusestra.RefuseStraService;
import com.brirevan.watch.service.refusestra.impl.RefuseStraServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.refusestra.helper.RefuseStraHandler;
import com.brirevan.watch.view.refusestra.helper.RefuseStraNotification;
import com.brirevan.watch.view.widget.FlipImgEffectView;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.LoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 陌生人拦截
 *
 */
public class RefuseStraActivity extends BabySetBaseActivity {

    /**
     * Shown instead of openLayout while interception is off; refreshSwitchState swaps the two.
     */
    @Bind(R.id.refuse_stra_close_layout)
    RelativeLayout closeLayout;
    /**
     * initView sets this banner's height to the banner_height dimension, the same height the list
     * header spacer reserves.
     */
    @Bind(R.id.rl_refuse_stra_func_close_banner)
    BannerView closeImageView;

    @Bind(R.id.refuse_stra_open_layout)
    RelativeLayout openLayout;
    @Bind(R.id.refuse_stra_open_lv)
    ListView openListView;
    @Bind(R.id.refuse_stra_open_title_tv)
    TextView openTitleTextView;
    /**
     * Starts INVISIBLE; saveSuccess plays its show animation and a tap on it plays the hide
     * animation.
     */
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;

    /**
     * Shown in place of the list when there are no rows; its inner content is pushed down by
     * initEmptyLayout.
     */
    @Bind(R.id.refuse_stra_open_empty_rl)
    RelativeLayout emptyRelativeLayout;

    /**
     * Its text flips between the open and close strings in updateSwitchButton, and that text is
     * passed to ButtonHelper when the loading state starts and stops.
     */
    @Bind(R.id.refuse_stra_switch_btn)
    TextView switchButton;

    @Bind(R.id.rl_refuse_stra_func)
    RelativeLayout rlFunc;
    @Bind(R.id.view_func_switch_divider)
    View viewSwitchDivider;
    /**
     * Hosts pull-to-refresh around the list; dealEmptyLayout disables pulling while the list is
     * empty.
     */
    @Bind(R.id.stra_list_load_more_container)
    PullRefreshFrameLayout straLoadMoreContainer;

    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    /**
     * Visible only in the empty state; it replaces the digit row there and its animation is
     * cancelled when rows appear.
     */
    @Bind(R.id.refuse_stra_header_iv)
    FlipImgEffectView headerIv;
    @Bind(R.id.refuse_stra_number_ll)
    LinearLayout numberLl;
    @Bind(R.id.count_quantifier_tv)
    TextView countQuantifierTv;
    /**
     * The three digit images are filled from the ones digit upward by displayCount, and a digit
     * image stays hidden when the number has no such digit.
     */
    @Bind(R.id.number_decade_iv)
    ImageView numberDecadeIv;
    @Bind(R.id.number_hundred_iv)
    ImageView numberHundredIv;
    @Bind(R.id.number_one_iv)
    ImageView numberOneIv;
    @Bind(R.id.refuse_stra_header_tv)
    TextView headerTv;
    @Bind(R.id.header_ll)
    LinearLayout headerRl;
    @Bind(R.id.refuse_stra_header_center_rl)
    RelativeLayout headerCenterRl;
    @Bind(R.id.plus_large)
    View plusLarge;
    /**
     * Runs rotateAnim each time refreshSwitchState is called.
     */
    @Bind(R.id.header_rotate_iv)
    ImageView rotateIv;
    private static final String TAG = "RefuseStraActivity";
    /**
     * The saved key is watchId plus this suffix, so each watch keeps its own last count across
     * visits: onPause writes it and initData reads it back.
     */
    private static final String LAST_COUNT_SUFFIX = "_RefuseStraLastCount";
    /**
     * updateLoadMoreEnable turns load-more off below this many rows; it never turns it back on.
     */
    private static final int MIN_ITEMS_FOR_LOAD_MORE = 4;//允许上拉加载更多的条目数

    /**
     * True when the account's refuse-stranger switch is on, computed as the negation of
     * BabyInfoDataConvertUtils.isNotLightOn.
     */
    private boolean isOpen = false;

    private boolean isEmptyState;

    /**
     * The size fields stay 0 until initScreenMetrics runs; initView and computeListMaxHeight read
     * them, so that call must come first.
     */
    private int bannerHeight = 0;
    private int screenHeight = 0;
    private int statusBarHeight = 0;
    private float density = 0;
    private int titleBarHeight = 0;
    private int openTitleHeight = 0;
    private int bigBtnHeight = 0;

    /**
     * Null until loadData delivers its first result, and replaced by a new instance on every
     * showStrangerList; most callers check for null first.
     */
    private RefuseStraAdapter adapter;
    private WatchAccount currentAccount;
    private OnlineStaController onlineStaController;
    private ValueAnimator countAnimator;
    /**
     * Target value of the count display; animateCount overwrites it before animating, and onPause
     * persists it.
     */
    private int count = 0;

    /**
     * Next server page for loadMoreStrangers, 1-based and advanced only after a page arrives, so a
     * failed request retries the same page.
     */
    private int pageIndex = 1;
    private final int pageSize = 15;
    /**
     * Set once the server returns an empty page or a call from outside this month. From then on,
     * loadMoreStrangers pages through missedStras locally. onNewIntent sets it back to false.
     */
    private boolean missedMode = false;
    /**
     * 1-based page into missedStras used by the local branch of loadMoreStrangers; with
     * loadPageSize 15, page 2 covers indices 15 to 29.
     */
    private int missedPage = 1;
    private int loadPageSize = 15;
    /**
     * Set once the local page reaches the end of missedStras; it changes whether load-more stays
     * enabled.
     */
    private boolean allMissedLoaded = false;
    /**
     * Collects the filtered rows of every server page fetched by loadMoreStrangers; the local
     * branch later pages through it.
     */
    private List<StrangerCall> missedStras = new ArrayList<StrangerCall>();
    /**
     * Negative banner height set in initScreenMetrics; it is the highest the header may move up,
     * for example -300 for a 300 px banner.
     */
    int headerOffsetLimit;
    /**
     * Header translation at the last touch-down or settle; settleHeader compares against it to
     * find the drag direction and distance.
     */
    float lastHeaderY = 1.0f;

    int recordItemHeight; // 记录item高度，供滚动列表适配计算使用
    int loadMoreFooterHeight; // 记录加载更多item的高度，供滚动列表适配计算使用

    /**
     * While true, onScroll does not move the header, because the pull-to-refresh position listener
     * is driving it instead.
     */
    private boolean isRefreshing = false; // 标记是否下拉

    private SharedTool sharedTool;

    private LoadMoreHelper loadMoreHelper;
    private String watchId;

    /**
     * The one spacer footer currently on the list; setFooterHeight removes it before adding a new
     * one.
     */
    View footerView;

    /**
     * Returned by ButtonHelper when a switch tap starts the waiting state, and stopped on save
     * success, failure or destroy.
     */
    private AnimationDrawable loadingAnim;
    Animation rotateAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound before anything touches them, sharedTool must exist
        // before initData reads the saved count, and initScreenMetrics must run before initView
        // sizes the banner and the header spacer. initViewData then shows the saved count and
        // starts the database load, and the last three calls refresh the switch UI, fetch the
        // first server page and fetch the server count.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_stra);
        LogUtil.i(TAG, "onCreate");
        ButterKnife.bind(this);

        EventObserver.register(eventListener, 6, 407);
        DaoObserver.regist(daoListener2);

        sharedTool = SharedTool.getInstance(getApplicationContext());

        initData();
        initOnlineStatus();

        initScreenMetrics();

        initView();
        initViewData();

        refreshSwitchState();
        refreshStrangerList();
        loadStrangerCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent can be for another watch, so initData re-reads watchId and its saved
        // count, and all paging state is cleared before the list, switch and count are loaded
        // again.
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtil.i(TAG, "onNewIntent");
        initData();
        pageIndex = 1;
        missedMode = false;
        missedPage = 1;
        allMissedLoaded = false;
        missedStras.clear();
        // Re-enables load-more in case a previous missed page or a short list had turned it off.
        loadMoreHelper.setLoadMoreEnable(true);
        loadData();
        refreshSwitchState();
        refreshStrangerList();
        loadStrangerCount();
    }

    private void refreshStrangerList() {
        // isInit true keeps a failed first fetch silent; a pull-to-refresh calls
        // loadStrangers(false) so failures show a toast.
        loadStrangers(true);
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        // Redraws the online-status displayer each time the screen returns to the foreground.
        onlineStaController.showOnlineStatus();
    }

    /**
     * Only disables load-more: with 3 rows it turns off, with 4 or more it leaves the current
     * setting alone.
     */
    private void updateLoadMoreEnable() {
        if (adapter != null && loadMoreHelper != null) {
            if (adapter.getCount() < MIN_ITEMS_FOR_LOAD_MORE) {
                loadMoreHelper.setLoadMoreEnable(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause count = " + count);
        // Persisted on every pause so the next visit can show this number at once while the server
        // count loads.
        sharedTool.saveInt(watchId + LAST_COUNT_SUFFIX, count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // Stops every animation before the window goes away and detaches the displayer and
        // observers that onCreate registered, using the same event types as the registration.
        if (headerIv != null) {
            headerIv.clearAnimation();
        }
        ButtonHelper.stopLoadingAnim(loadingAnim);
        cancelAnim();
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        EventObserver.unRegister(eventListener, 6, 407);
        DaoObserver.unRegist(daoListener2);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
    }

    public void cancelAnim() {
        if (null != countAnimator) {
            // Listeners are removed before cancel so no further displayCount call lands, and
            // nulling the field makes animateCount build a fresh animator next time.
            countAnimator.removeAllUpdateListeners();
            countAnimator.cancel();
            countAnimator = null;
        }
    }

    private DaoListener daoListener2 = new DaoListener() {
        @Override
        public void onDataChanged(int action, Object value) {
            LogUtil.i(TAG, "onDataChanged =" + value);
            if (value == null) {
                LogUtil.e(TAG, "data is null.");
                return;
            }
            // 动作 2、3、6、7 不处理
            if (action == DaoOperation.DELETE || action == DaoOperation.DELETE_BATCH
                    || action == DaoOperation.UPDATE || action == DaoOperation.UPDATE_BATCH) {
                return;
            }
            if (value instanceof StrangerCall) {
                LogUtil.i(TAG, "StrangerCall data = " + value);
                // 设置陌生号码的类型
                onStrangerCallChanged((StrangerCall) value);
            } else {
                LogUtil.w(TAG, "do not care this class" +
                        " type:" + value.getClass().getSimpleName());
            }
        }
    };

    /**
     * {@link StrangerCall}表对应的数据有增量更新的情况
     *
     * @param strangerCall 陌生来电
     */
    private void onStrangerCallChanged(StrangerCall strangerCall) {
        // Rows for other watches are dropped so the list only ever holds the current watch's
        // calls.
        if (!watchId.equals(strangerCall.getWatchId())) {
            return;
        }
        RefuseStraService refuseStraService = RefuseStraServiceImpl.getInstance(getApplicationContext());
        // The type is updated before the adapter check, so it is stored even when the list has not
        // been built yet.
        refuseStraService.updateType(strangerCall, 1);
        if (adapter == null) {
            return;
        }
        // The row is added to the adapter directly instead of reloading from the database, then
        // the footer spacer and load-more state are adjusted to the new row count.
        adapter.addData(strangerCall);
        updateFooter(adapter.getCount());
        refreshListView();
        if (adapter.getCount() == 0) {
            isEmptyState = true;
            updateSwitchButton(isOpen, isEmptyState);
            dealEmptyLayout(true);
        } else {
            isEmptyState = false;
            updateSwitchButton(isOpen, isEmptyState);
            dealEmptyLayout(false);

        }
        // getFromPush is a Boolean, so null counts as not from push; a pushed call raises the
        // count by one and replays the count animation from 0.
        if (strangerCall.getFromPush() != null && strangerCall.getFromPush()) {
            animateCount(count + 1);// 收到推送时，紧跟着计数加1
        }
    }

    private void refreshListView() {
        // Above 10 rows load-more is switched back on and marked complete, undoing any disable
        // from updateLoadMoreEnable or the last missed page.
        openListView.requestLayout();
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 10) {
            loadMoreHelper.setLoadMoreEnable(true);
            loadMoreHelper.loadMoreComplete(false);
            LogUtil.v(TAG, "updateListData()>10");
        }
    }

    private void initData() {
        LogUtil.i(TAG, "initData");

        // Read on every call so onNewIntent picks up a change of current watch; the pending
        // notification for that watch is cancelled because its calls are about to be shown.
        watchId = AccountUtil.getCurrentWatchId(getApplicationContext());

        RefuseStraNotification.cancelByTag(this, watchId);
        // 获取上一次的陌生电话条数
        count = sharedTool.getInt(watchId + LAST_COUNT_SUFFIX);
        LogUtil.i(TAG, "initData count = " + count);
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        // Without a current account, isOpen keeps its previous value and rotateAnim is not loaded.
        if (currentAccount == null) {
            return;
        }
        isOpen = !BabyInfoDataConvertUtils.isNotLightOn(currentAccount.getRefuseStrangerSwitch());

        initRotateAnim();
    }

    /**
     * 获取屏幕相关尺寸
     */
    private void initScreenMetrics() {
        // Gathers the pixel sizes the header and footer arithmetic depends on; headerOffsetLimit
        // is the negated banner height, so the header can move up just far enough to hide the
        // banner.
        screenHeight = ScreenUtil.getPxHeight(this);
        statusBarHeight = ScreenUtil.getStatusBarPxHeight(this);
        density = getDensity();
        bigBtnHeight = getResources().getDimensionPixelSize(R.dimen.dimen_big_btn_height);
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        openTitleHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_open_title_tv_height);
        headerOffsetLimit = -getResources().getDimensionPixelSize(R.dimen.banner_height);
        recordItemHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_record_item_height);
        loadMoreFooterHeight = getResources().getDimensionPixelSize(R.dimen.refuse_stra_load_more_footer_view_height);
    }

    /**
     * 获取屏幕密度
     */
    private float getDensity() {
        // Reads the density from the default display's metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    private void initView() {
        // Returning false leaves scrolling to the ListView; the listener only records the header
        // position on touch-down and settles it on release.
        openListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        //用户按下时，记录按下时，Y方向的位移
                        lastHeaderY = headerRl.getTranslationY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        //用户抬起时，进行位移归位
                        settleHeader();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return false;
            }
        });//可用Touch事件来判断用户的动作状态
        // The spacer header equals banner plus title height, so the first real row starts just
        // below the header layer that overlays the list.
        closeImageView.getLayoutParams().height = bannerHeight;
        openTitleTextView.getLayoutParams().height = openTitleHeight;
        addHeaderSpace(bannerHeight + openTitleHeight);
        // Kept invisible until a successful save plays its show animation.
        bottomStatusView.setVisibility(View.INVISIBLE);
        initLoadMore();
        initEmptyLayout();
    }

    private void initLoadMore() {
        PushLoadMoreView loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(openListView, loadMoreView);
        // Every list scroll converts the list's scroll distance into a header translation through
        // getHeaderScrollY and setScroll.
        loadMoreHelper.setOnCallbackScrollListener(new LoadMoreHelper.OnCallbackScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isRefreshing) {
                    return; //下拉刷新过程中不同步头部位移
                }
                setScroll(getHeaderScrollY());
                LogUtil.d(TAG, "openListView onScroll:" + firstVisibleItem);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.v(TAG, "loadMore called!");
                loadMoreStrangers();
            }
        });
        loadMoreHelper.setLoadMoreEnable(true);


        // A pull-to-refresh reloads the first server page with isInit false, so a failure is
        // reported with a toast.
        straLoadMoreContainer.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(final BaseFrameLayout frame) {
                isRefreshing = true;
                loadStrangers(false);
            }
        });
        straLoadMoreContainer.setPullToRefreshEnable(true);

        straLoadMoreContainer.setPositionChangeListener(new PullRefreshFrameLayout.OnPositionChangeListener() {
            @Override
            public void onPositionChange(final boolean isComplete, final byte status, final Indicator indicator) {
                // While the list is pulled, the header moves down by the indicator's current
                // offset so it travels with the content.
                int currentHeight = indicator.getCurrentPosY();
                headerRl.setTranslationY(currentHeight);
            }
        });//监听，下拉时头部层跟随位移
    }

    /**
     * Always fetches page 1 with loadPageSize rows. The map step strips spaces from numbers,
     * converts and time-sorts the rows, switches on missedMode when the page is empty or holds a
     * call outside this month, drops those out-of-month rows, and also drops rows for which
     * isDuplicate returns false. A null server list maps to null, which onNext only logs.
     */
    private void loadStrangers(boolean isInit) {
        RefuseStraServiceImpl.getInstance(getApplicationContext())
                .getStrangerList(watchId, 1, loadPageSize)
                .map(new Func1<List<NetStranger>, List<StrangerCall>>() {
                    @Override
                    public List<StrangerCall> call(List<NetStranger> netStrangers) {
                        List<StrangerCall> strangerCalls = new ArrayList<StrangerCall>();
                        if (netStrangers == null) {
                            LogUtil.v(TAG, "netStrangers:" + netStrangers);
                            return null;
                        }
                        LogUtil.v(TAG, "netStrangers size:" + netStrangers.size());
                        for (NetStranger netStranger : netStrangers) {
                            netStranger.setNumber(RefuseStraHandler.removeSpaces(netStranger.getNumber()));
                            strangerCalls.add(RefuseStraHandler.convertNetStranger(getApplicationContext(), netStranger));
                        }
                        RefuseStraHandler.sortByTime(strangerCalls);
                        if (strangerCalls.size() == 0) {
                            setMissedMode(true);
                        }
                        Iterator<StrangerCall> iterator = strangerCalls.iterator();
                        while (iterator.hasNext()) {
                            StrangerCall strangerCall = iterator.next();
                            if (!RefuseStraHandler.isInThisMonth(strangerCall)) {
                                iterator.remove();
                                setMissedMode(true);
                                continue;
                            }
                            if (!RefuseStraHandler.isDuplicate(getApplicationContext(), strangerCall)) {
                                iterator.remove();
                            }
                        }
                        return strangerCalls;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<StrangerCall>>() {
                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException,
                            CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        // The refresh indicator is finished with false on failure, and the toast
                        // shows the error code only for user-started refreshes.
                        straLoadMoreContainer.refreshComplete(false);
                        if (!isInit) {
                            ToastUtil.toastNormal(String.format(getResources().getString(R.string.integral_record_failed), codeWapper.code), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onNext(List<StrangerCall> strangerCallList) {
                        super.onNext(strangerCallList);
                        // Surviving rows are only written through the service; the adapter is not
                        // touched here.
                        straLoadMoreContainer.refreshComplete(true);

                        if (strangerCallList == null || strangerCallList.size() == 0) {
                            LogUtil.v(TAG, "strangerCalls:" + strangerCallList);
                        } else {
                            LogUtil.v(TAG, "strangerCalls size:" + strangerCallList.size());
                            for (StrangerCall strangerCall : strangerCallList) {
                                RefuseStraServiceImpl.getInstance(getApplicationContext()).addStrangerCall(strangerCall);
                            }
                        }
                    }
                });
    }

    private void initEmptyLayout() {
        // The empty-tip content is centred horizontally with a top margin of 7% of screen height,
        // 140 px on a 2000 px screen.
        View contentLayout = emptyRelativeLayout.findViewById(R.id.empty_tip_content_rl);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLp.setMargins(0, (int) (0.07 * ScreenUtil.getPxHeight(this)), 0, 0);
        contentLayout.setLayoutParams(contentLp);
    }

    //开启关闭按钮的圆圈旋转动画
    private void initRotateAnim() {
        // A linear interpolator keeps the ring rotating at constant speed.
        rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.common_header_anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
    }

    /**
     * 列表头部层移动和ListView上下滚动的同步，归位。
     * 根据滑动方向和滑动距离，进行归位。
     */
    private void settleHeader() {
        // The release that ends a pull-to-refresh only clears the flag; that one release does not
        // settle the header.
        if (isRefreshing) {
            isRefreshing = false;
            return;
        }
        isRefreshing = false;
        int direction;
        float currentHeaderY = headerRl.getTranslationY();
        // Direction 0 means the header moved down since touch-down, 1 means it moved up; with no
        // movement nothing is done.
        int dy = (int) Math.abs(currentHeaderY - lastHeaderY);
        if (dy == 0) {
            return;
        }
        if (currentHeaderY > lastHeaderY) {
            direction = 0; //下滑
        } else {
            direction = 1;
        }
        lastHeaderY = currentHeaderY;
        // A move shorter than a quarter of the banner snaps back and a longer one completes in the
        // drag direction. With limit -300 (openLimit 75): up from 0 to -100 gives dy2 200, so the
        // list scrolls on until the header is fully hidden; up from 0 to -50 gives dy2 -50 and it
        // returns to 0; down from -300 to -200 gives -200 and it opens to 0; down from -300 to
        // -250 gives 50 and it closes to -300.
        int openLimit = -headerOffsetLimit / 4;
        int dy2 = 0;
        if (direction == 0) {
            if (dy < openLimit) {
                dy2 = (int) (headerOffsetLimit - currentHeaderY);
                dy2 = -dy2;
            } else {
                dy2 = (int) (Math.abs(headerOffsetLimit) - Math.abs(currentHeaderY));
                dy2 = -(Math.abs(headerOffsetLimit) - dy2);
            }
        } else {
            if (dy < openLimit) {
                dy2 = (int) (Math.abs(headerOffsetLimit) - Math.abs(currentHeaderY));
                dy2 = -(Math.abs(headerOffsetLimit) - dy2);
            } else {
                dy2 = (int) (headerOffsetLimit - currentHeaderY);
                dy2 = -dy2;
            }
        }
        if (null != openListView) {
            // The list is scrolled, not the header; onScroll then moves the header to match over
            // 500 ms.
            openListView.smoothScrollBy(dy2, 500);
        }
    }

    private void setScroll(int y) {
        // Scroll distance becomes an upward translation clamped at headerOffsetLimit: with limit
        // -300, scroll 120 gives -120 and scroll 500 gives -300.
        y = Math.max(-y, headerOffsetLimit);
        //浮动到指定的Y轴坐标
        headerRl.setTranslationY(y);
        if (count > 0) {
            // With toAnim false, displayCount only updates the plus marker's visibility; the digit
            // images are left as they are.
            displayCount(count, false);
        }
    }

    public int getHeaderScrollY() {
        // Estimates the total scroll from the first visible child: its hidden part, plus its
        // height times its position, plus the header height once the spacer at position 0 has
        // scrolled off. At position 0 with top -80 this gives 80; at position 2 with top -30,
        // child height 100 and header height 400 it gives 30 + 200 + 400 = 630.
        View firstView = openListView.getChildAt(0);
        if (null == openListView || firstView == null) {
            return 0;
        }
        //用滚动的条数乘以一条的高度加上当前Y轴的高度
        int index = openListView.getFirstVisiblePosition();
        int top = 0;
        if (index >= 1) {
            top = headerRl.getHeight();
        }
        return -firstView.getTop() + index * firstView.getHeight() + top;
    }

    /**
     * 给ListView添加一个空的Header才能让初始展示的layout可见。
     */
    private void addHeaderSpace(int offsetPx) {
        View view = new View(this);
        view.setBackgroundColor(Color.WHITE);
        // -1 is MATCH_PARENT, so the spacer spans the list's width.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, offsetPx));
        openListView.addHeaderView(view);
    }

    /**
     * 增加或者更新Footer
     */
    private void setFooterHeight(int height) {
        if (footerView != null) {
            // Removing the old spacer first keeps at most one footer spacer on the list.
            openListView.removeFooterView(footerView);
        }
        footerView = new View(this);
        AbsListView.LayoutParams mFooterViewParams = new AbsListView.LayoutParams(-1, height);
        footerView.setLayoutParams(mFooterViewParams);
        openListView.addFooterView(footerView);
    }

    /**
     * 陌生来电条目更新后，修正Footer的高度，让ListView的展现占满屏幕。
     * 进行适配
     */
    private void updateFooter(int count) {
        // Pads the list so it can scroll exactly far enough to hide the header. With listMaxHeight
        // 1000, rows of 150, load-more footer 100 and banner 300: 6 rows total 1000, so no spacer
        // is added; 7 rows total 1150, overflowing by 150, so a 150 px spacer makes the overflow
        // 300; 9 rows overflow by 450 and need no spacer, so the current footer is left as it is.
        int listMaxHeight = computeListMaxHeight();
        int allItemHeight = recordItemHeight * count + loadMoreFooterHeight;
        if (allItemHeight > listMaxHeight) {
            int remain = allItemHeight - listMaxHeight;
            if (remain < -headerOffsetLimit) {
                setFooterHeight(-headerOffsetLimit - remain);
            }
        }
        updateLoadMoreEnable();
    }

    private void loadStrangerCount() {
        // Fetches the server's count and animates to it; failures are only logged, leaving the
        // saved count on screen.
        RefuseStraServiceImpl.getInstance(getApplicationContext()).getStrangerCountAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        onStrangerCountLoaded(integer);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException,
                            CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.e(TAG, "getStrangerCount fail,code:" + codeWapper.code + " " + httpBusinessException);
                    }

                    public void onStrangerCountLoaded(Integer strangerCount) {
                        super.onNext(strangerCount);
                        LogUtil.i(TAG, "getStrangerCount straCount = " + strangerCount);
                        // When both the saved and the server count are 0 there is nothing to
                        // animate, so the digits stay as they are.
                        if (count == strangerCount && count == 0) {
                            // 数目没变化且为0时，不播放动画
                            return;
                        }
                        animateCount(strangerCount);
                    }
                });
    }

    /**
     * 上拉加载更多时调用
     * 加载一部分陌生来电
     */
    private void loadMoreStrangers() {
        // In missedMode one page of missedStras is handed to the service, keeping only rows for
        // which isDuplicate is true. With loadPageSize 15 and 20 stored rows, page 1 covers
        // indices 0 to 14 and leaves load-more on; page 2 covers 15 to 19, ends at 20 and marks
        // everything loaded, after which load-more stays on only when the adapter has more than 10
        // rows.
        if (missedMode) {
            LogUtil.v(TAG, "missedStras = " + missedStras);
            RefuseStraService service = RefuseStraServiceImpl.getInstance(this);
            int i = (missedPage - 1) * loadPageSize;
            for (; i < missedPage * loadPageSize && i < missedStras.size(); i++) {
                if (RefuseStraHandler.isDuplicate(this, missedStras.get(i))) {
                    service.addStrangerCall(missedStras.get(i));
                }
            }
            if (i >= missedStras.size()) {
                allMissedLoaded = true;
            }
            LogUtil.v(TAG, "i = " + i + " missedStras.size = " + missedStras.size());
            if (allMissedLoaded) {
                loadMoreHelper.loadMoreComplete(false);
                if (adapter.getCount() > 10) {
                    loadMoreHelper.setLoadMoreEnable(true);
                } else {
                    loadMoreHelper.setLoadMoreEnable(false);
                }
            } else {
                loadMoreHelper.setLoadMoreEnable(true);
                loadMoreHelper.loadMoreComplete(true);
            }
            // missedPage advances on every local call, even after the last page.
            missedPage++;
            return;
        }
        // Outside missedMode a server page is fetched and filtered the same way as in
        // loadStrangers, but its rows are collected into missedStras instead of being added at
        // once.
        RefuseStraServiceImpl.getInstance(getApplicationContext())
                .getStrangerList(watchId, pageIndex, pageSize)
                .map(new Func1<List<NetStranger>, List<StrangerCall>>() {
                    @Override
                    public List<StrangerCall> call(List<NetStranger> netStrangers) {
                        List<StrangerCall> strangerCalls = new ArrayList<StrangerCall>();
                        if (netStrangers == null) {
                            return null;
                        }
                        for (NetStranger netStranger : netStrangers) {
                            netStranger.setNumber(RefuseStraHandler.removeSpaces(netStranger.getNumber()));
                            strangerCalls.add(RefuseStraHandler.convertNetStranger(getApplicationContext(), netStranger));
                        }
                        RefuseStraHandler.sortByTime(strangerCalls);
                        if (strangerCalls.size() == 0) {
                            setMissedMode(true);
                        }
                        Iterator<StrangerCall> iterator = strangerCalls.iterator();
                        while (iterator.hasNext()) {
                            StrangerCall strangerCall = iterator.next();
                            if (!RefuseStraHandler.isInThisMonth(strangerCall)) {
                                iterator.remove();
                                setMissedMode(true);
                                continue;
                            }
                            if (!RefuseStraHandler.isDuplicate(getApplicationContext(), strangerCall)) {
                                iterator.remove();
                            }
                        }
                        return strangerCalls;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<StrangerCall>>() {
                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException,
                            CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        // On failure the helper is released and pageIndex is left unchanged, so
                        // the next load-more asks for the same page.
                        loadMoreHelper.loadMoreComplete(true);
                        ToastUtil.toastNormal(String.format(getResources().getString(R.string.integral_record_failed), codeWapper.code), Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onNext(List<StrangerCall> strangerCallList) {
                        super.onNext(strangerCallList);
                        if (strangerCallList != null) {
                            // After the page is stored, the method calls itself: if this page
                            // switched on missedMode the local branch hands out the first stored
                            // page, otherwise the next server page is requested.
                            missedStras.addAll(strangerCallList);
                        }
                        pageIndex++;
                        loadMoreStrangers();
                    }
                });
    }


    private void initViewData() {
        LogUtil.i(TAG, "initViewData");
        // 有动画，先显示之前记录的条数
        animateCount(count);
        loadData();
    }

    /**
     * 数字滚动动画
     */
    private void animateCount(int endCount) {
        // count is set before animating so later scroll-driven displayCount calls use the new
        // target.
        count = endCount;
        if (countAnimator == null) {
            countAnimator = new ValueAnimator();
        }
        // Counts up from 0 at 50 ms per unit, so 40 takes 2000 ms; 0 gives a zero-length run.
        countAnimator.setIntValues(0, count);
        countAnimator.setDuration(count * 50);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                displayCount((Integer) animation.getAnimatedValue(), true);
            }
        });
        countAnimator.start();
    }

    /**
     * 数字显示，最大显示999
     */
    private void displayCount(int countToDisplay, boolean toAnim) {
        // Values above 999 show as 999 with the plus marker, since there are only three digit
        // images.
        if (countToDisplay > 999) {
            plusLarge.setVisibility(View.VISIBLE);
            countToDisplay = 999;
        } else {
            plusLarge.setVisibility(View.GONE);
        }
        if (toAnim) {
            // Hiding all digits first ensures a shorter number does not leave stale higher digits
            // behind.
            if (numberDecadeIv.getVisibility() != View.GONE) {
                numberDecadeIv.setVisibility(View.GONE);
            }
            if (numberHundredIv.getVisibility() != View.GONE) {
                numberHundredIv.setVisibility(View.GONE);
            }
            if (numberOneIv.getVisibility() != View.GONE) {
                numberOneIv.setVisibility(View.GONE);
            }
        }
        int bit = 1;// 1: 个位，2：十位，3：百位
        int tmp = countToDisplay;
        // Peels digits from the ones place upward: 305 fills ones 5, tens 0 and hundreds 3; 40
        // fills ones 0 and tens 4 and leaves hundreds hidden; 0 skips the loop, so every digit
        // stays hidden.
        while (tmp != 0) {
            int number = tmp % 10;
            if (toAnim) {
                int resId = RefuseStraHandler.getRefuseStraIcon(number);
                if (bit == 1) {
                    numberOneIv.setVisibility(View.VISIBLE);
                    numberOneIv.setImageResource(resId);
                } else if (bit == 2) {
                    numberDecadeIv.setVisibility(View.VISIBLE);
                    numberDecadeIv.setImageResource(resId);
                } else if (bit == 3) {
                    numberHundredIv.setVisibility(View.VISIBLE);
                    numberHundredIv.setImageResource(resId);
                }
            }
            tmp = tmp / 10;
            bit++;
        }
    }

    private void loadData() {
        // The database read runs on the io scheduler and the list is built on the main thread;
        // errors are only logged, so the list stays as it was.
        Observable.just(null)
                .map(new Func1<Object, List<StrangerCall>>() {
                    @Override
                    public List<StrangerCall> call(Object o) {
                        return loadLocalStrangers(o);
                    }

                    public List<StrangerCall> loadLocalStrangers(Object o) {
                        return loadStrangerCallsFromDb();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StrangerCall>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(List<StrangerCall> strangerCalls) {
                        showStrangerList(strangerCalls);
                        // The footer is sized for the new adapter's count, which also applies the
                        // minimum-row load-more rule.
                        updateFooter(adapter.getCount());
                    }
                });
    }

    /**
     * 从数据库中取到本手表对应的陌生来电列表
     */
    private List<StrangerCall> loadStrangerCallsFromDb() {
        RefuseStraService refuseStraService = RefuseStraServiceImpl.getInstance(getApplicationContext());
        List<StrangerCall> strangerCalls = refuseStraService.queryStrangerCall(watchId);
        List<String> numbers = ContactApi.getAllNumberWithOutApplyFromDb(getApplicationContext(), watchId);

        // Rows with numberType 1 are flagged by whether their number is among the watch's contact
        // numbers; if either list is null, no flags are changed.
        if (strangerCalls != null && numbers != null) {
            for (StrangerCall strangerCall : strangerCalls) {
                //处理加入通讯录的短号
                if (strangerCall.getNumberType() != null
                        && strangerCall.getNumberType() == 1) {
                    if (numbers.contains(strangerCall.getNumber())) {
                        LogUtil.d(TAG, "getStrangerCallData short number = " + strangerCall.getNumber());
                        strangerCall.setHadAddedShortNumber(true);
                    } else {
                        strangerCall.setHadAddedShortNumber(false);
                    }
                }
            }
        }
        LogUtil.d(TAG, "getStrangerCallData numbers = " + numbers);
        LogUtil.d(TAG, "getStrangerCallData strangerCall form DB = " + strangerCalls);
        return strangerCalls;
    }

    private void showStrangerList(List<StrangerCall> strangerCalls) {
        // dealData runs before the UI update, then a new adapter replaces the old one, so rows
        // previously added through addData are replaced by this list.
        RefuseStraServiceImpl.getInstance(getApplicationContext()).dealData(watchId);
        if (strangerCalls == null || strangerCalls.size() == 0) {
            isEmptyState = true;
            dealEmptyLayout(true);
        } else {
            isEmptyState = false;
            dealEmptyLayout(false);
        }
        updateSwitchButton(isOpen, isEmptyState);
        adapter = new RefuseStraAdapter(this, strangerCalls);
        openListView.setAdapter(adapter);
    }

    private int computeListMaxHeight() {
        // Height left for list rows after status bar, title bar, banner, list title and big
        // button: 2000 - 60 - 150 - 300 - 100 - 150 = 1240 px in one example.
        return screenHeight - statusBarHeight - titleBarHeight
                - bannerHeight - openTitleHeight - bigBtnHeight;
    }

    /**
     * 按钮部分刷新
     * 刷新了{@link #closeLayout}{@link #openLayout}
     * 以及开关按钮
     */
    private void refreshSwitchState() {
        LogUtil.i(TAG, "setSwitchButton");
        // The ring rotation restarts on every refresh, including refreshes caused by account
        // changes.
        rotateIv.startAnimation(rotateAnim);

        if (isOpen) {
            closeLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);

            updateSwitchButton(isOpen, isEmptyState);
        } else {
            openLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
            updateSwitchButton(isOpen, isEmptyState);
        }
    }

    /**
     * 无骚扰电话展示页
     */
    private void dealEmptyLayout(boolean isEmpty) {
        LogUtil.i(TAG, "dealEmptyLayout =" + isEmpty);
        // Empty: the list and pull-to-refresh are off and the header shows the icon and the
        // intercepting text. Otherwise: the list is shown, the icon animation is cancelled, and
        // the digit row with its quantifier and the intercepted text are shown.
        if (isEmpty) {
            openListView.setVisibility(View.GONE);
            emptyRelativeLayout.setVisibility(View.VISIBLE);
            straLoadMoreContainer.setPullToRefreshEnable(false);

            headerIv.setVisibility(View.VISIBLE);
            numberLl.setVisibility(View.GONE);
            countQuantifierTv.setVisibility(View.GONE);
            headerTv.setText(getResources().getString(R.string.refuse_stra_intercepting));
        } else {
            openListView.setVisibility(View.VISIBLE);

            emptyRelativeLayout.setVisibility(View.GONE);
            straLoadMoreContainer.setPullToRefreshEnable(true);

            headerIv.setVisibility(View.GONE);
            headerIv.cancelAnim();
            numberLl.setVisibility(View.VISIBLE);
            countQuantifierTv.setVisibility(View.VISIBLE);
            headerTv.setText(getResources().getString(R.string.refuse_stra_had_intercepted));
        }
    }

    /**
     * 更新开启和关闭按钮的UI,底部的红色或蓝色和分割线。
     *
     * @param isOpen        开启
     * @param isEmptyState  空的
     */
    private void updateSwitchButton(boolean isOpen, boolean isEmptyState) {
        LogUtil.i(TAG, "refreshSwitchButtonUI  =" + isOpen + "--=" + isEmptyState);
        // Open shows the close text on a red background with the divider; closed shows the open
        // text on a blue background without it.
        if (isOpen) {
            switchButton.setText(R.string.refuse_stra_close);
            rlFunc.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            viewSwitchDivider.setVisibility(View.VISIBLE);
        } else {
            switchButton.setText(R.string.refuse_stra_open);
            rlFunc.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            viewSwitchDivider.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.refuse_stra_switch_btn, R.id.rl_normal_hint, R.id.rl_refuse_stra_func})
    void onClick(View view) {
        // The button and its container run the same path: the loading state starts and
        // changeSwitch from the base class takes over, and the result later ends in saveSuccess or
        // onSwitchFailed.
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            //监听开启和关闭的按钮事件
            case R.id.refuse_stra_switch_btn:
            case R.id.rl_refuse_stra_func:
                loadingAnim = ButtonHelper.changeStateToWaiting(rlFunc, switchButton, switchButton.getText().toString());
                changeSwitch();
                break;
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            default:
                LogUtil.i(TAG, "invalid click");
                break;
        }
    }


    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d(TAG, "watchAccount change");
        // Changes without an id, for another watch, or without a switch value are ignored; the
        // state is then re-read from StateManager rather than taken from the event object.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d(TAG, "watchId is null");
            return;
        }
        if (!watchAccount.getWatchId().equals(watchId)) {
            LogUtil.i(TAG, "非当前表的数据变化");
            return;
        }
        if (watchAccount.getRefuseStrangerSwitch() == null) {
            return;
        }
        currentAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentAccount == null) {
            return;
        }
        isOpen = !BabyInfoDataConvertUtils.isNotLightOn(currentAccount.getRefuseStrangerSwitch());
        LogUtil.i(TAG, "dealDataChange isOpen = " + isOpen);
        refreshSwitchState();
        // When interception turns on, the stored count is animated again from 0.
        if (isOpen) {
            animateCount(count);
        }
    }

    @Override
    protected WatchAccount getWatchAccount() {
        WatchAccount newUsr;
        // The request carries only the watch id and the new switch value, and the change is
        // reported through WatchSetBeh before it is returned.
        if (currentAccount == null) {
            return null;
        }
        newUsr = new WatchAccount();
        newUsr.setWatchId(currentAccount.getWatchId());
        // Inverts the stored switch: 1 becomes 0, and anything else, null included, becomes 1.
        if (Integer.valueOf(1).equals(currentAccount.getRefuseStrangerSwitch())) {
            newUsr.setRefuseStrangerSwitch(0);
        } else {
            newUsr.setRefuseStrangerSwitch(1);
        }
        WatchSetBeh.reportWatchSettingSwitch(this, R.id.refuse_stra_switch_btn, newUsr.getRefuseStrangerSwitch());
        return newUsr;
    }

    @Override
    protected void saveSuccess() {
        // The loading state ends with the button's current text, and only a successful save shows
        // the bottom status animation.
        ButtonHelper.stopLoadingAnim(rlFunc, switchButton, loadingAnim, switchButton.getText().toString());
        bottomStatusView.showAnimation();
    }

    @Override
    protected void onSwitchFailed() {
        ButtonHelper.stopLoadingAnim(rlFunc, switchButton, loadingAnim, switchButton.getText().toString());
    }

    private void initOnlineStatus() {
        // The controller is a shared instance, so the displayer added here must be removed in
        // onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int eventType, Object eventData) {
            super.onEventDispense(eventType, eventData);
            // For event 6 the payload maps watch ids to contacts. Long and short numbers of this
            // watch's contacts are collected, along with the distinct numbers of list rows whose
            // numberType is 1, and each row number found among the contacts is marked as added
            // through onShortNumberAdded.
            if (6 == eventType) {
                Map<String, List<DbContact>> map = (Map<String, List<DbContact>>) eventData;
                if (!map.containsKey(watchId)) {
                    return;
                }
                List<DbContact> dbContacts = map.get(watchId);
                if (dbContacts == null || dbContacts.isEmpty()) {
                    return;
                }
                List<String> dbNumList = new ArrayList<String>();
                List<String> adapterShortNumList = new ArrayList<String>();
                for (DbContact contact : dbContacts) {
                    if (contact.getLongNumber() != null) {
                        dbNumList.add(contact.getLongNumber());
                    }
                    if (contact.getShortNumber() != null) {
                        dbNumList.add(contact.getShortNumber());
                    }
                }
                for (int num = 0; num < adapter.getCount(); num++) {
                    StrangerCall strangerCall = adapter.getCall(num);
                    if (!adapterShortNumList.contains(strangerCall.getNumber())
                        && strangerCall.getNumberType().intValue() == 1) {
                        adapterShortNumList.add(strangerCall.getNumber());
                    }
                }
                for (String shortNum : adapterShortNumList) {
                    if (dbNumList.contains(shortNum)) {
                        AddRefuseShortData refuseShortData = new AddRefuseShortData();
                        refuseShortData.setWatchId(watchId);
                        refuseShortData.setShortNumber(shortNum);
                        onShortNumberAdded(refuseShortData);
                    }
                }
                LogUtil.v(TAG, "UPDATE_CONTACTS_SUCCESS dbNumList:" + dbNumList);
                LogUtil.v(TAG, "UPDATE_CONTACTS_SUCCESS adapterShortNumList:" + adapterShortNumList);
            } else if (407 == eventType) {
                // Event 407 already carries the watch id and short number, so it goes straight to
                // onShortNumberAdded.
                onShortNumberAdded((AddRefuseShortData) eventData);
            }
        }
    };

    private void onShortNumberAdded(AddRefuseShortData refuseShortData) {
        // Only acts when both ids are non-empty, the watch matches the current one and the list
        // exists; the matching rows are flagged and the list redrawn.
        if (refuseShortData != null && !TextUtils.isEmpty(refuseShortData.getWatchId()) && !TextUtils.isEmpty(refuseShortData.getShortNumber())
                && refuseShortData.getWatchId().equals(watchId) && adapter != null) {
            adapter.updateHadAdded(refuseShortData.getShortNumber(), true);
            adapter.notifyDataSetChanged();
        }
    }

    public void setMissedMode(boolean missedMode) {
        // Called from the map steps of loadStrangers and loadMoreStrangers; only onNewIntent sets
        // it back to false.
        this.missedMode = missedMode;
    }
}
