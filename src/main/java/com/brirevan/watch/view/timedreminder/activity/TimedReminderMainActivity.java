/*
 * Shows one watch's timed reminders as a weekly grid and opens TimedReminderSettingActivity,
 * either for an existing reminder or for a new one chosen from theme tiles. Reminders load first
 * from the local database, then an async network request is started. updateRightList pads the
 * reminders into three period blocks of at least four rows each, and the left list's band heights
 * follow those counts while its scrolling is driven by the right list. Themes load the same way,
 * database first and then network, into a popup of up to nine tiles. A result from the setting
 * screen reloads the list, animates the affected row and sets skipNextRefresh so the following
 * onResume does not reload a second time.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.LifePlanSwitchEvent;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.view.timedreminder.adapter.TimedReminderAdapter;
import com.brirevan.watch.view.timedreminder.adapter.TimedReminderPeriodAdapter;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.CompareTimedReminderUtil;
import com.brirevan.watch.view.timedreminder.util.MyLineCanvas;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.timedreminder.util.TimedReminderView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 定时提醒主界面
 */
public class TimedReminderMainActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Used by both launches of TimedReminderSettingActivity; onActivityResult ignores results that
     * carry any other request code.
     */
    private static final int REQUEST_CODE_SETTING = 0x0065;
    /**
     * The ninth popup tile is shown only when exactly this many themes are loaded. applyThemeViews
     * rejects a theme list longer than the nine tile views.
     */
    private static final int POPUP_ITEM_COUNT = 9;
    /**
     * Subtracted from the screen width before it is split into seven day columns in initData.
     */
    private static final int LEFT_MARGIN_DP = 29;
    /**
     * Every list row is treated as this tall; getScrollOffset and updatePeriodHeights both rely on
     * that.
     */
    private static final int ITEM_HEIGHT_DP = 46;
    private static final int DAYS_PER_WEEK = 7;
    /**
     * Reminder limit for watches without ten-reminder support; loadWatchAccount raises it to
     * MAX_REMINDERS_TEN when the watch supports ten.
     */
    private static final int DEFAULT_MAX_REMINDERS = 6;
    private static final int MAX_REMINDERS_TEN = 10;
    private static final String TAG = "TimedReminderMainActivity";

    @Bind(R.id.rl_timed_reminder_content)
    View contentLayer;
    @Bind(R.id.lv_timed_reminder_left_list)
    ListView lvLeft;
    @Bind(R.id.lv_timed_reminder_right_list)
    ListView lvRight;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer; // 手表在线状态显示view
    @Bind(R.id.rl_layout_watch_close_alert)
    RelativeLayout rlWatchCloseAlert;
    @Bind(R.id.iv_add_btn_in_main)
    ImageView ivAddBtn;

    // 没有数据时显示的
    @Bind(R.id.v_empty_data)
    View emptyLayout;
    @Bind(R.id.v_integral_record_default_top)
    View topViewInNoData;
    @Bind(R.id.tv_integral_record_default_empty)
    TextView tvEmpty;

    @Bind(R.id.tv_mon)
    TextView monTextView;
    @Bind(R.id.tv_tue)
    TextView tueTextView;
    @Bind(R.id.tv_wed)
    TextView wedTextView;
    @Bind(R.id.tv_thu)
    TextView thuTextView;
    @Bind(R.id.tv_fri)
    TextView friTextView;
    @Bind(R.id.tv_sat)
    TextView satTextView;
    @Bind(R.id.tv_sun)
    TextView sunTextView;

    @Bind(R.id.rl_add_icon_layout)
    RelativeLayout rlPopupedUp;
    @Bind(R.id.rl_one)
    RelativeLayout rlOne;
    @Bind(R.id.rl_two)
    RelativeLayout rlTwo;
    @Bind(R.id.rl_three)
    RelativeLayout rlThree;
    @Bind(R.id.rl_four)
    RelativeLayout rlFour;
    @Bind(R.id.rl_five)
    RelativeLayout rlFive;
    @Bind(R.id.rl_six)
    RelativeLayout rlSix;
    @Bind(R.id.rl_seven)
    RelativeLayout rlSeven;
    @Bind(R.id.rl_eight)
    RelativeLayout rlEight;
    @Bind(R.id.rl_nine)
    RelativeLayout rlNine;
    @Bind(R.id.img_one)
    SimpleDraweeView imgOne;
    @Bind(R.id.img_two)
    SimpleDraweeView imgTwo;
    @Bind(R.id.img_three)
    SimpleDraweeView imgThree;
    @Bind(R.id.img_four)
    SimpleDraweeView imgFour;
    @Bind(R.id.img_five)
    SimpleDraweeView imgFive;
    @Bind(R.id.img_six)
    SimpleDraweeView imgSix;
    @Bind(R.id.img_seven)
    SimpleDraweeView imgSeven;
    @Bind(R.id.img_eight)
    SimpleDraweeView imgEight;
    @Bind(R.id.img_nine)
    SimpleDraweeView imgNine;
    @Bind(R.id.tv_one)
    TextView tvOne;
    @Bind(R.id.tv_two)
    TextView tvTwo;
    @Bind(R.id.tv_three)
    TextView tvThree;
    @Bind(R.id.tv_four)
    TextView tvFour;
    @Bind(R.id.tv_five)
    TextView tvFive;
    @Bind(R.id.tv_six)
    TextView tvSix;
    @Bind(R.id.tv_seven)
    TextView tvSeven;
    @Bind(R.id.tv_eight)
    TextView tvEight;
    @Bind(R.id.tv_nine)
    TextView tvNine;
    @Bind(R.id.iv_add_btn_in_popup)
    ImageView ivAddBtnInPop;
    @Bind(R.id.v_new_theme_tip)
    View newThemeTip;

    private SharedTool sharedTool;
    private String watchId;
    private WatchAccount watchAccount;
    /**
     * Pixel width of one day column, computed once in initData and passed to the footer grid.
     */
    private int itemWidth;
    /**
     * Pixel height of one row; the left bands are multiples of it and scroll syncing divides
     * positions by it.
     */
    private int itemHeight;

    /**
     * Mirrors whether the watch-closed alert should show. The online status listener reads it to
     * restore the alert when the network returns.
     */
    private boolean watchClosed;
    private TimedReminderAdapter rightAdapter;
    /**
     * This is the same list object handed to the adapter. After updateRightList it contains the
     * placeholder rows, so its indices match the positions that onItemClick receives.
     */
    private List<TimedReminder> currentRightList;
    /**
     * Index i here, in themeNames and in themeIcons all refer to popup tile i.
     */
    private List<NetTimedReminderThemes> currentThemes = new ArrayList<>();
    private List<String> themeIcons = new ArrayList<>();
    private List<SimpleDraweeView> iconViews = new ArrayList<>();
    private List<String> themeNames = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();

    /**
     * Counted before placeholders are added, and passed to getThemeColor when a new reminder is
     * started.
     */
    private int realSize; //实际的提醒个数（不包括空白的）
    private int maxReminders = DEFAULT_MAX_REMINDERS;
    /**
     * After populateRightList, these three hold the padded row count of each period, never less
     * than four.
     */
    private int morning = 0; // 上午
    private int afternoon = 0; // 下午
    private int evening = 0; // 晚上
    private TimedReminderPeriodAdapter periodAdapter;
    /**
     * Shared with periodAdapter; updatePeriodHeights refills this same list in place.
     */
    private List<Integer> periodHeights;
    /**
     * Set when an existing reminder is opened for editing. onReminderAdded puts it back into the
     * list when the database no longer returns it, so its row can still be faded out.
     */
    private TimedReminder editingReminder;
    private int screenWidth;
    private int screenHeight;
    private int popupItemWidth;
    private int popupItemHeight;
    /**
     * Lets showPopup toggle the popup and lets handleBack close the popup instead of finishing.
     */
    private boolean popupOpen = false;
    /**
     * onCreate already loads reminders, so the first onResume skips reloading from the database.
     */
    private boolean firstResume = true;
    private boolean isFirstUse;
    /**
     * Set after a setting result has been handled. The next onResume then skips its reload and
     * clears the flag, so the row animation started by the result is not replaced by a second
     * reload.
     */
    private boolean skipNextRefresh;
    private int tipItemWidth;
    /**
     * Created on first use in getRotateAnimator and then reused.
     */
    private Animator rotateAnimator;
    /**
     * Today's highlight is computed in this fixed zone, whatever the device's time zone is.
     */
    private static final String TIME_ZONE_ID = "GMT+8:00";
    private OnlineStaController onlineStaController;
    /**
     * Kept so showMuchAlertDialog can avoid stacking a second dialog, and so releaseDialogs can
     * dismiss it.
     */
    private Dialog dialog;

    //滑动同步
    AbsListView.OnScrollListener rightScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Each scroll callback copies the right list's computed pixel offset onto the left
            // list, so the period bands stay level with their rows.
            lvLeft.scrollTo(0, getScrollOffset());
        }
    };

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // With no network, the watch-closed alert gives way to the online state view.
            if (!appStatus.isNetNormal()) {
                rlWatchCloseAlert.setVisibility(View.GONE);
                if (mOnlineStaDisplayer != null) {
                    mOnlineStaDisplayer.setVisibility(View.VISIBLE);
                }
            } else {
                // When the network returns, the alert comes back only if it had not been
                // dismissed. The close button clears watchClosed.
                if (watchClosed) {
                    rlWatchCloseAlert.setVisibility(View.VISIBLE);
                }
                if (mOnlineStaDisplayer != null) {
                    mOnlineStaDisplayer.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder_main);
        // Fields are bound before initData and initView because both touch views. initData has to
        // come before initView because the row size and watchId it sets are used by initRightList
        // and loadReminders.
        ButterKnife.bind(this);
        initData();
        initView();
        initOnlineStatus();
    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        sharedTool = SharedTool.getInstance(this);
        screenWidth = AndroidUtil.getScreenWidth(this);
        screenHeight = AndroidUtil.getScreenHeight(this);
        // Example: on a 1080 px wide screen at density 3, 29 dp is 87 px, so (1080 − 87) / 7 = 141
        // px per column after integer division.
        itemWidth = (screenWidth - SizeConvertUtil.dpTopx(this, (float) LEFT_MARGIN_DP)) / DAYS_PER_WEEK;
        itemHeight = SizeConvertUtil.dpTopx(this, (float) ITEM_HEIGHT_DP);
        loadWatchAccount();
    }

    /**
     * 加载当前手表信息
     */
    private void loadWatchAccount() {
        watchAccount = StateManager.getInstance().getCurrentWatch(this);
        // Without an account, watchId stays null and the limit stays at DEFAULT_MAX_REMINDERS.
        // Loading still continues with that null id.
        if (watchAccount == null) {
            LogUtil.w(TAG, "watchAccount is null.");
            return;
        }
        watchId = watchAccount.getWatchId();
        // 判断手表是否支持10个定时提醒
        if (FunSupportUtil.isSupportTenTimedReminder(watchAccount)) {
            maxReminders = MAX_REMINDERS_TEN;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Runs before the lists are built so the alert is already in its final state on the first
        // frame.
        updateWatchClosedAlert();
        highlightToday();
        initLeftList();
        initRightList();
        initPopupLayout();
        ivAddBtn.setOnClickListener(this);
        tvEmpty.setText(getString(R.string.timed_empty_text));
        // The blank area above the empty-state text takes 9 % of the screen height, for example
        // (int)(1920 × 0.09) = 172 px.
        topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.09f);
        // Reminders are loaded before the first-use flag and the themes, so the grid or the empty
        // view appears first.
        loadReminders();
        loadFirstUseFlag();
        loadThemes();
    }

    /**
     * 更新手表关闭提示框
     */
    private void updateWatchClosedAlert() {
        // The result is kept in watchClosed so the online status listener can bring the alert back
        // later.
        if (TimedReminderUtil.isWatchClosed(watchId)) {
            watchClosed = true;
            rlWatchCloseAlert.setVisibility(View.VISIBLE);
        } else {
            watchClosed = false;
            rlWatchCloseAlert.setVisibility(View.GONE);
        }
    }

    /**
     * 高亮今天
     */
    private void highlightToday() {
        Calendar calendar = Calendar.getInstance();
        // The calendar's zone is switched before DAY_OF_WEEK is read, so the day is taken in the
        // fixed zone.
        calendar.setTimeZone(TimeZone.getTimeZone(TIME_ZONE_ID));
        int today = calendar.get(Calendar.DAY_OF_WEEK);
        switch (today) {
            case Calendar.SUNDAY:
                applyTodayStyle(sunTextView);
                break;
            case Calendar.MONDAY:
                applyTodayStyle(monTextView);
                break;
            case Calendar.TUESDAY:
                applyTodayStyle(tueTextView);
                break;
            case Calendar.WEDNESDAY:
                applyTodayStyle(wedTextView);
                break;
            case Calendar.THURSDAY:
                applyTodayStyle(thuTextView);
                break;
            case Calendar.FRIDAY:
                applyTodayStyle(friTextView);
                break;
            case Calendar.SATURDAY:
                applyTodayStyle(satTextView);
                break;
            // Calendar only returns SUNDAY through SATURDAY here, so this branch only logs.
            default:
                LogUtil.w(TAG, "Wrong day at a week !");
                break;
        }
    }

    /**
     * 高亮当前日期
     *
     * @param textView 要进行颜色操作的textView
     */
    private void applyTodayStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.timed_reminder_gray_round);
    }

    // 初始化左边3个时间段的listView
    private void initLeftList() {
        periodHeights = new ArrayList<>();
        periodAdapter = new TimedReminderPeriodAdapter(this, periodHeights);
        lvLeft.setAdapter(periodAdapter);
        lvLeft.setVerticalScrollBarEnabled(false);
        lvLeft.setScrollbarFadingEnabled(false);
        // 禁用左边listView的touch事件
        lvLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the left list never scrolls or clicks by
                // itself and moves only through scrollTo from rightScrollListener.
                return true;
            }
        });
    }

    // 初始化右边的提醒listView
    private void initRightList() {
        lvRight.setOnItemClickListener(this);
        lvRight.setOnScrollListener(rightScrollListener);
        LinearLayout footViewLayout = new LinearLayout(this);
        // The footer is two rows high and uses the same column width and row height as the
        // reminder rows.
        MyLineCanvas lineCanvas = new MyLineCanvas(this, 2, DAYS_PER_WEEK, itemHeight, itemWidth);
        lineCanvas.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight * 2));
        footViewLayout.addView(lineCanvas);
        // The footer takes one more adapter position past the data. onItemClick rejects it because
        // that position equals currentRightList.size().
        lvRight.addFooterView(footViewLayout);
    }

    /**
     * 获取ListView滑动偏移量
     *
     * @return ListView滑动偏移量
     */
    public int getScrollOffset() {
        View firstChild = lvRight.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int firstVisiblePosition = lvRight.getFirstVisiblePosition();
        // Assumes every row is itemHeight tall. For example, with the first visible position 3, a
        // first child top of −20 and itemHeight 138, the offset is 3 × 138 + 20 = 434. With no
        // children the offset is 0.
        return firstVisiblePosition * itemHeight - firstChild.getTop();
    }

    // 初始化弹出菜单的布局，测量子菜单的高和宽
    private void initPopupLayout() {
        rlPopupedUp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so measuring and resizing happen
                // once, before the first draw, when the tiles are attached.
                rlPopupedUp.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] measuredSize = measureView(rlOne);
                // Each tile takes a third of the screen width, for example 1080 / 3 = 360 px. The
                // height comes from rlOne's natural measured size, and showPopup uses both values
                // for its grid offsets.
                popupItemWidth = ScreenUtil.getPxWidth(TimedReminderMainActivity.this) / 3;
                popupItemHeight = measuredSize[1];
                setLayoutWidth(rlOne, popupItemWidth);
                setLayoutWidth(rlTwo, popupItemWidth);
                setLayoutWidth(rlThree, popupItemWidth);
                setLayoutWidth(rlFour, popupItemWidth);
                setLayoutWidth(rlFive, popupItemWidth);
                setLayoutWidth(rlSix, popupItemWidth);
                setLayoutWidth(rlSeven, popupItemWidth);
                setLayoutWidth(rlEight, popupItemWidth);
                setLayoutWidth(rlNine, popupItemWidth);

                // The tip's natural width is used by showPopup to center the tip under the middle
                // column.
                int[] measuredNew = measureView(newThemeTip);
                tipItemWidth = measuredNew[0];
                LogUtil.d(TAG, "--> popupedItem size ( " + popupItemWidth + " , " + popupItemHeight + " ) tipItemWidth = " + tipItemWidth);
                // Returning true lets this first draw go ahead with the new widths.
                return true;
            }
        });
    }

    /**
     * 设置布局宽度
     *
     * @param layout 要处理的布局
     * @param width  要设置的宽度
     */
    private void setLayoutWidth(RelativeLayout layout, int width) {
        // The cast requires each tile's parent to be a RelativeLayout; otherwise a
        // ClassCastException is thrown here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = width;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * 测量指定View大小
     *
     * @param view 要测量的View
     * @return 测量的目标尺寸，1维是宽，2维高
     */
    private int[] measureView(View view) {
        int[] size = new int[2];
        // UNSPECIFIED in both directions makes measure report the view's natural content size, not
        // its size in the current layout.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    /**
     * 获得SharedPreferences
     *
     * @return SharedPreferences
     */
    private SharedPreferences getPreferences() {
        // A private preferences file for this screen; loadFirstUseFlag reads it.
        return getSharedPreferences("timed_reminder", MODE_PRIVATE);
    }

    /**
     * 加载是否是首次使用的标识
     */
    private void loadFirstUseFlag() {
        // A missing key counts as first use.
        isFirstUse = getPreferences().getBoolean("isFirst", true);
    }

    /**
     * 加载定时提醒本地和网络数据
     */
    private void loadReminders() {
        // 先从数据库中去
        reloadRemindersFromDb();
        // 接着去网络请求一次
        fetchRemindersFromNet();
    }

    /**
     * 从本地数据库获取定时提醒
     */
    private void reloadRemindersFromDb() {
        // Reads the stored reminders synchronously and redraws the grid at once.
        updateRightList(TimedReminderServiceImpl.obtain(this).getTrFromDb(watchId));
    }

    /**
     * 从网络获取定时提醒
     */
    private void fetchRemindersFromNet() {
        // The request is started here, but its result is not consumed in this method.
        TimedReminderServiceImpl.obtain(this).getTrFromNetAsync(watchId);
    }

    // 更新右边主视图list的方法
    private void updateRightList(List<TimedReminder> reminderList) {
        // The list is stored before it is checked. Sorting and padding then change this same
        // object, so the adapter and onItemClick see identical indices.
        currentRightList = reminderList;
        LogUtil.i(TAG, "currentRightList = " + currentRightList);
        // An empty list hides both lists behind emptyLayout instead of drawing a grid of
        // placeholders only.
        if (currentRightList == null || currentRightList.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
            sortReminders(currentRightList);
        }
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        lvRight.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 将TimedReminderList 按照小时大小顺序排列在每天对应的早晚截时点下的，而不是空的占位item
     *
     * @param currentList 当前重要的list
     */
    private void sortReminders(List<TimedReminder> currentList) {
        // Iterates explicitly so entries can be removed during the pass without a
        // ConcurrentModificationException.
        Iterator<TimedReminder> iterator = currentList.iterator();
        while (iterator.hasNext()) {
            TimedReminder timedReminder = iterator.next();
            // 将缺少时间的数据剔除出去
            if (timedReminder != null &&
                    (timedReminder.getHours() == null || timedReminder.getMinutes() == null)) {
                // Only non-null entries that lack hours or minutes are removed; null entries stay
                // in the list.
                iterator.remove();
            }
        }
        // 排序
        new CompareTimedReminderUtil(this, currentList).sort();
        // populateRightList inserts placeholders at period boundaries, so the list must already be
        // ordered by hour at this point.
        populateRightList(currentList);
    }

    // 按时间区间段填充list
    private void populateRightList(List<TimedReminder> dataList) {
        // The counters are reset because this runs on every refresh and the values from the last
        // run are still in the fields.
        morning = afternoon = evening = 0;
        // Taken before padding, so it counts real reminders only.
        realSize = dataList.size();
        for (TimedReminder timedReminder : dataList) {
            // Hours 0 to 11 count as morning, 12 to 17 as afternoon, and everything else,
            // including hour 18 onwards, as evening.
            if (timedReminder.getHours() >= 0
                    && timedReminder.getHours() < 12) {
                // 上午
                morning++;
            } else if (timedReminder.getHours() >= 12
                    && timedReminder.getHours() < 18) {
                // 下午
                afternoon++;
            } else {
                // 晚上
                evening++;
            }
        }

        // 这里是为了用来处理没有数据，占位展示的。
        if (morning < 4) {
            // Each period is padded to at least four rows with placeholders that have weeks −1 and
            // no id. Inserting repeatedly at the same index places them after the period's real
            // items. Example: reminders at 9, 14, 14 and 20 give counts 1, 2 and 1. Three morning
            // placeholders go at index 1, two afternoon placeholders at index 6, and three evening
            // placeholders at index 9, which makes 12 rows in total.
            for (int i = 0; i < 4 - morning; i++) {
                TimedReminder t = new TimedReminder();
                t.setWeeks(-1);
                t.setTimedPeriod("morning");
                dataList.add(morning, t);
            }
            morning = 4;
        }
        if (afternoon < 4) {
            for (int i = 0; i < 4 - afternoon; i++) {
                TimedReminder t = new TimedReminder();
                t.setWeeks(-1);
                t.setTimedPeriod("afternoon");
                // The index uses the already padded morning count, so afternoon placeholders land
                // after the last afternoon reminder.
                dataList.add(morning + afternoon, t);
            }
            afternoon = 4;
        }
        if (evening < 4) {
            for (int i = 0; i < 4 - evening; i++) {
                TimedReminder t = new TimedReminder();
                t.setWeeks(-1);
                t.setTimedPeriod("evening");
                // With both earlier periods padded, this index points just past the real evening
                // items, which is the end of the list.
                dataList.add(morning + afternoon + evening, t);
            }
            evening = 4;
        }
        LogUtil.d(TAG, "realSize = " + realSize + " , morning = " + morning
                + " , afternoon = " + afternoon + " , evening = " + evening);
        // A new adapter is created on every refresh. Its layout pass is what triggers the one-shot
        // layout listeners set up by onReminderAdded and onReminderUpdated.
        rightAdapter = new TimedReminderAdapter(this, dataList);
        lvRight.setAdapter(rightAdapter);
        // Run last so the bands use the padded counts.
        updatePeriodHeights();
    }

    /**
     * 更新布局的高度
     */
    private void updatePeriodHeights() {
        // Example: padded counts of 4, 5 and 4 with itemHeight 138 give bands of 552, 690 and 552
        // px, which line up with the rows on the right.
        periodHeights.clear();
        periodHeights.add(itemHeight * morning);
        periodHeights.add(itemHeight * afternoon);
        periodHeights.add(itemHeight * evening);
        periodAdapter.setPeriodHeights(periodHeights);
    }

    /**
     * 加载定时提醒主题
     */
    private void loadThemes() {
        loadThemesFromDb();
        fetchThemesFromNet();
    }

    /**
     * 从本地数据库获取主题数据
     */
    private void loadThemesFromDb() {
        // The stored themes fill the tiles right away; the network result may replace them later.
        List<NetTimedReminderThemes> themes = TimedReminderServiceImpl.obtain(this).getThemesFromDb();
        applyThemes(themes);
    }

    /**
     * 从网络获取主题数据
     */
    private void fetchThemesFromNet() {
        // Results are delivered on the main thread because applyThemes writes to the tile views.
        TimedReminderServiceImpl.obtain(this).getThemesFromNetAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<NetTimedReminderThemes>>() {
                    @Override
                    public void onNext(List<NetTimedReminderThemes> themes) {
                        super.onNext(themes);
                        // A null response leaves the themes loaded from the database in place.
                        if (themes == null) {
                            return;
                        }
                        applyThemes(themes);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // Errors are only logged, so the tiles keep whatever the database
                        // provided.
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "getThemesFromNetAsync fail , " + e);
                    }
                });
    }


    private void applyThemes(List<NetTimedReminderThemes> currentList) {
        // currentThemes is replaced even by a null or empty list, but in that case the earlier
        // names and icons stay, because the return below comes before they are cleared.
        currentThemes = currentList;
        LogUtil.i(TAG, "currentThemes = " + currentThemes);
        if (currentThemes == null || currentThemes.size() == 0) {
            return;
        } else {
            // Both lists are cleared and rebuilt together, keeping each name and its icon at the
            // same index.
            themeNames.clear();
            themeIcons.clear();
            for (int i = 0; i < currentList.size(); i++) {
                themeNames.add(currentList.get(i).getName());
                themeIcons.add(currentList.get(i).getIcon());
            }
            applyThemeViews(themeNames, themeIcons);
        }
    }

    // 应用主题到界面
    private void applyThemeViews(List<String> iconNameList, List<String> iconList) {
        // The view lists are rebuilt on each call in tile order, so index i always means tile i.
        iconViews.clear();
        iconViews.add(imgOne);
        iconViews.add(imgTwo);
        iconViews.add(imgThree);
        iconViews.add(imgFour);
        iconViews.add(imgFive);
        iconViews.add(imgSix);
        iconViews.add(imgSeven);
        iconViews.add(imgEight);
        iconViews.add(imgNine);

        textViews.clear();
        textViews.add(tvOne);
        textViews.add(tvTwo);
        textViews.add(tvThree);
        textViews.add(tvFour);
        textViews.add(tvFive);
        textViews.add(tvSix);
        textViews.add(tvSeven);
        textViews.add(tvEight);
        textViews.add(tvNine);

        int tvSize = textViews.size();
        int nameSize = iconNameList.size();
        LogUtil.d(TAG, "tvSize = " + tvSize + " , nameSize = " + nameSize);
        // More than nine names updates no tile at all instead of filling only the first nine.
        if (tvSize < nameSize) {
            LogUtil.e(TAG, "tvSize < nameSize , return !");
            return;
        }
        // Only the first nameSize tiles are filled; any further tiles keep their earlier text and
        // image.
        for (int i = 0; i < nameSize; i++) {
            textViews.get(i).setText(iconNameList.get(i));
            FrescoUtil.with(iconViews.get(i)).load(iconList.get(i));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        if (firstResume) {
            firstResume = false;
        } else {
            // A later resume re-reads the database unless a setting result was just handled. That
            // case only clears the flag, and because results are delivered before onResume it
            // skips exactly one reload.
            if (!skipNextRefresh) {
                reloadRemindersFromDb();
            } else {
                skipNextRefresh = false;
            }
        }
        // eventBus 进行注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtil.i(TAG, "onResume");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // 刷新tr列表
    public void onLifePlanSwitchEvent(LifePlanSwitchEvent event) {
        LogUtil.i(TAG, "接到 刷新tr列表的 event");
        // The event's list goes through the same sort and pad path as a database load.
        updateRightList(event.getList());
        // A short toast tells the user when no reminder in the refreshed list is enabled.
        if (TimedReminderUtil.countEnabledReminders(currentRightList) == 0) {
            // 提示用户
            ToastUtil.toastNormal(R.string.timed_reminder_all_closed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 初始化在线状态
     */
    private void initOnlineStatus() {
        // The displayer and listener added here are removed in onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    @OnClick({R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five, R.id.rl_six, R.id.rl_seven,
            R.id.rl_eight, R.id.rl_nine, R.id.iv_close_alert, R.id.rl_normal_hint, R.id.iv_titleBarView_left,
            R.id.rl_add_icon_layout, R.id.iv_add_btn_in_main})
    public void onClick(View view) {
        // All bound clickable views, plus ivAddBtn through initView, arrive here and are told
        // apart by id.
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                handleBack();
                break;
            case R.id.iv_add_btn_in_main:
                // When the limit is reached, a dialog appears instead of the popup. With the popup
                // already open, the add button closes it through showPopup.
                if (isReminderLimitReached(currentRightList)) {
                    showMuchAlertDialog();
                } else {
                    showPopup();
                }
                break;
            case R.id.rl_one:
                openThemeSetting(0);
                break;
            case R.id.rl_two:
                openThemeSetting(1);
                break;
            case R.id.rl_three:
                openThemeSetting(2);
                break;
            case R.id.rl_four:
                openThemeSetting(3);
                break;
            case R.id.rl_five:
                openThemeSetting(4);
                break;
            case R.id.rl_six:
                openThemeSetting(5);
                break;
            case R.id.rl_seven:
                openThemeSetting(6);
                break;
            case R.id.rl_eight:
                openThemeSetting(7);
                break;
            case R.id.rl_nine:
                openThemeSetting(8);
                break;
            // The popup container itself acts as the dismiss area.
            case R.id.rl_add_icon_layout:
                hidePopup();
                break;
            case R.id.iv_close_alert:
                // The dismissal time is saved and watchClosed is cleared so the online status
                // listener will not show the alert again.
                sharedTool.saveTimedReminderAlertShowTime();
                watchClosed = false;
                rlWatchCloseAlert.setVisibility(View.GONE);
                break;
            case R.id.rl_normal_hint:
                // 点击后提示框隐藏
                bottomStatusView.hideAnimation();
                break;
            default:
                break;
        }
    }

    // 跳转到新建定时提醒(主题相关)的界面
    private void openThemeSetting(int index) {
        // Without a loaded theme for the slot there is no name, so the click does nothing.
        if (themeNames == null || index >= themeNames.size()) {
            LogUtil.w(TAG, "iconNameList is empty , return !");
            return;
        }
        // −1 is the default for both flags when the tile has no theme entry or the theme is null.
        int weatherAlarmSwitch = -1;
        int display = -1;
        if (currentThemes != null && currentThemes.size() != 0
                && index < currentThemes.size()) {
            // 当前选用的这个主题的信息
            NetTimedReminderThemes theme = currentThemes.get(index);
            if (theme != null) {
                // Mapping from the theme's two fields: switch set and display missing gives (1,
                // 1); both set gives (1, 0); both missing gives (−1, 1). With only display set,
                // the defaults (−1, −1) remain.
                if (theme.getWeatherAlarmSwitch() != null && theme.getDisplay() == null) {
                    weatherAlarmSwitch = 1;
                    display = 1;
                }
                if (theme.getWeatherAlarmSwitch() != null && theme.getDisplay() != null) {
                    weatherAlarmSwitch = 1;
                    display = 0;
                }
                if (theme.getWeatherAlarmSwitch() == null && theme.getDisplay() == null) {
                    weatherAlarmSwitch = -1;
                    display = 1;
                }
            }
        }

        Intent intent = new Intent(this, TimedReminderSettingActivity.class);
        // Open type 1 starts a new reminder; openReminderSetting uses 2 for editing an existing
        // one.
        intent.putExtra("settingOpenType", 1);
        // The colour is chosen from the number of real reminders, without the placeholders.
        intent.putExtra("color", TimedReminderUtil.getThemeColor(this, realSize));
        intent.putExtra("themeName", themeNames.get(index));
        intent.putExtra("weatherAlarmSwitch", weatherAlarmSwitch);
        intent.putExtra("display", display);
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    /**
     * 提醒数量是否已达上限（去掉占位的）
     *
     * @param list 提醒数据
     * @return true：已达上限
     */
    private boolean isReminderLimitReached(List<TimedReminder> list) {
        // Null or empty lists never count as full.
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            int count = 0;
            for (TimedReminder t : list) {
                // Only entries with both hours and minutes set are counted.
                if (t.getHours() != null && t.getMinutes() != null) {
                    count++;
                }
                // Stops as soon as the limit is reached. For example, with a limit of 6 it returns
                // true on the sixth timed entry.
                if (count >= maxReminders) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 弹出 超过个定时提醒的弹框
     */
    private void showMuchAlertDialog() {
        // Returns early while the earlier dialog is still visible, so repeated clicks don't stack
        // dialogs.
        if (DialogUtil.isDialogShowing(dialog)) {
            return;
        }
        String title = getString(R.string.setting_save_tip_title);
        // The current limit, 6 or 10, is placed between the two message strings.
        String message = getString(R.string.timed_reminder_dialog_much_alert_top) + maxReminders
                + getString(R.string.timed_reminder_dialog_much_alert_bottom);
        String btnText = getString(R.string.i_known);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, message, btnText);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        dialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    // 展开弹出菜单，子菜单通过动画移动到各自的位置；已展开时收起
    private void showPopup() {
        // The bottom hint is hidden whenever the add button opens or closes the popup.
        bottomStatusView.setVisibility(View.GONE);
        if (popupOpen) { // 如果是展开状态
            hidePopup();
            return;
        } else {
            popupOpen = true;
            rlPopupedUp.setVisibility(View.VISIBLE);
            // The same animator restarts from 0° on every opening; hidePopup does not rotate the
            // icon back.
            getRotateAnimator().start();
        }
        // Offsets are measured from the right edge and the middle of the screen. Example: width
        // 1080, tile 360 × 200, height 1920 gives columns at 720, 360 and 0, and rows rowMiddle
        // 760, rowBottom 1020 and rowTop 500. The 60 px value is the gap between rows.
        int col1x = screenWidth - popupItemWidth;
        int col2x = screenWidth - popupItemWidth * 2;
        int col3x = screenWidth - popupItemWidth * 3;
        int rowMiddle = screenHeight / 2 - popupItemHeight;
        int rowBottom = rowMiddle + 60 + popupItemHeight;
        int rowTop = rowMiddle - popupItemHeight - 60;
        animateToPosition(rlOne, col1x, rowBottom);
        animateToPosition(rlTwo, col2x, rowBottom);
        animateToPosition(rlThree, col3x, rowBottom);

        animateToPosition(rlFour, col1x, rowMiddle);
        animateToPosition(rlFive, col2x, rowMiddle);
        animateToPosition(rlSix, col3x, rowMiddle);

        animateToPosition(rlSeven, col1x, rowTop);
        animateToPosition(rlEight, col2x, rowTop);

        // currentThemes has to be non-null here; applyThemes can set it to null.
        int size = currentThemes.size();
        LogUtil.d(TAG, "currentThemes.size() = " + size + " , isFirstUse = " + isFirstUse);
        // Only a full set of nine themes shows and animates the ninth tile.
        if (size == POPUP_ITEM_COUNT) {
            rlNine.setVisibility(View.VISIBLE);
            animateToPosition(rlNine, col3x, rowTop);
        } else {
            rlNine.setVisibility(View.GONE);
        }
        // 第一次打开，有9个选项时，显示tip
        if (isFirstUse && size == POPUP_ITEM_COUNT) {
            // The flag is saved through sharedTool, while the isFirstUse field in memory is left
            // unchanged.
            sharedTool.saveBoolean("isFirst", false);
            // Centers the tip under the middle column. Example: (360 / 2) − (120 / 2) = 120 px, so
            // the tip goes to x = 480 and y = rowBottom + popupItemHeight.
            int paddingStartWidth = popupItemWidth / 2 - tipItemWidth / 2;
            animateToPosition(newThemeTip, col2x + paddingStartWidth, rowBottom + popupItemHeight);
        } else {
            newThemeTip.setVisibility(View.GONE);
        }
    }

    private Animator getRotateAnimator() {
        // Rotates the popup's add icon from 0° to 45° over 400 ms.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(ivAddBtnInPop, "rotation", 0F, 45F);
            rotateAnimator.setDuration(400);
        }
        return rotateAnimator;
    }

    /**
     * 展开时子菜单的动画效果
     *
     * @param view 子菜单view
     * @param dstX 向左平移的距离
     * @param dstY 向上平移的距离
     */
    private void animateToPosition(View view, int dstX, int dstY) {
        // The values are negated, so positive dstX and dstY move the view left and up from its
        // layout position. Each opening animates from zero offset and zero scale.
        ObjectAnimator oax = ObjectAnimator.ofFloat(view, "translationX", 0, -dstX);
        ObjectAnimator oay = ObjectAnimator.ofFloat(view, "translationY", 0, -dstY);
        ObjectAnimator oasx = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator oasy = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oax, oay, oasx, oasy);
        animatorSet.setDuration(400).start();
    }

    private void hidePopup() {
        // Only visibility changes here; the tiles keep their translated positions until the next
        // showPopup restarts them from zero.
        rlPopupedUp.setVisibility(View.GONE);
        popupOpen = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, results for other requests and results without data are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SETTING && data != null) {
            int type = data.getIntExtra("type", -1);
            String trId = data.getStringExtra("trId");
            if (!isSuccess(type, trId)) {
                LogUtil.i(TAG, "data error, type:" + type + "  trId:" + trId);
                return;
            }
            LogUtil.i(TAG, "type:" + type + "  trId:" + trId);
            // Types 1 and 3 fade the reminder's row in after a reload. Type 2 fades the row out
            // and then reloads.
            if (type == 1) {
                onReminderUpdated(trId, type);
            } else if (type == 2) {
                onReminderAdded(trId);
            } else if (type == 3) {
                onReminderUpdated(trId, type);
            }
            // 有回调时，就跳过下一次的resume刷新
            skipNextRefresh = true;
            LogUtil.i(TAG, "onActivityResult RESULT_OK !");
            // After any valid result the popup is closed and the bottom hint is shown again.
            hidePopup();
            bottomStatusView.showAnimation();
        }
    }

    /**
     * 找到一个与id相符的提醒view
     */
    private View findReminderView(String id) {
        // Searches the adapter's padded list. Placeholders have no id, so id.equals never matches
        // them.
        List<TimedReminder> list = rightAdapter.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).getId())) {
                    int firstVisiblePosition = lvRight.getFirstVisiblePosition();
                    int lastVisiblePosition = lvRight.getLastVisiblePosition();
                    // An off-screen row is scrolled into view first.
                    if (!(i >= firstVisiblePosition && i <= lastVisiblePosition)) {
                        lvRight.setSelection(i);
                    }
                    // Child views are indexed from the first visible position. Right after
                    // setSelection the new rows may not be laid out yet, in which case null is
                    // returned after logging.
                    View view = lvRight.getChildAt(i - lvRight.getFirstVisiblePosition());
                    if (view == null) {
                        LogUtil.w(TAG, "position is " + i + ",but view is null");
                    }
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * 判断提醒列表包含某个提醒
     */
    private boolean containsReminder(List<TimedReminder> list, TimedReminder target) {
        // A null target counts as not contained.
        if (list == null || target == null) {
            return false;
        }
        for (TimedReminder temp : list) {
            // Membership is decided by id, not by object identity.
            if (temp.getId().equals(target.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重刷列表后让对应的提醒淡出，动画结束后从数据库重新加载
     *
     * @param id 定时提醒id
     */
    public void onReminderAdded(final String id) {
        // Reads the stored list directly instead of through reloadRemindersFromDb, so
        // editingReminder can be added before the grid is built.
        List<TimedReminder> list = TimedReminderServiceImpl.obtain(this).getTrFromDb(watchId);

        // 列表中没有正在编辑的提醒时，手动加上
        if (!containsReminder(list, editingReminder)) {
            list.add(editingReminder);
        }

        // The listener must be added before updateRightList so it catches the layout that follows
        // the new adapter.
        View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removes itself on the first layout change, so the fade starts only once.
                lvRight.removeOnLayoutChangeListener(this);
                View itemView = findReminderView(id);
                if (itemView == null) {
                    return;
                }
                TimedReminderView timedView = (TimedReminderView) itemView.findViewById(R.id.timed_view);
                AlphaAnimation animation = new AlphaAnimation(1F, 0F);
                animation.setDuration(500);
                // setFillAfter keeps the row invisible after the fade until the reload at the end
                // replaces the rows.
                animation.setFillAfter(true);
                animation.setStartOffset(200);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the fade ends, the grid is rebuilt from the database and the user
                        // is told if no reminder is enabled.
                        reloadRemindersFromDb();
                        if (TimedReminderUtil.countEnabledReminders(currentRightList) == 0) {
                            // 提示用户
                            ToastUtil.toastNormal(R.string.timed_reminder_all_closed, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                timedView.startAnimation(animation);
            }
        };
        lvRight.addOnLayoutChangeListener(layoutChangeListener);
        // Passing the local list lets the added editingReminder get a row even if the database no
        // longer returns it.
        updateRightList(list);
    }

    /**
     * 定时提醒更新回调
     *
     * @param trId 定时提醒id
     * @param type 更新类型
     */
    public void onReminderUpdated(final String trId, final int type) {
        // Same one-shot pattern as onReminderAdded, but here the row fades in from 0 to 1 after
        // the reload.
        View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                lvRight.removeOnLayoutChangeListener(this);
                View itemView = findReminderView(trId);
                if (itemView == null) {
                    return;
                }
                TimedReminderView timedView = (TimedReminderView) itemView.findViewById(R.id.timed_view);
                AlphaAnimation animation = new AlphaAnimation(0F, 1F);
                animation.setDuration(500);
                animation.setStartOffset(200);
                animation.setFillAfter(true);
                timedView.startAnimation(animation);
            }
        };
        lvRight.addOnLayoutChangeListener(layoutChangeListener);
        // The reload sets a new adapter, and the layout that follows fires the listener registered
        // just above.
        reloadRemindersFromDb();
        // Only type 3 checks whether every reminder is now disabled.
        if (type == 3 && TimedReminderUtil.countEnabledReminders(currentRightList) == 0) {
            // 提示用户
            ToastUtil.toastNormal(R.string.timed_reminder_all_closed, Toast.LENGTH_SHORT);
        }
    }

    private boolean isSuccess(int type, String id) {
        // Only types 1 to 3 with a non-empty id count as a valid result.
        return ((type == 1 || type == 2 || type == 3) && !TextUtils.isEmpty(id));
    }


    private void playIconAnimation() {
        final int APPEAR_DURATION = 600;
        final int INTERVAL = 100;
        final float CENTER = 0.5f;
        Observable.timer(APPEAR_DURATION + INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        ScaleAnimation appear = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, CENTER, Animation.RELATIVE_TO_SELF, CENTER);
                        appear.setInterpolator(new OvershootInterpolator());
                        appear.setDuration(APPEAR_DURATION);
                    }
                });
    }

    // 提醒列表项的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects a null or empty list and positions past the data, which covers the footer row.
        if (currentRightList == null || currentRightList.size() <= 0 || position >= currentRightList.size()) {
            LogUtil.e(TAG, "item 位置有错 !");
            return;
        }
        TimedReminder tr = currentRightList.get(position);
        // Placeholder rows have no id, so taps on them do nothing.
        if (TextUtils.isEmpty(tr.getId())) {
            LogUtil.i(TAG, "点击了 空白区域 , return !");
            return;
        }
        // 确保了当前的点击的view 为 TimedReminderView
        if (view instanceof TimedReminderView) {
            // The position indexes currentRightList directly; this is correct because that list is
            // the adapter's padded data.
            openReminderSetting((TimedReminderView) view, position, tr);
        } else {
            LogUtil.e(TAG, "itemView 不是 自定义的 TimedReminderView , return !");
        }
    }

    /**
     * 通过点击进入对应的编辑界面
     *
     * @param itemView  点击的view
     * @param position  点击的view坐标
     * @param dataModel TimedReminder 数据模型
     */
    private void openReminderSetting(TimedReminderView itemView, int position, TimedReminder dataModel) {
        // Returns early unless itemView.isTouchedDayOn() is true.
        if (!itemView.isTouchedDayOn()) {
            LogUtil.i(TAG, "点击区域 不在 用户 设定日期内 , return !");
            return;
        }
        // Remembered so onReminderAdded can keep this reminder's row on screen for its fade.
        editingReminder = dataModel;

        String themeName = dataModel.getTitle();
        Intent intent = new Intent(this, TimedReminderSettingActivity.class);
        // Open type 2 edits an existing reminder, and the full reminder is passed along as JSON.
        intent.putExtra("settingOpenType", 2);
        intent.putExtra("color", dataModel.getColor());
        intent.putExtra("themeName", themeName);
        intent.putExtra("weatherAlarmSwitch", dataModel.getWeatherAlarmSwitch());
        intent.putExtra("display", dataModel.getDisplay());
        intent.putExtra("timedReminder", TimedReminderUtil.toJson(dataModel));
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    /**
     * 按下键盘
     *
     * @param keyCode 按下按键
     * @param event   按键事件
     * @return true该事件被当前View消耗
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the back key and the title bar button behave the same.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回动作
     */
    private void handleBack() {
        // An open popup is closed first; only a second back press finishes the activity.
        if (!popupOpen) {
            finish();
        } else {
            hidePopup();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //关闭onResume中注册的eventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the displayer and listener added in initOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the limit dialog kept in the dialog field.
        DialogUtil.dismissDialog(dialog);
    }
}
