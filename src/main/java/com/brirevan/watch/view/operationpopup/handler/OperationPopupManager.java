/*
 * Shows server-configured operation popups and runs whichever action the user taps.
 * showOperationPopup first looks for an action of type 4. If it finds one, that action alone
 * drives a special flow: it loads the watches asynchronously, filters them by model, class-disable
 * state and sound switches, and shows a text popup offering to mute them. Otherwise it stores a
 * MyActivityCallBack in the static callBack field and then builds an OperationDialogBean that
 * reads that field, so the assignment has to come first. Button clicks go through performAction,
 * which opens a native screen, an in-app H5 page or an external URL, or simply closes.
 */
package com.brirevan.watch.view.operationpopup.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.H5Util;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.ActivityMappingUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.watch.view.operationpopup.OperationPopBigDataUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.OperationActivity;
import com.brirevan.widget.phone.popup.bean.OperationDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * Static entry point for operation popups. Each generic popup gets its own callback.
 */
public class OperationPopupManager {

    private static String TAG = "OperationPopupManager";

    /**
     * Holds the callback for the most recent generic popup; each showOperationPopup call that
     * reaches the generic path overwrites it, and buildDialogBean hands whatever it holds to the
     * dialog bean.
     */
    private static MyActivityCallBack callBack;
    /**
     * Each of these three keys is counted with the popup id: on trigger, when a button action
     * runs, and when the close button is pressed.
     */
    private static final String triggerEventKey = "OperationPopups_Triggering";
    private static final String closeEventKey = "OperationPopups_Close";
    private static final String goEventKey = "OperationPopups_Go";


    /**
     * 创建运营弹框
     *
     * @param context           上下文对象
     */
    public static void showOperationPopup(Context context, OperationPopupBean operationPopupBean, OperationPopupEvent event) {
        if (operationPopupBean == null) {
            LogUtil.e(TAG, "operationPopupBean is null");
            return;
        }

        List<OperationPopupBean.ActionsBean> actionBeens = operationPopupBean.getActions();
        if (actionBeens == null || actionBeens.isEmpty()) {
            LogUtil.e(TAG, "actions 为空");
            return;
        }

        // A type-4 action anywhere in the list diverts to the special flow, so no generic popup is
        // built and the trigger event below is not counted.
        if (handleSpecialActions(event, operationPopupBean, actionBeens)) return;

        // Must be assigned before buildDialogBean, which passes the static field into the dialog
        // bean.
        callBack = new MyActivityCallBack(operationPopupBean);

        OperationDialogBean dialogBean = buildDialogBean(context, operationPopupBean, event.getBannerBitmap());
        if (dialogBean != null) {
            PopupActivityManager.startActivity(context, dialogBean);
        }
        // Counted even when buildDialogBean returned null and no popup was started.
        BehaviorUtil.countEvent(context, triggerEventKey, operationPopupBean.getId());
    }

    /**
     * 特殊处理
     * <p>
     *
     * @return 是否被特殊处理了
     */
    private static boolean handleSpecialActions(OperationPopupEvent event, OperationPopupBean operationPopupBean, List<OperationPopupBean.ActionsBean> actionBeens) {
        // Only the first type-4 action is handled and later ones are ignored; true is returned
        // even when its subType is unknown, so the popup is dropped in that case.
        for (OperationPopupBean.ActionsBean actionsBean : actionBeens) {
            if (4 == actionsBean.getType()) {
                handleSubTypeAction(event, operationPopupBean, actionsBean);
                return true;
            }
        }
        return false;
    }

    /**
     * 只处理 单个特殊需求的 ActionsBean
     */
    private static void handleSubTypeAction(OperationPopupEvent event, OperationPopupBean operationPopupBean, OperationPopupBean.ActionsBean actionsBean) {
        LogUtil.w(TAG, "只处理 单个特殊需求的 ActionsBean = " + actionsBean);
        // Only subType 1 is known; it starts an asynchronous watch lookup, so any popup it shows
        // appears later, after this call has returned.
        switch (actionsBean.getSubType()) {
            case 1:
                loadWatchesAndShowPopup(event, operationPopupBean, actionsBean);
                break;
            default:
                LogUtil.w(TAG, "未知 subType , return!");
        }
    }

