/*
 * Runs the chat screen for one watch. onCreate inflates the views and registers the module
 * observers, a phone-state receiver and an event listener. It then reads the intent on an io
 * thread and, back on the main thread, builds the presenters, asks for the record permission and
 * sets up the chat fragment and input panel. The activity is the view for several presenters,
 * which call back through the interface methods near the end, while the current fragment (single
 * or group chat) owns message loading and the list. State such as mWatchId, familyChatDialogId,
 * watchAccount and mergedFamily changes on intents and merge events and is pushed into the cache
 * manager and fragment. The pendingReload and mIsInitiativeScreenOff flags gate the lifecycle
 * callbacks.
 */
package com.brirevan.watch.view.weichat.activity;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.ClassModeApi;
import com.brirevan.common.api.RealtimeForbiddenApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.data.phone.file.weiChat.ChatPrefUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.member.FamilyActivity;
import com.brirevan.watch.view.weichat.bean.IMReadMsgEntity;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.watch.view.weichat.bean.PhoneState;
import com.brirevan.watch.view.weichat.business.ChatTechCollectHelper;
import com.brirevan.watch.view.weichat.business.InputManagerLeakUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.fragment.BaseChatFragment;
import com.brirevan.watch.view.weichat.fragment.GroupChatFragment;
import com.brirevan.watch.view.weichat.fragment.SingleChatFragment;
import com.brirevan.watch.view.weichat.iview.IEmojiDataView;
import com.brirevan.watch.view.weichat.iview.IFragmentChangeListener;
import com.brirevan.watch.view.weichat.iview.IMergeFamilyView;
import com.brirevan.watch.view.weichat.iview.IRecordView;
import com.brirevan.watch.view.weichat.iview.ISendMsgView;
import com.brirevan.watch.view.weichat.manager.ChatAdapterSqlDataManager;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.voiceplay.PlayControlManager;
import com.brirevan.watch.view.weichat.manager.voiceplay.WeiChatVoiceConstant;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;
import com.brirevan.watch.view.weichat.observe.IChatModuleObserve;
import com.brirevan.watch.view.weichat.observe.evententity.ChatHint;
import com.brirevan.watch.view.weichat.observe.evententity.ChatMergerData;
import com.brirevan.watch.view.weichat.observe.evententity.ChatRecordVideoEvent;
import com.brirevan.watch.view.weichat.observe.evententity.RealTimeForbiddenEvent;
import com.brirevan.watch.view.weichat.presenter.ChatControlLayoutShowPresenter;
import com.brirevan.watch.view.weichat.presenter.EmojiDataPresenter;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;
import com.brirevan.watch.view.weichat.presenter.VoicePlayPresenter;
import com.brirevan.watch.view.weichat.presenter.VoiceRecordPresenter;
import com.brirevan.watch.view.weichat.receiver.PhoneStateReceiver;
import com.brirevan.watch.view.weichat.view.InputMethodView;
import com.brirevan.watch.view.weichat.view.InputMethodViewController;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天界面
 */

