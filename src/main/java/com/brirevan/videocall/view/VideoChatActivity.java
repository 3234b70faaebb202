/*
 * Runs one video call between this phone and a watch, as the caller or as the callee, chosen by
 * the boolean extra "action_key_is_in_calling". On the caller path, parseActiveCallsIntent builds
 * a request, validateActiveCallsUsingMobileNet may ask about mobile data, requestPermissions
 * checks access, and requestCall gets the room parameters from the server. On the callee path,
 * parsePassiveCallsIntent reads the room parameters from the Intent, the ringer and the 60-second
 * timer start, and receiveCalls leads to initPassiveCallsRtc. Both paths hand rtcCallBack to a
 * BaseVCManager, and its onUserJoined switches the screen to the in-call layout and starts the
 * map. Each ending reaches finish through finishActivity's one-second delay, except the refused,
 * busy and similar watch replies, which call finish() directly; onDestroy then tears everything
 * down in releaseResources. Call state is shared with other code through the static fields and the
 * VideoChatStateManager singleton.
 */
package com.brirevan.videocall.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.HomeApi;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.service.impl.OnlineStatusServiceImpl;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ProcessUtils;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.videocall.R;
import com.brirevan.videocall.VideoCallsConstans;
import com.brirevan.videocall.bean.InteractBean;
import com.brirevan.videocall.net.push.VideoChatCallsFinishBean;
import com.brirevan.videocall.net.push.VideoChatCallsInteractBean;
import com.brirevan.videocall.net.push.VideoChatPassiveCallsResponseBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;
import com.brirevan.videocall.service.VideoCallsService;
import com.brirevan.videocall.service.VideoLocateService;
import com.brirevan.videocall.service.impl.VideoCallsServiceImpl;
import com.brirevan.videocall.utils.AVChatNotification;
import com.brirevan.videocall.utils.AVChatSoundPlayer;
import com.brirevan.videocall.utils.NetWorkStateListener;
import com.brirevan.videocall.utils.NetworkStateListenerCallBack;
import com.brirevan.videocall.utils.NoDoubleClickListener;
import com.brirevan.videocall.utils.OYPImageViewRoundOval;
import com.brirevan.videocall.utils.PermissionRequestCallBack;
import com.brirevan.videocall.utils.PhoneStateListener;
import com.brirevan.videocall.utils.PhoneStateListenerCallBack;
import com.brirevan.videocall.utils.ScreenListener;
import com.brirevan.videocall.utils.ScreenWakeUpHelper;
import com.brirevan.videocall.utils.VideoChatBehavior;
import com.brirevan.videocall.utils.VideoChatEventBusData;
import com.brirevan.videocall.utils.VideoChatStateManager;
import com.brirevan.videocall.utils.VideoInteractUtil;
import com.brirevan.videocall.utils.VideoNetWorkUtils;
import com.brirevan.videochat.BaseVCManager;
import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.brirevan.videochat.callback.BaseRtcStats;
import com.brirevan.videochat.video.BaseVideoUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoChatActivity extends BaseActivity implements BaseOverlayInterface.OnMapLoadedListener,
        VideoCallView {

    private static final String TAG = "VideoChatActivity";

    /**
     * RxLifeManager key for the pending timer that hides the control panel. showControlLayout and
     * showInteractPanel cancel by this key, so an older timer cannot hide a panel that was just
     * shown; clearLocateResources cancels it on teardown.
     */
    private static final String SHOW_CONTROL_DELAY_KEY = "show_control_rl_delay";

    /**
     * RxLifeManager key for the 40-second locate-command retry loop. showMapLocation cancels it
     * once a fresh location is shown with smoothMove, and clearLocateResources cancels it on
     * teardown.
     */
    private static final String SEND_LOCATE_CMD_DELAY_KEY = "send_locate_cmd_delay";

    /**
     * RxLifeManager key for the periodic refresh of the location-time label started by
     * scheduleLocateTimeRefresh. It is cancelled only in clearLocateResources.
     */
    private static final String SEND_LOCATE_REFRESH_TIME_KEY = "send_locate_refresh_time";

    /**
     * Zoom level that showMapLocation applies to the camera every time it centres on the watch,
     * after moveMapToLocation has placed the marker.
     */
    private static final int MAP_ZOOM_LEVEL = 16;

    /**
     * Request code used when the permission dialog opens the app settings screen; onActivityResult
     * matches it to run the permission check again.
     */
    private static final int REQUEST_CODE_APP_SETTINGS = 0x000a;

    /**
     * Width and, below, height handed to vcManager.initialize on both the caller and the callee
     * path, so the two sides set up the engine with the same video size.
     */
    private static final int VIDEO_WIDTH = 150;

    private static final int VIDEO_HEIGHT = 100;

    /**
     * 倒计时一分钟
     */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * 到20s是进行一次提示
     */
    private static final int CALLING_TIP_SECONDS = 20;

    /**
     * Kept from onCreate because initMap runs later, from onUserJoined or from onResume after a
     * deferred start, and needs the original bundle for the map client.
     */
    private Bundle savedInstanceState;

    /**
     * Created by moveMapToLocation on the first fix and only repositioned after that, so one
     * marker is ever added to the map.
     */
    private BaseMapMarker centerMarker;

    /**
     * Last fresh location from requestLocation; the one-minute refresh reads its create time so
     * the time label stays current without another query.
     */
    private DBLocation lastLocation;

    /**
     * Kept so releaseResources can dismiss the mobile-data dialog if the page is destroyed while
     * the dialog is still showing.
     */
    private Dialog mobileNetDialog;

    private Dialog permissionDialog;

    private ViewGroup rootLayout;

    private View headLayout;

    private RelativeLayout mapLayout;

    private ImageView refuseButton;

    private ImageView receiveButton;

    private TextView refuseText;

    private TextView receiveText;

    private ImageView cancelButton;

    private RelativeLayout localVideoContainer;

    private RelativeLayout remoteVideoContainer;

    private RelativeLayout locateLayout;

    /**
     * Starts as true and is set back to true in releaseResources, so onCreate sends the user home
     * unless the launching code calls setNeedFinish(false) before each start.
     */
    public static boolean needFinish = true;

    /**
     * For an incoming call this is the current mobile ID; for an outgoing call it equals watchId.
     * callerId is the Intent value in both cases and stays "" only if nothing assigns it.
     */
    public String calleeId;

    public String callerId = "";

    /**
     * 主叫方的网络状态，1 为 WiFi
     */
    private int callerNetStatus;

    private VideoCallsService videoCallsService;

    /**
     * 是否被动呼叫(被呼叫 true, 主呼叫 false)
     */
    private boolean isPassiveCall;

    /**
     * Watch ID read from the Intent on both paths; it keys the head picture, the account lookup,
     * the online-status check, the location service and every report.
     */
    public String watchId;

    private String watchName;

    private TextView tvBabyName;

    private TextView chatStatusTextLower;

    private OYPImageViewRoundOval headImageView;

    private View refuseReceiveLayout;

    private View controlLayout;

    private View mapMask;

    private RelativeLayout interactIconLayout;

    private RelativeLayout interactPopupBack;

    private View hangupLayout;

    private View surfaceLayout;

    private View outCallingLayout;

    private View interactControlLayout;

    private ViewGroup interactShowLayout;

    private RecyclerView interactRecyclerView;

    /**
     * Shown only after the other side joins. Its tick listener writes the elapsed milliseconds
     * into the static callDuration that every result report prints.
     */
    private Chronometer chronometerDuring;

    /**
     * 通话时长
     */
    public static Long callDuration = -1L;

    private NetWorkStateListener netStateListener;

    private ScreenListener screenListener;

    private PhoneStateListener phoneStateListener;

    /**
     * Created in initMap, not earlier, so the retry loop sees null and does nothing until the map
     * has been set up.
     */
    private VideoLocateService locateService;

    /**
     * Created in initMap and destroyed in clearLocateResources; it supplies the overlay client and
     * its default style path.
     */
    private GlobalMapManager globalMapManager;

    /**
     * 多媒体音视频管理
     */
    private BaseVCManager vcManager;

    /**
     * 视频音频相关工具类
     */
    private BaseVideoUtil videoUtil;

    /**
     * 应用不在前台时延后到 onResume 初始化地图
     */
    private boolean pendingMapInit;

    /**
     * 是否息屏过
     */
    private boolean screenOff;

    /**
     * 是否已收到有效定位
     */
    private boolean locateReceived;

    /**
     * 对端的用户id
     */
    private int remoteUid;

    /**
     * Created lazily by startTimer and set to null by cancelTimer, so a later startTimer builds a
     * fresh 60-second timer instead of reusing a cancelled one.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * 声网：providersType(2) 网易：providersType(1) 服务不可用：providersType（-1）
     */
    public int providersType;

    /**
     * Room name: from the Intent for an incoming call, from the server response for an outgoing
     * one. Push events are compared against it to decide whether they belong to this call.
     */
    public String channelName = "";

    /**
     * Becomes true only in onUserJoined. Back, home, network loss and the phone-state callbacks
     * all branch on it to tell an active conversation from a ringing or dialling screen.
     */
    public boolean isDuringChat = false;

    /**
     * Filled from onJoinedChannel's channel argument and passed to every behaviour report; it
     * stays null in reports sent before the engine has joined.
     */
    private String channelId;

    /**
     * token
     */
    private String token;

    /**
     * 用户ID
     */
    private int uid;

    /**
     * 帧率
     */
    private int framerate;

    /**
     * 比特率
     */
    private int mBitrate;

    /**
     * 裁剪
     */
    private String crop;

    /**
     * 分辨率
     */
    private int quality;

    private int qualityStrategy;

    /**
     * Read from the Intent on both paths and copied into the outgoing call request.
     */
    private String bindNumber;

    /**
     * Passed with interactUuid to downloadInteractFile once the callee accepts; an outgoing call
     * uses the values from the server response instead.
     */
    private String interactUrl;

    private String interactUuid;

    /**
     * Permission set checked by requestPermissions before either path starts the engine. Each
     * entry has a matching case in the name-building switch.
     */
    private final String[] requiredPermissions = new String[]
            {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    /**
     * Built by parseActiveCallsIntent and kept so onActivityResult can restart the outgoing flow
     * after the user returns from the settings screen.
     */
    private VideoCallsRequestBean activeCallRequestBean;

    /**
     * 首次进入请求网络加载动效列表
     */
    private boolean firstInteractLoad = true;

    /**
     * Most recent fade animators for the control and interaction panels, kept only so
     * releaseResources can cancel them.
     */
    private ObjectAnimator mControlAnimator;

    private ObjectAnimator mInteractAnimator;

    /**
     * 控制界面隐藏时间(10秒)
     */
    private static final int HIDDEN_CONTROL_MILLIS_DELAY = 10 * 1000;

    /**
     * Set from the clicked item's URL in the interaction list and read again by the success
     * callback for its report.
     */
    private String interactCode;

    /**
     * 3 秒后隐藏控制面板
     */
    private static final int HIDDEN_THREE_SECONDS = 3000;

    /**
     * 被叫手表在线状态
     */
    private int onlineStatus = -1;

    /**
     * Watch model from the account record; it stays "" when no account is found. It goes to
     * vcManager.initialize, downloadInteractFile and the interaction-folder lookup.
     */
    private String watchInnerModel = "";

    /**
     * 动效互动列表是否展开
     */
    private boolean isInteractPopupShown;

    /**
     *  是否显示视频通话互动按钮
     */
    private int mInteractModuleSwitch;

    /**
     * Created at the end of onCreate; every notification helper checks it for null, so calls made
     * before that point do nothing.
     */
    private AVChatNotification avChatNotification;

    /**
     * Room name a hang-up push asked to close, stored by other code. onCreate compares it with an
     * incoming call's room so a hang-up that came before the call screen finishes that screen.
     */
    public static String toBeHangUpChannelName = "";

    /**
     * Room name this phone refused, written by refuseCalls. Nothing in this class reads it back.
     */
    public static String hadBeHangUpChannelName = "";

    /**
     * 避免重复调用结束接口
     */
    private boolean callsFinishCalled = false;

    /**
     * Launching code sets false before starting the activity; onCreate treats true as a restore
     * from the recent-tasks list.
     */
    public static void setNeedFinish(boolean need) {
        needFinish = need;
        LogUtil.d(TAG, "setNeedFinish() ---> needFinish = " + need);
    }

    public static void setToBeHangUpChannelName(String toBeHangUpChannelName) {
        VideoChatActivity.toBeHangUpChannelName = toBeHangUpChannelName;
        LogUtil.d(TAG, "setToBeHangUpChannelName() ---> toBeHangUpChannelName = " + toBeHangUpChannelName);
    }

    public static void setHadBeHangUpChannelName(String hadBeHangUpChannelName) {
        VideoChatActivity.hadBeHangUpChannelName = hadBeHangUpChannelName;
        LogUtil.d(TAG, "setHadBeHangUpChannelName() ---> hadBeHangUpChannelName = " + hadBeHangUpChannelName);
    }

    /**
     * Makes the navigation bar transparent with a gray tint at 0.1 alpha. adjustLayoutMargins and
     * setRemoteContainerLayoutParams add the bar heights to their margins only when mImmersionBar
     * exists.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar
                .transparentNavigationBar()
                .navigationBarColorTransform(R.color.gray_999999)
                .navigationBarAlpha(0.1f)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call comes first so the immersion bar is set up before any of the layout code
        // below checks mImmersionBar.
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;

        // When needFinish is still true nothing was prepared for a call, so the page opens the
        // home screen and returns before any listener, timer or view is set up.
        if (needFinish) {
            LogUtil.d(TAG, "onCreate() ---> 从最近任务列表恢复，则finish");
            HomeApi.startHomeActivity(this);
            finish();
            return ;
        } else {
            LogUtil.d(TAG, "onCreate() ---> 正常启动Activity");
            VideoChatStateManager.getInstance().setLaunched(true);
            // 亮屏
            ScreenWakeUpHelper.wakeUpAndUnlock(this);

            rootLayout = (ViewGroup) LayoutInflater.from(this).inflate(
                    R.layout.videochat_activity_video_chat, null);

            setContentView(rootLayout);
        }

        // The service singleton carries every server request made here: call, answer, refuse,
        // hang-up, finish, interact and file download.
        videoCallsService = VideoCallsServiceImpl.getInstance(this);

        Intent intent = getIntent();
        // The boolean extra picks the path. Each parse method fills the IDs and room fields that
        // findViews, the listeners and the views below rely on.
        isPassiveCall = intent.getBooleanExtra("action_key_is_in_calling", false);
        if (isPassiveCall) {
            // 解析 被叫 的Intent
            parsePassiveCallsIntent();
        } else {
            // 解析 主叫 的intent
            parseActiveCallsIntent();
        }
        // Read before findViews because initControlLayout picks the control-panel class from this
        // switch value.
        mInteractModuleSwitch = VideoInteractUtil.getInteractSwitch(this, watchId);
        LogUtil.d(TAG, "onCreate: interactModuleSwitch" + mInteractModuleSwitch);
        findViews();
        initListeners();
        // Both branches register for EventBus so pushes such as watch replies, remote hang-ups and
        // interaction animations reach onEventMainThread; releaseResources unregisters.
        if (isPassiveCall) {
            EventBus.getDefault().register(this);

            // 初始化UI
            initActiveCallsViews();
            // 验证被叫时是否使用了移动网络
            validatePassiveCallsUsingMobileNet();

            AVChatSoundPlayer.getInstance().playRinger(AVChatSoundPlayer.RingerTypeEnum.RING);
            // The callee's 60-second timer starts with the ringer. If nobody answers,
            // MyCountDownTimer.onFinish sends a refusal and closes the page.
            startTimer();

            // 检测是否有可能被叫和挂断的推送一起来，如果收到的被叫的房间和要挂掉的房间是一样的，则挂断
            if (toBeHangUpChannelName.equals(channelName)) {
                LogUtil.d(TAG, "有可能被叫和挂断的推送一起来，如果收到的被叫的房间和要挂掉的房间是一样的，则挂断");
                // equals with a null channelName returns false, so a call without a room name from
                // the Intent is never closed here.
                finishActivity();
            }

        } else {
            EventBus.getDefault().register(this);
            initActiveWaitingViews();

            // 验证主叫时是否使用了移动网络
            validateActiveCallsUsingMobileNet(activeCallRequestBean);
        }

        // Reads the watch model used later by the engine setup and the interaction-file lookup. If
        // no account is found, watchInnerModel keeps its "" default and only a warning is logged.
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(this, watchId);
        if (watchAccount != null) {
            watchInnerModel = watchAccount.getInnerModel();
        } else {
            LogUtil.w(TAG, "callWatchAccount is null");
        }

        // Created last, after watchName is known. The earlier null checks in the notification
        // helpers cover any event that arrives before this line.
        avChatNotification = new AVChatNotification(this, watchName);
    }

    private void initListeners() {
        // Screen events matter only on the callee side: a screen-off stops the ringer and sets
        // screenOff, which stops onResume from starting the ringer again.
        screenListener = new ScreenListener(this);
        screenListener.startListening(new ScreenListener.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                LogUtil.d(TAG, "onScreenOn() ---> 亮屏");
            }

            @Override
            public void onScreenOff() {
                LogUtil.d(TAG, "onScreenOff() ---> 息屏");

                // 只有 被呼叫 时，呼叫界面中息屏，要关闭声音
                if (isPassiveCall) {
                    screenOff = true;
                    LogUtil.d(TAG, "onScreenOff() ---> 被叫界面，息屏，关闭声音");
                    AVChatSoundPlayer.getInstance().stop();
                }
            }

            @Override
            public void onUserPresent() {
                LogUtil.d(TAG, "onUserPresent() ---> 解锁");
            }

            @Override
            public void onHomePressed() {
                LogUtil.d(TAG, "onHomePressed() ---> 短按home键");

                // 只有 被呼叫 时，呼叫界面中按下home键，要关闭声音
                if (isPassiveCall) {
                    LogUtil.d(TAG, "onHomePressed() ---> 短按home键, 被叫界面，关闭声音");
                    AVChatSoundPlayer.getInstance().stop();
                }

                // A home press during an active conversation posts a notification that can bring
                // the call back; onResume hides it again.
                if (isDuringChat) {
                    LogUtil.d(TAG, "onHomePressed() ---> 处于视频通过过程中， 发个通知栏可以点击进入");
                    // 处于视频对话过程中， 发个通知栏可以点击进入
                    showCallNotification();
                }
            }

            @Override
            public void onHomeLongPressed() {
                LogUtil.d(TAG, "onHomeLongPressed() ---> 长按home键");
            }
        });

        phoneStateListener = new PhoneStateListener(this);
        // 视频通话中一旦监测到去电或接听来电，就结束视频通话
        phoneStateListener.register(new PhoneStateListenerCallBack() {
            // An outgoing phone call ends the video call: finishVideoCalls(1) notifies the server
            // once, handleCallEnd reports the outcome, and finishActivity closes the page after
            // one second.
            @Override
            public void onOutGoingCall() {
                LogUtil.d(TAG, "onOutGoingCall() ---> 去电");
                // 结束掉音视频
                finishVideoCalls(1);
                // 通话结果埋点
                handleCallEnd();
                finishActivity();
            }

            @Override
            public void onCallStateIdea() {
                LogUtil.d(TAG, "onCallStateIdea() --->  来电挂断");


            }

            @Override
            public void onCallStateOffHook() {
                LogUtil.d(TAG, "onCallStateOffHook() ---> 来电接听");
                // Answering a phone call ends the video call the same way an outgoing phone call
                // does.
                finishVideoCalls(1);
                handleCallEnd();
                finishActivity();
            }

            // Picks the result label: "hangoff" in an active conversation, "leave" for an
            // unanswered incoming call, "hangup" for an unanswered outgoing call.
            private void handleCallEnd() {
                if (isDuringChat) {
                    LogUtil.d(TAG, "behaviorVideoCallResult() ---> 通话结果埋点 : HANGOFF");
                    VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                            VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(), "hangoff", null);
                } else {

                    if (isPassiveCall) {
                        LogUtil.d(TAG, "behaviorVideoCallResult() ---> 通话结果埋点 : LEAVE");
                        VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(), "leave", null);
                    } else {
                        LogUtil.d(TAG, "behaviorVideoCallResult() ---> 通话结果埋点 : HANGUP");
                        VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(), "hangup", null);
                    }
                }
            }

            @Override
            public void onCallStateRing() {
                LogUtil.d(TAG, "onCallStateRing() ---> 来电响铃");
            }
        });

        netStateListener = new NetWorkStateListener(this);
        // Losing every network shows a toast. Only a caller who is still dialling hangs up; an
        // active conversation and a ringing incoming call are left running.
        netStateListener.startListening(new NetworkStateListenerCallBack() {
            @Override
            public void onNoNetUseAble() {
                // 提示用户
                ToastUtil.toastNormal(R.string.current_network_unavailable, Toast.LENGTH_LONG);
                if (isDuringChat) {
                    LogUtil.d(TAG, "onNoNetUseAble() -----> 网络断开了，没有WiFi，没有移动数据，但是处于视频通话过程中，不去管它！");
                } else {
                    if (isPassiveCall) {
                        LogUtil.d(TAG, "onNoNetUseAble() -----> "+" 网络断开了，没有WiFi，没有移动数据，处于被叫的中，不处理！");
                    } else {
                        // 如果处于主叫的时候，主动hangup，并且退出当前页面
                        hangUpCalls(watchId, callerId, calleeId, channelName, VideoCallsConstans.VideoCallsHangUpType.hangUpManual);
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Clears the launched flag and the call parameters in the shared state manager before the
        // activity finishes, so other code no longer sees a call in progress.
        LogUtil.d(TAG, "finish: ");
        VideoChatStateManager.getInstance().setLaunched(false);
        VideoChatStateManager.getInstance().setParameters("", "", "", -1, "");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy() ---> ");
        // All teardown sits in releaseResources, which runs before the base class's own destroy
        // work.
        releaseResources();

        super.onDestroy();
    }

    /**
     * 释放VideoChatActivity用到的所有资源
     */
    private void releaseResources() {
        LogUtil.d(TAG, "recycleRecourse: ");

        // Unregistered first, so no push event can reach this activity while its views and engine
        // are being released below.
        EventBus.getDefault().unregister(this);
        VideoChatStateManager.getInstance().setLaunched(false);

        if (mobileNetDialog != null) {
            DialogUtil.dismissDialog(mobileNetDialog);
        }

        // Drops the dialog cancel listener so it no longer refers to this activity after the
        // dialog is dismissed.
        cancelListener = null;

        hideCallNotification();
        cancelCallNotification();

        AVChatSoundPlayer.getInstance().stop();

        // Undoes the lock-screen change that ScreenWakeUpHelper.wakeUpAndUnlock made in onCreate.
        ScreenWakeUpHelper.reenableKeyguard();

        if (screenListener != null) {
            screenListener.unregisterReceiver();
        }

        if (phoneStateListener != null) {
            phoneStateListener.unregisterReceiver();
        }

        if (netStateListener != null) {
            netStateListener.unregisterListener();
        }

        if (mControlAnimator != null) {
            mControlAnimator.cancel();
        }

        if (mInteractAnimator != null) {
            mInteractAnimator.cancel();
        }
        VideoInteractUtil.releaseAnimation();

        cancelTimer();

        // leaveChannel must come before resetCallState, because resetCallState destroys vcManager
        // and sets it to null, and leaveChannel skips its work when vcManager is null.
        leaveChannel();

        clearLocateResources();

        resetCallState();
        // Puts needFinish back to true, so a later onCreate that the launch code did not prepare,
        // such as a restore from recent tasks, returns home at once.
        setNeedFinish(true);

        // 重置结束请求标志
        callsFinishCalled = false;

        VideoChatStateManager.getInstance().setParameters("", "", "", -1, "");
    }

    /**
     * 重置通话状态
     */
    private void resetCallState() {
        // Used both when the engine reports leaving the room and on destroy, so it must work when
        // vcManager is already null.
        isDuringChat = false;
        VideoChatStateManager.getInstance().setJoinedChannel(false);
        if (chronometerDuring != null) {
            chronometerDuring.stop();
        }
        // Back to the -1 sentinel, so reports made after a reset show "-1" as the duration.
        callDuration = -1L;
        // Removes the callback before destroying the manager, so no engine event reaches this
        // activity after the reset.
        if (vcManager != null) {
            vcManager.removeCallback();
            vcManager.destroyInstance();
            vcManager = null;
        }
        rtcCallBack = null;
    }

    /**
     * In an active conversation, Back ends the call with a "hangoff" report. Otherwise it refuses
     * an incoming call or hangs up an outgoing one; both of those helpers send their own report
     * and close the page.
     */
    @Override
    public void onBackPressed() {
        if (isDuringChat) {
            isDuringChat = false;
            LogUtil.d(TAG, "onBackPressed() -----> 处于两方对话过程中，按了返回键，结束通话");
            finishVideoCalls(1);
            VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                    VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(), "hangoff", null);
            finishActivity();
        } else {
            isDuringChat = false;
            LogUtil.d(TAG, "onBackPressed() -----> 还没有处于两方对话过程中，判断是否是来电或者去电");
            if (isPassiveCall) {
                // 如果是被叫的话，则拒绝来电
                LogUtil.d(TAG, "onBackPressed() -----> 被叫的话，则拒绝来电");
                refuseCalls(false);
            } else {
                LogUtil.d(TAG, "onBackPressed() -----> 主动呼叫的话，则挂断");
                hangUpCalls(watchId, callerId, calleeId, channelName, VideoCallsConstans.VideoCallsHangUpType.hangUpManual);
            }
        }
        // The default Back handling runs after the hang-up or refusal has already been sent.
        super.onBackPressed();
    }

    /**
     * Created in showMobileNetDialog and set to null in releaseResources.
     */
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * 显示视频通话用移动网络的对话框
     */
    private void showMobileNetDialog(DoubleBtnConfirmBean.OnClickListener listener) {
        // Builds the shared mobile-data confirm dialog; each caller passes its own button listener
        // for accept and cancel.
        String title = getResources().getString(R.string.avchat_phone_using_mobile_net_title);
        String note = getResources().getString(R.string.avchat_phone_using_mobile_net_note);
        String cancel = getResources().getString(R.string.avchat_phone_using_mobile_net_cancel);
        String ensure = getResources().getString(R.string.avchat_phone_using_mobile_net_ensure);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, note, cancel, ensure);
        bean.setClickListener(listener);
        mobileNetDialog = DialogUtil.makeDoubleBtnConfirmDialog(VideoChatActivity.this, bean, false);

        // Cancelable, so Back or a tap outside the dialog reaches the cancel listener below, which
        // ends the call the same way the left button does for that side.
        mobileNetDialog.setCancelable(true);

        cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isPassiveCall) {
                    LogUtil.d(TAG, "showVideoChatUsingMobileNetDialog ---> onCancel() 主叫流量弹框取消 ");
                    cancelPassiveActiveCallsUsingMobileNet(mobileNetDialog);
                } else {
                    LogUtil.d(TAG, "showVideoChatUsingMobileNetDialog ---> onCancel() 被叫流量弹框取消 ");
                    cancelActiveCallsUsingMobileNet(mobileNetDialog);
                }
            }
        };
        mobileNetDialog.setOnCancelListener(cancelListener);

        DialogUtil.showDialog(mobileNetDialog);
    }

     /**
      * Starts an outgoing call. It plays the connecting tone, asks the server for a room, then
      * creates and initializes the engine from the response.
      */
     private void requestCall(VideoCallsRequestBean requestBean) {

        AVChatSoundPlayer.getInstance().playRinger(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);

        videoCallsService.call(requestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCallsResponse((VideoCallsResponseBean) o);
                    }

                    public void handleCallsResponse(VideoCallsResponseBean videoCallsResponseBean) {
                        super.onNext(videoCallsResponseBean);

                        LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> onNext() videoCallsResponseBean = " + videoCallsResponseBean);

                        // Every room parameter comes from the server response; the callee path
                        // reads the same set from its Intent.
                        providersType = videoCallsResponseBean.getProviders();
                        // 房间号
                        channelName = videoCallsResponseBean.getChannelName();
                        uid = videoCallsResponseBean.getUid();

                        token = videoCallsResponseBean.getToken();

                        // 帧率
                        framerate = videoCallsResponseBean.getFramerate();
                        // 比特率
                        mBitrate = videoCallsResponseBean.getBitrate();
                        // 裁剪
                        crop = videoCallsResponseBean.getCrop();
                        // 分辨率
                        quality = videoCallsResponseBean.getQuality();

                        qualityStrategy = videoCallsResponseBean.getQualityStrategy();

                        // Publishes the room to the shared state manager; the interaction push
                        // handler and the interaction click read the channel name from there.
                        VideoChatStateManager.getInstance().setParameters(callerId, calleeId, watchId, providersType, channelName);
                        VideoChatStateManager.getInstance().setUid(uid);

                        String logFileDir = PhoneFolderManager.getWatchLogDir();
                        LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 日志文件顶级目录为： "
                                + logFileDir);

                        // Provider 2 logs to a file and provider 1 to a folder under the watch log
                        // directory. Provider -1 means the service is unavailable: the method
                        // returns, so no engine, online-status check or timer is started.
                        if (providersType == 2) {
                            logFileDir = logFileDir + "/agora-rtc.log";
                            LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 主叫的时候, 提供商是 声网 ，日志文件为： "
                                    + logFileDir);
                        } else if (providersType == 1) {
                            logFileDir = logFileDir + "/log-netease/";
                            LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 主叫的时候, 提供商是 网易，日志文件夹为："
                                    + logFileDir);
                        } else if (providersType == -1) {
                            LogUtil.e(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> onNext() 视频服务暂时不可用");
                            return;
                        }
                        // The factory picks the engine for providersType; initialize gets
                        // rtcCallBack so join, leave and error events come back to this activity.
                        vcManager = BaseVCManager.create(providersType);
                        vcManager.initialize(VideoChatActivity.this, channelName,
                                localVideoContainer,
                                remoteVideoContainer,
                                uid, token, logFileDir,
                                VIDEO_WIDTH, VIDEO_HEIGHT, watchInnerModel, rtcCallBack);
                        videoUtil = vcManager.getVideoUtil();

                        // 主叫上报通知平台埋点
                        VideoChatBehavior.reportCalling(VideoChatActivity.this, callerId, calleeId, watchId, uid,
                                channelName, channelId,
                                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                                VideoNetWorkUtils.getNetStatusName(callerNetStatus), "success", null);

                        // 主叫检测被叫在线状态
                        checkWatchOnlineState(watchId);

                        // 开始倒计时
                        startTimer();

                        // Fetches the interaction animation files for this watch model in the
                        // background, so they can be played later from the interaction panel.
                        videoCallsService.downloadInteractFile(VideoChatActivity.this, watchInnerModel, videoCallsResponseBean.getInteractUrl(), videoCallsResponseBean.getInteractUuid());
                    }

                    // A failed call request is reported as "fail" with the server code, shows a
                    // network toast and closes the page after the delay.
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> onHttpError() e = " + Log.getStackTraceString(e));
                        VideoChatBehavior.reportCalling(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName,
                                channelId,
                                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                                        VideoNetWorkUtils.getNetStatusName(callerNetStatus), "fail", codeWapper.serverCode);
                        ToastUtil.toastNormal(R.string.current_network_unavailable, Toast.LENGTH_LONG);
                        finishActivity();
                    }
                });
    }


    /**
     * 主叫检测被叫在线状态
     * @param targetWatchId
     */
    private void checkWatchOnlineState(final String targetWatchId) {
        // Fills onlineStatus for the 20-second tip in MyCountDownTimer. If this returns early or
        // the request fails, the value stays -1 and the tip uses its default text.
        if (targetWatchId == null) {
            LogUtil.e(TAG, "checkOnlineState() --> currentWatchId == null");
            return;
        }

        new OnlineStatusServiceImpl(getApplicationContext())
                .getWatchOnLineStateAsync(TAG, targetWatchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OnlineStatus>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "checkOnlineState() --> getWatchOnLineStateAsync 发生错误，codeWapper:"
                                + codeWapper);
                    }

                    @Override
                    public void onNext(OnlineStatus onlineStatus) {
                        super.onNext(onlineStatus);
                        VideoChatActivity.this.onlineStatus = onlineStatus.getOnlineStatus();
                        LogUtil.e(TAG, "checkOnlineState() --> getWatchOnLineStateAsync 获取到的手表 onLineState = " +
                                VideoChatActivity.this.onlineStatus);
                    }
                });
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：被叫的所有View的初始化
     * </b></p>
     *
     */
    private void initActiveCallsViews() {
        // Sets up the incoming-call screen: full-screen surface, head picture with the invitation
        // text, and the accept/refuse buttons. The dialling and in-call controls are hidden.
        LogUtil.d(TAG, "initActiveCallsWaitingForListenViews() --->");

        resetSurfaceLayout();
        initHeadLayout();

        outCallingLayout.setVisibility(View.GONE);

        refuseReceiveLayout.setVisibility(View.VISIBLE);

        controlLayout.setVisibility(View.GONE);

        chronometerDuring.setVisibility(View.GONE);

        modeText.setVisibility(View.GONE);

        // 提醒主叫方当前使用移动网络还是WiFi
        showMobileNetToast();
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途： 被叫时初始化RTC引擎并加入房间
     * </b></p>
     *
     */
    private void initPassiveCallsRtc() {
        // Runs after the callee accepts and the permissions are granted. It stops the ringer,
        // clears the incoming-call notification, starts the engine, then confirms the answer to
        // the server.
        LogUtil.i(TAG, "initPassiveCallsRtcEngineAndJoinChannel() --->  mChannelName = "
                + channelName + " ,mLocalUid = " + uid );

        // 确保关闭被叫的铃声
        AVChatSoundPlayer.getInstance().stop();
        cancelCallNotification();

        // The manager is created before the provider check, so with providersType -1 the method
        // returns after this line without initializing the engine or answering the server.
        vcManager = BaseVCManager.create(providersType);

        String logFileDir = PhoneFolderManager.getWatchLogDir();
        LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 日志文件顶级目录为： "
                + logFileDir);

        if (providersType == 2) {
            logFileDir = logFileDir  + "/agora-rtc.log";
            LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 被叫的时候, 提供商是 声网，日志文件为： "
                    + logFileDir);
        } else if (providersType == 1) {
            logFileDir = logFileDir  + "/log-netease/";
            LogUtil.d(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> 被叫的时候, 提供商是 网易，日志文件夹为："
                    + logFileDir);
        } else if (providersType == -1) {
            LogUtil.e(TAG, "initActiveCallsRtcEngineAndJoinChannel ---> onNext() 视频服务暂时不可用");
            return;
        }

        // Same arguments as the caller path, so both sides set up the engine the same way.
        vcManager.initialize(this, channelName,
                localVideoContainer,
                remoteVideoContainer,
                uid , token, logFileDir,
                VIDEO_WIDTH, VIDEO_HEIGHT, watchInnerModel, rtcCallBack);

        videoUtil = vcManager.getVideoUtil();

        // http 响应， 通知平台同意
        videoCallsService.callResponseHttpRequest(this, VideoCallsConstans.VideoCallsResponseType.RECEIVED, callerId, calleeId,
                watchId, channelName, VideoNetWorkUtils.getNetworkType(this));

        // Uses the interaction URL and UUID from the incoming Intent, unlike the caller path,
        // which takes them from the server response.
        videoCallsService.downloadInteractFile(this, watchInnerModel, interactUrl, interactUuid);

        // 用户点击接听回复手表，进入握手环节
        VideoChatBehavior.reportShakehands(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName,
                channelId, VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(VideoChatActivity.this)), "success");
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途: 初始化头像背景等显示
     * </b></p>
     *
     */
    private void initHeadLayout() {
        // Uses the stored head picture for the watch and falls back to the bundled default image
        // when none exists or it has been recycled.
        Bitmap headBitmap = WatchHeadUtils.getHeadPicByWatchId(getApplicationContext(), watchId);

        Bitmap bitmap;
        if (headBitmap == null || headBitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bab_head);
        } else {
            bitmap = headBitmap;
        }
        headImageView.setType(1);
        headImageView.setRoundRadius(6);
        headImageView.setImageBitmap(bitmap);

        tvBabyName.setText(watchName);

        if (isPassiveCall) {
            LogUtil.d(TAG, "initHeadLayout() -----> 设置被叫提醒语句：邀请你进行视频通话");
            // The text under the name depends on the side: an invitation for an incoming call, a
            // waiting notice for an outgoing one.
            chatStatusTextLower.setText(getString(R.string.chat_invite_you_to_video_call));
        } else {
            LogUtil.d(TAG, "initHeadLayout() -----> 设置主叫提醒语句：正在等待对方接听");
            chatStatusTextLower.setText(getString(R.string.chat_waiting_listen));
        }

        headLayout.setVisibility(View.VISIBLE);
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途： 主叫 等待对方接听的页面
     * </b></p>
     *
     */
    private void initActiveWaitingViews() {
        // Dialling screen for an outgoing call: the cancel layout is shown, while the
        // accept/refuse buttons, the controls, the timer and the mode label are hidden.
        LogUtil.d(TAG, "initActiveCallsWaitingForListenViews() --->");

        resetSurfaceLayout();
        initHeadLayout();

        outCallingLayout.setVisibility(View.VISIBLE);

        refuseReceiveLayout.setVisibility(View.GONE);

        controlLayout.setVisibility(View.GONE);

        chronometerDuring.setVisibility(View.GONE);

        modeText.setVisibility(View.GONE);
    }

    private void resetSurfaceLayout() {
        // Makes the video surface fill the screen while ringing or dialling;
        // setRemoteContainerLayoutParams shrinks it once the other side joins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        surfaceLayout.setLayoutParams(params);
        surfaceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Set in setRemoteContainerLayoutParams and reused by the panel slide animations and
     * initInteractControlParams; they stay 0 until the other side joins.
     */
    private float screenWidth, threeFourHeight;

    /**
     * 控制view高度
     */
    private float controlHeight;

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途： 对方加入后设置视频、控制面板、地图和动效窗口的布局
     * </b></p>
     *
     * @param state 是否显示通话计时器， true 表示显示，false表示不显示
     */
    private void setRemoteContainerLayoutParams(boolean state) {
        // Switches to the in-call layout. It should run once per activity, because the addView
        // call below throws if controlLayout already has a parent.
        LogUtil.d(TAG, "setRemoteContainerLayoutParams() ---> ");

        // 连接上以后，就让 头像区域 消失掉
        headLayout.setVisibility(View.GONE);
        outCallingLayout.setVisibility(View.GONE);
        refuseReceiveLayout.setVisibility(View.GONE);


        screenWidth = ScreenUtil.getPxWidth(this);
        float screenHeight = ScreenUtil.getPxHeight(this);
        LogUtil.d(TAG, "---> 全屏宽高为： ---> " + "fullCropWidth = " + screenWidth
                + " ,fullCropHeight = " + screenHeight);

        // The video area is 3:4 portrait, the width times 4/3; for example a 1080 px wide screen
        // gives a 1440 px tall video area.
        threeFourHeight = screenWidth * 4 / 3;
        LogUtil.d(TAG, "---> 3:4的高为height = " + threeFourHeight);

        RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams((int)screenWidth, (int)threeFourHeight);
        surfaceLayout.setLayoutParams(surfaceViewParams);
        surfaceLayout.setVisibility(View.VISIBLE);

        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        LogUtil.d(TAG, "状态栏高度 = " + statusBarHeight);
        // The control panel takes the height left under the video. Example: 2160 − 1440 = 720 px;
        // with the immersion bar, a 72 px status bar and a 126 px navigation bar give 918 px.
        // Without the bar, the status bar is subtracted instead.
        controlHeight = screenHeight - threeFourHeight;
        if (mImmersionBar == null) {
            controlHeight = controlHeight - statusBarHeight;
        } else {
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(this);
            controlHeight = controlHeight + statusBarHeight + navigationBarHeight;
            LogUtil.i(TAG, "导航栏高度 = " + navigationBarHeight);
        }

        LogUtil.i(TAG, "controlLayoutCropHeight: " + controlHeight);

        if (!ImmersionBar.hasNavigationBar(this)) {
            LogUtil.d(TAG, "没有虚拟键: ");
        } else {
            int navigationBarHeight = ImmersionBar.getNavigationBarHeight(this);
            int minControlLayoutHeight = AndroidUtil.dp2px(this, 150.0F);
            LogUtil.i(TAG, " ,navigationBarHeight: "
                    + navigationBarHeight + " ,minControlLayoutHeight" + minControlLayoutHeight);
            // When the room left above the navigation bar is less than 150 dp, the hang-up button
            // moves directly below the control banner and the interaction icon loses its top
            // margin.
            if (controlHeight - navigationBarHeight < minControlLayoutHeight) {

                // 十字布局调整
                RelativeLayout.LayoutParams hangUpParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                hangUpParams.topMargin = 0;
                hangUpParams.addRule(RelativeLayout.BELOW, R.id.rl_video_control_banner);
                hangUpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                hangupLayout.setLayoutParams(hangUpParams);

                //互动按钮图标布局
                RelativeLayout.LayoutParams interactIcon = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                interactIcon.topMargin = 0;
                interactIcon.leftMargin = AndroidUtil.dp2px(VideoChatActivity.this, 12.0F);
                interactIconLayout.setLayoutParams(interactIcon);

            } else {
                LogUtil.d(TAG, "高度大于视频控制面板最小高度: ");
            }
        }

        // The panel is as wide as the screen and controlHeight tall, pinned to the bottom with a
        // top margin equal to the video height, so it begins where the video ends.
        RelativeLayout.LayoutParams controlLayoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) controlHeight);
        LogUtil.d(TAG, "controlLayoutParams()  ------>  设置的 视频控制面板 窗口的属性为： "
                + "width = " + controlLayoutParams.width + " , height =" +controlLayoutParams.height);

        //添加控制布局
        controlLayoutParams.topMargin = (int)threeFourHeight;
        controlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(controlLayout, controlLayoutParams);
        controlLayout.setVisibility(View.VISIBLE);

        // Needs screenWidth, controlHeight and threeFourHeight, which are set above, to size the
        // interaction panel and start it off the right edge of the screen.
        initInteractControlParams();

        // 控制层3秒后隐藏
        scheduleHideControl(HIDDEN_THREE_SECONDS);

        // The map panel sits in the same band as the controls, made 35.5 dp taller, with a −36 dp
        // bottom margin that lets it reach past the bottom edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) controlHeight);
        layoutParams.height += DimenUtil.dp2Px(getApplicationContext(), 35.5f);
        layoutParams.bottomMargin = DimenUtil.dp2Px(getApplicationContext(), -36f);
        layoutParams.topMargin = (int)threeFourHeight;
        LogUtil.d(TAG, "controlLayoutParams()  ------>  设置的 地图面板 窗口的属性为： "
                + "width = " + layoutParams.width + " , height =" +layoutParams.height);
        locateLayout.setLayoutParams(layoutParams);
        locateLayout.setVisibility(View.VISIBLE);

        //动效窗口高度
        float interactHeight = screenWidth * 9 / 8;
        // The animation window is 9/8 of the width tall, 1215 px on a 1080 px screen. It is pinned
        // above the control panel through the bottom margin below.
        RelativeLayout.LayoutParams interactControlParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) interactHeight);
        LogUtil.d(TAG, "interactLayoutParams()  ------>  设置的 动效 窗口的属性为： "
                + "width = " + interactControlParams.width + " , height =" +interactControlParams.height);
        interactControlParams.bottomMargin = controlLayoutParams.height;
        interactControlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        interactShowLayout.setLayoutParams(interactControlParams);

        // 配置通话计时器位置
        RelativeLayout.LayoutParams chronometerParams = (RelativeLayout.LayoutParams)
                chronometerDuring.getLayoutParams();
        // Places the call timer 34 dp above the bottom of the video area.
        chronometerParams.topMargin = (int) threeFourHeight - DimenUtil.dp2Px(getApplicationContext(), 34f);
        chronometerDuring.setLayoutParams(chronometerParams);

        // true starts the timer from the current moment and shows the mode label; false hides
        // both. onUserJoined passes true.
        if (state) {
            chronometerDuring.setFormat("%s");
            chronometerDuring.setBase(SystemClock.elapsedRealtime());
            chronometerDuring.setVisibility(View.VISIBLE);
            chronometerDuring.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // Elapsed milliseconds since the timer's base. The value stays at -1 until the
                    // first tick after the call connects.
                    callDuration = SystemClock.elapsedRealtime() - chronometer.getBase();
                    LogUtil.d("通话时长：" + chronometer.getText() + " during = " + callDuration);
                }
            });
            chronometerDuring.start();
            modeText.setVisibility(View.VISIBLE);
        } else {
            chronometerDuring.setVisibility(View.GONE);
            modeText.setVisibility(View.GONE);
        }
    }


    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：找到所有需要的View
     * </b></p>
     *
     */
    private void findViews() {
        // Views are looked up from rootLayout, which onCreate has already inflated and set as the
        // content view.
        headLayout = rootLayout.findViewById(R.id.avchat_head_layout);

        headImageView = (OYPImageViewRoundOval) headLayout.findViewById(R.id.iv_baby_head);


        tvBabyName = (TextView) headLayout.findViewById(R.id.tv_baby_name);

        chatStatusTextLower = (TextView) headLayout.findViewById(R.id.tv_chat_status);

        surfaceLayout = rootLayout.findViewById(R.id.avchat_surface_layout);
        localVideoContainer = (RelativeLayout) surfaceLayout.findViewById(R.id.local_video_view_container);
        remoteVideoContainer = (RelativeLayout) surfaceLayout.findViewById(R.id.remote_video_view_container);

        interactShowLayout = (ViewGroup) rootLayout.findViewById(R.id.avchat_interact_show_layout);
        interactControlLayout = rootLayout.findViewById(R.id.avchat_interact_control_layout);
        interactRecyclerView = (RecyclerView) interactControlLayout.findViewById(R.id.rcv_interact_icon);
        interactIconLayout = (RelativeLayout) interactControlLayout.findViewById(R.id.rl_interact_icon);
        interactPopupBack = (RelativeLayout) interactControlLayout.findViewById(R.id.rl_interact_popup_back);

        refuseReceiveLayout = rootLayout.findViewById(R.id.avchat_refuse_receive_layout);
        refuseButton = (ImageView) refuseReceiveLayout.findViewById(R.id.avchat_iv_refuse);
        receiveButton = (ImageView) refuseReceiveLayout.findViewById(R.id.avchat_iv_receive);

        refuseText = (TextView) refuseReceiveLayout.findViewById(R.id.avchat_tv_refuse);
        receiveText = (TextView) refuseReceiveLayout.findViewById(R.id.avchat_tv_receive);

        outCallingLayout = rootLayout.findViewById(R.id.avchat_outcalling_layout);
        cancelButton = (ImageView) outCallingLayout.findViewById(R.id.iv_cancel);

        // Must run before the hang-up lookup, setClickListeners and adjustLayoutMargins, because
        // all three use controlLayout, which does not exist until this call.
        initControlLayout();
        hangupLayout = controlLayout.findViewById(R.id.rl_hangup_video_call);
        netBadText = (TextView) rootLayout.findViewById(R.id.tv_net_quality_bad);
        chronometerDuring = (Chronometer) rootLayout.findViewById(R.id.chronometer_during);
        feverToastText = (TextView) rootLayout.findViewById(R.id.tv_watch_fever_toast);
        modeText = (TextView) rootLayout.findViewById(R.id.avchat_mode);

        // 地图相关控制布局
        locateLayout = (RelativeLayout) findViewById(R.id.avchat_locate_layout);
        // 地图控制
        mapLayout = (RelativeLayout) findViewById(R.id.rl_video_map);
        // The map address, mask and time views are looked up through the activity rather than
        // rootLayout; both reach the same content view.
        addressText = (TextView) findViewById(R.id.tv_video_chat_address);
        mapMask = findViewById(R.id.view_video_map_mask);
        locateTimeText = (TextView) findViewById(R.id.tv_video_chat_time);

        // Runs after every view is found, since the listeners refer to the video containers,
        // buttons, controlLayout and interactPopupBack.
        setClickListeners();

        adjustLayoutMargins();
    }

    /**
     * 动态创建控制布局
     */
    private void initControlLayout() {

        LogUtil.d(TAG, "dynaDealControlLayout: ");

        //动态新增控制布局
        if (mInteractModuleSwitch == 1) {
            // Switch value 1 picks NormalLayoutControl and any other value InteractLayoutControl.
            // Both get this activity as the call view, which is how the panel's buttons reach
            // hangupVideoCall, muteAudio, switchCamera and displayInteract.
            NormalLayoutControl normalLayoutControl = new NormalLayoutControl(this, this);
            controlLayout = normalLayoutControl.getView();
        } else {
            InteractLayoutControl interactLayoutControl = new InteractLayoutControl(this, this);
            controlLayout = interactLayoutControl.getView();
        }
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：设置布局控件 margin值
     * </b></p>
     *
     */
    private void adjustLayoutMargins() {

        // Without the immersion bar, the margins from the layout file are kept unchanged.
        if (mImmersionBar == null) {
            return;
        }

        //获取屏幕宽度
        double screenPxWidth = ScreenUtil.getPxWidth(this);
        LogUtil.d(TAG, "宽度 = " + screenPxWidth);

        // The head panel is indented by 1/24 of the screen width, 45 px on a 1080 px screen; the
        // buttons and labels below use 1/18, which is 60 px.
        int headLayoutLMargin = (int) (screenPxWidth / 24);

        //十字区域Bar控制布局
        int pxValue = ImmersionBar.getNavigationBarHeight(this);

        LogUtil.d(TAG, "导航栏高度 = " + pxValue);

        RelativeLayout mVideoOperationContainer = (RelativeLayout) controlLayout.findViewById(R.id.content_panel);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mVideoOperationContainer.getLayoutParams();
        // Lifts the control content, the dialling area and the accept/refuse area by the
        // navigation-bar height so the navigation bar does not cover them.
        layoutParams.setMargins(0, 0, 0, pxValue);

        //呼叫中。。。的区域控制
        layoutParams = (RelativeLayout.LayoutParams) outCallingLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, pxValue);

        layoutParams = (RelativeLayout.LayoutParams) netBadText.getLayoutParams();
        // Places the weak-network tip 78 dp above the bottom of the 3:4 video area, using the same
        // width × 4/3 height as setRemoteContainerLayoutParams.
        layoutParams.topMargin = (int) (screenPxWidth * 4 / 3) - DimenUtil.dp2Px(getApplicationContext(), 78f);
        netBadText.setLayoutParams(layoutParams);

        //接听拒绝布局
        layoutParams = (RelativeLayout.LayoutParams) refuseReceiveLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, pxValue);

        layoutParams = (RelativeLayout.LayoutParams) refuseButton.getLayoutParams();
        layoutParams.setMargins((int) (screenPxWidth / 18), 0, 0, 0);


        layoutParams = (RelativeLayout.LayoutParams) receiveButton.getLayoutParams();
        layoutParams.setMargins(0, 0, (int) (screenPxWidth / 18), 0);


        layoutParams = (RelativeLayout.LayoutParams) refuseText.getLayoutParams();
        layoutParams.setMargins((int) (screenPxWidth / 18), DimenUtil.dp2Px(this, 12f),
                0, DimenUtil.dp2Px(this,35f));

        layoutParams = (RelativeLayout.LayoutParams) receiveText.getLayoutParams();
        layoutParams.setMargins(0, DimenUtil.dp2Px(this, 12f),
                 (int) (screenPxWidth / 18), DimenUtil.dp2Px(this,35f));

        //状态条高度
        int statusBarHeightBase = ImmersionBar.getStatusBarHeight(this);
        LogUtil.d(TAG, "状态栏高度 = " + statusBarHeightBase);

        layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        // Pushes the head panel, the small local video and the mode label down by the status-bar
        // height so they clear the transparent status bar.
        layoutParams.setMargins(headLayoutLMargin, statusBarHeightBase, 0, 0);

        //设置小视频窗口定位
        layoutParams = (RelativeLayout.LayoutParams) localVideoContainer.getLayoutParams();
        layoutParams.setMargins(DimenUtil.dp2Px(this, 10f), DimenUtil.dp2Px(this, 20f) + statusBarHeightBase, 0, 0);

        //"视频通话中"提示区域定位
        layoutParams = (RelativeLayout.LayoutParams) modeText.getLayoutParams();
        layoutParams.setMargins(0, DimenUtil.dp2Px(this, 20f) + statusBarHeightBase,0, 0);

    }


    /**
     * Runs on the main thread. 471 carries a watch reply, 472 shows the fever toast, 474 is a
     * remote hang-up and 476 carries an interaction animation; other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoChatEventBusData eventBusData) {
        switch (eventBusData.getType()) {
            case 471: {
                LogUtil.d(TAG, "onEventMainThread() -->  收到 手表应答响应 的EventBus");
                dealPassiveCallsResponseByChannel(eventBusData);
            }
            break;

            case 472: {
                LogUtil.d(TAG, "onEventMainThread() -->  收到 手表高温 的EventBus");
                if (feverToastText != null) {
                    feverToastText.setVisibility(View.VISIBLE);
                }
            }
            break;

            case 474: {
                LogUtil.d(TAG, "onEventMainThread() -->  收到 处理通话过程中对方主动挂断了视频通话的推送 的EventBus");

                String channelName = ((VideoChatCallsFinishBean) eventBusData.getData()).getChannelName();

                LogUtil.d(TAG, "onEventMainThread() -->  收到 处理通话过程中对方主动挂断了视频通话的推送 的EventBus, 收到推送的channelName = "
                        + channelName + " 正在通话的mChannelName= " + this.channelName);

                // A hang-up push with no room name is ignored, and one for another room is ignored
                // too; only a matching room reports "hangoffed" and closes the page.
                if (TextUtils.isEmpty(channelName)) {
                    LogUtil.d(TAG, "onEventMainThread() -->  收到 处理通话过程中对方主动挂断了视频通话的推送 的EventBus,但是推送的channelName为空，不处理");
                } else if (channelName.equals(this.channelName)) {

                    LogUtil.d(TAG, "onEventMainThread() -->  收到 处理通话过程中对方主动挂断了视频通话的推送 的EventBus,推送的channelName和正在视频他channelName一样，关闭页面");

                    VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, this.channelName, channelId,
                            VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(),
                            "hangoffed", null);

                    ToastUtil.toastNormal(R.string.avchat_user_leave, Toast.LENGTH_LONG);
                    finishActivity();
                }
            }
            break;

            case 476: {
                LogUtil.d(TAG, "onEventMainThread() -->  收到 手表发来的动效 的EventBus");
                VideoChatCallsInteractBean videoChatCallsInteractBean = (VideoChatCallsInteractBean)
                        eventBusData.getData();

                String channelName = videoChatCallsInteractBean.getChannelName();
                // Checks the room against the shared state manager rather than the field, so the
                // animation plays only for the call that is in progress.
                if (!VideoChatStateManager.getInstance().getChannelName().equals(channelName)) {
                    LogUtil.d(TAG, "onEventMainThread: ChannelName is not same");
                    return;
                }

                String dir = videoCallsService.queryWatchInteractPathByModel(watchInnerModel);

                String watchInteractDir;
                // Uses the model-specific folder when it exists on disk and otherwise the general
                // interaction folder.
                if (!FileUtils.isFileExists(dir)) {
                    watchInteractDir = VideoInteractUtil.getInteractDir();
                } else {
                    watchInteractDir = dir;
                }
                // The path is the folder, a separator, the interaction code and ".json"; code
                // "abc" gives ".../abc.json".
                String jsonPath = watchInteractDir + File.separator + videoChatCallsInteractBean.getInteractCode()
                        + ".json";
                LogUtil.d(TAG, "onEventMainThread: " + jsonPath);
                VideoInteractUtil.showLottieAnimation(VideoChatActivity.this, interactShowLayout, jsonPath);
            }
            break;
            default:
                LogUtil.d(TAG, "onEventMainThread() -->  other type");
                break;
        }
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途： 处理手表回应，需要比较channelName 的一致性
     * </b></p>
     *
     */
    private void dealPassiveCallsResponseByChannel(VideoChatEventBusData videoChatEventBusData) {
        // Passes on a watch reply only when its room matches this call or the reply carries no
        // room name; a different room is logged and dropped.
        VideoChatPassiveCallsResponseBean bean = (VideoChatPassiveCallsResponseBean) videoChatEventBusData.getData();
        int responseType = bean.getResponseType();
        String channelName = bean.getChannelName();

        LogUtil.d(TAG, "dealVideoChatPassiveCallsResponseAdjustChannelName() ----> mVideoChatPassiveCallsResponseBean = "
                + bean + " ,收到的EventBus的房间号为："+channelName +  " ,正在通话的房间号为："
                + this.channelName);

        // 房间号为空时不进行房间号比较
        if (TextUtils.isEmpty(channelName)) {
            LogUtil.d(TAG, "dealVideoChatPassiveCallsResponseAdjustChannelName() ----> 收到的EventBus的房间号为空，"
                    + "应该是手表还是老版本没有传房间号过来！不判断房间号是否相同了！");
            handlePassiveCallsResponse(bean, responseType);
        } else if (!TextUtils.isEmpty(channelName) && channelName.equals(this.channelName)) {
            LogUtil.d(TAG, "dealVideoChatPassiveCallsResponseAdjustChannelName() ----> 收到的EventBus的房间号和正在通话的房间号一致！");
            handlePassiveCallsResponse(bean, responseType);
        } else {
            LogUtil.w(TAG, "dealVideoChatPassiveCallsResponseAdjustChannelName() ----> 收到的EventBus的房间号和正在通话的房间号不一致！不做处理");
        }

    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途： 按手表回应的类型进行处理
     * </b></p>
     *
     */
    private void handlePassiveCallsResponse(VideoChatPassiveCallsResponseBean bean, int responseType) {
        // Type 1 means the watch accepted and only warns when the watch is not on WiFi. Types 2 to
        // 5 toast, report "refused", "busy", "hotwarn" or "lost", and finish at once without
        // finishActivity's delay.
        switch (responseType) {
            case 1: {
                // Net status 1 is WiFi, as the callerNetStatus field notes; any other value,
                // including -1, counts as mobile data here.
                if (bean.getCalleeNetStatus() != 1) {
                    ToastUtil.toastNormal(R.string.avchat_watch_using_mobile_net, Toast.LENGTH_LONG);
                    LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ---->  手表使用 移动网络 进行视频聊天");
                } else {
                    LogUtil.d(TAG, "dealVideoChatPassiveCallsResponse() ---->  手表使用 WiFi 进行视频聊天");
                }
                break;
            }
            case 2: {
                ToastUtil.toastNormal(R.string.avchat_passive_refused_toast, Toast.LENGTH_LONG);
                LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ---->  手表 拒绝 视频聊天");
                VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName,
                        channelId, VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        callDuration.toString(), "refused", null);
                finish();
                break;
            }
            case 3: {
                ToastUtil.toastNormal(R.string.avchat_calls_other_during_calling, Toast.LENGTH_LONG);
                LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ----> 对方正在通话过程中");
                VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName,
                        channelId, VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        callDuration.toString(), "busy", null);
                finish();
                break;
            }
            case 4: {
                ToastUtil.toastNormal(R.string.avchat_calls_other_during_high_temperature, Toast.LENGTH_LONG);
                LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ----> 手表 处于高温中，不进行视频聊天");
                VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName,
                        channelId, VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        callDuration.toString(), "hotwarn", null);
                finish();
                break;
            }
            case 5: {
                ToastUtil.toastNormal(R.string.avchat_calls_other_during_report_loss, Toast.LENGTH_LONG);
                LogUtil.w(TAG, "dealVideoChatPassiveCallsResponse() ----> 手表 处于挂失中，不进行视频聊天");
                VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName,
                        channelId, VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        callDuration.toString(), "lost", null);
                finish();
                break;
            }
            default:
                LogUtil.d(TAG, "dealVideoChatPassiveCallsResponse() ----> 手表回应 类型： "
                        + responseType);
                break;
        }
    }

    /**
     * 方法功能：初始化View的监听器
     *
     */
    private void setClickListeners() {

        // Every listener extends NoDoubleClickListener, so only onSafeClick holds the action. A
        // tap on the small local video only logs.
        localVideoContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击 小画面窗口、暂时不做处理，屏蔽掉切换逻辑");

            }
        });

        remoteVideoContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击 大画面窗口");
                // A tap on the remote video toggles whichever panel is active: the interaction
                // list if it is open, otherwise the control panel.
                changeControlLayout();
            }
        });


        receiveButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击 接听按钮");
                // Accept is disabled at once, so a second tap cannot start the permission check
                // and engine setup again.
                receiveButton.setEnabled(false);
                receiveCalls();
            }
        });

        refuseButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击 拒绝按钮");
                VideoChatActivity.this.refuseCalls(false);
            }
        });

        cancelButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击 取消按钮");
                // The cancel button is the caller's hang-up while dialling; hangUpCalls reports
                // "hangup" and closes the page.
                hangUpCalls(watchId, callerId, calleeId, channelName, VideoCallsConstans.VideoCallsHangUpType.hangUpManual);
                ToastUtil.toastNormal(R.string.avchat_cancel_video_calls_note, Toast.LENGTH_LONG);
            }
        });

        // The map mask and controlLayout get listeners that only log; a view with a click listener
        // is clickable and takes the touch, so these taps never reach the remote video under them.
        mapMask.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击地图蒙板");
            }
        });

        //拦截点击事件
        controlLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击控制面板");
            }
        });

        //动效互动列表返回
        interactPopupBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(View v) {
                LogUtil.d(TAG, "点击动画选择面板的返回");
                // Closing the interaction list moves both panels right by one screen width,
                // undoing showInteractPanel, then restarts the 10-second hide timer for the
                // control panel.
                isInteractPopupShown = false;
                controlLayout.setVisibility(View.VISIBLE);
                controlLayout.animate().translationXBy(screenWidth)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(500).start();
                interactControlLayout.animate().translationXBy(screenWidth)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(500).start();
                scheduleHideControl(HIDDEN_CONTROL_MILLIS_DELAY);
            }
        });
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：显示动效面板
     * </b></p>
     *
     */
    @Override
    public void displayInteract() {
        //动效互动面板显示埋点

        VideoChatBehavior.reportInteractEntry(VideoChatActivity.this, watchId);

        // Switch value 2 only shows a version toast. Before that check, the entry report has
        // already been sent.
        if (mInteractModuleSwitch == 2) {
            ToastUtil.toastNormal(R.string.video_call_interact_version, Toast.LENGTH_SHORT);
            return;
        }

        // The list is loaded once. Later taps only slide the panel in, because the adapter is
        // already set on the RecyclerView.
        if (firstInteractLoad) {
            loadInteractList();
        } else {
            showInteractPanel();
        }

    }

    @Override
    public void hangupVideoCall() {
        // Hang-up from the control panel during a call: finish request, "hangoff" report, toast,
        // then the delayed close. isDuringChat is cleared so later listeners take the non-call
        // branches.
        finishVideoCalls(1);
        VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(),
                "hangoff", null);

        ToastUtil.toastNormal(R.string.avchat_hangup_video_calls_note, Toast.LENGTH_LONG);
        isDuringChat = false;

        finishActivity();
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：加载互动列表
     * </b></p>
     *
     */
    private void loadInteractList() {
        // Fetches the interaction list for this watch. An error falls back to the files on the
        // device; an empty or null result shows nothing.
        videoCallsService.getLocalInteract(this, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<InteractBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The fallback reads local interaction files; a null result returns
                        // without showing a panel, so firstInteractLoad stays true and the next
                        // tap tries again.
                        LogUtil.e(TAG, "onError: " +  e);
                        // 读取本地动效配置信息
                        List<InteractBean> localBeanList = VideoInteractUtil.loadLocalInteractFiles(VideoChatActivity.this);
                        if (localBeanList == null) {
                            LogUtil.w(TAG, "localBeanList: is null");
                            return;
                        }
                        showInteractList(localBeanList);
                    }

                    @Override
                    public void onNext(List<InteractBean> interactBeanList) {
                        LogUtil.d(TAG, "onNext: ");
                        if (ListUtil.isEmpty(interactBeanList)) {
                            LogUtil.w(TAG, "onNext: interactBeans is null");
                            return;
                        }
                        showInteractList(interactBeanList);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：显示通话互动列表
     * </b></p>
     *
     */
    private void showInteractList(List<InteractBean> interactBeans) {
        // 第一次加载数据后记录状态，之后直接显示面板
        firstInteractLoad = false;
        // Marks the first load as done so later taps skip the fetch, then shows the list in a
        // horizontal RecyclerView and slides it in.
        isInteractPopupShown = true;
        LogUtil.d(TAG, "onNext: interactBeans" + interactBeans.toString());
        VideoCallInteractPopAdapter mAdapter = new VideoCallInteractPopAdapter(this, interactBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.setSmoothScrollbarEnabled(false);

        interactRecyclerView.setLayoutManager(manager);
        interactRecyclerView.setAdapter(mAdapter);
        //动画选择面板显示
        showInteractPanel();
        setInteractItemClickListener(mAdapter);
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：显示动效选择面板
     * </b></p>
     *
     */
    private void showInteractPanel() {
        // Moves the control panel left by one screen width and brings the interaction panel in
        // from the right. translationXBy is relative: control goes 0 → −W and interaction +W → 0,
        // and the back button reverses both, so each open must be followed by one close.
        isInteractPopupShown = true;
        //控制面板移除
        controlLayout.animate().translationXBy(-screenWidth)
                .setInterpolator(new LinearInterpolator())
                .setDuration(500).start();
        interactControlLayout.setVisibility(View.VISIBLE);
        //动画选择面板显示
        interactControlLayout.animate().translationXBy(-screenWidth)
                .setInterpolator(new LinearInterpolator())
                .setDuration(500).start();
        // Cancels the pending hide timer, so the control panel is not faded out while it is off
        // screen.
        RxLifeManager.getInstance().cancelSubscribe(SHOW_CONTROL_DELAY_KEY, "on_destroy");
    }
    /**
     *
     *******************************************************************************
     * <p><b>
     *  设置动效列表点击事件
     * </b></p>
     *
     */
    private void setInteractItemClickListener(VideoCallInteractPopAdapter mAdapter) {
        mAdapter.setOnItemClickListener(new VideoCallInteractPopAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final InteractBean interactBean) {
                LogUtil.d("onItemClick: interactBean == " +  interactBean.getInteractCode());
                // Reads the room from the shared state manager, the same source the
                // incoming-interaction check uses.
                final String currentChannel = VideoChatStateManager.getInstance().getChannelName();
                interactCode = "";
                // The code is the URL text before the first dot, so "abc.json" gives "abc". With
                // no URL the code stays "".
                if (interactBean.getInteractUrl() != null) {
                    interactCode = interactBean.getInteractUrl().substring(0, interactBean.
                            getInteractUrl().indexOf("."));
                }
                VideoInteractRequestBean request4Interact = new VideoInteractRequestBean();
                request4Interact.setChannelName(currentChannel);
                request4Interact.setWatchId(watchId);
                request4Interact.setDestId(watchId);
                request4Interact.setInteractCode(interactCode);
                // The animation plays on this phone at once, before the server has answered the
                // interaction request.
                VideoInteractUtil.showLottieAnimation(VideoChatActivity.this, interactShowLayout, interactBean.getInteractCode());
                VideoCallsServiceImpl.getInstance(VideoChatActivity.this)
                        .interact(request4Interact)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleInteractResponse((HttpResponse) o);
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                                LogUtil.e(TAG, "interact() --> onHttpError() --> http响应失败  e = " +
                                        Log.getStackTraceString(e));
                            }

                            public void handleInteractResponse(HttpResponse bean) {
                                super.onNext(bean);

                                LogUtil.d(TAG, "interact()  --> onNext() --> http响应成功 ");

                                // 动效点击埋点
                                String mobileId = AccountInfoApi.getCurrentMobileId(VideoChatActivity.this);
                                // Looks up the relation between this phone's account and the watch
                                // only to put it in the send report.
                                String relation = AccountInfoApi.getByMobileIdAndWatchId(VideoChatActivity.this, mobileId, watchId).getRelation();
                                VideoChatBehavior.reportInteractSend(VideoChatActivity.this, currentChannel, relation, watchId,
                                        interactCode);

                            }
                        });
            }
        });
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：视频通话结束的http请求
     * </b></p>
     *
     */
    private void finishVideoCalls(int hangUpType) {
        // 结束逻辑可能被多次触发，只请求一次
        if (callsFinishCalled) {
            LogUtil.d(TAG, "videoCallsFinish() --> 挂断，已经调用过一次，不再调用");
            return;
        }

        // hangupId is the calleeId when this phone was called and the callerId when it placed the
        // call; callsFinishCalled stops every later call from sending a second request.
        if (isPassiveCall) {
            LogUtil.d(TAG, "videoCallsFinish() --> 挂断，视频通话是被叫的,因此hangupId传calleeId");
            videoCallsService.finishHttpRequest(VideoChatActivity.this, watchId, callerId, calleeId, calleeId, channelName, hangUpType);
            callsFinishCalled = true;
        } else {
            LogUtil.d(TAG, "videoCallsFinish() --> 挂断，视频通话是主叫的,因此hangupId传callerId");
            videoCallsService.finishHttpRequest(VideoChatActivity.this, watchId, callerId, calleeId, callerId, channelName, hangUpType);
            callsFinishCalled = true;
        }
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：从Intent中解析 被叫 需要的信息
     * </b></p>
     *
     */
    private void parsePassiveCallsIntent() {
        // Reads every room parameter from the incoming Intent; a missing int extra becomes -1 and
        // a missing string becomes null.
        Intent intent = getIntent();
        channelName = intent.getStringExtra("action_key_channel_name");
        uid = intent.getIntExtra("action_key_uid", -1);
        token = intent.getStringExtra("action_key_token");
        framerate = intent.getIntExtra("action_key_framerate", -1);
        mBitrate = intent.getIntExtra("action_key_bitrate", -1);
        crop = intent.getStringExtra("action_key_crop");
        quality = intent.getIntExtra("action_key_quality", -1);
        qualityStrategy = intent.getIntExtra("action_key_quality_strategy", -1);
        providersType = intent.getIntExtra("action_key_providers_type", -1);
        callerId = intent.getStringExtra("action_key_callerid");
        callerNetStatus = intent.getIntExtra("action_key_caller_net_status", -1);
        LogUtil.d(TAG, "parsePassiveCallsIntent() ---> " +
                "  mChannelName = " + channelName +
                " ,mLocalUid = " + uid +
                " ,mToken= " + token +
                " ,mFramerate=" + framerate +
                " ,mBitrate=" + mBitrate +
                " ,mCrop=" + crop +
                " ,mQuality=" + quality +
                " ,mQualityStrategy=" + qualityStrategy +
                " ,mVCType=" + providersType +
                " ,callerId= " + callerId +
                " ,callerNetStatus=" + callerNetStatus);

        // This phone is the callee, so its own mobile ID is the calleeId.
        calleeId = AccountInfoApi.getCurrentMobileId(this);

        // 设置主叫方名称和主叫方id
        watchId = intent.getStringExtra("action_key_watchid");
        watchName = intent.getStringExtra("action_key_watchname");
        bindNumber = intent.getStringExtra("action_key_bindnumber");
        interactUrl = intent.getStringExtra("action_key_interact_url");
        interactUuid = intent.getStringExtra("action_key_interact_uuid");
        LogUtil.d(TAG, "parsePassiveCallsIntent() ---> " + " 主叫方（手表）id为 watchId,值为："
                + watchId + " ，名为：" + watchName
                + "绑定号为：" + bindNumber
                + " ,被叫方calleeId = " + calleeId + " ,动效url = "
                + interactUrl + " ,动效uuid = " + interactUuid);

        // Publishes the room at once, so push events checked against the state manager match this
        // call even before the user answers.
        VideoChatStateManager.getInstance().setParameters(callerId, calleeId, watchId, providersType, channelName);
        VideoChatStateManager.getInstance().setUid(uid);
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：从Intent中解析 主叫 需要的信息
     * </b></p>
     *
     */
    private void parseActiveCallsIntent() {
        // An outgoing call has no room yet; requestCall gets the room later from the server using
        // the request bean built here.
        Intent intent = getIntent();
        callerId = intent.getStringExtra("action_key_callerid");
        watchId = intent.getStringExtra("action_key_watchid");
        watchName = intent.getStringExtra("action_key_watchname");
        bindNumber = intent.getStringExtra("action_key_bindnumber");
        // The watch is the callee, so its ID serves as both watchId and calleeId.
        calleeId = watchId;

        LogUtil.d(TAG, "initActiveCallsParams() --->  " +
                "主叫方id为 mobileId, 值为： " + callerId +
                " ,被叫方（手表）id为 watchId,值为： " + calleeId +
                " ,被叫方名为：" + watchName +
                " ,绑定号为：" + bindNumber
                );

        activeCallRequestBean = new VideoCallsRequestBean();
        activeCallRequestBean.setCallerId(callerId);
        activeCallRequestBean.setCalleeId(calleeId);
        activeCallRequestBean.setWatchId(watchId);
        activeCallRequestBean.setBindNumber(bindNumber);
        // Records this phone's own network type, so the mobile-data dialog and the reports
        // describe the caller's connection.
        callerNetStatus = VideoNetWorkUtils.getNetworkType(this);
        activeCallRequestBean.setCallerNetStatus(callerNetStatus);
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "生命周期 on onResume");
        super.onResume();
        // Passes the lifecycle on to the map client once one exists.
        if (overlayClient != null) {
            overlayClient.onResume();
        }

        // Finishes a map setup that initMap put off because the app was not in the foreground.
        if (pendingMapInit) {
            pendingMapInit = false;
            initMap(savedInstanceState);
        }
        LogUtil.d(TAG, "onResume: ---isDuringChat:" + isDuringChat + "---isScreenOff:" + screenOff);
        // Starts the ring tone again when no conversation is active and the screen was never
        // turned off while ringing.
        if (!isDuringChat && !screenOff) {
            AVChatSoundPlayer.getInstance().playRinger(AVChatSoundPlayer.RingerTypeEnum.RING);
        }

        // Hides the notification posted when the home button was pressed during the call.
        hideCallNotification();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "生命周期 on pause");
        super.onPause();

        // 释放亮屏
        ScreenWakeUpHelper.releaseWakeLock();
        // Releases the wake lock that onCreate took and pauses the map client when there is one.
        if (overlayClient != null) {
            overlayClient.onPause();
            LogUtil.d(TAG, "生命周期 baidu on pause");
        }
    }

    /**
     * 方法功能：初始化动画操作面板参数
     *
     */
    private void initInteractControlParams() {
        // Hidden and sized like the control panel directly under the video, then moved one screen
        // width to the right. This is the starting position that showInteractPanel and the back
        // button move from.
        interactControlLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams interactControlParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) controlHeight);
        LogUtil.d(TAG, "interactControlLayoutParams()  ------>  设置的 动效控制面板 窗口的属性为： "
                + "width = " + interactControlParams.width + " , height =" +interactControlParams.height);
        interactControlParams.topMargin = (int) threeFourHeight;
        interactControlLayout.setLayoutParams(interactControlParams);
        //初始化动画选择面板（移出屏幕右侧）
        interactControlLayout.animate().translationXBy(screenWidth)
                .setInterpolator(new LinearInterpolator())
                .setDuration(500).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the map client save its state into the same bundle that initMap later hands back to
        // it.
        super.onSaveInstanceState(outState);
        if (overlayClient != null) {
            overlayClient.onSaveInstanceState(outState);
        }
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：点击home键展示通话通知栏
     * </b></p>
     *
     */
    private void showCallNotification() {
        // Posts the ongoing-call notification; it is called only from a home press during an
        // active conversation.
        if (avChatNotification != null) {
            avChatNotification.activeCallingNotification(true);
        }
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途: 隐藏系统通知栏
     * </b></p>
     *
     */
    private void hideCallNotification() {
        if (avChatNotification != null) {
            avChatNotification.activeCallingNotification(false);
        }
    }

    /**
     * 方法说明：确保页面销毁时，取消掉通知栏
     *
     */
    private void cancelCallNotification() {
        // Clears the incoming-call notification and its sound subscription; it runs when the
        // callee accepts and again in releaseResources.
        if (avChatNotification != null) {
            avChatNotification.passiveInComingCallNotification();
            avChatNotification.cancelSoundSubscription();
        }
    }

    /**
     * 方法功能：挂断
     *
     * @param watchId
     * @param callerId
     * @param calleeId
     */
    private void hangUpCalls(String watchId, String callerId,
                              String calleeId, String channelName, int type) {

        // The server is told only when the room, caller and callee IDs are all present; the
        // "hangup" report and the delayed close happen either way.
        if (TextUtils.isEmpty(channelName)
                || TextUtils.isEmpty(callerId)
                || TextUtils.isEmpty(calleeId)) {
            LogUtil.w(TAG, "hangUpCalls() -->   不再请求服务器hangup接口, 因为 channelName == null "
                    + " || callerId == null || calleeId == null"
            );
        } else {
            LogUtil.d(TAG, "hangUpCalls() -->  " +
                    "主动挂断，调用http请求告诉服务器");
            videoCallsService.hangUpHttpRequest(VideoChatActivity.this, watchId, callerId, calleeId, channelName, type);
        }

        // 行为收集,主动挂断
        VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        callDuration.toString(), "hangup", null);
        finishActivity();
    }


    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：改变控制layout
     * </b></p>
     *
     */
    private void changeControlLayout() {
        // With the interaction list open, a tap fades that list in or out along with the timer and
        // mode label. Otherwise a hidden control panel is shown and a visible one is hidden at
        // once with delay 0.
        LogUtil.d(TAG, "changeControlLayout: " + isInteractPopupShown);
        //动效互动列表已展开
        if (isInteractPopupShown) {
            if (interactControlLayout.getVisibility() == View.GONE) {
                changeInteractLayoutAlphaAndVisibility(0, 1, View.VISIBLE);
                chronometerDuring.setVisibility(View.VISIBLE);
                modeText.setVisibility(View.VISIBLE);
            } else if (interactControlLayout.getVisibility() == View.VISIBLE) {
                changeInteractLayoutAlphaAndVisibility(1, 0, View.GONE);
                chronometerDuring.setVisibility(View.GONE);
                modeText.setVisibility(View.GONE);
            }
        } else {
            if (controlLayout.getVisibility() == View.GONE) {
                showControlLayout();
            } else {
                scheduleHideControl(0);
            }
        }
    }

    /**
     * 接听电话
     */
    private void receiveCalls() {
        // Answering shows the caller's network warning again, then starts the engine only after
        // every required permission has been granted.
        LogUtil.d(TAG, "receiveCalls()  开启视频通话");
        showMobileNetToast();
        requestPermissions(new PermissionRequestCallBack() {
            @Override
            public void onGrand() {
                LogUtil.d(TAG, "onGrand() ---> 初始化 被叫 时候的RTC引擎");
                initPassiveCallsRtc();
            }
        });
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：在被叫的时候，如果主叫方手表是使用 移动网络 的时候，进行Toast提示
     * </b></p>
     *
     */
    private void showMobileNetToast() {
        // Any value other than 1 counts as mobile data, so an unknown status of -1 also shows the
        // warning.
        if (callerNetStatus != 1) {
            ToastUtil.toastNormal(R.string.avchat_watch_using_mobile_net, Toast.LENGTH_LONG);
            LogUtil.w(TAG, "showToastWhileCallerIsMobile() ---->  主叫方手表使用 移动网络 进行视频聊天");
        } else {
            LogUtil.d(TAG, "showToastWhileCallerIsMobile() ---->  主叫方手表使用 WiFi 进行视频聊天");
        }
    }

    /**
     * 方法功能：主叫时，如果使用的移动网络，需要弹窗给出提示
     *
     */
    private void validateActiveCallsUsingMobileNet(final VideoCallsRequestBean requestBean) {
        // On mobile data the user must confirm before the call request is sent; on WiFi the flow
        // goes straight to the permission check and requestCall.
        LogUtil.i(TAG, "validateActiveCallsUsingMobileNet() ---> ");

        if (callerNetStatus != 1) {
            DoubleBtnConfirmBean.OnClickListener clickListener = new DoubleBtnConfirmBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    cancelActiveCallsUsingMobileNet(dialog);

                }

                @Override
                public void onRightClick(Dialog dialog, View view) {
                    // Confirm closes the dialog and then requests permissions; requestCall runs
                    // only from the grant callback.
                    DialogUtil.dismissDialog(dialog);
                    // 开启权限检测，然后处理主叫
                    requestPermissions(new PermissionRequestCallBack() {
                        @Override
                        public void onGrand() {
                            LogUtil.d(TAG, "onGrand() ---> 初始化 主叫 时候的RTC引擎");
                            requestCall(requestBean);
                        }
                    });
                }
            };

            VideoChatActivity.this.showMobileNetDialog(clickListener);
        } else {
            // 开启权限检测，然后处理主叫
            requestPermissions(new PermissionRequestCallBack() {
                @Override
                public void onGrand() {
                    LogUtil.d(TAG, "onGrand() ---> 初始化 主叫 时候的RTC引擎");
                    requestCall(requestBean);
                }
            });
        }
    }

    /**
     * 方法功能：取消主叫
     *
     */
    private void cancelActiveCallsUsingMobileNet(Dialog dialog) {
        // Declining mobile data while calling reports "cancel" for the dialling stage and "hangup"
        // as the result, then closes the page.
        LogUtil.d(TAG, "cancelActiveCallsUsingMobileNet() ---> ");
        // 主叫拨号阶段取消上报服务器行为埋点
        VideoChatBehavior.reportCalling(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                VideoNetWorkUtils.getNetStatusName(callerNetStatus),
                "cancel", null);

        DialogUtil.dismissDialog(dialog);
        VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(),
                "hangup", null);

        ToastUtil.toastNormal(R.string.avchat_cancel_video_calls_note, Toast.LENGTH_LONG);
        finishActivity();
    }

    /**
     * 请求音视频通话所需权限，未全部授予时弹窗提示跳转设置界面
     * @param callBack
     */
    private void requestPermissions(final PermissionRequestCallBack callBack) {
        // PermissionUtil emits the permissions that were not granted, and toList collects them
        // into one list. An empty or null list calls onGrand; anything else builds a dialog that
        // leads to the app settings.
        PermissionUtil.requestPermission(this, requiredPermissions)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "requestPermission() ---> onCompleted ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "requestPermission() ---> onError = " + Log.getStackTraceString(e));

                    }

                    @Override
                    public void onNext(List<String> unGrandPermissionList) {
                        LogUtil.i(TAG, "requestPermission() ---> unGrandPermissionList = " + unGrandPermissionList);
                        if (unGrandPermissionList == null || unGrandPermissionList.size() == 0) {
                            // 权限全部通过，进行后续流程
                            callBack.onGrand();
                        } else {
                                // Adds the display name of each missing permission; an entry not
                                // in requiredPermissions adds nothing.
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < unGrandPermissionList.size(); i++) {
                                    switch (unGrandPermissionList.get(i)) {
                                        case Manifest.permission.RECORD_AUDIO:
                                            stringBuffer.append(getString(R.string.permission_record_audio));
                                            break;
                                        case Manifest.permission.CAMERA:
                                            stringBuffer.append(getString(R.string.permission_camera));
                                            break;
                                        case Manifest.permission.ACCESS_NETWORK_STATE:
                                            stringBuffer.append(getString(R.string.permission_access_network_state));
                                            break;
                                        case Manifest.permission.ACCESS_WIFI_STATE:
                                            stringBuffer.append(getString(R.string.permission_access_wifi_state));
                                            break;
                                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                            stringBuffer.append(getString(R.string.permission_write_external_storage));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Drops the last character of the joined text before it goes into
                                // the message.
                                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                // The message format gets the joined names twice, once for each
                                // place the format string uses them.
                                String permissionNote = String.format(getString(R.string.avchat_permission_failed),
                                        stringBuffer, stringBuffer);

                                LogUtil.i(TAG, "requestPermission() ---> permissionNote = " + permissionNote);

                                // 弹窗提示用户去设置中开启权限
                                permissionDialog = PermissionDialog.getPermissionDialog(VideoChatActivity.this,
                                        permissionNote,
                                        new SingleBtnConfirmBean.OnClickListener() {
                                            @Override
                                            public void onButtonClick(Dialog dialog, View view) {
                                                DialogUtil.dismissDialog(permissionDialog);
                                                // Opens the app settings with
                                                // REQUEST_CODE_APP_SETTINGS so onActivityResult can
                                                // check the permissions again when the user comes
                                                // back.
                                                PermissionDialog.jump2AppSetting(VideoChatActivity.this, REQUEST_CODE_APP_SETTINGS);
                                            }
                                        });
                                DialogUtil.showDialog(permissionDialog);
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from settings the permissions are checked again. The callee goes straight to
        // engine setup; the caller restarts validateActiveCallsUsingMobileNet, which may show the
        // mobile-data dialog again and asks for permissions once more.
        if (requestCode == REQUEST_CODE_APP_SETTINGS) {
            requestPermissions(new PermissionRequestCallBack() {
                @Override
                public void onGrand() {
                    if (isPassiveCall) {
                        LogUtil.d(TAG, "onGrand() ---> 初始化 被叫 时候的RTC引擎");
                        initPassiveCallsRtc();
                    } else {
                        LogUtil.d(TAG, "onGrand() ---> 初始化 主叫 时候的RTC引擎");
                        validateActiveCallsUsingMobileNet(activeCallRequestBean);
                    }
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 被叫验证是否是使用 移动网络
     */
    private void validatePassiveCallsUsingMobileNet() {
        // Checks the phone's current network, not the caller's. Cancel refuses the call with the
        // cellular label, while confirm only closes the dialog and the user still has to tap
        // accept.
        if (VideoNetWorkUtils.getNetworkType(this) != 1) {
            LogUtil.i(TAG, "validatePassiveActiveCallsUsingMobileNet() ---> 使用的不是WiFi，弹框提示用户正在使用移动网络");

            DoubleBtnConfirmBean.OnClickListener clickListener = new DoubleBtnConfirmBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    cancelPassiveActiveCallsUsingMobileNet(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }
            };
            VideoChatActivity.this.showMobileNetDialog(clickListener);
        } else {
            LogUtil.i(TAG, "validatePassiveActiveCallsUsingMobileNet() ---> 使用的是WiFi,不弹框");
        }
    }

    /**
     * 方法功能： 被叫， 因使用移动网络而拒绝接听
     *
     */
    private void cancelPassiveActiveCallsUsingMobileNet(Dialog dialog) {
        // Declining an incoming call because of mobile data is a refusal; the true flag makes the
        // report say "celluarcancel" instead of "refuse".
        LogUtil.d(TAG, "cancelPassiveActiveCallsUsingMobileNet() ---> ");
        DialogUtil.dismissDialog(dialog);
        this.refuseCalls(true);
    }

    /**
     * 方法功能： 被叫拒绝接听视频通话
     */
    private void refuseCalls(boolean isCellularCancel) {
        // Tells the server the call was refused, records the room as hung up, reports the
        // handshake result and closes the page after the delay.
        LogUtil.d(TAG, "refuseCalls()  --> 拒绝视频通话");
        videoCallsService.callResponseHttpRequest(this, VideoCallsConstans.VideoCallsResponseType.REFUSE,
                callerId, calleeId, watchId, channelName,
                VideoNetWorkUtils.getNetworkType(this));

        // 被叫保存被挂断的频道
        setHadBeHangUpChannelName(channelName);

        // 行为收集,拒接
        String action = isCellularCancel ? "celluarcancel" : "refuse";
        // Handshake reports carry this phone's current network name, not the value the caller
        // sent.
        VideoChatBehavior.reportShakehands(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(VideoChatActivity.this)), action);

        ToastUtil.toastNormal(R.string.avchat_refuse_toast, Toast.LENGTH_SHORT);

        finishActivity();
    }

    /**
     * 延迟1秒结束掉视频通话页面
     */
    private void finishActivity() {
        // Waits one second on the io scheduler and then calls finish on the main thread. An error
        // in the timer still finishes, so the page closes on both paths.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);

                        finish();
                    }

                    @Override
                    public void onNext(Long aLong) {

                        LogUtil.d(TAG, "finishActivity()  --> finish 视频通话界面");
                        finish();
                    }
                });
    }

    @Override
    public void muteAudio(ImageView muteImageView) {
        LogUtil.d(TAG, "muteAudio()  关闭或者打开远程的声音");
        // The selected state means the remote audio is muted: a tap flips it, swaps the icon and
        // mutes or unmutes remoteUid. It does nothing to the stream before videoUtil exists.
        if (muteImageView.isSelected()) {
            muteImageView.setSelected(false);
            LogUtil.d(TAG, "muteAudio()  打开远程的声音 ，mRemoteUid = " + remoteUid );
            muteImageView.setImageResource(R.drawable.videochat_mute1_bg_selector);
            if (videoUtil != null) {
                videoUtil.muteRemoteAudioStream(remoteUid, false);
            }
        } else {
            muteImageView.setSelected(true);
            muteImageView.setImageResource(R.drawable.videochat_mute2_bg_selector);
            LogUtil.d(TAG, "muteAudio()  关闭远程的声音，mRemoteUid = " + remoteUid);
            if (videoUtil != null) {
                videoUtil.muteRemoteAudioStream(remoteUid, true);
            }
        }
    }

    @Override
    public void switchCamera() {
        // Asks the video helper to switch cameras and logs the helper's int result.
        int result = videoUtil.switchCamera();
        LogUtil.d(TAG, "switchCamera() ---> 切换摄像头, videoUtil = " + videoUtil
                + " ,result = " + result);
    }

    /**
     * 离开房间
     */
    private void leaveChannel() {

        // Leaves the room only when a manager exists; releaseResources calls this before
        // resetCallState destroys the manager.
        LogUtil.d(TAG, "leaveChannel()  ------>");
        if (vcManager != null) {
            vcManager.leaveChannel();
        }
    }

    /**
     * 对端退出的处理
     */
    private void dealUserLeft(long uid,boolean timeout) {

        // Removes the remote video views and reports "timeout" or "offline". Only a timeout shows
        // the user-offline toast; both close the page after the delay.
        LogUtil.d(TAG, "dealUserLeft() ---> uid = " + uid + " isTimeOut = "
                + timeout);

        // 先清除远端videoView
        remoteVideoContainer.removeAllViews();

        String action;
        if (timeout) {
            ToastUtil.toastNormal(R.string.avchat_user_offline, Toast.LENGTH_LONG);
            action = "timeout";
        } else {
            action = "offline";
        }

        VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, this.uid, channelName,
                channelId, VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(),
                action, null);

        finishActivity();
    }

    @Override
    public void onMapLoaded() {
        // 地图初始化完成后设置
        setMapUiSettings();
        // Runs after the map has loaded, so the location callbacks can draw on it. initMap has
        // already created locateService by this point.
        initLocateService();
    }

    /**
     * 开始倒计时
     */
    private void startTimer() {
        LogUtil.i(TAG, "startTimer ---> ");
        // The timer is created lazily with 60 000 ms and a 1 000 ms tick. A timer left over from
        // an earlier start is restarted instead of being replaced.
        if (countDownTimer == null)
            countDownTimer = new MyCountDownTimer(COUNTDOWN_SECONDS * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * 结束倒计时
     */
    private void cancelTimer() {
        LogUtil.i(TAG, "cancelTimer ---> ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Set to null, so the next startTimer builds a new timer.
            countDownTimer = null;
        }
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：展示地图统一入口
     * </b></p>
     *
     * @param savedInstanceState 上一次缓存状态参数
     */
    private void initMap(Bundle savedInstanceState) {
        LogUtil.d(TAG, "on user destroy ");
        // A map set up while the app is in the background is put off: pendingMapInit makes
        // onResume call initMap again.
        if (!ProcessUtils.isAppForeground(this)) {
            LogUtil.w(TAG, "now is not isAppForeground when init map");
            pendingMapInit = true;
            return;
        }
        // The location service is created here, so the retry loop below only works once a map has
        // been set up.
        locateService = new VideoLocateService(getApplicationContext(), watchId);

        globalMapManager = new GlobalMapManager(this);
        overlayClient = globalMapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(globalMapManager.getDefaultStylePath());
        // 实例化地图
        overlayClient.setCreateBundle(savedInstanceState);
        // onMapLoaded later applies the UI settings and starts the location service.
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapLayout);

        // Listens for changes to the location table so each stored fix triggers requestLocation;
        // clearLocateResources unregisters it.
        if (dataListener != null) {
            DataUpdateManager.getInstance().register(dataListener);
        }
        //定位指令补发
        scheduleLocateRetry();
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：设置地图UI
     * </b></p>
     *
     */
    private void setMapUiSettings() {
        // The map only shows position: gestures, zoom controls and the scale are turned off.
        if (overlayClient != null) {
            BaseMapUISettings baiduUiSettings = overlayClient.getMapUISettings();
            baiduUiSettings.setAllGesturesEnabled(false);
            baiduUiSettings.setZoomControlsEnabled(false);
            baiduUiSettings.setScaleControlsEnabled(false);
            baiduUiSettings.setLogoPosition(0);

            baiduUiSettings.setZoomPosition(1);
        }
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：请求本地位置信息
     * </b></p>
     *
     */
    private void requestLocation() {
        // Reads the latest stored location for the watch and shows it only when LocationApi does
        // not mark it out of date.
        LogUtil.d(TAG, "Locate Monitor:   return new DBLocation");

        Observable<DBLocation> localLocationAsync = LocationApi.getLocalLocationAsync(this, watchId);

        // Returns with only an error log when no query can be made.
        if (localLocationAsync == null) {
            LogUtil.e(TAG, "getLocalLocationAsync");
            return;
        }
        localLocationAsync.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleLocation((DBLocation) o);
                    }

                    public void handleLocation(DBLocation location) {
                        // 过期的定位不显示
                        if (LocationApi.isDBLocationOutmoded(VideoChatActivity.this.getApplicationContext(), location)) {
                            LogUtil.d(TAG, "onNext:location is not Effective");
                            return;
                        }

                        // The first fresh location stops the 40-second locate retry from sending
                        // more commands.
                        locateReceived = true;

                        lastLocation = location;
                        showWatchLocation(location, true);
                    }
                });
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：设置地图相关信息和事件渲染
     * </b></p>
     *
     */
    private void showWatchLocation(DBLocation location,boolean smoothMove) {
        // A missing location or missing coordinates go to showMapLocation with null, which returns
        // at once and leaves the map as it was.
        LogUtil.d(TAG, "Locate Monitor: : showWatchLocation " + location);

        if (location == null) {
            showMapLocation(null, 0, smoothMove);
        } else if (location.obtainLatitude() == null || location.obtainLongitude() == null) {
            showMapLocation(null, 0, smoothMove);
        } else {
            showMapLocation(new BaseMapLatLng(location.obtainLatitude(),location.obtainLongitude()),
                    location.obtainRadius().intValue(),smoothMove);
            // 显示地址
            if (!TextUtils.isEmpty(location.getLocationAddressData()) && smoothMove) {
                // The address, time label and one-minute refresh are set only for a smooth-move
                // update with a non-empty address.
                setAddress(location.getLocationAddressData());
                setLocateTime(location.getCreateTime());
                scheduleLocateTimeRefresh(60);
            }
        }
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：显示手表位置
     * </b></p>
     *
     */
    private void showMapLocation(BaseMapLatLng latLng, float radius, boolean smoothMove) {
        // Does nothing until the overlay client exists. A smooth move also cancels the locate
        // retry and places the marker; every call then centres the camera at zoom 16 over 200 ms.
        LogUtil.d(TAG, "Locate Monitor: : BaseMapLatLng " + latLng + " showLocateInfo:" + smoothMove);
        if (latLng == null || overlayClient == null) {
            return;
        }
        // 滑动到新地点
        if (smoothMove) {
            // 取消定位补发
            RxLifeManager.getInstance().cancelSubscribe(SEND_LOCATE_CMD_DELAY_KEY,
                    "on_destroy");
            moveMapToLocation(latLng, radius);
        }
        BaseMapCamera bMapStatuslmpl = new BaseMapCamera.Builder().setTarget(latLng)
                .setZoom(MAP_ZOOM_LEVEL)
                .build();
        // 缓慢移动至定位图片至中心
        overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.forCamera(bMapStatuslmpl),200);
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：设置具体地址
     * </b></p>
     *
     */
    private void setAddress(String address) {
        // An empty address keeps the previous text.
        LogUtil.d(TAG, "Locate Monitor: : setAddress " + address);
        if (TextUtils.isEmpty(address)) {
            return;
        }

        addressText.setText(address);
    }

    /**
     * Shows the time label as "[" + text + "] ", where LocationApi formats the text from the
     * location's create time; a null time leaves the label as it was.
     */
    private void setLocateTime(final Long time) {
        if (time == null) {
            return;
        }
        locateTimeText.setVisibility(View.VISIBLE);
        StringBuilder timeInfo = new StringBuilder();
        String showTime = LocationApi.getOutDoorLocateTime(getApplicationContext(), time);
        timeInfo.append("[");
        timeInfo.append(showTime);
        timeInfo.append("] ");
        LogUtil.d(TAG, "Locate Monitor: show Time:" + time + "  timeInfo: " + timeInfo) ;
        locateTimeText.setText(timeInfo);
    }

    /**
     * 清除页面关于地图的资源
     */
    private void clearLocateResources() {
        // Destroys the map, unregisters the table listener and cancels all three RxLifeManager
        // timers used by this screen.
        LogUtil.d(TAG, "Locate Monitor: : onDestroy  clear");
        if (globalMapManager != null) {
            globalMapManager.destory();
        }
        if (dataListener != null) {
            DataUpdateManager.getInstance().unRegister(dataListener);
        }

        RxLifeManager.getInstance().cancelSubscribe(SEND_LOCATE_CMD_DELAY_KEY,
                "on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(SHOW_CONTROL_DELAY_KEY,
                "on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(SEND_LOCATE_REFRESH_TIME_KEY,
                "on_destroy");
    }

    /**
     *
     *******************************************************************************
     * <p><b>
     * 方法用途：移动地图到手表位置
     * </b></p>
     *
     */
    private void moveMapToLocation(BaseMapLatLng latLng, float radius) {
        // On the first fix the camera zooms to a level MapUtil picks from the radius and the
        // marker is added, anchored at its centre; later fixes only move the marker.
        if (latLng == null || overlayClient == null) {
            return;
        }
        if (centerMarker != null) {
            centerMarker.setPosition(latLng);
        } else {
            float currentZoom = MapUtil.getZoomLevel(false, (int) radius);
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.forLatLngZoom(latLng, currentZoom));
            View view = LayoutInflater.from(this).inflate(R.layout.layout_video_chat_location_center, null);
            centerMarker = overlayClient.addMarker(new BaseMapMarkerOptions()
                    .setAnchor(0.5f, 0.5f)
                    .setPosition(latLng)
                    .setIconView(view));
        }
    }

    /**
     * 未收到定位时重发定位指令
     */
    private void scheduleLocateRetry() {
        // Every 40 seconds, until a fresh location has been received, sends the locate command
        // again. It runs on the io scheduler without observeOn, so sendLocateCmd is called off the
        // main thread.
        Observable.interval(40L, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(SEND_LOCATE_CMD_DELAY_KEY,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The retry does nothing before initMap has created the service.
                        if (locateService == null) {
                            return;
                        }

                        if (locateReceived) {
                            return;
                        }
                        LogUtil.d(TAG, "Locate Monitor:  retry send LocateCMD");
                        locateService.sendLocateCmd();
                    }
                });
    }

    /**
     * 定时刷新定位时间显示
     */
    private void scheduleLocateTimeRefresh(long delay) {
        // Updates the time label from lastLocation once per delay period on the main thread, so
        // the formatted time stays current while the location itself is unchanged.
        Observable.interval(delay, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(SEND_LOCATE_REFRESH_TIME_KEY,
                        "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (lastLocation != null) {
                            setLocateTime(lastLocation.getCreateTime());
                        }
                    }
                });
    }

    /**
     * 隐藏控制面板，delay 为 0 时立即隐藏
     */
    private void scheduleHideControl(int delay) {

        // Delay 0 hides the control panel, timer and mode label at once; any other delay does the
        // same after that many milliseconds, under SHOW_CONTROL_DELAY_KEY so it can be cancelled.
        if (delay == 0) {
            if (controlLayout != null) {
                changeControlLayoutAlphaAndVisibility(1, 0, View.GONE);
                chronometerDuring.setVisibility(View.GONE);
                modeText.setVisibility(View.GONE);
            }
        } else {
            // The timer runs on io and the hide runs on the main thread; an error in the timer is
            // ignored.
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .compose(RxLifeManager.getInstance().bindLifeEvent(SHOW_CONTROL_DELAY_KEY, "on_destroy"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (controlLayout != null) {
                                changeControlLayoutAlphaAndVisibility(1, 0, View.GONE);
                                chronometerDuring.setVisibility(View.GONE);
                                modeText.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     *******************************************************************************
     * <p><b>
     * 方法用途：显示控制面板
     * </b></p>
     *************************************************************************
     */
    private void showControlLayout() {
        // The timer and mode label come back only during an active conversation; any pending hide
        // is cancelled and a new 10-second hide is set.
        changeControlLayoutAlphaAndVisibility(0, 1, View.VISIBLE);
        if (isDuringChat) {
            chronometerDuring.setVisibility(View.VISIBLE);
            modeText.setVisibility(View.VISIBLE);
        }
        RxLifeManager.getInstance().cancelSubscribe(SHOW_CONTROL_DELAY_KEY,
                "on_destroy");
        // 十秒后隐藏控制层
        scheduleHideControl(HIDDEN_CONTROL_MILLIS_DELAY);
    }

    /**
     * 改变视频界面的控件透明度和可见性
     */
    private void changeControlLayoutAlphaAndVisibility(int fromAlpha, int toAlpha, int visibility) {
        // Makes the control panel visible before starting the fade-in. When hiding, the visibility
        // is set to GONE right after the fade-out starts.
        LogUtil.d(TAG, " changeControlLayoutAlphaAndVisibility  fromAlpha = "
                + fromAlpha + " ,toAlpha = " + toAlpha + " ,visible = " + visibility);

        mControlAnimator = ObjectAnimator.ofFloat(controlLayout, "alpha", fromAlpha, toAlpha).setDuration(600L);
        if (visibility == View.VISIBLE) {
            controlLayout.setVisibility(View.VISIBLE);
            mControlAnimator.start();
        } else {
            mControlAnimator.start();
            controlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 改变互动界面的控件透明度和可见性
     */
    private void changeInteractLayoutAlphaAndVisibility(int fromAlpha, int toAlpha, int visibility) {
        // Same fade and visibility rule as the control-panel method, applied to the interaction
        // panel, with its own animator field.
        LogUtil.d(TAG, " changeInteractLayoutAlphaAndVisibility  fromAlpha = "
                + fromAlpha + " ,toAlpha = " + toAlpha + " ,visible = " + visibility);
        mInteractAnimator = ObjectAnimator.ofFloat(interactControlLayout, "alpha", fromAlpha, toAlpha).setDuration(600L);
        if (visibility == View.VISIBLE) {
            interactControlLayout.setVisibility(View.VISIBLE);
            mInteractAnimator.start();
        } else {
            mInteractAnimator.start();
            interactControlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化定位服务，UI 界面注册定位回调
     */
    private void initLocateService() {

        // Registers a callback that passes each location the service produces to showWatchLocation
        // together with its smoothMove flag.
        locateService.getWatchLocationAndSync(new VideoLocateService.LocalLocationCallback() {
            @Override
            public void onObtainLocation(DBLocation dbLocation, boolean smoothMove) {
                showWatchLocation(dbLocation, smoothMove);
            }
        });

    }

    /**
     * These views, like the map client below, are declared here but assigned in findViews and
     * initMap.
     */
    private TextView netBadText;

    private TextView feverToastText;

    private TextView modeText;

    private TextView locateTimeText;

    private TextView addressText;

    /**
     * Stays null until initMap. onResume, onPause, onSaveInstanceState and the map helpers check
     * it for null first.
     */
    private BaseOverlayClient overlayClient;

    /**
     * 视频界面网络不好的提示
     */
    private void displayNetBadTip() {
        LogUtil.d(TAG, "displayNetBadTip: ");
        // Posted to the UI thread, so the engine callbacks can call it from any thread.
        VideoChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netBadText.getVisibility() == View.GONE) {
                    netBadText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void disappearNetBadTip() {
        LogUtil.d(TAG, "disappearNetBadTip: ");
        VideoChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netBadText.getVisibility() == View.VISIBLE)
                    netBadText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Created with the activity, so it already exists when requestCall or initPassiveCallsRtc
     * passes it to initialize; resetCallState sets it to null.
     */
    BaseRtcCallBack rtcCallBack = new BaseRtcCallBack() {

        @Override
        public void onJoinedChannel(String channel, int elapsed) {
            LogUtil.d(TAG, "onJoinedChannel --->" + channel + ",elapsed->" + elapsed + "ms");
            // The room name reported by the engine becomes channelId for all later reports, and
            // the state manager is told the room has been joined.
            channelId = channel;

            VideoChatStateManager.getInstance().setJoinedChannel(true);
        }

        @Override
        public void onLeftChannel(BaseRtcStats baseRtcStats) {
            // Leaving the room resets the call state, sends the finish request at most once,
            // reports "leave" and closes the page.
            LogUtil.i(TAG, "onLeftChannel ---> stats = " + baseRtcStats);
            // 重置通话状态
            resetCallState();
            // 请求服务器finish接口
            finishVideoCalls(1);

            VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                    VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(),
                    "leave", null);

            // 结束掉页面
            finishActivity();
        }

        @Override
        public void onAVRecordingCompletion(long channelId, String recordingPath) {
            String info = String.format(getString(R.string.avchat_remote_record_complete), channelId, recordingPath);
            ToastUtil.toastNormal(info, Toast.LENGTH_LONG);
            LogUtil.d(TAG, "onAVRecordingCompletion() ---> " + info);
        }

        @Override
        public void onError(int error, int message) {
            LogUtil.i(TAG, "onError ---> event = " + error + " code = " + message);
            String errorStr = error + "#" + message;
            String tipInfo = String.format(getString(R.string.avchat_onerror_note), errorStr);
            ToastUtil.toastNormal(tipInfo, Toast.LENGTH_SHORT);
            // Error 1027 only shows the toast. Any other error reports "error" with the text
            // "<error>#<message>", sends finish with type 2 and closes the page.
            if (error == 1027) {
                return ;
            }
            VideoChatBehavior.reportResult(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                    VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), callDuration.toString(),
                    "error", errorStr);

            // 请求服务器finish接口
            finishVideoCalls(2);
            // 结束掉页面
            finishActivity();
        }

        @Override
        public void onWarning(int warn) {
            LogUtil.i(TAG, "只有声网SDK会回调的  onWarning ---> warn = " + warn);

            // Only warnings 103 to 107 are reported, as "<warn>#-1"; all others are only logged.
            if (warn == 103 ||
                    warn == 104 ||
                    warn == 105 ||
                    warn == 106 ||
                    warn == 107) {
                String warnStr = warn + "#-1";
                VideoChatBehavior.reportWarn(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName,
                        channelId, VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType), "warn",
                        warnStr);
            }
        }

        @Override
        public void onDeviceEvent(int deviceEvent, String deviceDesc) {
            LogUtil.i(TAG, "onDeviceEvent ---> event = " + deviceEvent + " desc = " + deviceDesc);
        }

        @Override
        public void onVideoCapturerStarted(boolean isSuccess) {
            LogUtil.i(TAG, "onVideoCapturerStarted --->");
        }

        @Override
        public void onVideoCapturerStopped() {
            LogUtil.i(TAG, "onVideoCapturerStopped --->");
        }

        @Override
        public void onCallEstablished() {
            LogUtil.i(TAG, "onCallEstablished --->");
        }

        @Override
        public void onUserJoined(long uid, int elapsed) {
            LogUtil.d(TAG, "onUserJoined() ---> uid = " + uid);

            // This is the moment the call connects: the waiting timer and ringer stop, the in-call
            // layout replaces the waiting screen, and the map is set up.
            remoteUid = (int) uid;

            isDuringChat = true;
            cancelTimer();
            setRemoteContainerLayoutParams(true);
            AVChatSoundPlayer.getInstance().stop();
            LogUtil.d(TAG, "onUserJoined() ---> 初始化地图");
            initMap(savedInstanceState);
        }

        @Override
        public void onUserLeftNormal(long l) {
            LogUtil.d(TAG, "onUserLeftNormal() ---> uid = " + l);
            // A normal leave and a timeout both go to dealUserLeft; only the flag differs.
            dealUserLeft(l, false);
        }

        @Override
        public void onUserLeftTimeOut(long l) {
            LogUtil.d(TAG, "onUserLeftTimeOut() ---> uid = " + l);
            dealUserLeft(l, true);
        }

        @Override
        public void onNetworkQuality(long uid, int quality, BaseRtcStats stats) {
            LogUtil.i(TAG, "onNetworkQuality  ---> quality = " + quality
                    + "stats = " + stats);
        }

        @Override
        public void onUserMuteAudio(long uid, boolean enable) {
            LogUtil.i(TAG, "onUserMuteAudio ---> uid = " + uid + " ,muted = " + enable);

        }

        @Override
        public void onUserMuteVideo(long uid, boolean enable) {
            LogUtil.i(TAG, "onUserMuteVideo ---> uid = " + uid + " ,muted = " + enable);
        }

        @Override
        public void onUserEnableVideo(long uid, boolean enable) {
            LogUtil.i(TAG, "onUserEnableVideo ---> uid = " + uid + " ,enabled = " + enable);
        }

        @Override
        public void onConnectionTypeChanged(int newConnectionType) {
            LogUtil.i(TAG, "onConnectionTypeChanged ---> newConnectionType = " + newConnectionType);
        }

        @Override
        public void onFirstVideoFrameAvailable(long uid) {
            LogUtil.i(TAG, "onFirstVideoFrameAvailable --->");
        }

        @Override
        public void onVideoFpsReported(long uid, int fps) {
            LogUtil.i(TAG, "onVideoFpsReported ---> uid = " + uid + " ,fps = " + fps);
        }

        @Override
        public void onFirstVideoFrameRendered(long uid) {
            LogUtil.d(TAG, "onFirstVideoFrameRendered() ---> uid = " + uid);
            // remoteUid is taken again from the first rendered frame, so muteAudio targets the
            // user whose video is shown.
            remoteUid = (int) uid;
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state) {
            // Provider 1 does not drive the weak-network tip; for other providers, state 1 hides
            // the tip and any other state shows it.
            if (VideoChatActivity.this.providersType == 1) {
                return;
            }
            if (state == 1) {
                disappearNetBadTip();
            } else {
                displayNetBadTip();
            }
        }

        @Override
        public void onVideoFrameResolutionChanged(long uid, int width, int height, int rotation) {
            LogUtil.i(TAG, "onVideoFrameResolutionChanged ---> uid = " + uid
                    + " ,videoWidth = " + width + " ,videoHeight = " + height
                    + " ,rotation = " + rotation);
        }

        @Override
        public void onAudioDeviceChanged(int routing) {
            LogUtil.i(TAG, "onAudioDeviceChanged ---> ");
        }

        @Override
        public void onReportSpeaker(int nums, long[] uids, int[] speakerVolumes, int totalVolume) {
            LogUtil.i(TAG, "onReportSpeaker ---> ");
        }

        @Override
        public void onSessionStats(BaseRtcStats stats) {
            LogUtil.i(TAG, "onSessionStats ---> stats = " + stats);
        }
    };


    /**
     * Registered in initMap; it ignores empty table names and reacts only to the location table,
     * by querying the latest location.
     */
    public DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if (TextUtils.isEmpty(tableName)) {
                return;
            }

            if (tableName.equals(EncryptDatabaseUtil.extractTableName(DBLocation.class))) {
                LogUtil.d(TAG, "Locate Monitor:  receive onDataChanged: ");
                requestLocation();

            }
        }
    };

    /**
     * Left empty on purpose, so the base class does not release dialogs here; releaseResources
     * dismisses the mobile-data dialog itself.
     */
    @Override
    protected void releaseDialogs() {
        // DO NOTHING
    }

    /**
     * One 60-second countdown serves both sides: for the caller it shows a status tip 20 seconds
     * in, and at the end it refuses an unanswered incoming call or hangs up an unanswered outgoing
     * one.
     */
    class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left. The log shows them as minutes and seconds, for example 45 s as
            // "0:45".
            long timeLeft = millisUntilFinished / 1000;
            LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时开始  " +(timeLeft / 60) + ":" + (timeLeft % 60));
            // Only the caller gets the tip. When timeLeft reaches 40, 60 − 40 % 60 = 20 equals
            // CALLING_TIP_SECONDS, so the toast shows once, about 20 seconds after the start.
            if (!isPassiveCall && (COUNTDOWN_SECONDS - timeLeft % 60) == CALLING_TIP_SECONDS) {
                // Status 0, 1 and 2 each have their own text; -1, meaning unknown, and any other
                // value use the same text as 1.
                switch (onlineStatus) {
                    case 0:
                        ToastUtil.toastNormal(R.string.avchat_calling_no_response_twenty_seconds_unonline,
                                Toast.LENGTH_LONG);
                        LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时进行了20秒，手表状态为 离线");
                        break;
                    case 1:
                        ToastUtil.toastNormal(R.string.avchat_calling_no_response_twenty_seconds,
                                Toast.LENGTH_LONG);
                        LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时进行了20秒，手表状态为 在线");
                        break;
                    case 2:
                        ToastUtil.toastNormal(R.string.avchat_calling_no_response_twenty_seconds_low_electric,
                                Toast.LENGTH_LONG);
                        LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时进行了20秒，手表状态为 低电");
                        break;
                    default:
                        ToastUtil.toastNormal(R.string.avchat_calling_no_response_twenty_seconds,
                                Toast.LENGTH_LONG);
                        LogUtil.i(TAG, "MyCountDownTimer onTick ---> 倒计时进行了20秒，手表状态为 -1，弹默认提示");
                        break;
                }
            }
        }

        @Override
        public void onFinish() {
            LogUtil.i(TAG, "MyCountDownTimer onFinish ---> ");
            // When an incoming call times out, the app sends a refusal, reports "timeout" for the
            // handshake and closes the page, without a hang-up request.
            if (isPassiveCall) {
                videoCallsService.callResponseHttpRequest(VideoChatActivity.this, VideoCallsConstans.VideoCallsResponseType.REFUSE,
                        callerId, calleeId, watchId, channelName, VideoNetWorkUtils.getNetworkType(VideoChatActivity.this));
                VideoChatBehavior.reportShakehands(VideoChatActivity.this, callerId, calleeId, watchId, uid, channelName, channelId,
                        VideoChatBehavior.getProviderName(VideoChatActivity.this, providersType),
                        VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(VideoChatActivity.this)), "timeout");
                finishActivity();
                return;
            } else {
                ToastUtil.toastNormal(R.string.avchat_calling_no_response_toast, Toast.LENGTH_LONG);
            }
            // 主叫超时无人接听，挂断并退出页面
            cancelTimer();
            // An outgoing call that nobody answered is hung up with the TIME_OUT type; hangUpCalls
            // also reports it and closes the page.
            hangUpCalls(watchId, callerId, calleeId, channelName, VideoCallsConstans.VideoCallsHangUpType.TIME_OUT);

        }
    }
}
