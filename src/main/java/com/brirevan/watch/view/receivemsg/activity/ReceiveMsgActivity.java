/*
 * Shows the messages received from the current watch for this phone, lets the user turn message
 * receiving on or off, and deletes selected messages. onCreate reads the watch and mobile ids,
 * applies the stored switch and then the server's, loads a first page of up to ten stored messages
 * and clears the new-message flag. Pull-to-refresh asks msgControl for the latest messages, and
 * the list reloads when a ReceiveWatchMsgEvent arrives on EventBus; reaching the list end loads
 * the next page by offset. Edit mode swaps msgList for a full query, slides the banner header away
 * and shows a delete bar; deletion runs on an io thread and its result replaces msgList on the
 * main thread. Callbacks share fields such as msgList, editMode, allSelected, count,
 * currentDataCount and hasDeleted.
 */
package com.brirevan.watch.view.receivemsg.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.third.behavior.receivemsg.ReceiveMsgBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.watch.view.home.more.function.FunctionManager;
import com.brirevan.watch.view.receivemsg.ReceiveMsgControl;
import com.brirevan.watch.view.receivemsg.ReceiveMsgHandler;
import com.brirevan.watch.view.receivemsg.adapter.ReceiveMsgContentAdapter;
import com.brirevan.watch.view.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEvent;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEventManger;
import com.brirevan.watch.view.refusestra.helper.RefuseStraNotification;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.ListViewLoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.LoadMoreHelper.LoadMoreHelper;
import com.brirevan.widget.common.ptrrefresh.footer.OnLoadMoreListener;
import com.brirevan.widget.common.ptrrefresh.footer.PushLoadMoreView;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 接收消息列表
 */