public class ChatActivity extends BaseActivity implements View.OnClickListener, IEmojiDataView, IFragmentChangeListener,
        IMergeFamilyView, IRecordView, ISendMsgView, IChatModuleObserve {

    /**
     * Result code checked in onActivityResult; when it comes with a data intent holding a
     * non-empty EXTRA_PHOTO_PATH, that path is handed to the send presenter as a photo
     * description.
     */
    public static final int RESULT_PHOTO = 100;
    /**
     * 返回此结果码时关闭聊天界面
     */
    public static final int RESULT_FINISH = 1000;
    /**
     * Serves both as the prefix of the per-instance log tag and as the value set as the current
     * activity tag in onResume (cleared again in onPause).
     */
    public static final String ACTIVITY_NAME = "ChatActivity";
    /**
     * Compared with the result code in onActivityReenter; only this code makes the screen prepare
     * a shared-element remap for the returning message view.
     */
    public static final int REQUEST_REENTER = 10003;
    public static final String EXTRA_PHOTO_PATH = "photoPath";
    /**
     * Static, so every onCreate overwrites it with "ChatActivity_<start millis>" while mTag keeps
     * this instance's own copy. If a second chat screen is created before the first is destroyed,
     * TAG no longer equals mTag in the older one, and its onStop and onDestroy skip draft saving
     * and the shared cache reset. Example: A starts at 1000 and sets "ChatActivity_1000"; B starts
     * at 2000 and sets "ChatActivity_2000"; A's onDestroy sees the mismatch and returns before
     * clearing caches that B is using.
     */
    public static String TAG;

    RelativeLayout rootLayout;
    /**
     * Registered as the per-watch net status displayer only when the family is not merged; its
     * visibility is checked before any top alert is shown, so the alert bar never sits on top of
     * it.
     */
    OnlineStaView watchAppStateView;
    /**
     * Registered with the online status controller only when the family chat is merged (see
     * onMergeFamily).
     */
    OnlineStaView msgOnlineAlertView;

    /**
     * 顶部提示布局
     */
    RelativeLayout topAlertLayout;
    /**
     * 顶部提示内容
     */
    TextView topAlertText;
    /**
     * 底部消息栏，包含底部控制栏和键盘
     */
    InputMethodView inputMethodView;
    /**
     * 顶部title
     */
    TitleBarView titleBarView;
    /**
     * 右上角图标
     */
    ImageView titleBarRightIcon;
    /**
     * 消息列表RecyclerView
     */
    private RecyclerView messageRecyclerView;

    /**
     * 扬声器模式提示
     */
    RelativeLayout topVoiceTipLayout;
    /**
     * 手机，扬声器模式切换提醒
     */
    TextView voiceTipText;
    /**
     * 向下拉加载更多数据
     */
    private PullRefreshFrameLayout pullRefreshLayout;

    /**
     * Shared-element name read from the reenter data; onMapSharedElements maps this single name to
     * the returning message's view.
     */
    private String transitionAnimName;
    /**
     * reenterMsgId: 共享元素返回时需要刷新的消息Id
     * mWatchId: 到达ChatActivity的watchId
     * familyChatDialogId: 当前合并群聊所有手表的dialogId
     * currentFragment: 当前聊天界面相关的数据加载，刷新及刷新数据处理类
     * onlineStaController: 手表与网络在线状态控制器
     * singleChatMode: 判断当前聊天界面是否是单聊
     */
    private Long familyChatDialogId;
    private String reenterMsgId;
    private String mWatchId;
    /**
     * Non-null only between onActivityReenter and the next shared-element mapping that finds the
     * message view; it is cleared there so later exits are not remapped.
     */
    private Bundle reenterBundle;
    private BaseChatFragment currentFragment;
    private boolean singleChatMode;
    /**
     * Created once, lazily, in setupSharedElementTransition; onDestroy removes this same instance
     * from the reenter transition.
     */
    private Transition.TransitionListener transitionListener;
    private OnlineStaController onlineStaController;

    /**
     * ChatActivity的监听
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int eventType, Object object) {
            super.onEventDispense(eventType, object);

            // Event 5 carries a watch id String. Only when it matches this screen's watch are
            // playback and any running recording stopped before finish(), so audio work does not
            // outlive the screen; events for other watches are only logged.
            if (5 == eventType) {
                // The presenters stay null until initInBackground reaches onNext, so an event that
                // arrives before then is dropped.
                if (null == voicePlayPresenter || voiceRecordPresenter == null) {
                    LogUtil.w(mTag, "mVoicePlayPresenter == null || mVoiceRecordPresenter == null");
                    return;
                }
                String watchId = (String) object;
                if (watchId != null && watchId.equals(mWatchId)) {
                    voicePlayPresenter.stop();
                    if (voiceRecordPresenter.isRecording()) {
                        voiceRecordPresenter.stopRecording();
                    }
                    finish();
                } else {
                    LogUtil.i("other watch dissolve don`t need operate");
                }
            } else if (6 == eventType) {
                LogUtil.d(mTag, "chat member nick name is update,refresh adapter");
                if (currentFragment != null) {
                    currentFragment.delayUpdateMsgListOnBackground();
                }
            } else if (401 == eventType) {
                if (currentFragment != null) {
                    currentFragment.reloadData(mWatchId, getCurrentDialogId());
                }
                if (currentFragment != null) {
                    currentFragment.delayUpdateMsgListOnBackground();
                }
                LogUtil.i("onEventMainThread reloadData 修改了联系人信息，更新界面");
            } else if (402 == eventType) {
                LogUtil.d(mTag, "head image is update,refresh adapter");
                if (currentFragment != null) {
                    currentFragment.delayUpdateMsgListOnBackground();
                }
            }
        }
    };
    /**
     * True from onCreate and from onNewIntent until the next onResume. While true, onStart does
     * not resume the fragment, onResume does not restore the audio mode, and updateChatState does
     * not pause all voice items.
     */
    private boolean pendingReload;
    /**
     * Set only in onMergeFamily. While true, isFamilyMerged hides the top alert bar, and the
     * class-mode and realtime-forbidden hints are suppressed.
     */
    private boolean mergedFamily;
    /**
     * Process-wide singleton shared with other chat screens; onDestroy resets it only when this
     * instance is still the latest one (TAG equals mTag).
     */
    private ChattingCacheManager chattingCacheManager;
    /**
     * Registered in onCreate for the phone-state and outgoing-call actions and unregistered in
     * onDestroy.
     */
    private PhoneStateReceiver phoneStateReceiver;

    /**
     *  Presenter , presenter中处理该view中相关业务逻辑
     */

    /**
     * 发送语音
     */
    private VoiceRecordPresenter voiceRecordPresenter;
    /**
     * 发送文本消息及其它类型消息
     */
    private SendTextMsgPresenter sendTextMsgPresenter;
    /**
     * 播放其它联系人的语音消息
     */
    private VoicePlayPresenter voicePlayPresenter;
    /**
     * 获取表情数据
     */
    private EmojiDataPresenter emojiDataPresenter;
    /**
     * 控制控制栏的布局显示
     */
    private ChatControlLayoutShowPresenter chatControlLayoutShowPresenter;

    /**
     * 输入法界面控制器
     */
    private InputMethodViewController inputMethodViewController;

    /**
     * 顶部toolbar的中间提示
     */
    private ImageView centerTitleImg;

    /**
     * Draft text. initChatInput loads it and onStop saves it, both keyed by the dialog id that
     * WeiChatHandler returns for mWatchId; resetInput writes an empty draft.
     */
    private String textContent;

    private Context mApplicationContext;//ApplicationContext

    /**
     * Set in onPause when the voice player reports it switched the screen off. onStart, onPause
     * and onStop then skip their normal work, and the next onResume clears the flag, so such a
     * screen-off does not stop playback or save and reset the input.
     */
    private boolean mIsInitiativeScreenOff;
    /**
     * Creation time in millis; only used to make TAG unique per instance.
     */
    private long mStartTime;
    /**
     * This instance's copy of TAG, also used as the key for binding and cancelling its Rx chains
     * with "on_destroy".
     */
    private String mTag;
    /**
     * 监听网络状态,所有UI展示区域变化管理
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener =
            new OnlineStaController.OnlineStatusChangeListener() {
                @Override
                public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
                    if (appStatus.isNetNormal() && watchStatus.isWatchOnLine() && !watchStatus.isWatchLowPower()) {
                        refreshClassModeHint();
                    } else {
                        if (null != topAlertLayout) {
                            topAlertLayout.setVisibility(View.GONE);
                        }

                    }
                }
            };

    /**
     * initView must run before initInBackground, because createChatFragment later hands the
     * pull-refresh layout and recycler view found there to the fragment. Observers and the
     * receiver are registered first, so events can arrive before the presenters exist; their
     * handlers check for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        // Removes the window background drawable, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        mStartTime = System.currentTimeMillis();
        TAG = ACTIVITY_NAME + "_" + mStartTime;
        mTag = TAG;
        LogUtil.i(mTag, "ChatActivity onCreate");

        registerModuleObservers();
        registerPhoneStateReceiver();
        // Subscribes to event types 5, 401 and 402; onDestroy unregisters the same three types.
        EventObserver.register(eventListener, 5, 401, 402);

        pendingReload = true;
        chattingCacheManager = ChattingCacheManager.getInstance();
        mApplicationContext = getApplicationContext();

        initView();

        // Work after this point is asynchronous. Until its onNext runs, the presenters, the
        // fragment and inputMethodViewController are null, which is why most callbacks check them.
        initInBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(mTag, "onStart");
        // Skipped after a player-driven screen-off, matching the early returns in onPause and
        // onStop.
        if (mIsInitiativeScreenOff) {
            LogUtil.d(mTag, "onStart 听筒模式主动息屏，不需要重新设置下面参数");
            return;
        }
        // Has no effect while pendingReload is still set, which it is on the first start after
        // onCreate.
        resumeFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(mTag, "onResume");
        // The first resume after a player-driven screen-off only clears the flag and leaves the
        // current activity tag and audio mode as they were.
        if (mIsInitiativeScreenOff) {
            mIsInitiativeScreenOff = false;
            LogUtil.i(mTag, "onResume 听筒模式主动息屏，不需要重新设置下面参数");
            return;
        }
        ActivityUtil.setCurrentActivityTag(ACTIVITY_NAME);
        // Must come before pendingReload is cleared. On the first resume after onCreate or
        // onNewIntent the flag is still true, so the audio mode is not restored here;
        // initChatInput restores it instead.
        restoreAudioModeIfResumed();
        pendingReload = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(mTag, "start onPause");
        // Detects a pause caused by the player turning off the screen; the rest of onPause is then
        // skipped so playback continues.
        if (voicePlayPresenter != null && voicePlayPresenter.isScreenOff()) {
            mIsInitiativeScreenOff = true;
            LogUtil.d(mTag, "非正常触发onPause，由于主动息屏导致");
        }
        if (mIsInitiativeScreenOff) {
            LogUtil.d(mTag, "mIsInitiativeScreenOff" + mIsInitiativeScreenOff);
            return;
        }
        // Clears the current activity tag that onResume set, then stops playback.
        ActivityUtil.setCurrentActivityTag(null);

        if (voicePlayPresenter != null) {
            voicePlayPresenter.stop();
        }
        LogUtil.d(mTag, "end onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(mTag, "start onStop");
        if (mIsInitiativeScreenOff) {
            LogUtil.d(mTag, "mIsInitiativeScreenOff");
            return;
        }

        // The draft is saved only when the input controller exists, that is, after background
        // initialisation has finished.
        if (null != inputMethodViewController) {
            textContent = inputMethodViewController.getTextContent();
            // A stale instance (a newer chat screen has overwritten TAG) must not save its draft
            // over the newer screen's state.
            if (!TAG.equals(mTag)) {
                LogUtil.d(TAG, "twice open chat activity when last one destroy happen error,don't continue.");
            } else {
                // 保存文本草稿
                ChatPrefUtil.saveTextContent(getApplicationContext(), WeiChatHandler.getDialogIdByWatchId(this,mWatchId), textContent);
                // Clears the input panel after its text has been stored as a draft.
                inputMethodViewController.reset();
            }
        }

        // Pauses the fragment and stops the record presenter on every normal stop, even for a
        // stale instance.
        if (currentFragment != null) {
            currentFragment.onPause();
        }
        if (voiceRecordPresenter != null) {
            voiceRecordPresenter.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The reenter listener and both status displays are removed before super.onDestroy.
        // Observers, the receiver and the event listener are removed afterwards.
        removeSharedElementTransition();
        detachNetStatus();
        detachOnlineStatus();
        super.onDestroy();
        LogUtil.i(mTag, "onDestroy");
        unregisterModuleObservers();
        unregisterPhoneStateReceiver();
        EventObserver.unRegister(eventListener, 5, 401, 402);
        // Clears the unread message tip for this watch and chat mode as the screen closes.
        refreshControlLayout();
        if (inputMethodViewController != null) {
            inputMethodViewController.destroy();
        }

        // Destroys each presenter that exists, then the fragment.
        destroyPresenters();

        if (currentFragment != null) {
            currentFragment.onDestroy();
        }

        fixInputManagerLeak();

        // Cancels every Rx chain bound to mTag with "on_destroy": background init, voice init and
        // the delayed timers. None of their callbacks run after this.
        RxLifeManager.getInstance().cancelSubscribe(mTag, "on_destroy");

        // Only the newest chat instance may reset the shared cache and the SQL adapter cache,
        // because an older instance's destroy would otherwise wipe data the newer screen is
        // showing.
        if (!TAG.equals(mTag)) {
            LogUtil.d(TAG, "twice open chat activity when last one destroy happen error,don't continue.");
            return;
        }

        chattingCacheManager.reset();
        ChatAdapterSqlDataManager.getInstance().clearCache();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (data == null) {
            return;
        }

        // Only a return that uses REQUEST_REENTER as its result code prepares the remap. The
        // message id and transition name are stored for onMapSharedElements and for
        // onTransitionEnd.
        if (REQUEST_REENTER == resultCode) {
            reenterMsgId = data.getStringExtra("msgId");
            transitionAnimName = data.getStringExtra("key_transition_anim_name");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Holds the reenter animation until the next frame, so the list can lay out the
                // message view before it is looked up.
                postponeEnterTransition();
                // A copy of the extras; its being non-null is what tells the exit callback to
                // remap once.
                reenterBundle = new Bundle(data.getExtras());
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removes itself so it runs on one pre-draw only, then asks for
                                // layout and starts the held transition.
                                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    getWindow().getDecorView().requestLayout();
                                    startPostponedEnterTransition();
                                }
                                return true;
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult resultCode:" + resultCode + "  requestCode:" + requestCode);
        // finish() does not return from this method, so photo data in the same result is still
        // processed below.
        if (RESULT_FINISH == resultCode) {
            finish();
        }
        if (data == null) {
            return;
        }
        // A RESULT_PHOTO result with an empty path, or one arriving before the send presenter
        // exists, is ignored.
        if (resultCode == RESULT_PHOTO) {
            String photoPath = data.getStringExtra(EXTRA_PHOTO_PATH);
            LogUtil.d(mTag, "onActivityResult: photoPath == " + photoPath);
            if (!TextUtils.isEmpty(photoPath) && sendTextMsgPresenter != null) {
                sendTextMsgPresenter.sendPhotoDescription(photoPath);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(mTag, "onNewIntent");
        // Marks the screen as reloading, so the coming onStart and onResume do not resume the old
        // fragment's state or restore the audio mode.
        pendingReload = true;
        releaseDialogs();

        // Rebinds the watch, the dialog ids and the chat mode from the new intent before the old
        // watch's tip is cleared and the fragment is rebuilt for the new mode.
        handleIntent(intent);

        refreshControlLayout();
        createChatFragment();

        // Passes false, so the emoji panels are refreshed but not set up again as they are at
        // creation.
        updateChatState(false);

        if (voicePlayPresenter != null) {
            voicePlayPresenter.stop();
        }
        // Reports entry way "0" for a reused screen; a newly created screen reports "1" from
        // initKeyboardListener.
        WeichatBehaviorCollectUtil.reportWeichatInterWay(getApplicationContext(), "0");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume down pauses and volume up resumes voice playback. Both return false, so this
            // method does not consume the key.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (null != voicePlayPresenter) {
                    voicePlayPresenter.pause();
                }
                return false;

            case KeyEvent.KEYCODE_VOLUME_UP:

                if (null != voicePlayPresenter) {
                    voicePlayPresenter.resume();
                }
                return false;
            // Back is always consumed here and handled by handleBackPressed.
            case KeyEvent.KEYCODE_BACK:
                handleBackPressed();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     *  页面退出操作,需要分三种情况,第一种关闭表情面板,第二种停止录音并退出,第三种直接退出
     */
    private void handleBackPressed() {
        //关闭表情面板
        if (null == inputMethodViewController || null == inputMethodView || !inputMethodView.isEmojiMode()) {
            //点击退出时,结束语音录制或者语音播放
            if (voiceRecordPresenter != null && voiceRecordPresenter.isRecording()) {
                // While recording, back stops the recording and finishes at once, which skips
                // exitChat's input reset and playback stop.
                voiceRecordPresenter.stopRecording();
                finish();
            } else {
                exitChat();
            }
        } else {
            // With the emoji panel open, back only resets the input panel and keeps the screen
            // open.
            inputMethodViewController.reset();
        }
    }
    /**
     * 头部"返回"点击事件
     */
    @Override
    public void back(View view) {
        exitChat();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // The member-list icon resets the input panel, waits 100 ms on an io timer and then starts
        // FamilyActivity on the main thread. The chain is bound to on_destroy, so a destroyed
        // screen never starts it; nothing happens before the input controller exists.
        if (v.getId() == R.id.iv_titleBarView_right) {
            BehaviorUtil.clickEvent(getApplicationContext(), "Chat_MemberList", "weichat", null);

            if (null == inputMethodViewController) {
                return;
            }
            inputMethodViewController.reset();

            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .compose(RxLifeManager.getInstance().<Long>bindLifeEvent(mTag, "on_destroy"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long tick) {
                            Intent intent = new Intent(ChatActivity.this, FamilyActivity.class);
                            startActivity(intent);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            LogUtil.e(e);
                        }
                    });
        } else if(v.getId() == R.id.iv_titleBarView_left) {
            // The title-bar left icon finishes directly, without exitChat's input reset or
            // playback stop.
            finish();
        } else if (v.getId() == R.id.tv_chat_text_send) {
            if (sendTextMsgPresenter == null) {
                return;
            }
            // The presenter reads the text back through getInputText and clears it through
            // resetInput.
            sendTextMsgPresenter.sendInputText();
        } else if (v.getId() == R.id.iv_left_img_view || v.getId() == R.id.iv_right_img_view) {
            if (null == inputMethodViewController) {
                return;
            }
            LogUtil.i("弹出键盘");
            // Both side icons of the input bar go to the controller with the clicked view's id,
            // which tells it which icon was pressed.
            inputMethodViewController.onIconClicked(v.getId());
        } else {
            LogUtil.w("Click wrong");
        }
    }

    /**
     * 设置是否显示听筒模式提示
     *
     * @param show 是否显示听筒模式提示
     */
    @Override
    public void setTopVoiceTipLayout(final boolean show) {
        // Can be called from a non-UI thread, so the tip update is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSpeakerModeTip(show);
            }
        });
    }

    @Override
    public void setTopVoiceTipVisible(int visibility) {
        // Changes the view directly, so callers must already be on the main thread.
        topVoiceTipLayout.setVisibility(visibility);
    }

    @Override
    public void changeRecordInputMode() {
        resetInputMode();
    }

    @Override
    public void updateSchoolGuardHint() {
        updateClassModeLayout();
    }

    @Override
    public void onMergeFamilyCircle(boolean isMergeFamilyCircle) {
        // The merge flag itself is only logged; all this does is ask the input controller to
        // recompute which functions it supports.
        LogUtil.d(mTag, "isMerge:" + isMergeFamilyCircle + "   isSingleChat():" + isSingleChat());
        if (inputMethodViewController == null || inputMethodView == null) {
            return;
        }
        inputMethodViewController.refreshFunSupport();
    }

    @Override
    public void refreshTitleName() {
        refreshTitleView();
    }

    /**
     * The keys handled here are the same as those registered in registerModuleObservers. Each
     * payload is cast to the type its handler expects (PhoneState for 1, IMReadMsgEntity for 5,
     * ChatRecordVideoEvent for 8), so a different payload type throws ClassCastException; key 2 is
     * checked with instanceof instead.
     */
    @Override
    public void onEventDispense(Object object, int eventKey) {
        switch (eventKey) {
            case 1:
                handlePhoneState((PhoneState) object);
                break;
            case 2:
                LogUtil.d(mTag, "CHAT_HINT");
                handleChatHint(object);
                break;
            case 3:
                handleMergeFamilyChat(object);
                break;
            case 4:
                handleFamilyMergeRemove(object);
                break;
            case 5:
                markMsgRead((IMReadMsgEntity) object);
                break;
            case 6:
                LogUtil.d(mTag, "NewDialogAccountUpdateEvent:");
                // Refreshes the title, the merge state and the emoji data with initPanels false;
                // the mode argument always equals the current mode here.
                refreshChatData(isSingleChat(), false);
                break;
            case 7:
                LogUtil.d(mTag, "CLEAR_CHAT_MSG_DATA");
                if (null != currentFragment) {
                    currentFragment.clearListData();
                }
                break;
            case 14:
                LogUtil.d(mTag, "REFRESH_CHAT_MSG_LIST");
                if (null != currentFragment) {
                    currentFragment.refreshMsgList();
                }
                break;
            case 8:
                sendRecordVideo((ChatRecordVideoEvent) object);
                break;
            case 9:
                handleRealtimeForbiddenSync(object);
                break;
            default:
                LogUtil.e("unknown eventType:" + eventKey);
                break;
        }
    }

    /**
     * 已读消息处理,显示已读UI
     *
     * @param iMReadMsgEntity
     */
    private void markMsgRead(IMReadMsgEntity iMReadMsgEntity) {
        // The entity is dereferenced, so a null payload for key 5 throws once a fragment exists.
        if (null != currentFragment) {
            currentFragment.notifyReadWatchLayout(iMReadMsgEntity.getMsgId());
        }
    }

    /**
     * 即时禁用广播的处理
     *
     * @param object
     */
    private void handleRealtimeForbiddenSync(Object object) {
        // The hint is shown only when the countdown for the event's start time and duration is
        // still positive, the status counts as open and the family is not merged. Otherwise it is
        // hidden; in the merged case showRealtimeForbiddenHint returns early, and isFamilyMerged
        // has already hidden the bar.
        if (null == object) {
            LogUtil.w(mTag, "NEW_DIALOG_ACCOUNT_UPDATE ,data==null");
            return;
        }
        LogUtil.d(mTag, "REALTIME_FORBIDDEN_SYNC");
        RealTimeForbiddenEvent realTimeForbiddenEvent = (RealTimeForbiddenEvent) object;
        if (RealtimeForbiddenApi.countTimeLeft(realTimeForbiddenEvent.getStartTime(),
                realTimeForbiddenEvent.getDuration(), 0) > 0
                && RealtimeForbiddenApi.isOpenRealTimeForbidden(realTimeForbiddenEvent.getStatus())
                && !isFamilyMerged()) {
            showRealtimeForbiddenHint(true);
        } else {
            showRealtimeForbiddenHint(false);
        }
    }

    /**
     * 处理拍摄完成后事件
     *
     * @param object
     */
    private void sendRecordVideo(ChatRecordVideoEvent object) {
        // A null event is ignored; the video path, the capture path and the length go to the send
        // presenter unchanged.
        LogUtil.d(mTag, "CHAT_RECORD_VIDEO_SAVE_ACTION");
        if (null == object) {
            return;
        }
        LogUtil.d(mTag, object.toString());
        String recordVideoPath = object.getRecordVideoPath();
        String videoCapturePath = object.getVideoCapturePath();
        long videoLength = object.getVideoLength();
        if (sendTextMsgPresenter != null) {
            sendTextMsgPresenter.sendVideoFile(recordVideoPath, videoCapturePath, videoLength);
        }
    }

    /**
     * 家庭圈移除或者合并事件
     *
     * @param object
     */
    private void handleFamilyMergeRemove(Object object) {
        // The payload must be a Long (or null). Unlike handleMergeFamilyChat, the event is not
        // checked against the current watch. The chat is reloaded for mWatchId and the input panel
        // is reset with its filter re-applied.
        familyChatDialogId = (Long) object;
        LogUtil.d(mTag, "self merge or remove familyDialogId,merge or remove family chat:" + object);
        reloadChatData(mWatchId);
        if (inputMethodView != null && inputMethodViewController != null) {
            inputMethodViewController.reset();
            inputMethodView.setupInputFilter();
        }
    }

    private void handleMergeFamilyChat(Object object) {
        LogUtil.d(mTag, "merge or remove family chat:" + object);
        // Playback stops before the watch check, so even a merge event for another watch
        // interrupts audio.
        if (null != voicePlayPresenter) {
            voicePlayPresenter.stop();
        }
        ChatMergerData chatMergerData = (ChatMergerData) object;
        //跟当前手表不相关的群聊,忽略掉.
        if (!chatMergerData.watchId.equals(mWatchId)) {
            LogUtil.d(mTag, "当前群聊合并不是当前手表的，忽略掉");
            return;
        }
        // The new family dialog id is stored before the reload, because reloadChatData reads it
        // when the chat is not single.
        familyChatDialogId = chatMergerData.familyChatDialogId;
        reloadChatData(chatMergerData.watchId);
        if (inputMethodView != null && inputMethodViewController != null) {
            inputMethodViewController.reset();
            inputMethodView.setupInputFilter();
        }
    }

    private void handleChatHint(Object object) {
        if (object instanceof ChatHint) {
            ChatHint chatHint = (ChatHint) object;
            int hintType = chatHint.getHintType();
            // Hint type 0 shows the no-volume hint and type 1 refreshes the class-mode hint; any
            // other type, or a payload that is not a ChatHint, is ignored.
            if (hintType == 0) {
                showNoVolumeHint();
            } else if (hintType == 1) {
                refreshClassModeHint();
            }
        }
    }

    private void handlePhoneState(PhoneState phoneState) {
        LogUtil.d(mTag, "phoneState:" + phoneState);
        if (null != phoneState) {
            // Any state other than idle stops playback and marks the record presenter to stop. The
            // pending flag is set even when nothing is recording, and a running recording is
            // stopped at once.
            if (phoneState.getState() != PhoneState.STATE_IDLE) {
                if (null == voicePlayPresenter || voiceRecordPresenter == null) {
                    return;
                }
                voicePlayPresenter.stop();
                voiceRecordPresenter.setStopPending(true);//标记录音需要停止
                if (voiceRecordPresenter.isRecording()) {
                    voiceRecordPresenter.stopRecording();
                }
            }
        }
    }

    private void unregisterModuleObservers() {
        // Must list the same keys as registerModuleObservers so that no registration is left
        // behind after destroy.
        ChatModuleObserverManager.getInstance().unregisterObserve(this, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14);
    }

    private void registerModuleObservers() {
        ChatModuleObserverManager.getInstance().registerObserve(this, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14);
    }

    /**
     * Listens for the phone-state and outgoing-call actions; onDestroy unregisters the receiver.
     */
    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        LogUtil.d(mTag, "HeadsetPlugReceiver is start registered. ");
        registerReceiver(phoneStateReceiver, filter);
    }

    private void unregisterPhoneStateReceiver() {
        LogUtil.d(mTag, "unregister HeadsetPlugReceiver start");
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    private void loadFamilyChat() {
        familyChatDialogId = WeiChatHandler.getDialogIdByWatchId(this, mWatchId);

        reloadChatData(mWatchId);
    }

    /**
     * Returns before touching any state when no fragment exists. Otherwise it updates mWatchId,
     * fetches watchAccount again and picks the dialog id: in single chat the watch's IM account
     * id, otherwise familyChatDialogId. The touch listener is then attached again with the new
     * account, the cache is bound, and the fragment reloads with the chosen id.
     */
    private void reloadChatData(String watchId) {
        if (currentFragment == null) {
            LogUtil.w(mTag, "mCurrentFragment == null");
            return;
        }
        mWatchId = watchId;
        watchAccount = chattingCacheManager.getWatchByWatchId(mApplicationContext, mWatchId);
        Long singleChatDialogId = chattingCacheManager.getImAccountIdOfWatch(watchAccount);

        LogUtil.d(mTag, "reload data mWatchId:" + mWatchId + "   mCurrentFamilyChatDialogId:"
                + familyChatDialogId + "  singleChatDialogId:" + singleChatDialogId);

        // Example: in single chat the id comes from the watch account; in group chat a merge
        // event's familyChatDialogId is used as it stands.
        Long calculatedDialogId = isSingleChat() ? singleChatDialogId : familyChatDialogId;

        setupTouchListener();
        bindChatInfo(calculatedDialogId);
        currentFragment.reloadData(watchId, calculatedDialogId);
    }

    /**
     * Stores the dialog id, the watch id and the mode in the shared cache; other parts of the chat
     * module read the active chat from there.
     */
    private void bindChatInfo(Long calculatedDialogId) {
        chattingCacheManager.setChatInfo(calculatedDialogId, mWatchId, isSingleChat());
    }

    /**
     * The old fragment is paused and destroyed before it is replaced, so only one fragment
     * controls the shared pull layout and recycler view. The new type follows singleChatMode as
     * set by handleIntent.
     */
    private void createChatFragment() {
        if (currentFragment != null) {
            currentFragment.onPause();
            currentFragment.onDestroy();
            currentFragment = null;
        }
        if (isSingleChat()) {
            currentFragment = SingleChatFragment.newInstance();
        } else {
            currentFragment = GroupChatFragment.newInstance();
        }

        currentFragment.setFragmentChangeListener(this);
        currentFragment.init(this, pullRefreshLayout, messageRecyclerView);
    }

    /**
     * Runs on the main thread from initInBackground's onNext. Each presenter gets this activity as
     * its view, so its callbacks land in the interface methods below.
     */
    private void initPresenters() {
        mApplicationContext = getApplicationContext();
        voiceRecordPresenter = new VoiceRecordPresenter(this);
        sendTextMsgPresenter = new SendTextMsgPresenter(this);
        voicePlayPresenter = new VoicePlayPresenter(this);
        emojiDataPresenter = new EmojiDataPresenter(this);
        chatControlLayoutShowPresenter = new ChatControlLayoutShowPresenter(this);
        // Shared controller instance; the displayers and listeners are added and removed in
        // onMergeFamily and onDestroy.
        onlineStaController = OnlineStaController.getInstance(this);
    }

    /**
     * Set by handleIntent and reloadChatData. It is passed to the input controller, the title
     * loader and the realtime-forbidden check.
     */
    private WatchAccount watchAccount;

    /**
     * Called on an io thread from initInBackground and on the main thread from onNewIntent. A null
     * intent or missing extras leaves all fields unchanged.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getExtras() == null) {
            return;
        }

        if (null != inputMethodView) {
            inputMethodView.dismissDialog();
        }

        Bundle bundle = intent.getExtras();

        // A missing dialogId reads as 0 and leads to a report, a toast and finish().
        Long dialogId = bundle.getLong("dialogId", 0);
        if (dialogId == 0) {
            LogUtil.w(mTag, "dialogId == 0");
            ChatTechCollectHelper.recordInitDialogOrWatchId(mApplicationContext, "dialogId", "0");
            ToastUtil.toastNormal(R.string.dialog_is_zero, ToastUtil.LENGTH_SHORT);
            finish();
        }
        // A missing or empty watchId is reported and finishes the screen in the same way.
        mWatchId = bundle.getString("watchId");
        if (TextUtils.isEmpty(mWatchId)) {
            ChatTechCollectHelper.recordInitDialogOrWatchId(mApplicationContext, "watchId", mWatchId);
            ToastUtil.toastNormal("watchId is null", ToastUtil.LENGTH_SHORT);
            finish();
        }
        watchAccount = chattingCacheManager.getWatchByWatchId(mApplicationContext, mWatchId);
        // The family dialog id always comes from the cache for this watch, whatever dialogId the
        // intent carried.
        familyChatDialogId = chattingCacheManager.getDialogIdByWatchId(mApplicationContext, mWatchId);
        int chatType = bundle.getInt("chatMode", 0);
        LogUtil.d(mTag, "dialogId:" + dialogId + "   mWatchId:" + mWatchId + "   chatType:" + chatType);

        // The chatMode default is 0; single chat is chosen only when the value equals SINGLE_CHAT,
        // and every other value builds a group chat fragment.
        singleChatMode = chatType == ChatMsgType.ImChatMode.SINGLE_CHAT;
        // Binds the intent's own dialogId; reloadChatData later binds the id computed from the
        // account or the family.
        bindChatInfo(dialogId);
    }

    /**
     * Emits exactly one item after handleIntent has run on an io thread. onNext then builds the
     * presenters, requests the permission and initialises the data on the main thread. If
     * handleIntent throws, the error is only logged and none of that setup happens. The chain is
     * bound to on_destroy, so a screen closed early never builds its presenters.
     */
    private void initInBackground() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                handleIntent(getIntent());
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().<Object>bindLifeEvent(mTag, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(mTag, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        initPresenters();
                        requestPermission();
                        initData();
                    }
                });
    }

    /**
     * No-op while a reload is pending; otherwise asks the play control singleton to restore its
     * audio mode.
     */
    private void restoreAudioModeIfResumed() {
        if (pendingReload) {
            return;
        }
        PlayControlManager.getInstance().restoreAudioMode();
    }

    /**
     * Skips the fragment resume while a reload is pending, because the fragment is (re)built by
     * the init or new-intent path.
     */
    private void resumeFragment() {
        if (pendingReload) {
            return;
        }
        if (currentFragment != null) {
            currentFragment.onResume();
        }
    }

    /**
     * Runs once per instance, on API 21 and above. The reenter listener tells the adapter that
     * reenterMsgId changed when the return animation ends. The exit callback maps the stored
     * transition name to that message's current view, so the animation lands on it after the list
     * has changed.
     */
    private void setupSharedElementTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || getWindow() == null) {
            return;
        }
        if (transitionListener == null) {
            transitionListener = new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    if (null != currentFragment) {
                        currentFragment.notifyAdapterMsgChanged(reenterMsgId);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            };
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // The remap happens only once after a reenter; without the bundle the default
                    // mapping is used.
                    if (reenterBundle != null) {
                        View viewChanged = null;
                        if (currentFragment != null) {
                            viewChanged = currentFragment.getMsgView(reenterMsgId);
                        }
                        // When the fragment cannot find the message view, the default mapping is
                        // kept and reenterBundle stays set for the next mapping.
                        if (viewChanged == null) {
                            return;
                        }
                        //需要刷新的view的变化动画
                        String targetName = transitionAnimName;
                        if (viewChanged != null) {
                            // Replaces every name and element with the one message view under
                            // transitionAnimName.
                            names.clear();
                            names.add(targetName);
                            sharedElements.clear();
                            sharedElements.put(targetName, viewChanged);
                        }
                        reenterBundle = null;
                    }
                }
            });
            // Listens on the window's reenter transition; removeSharedElementTransition removes
            // the same listener.
            getWindow().getSharedElementReenterTransition().addListener(transitionListener);
        }
    }

    private void removeSharedElementTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || getWindow() == null) {
            return;
        }
        getWindow().getSharedElementReenterTransition().removeListener(transitionListener);
    }

    /**
     * 通过判断是合并群聊还是单聊来获取对应的DialogId
     *
     * @return
     */
    public Long getCurrentDialogId() {
        // Returns 0 when no fragment exists yet; the send presenter uses this value as the target
        // dialog.
        return currentFragment == null ? Long.valueOf(0L) : currentFragment.getDialogId();
    }

    /**
     * Set only by handleIntent, from the intent's chatMode.
     */
    public boolean isSingleChat() {
        return singleChatMode;
    }

    /**
     * 显示无音量或者班级禁用模式提示
     */
    private void showNoVolumeHint() {
        // When the watch state view is visible, the alert bar is hidden and nothing else happens.
        // Otherwise the no-volume text shows for 1 second. The bar then stays visible if class
        // mode is on, or is hidden if the state view is still not visible, and its text becomes
        // the class-mode tip in either case. Example: class mode off and state view hidden gives
        // the no-volume text for 1 s, then a hidden bar.
        if (null == watchAppStateView || topAlertText == null || topAlertLayout == null) {
            return;
        }

        if (watchAppStateView.getVisibility() == View.VISIBLE) {
            topAlertLayout.setVisibility(View.GONE);
        } else {
            String noVolHint = getResources().getString(R.string.chat_no_volume_hint);
            topAlertText.setText(noVolHint);
            topAlertText.setVisibility(View.VISIBLE);
            topAlertLayout.setVisibility(View.VISIBLE);

            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .compose(RxLifeManager.getInstance().<Long>bindLifeEvent(mTag, "on_destroy"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long tick) {
                            // Guards against the views being gone when the delayed callback runs.
                            if (watchAppStateView == null || topAlertText == null || topAlertLayout == null) {
                                return;
                            }
                            if (isClassModeOn()) {
                                topAlertText.setVisibility(View.VISIBLE);
                                topAlertLayout.setVisibility(View.VISIBLE);
                            } else if (watchAppStateView.getVisibility() != View.VISIBLE) {
                                topAlertText.setVisibility(View.GONE);
                                topAlertLayout.setVisibility(View.GONE);
                            }
                            topAlertText.setText(getResources().getString(R.string.chat_school_forbidden_tip));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            LogUtil.e(e);
                        }
                    });
        }
    }

    /**
     * 重置输入法界面
     */
    public void resetInputMode() {
        if (null != inputMethodViewController) {
            inputMethodViewController.reset();
        }
    }

    public void resetInputIfKeyboardHidden() {
        // Resets only when the input view is not in voice mode; inputMethodView must be non-null
        // once the controller exists.
        if (null != inputMethodViewController && !inputMethodView.isVoiceMode()) {
            inputMethodViewController.reset();
        }
    }

    /**
     * 退出IM聊天界面
     */
    private void exitChat() {
        // Resets the input and stops playback before finishing; recording is not touched here.
        if (null != inputMethodViewController) {
            inputMethodViewController.reset();
        }
        if (null != voicePlayPresenter) {
            voicePlayPresenter.stop();
        }
        finish();
    }

    private void initData() {
        // The fragment must exist first: later steps read the dialog id from it and pause its
        // voice items.
        createChatFragment();

        initKeyboardListener();

        // The control presenter must be ready before initInputView queries it for the family
        // dialog.
        initControlLayout();
        initInputView();

        // Also calls updateChatState(true), which loads the title, the merge state and the emoji
        // panels for the first time.
        initVoicePlayer();

        initChatInput();
    }

    private void initChatInput() {
        // Must run after the fragment exists, because the shared-element callbacks look up message
        // views through it.
        setupSharedElementTransition();
        if (null != inputMethodViewController) {
            inputMethodViewController.reset();
            // The draft is read with the same key that onStop saves under: the dialog id that
            // WeiChatHandler returns for the watch.
            textContent = ChatPrefUtil.getTextContent(getApplicationContext(), WeiChatHandler.getDialogIdByWatchId(this,mWatchId));
            if (textContent.length() > 0) {
                inputMethodViewController.setInputText(textContent,true);
            }
        }
        refreshClassModeHint();

        // Restores the audio mode here because the first onResume skipped it while pendingReload
        // was set.
        PlayControlManager.getInstance().restoreAudioMode();
    }

    private void initControlLayout() {
        if (null == chatControlLayoutShowPresenter) {
            return;
        }
        // Clears the received-message record before clearing the tip for the current watch and
        // mode.
        chatControlLayoutShowPresenter.clearReceivedMsgs();
        refreshControlLayout();
    }
    private void refreshControlLayout() {
        if (null == chatControlLayoutShowPresenter) {
            return;
        }
        // Clears the message tip for the current watch, in single or group mode.
        chatControlLayoutShowPresenter.clearMsgTip(isSingleChat(), mWatchId);
    }
    private void initView() {
        findViews();
        titleBarView.setRightIvDrawable(R.drawable.chat_titlebar_right);
        centerTitleImg = titleBarView.getCenterTitleImg();
        // The centre title icon starts visible; updateSpeakerModeTip hides it in speaker mode and
        // shows it again otherwise.
        centerTitleImg.setImageResource(R.drawable.ic_chat_nav_earphone);

        pullRefreshLayout = (PullRefreshFrameLayout) findViewById(R.id.srl_chat);
        messageRecyclerView = (RecyclerView) findViewById(R.id.rv_chat_msg_chat);
        messageRecyclerView = (RecyclerView) findViewById(R.id.rv_chat_msg_chat);

        // 连续快速点击 chat 标题进入调试界面
        titleBarView.getTitleTextView().setOnClickListener(new View.OnClickListener() {

            // Per-listener state, kept across clicks because the same anonymous listener instance
            // handles every tap.
            private long lastClickTime;
            private long clickCount;

            @Override
            public void onClick(View v) {
                // 连击检测
                long currentTime = System.currentTimeMillis();
                if (clickCount == 0) {
                    lastClickTime = currentTime;
                }
                if (currentTime - lastClickTime < 1500) {
                    clickCount++;
                    if (clickCount > 8) {
                        startActivity(new Intent(ChatActivity.this, DebugWeichatActivity.class));
                        clickCount = 0;
                        lastClickTime = currentTime;
                    }
                } else {
                    clickCount = 0;
                    lastClickTime = currentTime;
                }
            }
        });
    }

    /**
     * All clickable views found here share this activity as their listener, and onClick tells them
     * apart by id.
     */
    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_chat_root);
        watchAppStateView = (OnlineStaView) findViewById(R.id.osv_watch_app_state);
        msgOnlineAlertView = (OnlineStaView) findViewById(R.id.weichat_msg__online_alert_view);

        topAlertLayout = (RelativeLayout) findViewById(R.id.rl_top_alert_layout);
        topAlertText = (TextView) findViewById(R.id.tv_top_alert_tv);

        inputMethodView = (InputMethodView) findViewById(R.id.chat_input);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_chat_top);
        titleBarRightIcon = (ImageView) findViewById(R.id.iv_titleBarView_right);

        topVoiceTipLayout = (RelativeLayout) findViewById(R.id.rl_chat_top_voice_tip_layout);
        voiceTipText = (TextView) findViewById(R.id.tv_chat_voice_tip);

        findViewById(R.id.tv_chat_text_send).setOnClickListener(this);
        findViewById(R.id.iv_left_img_view).setOnClickListener(this);
        findViewById(R.id.iv_right_img_view).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_right).setOnClickListener(this);
    }

    /**
     * Refreshes the chat state with panel setup, then initialises the player on an io thread. The
     * source never emits or completes, and the subscription is cancelled on destroy.
     */
    private void initVoicePlayer() {
        updateChatState(true);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // voicePlayPresenter is dereferenced, so this must run after initPresenters, as
                // initData ensures.
                voicePlayPresenter.init();
            }
        }).subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance().<Object>bindLifeEvent(mTag, "on_destroy"))
                .subscribe();
    }

    /**
     * The flag is passed on as initPanels: true at creation, false from onNewIntent.
     */
    private void updateChatState(boolean crate) {
        refreshChatData(isSingleChat(), crate);

        updateRightIconVisibility();
        // During a pending reload the fragment's voice items are not paused, because the fragment
        // was just rebuilt.
        if (!pendingReload && null != currentFragment) {
            currentFragment.pauseAllVoice();
        }
    }

    private void destroyPresenters() {
        if (voicePlayPresenter != null) {
            voicePlayPresenter.onDestroy();
        }
        if (voiceRecordPresenter != null) {
            voiceRecordPresenter.onDestroy();
        }
        if (sendTextMsgPresenter != null) {
            sendTextMsgPresenter.onDestroy();
        }
        if (emojiDataPresenter != null) {
            emojiDataPresenter.onDestroy();
        }
        if (chatControlLayoutShowPresenter != null) {
            chatControlLayoutShowPresenter.onDestroy();
        }
    }

    /**
     * 刷新标题、控制栏及表情数据
     *
     * @param isSingleChat
     * @param initPanels
     */
    public void refreshChatData(final boolean isSingleChat, final boolean initPanels) {
        // Does nothing until both presenters exist. The title and merge state are refreshed on
        // every call, but emoji data is loaded only when the mode argument matches the current
        // mode.
        if (chatControlLayoutShowPresenter == null || emojiDataPresenter == null) {
            LogUtil.w(mTag, "mChatControlLayoutShowPresenter == null || mEmojiDataPresenter == null");
            return;
        }

        refreshTitleView();

        LogUtil.d(mTag, "refreshSpecialList isSingleChat:" + isSingleChat);

        // Sends the family dialog id, the current dialog id and the watch id together, so the
        // presenter can work out the merge state for this watch.
        chatControlLayoutShowPresenter.refreshMergeFamily(isSingleChat, familyChatDialogId, getCurrentDialogId(), mWatchId);
        if (isSingleChat != isSingleChat()) {
            LogUtil.d(mTag, "current is single chat ,don't reload emoji data by family data update.");
            return;
        }
        emojiDataPresenter.loadEmoji(isSingleChat(), getCurrentDialogId(), initPanels);
    }

    private void updateRightIconVisibility() {
        if (titleBarRightIcon == null) {
            return;
        }
        // Single chat hides the member-list icon but keeps its space (INVISIBLE); group chat shows
        // it.
        if (isSingleChat()) {
            titleBarRightIcon.setVisibility(View.INVISIBLE);
        } else {
            titleBarRightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册键盘的监听器方法
     */
    private void initKeyboardListener() {
        // Locks the soft input in the input controller while the keyboard is visible and unlocks
        // it when the keyboard hides.
        TitleBarUtil.assistActivity(this).setOnSoftKeyboardVisibleListener(new TitleBarUtil.OnSoftKeyboardVisibleListener() {
            @Override
            public void onShown() {
                LogUtil.i("onShown");
                if (null != inputMethodViewController) {
                    inputMethodViewController.setSoftInputLocked(true);
                }
            }

            @Override
            public void onHidden() {
                LogUtil.i("onHidden");
                if (null != inputMethodViewController) {
                    inputMethodViewController.setSoftInputLocked(false);
                }
            }
        });

        WeichatBehaviorCollectUtil.reportWeichatInterWay(this, "1");
    }

    /**
     * Adds the online status displayer and shows the status for the current watch; does nothing
     * before the presenters exist.
     */
    private void attachOnlineStatus() {
        if (onlineStaController == null) {
            return;
        }
        onlineStaController.addOnlineStatusDisplayer(msgOnlineAlertView);
        showOnlineStatus();
    }

    private void detachOnlineStatus() {
        if (onlineStaController != null) {
            onlineStaController.removeOnlineStatusDisplayer(msgOnlineAlertView);
        }
    }

    private void showOnlineStatus() {
        if (onlineStaController == null) {
            return;
        }
        onlineStaController.showOnlineStatus(mWatchId);
    }

    /**
     * Sets the offline dialog text first, then registers both the displayer and the status
     * listener for the watch, and shows the current status.
     */
    private void attachNetStatus() {
        if (onlineStaController == null) {
            return;
        }
        watchAppStateView.setWatchOfflineDialogText(getString(R.string.watch_network_error_msg));
        onlineStaController.addNetStatusDisplayerByWatch(watchAppStateView);
        onlineStaController.addNetStatusChangeListenerByWatch(onlineStatusChangeListener);
        showOnlineStatus();
    }

    /**
     * Removes the displayer and the listener that attachNetStatus added; also called from
     * onDestroy.
     */
    private void detachNetStatus() {
        if (onlineStaController != null) {
            onlineStaController.removeNetStatusDisplayerByWatch(watchAppStateView);
            onlineStaController.removeNetStatusChangeListenerByWatch(onlineStatusChangeListener);
        }
    }

    private void initInputView() {
        // The controller is created here, so every earlier null check on it is about background
        // init not having reached this point.
        inputMethodViewController = new InputMethodViewController(this, inputMethodView);
        inputMethodViewController.setInputListener(this);

        // Example: a family dialog with 2 watches passes true to the function entrance; a missing
        // dialog or a single watch passes false.
        Dialog dialog = chatControlLayoutShowPresenter.queryDialog(familyChatDialogId);
        inputMethodView.updateFunctionEntrance(watchAccount, isSingleChat(),
                ((dialog != null && dialog.getWatchCount() > 1) ? true : false));
        setupTouchListener();
    }

    /**
     * 设置发送语音的监听
     */
    private void setupTouchListener() {
        // Each touch phase of the record button is passed to voiceRecordPresenter, and its boolean
        // result goes back to the controller. The listener is attached again in every
        // reloadChatData so it carries the current watchAccount.
        inputMethodViewController.attach(watchAccount, new InputMethodViewController.OnTouchActionListener() {
            @Override
            public boolean onActionDown(boolean isVoice) {
                return voiceRecordPresenter.onTouchActionDown();
            }

            @Override
            public boolean onActionMove(boolean isVoice) {
                return voiceRecordPresenter.updateRecordingState(isVoice);
            }

            @Override
            public boolean onActionUp(boolean isVoice) {
                return voiceRecordPresenter.onTouchActionUp(isVoice);
            }

            @Override
            public boolean onActionCancel(boolean isVoice) {
                return voiceRecordPresenter.onTouchActionCancel(isVoice);
            }

            @Override
            public void scrollListView() {
                if (null != currentFragment) {
                    currentFragment.scrollToLatest();
                }
            }
        });
    }

    private void requestPermission() {
        // The permission callback tells the record presenter the result, and the presenter is
        // known to exist by then; configureVoiceRecord sends the same notice later after changing
        // its settings.
        if (voiceRecordPresenter != null) {
            //请求录音权限,在权限回调方法中通知录音模块
            PermissionUtil.requestRecordPermission(this, new OnPermissionRequestListener() {
                @Override
                public void onGrantedResult(boolean allGranted) {
                    LogUtil.d(mTag, "requestPermission granted:" + allGranted);
                    voiceRecordPresenter.onRecordPermissionGranted();
                }
            });
        }
    }

    /**
     * 刷新上课禁用模式提示
     */
    private void refreshClassModeHint() {
        // Order of precedence: a merged family shows nothing and hides the bar; a visible watch
        // state view hides the bar; class mode shows the class tip; an active realtime ban shows
        // that hint; otherwise the bar and the text are hidden.
        boolean isOpen = isClassModeOn();
        if (isFamilyMerged()) {
            return;
        }
        LogUtil.d(mTag, "refreshClassModeHint : isOpen=" + isOpen);

        if (watchAppStateView != null && watchAppStateView.getVisibility() == View.VISIBLE) {
            LogUtil.w("mOnlineAlertView is shown");
            if (topAlertLayout != null) {
                topAlertLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (isOpen) {
            // 若有bar存在
            if (null != topAlertLayout) {
                // Uses the same bar and text colours as the realtime-forbidden hint, and clears
                // any click handler on the bar.
                topAlertLayout.setBackgroundColor(Color.parseColor("#ffecc4"));
                topAlertLayout.setOnClickListener(null);
                topAlertLayout.setVisibility(View.VISIBLE);
            } else {
                LogUtil.e("mTopAlertLayout is null,isOpen:true");
            }

            if (null != topAlertText) {
                topAlertText.setTextColor(Color.parseColor("#f95c06"));
                topAlertText.setText(getResources().getString(R.string.chat_school_forbidden_tip));
                topAlertText.setVisibility(View.VISIBLE);
            }
        } else if (RealtimeForbiddenApi.isInRealTimeForbidden(this, watchAccount)) {
            showRealtimeForbiddenHint(true);
        } else {
            if (null != topAlertLayout) {
                topAlertLayout.setVisibility(View.GONE);
            } else {
                LogUtil.e("mTopAlertLayout is null,isOpen:false");
            }

            if (null != topAlertText) {
                topAlertText.setVisibility(View.GONE);
            }
        }
    }

    private boolean isClassModeOn() {
        // Asks the class mode API whether class mode is running for the current watch id.
        return ClassModeApi.checkIsRun(this, mWatchId);
    }

    private void refreshTitleView() {
        LogUtil.d(mTag, "refreshTitleView.  mCurrentFamilyChatDialogId:" + familyChatDialogId + "   isSingleChat:" + isSingleChat());
        if (null == chatControlLayoutShowPresenter) {
            return;
        }
        // Loads the title from the watch account in single mode or from the family dialog in group
        // mode; the result comes back through refreshTitle.
        chatControlLayoutShowPresenter.loadTitle(watchAccount, familyChatDialogId, isSingleChat());
    }

    /**
     * Does nothing when the family is merged or the watch state view is showing. Showing also
     * needs a network connection, without which the bar is left as it is. Hiding clears only the
     * bar, not the text.
     */
    private void showRealtimeForbiddenHint(boolean shouldShow) {
        if (isFamilyMerged()) {
            return;
        }
        if (watchAppStateView != null && watchAppStateView.getVisibility() == View.VISIBLE) {
            LogUtil.w("mOnlineAlertView is shown");
            if (topAlertLayout != null) {
                topAlertLayout.setVisibility(View.GONE);
            }
            return;
        }
        // 若有bar存在
        if (shouldShow) {
            if (!BusinessUtil.isConnectToNet(this)) {
                return;
            }
            if (null != topAlertLayout) {
                topAlertLayout.setBackgroundColor(Color.parseColor("#ffecc4"));
                topAlertLayout.setOnClickListener(null);
                topAlertLayout.setVisibility(View.VISIBLE);
            } else {
                LogUtil.e("mTopAlertLayout is null,isOpen:true");
            }

            if (null != topAlertText) {
                topAlertText.setTextColor(Color.parseColor("#f95c06"));
                topAlertText.setText(getResources().getString(R.string.chat_realtime_forbidden_tip));
                topAlertText.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != topAlertLayout) {
                topAlertLayout.setVisibility(View.GONE);
            } else {
                LogUtil.e("mTopAlertLayout is null,isOpen:false");
            }
        }
    }

    public void showEmojiPanel(NetEmojiPackage pkg, boolean emojiBeanChanged, boolean isRecored) {

        if (inputMethodViewController == null) {
            LogUtil.w(mTag, "mInputMethodViewController == null");
            return;
        }
        // The fragment is dereferenced without a check, so this relies on the emoji presenter
        // calling back only after createChatFragment.
        currentFragment.onEmojiDataLoaded();
        inputMethodViewController.showEmojiPanel(new InputMethodViewController.OnEmojiSelectedListener() {
            @Override
            public void onSelected(NetEmoji emojiBean, String uid) {
                // A selected emoji is sent through the send presenter together with the uid passed
                // by the panel.
                sendTextMsgPresenter.sendEmoji(emojiBean, uid);
            }
        }, pkg, emojiBeanChanged, isRecored);
    }

    /**
     * Speaker mode hides the centre earphone icon and sets the speaker tip text; earpiece mode
     * shows the icon and sets the telephone tip text.
     */
    private void updateSpeakerModeTip(boolean isSpeakerMode) {
        if (isSpeakerMode) {
            centerTitleImg.setVisibility(View.GONE);
            voiceTipText.setText(R.string.chat_popup_loudspeaker_mode_toast_msg);
        } else {
            centerTitleImg.setVisibility(View.VISIBLE);
            voiceTipText.setText(R.string.chat_popup_telephone_mode_toast_msg);
        }
    }

    /**
     * A stored value of 0 (also the result for a missing key) falls back to the default sample
     * rate or to a 16000 bit rate. Type 0 always uses the narrow sample rate. Example: type 0 with
     * nothing stored records at NARROW_SAMPLE_RATE and 16000. The presenter is then told again
     * that permission was granted, so it can take up the new settings.
     */
    private void configureVoiceRecord(int recordVoiceType) {
        SharedTool sharedTool = SharedTool.getInstance(mApplicationContext);
        int sampleRate = sharedTool.getInt("key_opus_record_sample_rate");
        if (sampleRate == 0) {
            sampleRate = WeiChatVoiceConstant.RECORD_SAMPLE_RATE;
        }
        int bitRate = sharedTool.getInt("key_opus_record_bit_rate");
        if (bitRate == 0) {
            bitRate = 16000;
        }
        if (null != voiceRecordPresenter) {
            voiceRecordPresenter.setMsgType(recordVoiceType);
            voiceRecordPresenter.setRecordParams(recordVoiceType == 0 ? WeiChatVoiceConstant.NARROW_SAMPLE_RATE : sampleRate, bitRate);
            voiceRecordPresenter.onRecordPermissionGranted();
        }
    }

    /**
     * Also hides the top alert bar whenever it returns true, so callers that only test the flag
     * still clear the bar.
     */
    private boolean isFamilyMerged() {
        if (mergedFamily) {
            if (null != topAlertLayout) {
                topAlertLayout.setVisibility(View.GONE);
            }
            LogUtil.d(mTag, " is merge family,don't show refreshClassModeHint or RealTimeForbiddenHint");
            return true;
        }
        return false;
    }

    /**
     * 修复InputMethodManager的内存泄露。
     */
    private void fixInputManagerLeak() {
        InputManagerLeakUtil.fixInputMethodLeak(this);
    }

    /**
     * 显示录音提醒，在底部控制栏中显示录音键icon和提示。
     *
     * @param icon         - 录音键icon
     * @param textRecordId - 录音提示内容
     */
    public void showRecordTip(int icon, int textRecordId) {
        // Does nothing until the input controller exists.
        if (inputMethodViewController == null) {
            return;
        }
        inputMethodViewController.setRecordTip(icon, textRecordId);
    }


    @Override
    public void showTouchRecordStartTip() {
        // Idle state: the normal button background and the press prompt.
        showRecordTip(R.drawable.voice_record_btn_bg, R.string.chat_record_press);
    }

    @Override
    public void showCancelRecordTip() {
        // Pressed state: the clicked background and the release prompt.
        showRecordTip(R.drawable.voice_record_btn_click_bg, R.string.chat_record_release);
    }

    @Override
    public void onStartRecord() {
        // Starting a recording stops any voice playback.
        if (voicePlayPresenter == null) {
            return;
        }
        voicePlayPresenter.stop();
    }

    @Override
    public void updateClassModeLayout() {
        refreshClassModeHint();
    }

    @Override
    public boolean isTouchRecordArea() {
        // False when the input controller does not exist yet.
        return inputMethodViewController != null && inputMethodViewController.isLastTouchInside();
    }

    @Override
    public void onStopRecord(String path) {
        if (currentFragment == null) {
            return;
        }

        // Passes the recorded file path to the fragment with a read state of false.
        currentFragment.updateReadState(path, false);
    }

    @Override
    public Long getDialogIdWhenSendMsg() {
        // The send presenter takes its target dialog from the current fragment, which is 0 when no
        // fragment exists.
        return getCurrentDialogId();
    }

    @Override
    public boolean isSingleChatMode() {
        return isSingleChat();
    }

    @Override
    public String getInputText() {
        // Returns an empty string rather than null when the controller does not exist.
        if (null == inputMethodViewController) {
            return "";
        }
        return inputMethodViewController.getTextContent();
    }

    @Override
    public void refreshInputText(String text, boolean needTrim) {
        if (null == inputMethodViewController) {
            return;
        }
        inputMethodViewController.setInputText(text,false);
    }

    @Override
    public void resetInput() {
        if (null == inputMethodViewController) {
            return;
        }
        // Clearing the input also clears the stored draft under the current fragment's dialog id.
        textContent = "";
        //草稿保存
        ChatPrefUtil.saveTextContent(this, getCurrentDialogId(), textContent);
        inputMethodViewController.setInputText("",false);
    }

    @Override
    public void updateEmoji(NetEmojiPackage pkg, boolean emojiBeanChanged, boolean isRecored) {
        showEmojiPanel(pkg, emojiBeanChanged, isRecored);
    }

    @Override
    public void refreshTitle(String title) {
        // Receives the title that refreshTitleView asked the control presenter to load.
        titleBarView.setTitleBarViewTitle(title);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onMergeFamily(boolean merged, int recordType) {
        // Record settings are applied first, even when the input controller does not exist yet.
        LogUtil.d(mTag, "isMergeFamily:" + merged + "   recordVoiceType:" + recordType);

        configureVoiceRecord(recordType);
        if (null == inputMethodViewController) {
            return;
        }
        // Both status displays are detached before one is attached again, so each call leaves
        // exactly one registered. Merged uses the online status view; otherwise the per-watch net
        // status view and its listener are used.
        inputMethodView.loadFunctionFlags(merged, isSingleChat());
        detachNetStatus();
        detachOnlineStatus();
        // Must be set before isFamilyMerged is tested just below, because that check reads this
        // field.
        mergedFamily =merged;
        if (isFamilyMerged()) {
            attachOnlineStatus();
        } else {
            attachNetStatus();
        }
    }

    @Override
    protected void releaseDialogs() {
    }
}
