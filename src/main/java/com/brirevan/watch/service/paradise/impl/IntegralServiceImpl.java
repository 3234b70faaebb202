/*
 * Integral (points) service for a watch account that sends network requests through two HTTP
 * proxies, converts the replies into local models and publishes them as EventBus events. It also
 * reads cached totals, records and tasks from three local DAOs. Most network methods return an
 * Observable whose map step converts the reply and may post an event before the caller receives
 * the result. Two methods subscribe themselves and return nothing: the integral fetch and the
 * daily auto sign-in. Their results reach callers only through events, or through a delayed toast
 * for the sign-in. Sign-in state lives in SharedTool as day-of-year numbers, which are read before
 * the request and written after a successful reply.
 */
package com.brirevan.watch.service.paradise.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralDao;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.dao.paradise.WatchIntegralRecordDao;
import com.brirevan.watch.dao.paradise.WatchIntegralShare;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.dao.paradise.WatchIntegralTaskDao;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralExperienceH5NeedBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralInfo;
import com.brirevan.watch.net.watch.bean.paradise.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.net.watch.bean.paradise.NewIntegralSignBean;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;
import com.brirevan.watch.net.watch.http.paradise.ActivityHttpServiceProxy;
import com.brirevan.watch.net.watch.http.paradise.IntegralHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.paradise.IntegralService;
import com.brirevan.watch.service.paradise.event.IntegralChangeEvent;
import com.brirevan.watch.service.paradise.event.IntegralRecordChangeEvent;
import com.brirevan.watch.service.paradise.event.IntegralShareInfoEvent;
import com.brirevan.watch.service.paradise.event.IntegralTaskChangeEvent;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.paradise.bean.NewActivityBean;
import com.brirevan.widget.phone.toast.ToastCompat;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no cached data of its own; every read goes either to a DAO or to an HTTP proxy, and each
 * is created once per instance.
 */
public class IntegralServiceImpl extends BusinessService implements IntegralService {
    private static final String TAG = "IntegralServiceImpl";
    private WatchIntegralDao watchIntegralDao;
    private WatchIntegralRecordDao watchIntegralRecordDao;
    private WatchIntegralTaskDao watchIntegralTaskDao;

    private IntegralHttpServiceProxy integralHttpProxy;
    private ActivityHttpServiceProxy activityHttpProxy;


    /**
     * Private, so instances are obtained through getInstance; every DAO and proxy is built from
     * the same context passed to the parent service.
     */
    private IntegralServiceImpl(Context context) {
        super(context);
        watchIntegralDao = new WatchIntegralDao(context);
        watchIntegralRecordDao = new WatchIntegralRecordDao(context);
        watchIntegralTaskDao = new WatchIntegralTaskDao(context);

        integralHttpProxy = new IntegralHttpServiceProxy(context);
        activityHttpProxy = new ActivityHttpServiceProxy(context);
    }

    /**
     * Returns whatever ServiceFactory hands back for this class, cast to the concrete type so the
     * private helpers' owner can be reached directly.
     */
    public static IntegralServiceImpl getInstance(Context context) {
        return (IntegralServiceImpl) ServiceFactory.getBusinessService(context, IntegralServiceImpl.class);
    }

    /**
     * http 获取手表积分
     */
    @Override
    public void getWatchIntegralFromNetAsync(final String watchId, final String mobileId) {
        LogUtil.i(TAG, "getWatchIntegralFromNetAsync begin !");
        // The argument order is mobileId and then watchId, the reverse of this method's
        // parameters; the reply is only logged and posted, and nothing is returned or written to a
        // DAO here.
        integralHttpProxy.getAccountIntegral(mobileId, watchId).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleNetIntegral((IntegralInfo) o);
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                LogUtil.e(TAG, "getWatchIntegralFromNetAsync onError === " + exception);
            }

