/*
 * Backs a home-screen page that shows a horizontally switchable strip of bound watches above a
 * vertical list of function items for the selected watch, plus an add menu for binding, unbinding
 * and help. A swipe in SwitchWatchLayout reaches onSetSwitchWatchId, which updates currentWatchId
 * and confirmedWatchId and calls loadMoreViewData. loadMoreViewData builds the items off the main
 * thread, orders them by column and position, and hands both the list and a package-name-to-index
 * map to FunMoreAdapter. EventBus events, integral callbacks and MorePageExtraDataManager
 * listeners then patch single items by package name, but only when they concern the current watch.
 * Registrations made in onCreate, initVar and onActivityCreated are undone in onDestroy.
 */
package com.brirevan.watch.view.home.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.base.ImmersionBarUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.titlebarview.MessageView;
import com.brirevan.common.titlebarview.TransparentStatusBarUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PluralUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.WatchAccountEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concreteobserver.IntegralObserver;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.account.bind.CaptureActivity;
import com.brirevan.watch.view.account.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.watch.view.account.bind.bussiness.UnbindDialogControl;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.home.more.function.FunctionEvent;
import com.brirevan.watch.view.home.more.function.FunctionManager;
import com.brirevan.watch.view.home.more.functionitem.AbstractFunctionItem;
import com.brirevan.watch.view.homepage.component.switchwatch.CollapsingUpdateHelper;
import com.brirevan.watch.view.homepage.component.switchwatch.MoreFunLinearLayoutManager;
import com.brirevan.watch.view.homepage.component.switchwatch.SwitchWatchLayout;
import com.brirevan.watch.view.homepage.funadd.FunAddManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popupwindow.PopupWindowUtil;
import com.brirevan.widget.phone.popupwindow.adapter.IconTextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListItemBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MorePageFragment extends HomeBaseFragment implements View.OnClickListener, BaseLocationInterface.OnMapLocationListener, UnbindDialogControl.OnUnbindListener {

    /**
     * Within this class it is used only in the toolbar alpha formula, where multiplying by it and
     * halving gives a factor of two.
     */
    private static final float DEFAULT_FLOAT_VALUE = 4;

    private static final String TAG = "MorePageFragment";

    /**
     * Set only by the delayed branch of onSetSwitchWatchId, so it starts empty and the first real
     * watch id always takes that 100 ms path. A swipe that lands back on this id then takes the
     * immediate branch.
     */
    private String confirmedWatchId = "";
    /**
     * Id of the watch whose functions are shown. It can be set by watchChanged before the strip
     * shows it, by onSetSwitchWatchId, or by the delayed branch. The unbind menu and onBabyEvent
     * read it.
     */
    private String currentWatchId = "";
    private Context context;
    private FunMoreAdapter funMoreAdapter;
    private RecyclerView recyclerView;

    private SwitchWatchLayout switchWatchLayout;
    private ImageView addButton;

    private View topContainer;
    private View toolbar;

    private UnbindDialogControl unbindDialogControl;
    private PopupWindow popupWindow;

    private MobileWatch pendingUnbindMobileWatch;

    private FunctionManager functionManager;
    private View splitLine;
    private MessageView messageView;
    private MoreFunLinearLayoutManager layoutManager;

    /**
     * Guards initVar so the adapter is built and EventBus registration happens only once per
     * fragment instance, even if the view is created again.
     */
    private boolean hasInit = false;
    private boolean resumed = false;
    /**
     * Starts true and only tracks onHiddenChanged; it is read for logging in refreshBindWatch.
     */
    private boolean hidden = true;
    /**
     * Set when watchChanged arrives while the fragment is paused or the strip is not bound yet;
     * onResume then applies currentWatchId to the strip and clears it.
     */
    private boolean pendingWatchRefresh = false;
    private LoadingDialog mLoadingDialog;
    private List<AbstractFunctionItem> functionItems;
    /**
     * Maps each item's package name to its index in functionItems. It is rebuilt in
     * sortFunctionItems and passed to the adapter so updates by package name can find their row.
     */
    private Map<String, Integer> positionMap;
    /**
     * Scroll distance over which the header collapses, equal to the strip height minus the toolbar
     * height. It stays zero until the first offset callback measures it.
     */
    private float collapseRange;
    private IntegralObserver integralObserver;

    public static MorePageFragment newInstance() {
        return new MorePageFragment();
    }

    /**
     * When the page is hidden, any open add popup is closed. When it is shown again, the strip
     * scrolls back to its watch and the list is either loaded, if it has no items, or just
     * redrawn.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        LogUtil.d("onHiddenChanged:" + this.hidden);
        if (this.hidden) {
            dismissPopup();
        } else {
            if (switchWatchLayout != null) {
                switchWatchLayout.scrollToWatchPosition();
            }
            if(funMoreAdapter != null) {
                // An empty list means an earlier load has not filled the adapter, so a full reload
                // is cheaper to reason about than a redraw.
                if(ListUtil.isEmpty(funMoreAdapter.getItemList())) {
                    loadMoreViewData();
                } else {
                    funMoreAdapter.notifyDataSetChanged();
                }
            } else {
                LogUtil.w("funMoreAdapter = null");
            }
        }
    }

    /**
     * The white status bar color is applied only on devices the utility reports as supporting it.
     * init() runs in both cases so the base settings still take effect.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if(ImmersionBarUtil.isSupportWhiteStatusBarDevice()) {
            mImmersionBar.statusBarColor(R.color.white);
        }
        mImmersionBar.init();
    }

    /**
     * The unbind controller is created once and kept across attaches. Each attach hands it the new
     * host activity, and onDetach releases it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (unbindDialogControl == null) {
            unbindDialogControl = new UnbindDialogControl();
        }

        if(context instanceof Activity) {
            unbindDialogControl.attachActivity((Activity) context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume");
        resumed = true;
        // Applies a watch change deferred by watchChanged while paused. The flag is cleared first
        // so the change is applied only once.
        if (pendingWatchRefresh && switchWatchLayout != null) {
            pendingWatchRefresh = false;
            switchWatchLayout.setCurrentWatchId(currentWatchId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        resumed = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (unbindDialogControl != null) {
            unbindDialogControl.detachActivity();
        }
    }

    /**
     * Registers the integral observer and the listener for event code 405, then may start a
     * one-shot location request. onDestroy removes both registrations.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate");
        // A first context for the observer and the location check. createView later overwrites it
        // with the context it is given.
        this.context = getActivity();
        integralObserver = new IntegralObserver(context);
        IntegralManager.getInstance(context).registerObserver(integralObserver, integralCallBack);
        EventObserver.register(watchExistListener, 405);
        requestLocation();
    }

    /**
     * Builds the shared FunctionManager, the adapter and its click handler, and registers for
     * EventBus. It must run before loadMoreViewData, which does nothing while funMoreAdapter is
     * null.
     */
    private void initVar() {

        if(hasInit) {
            LogUtil.d("initVar repeat call" );
            return;
        }

        hasInit = true;
        LogUtil.d("initVar");
        functionManager = FunctionManager.getInstance(context);
        functionManager.resetItems(context);
        funMoreAdapter = new FunMoreAdapter(context);
        funMoreAdapter.setOnItemClickListener(new FunMoreAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, AbstractFunctionItem item) {
                if (item == null)
                    return;

                // Clicks are handed straight to the item itself. Null items, which the adapter may
                // pass, are ignored.
                item.onItemClick(null);
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the layout and prepares the adapter in initVar before the first load, because
     * loadMoreViewData returns early without an adapter. Views are looked up later in bindView.
     */
    @Override
    public View createView(Context context, ViewGroup container, Bundle savedInstanceState) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fragment_morepage, container, false);

        initVar();
        loadMoreViewData();
        return v;
    }

    /**
     * Finds the views and wires the collapsing header, the watch strip listener and the function
     * list. It ends by padding the top area for the status bar.
     */
    @Override
    public void bindView(View view) {
        LogUtil.d("bindView");
        boolean supportCirclePage = AppFunSupportUtil.isSupportCirclePage();
        messageView = view.findViewById(R.id.mv_left_msg_circle);
        // Without circle page support the message entry is hidden and not initialised, so later
        // calls on messageView act on an uninitialised view.
        if(!supportCirclePage) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.init();
            messageView.initDefaultMessageStatus();
        }
        switchWatchLayout = view.findViewById(R.id.switch_watch_layout);
        topContainer = view.findViewById(R.id.fl_more_top);
        recyclerView = view.findViewById(R.id.rcv_fun_more);
        toolbar = view.findViewById(R.id.toolbar);
        splitLine = view.findViewById(R.id.more_titleBar_splitLine);
        //设置收缩
        CollapsingUpdateHelper.saveChildStates(switchWatchLayout.recyclerView);
        // The toolbar starts fully transparent. Its background alpha is then driven by the
        // collapse offset.
        final ColorDrawable toolbarBackground = new ColorDrawable(context.getResources().getColor(R.color.white));
        toolbarBackground.setAlpha(0);
        toolbar.setBackground(toolbarBackground);
        AppBarLayout appBarLayout = view.findViewById(R.id.al_more);
        // Maps the AppBarLayout offset to a collapse ratio, where 0 is expanded and 1 means the
        // strip has moved by a full collapseRange. The ratio drives toolbar opacity, the split
        // line, touch blocking and scaling of the strip.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (switchWatchLayout == null) {
                    return;
                }

                // The first callback only measures the range and applies nothing. Styling starts
                // from the next offset change. Example: a strip 600 px tall and a toolbar 150 px
                // tall give a range of 450.
                if (collapseRange <= 0) {
                    collapseRange = switchWatchLayout.getMeasuredHeight() - toolbar.getMeasuredHeight();
                } else {
                    // verticalOffset is zero or negative while collapsing, so it is negated. With
                    // a range of 450 and an offset of -135, the ratio is 0.3.
                    float absOffset = -verticalOffset;
                    float offsetRatio = absOffset / collapseRange;

                    // toolbar 背景透明度按偏移比例的两倍变化，最大为 1
                    float alpha = offsetRatio * DEFAULT_FLOAT_VALUE / 2;
                    // Example: a ratio of 0.3 gives alpha 0.6, and the drawable receives (int)(0.6
                    // * 255) = 153. Any ratio of 0.5 or more is capped at 255.
                    if (alpha > 1) {
                        alpha = 1f;
                    }

                    toolbarBackground.setAlpha((int) (alpha * 255));
                    // If the strip is still flinging when the header moves, the fling is stopped
                    // and the selection is reset. The split line, touch and scale updates are
                    // skipped for this callback.
                    if (switchWatchLayout.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        switchWatchLayout.recyclerView.stopScroll();
                        switchWatchLayout.resetSelectedWatch();
                        return;
                    }

                    // The divider appears only once the header has collapsed by the full range or
                    // more.
                    if (offsetRatio >= 1) {
                        splitLine.setVisibility(View.VISIBLE);
                    } else {
                        splitLine.setVisibility(View.GONE);
                    }

                    // Beyond 20 % collapse the strip stops taking touches, so a partly hidden
                    // strip cannot be swiped.
                    if (offsetRatio > 0.2) {
                        switchWatchLayout.setTouchBlocked(true);
                    } else {
                        switchWatchLayout.setTouchBlocked(false);
                    }
                    switchWatchLayout.applyScale(offsetRatio);
                }
            }
        });

        // Returns false for the first six pre-draw passes of the strip's list, which cancels
        // drawing of those frames. On the sixth pass it removes itself. This happens once per
        // bindView.
        switchWatchLayout.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            int preDrawCount = 0;
            @Override
            public boolean onPreDraw() {
                preDrawCount++;
                if(preDrawCount > 5) {
                    switchWatchLayout.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    preDrawCount = 0;
                }
                return false;
            }
        });

        addButton = view.findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);

        // Swipes in the strip arrive at onSetSwitchWatchId below, which is where the shown watch
        // actually changes.
        switchWatchLayout.setSwitchWatchListener(switchWatchListener);

        // The layout manager is kept in a field because updateForWatch toggles its scrolling and
        // installs it again.
        layoutManager = new MoreFunLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(funMoreAdapter);
        applyStatusBarPadding();
    }

    /**
     * A module refresh reloads the list only if it is for the watch being shown. Refreshes for
     * other watches are ignored.
     */
    @Override
    public void moduleSwitchRefresh(String watchId) {
        super.moduleSwitchRefresh(watchId);
        LogUtil.d(TAG, "moduleSwitchRefresh currWatchId:" + currentWatchId + " watchId:" + watchId);
        if (currentWatchId.equals(watchId)) {
            loadMoreViewData();
        }
    }

    /**
     * Registers the step and action-square listeners with MorePageExtraDataManager, whose clear()
     * in onDestroy removes them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("onActivityCreated");
        MorePageExtraDataManager.setStepListener(stepListener);
        MorePageExtraDataManager.setActionSquareListener(actionSquareListener);
    }

    /**
     * Opens the add menu under the add button. Each menu entry id is parsed as an integer type: 2
     * unbinds the current watch, 1, 3 and 5 go to dedicated handlers, and any other type opens the
     * intent FunAddManager builds for it.
     */
    @Override
    public void onClick(View view) {
        HomePageBehavior.reportMoreAdd(context, HomePageBehavior.MORE_MORE_CODE);
        final List<IconTextListItemBean> addItems = FunAddManager.getFunAddItems(context);
        IconTextListBean bean = new IconTextListBean(addItems, new IconTextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // The popup is already closed before the bounds check, so an out-of-range tap
                // still dismisses the menu.
                if (position >= addItems.size() || position < 0) {
                    return;
                }

                IconTextListItemBean item = addItems.get(position);
                if (item == null || context == null) {
                    return;
                }

                // Item ids are parsed as integers, so each menu id must be numeric. parseInt
                // throws NumberFormatException for any other text.
                int type = Integer.parseInt(item.getId());
                HomePageBehavior.reportMoreAdd(context, type);
                if (2 == type) { // 删除手表
                    if (unbindDialogControl == null) {
                        unbindDialogControl = new UnbindDialogControl();
                        unbindDialogControl.attachActivity((Activity) context);
                    }

                    unbindDialogControl.reloadAccount(currentWatchId);
                    // 删除手表的监听
                    unbindDialogControl.setUnbindListener(MorePageFragment.this);
                    unbindDialogControl.unbind();
                    // Captured after unbind() starts the dialog flow. onGuardianUnbind and
                    // deleteWatchContacts later read this watch.
                    pendingUnbindMobileWatch = unbindDialogControl.getMobileWatch();
                } else if (1 == type) {
                    FunAddManager.checkAddWatch(context, type);
                } else if (3 == type) {
                    FunAddManager.checkContactDiffApply(context);
                } else if (5 == type) {
                    ActivityStarter.startHelpH5(context);
                } else {
                    Intent intent = FunAddManager.getAddActivityIntent(context, type);
                    context.startActivity(intent);
                }
            }
        });

        // An earlier popup is closed before a new one replaces the field, so only one menu is
        // shown at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = PopupWindowUtil.makeIconTextList(context, bean);
        popupWindow.setAnimationStyle(R.style.titlebar_right_dialog_anim);
        int[] location = new int[2];
        addButton.getLocationOnScreen(location);
        // Right-aligns the menu 10 dp from the screen edge, just below the button. Example: a 1080
        // px display, 400 px content and 10 dp = 30 px give x = 650.
        popupWindow.showAtLocation(addButton, Gravity.NO_GRAVITY, DensityUtil.getDisplayWidth(context) - popupWindow.getContentView().getMeasuredWidth() - DensityUtil.dip2px(context, 10), location[1] + addButton.getHeight());
    }

    /**
     * While loading is true the adapter ignores item clicks. This keeps taps from acting on the
     * previous watch's items during a pending switch.
     */
    private void setAdapterLoading(boolean loading) {
        if (funMoreAdapter != null) {
            funMoreAdapter.setClickDisabled(loading);
            funMoreAdapter.notifyDataSetChanged();
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The value "add_watch_id" marks the add-watch card in the strip. For it the list cannot
     * scroll, the message entry is not clickable and the add button is dimmed and inert.
     */
    private void updateForWatch(String id){
        boolean isManageWatch = !"add_watch_id".equals(id);
        if (layoutManager == null) {
            layoutManager = new MoreFunLinearLayoutManager(context);
        }
        layoutManager.setScrollEnabled(isManageWatch);
        messageView.setMessageClickable(isManageWatch);
        updateAddButton(isManageWatch);
        recyclerView.setLayoutManager(layoutManager);
        updateTopContainerHeight();
    }

    private void updateAddButton(boolean isManageWatch) {
        if (isManageWatch) {
            addButton.setImageResource(R.drawable.fun_add_selector);
            addButton.setAlpha(1.0f);
            addButton.setOnClickListener(this);
        } else {
            addButton.setImageResource(R.drawable.nav_shortcut_ic_pressed);
            addButton.setAlpha(0.7f);
            addButton.setOnClickListener(null);
        }
    }

    /**
     * The top area may shrink to 50 dp when the function list can scroll and keeps at least 180 dp
     * when it cannot, for example on the add-watch card.
     */
    private void updateTopContainerHeight(){
        if (layoutManager != null && layoutManager.canScrollVertically()) {
            topContainer.setMinimumHeight(DensityUtil.dip2px(context, 50));
        } else {
            topContainer.setMinimumHeight(DensityUtil.dip2px(context, 180));
        }
    }

    /**
     * Runs on API levels above KitKat only. It grows the top area by the status bar height and
     * pads it by the same amount so its content sits below the bar. It adds to the current height,
     * so it should run once per view. Example: 200 px plus a 72 px bar gives 272 px.
     */
    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = TransparentStatusBarUtil.getStatusBarPxHeight(this.context);
            ViewGroup.LayoutParams params = topContainer.getLayoutParams();
            params.height += statusBarHeight;
            topContainer.setLayoutParams(params);

            topContainer.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * A change to a watch's account data reloads the names shown in the strip.
     */
    @Override
    public void watchAccountUpdated(String watchId) {
        super.watchAccountUpdated(watchId);
        LogUtil.d("watchAccountUpdated");
        if (switchWatchLayout != null) {
            switchWatchLayout.loadWatchNames(getActivity());
        }
    }

    @Override
    public void watchHeadUpdated(String watchId) {
        super.watchHeadUpdated(watchId);
        LogUtil.d("watchHeadUpdated");
        if (switchWatchLayout != null) {
            switchWatchLayout.refreshWatchAccount();
        }
    }

    /**
     * Loading data here only initialises the watch strip. The function list is filled separately
     * by loadMoreViewData.
     */
    @Override
    public void loadData() {
        LogUtil.d("loadData");
        if (switchWatchLayout != null) {
            switchWatchLayout.initData();
        }
    }

    /**
     * Fetches the item list for the watch account returned by AccountUtil, on the io scheduler. It
     * then sorts the items and pushes them to the adapter on the main thread. Without an adapter
     * or context it logs and returns.
     */
    private void loadMoreViewData() {
        if (funMoreAdapter == null) {
            LogUtil.w(TAG, "initMoreViewData funMoreAdapter=null!");
            return;
        }

        if (context == null) {
            LogUtil.w(TAG, "context=null!");
            return;
        }

        if (functionManager == null) {
            functionManager = FunctionManager.getInstance(context);
        }

        // The empty string only starts the chain and is not used by the map step.
        Observable
                .just("")
                .map(new Func1<String, List<AbstractFunctionItem>>() {
                    @Override
                    public List<AbstractFunctionItem> call(String watchId) {
                        WatchAccount watchAccount = AccountUtil.getWatchAccount(context);
                        return functionManager.getFunctionItems(watchAccount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<AbstractFunctionItem>>() {
                    @Override
                    public void onNext(List<AbstractFunctionItem> items) {
                        super.onNext(items);
                        // Sorting also rebuilds functionItems and positionMap, which the adapter
                        // receives on the next two lines.
                        sortFunctionItems(items);

                        funMoreAdapter.setItemList(functionItems);
                        funMoreAdapter.setIdIndexMap(positionMap);
                        funMoreAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(TAG, e);
                    }
                });
    }

    /**
     * 给所有FunctionItem排序
     * 排序规则：
     * 1、只对同columnIndex同一列的FunctionItem进行排序
     * 2、首先根据columnIndex升序排列，相同的columnIndex再根据rank升序排列
     *
     * @param items 需要排序的FunctionItem列表
     */
    private void sortFunctionItems(List<AbstractFunctionItem> items) {

        // A null list leaves the previous items and index map untouched.
        if (items == null) {
            return;
        }

        List<AbstractFunctionItem> functionItemListResult = new ArrayList<>();
        if (functionItems == null) {
            functionItems = new ArrayList<>();
        }

        // The map is reused and cleared, not replaced, so the adapter keeps the same map instance
        // across loads.
        if (positionMap == null) {
            positionMap = new HashMap<>();
        } else {
            positionMap.clear();
        }

        List<AbstractFunctionItem> funInOneColumnList = new ArrayList<>();
        // Only columns 0 to 5 are collected, so items with any other column index are left out of
        // the result. Example: A(col 1, idx 2), B(col 0, idx 5), C(col 1, idx 0), D(col 7) give B,
        // C, A, and D is dropped.
        int[] columns = {0, 1, 2, 3, 4, 5};
        for (int columnIndex : columns) {
            funInOneColumnList.clear();

            //找出同一列的所有元素
            for (AbstractFunctionItem item : items) {
                if (columnIndex == item.getColumnIndex()) {
                    funInOneColumnList.add(item);
                }
            }

            // Columns with no items add nothing to the result.
            if (ListUtil.isEmpty(funInOneColumnList)) {
                continue;
            }

            Collections.sort(funInOneColumnList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFunctionItems((AbstractFunctionItem) o1, (AbstractFunctionItem) o2);
                }

                public int compareFunctionItems(AbstractFunctionItem item1, AbstractFunctionItem item2) {

                    if (item1 == null || item2 == null) {
                        return 0;
                    }

                    // Compares only the index within the column. Collections.sort is stable, so
                    // items with equal indexes keep the order returned by getFunctionItems.
                    if (item1.getIndexInColumn() > item2.getIndexInColumn()) {
                        return 1;
                    } else if (item1.getIndexInColumn() < item2.getIndexInColumn()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            //这一列的元素加入结果集
            functionItemListResult.addAll(funInOneColumnList);
        }

        // Each item's package name maps to its final index. With duplicate package names, the
        // later index wins. In the example above the map becomes B→0, C→1, A→2.
        functionItems = functionItemListResult;
        for (int i = 0; i < functionItems.size(); i++) {
            positionMap.put(functionItems.get(i).getPackageName(), i);
        }
    }

    /**
     * An empty id or the id already shown is ignored. Otherwise the strip is moved at once if the
     * page is resumed and bound, or on the next onResume.
     */
    @Override
    public void watchChanged(String watchId) {
        LogUtil.d("watchChanged watchId = " + watchId);
        if(TextUtils.isEmpty(watchId) || TextUtils.equals(currentWatchId, watchId)){
            return;
        }

        currentWatchId = watchId;
        if (resumed && switchWatchLayout != null) {
            switchWatchLayout.setCurrentWatchId(currentWatchId);
        } else {
            pendingWatchRefresh = true;
        }
    }

    @Override
    public void refreshBindWatch() {
        LogUtil.d("refreshBindWatch: " + hidden);
        if (switchWatchLayout != null) {
            switchWatchLayout.updateAdapterData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Undoes the registrations from onCreate, initVar and onActivityCreated. It also cancels any
     * delayed updates still pending under this fragment's lifecycle keys.
     */
    @Override
    public void onDestroy() {
        if (functionManager != null) {
            functionManager.clear();
        }

        if (messageView != null) {
            messageView.destroy();
        }

        // Registration happens in initVar, which runs from createView.
        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(watchExistListener, 405);
        MorePageExtraDataManager.clear();

        //取消订阅
        RxLifeManager.getInstance().cancelSubscribe("MorePageFragment", "on_destroy");
        // Uses the same context-based manager instance as the registration in onCreate.
        IntegralManager.getInstance(context).unregisterObserver(integralObserver);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void functionItemEvent(FunctionEvent event) {
        handleFunctionEvent(event);
    }

    /**
     * 按事件类型更新对应功能项的显示
     */
    private void handleFunctionEvent(FunctionEvent event) {

        // Events without a package name or watch id are dropped, and so are events for any watch
        // other than the current one. A stale watch cannot change the visible rows.
        if (event == null || TextUtils.isEmpty(event.getPackageName())
                || TextUtils.isEmpty(event.getWatchId())) {
            return;
        }

        if(!AccountUtil.isCurrentWatch(event.getWatchId())) {
            return;
        }

        LogUtil.d(TAG, "FunctionEvent:" + event);
        // Update types 1 to 5 set the switch state, arrow, red point, extra text and extra icon URL.
        // Other values do nothing.
        switch (event.getChangeType()) {
            case 1:
                funMoreAdapter.updateFuncSwitchState(event.getPackageName(), event.getFuncSwitchState());
                break;

            case 2:
                funMoreAdapter.setArrowVisibleById(event.getPackageName(), event.isShowExtraIcon());
                break;

            case 3:
                funMoreAdapter.updateRedPoint(event.getPackageName(), event.isShowRedPoint());
                break;

            case 4:
                funMoreAdapter.updateExtraText(event.getPackageName(), event.getFuncExtraText());
                break;

            case 5:
                funMoreAdapter.updateExtraIconUrl(event.getPackageName(), event.getFuncExtraIconUrl());
                break;

            default:
                break;
        }
    }

    /**
     * Type 100 triggers the watch strip's data initialisation. Other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(WatchAccountEvent event) {
        if(event == null) {
            return;
        }
        LogUtil.d("手表账号数据初始化完成 WatchAccountEvent " + event);
        // The strip may not be bound yet, in which case the event is ignored.
        if(event.getType() == 100 && switchWatchLayout != null) {
            switchWatchLayout.initData();
        }
    }

    /**
     * Only BABY_INFO_STATUS_CHANGE events are used. They reload the current watch's integral from
     * the database and refresh the baby-info item's extra text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent bEvent) {

        if (bEvent == null){
            return;
        }

        if(bEvent.getAction() != BabyEvent.BABY_INFO_STATUS_CHANGE) {
            LogUtil.w(TAG, "不是所需event , return" );
            return;
        }

        // Read once so the database query uses the watch shown when the event arrived.
        String currWatchId = currentWatchId;
        String mobileId = AccountUtil.getMobileId(context);
        if(TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(currWatchId)){
            LogUtil.w(TAG, "currWatchId or mobileId is null,return");
            return;
        }

        // The query runs asynchronously and reports through onSuccess or onFail. A failure is only
        // logged and leaves the item text as it was.
        IntegralServiceImpl.getInstance(context).getWatchIntegralFromDBAsync(
                currWatchId, mobileId, new OnGetDbListener<WatchIntegral>() {
                    @Override
                    public void onSuccess(WatchIntegral result) {
                        handleIntegral(result);
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtil.e(e);
                    }

                    // Shows "Lv." plus the level when the baby profile counts as complete, or a
                    // prompt string otherwise. Example: level 3 gives "Lv.3". Nothing happens when
                    // either the integral or the current watch is missing.
                    public void handleIntegral(final WatchIntegral integral) {
                        LogUtil.d(TAG, "loadIntegralFromDBAsync success：" + integral);
                        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(getContext());
                        if(integral != null && watchAccount != null) {
                            String lev;
                            if (BabyUpdateUtils.isBabyInfoFinish(context, watchAccount)) {
                                lev = "Lv." + integral.getLevel();
                            } else {
                                lev = ResUtil.getString(context, R.string.left_fun_baby_info_extra_text);
                            }

                            LogUtil.d("onBabyEvent lev:" + lev);
                            final String extraText = lev;
                            // The update runs on the main thread after 100 ms. It is bound to the
                            // same lifecycle keys that onDestroy cancels.
                            Observable
                                    .timer(100L, TimeUnit.MILLISECONDS)
                                    .compose(RxLifeManager.getInstance().bindLifeEvent("MorePageFragment", "on_destroy"))
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            LogUtil.d("mIntegralEventCallBack mFunAdapter.updateExtraText ");
                                            // "com.brirevan.baby.info" must match the package name the
                                            // baby item is keyed by in positionMap.
                                            funMoreAdapter.updateExtraText("com.brirevan.baby.info", extraText);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Registered with IntegralManager in onCreate. It turns each integral change into the
     * baby-info extra text, using the same level or prompt rule as onBabyEvent.
     */
    private IIntegralEventCallBack integralCallBack = new IIntegralEventCallBack() {
        @Override
        public void onIntegralChange(final WatchIntegral integral) {
            if(integral == null){
                return;
            }

            LogUtil.d("IIntegralEventCallBack on Thread = "+Thread.currentThread());
            // Without a current watch there is no profile to check, so the change is ignored.
            WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(getContext());
            if(watchAccount == null){
                return;
            }

            String lev;
            if(BabyUpdateUtils.isBabyInfoFinish(context, watchAccount)){
                lev = "Lv." + integral.getLevel();
            }else {
                lev = ResUtil.getString(context, R.string.left_fun_baby_info_extra_text);
            }

            LogUtil.d("lev:" + lev);
            final String extraText = lev;
            publishIntegralImportantChangeEvent(extraText);
        }

        // The callback thread is logged because it may not be the main thread. The adapter update
        // is therefore posted to the main thread after 100 ms, bound to the lifecycle keys
        // cancelled in onDestroy.
        private void publishIntegralImportantChangeEvent(final String extraText) {
            // 延迟后在主线程刷新界面
            Observable
                    .timer(100L, TimeUnit.MILLISECONDS)
                    .compose(RxLifeManager.getInstance().bindLifeEvent("MorePageFragment", "on_destroy"))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LogUtil.d("mIntegralEventCallBack mFunAdapter.updateExtraText ");
                            funMoreAdapter.updateExtraText("com.brirevan.baby.info", extraText);
                        }
                    });
        }
    };

    /**
     * The value it receives is checked with isCurrentWatch and then used as the key for the stored
     * extra icon URL. Updates for other watches, or before the adapter exists, are ignored.
     */
    private MorePageExtraDataManager.ActionSquareListener actionSquareListener = new MorePageExtraDataManager.ActionSquareListener() {
        @Override
        public void onActionDataListener(String actionSquareNum) {
            if(funMoreAdapter == null || !AccountUtil.isCurrentWatch(actionSquareNum)) {
                return;
            }

            String extraUrl = SharedTool.getInstance(context).getExtraIconUrl(actionSquareNum);
            LogUtil.d("onActionDataListener extraUrl:" + extraUrl);
            funMoreAdapter.updateExtraIconUrl("com.brirevan.integral.square", extraUrl);
        }
    };

    /**
     * The value it receives is checked with isCurrentWatch and used as the key for the locally
     * stored step record. It then sets the motion item's extra text to a plural step string.
     */
    private MorePageExtraDataManager.StepListener stepListener = new MorePageExtraDataManager.StepListener() {
        @Override
        public void onStepListener(String stepNum) {
            if (funMoreAdapter == null || !AccountUtil.isCurrentWatch(stepNum)) {
                return;
            }

            String steps;
            final CurStep curStep = DailyExerciseServiceImpl.getInstance(context).getLocalCurStep(stepNum);
            if (curStep != null) {
                int curSteps = curStep.getCurStep();
                // The plural form is chosen by the step count. With no local record, the count-0
                // form is shown.
                steps = PluralUtil.getQuantityString(context, R.plurals.daily_exercise_step, curSteps);
            } else {
                steps = PluralUtil.getQuantityString(context, R.plurals.daily_exercise_step, 0);
            }

            LogUtil.d("onStepListener steps:" + steps);
            funMoreAdapter.updateExtraText("com.brirevan.motion", steps);
        }
    };

    /**
     * Registered for event code 405 in onCreate. For that code the payload is cast to a String
     * watch id and passed to ContactApi.checkWatchExist.
     */
    private EventListener watchExistListener = new EventListener() {
        @Override
        public void onEventDispense(int action, Object params) {
            super.onEventDispense(action, params);
            LogUtil.d(TAG,"onEventDispense: type" + action + "data--" +params);
            if (405 == action) {
                String watchId = (String) params;
                ContactApi.checkWatchExist(context,watchId);
            }
        }
    };

    // 侧滑
    private SwitchWatchLayout.OnSwitchWatchListener switchWatchListener = new SwitchWatchLayout.OnSwitchWatchListener() {
        // Called when the strip settles on a card. A watch already confirmed is shown at once. The
        // add-watch card disables item clicks and reloads. Any other new id disables clicks and
        // switches after a 100 ms delay.
        @Override
        public void onSetSwitchWatchId(String watchId) {
            LogUtil.d("switchWatchListener onSetSwitchWatchId: " + watchId);
            updateForWatch(watchId);
            // Immediate path: the id was confirmed by an earlier delayed switch, so it becomes
            // current, clicks are re-enabled and the global current watch is set before reloading.
            if (!TextUtils.isEmpty(watchId) && confirmedWatchId.equals(watchId)) {
                currentWatchId = watchId;
                setAdapterLoading(false);
                StateManager.getInstance().setCurrentWatch(context, currentWatchId);
                loadMoreViewData();
            }else if ("add_watch_id".equals(watchId)) {
                setAdapterLoading(true);
                loadMoreViewData();
            } else if (!TextUtils.isEmpty(watchId) && !confirmedWatchId.equals(watchId)) {

                setAdapterLoading(true);
                Observable
                        .timer(100L, TimeUnit.MILLISECONDS)
                        .compose(RxLifeManager.getInstance().bindLifeEvent("MorePageFragment", "on_destroy"))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Trace: moving from w1 to w2 disables clicks. 100 ms later both
                                // ids become w2, clicks are re-enabled, StateManager points at w2
                                // and the list reloads.
                                currentWatchId = watchId;
                                confirmedWatchId = watchId;
                                setAdapterLoading(false);
                                StateManager.getInstance().setCurrentWatch(context, currentWatchId);
                                loadMoreViewData();
                            }
                        });
            }
        }

        // Opens the bind scanner after reporting the click and marking origin 0 for
        // CaptureActivity. The result comes back under request code 100.
        @Override
        public void onClickAddWatch() {
            BabyInfoBeh.reportBabyInfoClick(context, 24);
            CaptureActivityStartFromWhereManager.getInstance().setFromWhere(0);
            Intent intent = new Intent(context, CaptureActivity.class);
            startActivityForResult(intent, 100);
        }

        @Override
        public void onSwitchScroll() {
        }

        @Override
        public void onSwitchScrollEnd() {

        }
    };

    /**
     * Runs when the unbind dialog confirms. It shows one reused, non-cancelable loading dialog and
     * unbinds the watch captured in pendingUnbindMobileWatch. An exception thrown synchronously
     * closes the dialog and shows the failure toast.
     */
    @Override
    public void onGuardianUnbind() {
        if (mLoadingDialog == null) {
            LoadingDialogBean loadingDialogBean = new LoadingDialogBean(getString(R.string.baby_about_unbind_loading));
            mLoadingDialog = DialogUtil.makeLoadingDialog(context, loadingDialogBean, false);
            mLoadingDialog.setCancelable(false);
        }
        DialogUtil.showDialog(mLoadingDialog);
        //解绑手表
        LogUtil.d("非管理员解除绑定");
        try {
            if (pendingUnbindMobileWatch != null) {
                MobileWatchServiceImpl.getInstance(context).unbind(pendingUnbindMobileWatch.getMobileWatchId(), pendingUnbindMobileWatch.getWatchId(), pendingUnbindMobileWatch.getMobileId(), deleteListener);
            }
        } catch (Exception e) {
            LogUtil.e(e);
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * 删除手表
     */
    private IAccountInfoService.OnDeleteMobileWatchListener deleteListener = new IAccountInfoService.OnDeleteMobileWatchListener() {
        // On success the unbound watch's contacts are deleted asynchronously before the dialog
        // closes. Both outcomes end with the dialog dismissed and a toast.
        @Override
        public void onSuccess() {
            deleteWatchContacts();
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_success), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }

        //操作失败回调
        @Override
        public void onFail(CodeWapper wapper) {
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }
    };

    /**
     * Deletes the contacts for the watch captured at unbind time, not for currentWatchId, which
     * may have changed since. No callback is passed.
     */
    private void deleteWatchContacts() {
        // 删除该手表的联系人
        if (pendingUnbindMobileWatch != null) {
            String watchId = pendingUnbindMobileWatch.getWatchId();
            ContactApi.deleteByWatchIdAsync(context, watchId, null);
        } else {
            LogUtil.w("pendingUnbindMobileWatch is null");
        }
    }



    /**
     * Starts a single location fix with address lookup, but only when no city is cached yet and
     * location permission is granted. onLocationChanged stores the result.
     */
    private void requestLocation(){
        if(!TextUtils.isEmpty(PositionUtil.getCurrentMobileCity(context))){
            LogUtil.d(TAG, "city is not null,return");
            return;
        }

        if (!PermissionUtil.checkLocationPermission(context)) {
            LogUtil.d(TAG, "location permission is false,return.");
            return;
        }

        // The manager is kept in a field so onLocationChanged can stop the same client after the
        // first result.
        globalMapManager = new GlobalMapManager(getContext());
        BaseMapLocationOption option = new BaseMapLocationOption();
        option.setLocationMode(0);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        globalMapManager.getLocationClient()
                .registerLocationListener(this)
                .setLocationOption(option)
                .startLocation();
    }

    private GlobalMapManager globalMapManager;


    /**
     * Saves every result through PositionUtil, including failed fixes. It then stops the client,
     * which makes the request a one-shot together with setOnceLocation.
     */
    @Override
    public void onLocationChanged(BaseMapLocationResult baseMapLocationResult) {
        LogUtil.d(TAG, "onLocationChanged --> baseMapLocationResult:" + baseMapLocationResult);
        PositionUtil.saveCurrentMobileLocation(getContext(), baseMapLocationResult);
        if(globalMapManager != null && globalMapManager.getLocationClient() != null){
            globalMapManager.getLocationClient().stopLocation();
        }
    }
}