    /**
     * Returns null when there are no actions or no content. A text layout without a title also
     * returns null.
     */
    private static OperationDialogBean buildDialogBean(Context context, OperationPopupBean bean, Bitmap bannerBitmap) {
        // null check
        if (bean == null || bean.getActions() == null || bean.getActions().size() == 0 || bean.getContent() == null) return null;

        Bitmap bmp;

        OperationDialogBean operationDialogBean = null;

        OperationPopupBean.ContentBean contentBean = bean.getContent();
        List<OperationPopupBean.ActionsBean> actionBeens = bean.getActions();

        // Titles keep the order of the actions list, so the button at index i maps back to
        // actions.get(i) in MyActivityCallBack.onButtonClick.
        String[] btnStr = new String[actionBeens.size()];
        for (int i = 0; i < actionBeens.size(); i++) {
            btnStr[i] = actionBeens.get(i).getTitle();
        }

        // A missing or recycled banner bitmap falls back to the bundled banner drawable.
        if (null != bannerBitmap && !bannerBitmap.isRecycled()) {
            bmp = bannerBitmap;
        } else {
            bmp = ImageUtils.getBitmap(context.getResources(), R.drawable.ic_operation_popup_banner);
        }

        // hasContent also requires a non-null title object, because the text layouts read
        // bean.getTitle().getText(). The URL branches are checked first, so a URL wins when both
        // URL and text are present.
        final boolean hasUrl = !TextUtils.isEmpty(contentBean.getHtmlUrl()),
                hasContent = !TextUtils.isEmpty(contentBean.getText()) && bean.getTitle() != null;

        // For example, 2 actions with a URL give the double-button URL layout, while 3 actions
        // with text only give the list layout with 3 titles in btnStr. A single action also uses
        // the list layout.
        if (bean.getActions().size() == 2 && hasUrl) { // 2个按钮，并且 url 界面
            OperationPopupBean.ActionsBean actionsBean1 = bean.getActions().get(0);
            OperationPopupBean.ActionsBean actionsBean2 = bean.getActions().get(1);
            operationDialogBean = OperationDialogBean.configUrlDoubleBtn(bmp, bean.getContent().getHtmlUrl(), actionsBean1.getTitle(), actionsBean2.getTitle(), callBack);
        } else if (bean.getActions().size() != 2 && hasUrl) { // 非2个按钮，并且 url 界面
            operationDialogBean = OperationDialogBean.configUrlListBtn(bmp, bean.getContent().getHtmlUrl(), btnStr, callBack);
        } else if (bean.getActions().size() == 2 && hasContent) { // 2个按钮 并且 文本内容的
            OperationPopupBean.ActionsBean actionsBean1 = bean.getActions().get(0);
            OperationPopupBean.ActionsBean actionsBean2 = bean.getActions().get(1);
            operationDialogBean = OperationDialogBean.configTextDoubleBtn(bmp, bean.getTitle().getText(), bean.getContent().getText(), null, actionsBean1.getTitle(), actionsBean2.getTitle(), callBack);
        } else if (bean.getActions().size() != 2 && hasContent) { // 非2个按钮，并且文本内容的界面
            operationDialogBean = OperationDialogBean.configTextListBtn(bmp, bean.getTitle().getText(), bean.getContent().getText(), null, btnStr, callBack);
        } else {
            LogUtil.w(TAG, "没有更多展示方式了");
        }
        if (operationDialogBean != null) {
            operationDialogBean.setDescGravity(-1);
            operationDialogBean.setHintGravity(-1);
        }
        return operationDialogBean;
    }

