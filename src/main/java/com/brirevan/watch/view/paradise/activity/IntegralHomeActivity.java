/*
 * Shows a watch's points total and its points-task list, with a banner header that slides up as
 * the list scrolls. onCreate reads screen and account data, registers for EventBus and for
 * score-change callbacks, then loads the score and tasks from the local database and from the
 * network. Every task load that reaches the view goes through refreshTaskList. It drops the
 * NEW_COURSE_TASK_CODE task unless a module switch is visible, sizes a footer spacer, and hands
 * the list to the adapter. Score callbacks re-animate the total and refetch tasks. The loaders,
 * callbacks, buttons and list refresh share taskList, watchAccount and integralScore.
 */
package com.brirevan.watch.view.paradise.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concreteobserver.IntegralObserver;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.paradise.widget.IntegralListView;
import com.brirevan.widget.phone.listitem.normal.SingleNormalListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @Des 积分首页
 */
public class IntegralHomeActivity extends BaseActivity {

    /**
     * refreshTaskList removes tasks with this code whenever checkNewCourseSwitch returns false.
     */
    public static final int NEW_COURSE_TASK_CODE = 101040;//新上课 禁用任务id

    /**
     * Key for the watch id in every tracking map built below.
     */
    public static final String WATCH_ID = "watchId";

    private static final String TAG = "IntegralHomeActivity";
    private static final int MAX_DY = 10;

    /**
     * Set once in initData. trackStayDuration subtracts it from the time at onDestroy.
     */
    private long enterTime;
    /**
     * Last score passed to animateScore. It is still 0 when initData logs it. onIntegralChanged
     * compares updates against it, and the record buttons pass it on.
     */
    private int integralScore;

    /**
     * Negative banner height, the furthest the header may move up. For example, a 300 px banner
     * gives -300.
     */
    private int headerMaxOffset;

    /**
     * Together with the heights below, these are read only by updateFooterHeight to size the
     * footer spacer.
     */
    private int statusBarHeight;
    private int titleBarHeight;
    private int secondBannerHeight;
    private int categoryItemHeight;
    private int itemHeight;

    /**
     * The database load replaces this with whatever it gets, even an empty list. The network load
     * replaces it only with a non-null result, so a failed request keeps the cached list for
     * finallyRefreshList.
     */
    private List<WatchIntegralTask> taskList;
    private WatchAccount watchAccount;

    private int screenHeight;
    private String mWatchId;
    private String mobileId;

    /**
     * Created in initData and registered with IntegralManager together with callback.
     */
    private IntegralObserver observer;

    private IntegralHomeAdapter adapter;

    private TitleBarView titleBar;
    /**
     * finallyRefreshList shows either this view or listView, never both.
     */
    View emptyView;
    IntegralListView listView;

    private TextView totalScoreText;

