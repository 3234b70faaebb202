/*
 * Queues popup activities in four priority tiers and decides which may be shown now, handling each
 * request on a single-thread executor. startActivity puts a request into the tier list for its
 * popup level. The tier handler checks the started flags and counter and the higher-tier lists,
 * then launches the request (checkBeanToStart, checkIfCanPop, innerStartActivity), leaves it
 * queued, or broadcasts FINISH_ALL with a level to close running popups. When a popup reports its
 * destruction through notifyDestroyed, its tier entry and started state are cleared and the lists
 * are rescanned from the top tier down. The first startActivity stores the application context and
 * registers the debug receiver; finishAllActivities, checkIfContinueToPop, notifyDialogDismissed
 * and checkDismiss do nothing before that.
 */
package com.brirevan.widget.phone.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.activity.CustomActivity14;
import com.brirevan.widget.phone.popup.activity.CustomActivity6;
import com.brirevan.widget.phone.popup.activity.CustomActivity9;
import com.brirevan.widget.phone.popup.activity.OperationActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean13;
import com.brirevan.widget.phone.popup.bean.CustomBean14;
import com.brirevan.widget.phone.popup.bean.CustomBean6;
import com.brirevan.widget.phone.popup.bean.CustomBean9;
import com.brirevan.widget.phone.popup.bean.DialogHostBean;
import com.brirevan.widget.phone.popup.bean.OperationDialogBean;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 弹框activity 管理者
 * 原则：有更高优先级 对话框弹出时 ，禁止 低优先级的弹框 弹出 ！
 * <p>
 * <p>
 * 对外调用 的 方法如下：
 * <p>
 * startActivity
 * --> 新增一个 activity（首次调用时 注册广播）
 * <p>
 * <p>
 * checkIfContinueToPop
 * --> 检查是否需要继续弹框了...
 * <p>
 * <p>
 * finishAllActivities
 * --> 关闭/完成 所有activity（停止）
 * <p>
 * <p>
 * checkDismiss
 * --> 判断 对应commandIndex的 activity 是否需要 关闭
 */
@SuppressWarnings("ALL")
public class PopupActivityManager {
    /**
     * Broadcast action that, once the receiver is registered, logs the four lists, dialogBean and
     * the map of launched popups.
     */
    public static final String PRINT_INFO = "com.brirevan.widget.phone.popup.PopupActivityManager.print.info";
    public static final String TAG = "PopupManager...";

    /**
     * dealWithSingleBean and oneActivityHasDied map Most to the first (highest) tier, More to the
     * second, Normal to the third and Less to the last, and treat any other value as Normal. More
     * and Most are deprecated but still select tiers.
     */
    public static final int Less = -5;
    public static final int Normal = 0;
    @Deprecated
    public static final int More = 5;
    @Deprecated
    public static final int Most = 10;

    /**
     * Intent extra key for a popup's command index; launch intents and FINISH_SELF broadcasts both
     * use it.
     */
    public static final String Index = "commandIndex";

    static final String POPUP_LEVEL = "popupLevel";

    /**
     * Popups launched and not yet reported destroyed, keyed by command index; innerStartActivity
     * adds entries and notifyDestroyed removes them.
     */
    private static HashMap<Integer, BasePopupActivityInfo> allCommndInfo = new HashMap<>();
    /**
     * Next index to hand out, starting at 0; innerStartActivity increments it after each launch,
     * so each launch gets its own key.
     */
    private static int commandIndex = 0;

    private static boolean hasInited = false;

    /**
     * While true, checkIfCanPop holds back every level except Most; notifyDialogDismissed resets
     * this flag and dialogBean.
     */
    public static boolean dialogHasPoppedUp = false;
    public static DialogHostBean dialogBean = null;

    /* 判断 对应等级的activity是否被启动了的 flag （为避免死锁 死循环 都采用 singleThreadPool 串行方式执行）
    * */
    private static boolean firstStarted = false;
    /**
     * A counter rather than a flag, because startAllSecondList can open several second-level
     * popups at once; whenSecondDied clamps it at 0.
     */
    private static int secondStartedCounts = 0;

    private static boolean thirdStarted = false;
    private static boolean lastStarted = false;