    private static void scheduleAutoFinish(final PopupBaseActivity activity, final OperationPopupBean bean) {

        // Only showType 2 closes by itself: a new background thread sleeps showTime seconds (5
        // gives 5000 ms) and then calls finish from that thread; any other showType leaves the
        // popup open until the user acts.
        if (bean.getShowType() == 2) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int showTime = bean.getShowTime();
                    SystemClock.sleep(showTime * 1000);
                    LogUtil.w(TAG, showTime + " s时间到 , finish!");
                    activity.finish();
                }
            }).start();
        }
    }

    /**
     * popup 按钮点击事件
     */
    private static void performAction(PopupBaseActivity activity, OperationPopupBean.ActionsBean bean, String id) {

        // Counted before the switch, so the go event is recorded even for unknown types that only
        // close the popup.
        BehaviorUtil.countEvent(activity, goEventKey, id);
        // Type 1 opens a native screen, 2 an in-app H5 URL and 3 an external URL through the
        // system; any other type only finishes the popup.
        switch (bean.getType()) {
            case 1:
                LogUtil.i(TAG, "跳转到 某界面 ===");
                openNativeActivity(activity, bean.getAndroidController());
                break;

            case 2:
                LogUtil.i(TAG, "跳转到 内部url ===");
                openInternalUrl(activity, bean.getUrl());
                break;
            case 3:
                LogUtil.i(TAG, "跳转到 外部url ===");
                openExternalUrl(bean.getUrl(), activity);
                break;

            default:
                LogUtil.i(TAG, "没有任何操作 , JUST CLOSE");
                activity.finish();
                break;
        }
    }

    private static void openExternalUrl(String url, Activity activity) {
        // A url that cannot be parsed or has no handler is logged, and the popup still closes.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        activity.finish();
    }

    private static void openInternalUrl(PopupBaseActivity activity, String url) {
        // The URL is first passed through H5Api.getH5UrlWithParam, and the resulting URL is what
        // gets opened.
        String urlWithParam = H5Api.getH5UrlWithParam(activity, url);
        LogUtil.i(TAG, "urlWithParam:" + urlWithParam);
        H5Api.startCommonH5Activity(activity, urlWithParam);
        // Runs after the H5 screen is started and calls finishAllActivities, rather than finishing
        // only this activity.
        PopupActivityManager.finishAllActivities();
    }

    private static void openNativeActivity(final PopupBaseActivity activity, String name) {

        /*
         * 无论老界面还是单班 都统一到 ClassModeActivity , 需要做下判断
         */
        if ("com.brirevan.watch.view.baby.activity.ClassModeActivity".equals(name)) {
            // The class-mode name is rewritten by device support: without multi-class support it
            // becomes the set-disable-time screen, otherwise the ClassModeActivity in the
            // classmode package.
            boolean isMulti = FunSupportUtil.isSupportMultiClassMode(activity);
            if (!isMulti) { // 老的界面
                name = "com.brirevan.watch.view.classmode.WatchSetClassDisableTimeActivity";
            } else { // 新的界面
                name = "com.brirevan.watch.view.classmode.ClassModeActivity";
            }
        }

        LogUtil.i(TAG, "跳转到指定的界面,name : " + name);
        String h5ActivityName = H5Util.checkActivityIsH5View(name);
        // A name that H5Util maps to an H5 view opens that page and returns; this method does not
        // finish the popup on that path.
        if (!TextUtils.isEmpty(h5ActivityName)) {
            H5Util.jumpToH5Activity(activity, h5ActivityName);
            return;
        }
        Intent openIntent;
        try {
            // Class.forName throws for a name that is not a loadable class, including a null name,
            // and the catch then tries the mapping table.
            openIntent = new Intent(activity, Class.forName(name));
            PopupActivityManager.wannaFinishCurrentPopActivity(activity, openIntent, true);
            activity.startActivity(openIntent);
        } catch (Exception e) {

            /*
             * 如果方案 1 不能跳到指定页面，
             * 方案 2 用 ActivityMappingUtil 对照表去找指定的页面
             */
            LogUtil.w(TAG, "1 ---> 找不到该页面");
            openActivityFallback(activity, name);
        }
    }

    /**
     * Second attempt, which looks the name up through ActivityMappingUtil. Any exception here, or
     * from startActivity, shows the can-not-find-page toast, and this method does not finish the
     * popup.
     */
    private static void openActivityFallback(PopupBaseActivity activity, String name) {
        try {
            Intent openIntent = ActivityMappingUtil.getIntentByClassName(activity, name);
            PopupActivityManager.wannaFinishCurrentPopActivity(activity, openIntent, true);
            activity.startActivity(openIntent);
        } catch (Exception e) {
            LogUtil.w(TAG, "2 ---> 找不到该页面 !");
            ToastUtil.toastNormal(R.string.can_not_find_page,ToastUtil.LENGTH_SHORT);
            LogUtil.e(e);
        }
    }

    /**
     * Binds one popup bean to the dialog's events. Left and right map to actions 0 and 1 of the
     * double-button layouts, and onButtonClick indexes the same list in btnStr order.
     */
    public static class MyActivityCallBack extends OperationDialogBean.OnActivityCallBack {

        private OperationPopupBean bean;

        public MyActivityCallBack(OperationPopupBean bean) {
            this.bean = bean;
        }

        @Override
        public void onCreate(OperationActivity activity, HashMap hashMap) {
            super.onCreate(activity, hashMap);
            // Starts the optional auto-close timer once the popup activity exists.
            scheduleAutoFinish(activity, bean);
        }

        @Override
        public void onLeftClick(OperationActivity activity, View view) {
            super.onLeftClick(activity, view);
            performAction(activity, bean.getActions().get(0), bean.getId());
        }

        @Override
        public void onRightClick(OperationActivity activity, View view) {
            super.onRightClick(activity, view);
            performAction(activity, bean.getActions().get(1), bean.getId());
        }

        @Override
        public void onButtonClick(OperationActivity activity, int buttonIndex, View view) {
            super.onButtonClick(activity, buttonIndex, view);
            performAction(activity, bean.getActions().get(buttonIndex), bean.getId());
        }

        @Override
        public void onCloseClick(OperationActivity activity, View closeBtn) {
            super.onCloseClick(activity, closeBtn);
            // The close button only counts the close event here; no action from the list runs.
            BehaviorUtil.countEvent(activity, closeEventKey, bean.getId());
        }

    }

    /**
     * 获取开启声音的手表列表并弹框
     */
    @SuppressWarnings("unchecked")
    public static void loadWatchesAndShowPopup(final OperationPopupEvent event, final OperationPopupBean bean, final OperationPopupBean.ActionsBean actionsBean) {
        // The three maps run in this order over the watch list, each building a new list; a null
        // or empty input ends as an empty list in onNext.
        StateManager
                .getInstance()
                .getAllWatchesAsync(XtcApplication.getContext())
                .map(filterSupportedModels())   // 支持的型号
                .map(filterNotClassDisabled())  // 班级模式不为开启状态
                .map(filterSoundSwitchEnabled()) // 有声音开启的
                .subscribe(new Subscriber<List<WatchAccount>>() {
                    @Override
                    public void onNext(List<WatchAccount> watchAccounts) {
                        // With no watch left after filtering, nothing is shown; the popup is not
                        // marked as shown either, because markPopupShown is only reached in
                        // showRingClosePopup.
                        if (watchAccounts.size() == 0) {
                            LogUtil.w(TAG, "没有手表 开启 声音提醒 , return!");
                            return;
                        }
                        // Names and IDs are filled together, so index i in both lists refers to
                        // the same watch.
                        List<String> nameList = new ArrayList<>(), watchIdList = new ArrayList<>();
                        for (WatchAccount watchAccount : watchAccounts) {
                            nameList.add(watchAccount.getName());
                            watchIdList.add(watchAccount.getWatchId());
                        }
                        LogUtil.w(TAG, "手表名称 = " + nameList);
                        // 显示这个 dialog
                        showRingClosePopup(event, nameList, watchIdList, bean, actionsBean);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * 过滤出 支持项目范围内的手表
     */
    private static Func1<List<WatchAccount>, List<WatchAccount>> filterSupportedModels() {
        return new Func1<List<WatchAccount>, List<WatchAccount>>() {
            @Override
            public List<WatchAccount> call(List<WatchAccount> watchAccounts) {
                List<WatchAccount> newList = new ArrayList<>();
                if (watchAccounts != null) {
                    for (WatchAccount watchAccount : watchAccounts) {
                        String innerModel = watchAccount.getInnerModel();
                        // Keeps only watches whose inner model exactly equals one of the four
                        // listed codes; the match is case-sensitive and a null model is dropped.
                        if ("Y01".equals(innerModel) || "Y02".equals(innerModel) || "I6".equals(innerModel) || "I2C".equals(innerModel)) {
                            newList.add(watchAccount);
                        }
                    }
                }
                return newList;
            }
        };
    }

    /**
     * 过滤出未开启上课禁用的手表
     */
    private static Func1<List<WatchAccount>, List<WatchAccount>> filterNotClassDisabled() {
        return new Func1<List<WatchAccount>, List<WatchAccount>>() {
            @Override
            public List<WatchAccount> call(List<WatchAccount> watchAccounts) {
                List<WatchAccount> newList = new ArrayList<>();
                if (watchAccounts != null) {
                    for (WatchAccount watchAccount : watchAccounts) {
                        // Keeps only watches for which SchoolForbiddenUtil reports class-time
                        // disabling as not open.
                        boolean enabled = SchoolForbiddenUtil.isSchoolForbiddenOpen(XtcApplication.getContext(), watchAccount);
                        if (!enabled) {
                            LogUtil.w(TAG, watchAccount.getName() + " 未开启上课禁用!");
                            newList.add(watchAccount);
                        }
                    }
                }
                return newList;
            }
        };
    }

    /**
     * 过滤出 有声音开启的
     */
    private static Func1<List<WatchAccount>, List<WatchAccount>> filterSoundSwitchEnabled() {
        return new Func1<List<WatchAccount>, List<WatchAccount>>() {
            @Override
            public List<WatchAccount> call(List<WatchAccount> watchAccounts) {

                List<WatchAccount> newList = new ArrayList<>();
                if (watchAccounts != null) {
                    for (WatchAccount watchAccount : watchAccounts) {
                        int ringSoundSwitch = watchAccount.getRingSoundSwitch();
                        int msgSoundSwitch = watchAccount.getMsgSoundSwitch();

                        // A watch is kept when either its ring or its message sound switch counts
                        // as checked under BusinessUtil.judgeChecked.
                        boolean r = BusinessUtil.judgeChecked(ringSoundSwitch),
                                m = BusinessUtil.judgeChecked(msgSoundSwitch);
                        if (r || m) {
                            newList.add(watchAccount);
                        }
                    }
                }
                return newList;
            }
        };
    }

    /**
     * 真正显示
     */
    @SuppressWarnings("unchecked")
    private static void showRingClosePopup(final OperationPopupEvent event, final List<String> watchNames, final List<String> watchIds, final OperationPopupBean bean, final OperationPopupBean.ActionsBean actionsBean) {

        // Both title and content are read below without further checks, so either one missing
        // aborts the popup.
        if (null == bean.getContent() || null == bean.getTitle()) {
            LogUtil.e(TAG, "showRingClosePopupActivity bean 异常");
            return;
        }

        // A one-element array lets the anonymous callback both write and read the shown time; it
        // stays 0 until onCreate runs.
        final long[] shownTime = {0};
        Context context = XtcApplication.getContext();
        // 动态绑定手表名称
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the names with the separator placed between entries only, so A and B give A、B; the
        // bean's content text is then appended directly after the last name.
        for (int i = 0; i < watchNames.size(); i++) {
            stringBuilder.append(watchNames.get(i));
            if (i != watchNames.size() - 1) {
                stringBuilder.append("、");
            }
        }

        // 标题
        final String title = bean.getTitle().getText();
        // 内容
        String content = stringBuilder.toString() + bean.getContent().getText();
        // 确定按钮文案
        String[] btnStr = new String[]{actionsBean.getTitle()};
        // 图片
        Bitmap bannerBitmap = event.getBannerBitmap();
        // Uses the same banner fallback rule as buildDialogBean.
        Bitmap bmp = (null == bannerBitmap || bannerBitmap.isRecycled()) ? ImageUtils.getBitmap(context.getResources(), R.drawable.ic_operation_popup_banner) : bannerBitmap;
        OperationDialogBean ringClosedBean = null;
        // 展示一个 OperationDialogBean
        ringClosedBean = OperationDialogBean.configTextListBtn(bmp, title, content, null, btnStr, new OperationDialogBean.OnActivityCallBack() {
            @Override
            public void onCreate(OperationActivity activity, HashMap contentMap) {
                // Records when the popup actually appeared; all three analytics durations are
                // measured from this value.
                shownTime[0] = System.currentTimeMillis();
                scheduleAutoFinish(activity, bean);
            }

            @Override
            public void onCloseClick(OperationActivity activity, View closeBtn) {
                OperationPopBigDataUtil.trackCloseClick(shownTime[0], watchIds);
                activity.finish();
            }

            @Override
            public void onButtonClick(OperationActivity activity, int buttonIndex, View button) {
                LogUtil.w(TAG, "关闭对应手表的声音！");
                OperationPopBigDataUtil.trackSureClick(shownTime[0], watchIds);
                activity.finish();
                for (String watchId : watchIds) {
                    disableWatchSound(watchId);
                }
            }

            @Override
            public void onDestroy(PopupBaseActivity activity) {
                // The shown event is sent when the activity is destroyed, so it follows either
                // click event.
                OperationPopBigDataUtil.trackPopupShown(shownTime[0], watchIds);
            }

        });
        ringClosedBean.setDescGravity(-1);
        ringClosedBean.setHintGravity(-1);

        // mark it
        markPopupShown(context, bean);

        PopupActivityManager.startActivity(context, ringClosedBean);
    }

    public static void disableWatchSound(String watchId) {
        // Builds a partial account that carries only the watch ID and four switches. Both sounds
        // are set to 0 and both vibrations to 1.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(watchId);

        watchAccount.setRingSoundSwitch(0);
        watchAccount.setRingVibrationSwitch(1);

        watchAccount.setMsgSoundSwitch(0);
        watchAccount.setMsgVibrationSwitch(1);

        // Each watch is updated independently, and its success or failure is only logged.
        UpdateBabyManager.updateBabyInfo(XtcApplication.getContext(),
                watchAccount,
                4,
                new UpdateBabyManager.OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        LogUtil.w(TAG, "设置成功");
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.w(TAG, "设置失败");
                    }
                });
    }

    /**
     * 标记已显示
     */
    private static void markPopupShown(Context context, OperationPopupBean bean) {
        // Stores true under the popup id as the key; this method only writes the flag and never
        // clears it.
        SharedTool.getInstance(context).saveBooleanByKey(bean.getId(), true);
    }
}