    /**
     * When there are no tasks, finallyRefreshList sets its height to 8% of the screen height.
     */
    View topViewInNoData;
    /**
     * Not a list row. It is a separate view that moves with setTranslationY to follow the list's
     * scroll offset.
     */
    private View headerView;
    /**
     * Blank list footer. updateFooterHeight sets its height to the screen space the tasks leave
     * unused.
     */
    private View footerView;
    /**
     * Distance left to full collapse, as measured at the previous scroll idle. handleHeaderScroll
     * compares the new distance against it.
     */
    private int lastScrollDy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        setContentView(R.layout.activity_integral_home);
        EventBus.getDefault().register(this);
        initData();
        // The observer is created in initData, so it must be registered after initData runs, and
        // before initView starts the fetch that answers through it. It is unregistered in onDestroy.
        IntegralManager.getInstance(this).registerObserver(observer, callback);
        initView();
    }

    /**
     * Must run before initView, because initButtons and the loaders read watchAccount, mWatchId
     * and mobileId from here.
     */
    private void initData() {
        enterTime = System.currentTimeMillis();
        // For example, a 300 px banner dimension gives headerMaxOffset = -300.
        headerMaxOffset = 0 - getResources().getDimensionPixelSize(R.dimen.integral_home_banner_height);

        Resources resources = getResources();
        screenHeight = ScreenUtil.getScreenHeight(this);
        statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        titleBarHeight = resources.getDimensionPixelSize(R.dimen.titlebar_height);
        secondBannerHeight = resources.getDimensionPixelSize(R.dimen.integral_home_lv_second_banner_height);
        categoryItemHeight = resources.getDimensionPixelSize(R.dimen.integral_home_list_categary_height);
        itemHeight = resources.getDimensionPixelSize(R.dimen.integral_home_list_item_height);

        // May be empty. loadTaskFromDb returns early in that case, but the network loaders are
        // still called with it.
        mWatchId = AccountUtil.getCurrentWatchId();
        mobileId = AccountUtil.getMobileId(this);
        watchAccount = AccountUtil.getWatchAccount(this);
        observer = new IntegralObserver(this);

        LogUtil.i(TAG, "screenHeight = " + screenHeight + " , statusBarHeight = " + statusBarHeight +
                " , titleBarHeight = " + titleBarHeight + " , secondBannerHeight = " + secondBannerHeight +
                " , categoryItemHeight = " + categoryItemHeight + " , itemHeight = " + itemHeight +
                " , header 向上移动的 最大位移 = " + headerMaxOffset + " , intent 传来的积分数值 = " + integralScore +
                " , mWatchId == " + mWatchId + " , mobileId = " + mobileId);
    }

    /**
     * Wires the title bar, buttons, empty-view retry and list, then starts four loads. Results
     * arrive asynchronously, so they may complete in any order.
     */
    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar_integral_home);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "左键点击!!!!!!!!");
                finish();
            }
        });
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackRuleClick();
                String defaultH5Url = "https://static.integral-rules.example/watch/grade_v4/rule.html";
                String greyH5Url = "https://static.integral-rules.example/watch/grey/grade_v4/rule.html";
                int rulesSwitchCommand = 87;
                // H5Api picks between the default and grey URL using the switch command. The page
                // then opens in the shared H5 activity.
                String h5Url = H5Api.getH5Url(getApplicationContext(), rulesSwitchCommand, defaultH5Url, greyH5Url);
                H5Api.startCommonH5Activity(IntegralHomeActivity.this, h5Url);
            }
        });

        headerView = findViewById(R.id.rl_header_integral_home);
        totalScoreText = (TextView) findViewById(R.id.tv_integral_home_total_score);

        initButtons();

        emptyView = findViewById(R.id.view_integral_task_default);
        topViewInNoData = findViewById(R.id.v_integral_home_default_top);
        // The retry button on the empty view reruns only the network task load, not the score
        // load.
        findViewById(R.id.tv_integral_home_default_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTaskFromNet();
            }
        });
        listView = (IntegralListView) findViewById(R.id.integral_home_task_lv);
        // A ColorDrawable with no color is transparent, so pressed rows show no highlight.
        listView.setSelector(new ColorDrawable());
        // Stays WRAP_CONTENT until updateFooterHeight gives it an exact height.
        footerView = new View(this);
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(footerParams);
        listView.addFooterView(footerView);
        adapter = new IntegralHomeAdapter(this, mWatchId);
        listView.setAdapter(adapter);

        // While scrolling, every scroll callback moves the header to match the list offset. Once
        // scrolling stops, handleHeaderScroll snaps the header fully open or fully closed.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    handleHeaderScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                setHeaderTranslation(getHeaderScrollY());
            }
        });
        // The cached data is requested first, so it can fill the screen while the network requests
        // run.
        loadIntegralFromDb();
        loadTaskFromDb();
        loadIntegralFromNet();
        loadTaskFromNet();
    }

    /**
     * Global-series watches get a single list item; all other watches get a two-button row. Both
     * record entries open the same record page with the current integralScore. Only the second one
     * reports a click.
     */
    private void initButtons() {
        SingleNormalListItem button1 = (SingleNormalListItem) findViewById(R.id.rl_integral_button);
        LinearLayout button2 = (LinearLayout) findViewById(R.id.ll_integral_button_two);
        if (FunSupportUtil.isGlobalSeriesWatch(watchAccount)) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);
        } else {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
        }

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStarter.startIntegralRecord(IntegralHomeActivity.this, integralScore, 0, mWatchId);
            }
        });
        findViewById(R.id.integral_home_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//跳转到积分记录
                trackClick(R.id.integral_home_record);
                LogUtil.d(TAG, "mWatchId: " + mWatchId);
                ActivityStarter.startIntegralRecord(IntegralHomeActivity.this, integralScore, 0, mWatchId);
            }
        });
        findViewById(R.id.integral_home_go_spend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackClick(R.id.integral_home_go_spend);
                // 跳转到广场
                H5Api.startIntegralSquareActivity(IntegralHomeActivity.this, TAG);
            }
        });
    }

    /**
     * Shows the cached score. A null row is ignored and failures are only logged. The result is
     * cast to WatchIntegral.
     */
    private void loadIntegralFromDb() {
        IntegralServiceImpl.getInstance(this).getWatchIntegralFromDBAsync(mWatchId, mobileId, new OnGetDbListener() {
            @Override
            public void onSuccess(Object o) {
                onLoaded((WatchIntegral) o);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(e);
            }

            private void onLoaded(WatchIntegral watchIntegral) {
                LogUtil.d(TAG, "loadIntegralFromDBAsync success = " + watchIntegral);
                if (watchIntegral != null) {
                    animateScore(watchIntegral.getIntegral());
                }
            }
        });
    }

    /**
     * Stores the target first, so later comparisons see the new value at once. It then counts from
     * 0 to the target over 1500 ms. Every call restarts the count from 0, not from the old value.
     */
    private void animateScore(Integer integral) {
        integralScore = integral;
        ValueAnimator animator = ValueAnimator.ofInt(0, integralScore);
        animator.setDuration(1500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                String s;
                // Values 1 to 9 are zero-padded: 7 becomes "07". 0 and values of 10 or more print
                // as they are.
                if (value < 10 && value > 0) {
                    s = "0" + value;
                } else {
                    s = value + "";
                }
                totalScoreText.setText(s);
            }
        });
        animator.start();
    }

    /**
     * Skipped when there is no watch id. An empty result is still stored in taskList, but it
     * neither refreshes the list nor shows the empty view. Only the network path calls
     * finallyRefreshList.
     */
    private void loadTaskFromDb() {
        if (TextUtils.isEmpty(mWatchId)) {
            LogUtil.i(TAG, "mWatchId is null");
            return;
        }
        IntegralServiceImpl.getInstance(this)
                .getIntegralTaskFromDBAsync(mWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WatchIntegralTask>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(List<WatchIntegralTask> integralList) {
                        LogUtil.i(TAG, "loadTaskFromDBAsync success  = " + integralList);
                        taskList = integralList;
                        if (StringUtils.isEmptyOrNull(taskList)) {
                            LogUtil.w(TAG, "数据库 没有 积分任务列表 , return !");
                            return;
                        }
                        refreshTaskList(taskList);
                    }
                });
    }

    /**
     * Starts the network fetch of the score. Nothing in this method consumes its result.
     */
    private void loadIntegralFromNet() {
        IntegralServiceImpl.getInstance(this)
                .getWatchIntegralFromNetAsync(mWatchId, mobileId);
    }

    /**
     * Both the success path and the HTTP-error path end in finallyRefreshList. Each call to super
     * first lets HttpSubscriber do its own handling.
     */
    private void loadTaskFromNet() {
        IntegralServiceImpl.getInstance(this)
                .getIntegralTaskFromNetAsync(createTaskParam(), mWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchIntegralTask>>() {
                    @Override
                    public void onNext(List<WatchIntegralTask> watchIntegralTasks) {
                        super.onNext(watchIntegralTasks);
                        LogUtil.i(TAG, "loadTaskFromNetAsync  success = " + watchIntegralTasks);
                        if (watchIntegralTasks != null) {
                            taskList = watchIntegralTasks;
                        }
                        finallyRefreshList();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        super.onHttpError(exception, code);
                        LogUtil.e(TAG, "loadTaskFromNetAsync fail , code is " + code);
                        LogUtil.e(exception);
                        finallyRefreshList();
                    }
                });
    }

    /**
     * Builds the task query. It passes the literal "5.9.0" to VersionUtil.getVersionName, and sets
     * the account id. When a watch account exists, it adds the firmware. It adds the model only
     * when checkIsY03NetRequest returns a non-empty name.
     */
    private IntegralTaskParam createTaskParam() {
        IntegralTaskParam taskParam = new IntegralTaskParam();
        taskParam.setEffectiveVersionApp(VersionUtil.getVersionName("5.9.0"));
        taskParam.setAccountId(mWatchId);
        // watchAccount is assigned here, as a side effect of building the request. initData
        // assigns it first, so the global-series check in initButtons sees the bound watch.
        watchAccount = AccountUtil.getWatchAccount(this);
        if (watchAccount != null) {
            taskParam.setEffectiveVersionWatch(watchAccount.getFirmware());
            String modelName = FunSupportUtil.checkIsY03NetRequest(watchAccount.getInnerModel());
            if (!TextUtils.isEmpty(modelName)) {
                taskParam.setEffectiveModel(modelName);
            }
        }
        LogUtil.i(TAG, "taskParam ==== " + taskParam.toString());
        return taskParam;
    }

    /**
     * A null or empty taskList shows the empty view, whose top spacer is sized from the screen: a
     * 2000 px screen gives 160 px. Otherwise the list is shown and refreshed.
     */
    private void finallyRefreshList() {
        LogUtil.i(TAG, "finallyRefreshLv , totalList --> " + taskList);
        if (taskList == null || taskList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.08f);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            refreshTaskList(taskList);
        }
    }

    /**
     * The switch check, filtering and footer sizing run on the io scheduler, and only the adapter
     * update runs on the main thread. Errors are only logged, so the adapter keeps its previous
     * tasks.
     */
    private void refreshTaskList(final List<WatchIntegralTask> list) {
        // Uses watchAccount as it was at call time. It is set in initData and again by
        // createTaskParam.
        Observable.just(watchAccount)
                // 查询新上课禁用任务的开关
                .map(new Func1<WatchAccount, Boolean>() {
                    @Override
                    public Boolean call(WatchAccount account) {
                        return checkNewCourseSwitch(account);
                    }
                })
                // 开关关闭时过滤掉新上课禁用任务
                .map(new Func1<Boolean, List<WatchIntegralTask>>() {
                    @Override
                    public List<WatchIntegralTask> call(Boolean forceShow) {
                        return filterNewCourse(forceShow);
                    }

                    // With forceShow true, returns the same list instance. Otherwise it builds a
                    // new list without the code 101040 tasks. For example, codes [1, 101040, 3]
                    // become [1, 3].
                    private List<WatchIntegralTask> filterNewCourse(Boolean forceShow) {
                        if (forceShow) {
                            return list;
                        }
                        LogUtil.w(TAG, "开关不显示 , 隐藏新上课禁用任务!");
                        List<WatchIntegralTask> forceShowList = new ArrayList<>();
                        for (WatchIntegralTask task : list) {
                            if (task.getCode() != NEW_COURSE_TASK_CODE) {
                                forceShowList.add(task);
                            }
                        }
                        return forceShowList;
                    }
                })
                .map(new Func1<List<WatchIntegralTask>, List<WatchIntegralTask>>() {
                    @Override
                    public List<WatchIntegralTask> call(List<WatchIntegralTask> tasks) {
                        updateFooterHeight(tasks);
                        return tasks;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WatchIntegralTask>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(List<WatchIntegralTask> list) {
                        LogUtil.d(TAG, "刷新 任务列表\nlist = " + list);
                        adapter.updateTasks(list);
                    }
                });
    }

    /**
     * 根据任务数量计算列表底部留白的高度
     */
    private void updateFooterHeight(List<WatchIntegralTask> tasks) {
        // qCount is how many category heights are subtracted. It is 1, or 2 when at least one task
        // has type 101. The loop stops at the first such task, so it never exceeds 2.
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        int qCount = 1;
        for (WatchIntegralTask t : tasks) {
            if (101 == t.getType()) {
                qCount++;
                break;
            }
        }
        // Example: screen 2000, status bar 60, title bar 150, second banner 200, five items of 180
        // (900), and two categories of 100 (200). That gives 2000 - 60 - 150 - 200 - 1100 = 490,
        // and adding 6 makes the footer 496. A result of zero or less sets it to 0.
        int availableSpace = screenHeight - statusBarHeight - titleBarHeight - secondBannerHeight -
                (itemHeight * tasks.size() + categoryItemHeight * qCount);
        if (availableSpace > 0) {
            availableSpace += 6;//额外补 6 个像素
            params.height = availableSpace;
        } else {
            params.height = 0;
        }
        LogUtil.i(TAG, "最终设置 footerHeight = " + params.height);
    }

    /**
     * Delivered on the main thread while the activity is registered between onCreate and
     * onDestroy. It refetches tasks only for BABY_INFO_STATUS_CHANGE, and only when the stored
     * flag "baby_info_status" + mWatchId is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent event) {
        if (event == null) return;
        if (event.getAction() != BabyEvent.BABY_INFO_STATUS_CHANGE) {
            LogUtil.w(TAG, "不是所需 event , return !");
            return;
        }
        SharedTool sharedTool = SharedTool.getInstance(this);
        boolean babyModeInfo = sharedTool.getBoolean("baby_info_status" + mWatchId);
        if (!babyModeInfo) {
            LogUtil.d(TAG, "宝贝中心资料未完成 , pass !");
            return;
        }
        LogUtil.d(TAG, "宝贝中心资料完成了 , 立即同步积分卡片任务！");
        loadTaskFromNet();
    }

    //处理滑动到50%时修正位置
    private void handleHeaderScroll() {
        if (headerView == null) {
            return;
        }
        // dy is the distance from the header's current position to full collapse. For example,
        // with headerMaxOffset -300, nowY -200 is past halfway, so dy 100 scrolls the list 100 px
        // over 10 s. nowY -100 gives dy 200 and a scroll of -200.
        float nowY = headerView.getTranslationY();
        int dy = (int) Math.abs(nowY - headerMaxOffset);
        int tempDy = lastScrollDy;
        lastScrollDy = dy;
        if (nowY <= headerMaxOffset / 2 && nowY != headerMaxOffset) {
            // When two idles in a row leave the same distance of 6 px or less, no further scroll
            // is started.
            if (tempDy == lastScrollDy && tempDy <= 6) {
                LogUtil.w(TAG, "dy 重复 且 dy <= 6, return!");
            } else {
                LogUtil.d(TAG, "上移 超过一半 , 还没到头 , 滚到头 , dy = " + dy);
                listView.smoothScrollBy(dy, 10 * 1000);
            }
        } else if (nowY == headerMaxOffset) {
            LogUtil.d(TAG, "已经到头 , return !");
        } else if (nowY == 0) {
            LogUtil.d(TAG, " 原位置 , return !");
        } else {
            LogUtil.d(TAG, "上移 不到一半 , 滚回原位 !");
            listView.smoothScrollBy(-dy, 10 * 1000);
        }
    }

    //获取header的滚动距离，实际为列表中第一个可见的item显示的位置
    private int getHeaderScrollY() {
        // Returns 0 when the list has no children.
        View c = listView.getChildAt(0);
        if (listView == null || c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = -c.getTop();
        int headerY = firstVisiblePosition >= 1 ? headerView.getHeight() : 0;
        // Assumes every row is as tall as the first visible child. For example, position 2, child
        // height 180, top -50 and header height 400 give 400 + 360 + 50 = 810. At position 0 the
        // result is only -top.
        int scrollY = headerY + firstVisiblePosition * c.getHeight() + top;
        LogUtil.d(TAG, "scrollY:" + scrollY);
        return scrollY;
    }

    private void setHeaderTranslation(int scrollY) {
        // Follows the scroll up to the limit. scrollY 120 gives -120, while scrollY 810 with
        // headerMaxOffset -300 is clamped to -300.
        int translationY = Math.max(-scrollY, headerMaxOffset);
        headerView.setTranslationY(translationY);
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Receives score updates from IntegralManager while registered. Null scores are dropped.
     * runOnUiThread moves the update onto the main thread, where the views may be touched.
     */
    private IIntegralEventCallBack callback = new IIntegralEventCallBack() {

        @Override
        public void onIntegralChange(final WatchIntegral integral) {
            LogUtil.i(TAG, "IntegralHomeActivity 积分改变 回调 = " + integral);
            if (integral == null) {
                LogUtil.i(TAG, "watch Integral is null ,return !");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onIntegralChanged(integral);
                }
            });
        }

    };

    /**
     * Acts only when the value differs from integralScore and the update belongs to mWatchId. For
     * example, with 120 shown, an update of 150 for this watch animates the score and reloads
     * tasks, while an update of 120 is skipped.
     */
    private void onIntegralChanged(WatchIntegral integral) {
        Integer updateIntegral = integral.getIntegral();
        boolean pure = integralScore != updateIntegral.intValue() && integral.getWatchId().equals(mWatchId);//数据 去重
        if (pure) {
            animateScore(updateIntegral);
            loadTaskFromNet();
        } else {
            LogUtil.w(TAG, "积分数值未变 , return !");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unregisters from EventBus and IntegralManager and reports the stay duration, all before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        trackStayDuration();
        IntegralManager.getInstance(this).unregisterObserver(observer);
        super.onDestroy();
    }

    /** ---------------------------------- 采集上报 ---------------------------------- */

    /**
     * 点击事件上报
     */
    private void trackClick(int id) {
        HashMap<String, String> attach = new HashMap<>();
        attach.put(WATCH_ID, mWatchId);
        attach.put("mobileId", mobileId);
        IntegralBeh.reportIntegralEvent(this, id, attach);
    }

    /**
     * 查看积分规则(点击右上角规则)
     */
    private void trackRuleClick() {
        HashMap<String, String> attach = new HashMap<>();
        attach.put(WATCH_ID, mWatchId);
        attach.put("mobileId", mobileId);
        IntegralBeh.reportIntegralRule(this, attach);
    }

    /**
     * 界面停留时长上报
     */
    private void trackStayDuration() {
        HashMap<String, String> attach = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        long time = currentTime - enterTime;

        attach.put(WATCH_ID, mWatchId);
        attach.put("mobileId", mobileId);
        attach.put("enterTimestamp", String.valueOf(enterTime));
        attach.put("stayTimestamp", String.valueOf(time));
        IntegralBeh.reportIntegralEvent(this, 5, attach);
    }

    /**
     * 新上课禁用任务开关：开关存在且 display 为 0 时显示该任务
     */
    private Boolean checkNewCourseSwitch(WatchAccount account) {
        final int switchId = ModuleSwitchConstant.ModuleIdentifier.Module_ClassMode_Integral_Task;
        Context context = XtcApplication.getContext();
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(switchId, account, context);
        LogUtil.d(TAG, "新上课禁用任务 开关 = " + moduleSwitch);
        return moduleSwitch != null && moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible;
    }

}