            void handleNetIntegral(IntegralInfo integralInfo) {
                // A null reply and a failed conversion both end without posting, so listeners of
                // IntegralChangeEvent hear nothing in either case rather than receiving an empty
                // model.
                if (integralInfo == null) {
                    LogUtil.w(TAG, "网上直接获取的 integralInfo == null , return !");
                    return;
                }

                WatchIntegral watchIntegral = NetModelConvert.integralInfoToWatchIntegral(watchId, mobileId, integralInfo);
                if (watchIntegral != null) {
                    LogUtil.d(TAG, "getWatchIntegralFromNetAsync 转换后的积分信息\n" + watchIntegral);
                    postIntegralChange(watchIntegral);
                } else {
                    LogUtil.i(TAG, "from net, account integral bean transfer to watch integral fail");
                }
            }
        });
    }

    /**
     * 积分H5mark
     */
    @Override
    public Observable<String> getH5SignAsync(String sendContent) {
        return integralHttpProxy.getH5Sign(sendContent).map(new Func1<Object, String>() {
            @Override
            public String call(Object t) {
                return extractH5Sign(t);
            }

            /**
             * 提取 h5Sign字段
             */
            String extractH5Sign(Object o) {
                // The reply is turned into JSON first so the single "h5Sign" field can be read
                // whatever bean type the proxy emitted.
                Object object = JSONUtil.get(JSONUtil.toJSON(o), "h5Sign");
                if (object == null) {
                    LogUtil.w(TAG, "obj ===== null");
                    return null;
                }

                String sign = null;
                // A value that is not a String fails the cast and is caught, leaving sign null, so
                // the method yields null instead of erroring the stream.
                try {
                    sign = (String) object;
                } catch (Exception e) {
                    LogUtil.e(e);
                }

                // An empty string is treated like a missing one, so subscribers receive either a
                // non-empty sign or null.
                if (TextUtils.isEmpty(sign)) {
                    LogUtil.e(TAG, "sign == null");
                    return null;
                }
                return sign;
            }
        });
    }

    /**
     * 积分官方具体介绍(H5方式) http
     */
    @Override
    public Observable<IntegralOfficialBean> getOfficialUrlFromNetAsync(String model, String watchId, String mobileId, String accountId) {
        return activityHttpProxy.getIntegralOfficialUrl(model, watchId, mobileId, accountId).map(new Func1<Object, IntegralOfficialBean>() {
            @Override
            public IntegralOfficialBean call(Object t) {
                return handleOfficialBean((IntegralOfficialBean) t);
            }

            private IntegralOfficialBean handleOfficialBean(IntegralOfficialBean officialBean) {
                // Share info is a side product of this call: when the converted list is non-empty
                // it is posted as IntegralShareInfoEvent, and the bean is still returned unchanged
                // to the subscriber.
                if (officialBean != null) {
                    List<WatchIntegralShare> integralShares = NetModelConvert.shareInfoListToWatchIntegralShares(officialBean.getShareInfo());
                    if (integralShares != null && !StringUtils.isEmptyOrNull(integralShares)) {
                        LogUtil.i(TAG, "getOfficialUrlFromNet integralShare=====" + integralShares);
                        postShareChange(integralShares);
                    }
                } else {
                    return null;
                }
                return officialBean;
            }
        });
    }

    /**
     * 积分记录 http
     */
    @Override
    public Observable<List<WatchIntegralRecord>> getIntegralRecordFromNetAsync(IntegralRecordParam param) {
        return integralHttpProxy.getIntegralRecord(param).map(new Func1<Object, List<WatchIntegralRecord>>() {
            @Override
            public List<WatchIntegralRecord> call(Object t) {
                // Records are converted with the request's watchId and operateType so each
                // database model is tagged with the list it belongs to.
                List<IntegralRecordBean> recordList = (List<IntegralRecordBean>) t;
                LogUtil.d(TAG, "某 recordList = " + recordList);
                List<WatchIntegralRecord> dbIntegralRecords = NetModelConvert.integralRecordBeansToWatchIntegralRecords(recordList,
                        param.getWatchId(), param.getOperateType());

                // Only page 1 triggers the change event, so loading page 2 or later returns its
                // records to the caller without replacing what event listeners hold; an empty page
                // 1 also posts nothing.
                if (dbIntegralRecords != null && !dbIntegralRecords.isEmpty() && 1 == param.getPageNo()) {
                    postRecordChange(dbIntegralRecords, param.getWatchId(), param.getOperateType());
                }
                return dbIntegralRecords;
            }
        });
    }

    /**
     * 获取积分失败原因
     */
    @Override
    public Observable<IntegralChargeBean> getIntegralFailedReasonFromNetAsync(String operationId, int msgType) {
        return integralHttpProxy.getIntegralFailedReason(operationId, msgType);
    }

    /**
     * 获取积分任务
     */
    @Override
    public Observable<List<WatchIntegralTask>> getIntegralTaskFromNetAsync(IntegralTaskParam taskParam, final String watchId) {
        LogUtil.d(TAG, "get integral task from net");
        return integralHttpProxy.findIntegralTask(taskParam).map(new Func1<Object, List<WatchIntegralTask>>() {
            @Override
            public List<WatchIntegralTask> call(Object t) {
                IntegralTaskList integralTaskList = (IntegralTaskList) t;
                List<WatchIntegralTask> dbIntegralTask = NetModelConvert.integralTaskListToWatchIntegralTasks(integralTaskList, watchId);
                // A non-empty task list is both posted and returned; an empty or null conversion
                // returns null to the subscriber and posts no event.
                if (dbIntegralTask != null && !dbIntegralTask.isEmpty()) {
                    postTaskChange(dbIntegralTask, watchId);
                    return dbIntegralTask;
                } else {
                    LogUtil.w(TAG, "dbIntegralTask is null or empty !");
                    return null;
                }
            }
        });
    }

    /**
     * 上报积分分享成功
     */
    @Override
    public Observable<Object> getIntegralShareSucceedAsync(IntegralPerformParam param) {
        LogUtil.d(TAG, "performParam = " + param);
        return integralHttpProxy.integralShareSucceed(param);
    }

    /**
     * 每天自动签到 获取积分
     */
    @Override
    public void newAutoSign() {
        // Guards run in order: mobileId present, not yet signed today for that mobileId, then a
        // current watch present. The watchId is only checked here and is not sent with the
        // request.
        SharedTool sharedTool = SharedTool.getInstance(context);

        final String mobileId = AccountUtil.getMobileId(context);
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.w(TAG, "AutoSign mobileId = null,just return!");
            return;
        }

        if (!isNotSignedToday(mobileId, sharedTool)) {
            LogUtil.i(TAG, "AutoSign 已签到过,just return!");
            return;
        }

        String watchId = AccountUtil.getCurrentWatchId(context);
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "AutoSign  watchId = null,just return!");
            return;
        }

        // This is the global day value, separate from the per-mobileId one used by
        // isNotSignedToday, and it is read before the request. Any non-negative stored value later
        // allows the toast, while a negative one suppresses it even when sign-in succeeds.
        final int lastDay = sharedTool.getDayOfYear();
        LogUtil.d(TAG, "上次自动签到成功的天数为 " + lastDay);
        final boolean success = lastDay >= 0;

        // Only the mobileId is sent; the numeric first argument is passed as it stands.
        NewIntegralSignBean bean = new NewIntegralSignBean(101050, mobileId);
        integralHttpProxy.newAutoSign(bean).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleAutoSignResult((HashMap<String, Integer>) o);
            }

            @Override
            public void onHttpError(HttpBusinessException exc, CodeWapper codeWapper) {
                super.onHttpError(exc, codeWapper);
                LogUtil.w(TAG, "newAutoSign failure! codeWapper = " + codeWapper);
            }

            void handleAutoSignResult(HashMap<String, Integer> autoSignResult) {
                // The reply is also handed to the parent subscriber's onNext before it is
                // inspected.
                super.onNext(autoSignResult);
                LogUtil.d(TAG, "newAutoSign 的返回结果:" + autoSignResult);

                if (autoSignResult == null) {
                    LogUtil.w(TAG, "newAutoSign 的返回结果为空");
                    return;
                }

                final int taskRecord = 1;
                // Continues only when "status" is 1. Any other status is treated as already signed
                // or limit reached, so nothing is recorded and the next call will try again.
                if (autoSignResult.get("status") != taskRecord) {
                    LogUtil.d(TAG, "mobileId --- " + mobileId + " newAutoSign 任务完成次数 达到上限，已签到过, return!");
                    return;
                }

                // Recording happens before the toast decision, so a successful reply marks today
                // as signed even when no toast is shown.
                recordSignIn(mobileId);

                if (success) {
                    // Passes the reply's "intChange" value, which may be absent; a null value is
                    // turned into 0 in the toast step.
                    showAutoSignToastDelayed(autoSignResult.get("intChange"));
                } else {
                    LogUtil.w(TAG, "没有标记值 , 不显示 签到动画!");
                }
            }
        });
    }


    private void showAutoSignToastDelayed(final Integer changeScore) {
        // Waits 3000 ms on the io scheduler, then switches to the main thread because the toast
        // and its view must be built there.
        Observable.just(changeScore)
                .subscribeOn(Schedulers.io())
                .delay(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer t) {
                        showAutoSignToast(t);
                    }

                    void showAutoSignToast(Integer integer) {
                        // Example: a missing intChange becomes 0, so the toast text shows 0
                        // points.
                        int changeScore = integer == null ? 0 : integer;
                        LogUtil.i(TAG, "AutoSign --> 自动签到成功 changeScore:" + changeScore);
                        showSignInToast(context, changeScore);
                    }
                });
    }

    /**
     * 自动签到成功 中间toast 样式
     */
    private static void showSignInToast(final Context context, int score) {
        LogUtil.d(TAG, "AutoSign toast 动画 " + System.currentTimeMillis());

        // -1 时按 2 分显示
        score = score == -1 ? 2 : score;

        // A custom layout replaces the default toast view, and its text and animation views are
        // looked up by id from that inflated layout.
        final ToastCompat toast = new ToastCompat(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        toast.setView(inflater.inflate(R.layout.layout_toast_signin, null));

        View mToastView = toast.getView();
        TextView mAwardPointsTv = (TextView) mToastView.findViewById(R.id.tv_toast_center_frame_anim_content);
        // The score is inserted into a format string resource, so the resource must hold exactly
        // one integer placeholder.
        mAwardPointsTv.setText(String.format(ResUtil.getString(context, R.string.sign_in_success_to_get_points), score));
        mAwardPointsTv.setGravity(Gravity.CENTER);
        ImageView mAwardPhotoImg = (ImageView) mToastView.findViewById(R.id.iv_toast_center_frame_anim_pic);
        mAwardPhotoImg.setBackgroundResource(R.drawable.anim_dialog_sign_in);
        // The image background must be an AnimationDrawable for this cast to hold; it is stopped
        // before show and started afterwards so the frames begin from the start once the toast is
        // visible.
        AnimationDrawable anim = (AnimationDrawable) mAwardPhotoImg.getBackground();
        anim.stop();
        toast.show();

        // The toast is cancelled after 1280 ms, ahead of the LENGTH_SHORT duration, so its visible
        // life follows this delay rather than the system length.
        int signInMillis = 1280;
        anim.start();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "AutoSign 1s 时间到,toast 消失 " + System.currentTimeMillis());
                toast.cancel();
            }
        }, signInMillis);
    }

    /**
     * 今天是否未签到
     */
    private boolean isNotSignedToday(String phoneId, SharedTool sharedTool) {
        // Reads the value stored under this phoneId by recordSignIn; a negative value means
        // nothing usable is stored, and the method answers that sign-in has not happened yet.
        int pastDay = sharedTool.getDayOfYearByKey(phoneId);
        LogUtil.d(TAG, phoneId + " 上次签到的天数为：" + pastDay);
        if (pastDay < 0) {
            return true;
        }

        // Only the day of the year is compared, without the year. For example, a saved 45 matches
        // today's 45 in any year, and the method then reports already signed.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        LogUtil.d(TAG, "当前日期 " + today);
        return pastDay != today;
    }

    /**
     * 记录 签到完成 的时间,精确到天,即一年中的哪天
     */
    private void recordSignIn(String phoneId) {
        // Writes the same day number twice: under the phoneId key for isNotSignedToday and as the
        // global value that newAutoSign reads to decide on showing the toast.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SharedTool sharedTool = SharedTool.getInstance(context);
        sharedTool.saveDayOfYearByKey(phoneId, today);
        sharedTool.saveDayOfYear(today);
    }

    /**
     * 从本地数据库获取 当前watchID 的总积分信息
     */
    @Override
    public WatchIntegral getWatchIntegralFromDB(String watchId, String mobileId) {
        // Synchronous query on the calling thread; the mobileId is passed to the DAO as its second
        // key.
        return queryWatchIntegral(watchId, mobileId);
    }

    @Override
    public void getWatchIntegralFromDBAsync(String watchId, String mobileId, OnGetDbListener<WatchIntegral> onGetDbListener) {
        // The DAO delivers the result through the listener instead of returning it.
        queryWatchIntegralAsync(watchId, mobileId, onGetDbListener);
    }

    /**
     * 增加积分
     */
    @Override
    public Observable<TotalIntegralBean> addIntegralAsync(PaperDoneAddIntegralBean bean) {
        // Passed straight through from the proxy; no event is posted and no DAO is updated for the
        // new total here.
        return integralHttpProxy.addIntegral(bean);
    }

    /**
     * 从本地数据库获取 当前watchID 的积分记录
     */
    @Override
    public List<WatchIntegralRecord> getIntegralRecordFromDB(String watchId, int subActionType) {
        // Synchronous read keyed by watchId and operate type, the same pair that
        // getIntegralRecordFromNetAsync uses when tagging fresh records.
        return queryIntegralRecords(watchId, subActionType);
    }

    /**
     * 从本地数据库获取 积分任务列表 Observable
     */
    @Override
    public Observable<List<WatchIntegralTask>> getIntegralTaskFromDBAsync(String watchId) {
        // The returned Observable is already set to subscribe on the io scheduler, so callers need
        // to choose only the thread they observe on.
        return queryIntegralTasks(watchId);
    }

    /**
     * 获取经验值说明页面 所需tag
     */
    @Override
    public Observable<String> getIntegralExpInstructionFromNetAsync(String mobileId, String watchId) {
        return integralHttpProxy.getIntegralExpInstruction(mobileId, watchId).map(new Func1<Object, String>() {
            @Override
            public String call(Object t) {
                IntegralExperienceH5NeedBean expH5NeedBean = (IntegralExperienceH5NeedBean) t;

                LogUtil.d(TAG, "经验值说明页面 所需tag bean = " + expH5NeedBean);
                // The tag is returned as text via String.valueOf, whatever its numeric or object
                // type.
                return String.valueOf(expH5NeedBean.getIncreaseExpTag());
            }
        });
    }

    /**
     * 获取最新活动
     */
    @Override
    public Observable<NewActivityBean> getNewActivityFromNet(final String watchId) {
        return activityHttpProxy.getNewActivity(watchId).map(new Func1<Object, NewActivityBean>() {
            @Override
            public NewActivityBean call(Object t) {
                NewActivityBean bean = (NewActivityBean) t;
                // The stored icon URL is overwritten on every reply; a null bean stores an empty
                // string so a previous activity's logo is cleared for that watch.
                if (bean == null) {
                    SharedTool.getInstance(context).saveExtraIconUrl(watchId, "");
                } else {
                    SharedTool.getInstance(context).saveExtraIconUrl(watchId, bean.getLogoImg());
                }
                LogUtil.d("getNewActivityFromNet:" + bean);
                return bean;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The four post helpers send to the default EventBus with no sticky flag, so only subscribers
     * registered at post time receive the change.
     */
    private void postIntegralChange(WatchIntegral bean) {
        EventBus.getDefault().post(new IntegralChangeEvent(bean));
    }

    private void postRecordChange(List<WatchIntegralRecord> list, String watchId, int operateType) {
        EventBus.getDefault().post(new IntegralRecordChangeEvent(list, watchId, operateType));
    }

    private void postTaskChange(List<WatchIntegralTask> tasks, String watchId) {
        EventBus.getDefault().post(new IntegralTaskChangeEvent(tasks, watchId));
    }

    private void postShareChange(List<WatchIntegralShare> watchIntegralShares) {
        EventBus.getDefault().post(new IntegralShareInfoEvent(watchIntegralShares));
    }

    /**
     * The parameter named imsi receives the mobileId that the public methods pass in.
     */
    private WatchIntegral queryWatchIntegral(String watchId, String imsi) {
        return watchIntegralDao.queryByWatchId(watchId, imsi);
    }

    private void queryWatchIntegralAsync(String watchId, String imsi,
                                         OnGetDbListener<WatchIntegral> onGetDbListener) {
        watchIntegralDao.queryByWatchId(watchId, imsi, onGetDbListener);
    }

    private List<WatchIntegralRecord> queryIntegralRecords(String watchId, int operateType) {
        return watchIntegralRecordDao.queryIntegralRecordByWatchId(watchId, operateType);
    }

    private Observable<List<WatchIntegralTask>> queryIntegralTasks(String watchId) {
        // subscribeOn applies to the whole DAO query chain, moving the database work off the
        // caller's thread.
        return watchIntegralTaskDao.queryIntegralTaskObser(watchId).subscribeOn(Schedulers.io());
    }
}