public class ReceiveMsgActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ReceiveMsgActivity";
    private static final String CLOSE_ACTION = "receive_message_close";
    private static final String OPEN_ACTION = "receive_message_open";
    private static final String MODULE_DETAIL = "receive_message";
    /**
     * The first page always starts at offset zero. PAGE_SIZE and PAGE_SIZE_LONG are the same page
     * length of ten, as int for counts and as long for the query calls.
     */
    private static final Long DEFAULT_OFFSET = 0L;
    private static final int PAGE_SIZE = 10;
    private static final long PAGE_SIZE_LONG = 10L;
    private boolean allSelected = false; // 是否全选判断
    /**
     * Set when a message update event arrives during edit mode. exitEditMode then reloads the
     * first page and clears the flag, so the list being selected is not replaced mid-edit.
     */
    private boolean pendingRefresh = false;
    private boolean editMode = false; // 是否编辑模式
    /**
     * Written by deleteSelectedLocal on the io thread and read on the main thread by
     * onDeleteFinished and exitEditMode.
     */
    private boolean hasDeleted = false; // 是否执行完删除
    private ReceiveMsgControl msgControl; // 请求推送消息的控制器
    private ReceiveMsgControl switchControl; // 开关总控制
    private LoadMoreHelper loadMoreHelper;

    /**
     * Set to msgList.size() before each load-more query, so the next page starts right after the
     * rows already listed.
     */
    private long loadOffset = 0;
    private int currentDataCount = 0; // 当前显示在列表中的消息数量
    /**
     * 1 when the user asked to open and 0 to close; updateSwitchState sends it as the
     * collectionNote value.
     */
    private int targetSwitchState = 0;

    /**
     * Recomputed after each page load as the size of getWatchMsgContent for this watch and mobile;
     * onMorePageLoaded compares it with currentDataCount to decide whether more pages exist.
     */
    private long dbTotalCount = 0L; // 消息库中的消息总数量
    private int pageNo = 1;

    private List<DbWatchMsgContent> msgList = new ArrayList<>(); // 列表消息信息

    /**
     * Gets the listed rows appended each time edit mode is entered. deleteSelectedLocal counts a
     * deleted message toward deleteCount only when the message is in this list.
     */
    private List<DbWatchMsgContent> backupMsgList = new ArrayList<>();
    private String currentWatchId;
    private String mobileId;

    private ReceiveMsgContentAdapter contentAdapter;
    /**
     * True from the start of animateHeader's animation until its end callback.
     */
    boolean animating = false;

    @Bind(R.id.rw_message_list)
    ListView messageLv;
    @Bind(R.id.pr_layout)
    PullRefreshFrameLayout pullRefreshFrameLayout;
    @Bind(R.id.titleBar_receiveMsg_top)
    TitleBarView titleBarView;
    @Bind(R.id.rw_delete_message_btn)
    TextView deleteBtn;
    @Bind(R.id.ll_rw_message_clear)
    RelativeLayout deleteLayout;
    @Bind(R.id.receive_message_close_layout)
    RelativeLayout receiveMsgCloseLayout;
    @Bind(R.id.receive_message_open_layout)
    RelativeLayout receiveMsgOpenLayout;
    @Bind(R.id.tv_mask_stranger)
    TextView mTvMaskStranger;

    @Bind(R.id.elasticRl)
    RelativeLayout elasticRl;
    @Bind(R.id.root_elastic_rl)
    RelativeLayout rootElasticRl;

    /**
     * Not bound by id: refreshHeaderLayout inflates it and adds it to messageLv as the banner
     * header, and the end of the header animation can replace it with a fresh inflation.
     */
    RelativeLayout headerLayout;

    @Bind(R.id.header_rl)
    View scrollHeaderView;

    /**
     * A white list header whose height updateBlankHeader rebuilds on every frame of the header
     * animation.
     */
    View blankHeader;
    /**
     * Set in initData to minus the banner height; animateHeader scales it by the animation
     * fraction to slide scrollHeaderView.
     */
    int headerOffset;

    @Bind(R.id.on_off_time_button_layout)
    RelativeLayout rlOnoffTimeButton;
    @Bind(R.id.view_receive_msg_divider)
    View viewOnOffDivider;

    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    /**
     * Found inside the current headerLayout; startHeaderRotateAnim looks it up again each time
     * because headerLayout can be replaced.
     */
    ImageView rotateCircleIv;

    @Bind(R.id.rl_rw_open_switch_btn)
    RelativeLayout rlOpenSwitch;
    @Bind(R.id.rw_open_switch_btn)
    TextView openSwitch;
    @Bind(R.id.rl_rw_close_switch_btn)
    RelativeLayout rlCloseSwitch;
    @Bind(R.id.rw_close_switch_btn)
    TextView closeSwitch;

    Animation headerRotateAnim;
    private RelativeLayout footerLayout;
    private int bannerHeight;
    private boolean isOpen;
    private AnimationDrawable loadingAnim;

    /**
     * True when updateEmptyState last saw currentDataCount at zero or below; refreshSwitchButton
     * styles the switch bar from it.
     */
    protected boolean isEmpty;

    private Handler uiHandler;

    /**
     * Count from countWMsgContent, taken when the adapter listener is set up and again after each
     * delete.
     */
    private int totalCount;
    /**
     * Number of deleted messages that were also in backupMsgList, as counted by
     * deleteSelectedLocal.
     */
    private int deleteCount;

    private Dialog deleteDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * Set true on resume and after a successful switch update, and false when the online status
     * listener reports the watch online or low on power.
     */
    private boolean firstTime;

    private OnlineStaController onlineStaController;
    private ModuleSwitch moduleSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("redpoint onCreate");
        setContentView(R.layout.activity_receive_message);//加载布局
        ButterKnife.bind(this);
        // Registered only here and unregistered in onDestroy; onNewIntent does not register again
        // because EventBus throws when the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        // Order matters: initView creates loadMoreHelper, which initAdapterAndLoad uses, and
        // initData sets currentWatchId and mobileId, which the later calls pass to their queries.
        // Query results are delivered through observeOn(mainThread), so they arrive after onCreate
        // returns and contentAdapter already exists.
        initView();
        initData();
        loadSwitchState();
        initAdapterAndLoad();
        checkNewMsg();
        // Must run before onResume, which calls onlineStaController.showOnlineStatus on this
        // field.
        initOnlineStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("red point onNewIntent");
        // Closes dialogs left open by the previous intent before the screen is set up again.
        dismissDialogs();
        setIntent(intent);
        // A new intent during edit mode first leaves it; restoreNormalView runs while editMode is
        // still true, which animateHeader uses to bring the banner back.
        if (editMode) {
            restoreNormalView();
            editMode = false;
        }
        // Repeats the onCreate setup for the new intent, except EventBus registration and
        // initOnlineStatus, which stay from the first creation.
        initView();
        initData();
        loadSwitchState();
        initAdapterAndLoad();
        checkNewMsg();
    }

    private void dismissDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(deleteDialog);
    }

    /**
     * When a new-message flag is stored for this watch, posts false to the homepage for this watch
     * and clears the flag, so opening this screen resets the indicator.
     */
    private void checkNewMsg() {
        boolean hasNesMsg = ReceiveMsgHandler.hasNewMsg(getApplicationContext(), currentWatchId);
        LogUtil.v("redpoint hasNesMsg:" + hasNesMsg);
        if (hasNesMsg) {
            ReceiveWatchMsgEventManger.postReceiveMsgToHomepage(false, currentWatchId);
            ReceiveMsgHandler.saveNewMsgFlag(getApplicationContext(), currentWatchId, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        // Records TAG while this screen is in the foreground; onPause sets it back to null.
        ActivityUtil.setCurrentActivityTag(TAG);
        NotificationManager manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under the id equal to this layout's resource id.
        manager.cancel(R.layout.activity_receive_message);
        setFirstTime(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.v("redpoint onDestroy");
        EventBus.getDefault().unregister(this);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        ButtonHelper.stopLoadingAnim(loadingAnim);
        DialogUtil.dismissDialog(mLoadingDialog);
        // switchControl comes from getInstance with the application context, so clearing its
        // listener stops it from calling back into this destroyed activity.
        switchControl.setSwitchListener(null);
        // Cancels the subscriptions bound with bindLifeEvent(TAG, "on_destroy"): the switch state
        // load and the switch update request.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    private void initView() {
        // Starts in the closed layout until a stored or server switch says otherwise; the left
        // title text, used for select all, stays hidden outside edit mode.
        receiveMsgCloseLayout.setVisibility(View.VISIBLE);
        receiveMsgOpenLayout.setVisibility(View.GONE);
        mTvMaskStranger.setText(R.string.receive_watch_message_watch_explain_z);
        titleBarView.setLeftTvVisibleOrInvisible(false);
        deleteBtn.setClickable(false);
        scrollHeaderView.setVisibility(View.GONE);
        initListeners();
        refreshHeaderLayout();
    }

    private void initListeners() {
        // Each call builds a new load-more helper and attaches it to messageLv, so onNewIntent
        // replaces the previous one.
        PushLoadMoreView loadMoreView = new PushLoadMoreView();
        loadMoreHelper = new ListViewLoadMoreHelper();
        loadMoreHelper.attachToView(messageLv, loadMoreView);

        // Pull-to-refresh only sends the request; the indicator is stopped in
        // onReceiveWatchMsgEvent, with true on an update and false on a failure.
        pullRefreshFrameLayout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                msgControl.requestLatestCount(currentWatchId, PAGE_SIZE);
            }
        });
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreMsg();
            }
        });
    }

    private void refreshHeaderLayout() {
        // Removing the previous banner first keeps one banner header when this runs again from
        // onNewIntent; its height comes from banner_height.
        messageLv.removeHeaderView(headerLayout);
        headerLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.baby_watchset_receive_head, null);
        int headerLayoutHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        AbsListView.LayoutParams originLp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerLayoutHeight);
        headerLayout.setLayoutParams(originLp);
        messageLv.addHeaderView(headerLayout);
    }

    /**
     * Called on every animation frame; removing first keeps at most one blank header. A height of
     * zero or less leaves none. Example: a 300 px banner and an offset of -120 give a 180 px white
     * spacer.
     */
    private void updateBlankHeader(int height) {
        messageLv.removeHeaderView(blankHeader);
        if (height <= 0) {
            return;
        }
        blankHeader = new View(this);
        AbsListView.LayoutParams originLp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        blankHeader.setLayoutParams(originLp);
        blankHeader.setBackgroundColor(Color.parseColor("#ffffff"));
        messageLv.addHeaderView(blankHeader);
    }

    private void initSwitchControl() {
        // Registers switchListener before refreshSwitchState, so the ModuleSwitch it reports lands
        // in moduleSwitch for requestCloseSwitch.
        switchControl = ReceiveMsgControl.getInstance(getApplicationContext());
        switchControl.setSwitchListener(switchListener);
        switchControl.refreshSwitchState();
    }

    private void initData() {

        // The user cannot cancel this loading dialog; the delete flow and the message events
        // dismiss it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        mLoadingDialog.setCancelable(false);
        currentWatchId = AccountUtil.getCurrentWatchId(getApplicationContext());
        mobileId = AccountUtil.getMobileId(getApplicationContext());

        msgControl = ReceiveMsgControl.getInstance(getApplicationContext());
        // Cancels the notification keyed by getNotifyId for this watch.
        RefuseStraNotification.cancel(this, RefuseStraNotification.getNotifyId(currentWatchId));
        initSwitchControl();
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // The negative banner height, e.g. -300 for a 300 px banner, is the full distance
        // scrollHeaderView slides.
        headerOffset = -bannerHeight;
    }

    private void initAdapterAndLoad() {
        loadMoreHelper.setLoadMoreEnable(true);
        // The adapter wraps this msgList instance, so later changes to msgList followed by
        // notifyDataSetChanged show without a new adapter.
        contentAdapter = new ReceiveMsgContentAdapter(getApplicationContext(), msgList, messageLv);
        messageLv.setAdapter(contentAdapter);
        initAdapterListener();
        initItemClick();
        refreshListView();

    }

    private void requestMsgList() {
        // Same request as pull-to-refresh; new data comes back as a message update event, not as a
        // return value.
        msgControl.requestLatestCount(currentWatchId, PAGE_SIZE);
    }

    private void refreshListView() {
        LogUtil.v("refreshListView called!");
        // Zeroing currentDataCount before the asynchronous query means a load-more that fires
        // meanwhile sees 0 and calls updateEmptyState.
        currentDataCount = 0;
        queryFirstPage();
    }

    private void queryFirstPage() {
        // Asks for up to PAGE_SIZE_LONG rows from offset 0; an error is only logged and leaves the
        // list as it was.
        msgControl.queryPageMsgAsync(currentWatchId, mobileId ,DEFAULT_OFFSET,PAGE_SIZE_LONG)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {
                    @Override
                    public void onNext(List<DbWatchMsgContent> dbWatchMsgContents) {
                        super.onNext(dbWatchMsgContents);
                        LogUtil.d("queryPageWatchMsgSync dbWatchMsgContents:" + dbWatchMsgContents);
                        onFirstPageLoaded(dbWatchMsgContents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("queryPageWatchMsgSync error:" + e);
                    }
                });
    }

    private void onFirstPageLoaded(List<DbWatchMsgContent> dbWatchMsgContents) {
        // Replaces rather than appends, so pages loaded earlier are dropped and paging restarts
        // after the first ten rows.
        msgList.clear();
        msgList.addAll(dbWatchMsgContents);
        // dbTotalCount is read on the main thread from the full stored content list; a null or
        // empty result counts as 0.
        List<DbWatchMsgContent> contents = ReceiveMsgServiceImpl.getReceiveMsgService(getApplicationContext()).getWatchMsgContent(currentWatchId,mobileId);
        if (!StringUtils.isEmptyOrNull(contents)) {
            dbTotalCount = contents.size();
        } else {
            dbTotalCount = 0L;
        }
        contentAdapter.notifyDataSetChanged();
        currentDataCount = msgList.size();
        updateEmptyState();
    }

    private void loadSwitchState() {
        // The stored switch is shown at once, then the server is asked; dbSwitch is effectively
        // final so the subscriber can compare against it.
        DbReceiveMsgSwitch dbSwitch =  ReceiveMsgServiceImpl.getReceiveMsgService(getApplicationContext()).getReceiveMsgSwitch(currentWatchId,mobileId);
        if (dbSwitch != null) {
            showSwitchLayout(dbSwitch);
        }

        ReceiveMsgServiceImpl.getReceiveMsgService(getApplicationContext()).getReceiveMsgStateAsync(mobileId,currentWatchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSwitch((DbReceiveMsgSwitch) o);
                    }

                    // Not an override: onNext casts the result to DbReceiveMsgSwitch and delegates
                    // here. The server switch is applied only when nothing was stored or its
                    // collectionNote differs, so an unchanged switch does not reload the list and
                    // restart the header animation a second time.
                    public void handleSwitch(DbReceiveMsgSwitch receiveMsgSwitch) {
                        super.onNext(receiveMsgSwitch);
                        if (receiveMsgSwitch != null) {
                            if (dbSwitch != null) {
                                if (!receiveMsgSwitch.getCollectionNote().equals(dbSwitch.getCollectionNote())) {
                                    showSwitchLayout(receiveMsgSwitch);
                                } else {
                                    LogUtil.d("netreceiveMsgSwitch is same with dbreceiveMsgSwitch");
                                }
                            } else {
                                showSwitchLayout(receiveMsgSwitch);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // On an HTTP error the closed layout is forced only when nothing was
                        // stored; otherwise the stored state stays on screen.
                        if (dbSwitch == null) {
                            showCloseLayout();
                        }
                    }
                });

    }

    private void showSwitchLayout(DbReceiveMsgSwitch receiveMsgSwitch) {
        LogUtil.i("showLayout =" + receiveMsgSwitch);
        if (receiveMsgSwitch != null) {
            // judgeChecked on collectionNote chooses between the closed and open layouts. Opening
            // also reloads the first page, and showOpenLayout sends a latest-messages request.
            if (!BusinessUtil.judgeChecked(receiveMsgSwitch.getCollectionNote())) {
                isOpen = false;
                showCloseLayout();
            } else {
                isOpen = true;
                refreshListView();
                showOpenLayout();
            }
            // Uses isEmpty from the last updateEmptyState because the reload above is
            // asynchronous; updateEmptyState calls refreshSwitchButton again when the page
            // arrives.
            refreshSwitchButton(isEmpty);
        } else {
            LogUtil.w("don't have switch.");
        }
    }

    private void showCloseLayout() {
        receiveMsgCloseLayout.setVisibility(View.VISIBLE);
        receiveMsgOpenLayout.setVisibility(View.GONE);
        // The Edit text on the right is hidden while receiving is closed.
        titleBarView.setRightTvVisibleOrInvisible(false);
    }

    private void showOpenLayout() {
        receiveMsgOpenLayout.setVisibility(View.VISIBLE);
        receiveMsgCloseLayout.setVisibility(View.GONE);
        titleBarView.setRightTvVisibleOrInvisible(true);

        // The handler is created once on the main looper; the banner circle starts rotating 500 ms
        // after the open layout shows.
        if (uiHandler == null) {
            uiHandler = new Handler(getMainLooper());
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startHeaderRotateAnim();
            }
        }, 500);
        requestMsgList();
    }

    private void initAdapterListener() {
        totalCount = msgControl.countWMsgContent(currentWatchId, mobileId);
        // The adapter reports selection changes through this listener, which recounts the
        // selection for the delete button.
        contentAdapter.setOnSelectedChangeListener(new ReceiveMsgContentAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange() {
                updateDeleteButton();
            }
        });
    }

    private void updateDeleteButton() {
        // Recounts checked messages into the shared count field that onClick checks before
        // offering the delete confirmation. Example: 3 checked rows give the delete string
        // followed by (3) at full alpha; 0 checked fades the button to 0.3 and disables it.
        count = 0;
        for (DbWatchMsgContent contentBean : msgList) {
            if (contentBean.isCheck()) {
                count++;
            }
        }

        if (count > 0) {
            deleteBtn.setAlpha(1);
            deleteBtn.setClickable(true);
            String deleteString = getResources().getString(R.string.delete) + "(" + count + ")";
            deleteBtn.setText(deleteString);
        } else {
            deleteBtn.setAlpha(0.3f);
            deleteBtn.setClickable(false);
            deleteBtn.setText(getResources().getString(R.string.delete));
            allSelected = false;
        }

        // allSelected follows whether count reaches contentAdapter.getCount(); with an empty
        // adapter 0 >= 0 holds, so this sets allSelected true.
        if (count >= contentAdapter.getCount()) {
            allSelected = true;
            titleBarView.setLeftTextViewText(getResources().getString(R.string.cancel_select_all));
        } else {
            allSelected = false;
            titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
        }
    }

    private void initItemClick() {
        messageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("messageLv setOnItemClickListener:" + position);
                // Positions outside msgList are ignored.
                if (position < 0 || position >= msgList.size()) {
                    return;
                }
                // Outside edit mode a tap does nothing here; in edit mode it flips the row's
                // isCheck and redraws.
                if (editMode) {
                    if (msgList.get(position).isCheck()) {
                        msgList.get(position).setIsCheck(false);
                    } else {
                        msgList.get(position).setIsCheck(true);
                    }
                    contentAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void loadMoreMsg() {
        // The offset is the number of rows already listed, e.g. 20 after two pages, so the query
        // asks for rows 20 to 29.
        loadOffset = msgList.size();
        if (currentDataCount == 0) {
            updateEmptyState();
        }
        // The lowest watch serial number seen so far goes to the query with the offset and page
        // size; this query takes no watch id.
        int minWatchSn = computeMinWatchSn();
        msgControl.queryMsgAndSyncSNAsync(loadOffset, PAGE_SIZE_LONG ,minWatchSn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {
                    @Override
                    public void onNext(List<DbWatchMsgContent> dbWatchMsgContents) {
                        super.onNext(dbWatchMsgContents);
                        LogUtil.e("queryPageWatchMsgByWatchIdAndMobileIdSync dbWatchMsgContents:" + dbWatchMsgContents);
                        onMorePageLoaded(dbWatchMsgContents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("queryPageWatchMsgByWatchIdAndMobileIdSync error:" + e);
                    }
                });
    }

    private void onMorePageLoaded(List<DbWatchMsgContent> dbWatchMsgContents) {
        // While select all is on, newly loaded rows arrive already checked so the selection still
        // covers the whole list.
        if (allSelected) {
            for (DbWatchMsgContent contentBean : dbWatchMsgContents) {
                contentBean.setIsCheck(true);
            }
        }
        List<DbWatchMsgContent> contents = ReceiveMsgServiceImpl.getReceiveMsgService(getApplicationContext()).getWatchMsgContent(currentWatchId,mobileId);
        msgList.addAll(dbWatchMsgContents);

        if (!StringUtils.isEmptyOrNull(contents)) {
            dbTotalCount = contents.size();
        } else {
            dbTotalCount = 0L;
        }
        currentDataCount = msgList.size();
        contentAdapter.notifyDataSetChanged();
        LogUtil.v("updateLoadMoreDataView currentDataCount:" + currentDataCount + " dataCount:" + dbTotalCount);

        // Example: 25 stored and 20 listed keeps load-more on with loadMoreComplete(true). At 25
        // listed it calls loadMoreComplete(false) and stays enabled because 25 > 10; with 8 stored
        // and 8 listed load-more is disabled.
        if (currentDataCount >= dbTotalCount) {
            loadMoreHelper.loadMoreComplete(false);
            if (currentDataCount <= PAGE_SIZE) {
                loadMoreHelper.setLoadMoreEnable(false);
            } else {
                loadMoreHelper.setLoadMoreEnable(true);
            }
        } else {
            loadMoreHelper.setLoadMoreEnable(true);
            loadMoreHelper.loadMoreComplete(true);
        }
        // Refreshes the footers and the empty state for the new row count.
        updateEmptyState();
    }

    /**
     * Kept as a field starting at 10000, so the minimum carries over between calls and does not
     * rise when the list is reloaded.
     */
    int minWatchSn = 10000;
    /**
     * Example: listed rows with serial numbers 57 and 42 on a first call give 42; with an empty
     * list the current field value is returned unchanged.
     */
    private int computeMinWatchSn(){
        if(!StringUtils.isEmptyOrNull(msgList)){
            for(DbWatchMsgContent content : msgList){
                if(content.getWatchSN() < minWatchSn){
                    minWatchSn = content.getWatchSN();
                }
            }
        }
        return minWatchSn;
    }

    /**
     * An empty list gets a white switch bar with no divider; otherwise the bar uses
     * color_func_button and shows the divider.
     */
    private void refreshSwitchButton(boolean isEmpty) {
        LogUtil.i("refreshSwitchButtonUI  =" + isEmpty);
        if (isEmpty) {
            rlOnoffTimeButton.setBackgroundColor(Color.WHITE);
            viewOnOffDivider.setVisibility(View.GONE);
        } else {
            rlOnoffTimeButton.setBackgroundColor(getResources().getColor(R.color.color_func_button));
            viewOnOffDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Number of checked messages as last computed by updateDeleteButton, reset by resetSelection
     * and onDeleteFinished; toggleSelectAll counts into a local and leaves this field as it was.
     */
    private int count = 0;

    @OnClick({R.id.iv_titleBarView_left, R.id.ll_rw_message_clear, R.id.rw_delete_message_btn, R.id.tv_titleBarView_left
            , R.id.tv_titleBarView_right, R.id.rl_rw_open_switch_btn, R.id.rw_open_switch_btn, R.id.rl_rw_close_switch_btn, R.id.rw_close_switch_btn})
    @Override
    public void onClick(View view) {//点击事件重写
        // Each switch row and its inner text view share one case, so a tap on either runs the same
        // action.
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back(null);
                break;
            case R.id.rl_rw_close_switch_btn:
            case R.id.rw_close_switch_btn:
                BehaviorUtil.clickEvent(getApplicationContext(), CLOSE_ACTION, ReceiveMsgActivity.MODULE_DETAIL, null);
                requestCloseSwitch();
                break;
            case R.id.rl_rw_open_switch_btn:
            case R.id.rw_open_switch_btn:
                BehaviorUtil.clickEvent(getApplicationContext(), OPEN_ACTION, ReceiveMsgActivity.MODULE_DETAIL, null);
                // Opening goes straight to the request; closing can be intercepted by
                // requestCloseSwitch.
                targetSwitchState = 1;
                // loadingAnim keeps the spinner so the response handler can stop it.
                loadingAnim = ButtonHelper.changeStateToWaiting(rlOpenSwitch, openSwitch, openSwitch.getText().toString());
                updateSwitchState(targetSwitchState);
                break;
            case R.id.ll_rw_message_clear:
            case R.id.rw_delete_message_btn:
                // Delete needs at least one listed message and a non-zero count; otherwise the
                // click does nothing.
                if (currentDataCount > 0) {
                    if (count > 0) {
                        showDeleteConfirm();
                    }
                } else {
                    return;
                }
                break;
            case R.id.tv_titleBarView_left:
                toggleSelectAll();
                break;
            case R.id.tv_titleBarView_right:
                // The right title text resets the selection and then toggles edit mode.
                onRightTitleClick();
                break;
        }
    }

    /**
     * Clears every check mark and the shared selection state and restores the select-all label.
     */
    private void resetSelection() {
        count = 0;
        deleteBtn.setText(R.string.delete);
        deleteBtn.setClickable(false);
        allSelected = false;

        for (DbWatchMsgContent contentBean : msgList) {
            contentBean.setIsCheck(false);
        }

        titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
        contentAdapter.notifyDataSetChanged();
    }

    private void requestCloseSwitch() {
        // A function state of 2 together with a known moduleSwitch shows ModuleSwitchApi's tip
        // dialog instead of sending the close request.
        if (FunctionManager.getInstance(this).getFunctionState("com.brirevan.receive.message")
                == 2 && moduleSwitch != null) {
            ModuleSwitchApi.showModuleUselessTipDialog(this, moduleSwitch);
        } else {
            targetSwitchState = 0;
            loadingAnim = ButtonHelper
                    .changeStateToWaiting(rlCloseSwitch, closeSwitch, closeSwitch.getText().toString());
            updateSwitchState(targetSwitchState);
        }
    }

    private void updateSwitchState(int i) {
        // i is sent as collectionNote: 1 opens receiving and also turns load-more back on, 0
        // closes it.
        if(i == 1){
            loadMoreHelper.setLoadMoreEnable(true);
        }
        MobileAttribute mobileAttribute = new MobileAttribute();
        mobileAttribute.setWatchId(currentWatchId);
        mobileAttribute.setCollectionNote(i);
        mobileAttribute.setMobileId(mobileId);
        ReceiveMsgServiceImpl.getReceiveMsgService(getApplicationContext())
                .updateReceiveWatchMsgSwitchAsync(mobileAttribute)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleSwitch((DbReceiveMsgSwitch) o);
                    }

                    // Stops the spinner on both buttons with the same loadingAnim, since only one
                    // button was set waiting, then shows the layout for the switch the server
                    // returned.
                    public void handleSwitch(DbReceiveMsgSwitch receiveMsgSwitch) {
                        super.onNext(receiveMsgSwitch);
                        ButtonHelper.stopLoadingAnim(rlOpenSwitch, openSwitch,
                                loadingAnim, openSwitch.getText().toString());
                        ButtonHelper.stopLoadingAnim(rlCloseSwitch, closeSwitch,
                                loadingAnim, closeSwitch.getText().toString());
                        showSwitchLayout(receiveMsgSwitch);
                        setFirstTime(true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        ButtonHelper.stopLoadingAnim(rlOpenSwitch, openSwitch,
                                loadingAnim, openSwitch.getText().toString());
                        ButtonHelper.stopLoadingAnim(rlCloseSwitch, closeSwitch,
                                loadingAnim, closeSwitch.getText().toString());
                        // The toast depends on connectivity: a connected phone means the request
                        // failed, otherwise the phone is offline.
                        if (NetStatusUtil.isConnectToNet(ReceiveMsgActivity.this)) {
                            ToastUtil.toastFail(getString(R.string.fail_connect_internet), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(getString(R.string.phone_no_internet), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
                        }
                    }
                });

    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * Either low power or online clears firstTime; any other watch status leaves it unchanged.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus mobile, WatchStatus watch) {
            if (watch.isWatchLowPower()) {
                setFirstTime(false);
            } else if (watch.isWatchOnLine()) {
                setFirstTime(false);
            }
        }
    };
    /**
     * 监听推送消息变化接收器
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWatchMsgEvent(final ReceiveWatchMsgEvent event) {
        String action = event.getAction();
        LogUtil.d("收到消息事件，action=" + action);
        switch (action) {
            // Failure: stops the refresh indicator with false, closes the loading dialog and, when
            // a code wrapper is present, formats its code into the integral_record_failed string.
            case "com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL":
                pullRefreshFrameLayout.refreshComplete(false);

                CodeWapper codeWapper = event.getCodeWapper();
                DialogUtil.dismissDialog(mLoadingDialog);
                if (codeWapper != null) {
                    ToastUtil.toastNormal(String.format(ResUtil.getString(this, R.string.integral_record_failed),
                            codeWapper.code), ToastUtil.LENGTH_SHORT);
                }
                break;

            case "com.brirevan.watch.MSG_UPDATE_MESSAGE":
                // During edit mode the reload waits in pendingRefresh until exitEditMode, so the
                // rows being selected are not replaced.
                if (!editMode) {
                    refreshListView();
                } else {
                    pendingRefresh = true;
                }
                pullRefreshFrameLayout.refreshComplete(true);
                DialogUtil.dismissDialog(mLoadingDialog);
                // contentAdapter still holds the rows from before the asynchronous reload here;
                // with more than ten of them load-more is turned back on.
                if (contentAdapter.getCount() > PAGE_SIZE) {
                    loadMoreHelper.setLoadMoreEnable(true);
                    loadMoreHelper.loadMoreComplete(true);
                }
                break;

            default:
                LogUtil.d("not defined msg.");
                break;
        }

    }

    /**
     * 本地删除选中的消息数据
     *
     * @return 剩余的数据
     */
    private List<DbWatchMsgContent> deleteSelectedLocal() {
        // Runs on a background scheduler and works on a copy of msgList; onDeleteFinished applies
        // the result to msgList and calls notifyDataSetChanged on the main thread.
        hasDeleted = false;
        deleteCount = 0;
        List<DbWatchMsgContent> backupMsgs = new ArrayList<>();

        List<DbWatchMsgContent> wmsgContent = new ArrayList<>();
        List<DbWatchMsgContent> wmsgContent2 = new ArrayList<>();
        backupMsgs.addAll(backupMsgList);
        wmsgContent.addAll(msgList);
        // Each checked message is deleted through msgControl and removed from the copy;
        // deleteCount counts only those also present in backupMsgList.
        for (Iterator<DbWatchMsgContent> iterator = wmsgContent.iterator(); iterator.hasNext(); ) {
            DbWatchMsgContent msgContentBean = iterator.next();
            if (msgContentBean.isCheck()) {
                LogUtil.d(TAG, "msgContentBean--->>" + msgContentBean);
                if (backupMsgs.contains(msgContentBean)) {
                    wmsgContent2.add(msgContentBean);
                    deleteCount++;
                }
                msgControl.deleteMsg(msgContentBean);
                iterator.remove();
                hasDeleted = true;
            }
        }

        // Example: 15 listed rows with 4 checked, 3 of them in backupMsgList, give
        // currentDataCount 12.
        currentDataCount = msgList.size() - deleteCount;
        wmsgContent.removeAll(wmsgContent2);

        // A remaining count of zero is reported as deleting all messages, any other count as
        // deleting single messages.
        recordDeleteBehavior(currentDataCount);
        LogUtil.d(TAG, "dbWmsgContent--->>" + wmsgContent.size());
        return wmsgContent;
    }

    /**
     * 删除选中的消息数据
     */
    private Observable<List<DbWatchMsgContent>> buildDeleteObservable() {
        // The single emitted item only starts the chain; map runs deleteSelectedLocal on the io
        // scheduler and returns the surviving rows.
        return Observable.just("")
                .map(new Func1<String, List<DbWatchMsgContent>>() {
                    @Override
                    public List<DbWatchMsgContent> call(String s) {
                        return deleteSelectedLocal();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * size is the currentDataCount that deleteSelectedLocal computed.
     */
    private void recordDeleteBehavior(int size) {
        if (size == 0) {
            ReceiveMsgBeh
                    .reportDeleteMsg(getApplicationContext(), "delete_all_msg");
        } else {
            ReceiveMsgBeh
                    .reportDeleteMsg(getApplicationContext(), "delete_single_msg");
        }
    }

    private void onDeleteFinished(List<DbWatchMsgContent> dbWmsgContents) {
        // The loading dialog closes first, so it also closes when nothing was checked and the
        // method returns early.
        DialogUtil.dismissDialog(mLoadingDialog);

        LogUtil.d(TAG, "deleteCount--->>" + deleteCount + "," + hasDeleted
                + "," + dbWmsgContents.size());
        if(!hasDeleted){
            return;
        }

        // On a real delete, msgList takes the surviving rows and the selection state and delete
        // button are reset.
        totalCount = msgControl.countWMsgContent(currentWatchId, mobileId);
            msgList.clear();
            msgList.addAll(dbWmsgContents);
            contentAdapter.notifyDataSetChanged();
            ToastUtil.toastNormal(getResources().getString(R.string.delete_success), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
            allSelected = false;
            count = 0;

            deleteBtn.setText(getResources().getString(R.string.delete));

            deleteBtn.setClickable(false);

            deleteBtn.setAlpha(0.3f);

            // With nothing left, editMode is forced true so the toggle in exitEditMode leaves edit
            // mode; hasDeleted is still true, so exitEditMode reloads the first page and clears
            // it.
            if(msgList.size() == 0){
                editMode = true;
                exitEditMode();
            }
    }

    private void delete() {
        // Shows the progress dialog before starting the io work; onDeleteFinished closes it.
        mLoadingDialog.setText(getString(R.string.msg_delete_progress));
        DialogUtil.showDialog(mLoadingDialog);
        buildDeleteObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbWatchMsgContent>>() {
                    @Override
                    public void onNext(List<DbWatchMsgContent> dbWatchMsgContents) {
                        super.onNext(dbWatchMsgContents);
                        LogUtil.d("deleteFromDbSync dbWatchMsgContents:" + dbWatchMsgContents);
                        onDeleteFinished(dbWatchMsgContents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e("deleteFromDbSync error:" + e);
                    }
                });
    }

    private void showDeleteConfirm() {
        String title = getResources().getString(R.string.receive_watch_message_delete_dialog_title);
        String content = getResources().getString(R.string.receive_watch_message_delete_dialog_content);
        String cancelStr = getResources().getString(R.string.cancel);
        String confirmStr = getResources().getString(R.string.confirm);

        DoubleBtnConfirmBean mDeleteComfirmBean = new DoubleBtnConfirmBean(title, content, cancelStr, confirmStr);
        mDeleteComfirmBean.setContentTextGravity(Gravity.LEFT);
        // The left button only closes the dialog; the right one closes it and starts the deletion.
        mDeleteComfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                delete();
            }
        });
        // Kept in deleteDialog so dismissDialogs and releaseDialogs can close it.
        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, mDeleteComfirmBean, false);
        DialogUtil.showDialog(deleteDialog);
    }

    private void toggleSelectAll() {
        // Flips allSelected and every check mark together, then recounts into a local to label the
        // delete button; e.g. selecting all of 12 rows gives the delete string followed by (12).
        if (allSelected) {
            for (DbWatchMsgContent msgContentBean : msgList) {
                msgContentBean.setIsCheck(false);
            }
            titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
            contentAdapter.notifyDataSetChanged();
            allSelected = false;
        } else {
            for (DbWatchMsgContent msgContentBean : msgList) {
                msgContentBean.setIsCheck(true);
            }
            titleBarView.setLeftTextViewText(
                    getResources().getString(R.string.receive_watch_message_cancel_select_all));
            contentAdapter.notifyDataSetChanged();
            allSelected = true;
        }

        int currentSelectNum = 0;
        for (DbWatchMsgContent msgContentBean : msgList) {
            if (msgContentBean.isCheck()) {
                currentSelectNum++;
            }
        }

        if (currentSelectNum > 0) {
            deleteBtn.setAlpha(1);
            deleteBtn.setClickable(true);
            String deleteString = getResources().getString(R.string.delete) + "(" + currentSelectNum + ")";
            deleteBtn.setText(deleteString);
        } else {
            deleteBtn.setAlpha(0.3f);
            deleteBtn.setClickable(false);
            deleteBtn.setText(getResources().getString(R.string.delete));
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // toggleEditMode flips the mode, so from normal mode this enters edit mode. Afterwards a
        // deferred update or a completed delete reloads the first page and clears both flags.
        toggleEditMode();
        if (pendingRefresh || hasDeleted) {
            pendingRefresh = false;
            hasDeleted = false;
            refreshListView();
        }
    }

    private void toggleEditMode() {
        // Clears all checks before switching. enterEditMode and restoreNormalView both run before
        // editMode changes, so they see the old value.
        allSelected = false;
        for (DbWatchMsgContent msgContentBean : msgList) {
            msgContentBean.setIsCheck(false);
        }
        contentAdapter.notifyDataSetChanged();
        updateEmptyState();

        if (editMode) {
            restoreNormalView();
            editMode = false;
        } else {
            enterEditMode();
            editMode = true;
        }
    }

    private void startDeleteLayoutAnim() {
        // Plays the pop-in animation on the delete bar as it appears.
        Animation deleteLayoutAnim = AnimationUtils
                .loadAnimation(this, R.anim.common_bttom_button_pop);
        deleteLayout.startAnimation(deleteLayoutAnim);
    }

    private void enterEditMode() {
        deleteLayout.setVisibility(View.VISIBLE);
        rlOnoffTimeButton.setVisibility(View.GONE);
        deleteBtn.setAlpha(0.3f);

        startDeleteLayoutAnim();
        rlOnoffTimeButton.setVisibility(View.GONE);

        titleBarView.setLeftTvVisibleOrInvisible(true);
        titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
        titleBarView.setLeftIvVisibleOrInvisible(false);

        String editCompleteString = getResources()
                .getString(R.string.receive_watch_message_right_edit_mode_tip);
        titleBarView.setRightTextViewText(editCompleteString);
        titleBarView.setRightTvTextColor(
                getResources().getColorStateList(R.color.color_titlebar_text_orange));

        // The listed rows are appended to backupMsgList, then msgList becomes the queryWMsgContent
        // result for this watch and mobile instead of only the loaded pages.
        backupMsgList.addAll(msgList);
        msgList.clear();
        msgList.addAll(msgControl.queryWMsgContent(currentWatchId, mobileId));
        contentAdapter.notifyDataSetChanged();
        // The adapter is set on messageLv again after its data was swapped.
        messageLv.setAdapter(contentAdapter);

        contentAdapter.setEditMode(true);
        // Paging and pull-to-refresh are off during edit mode; restoreNormalView turns both back
        // on.
        loadMoreHelper.setLoadMoreEnable(false);
        pullRefreshFrameLayout.setPullToRefreshEnable(false);
        // editMode is still false here, so animateHeader slides the banner up and removes it.
        animateHeader(editMode);
    }

    private void animateHeader(final boolean enterEditMode) {
        // Over 500 ms the fraction runs from 0 to 1. With false, offset goes from 0 to
        // headerOffset and the spacer shrinks from bannerHeight to 0; with true, offset goes from
        // headerOffset back to 0 and the spacer grows. Example: a 300 px banner at fraction 0.4
        // gives offset -120 and spacer 180 with false, offset -180 and spacer 120 with true.
        final int from = headerOffset;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        int offset = 0;
                        if (!enterEditMode) {
                            offset = (int) (from * value);
                        } else {
                            offset = (int) (from * (1 - value));
                        }

                        int blankH = bannerHeight + offset;
                        scrollHeaderView.setTranslationY(offset);
                        updateBlankHeader(blankH);
                    }
                });
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay header and the blank spacer stand in for the list's banner header
                // while the animation runs.
                scrollHeaderView.setVisibility(View.VISIBLE);
                messageLv.removeHeaderView(headerLayout);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                scrollHeaderView.setVisibility(View.GONE);
                // With true the spacer is removed and a freshly inflated banner header is added
                // back; with false the banner header stays removed.
                if (enterEditMode) {
                    messageLv.removeHeaderView(blankHeader);
                    messageLv.removeHeaderView(headerLayout);


                    headerLayout = (RelativeLayout) LayoutInflater
                            .from(getApplicationContext())
                            .inflate(R.layout.baby_watchset_receive_head, null);
                    int h = getResources().getDimensionPixelSize(R.dimen.banner_height);
                    AbsListView.LayoutParams originLp = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, h);
                    headerLayout.setLayoutParams(originLp);

                    messageLv.addHeaderView(headerLayout);

                } else {
                    messageLv.removeHeaderView(headerLayout);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The flag is set just before start, and onAnimationEnd clears it.
        animating = true;
        valueAnimator.start();
    }

    private void restoreNormalView() {
        // Called while editMode is still true, so animateHeader(true) brings the banner back;
        // setSelection(0) scrolls to the top.
        deleteLayout.setVisibility(View.GONE);
        rlOnoffTimeButton.setVisibility(View.VISIBLE);
        rlOnoffTimeButton.setVisibility(View.VISIBLE);
        titleBarView.setRightTextViewText(getResources().getString(R.string.edit));
        titleBarView.setRightTvTextColor(
                getResources().getColorStateList(R.color.color_titlebar_text_black));

        titleBarView.setTitleBarViewTitle(getResources().getString(R.string.receive_watch_message));
        titleBarView.setLeftTvVisibleOrInvisible(false);
        titleBarView.setLeftIvVisibleOrInvisible(true);

        contentAdapter.setEditMode(false);
        loadMoreHelper.setLoadMoreEnable(true);
        pullRefreshFrameLayout.setPullToRefreshEnable(true);
        messageLv.setSelection(0);

        animateHeader(editMode);
        startHeaderRotateAnim();
    }

    private void onRightTitleClick() {
        resetSelection();
        exitEditMode();
    }

    private void updateEmptyState() {
        LogUtil.i("emptyMsgTip");
        // Empty: Edit and pull are disabled and the load-more footer is replaced by the
        // full-height empty footer.
        if (currentDataCount <= 0) {
            isEmpty = true;
            titleBarView.setRightTextViewEnable(false);
            pullRefreshFrameLayout.setPullToRefreshEnable(false);
            loadMoreHelper.removeFooter();
            showEmptyFooter();
        } else {
            isEmpty = false;
            titleBarView.setRightTextViewEnable(true);
            pullRefreshFrameLayout.setPullToRefreshEnable(true);
            if (footerLayout != null) {
                messageLv.removeFooterView(footerLayout);
            }

            // The load-more footer appears only above PAGE_SIZE rows: 10 rows show none, 11 show
            // it.
            if (currentDataCount > PAGE_SIZE) {
                loadMoreHelper.addFooter();
            } else {
                loadMoreHelper.removeFooter();
            }
            // The circle is found lazily in the banner header, and its rotation stops once there
            // is data.
            if (rotateCircleIv == null) {
                rotateCircleIv = (ImageView) headerLayout
                        .findViewById(R.id.rotate_circle_iv);
            }
            rotateCircleIv.clearAnimation();
        }
        refreshSwitchButton(isEmpty);
    }

    private void startHeaderRotateAnim() {
        LogUtil.v("beginHeaderRotateAnim");
        // Looks up the circle in the current headerLayout every time; the animation is loaded once
        // with DecelerateInterpolator(0.45).
        rotateCircleIv = (ImageView) headerLayout
                .findViewById(R.id.rotate_circle_iv);
        if (headerRotateAnim == null) {
            headerRotateAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.common_header_anim_round_rotate);
            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.45f);
            headerRotateAnim.setInterpolator(decelerateInterpolator);
        }
        rotateCircleIv.startAnimation(headerRotateAnim);
    }

    private void showEmptyFooter() {

        // Built only once; later calls remove and re-add the footer, so it appears in the list
        // once.
        if (footerLayout == null) {
            footerLayout = new RelativeLayout(this);
            int pFooterLayoutHeight = computeFooterHeight();
            AbsListView.LayoutParams footerWlp = new AbsListView.LayoutParams(-1, pFooterLayoutHeight);
            // This local footerLayout shadows the field, so the field is reached through
            // ReceiveMsgActivity.this; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            View footerLayout = LayoutInflater.from(this).inflate(R.layout.receive_msg_list_footer_view, null);
            View contentView = footerLayout.findViewById(R.id.content_rl);
            RelativeLayout.LayoutParams wlr = new RelativeLayout.LayoutParams(-1, -1);
            RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(-2, -2);
            // The top margin is 9% of the screen height, e.g. 172 px on a 1920 px screen.
            wlp.setMargins(0, (int) (0.09 * ScreenUtil.getPxHeight(this)), 0, 0);
            wlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentView.setLayoutParams(wlp);
            ReceiveMsgActivity.this.footerLayout.setLayoutParams(footerWlp);
            footerLayout.setLayoutParams(wlr);
            ReceiveMsgActivity.this.footerLayout.addView(footerLayout);
        } else {
            messageLv.removeFooterView(footerLayout);
        }
        messageLv.addFooterView(footerLayout);

    }

    private int computeFooterHeight() {
        int screenHeight = ScreenUtil.getPxHeight(this);

        int virtualButtonHeight = 0;

        if (ImmersionBar.hasNavigationBar(this)) {
            virtualButtonHeight = ImmersionBar.getNavigationBarHeight(this);

            LogUtil.d("virtualButtonHeight：" + virtualButtonHeight);
        }

        int statusBarHeight = ScreenUtil.getStatusBarPxHeight(this);

        // Example: 1920 screen + 0 navigation bar - 300 banner - 72 status bar - 144 title bar -
        // 150 button gives a 1254 px footer.
        int footerLayoutHeight =
                screenHeight
                        + virtualButtonHeight
                        - getResources()
                        .getDimensionPixelSize(R.dimen.banner_height)
                        - statusBarHeight
                        - getResources().getDimensionPixelSize(
                        R.dimen.titlebar_height)
                        - getResources().getDimensionPixelSize(
                        R.dimen.dimen_big_btn_height);
        return footerLayoutHeight;
    }

    @Override
    public void back(View view) {
        finish();
    }

    private ReceiveWatchMsgSwitchListener switchListener = new ReceiveWatchMsgSwitchListener() {
        @Override
        public void onSwitchState(ModuleSwitch modeuleSwitCh) {
            // Stores the ModuleSwitch reported by switchControl; requestCloseSwitch checks it
            // before sending a close request.
            moduleSwitch = modeuleSwitCh;
            LogUtil.w("msgSwitchListener onSwitchState mReceiveMsgSwitch:" + moduleSwitch);
        }
    };


    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(deleteDialog);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: in edit mode exitEditMode toggles back to normal,
        // otherwise the activity finishes. Other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 处理返回按钮事件
            if (editMode) {
                exitEditMode();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Private no-argument overload used by onKeyDown; it finishes the activity like back(View).
     */
    private void back() {
        finish();
    }

}