    // 四个不同优先级的 list
    private static LinkedList<BasePopupActivityInfo> firstList = new LinkedList<>();
    /**
     * Keeps every queued second-level request; whenSecondDied removes the entry of the activity
     * that died rather than the head, since several may be running.
     */
    private static LinkedList<BasePopupActivityInfo> secondList = new LinkedList<>();
    /**
     * The head is the third-level request being shown or the next one to show; later entries wait
     * behind it.
     */
    private static LinkedList<BasePopupActivityInfo> thirdList = new LinkedList<>();
    /**
     * Holds at most one request, because whenLastLevel drops new ones while it is non-empty.
     */
    private static LinkedList<BasePopupActivityInfo> lastList = new LinkedList<>();

    // 单线程 线程池 用来串行 执行 异步方法
    private static ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Set once, on the first startActivity; launches and broadcasts need it.
     */
    public static Context context = null;// Application context

    /**
     * This flag and homepageUseable are gates read by checkIfCanPop. A blocked request stays in
     * its list, and changing either flag triggers no rescan; checkIfContinueToPop does that.
     */
    private static boolean hasGoneBackground = false;
    private static boolean homepageUseable = true;

    // 通知自杀广播
    static final String FINISH_ALL = "com.brirevan.widget.phone.popup.PopupActivityManager.activity.finish.all";
    // 通知指定移除的广播
    static final String FINISH_SELF = "com.brirevan.widget.phone.popup.PopupActivityManager.activity.finish.self";

    /**
     * Boolean extra that wannaFinishCurrentPopActivity writes and checkDismiss reads, defaulting
     * to true when absent.
     */
    private static final String DismissDialog = "dismissDialog";

    // Info of the popup whose death is being handled; only used on singleThreadPool.
    private static BasePopupActivityInfo diedInfo = null;

    /**
     * Returns null for an index never launched or already removed.
     */
    public static BasePopupActivityInfo getInfo(int commandIndex) {
        return allCommndInfo.get(commandIndex);
    }

    private static void removeFromMap(int commandIndex) {
        BasePopupActivityInfo bean = allCommndInfo.remove(commandIndex);
        WidgetLog.d(TAG, "移除 commandIndex = " + commandIndex + " 对应的bean\n" + bean);
        if (allCommndInfo.size() == 0) {
            WidgetLog.w(TAG, "没有已打开的 弹框activity了！");
        }
    }

    /**
     * Queued on the executor so it runs after requests already submitted. All lists are emptied
     * before the FINISH_ALL broadcast, so when each activity reports its death the rescans find
     * nothing to relaunch.
     */
    public static void finishAllActivities() {
        if (hasInited && context != null) {
            singleThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    clearAllList();
                    // More + More is 10, equal to Most, the highest defined level.
                    shutDownAllActivitiesBelow(More + More);
                    WidgetLog.i(TAG, "finishAllActivities has done !");
                }
            });
        } else {
            WidgetLog.w(TAG, "has not inited OR context = null , return !");
        }
    }

    private static void clearAllList() {
        clearAllListsExceptFirst();
        firstList.clear();
    }

    /**
     * Returns before any decision is made; queuing, launching or closing happen later on the
     * executor thread.
     */
    public static void startActivity(final Context applicationContext, final BasePopupActivityInfo activityInfo) {
        if (applicationContext == null) {
            WidgetLog.e(TAG, "context = null , return !");
            return;
        }
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                dealWithSingleBean(applicationContext, activityInfo);
            }
        });
    }

    private static void dealWithSingleBean(Context context, BasePopupActivityInfo info) {
        if (!hasInited) {
            PopupActivityManager.context = context.getApplicationContext();
            // The receiver only acts on PRINT_INFO. It is registered on the application context so
            // it outlives any single popup.
            PopupActivityManager.context.registerReceiver(receiver, new IntentFilter(PRINT_INFO));
            hasInited = true;
            WidgetLog.d(TAG, "init success !");
        }

        // 分在不同的 list 中
        int popupLevel = info.getPopupLevel();
        // Unknown levels are queued as third level.
        switch (popupLevel) {
            case Most:// first level
                whenFirstLevel(info);
                break;
            case More:// second level
                whenSecondLevel(info);
                break;
            case Normal:// third level
                whenThirdLevel(info);
                break;
            case Less:
                whenLastLevel(info);
                break;
            default:
                whenThirdLevel(info);
                break;
        }
    }

    /**
     * Keeps at most two first-level entries. Example: A is running and B is waiting when C
     * arrives: [A,B,C] becomes [A,C]. With none running only C is kept. All lower lists are then
     * emptied, discarding their queued requests. If any tier is running, everything is closed
     * instead of launching now. The request is launched later, when a death handler calls
     * checkAllPendingListToStart and finds firstList's head not started.
     */
    private static void whenFirstLevel(BasePopupActivityInfo info) {
        WidgetLog.w(TAG, "whenFirstLevel...");

        firstList.addLast(info);
        if (firstList.size() > 1) {
            WidgetLog.d(TAG, "修正 firstList , firstStarted = " + firstStarted);
            if (firstStarted) {
                BasePopupActivityInfo first = firstList.getFirst();
                firstList.clear();
                firstList.addLast(first);
                firstList.addLast(info);
            } else {
                firstList.clear();
                firstList.addLast(info);
            }
        }

        clearAllListsExceptFirst();

        /*
        * 之前没有任何弹框 直接启动
        * */
        if (!firstStarted && secondStartedCounts == 0 && !thirdStarted && !lastStarted) {
            WidgetLog.d(TAG, "之前没有任何弹框，弹 1级的！");
            checkBeanToStart(info);
        } else { /*
            已有启动的弹框 Activity，关闭它们
            * */
            shutDownOthersToStart();
        }
    }

    private static void shutDownOthersToStart() {
        WidgetLog.i(TAG, "之前 有弹框显示，关闭 所有弹框！！！");
        shutDownAllActivitiesBelow(More + More);
    }

    private static void clearAllListsExceptFirst() {
        WidgetLog.d(TAG, "clearAllListsExceptFirst...");
        secondList.clear();
        thirdList.clear();
        lastList.clear();
    }

    /**
     * Launches only when no first-level request is queued or running and every earlier
     * second-level entry is already running. Example: count 1, list now [S1,S2]: 1 < 1 is false,
     * so S2 launches. With count 0 (S1 was blocked), 0 < 1 holds and S2 waits. Running lower-tier
     * popups are not closed here.
     */
    private static void whenSecondLevel(BasePopupActivityInfo info) {
        WidgetLog.w(TAG, "whenSecondLevel...");
        secondList.addLast(info);
        if (firstList.size() == 0 && !firstStarted) {// 一级的没有
            if (secondStartedCounts < secondList.size() - 1) {
                WidgetLog.w(TAG, "之前有被拦截的2级的，此时 2的不弹！");
            } else {
                WidgetLog.d(TAG, "弹 2级的！");
                checkBeanToStart(info);
            }
        } else {// 有1等级的，2的不弹！
            WidgetLog.w(TAG, "有1等级的，2的不弹！");
        }
    }

    /**
     * Each third-level request empties lastList. If first- or second-level work exists it only
     * waits. If a last-level popup is shown, that popup is closed; whenLastDied then rescans and
     * launches thirdList's head.
     */
    private static void whenThirdLevel(BasePopupActivityInfo info) {
        WidgetLog.i(TAG, "whenThirdLevel...");
        thirdList.addLast(info);
        lastList.clear();
        if (firstList.size() != 0 || secondList.size() != 0 || firstStarted || secondStartedCounts > 0) {
            WidgetLog.w(TAG, "有1 2等级的，3的不弹！");
        } else {
            // A size above 1 means this request is not the head, so it waits its turn.
            if (thirdStarted || thirdList.size() > 1) {
                WidgetLog.w(TAG, "有3等级的，加入队列，3的不弹！");
            } else if (lastStarted) {
                WidgetLog.i(TAG, "有4级的显示，关掉4的！");
                shutDownAllActivitiesBelow(Less);
            } else {
                WidgetLog.d(TAG, "弹 3级的！");
                checkBeanToStart(info);
            }
        }
    }

    /**
     * The single lastList entry stays until whenLastDied, whenThirdLevel or a first-level request
     * removes it, so new last-level requests are dropped while one is open or pending.
     */
    private static void whenLastLevel(BasePopupActivityInfo info) {
        WidgetLog.w(TAG, "whenLastLevel...");
        if (lastList.size() == 0) {
            lastList.add(info);
        } else {
            WidgetLog.w(TAG, "已有4级的，丢弃本次的弹框");
            return;
        }
        if (firstList.size() != 0 || secondList.size() != 0 || thirdList.size() != 0
                || firstStarted || secondStartedCounts > 0 || thirdStarted) {
            WidgetLog.w(TAG, "有 123级的，4的 不弹！");
        } else {
            if (lastStarted) {
                WidgetLog.w(TAG, "有4等级的，不弹！");
            } else {
                WidgetLog.d(TAG, "弹 4级的");
                checkBeanToStart(info);
            }
        }
    }

    /**
     * 根据 bean 类型找到对应的 activity 并尝试启动
     */
    private static void checkBeanToStart(BasePopupActivityInfo info) {
        // Only these bean types have a launch target; any other info is logged and not launched.
        Class cl = null;
        if (info instanceof CustomBean6) {
            cl = CustomActivity6.class;
        } else if (info instanceof OperationDialogBean) {
            cl = OperationActivity.class;
        } else if (info instanceof CustomBean9) {
            cl = CustomActivity9.class;
        } else if (info instanceof CustomBean13) {
            cl = CustomActivity13.class;
        } else if (info instanceof CustomBean14) {
            cl = CustomActivity14.class;
        } else {
            WidgetLog.w(TAG, "checkBeanToStart --> activity的字节码有误！！！");
        }

        if (cl != null) {
            checkIfCanPop(info, cl);
        }
    }

    public static void setBackgroundStatus(boolean hasGoneBackground) {
        PopupActivityManager.hasGoneBackground = hasGoneBackground;
    }

    @SuppressWarnings("WeakerAccess")
    protected static boolean isInBackground() {
        return hasGoneBackground;
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean isHomepageUseable() {
        return homepageUseable;
    }

    @SuppressWarnings("WeakerAccess")
    public static void setHomepageUseable(boolean homepageUseable) {
        PopupActivityManager.homepageUseable = homepageUseable;
    }

    /**
     * The gates are checked in this order; Most bypasses only the dialog gate, not the homepage or
     * background gates. A blocked request sets no started flag, so a later rescan can retry it.
     */
    private static void checkIfCanPop(BasePopupActivityInfo info, Class cl) {
        int popupLevel = info.getPopupLevel();
        if (!isHomepageUseable()) {
            WidgetLog.w(TAG, "HomePage不可用，暂停弹框！");
        } else if (isInBackground()) {
            WidgetLog.w(TAG, "app已经进入后台，暂停弹框！");
        } else if (dialogHasPoppedUp && popupLevel != Most) {
            WidgetLog.w(TAG, "dialogHasPoppedUp , level = " + popupLevel + " 的不弹！");
        } else {
            innerStartActivity(info, cl);
        }
    }

    /**
     * Stores the info under the current index before incrementing it. Example: the first launch
     * puts {0: info} and sends index 0, and the next launch uses 1. The index and level extras let
     * the popup report back through notifyDestroyed.
     */
    private static void innerStartActivity(BasePopupActivityInfo info, Class cl) {
        WidgetLog.w(TAG, "innerStartActivity --> commandIndex = " + commandIndex);

        // 保存当前intent info
        allCommndInfo.put(commandIndex, info);

        // start activity
        Intent intent = new Intent(context, cl);
        // Needed because the launch uses the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // put 默认值
        intent.putExtra(Index, commandIndex);
        intent.putExtra(POPUP_LEVEL, info.getPopupLevel());
        commandIndex++;

        // Marking the tier as occupied is what makes later requests of that tier and the tiers
        // below wait.
        switch (info.getPopupLevel()) {
            case Most:
                firstStarted = true;
                break;
            case More:
                secondStartedCounts++;
                break;
            case Normal:
                thirdStarted = true;
                break;
            case Less:
                lastStarted = true;
                break;
            default:
                WidgetLog.e(TAG, "错误level = " + info.getPopupLevel());
                break;
        }
        context.startActivity(intent);
    }

    /**
     * Rescans with hasBeenPaused true, which allows all queued second-level entries to start when
     * none of them is running.
     */
    public static void checkIfContinueToPop() {
        WidgetLog.d(TAG, "checkIfContinueToPop...");
        if (hasInited && context != null) {
            singleThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    checkAllPendingListToStart(true);
                }
            });
        } else {
            WidgetLog.w(TAG, "has not inited OR context = null , return !");
        }
    }

    /**
     * Only sends the broadcast; lists and flags change later, when each closed activity reports
     * through notifyDestroyed.
     */
    private static void shutDownAllActivitiesBelow(int popupLevel) {
        if (context == null) {
            return;
        }

        WidgetLog.d(TAG, "发送自杀广播...level = " + popupLevel);
        Intent intent = new Intent(FINISH_ALL);
        intent.putExtra(PopupActivityManager.POPUP_LEVEL, popupLevel);
        context.sendBroadcast(intent);
    }

    /**
     * The map lookup and removal run on the caller's thread; the tier bookkeeping runs on the
     * executor. diedInfo lets whenSecondDied find the exact entry and is cleared right after.
     */
    static void notifyDestroyed(final int popopLevel, int commandIndex) {
        WidgetLog.d(TAG, "通知 manager,level = " + popopLevel + " 的activity关闭！commandIndex = " + commandIndex);

        final BasePopupActivityInfo info = getInfo(commandIndex);
        removeFromMap(commandIndex);
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                diedInfo = info;
                oneActivityHasDied(popopLevel);
                diedInfo = null;
            }
        });
    }

    /**
     * Unknown levels are handled as third level, matching dealWithSingleBean.
     */
    private static void oneActivityHasDied(int popupLevel) {
        switch (popupLevel) {
            case Most:
                whenFirstDied();
                break;
            case More:
                whenSecondDied();
                break;
            case Normal:
                whenNormalDied();
                break;
            case Less:
                whenLastDied();
                break;
            default:
                whenNormalDied();
                break;
        }
    }

    /**
     * The head is the first-level popup that was running, since whenFirstLevel keeps it in front.
     * The rescan passes true so waiting second-level entries may all start.
     */
    private static void whenFirstDied() {
        if (firstList.size() != 0) {
            firstList.removeFirst();
            WidgetLog.d(TAG, "移除 1等级的第一个intent...");
        }
        firstStarted = false;
        checkAllPendingListToStart(true);
    }

    /**
     * remove(Object) drops the first equal entry. Example: S1 and S2 are running; S1 dies, leaving
     * list [S2] and count 1, and nothing starts. When S2 dies the list is empty and the count is
     * 0, so the third-level head can start.
     */
    private static void whenSecondDied() {
        if (diedInfo != null && secondList.remove(diedInfo)) {
            // Second level removes the entry tied to the dead activity.
            WidgetLog.d(TAG, "移除 2等级的 intent...");
        }

        secondStartedCounts--;
        if (secondStartedCounts < 0) {
            WidgetLog.d(TAG, "已启动的2等级的个数 < 0 了 , 修正为 0 !");
            secondStartedCounts = 0;
        }
        checkAllPendingListToStart(false);
    }

    /**
     * The head is taken to be the third-level popup that was shown, since only the head is ever
     * launched.
     */
    private static void whenNormalDied() {
        if (thirdList.size() != 0) {
            thirdList.removeFirst();
            WidgetLog.d(TAG, "移除 3等级的第一个intent...");
        }
        thirdStarted = false;
        checkAllPendingListToStart(false);
    }

    private static void whenLastDied() {
        if (lastList.size() != 0) {
            lastList.removeFirst();
            WidgetLog.d(TAG, "移除 4等级的第一个intent...");
        }
        lastStarted = false;
        checkAllPendingListToStart(false);
    }

    /**
     * While firstList holds anything the lower tiers are not considered; if its head is already
     * running, nothing happens.
     */
    private static void checkAllPendingListToStart(boolean hasBeenPaused) {
        if (firstList.size() != 0) {
            if (!firstStarted) {
                WidgetLog.d(TAG, "启动 1等级的第一个intent...");
                checkBeanToStart(firstList.getFirst());
            }
        } else {// 同时查看 2以及以下的list
            checkOtherPendingList(hasBeenPaused);
        }
    }

    /**
     * Only the highest non-empty tier is checked. Second-level entries are relaunched together
     * only when hasBeenPaused is set and none is running. A pending third-level request first
     * closes an open last-level popup and waits for its death. The last tier starts its head if it
     * is not running.
     */
    private static void checkOtherPendingList(boolean hasBeenPaused) {
        WidgetLog.i(TAG, "查看 2 及以下的list列表...是否有可弹任务！！！");
        if (secondList.size() != 0) {
            if (hasBeenPaused && secondStartedCounts == 0) {
                WidgetLog.d(TAG, "2级 没有弹框 , 启动 所有的 2级 intent");
                startAllSecondList();
            } else {
                WidgetLog.i(TAG, "有2等级的，但是 不可重复启动，return!");
            }
        } else if (thirdList.size() != 0) {
            if (lastStarted) {
                WidgetLog.w(TAG, "3不为空，但有4显示，杀掉4");
                shutDownAllActivitiesBelow(Less);
            } else {
                if (!thirdStarted) {
                    WidgetLog.d(TAG, "启动 3等级 第一个intent");
                    checkBeanToStart(thirdList.getFirst());
                }
            }
        } else if (lastList.size() != 0) {
            if (!lastStarted) {
                WidgetLog.d(TAG, "启动 4等级 第一个intent");
                checkBeanToStart(lastList.getFirst());
            }
        } else {
            WidgetLog.w(TAG, "没有任何 待定弹框，所有 list 都为空了！！！");
        }
    }

    /**
     * Skips the first tier, which the dialog gate never blocks, and rescans with hasBeenPaused
     * true.
     */
    public static void notifyDialogDismissed() {
        WidgetLog.d(TAG, "通知 manager , 某 dialog 关闭了 !");

        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                dialogBean = null;
                dialogHasPoppedUp = false;

                if (hasInited && context != null) {
                    checkOtherPendingList(true);
                } else {
                    WidgetLog.w(TAG, "has not inited OR context = null , return !");
                }
            }
        });
    }

    /**
     * checkBeanToStart does not modify secondList, so iterating it while launching is fine; each
     * launch that passes the gates increments secondStartedCounts.
     */
    private static void startAllSecondList() {
        Iterator<BasePopupActivityInfo> iterator = secondList.iterator();
        while (iterator.hasNext()) {
            BasePopupActivityInfo next = iterator.next();
            checkBeanToStart(next);
        }
    }

    /**
     * Reads the index and flag that wannaFinishCurrentPopActivity put into this activity's launch
     * intent. -1 means the intent carries no index, so nothing is closed.
     */
    public static void checkDismiss(Activity activity) {
        if (hasInited && context != null) {
            WidgetLog.d(TAG, activity.getLocalClassName() + " onDestroy !!!");
            Intent intent = activity.getIntent();
            int index = intent.getIntExtra(PopupActivityManager.Index, -1);

            if (index == -1) {
                return;
            }

            if (intent.getBooleanExtra(DismissDialog, true)) {
                WidgetLog.d(TAG, "调用者 要关闭  之前启动自身的弹框activity!");
                shutDownOnePopActivity(index);
            } else {
                WidgetLog.w(TAG, "调用者 不想关闭  之前启动自身的弹框activity!");
            }
        } else {
            WidgetLog.w(TAG, "has not inited OR context = null , return !");
        }
    }

    /**
     * Sends FINISH_SELF carrying only this index.
     */
    private static void shutDownOnePopActivity(int index) {
        WidgetLog.d(TAG, "发送自杀广播... 指定的index= " + index);
        Intent finishSelfIntent = new Intent(FINISH_SELF);
        finishSelfIntent.putExtra(Index, index);
        context.sendBroadcast(finishSelfIntent);
    }

    /**
     * Tags the intent with the flag and this popup's command index, so the activity started with
     * it can later close the popup through checkDismiss.
     */
    public static void wannaFinishCurrentPopActivity(PopupBaseActivity baseActivity, Intent intent, boolean dismissDialog) {
        intent.putExtra(DismissDialog, dismissDialog);
        baseActivity.finishSelf(dismissDialog);
        intent.putExtra(Index, baseActivity.mCommandIndex);
    }

    /**
     * Runs the dump on a new thread, outside the executor, and prints any Throwable instead of
     * throwing it.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PRINT_INFO.equals(intent.getAction())) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        printAllCollection();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    /**
     * Dumps all four tiers in priority order, then the current dialog bean and the launched-popup
     * map.
     */
    private static void printAllCollection() {
        WidgetLog.i(TAG, "------------ firstList");
        printList(firstList);
        WidgetLog.i(TAG, "------------ secondList");
        printList(secondList);
        WidgetLog.i(TAG, "------------ thirdList");
        printList(thirdList);
        WidgetLog.i(TAG, "------------ lastList");
        printList(lastList);

        WidgetLog.i(TAG, "------------ dialogBean\n" + dialogBean);

        printHasOpenedCommandInfos();
    }

    private static void printList(LinkedList<BasePopupActivityInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            WidgetLog.d(TAG, list.get(i).toString());
        }
    }

    /**
     * Lists popups that have been launched and not yet reported destroyed.
     */
    private static void printHasOpenedCommandInfos() {
        WidgetLog.i(TAG, "------------ hasStarted Bean Map");
        for (Map.Entry<Integer, BasePopupActivityInfo> entry : allCommndInfo.entrySet()) {
            WidgetLog.d(TAG, entry.getKey() + " --- " + entry.getValue());
        }
    }
}
