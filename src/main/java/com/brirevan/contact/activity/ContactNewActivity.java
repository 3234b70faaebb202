/*
 * Shows the contact list of the current watch with its pending friend applications, and lets the
 * user edit the watch's name, number and short number and change contact or watch head photos.
 * Contacts arrive from ContactServiceImpl, from ContactPresenter through the ContactView
 * callbacks, and from EventObserver, EventBus and DaoObserver pushes. Each path writes into the
 * shared contacts and friendApplies lists, sorts them, hands them to ContactContent and then
 * notifies ContactAdapter. MyHandler, built on the main looper, runs adapter-posted actions and
 * deferred refreshes. onCreate must build the views and handler before the first window focus runs
 * initData and loadContacts, and onDestroy unregisters what onCreate registered.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BabyApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactAdapter;
import com.brirevan.contact.behavoir.BabyInfoBeh;
import com.brirevan.contact.behavoir.ContactBeh;
import com.brirevan.contact.bussiness.CheckNumIsWatchExist;
import com.brirevan.contact.bussiness.ContactContent;
import com.brirevan.contact.bussiness.ContactHeadSwitchListener;
import com.brirevan.contact.bussiness.ContactSizeUtil;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.contact.helper.ContactSortUtil;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.presenter.ContactPresenter;
import com.brirevan.contact.remoteadd.bean.AgreePush;
import com.brirevan.contact.remoteadd.bean.FriendApply;
import com.brirevan.contact.remoteadd.bean.RefusePush;
import com.brirevan.contact.remoteadd.bean.RefuseResult;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.view.ContactView;
import com.brirevan.contact.widget.removerecycler.ContactRecyclerView;
import com.brirevan.contact.widget.removerecycler.OnItemClickListener;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人界面
 */
public class ContactNewActivity extends BaseActivity implements View.OnClickListener , ContactView
{
    private static final String TAG = "ContactNewActivity";
    public static final String FIRST_USE_MATCH_CONTACT_KEY = "isFirstUseMatchContact";
    public static final String CONTACT_ME_RELATION_KEY = "contactMeRelation";
    /**
     * Preference key saved as true when the user taps noMoreRemindView, which also hides the sync
     * tip.
     */
    public static final String NO_REMIND_SHARE_KEY = "no_remind_share_key";
    /**
     * Request codes for the head-photo flow: a TAKE_PHOTO or ALBUM result feeds startCrop, and the
     * CROP_PHOTO result supplies the bitmap that is uploaded.
     */
    private static final int TAKE_PHOTO = 501;
    private static final int ALBUM = 502;
    private static final int CROP_PHOTO = 503;
    /**
     * MyHandler switches on these what codes. This class itself posts MSG_REFRESH_CONTACTS,
     * MSG_NOTIFY_ADAPTER, MSG_EVICT_HEAD_CACHE and the two short-number codes; the other codes are
     * not posted here, and the handler is shared only with ContactAdapter, through setupAdapter.
     */
    private static final int MSG_REFRESH_CONTACTS = 200;
    private static final int MSG_NOTIFY_ADAPTER = 201;
    private static final int MSG_UPDATE_CONTACT_SHORT_NUMBER = 213;
    private static final int MSG_UPDATE_BABY_SHORT_NUMBER = 219;
    public static final int MSG_SHOW_BABY_OPTIONS = 206;
    public static final int MSG_SHOW_GUIDE = 100;
    public static final int MSG_SHOW_SYNC_TIP = 101;
    public static final int MSG_HIDE_SYNC_TIP = 102;
    public static final int MSG_SHOW_SORT_TIP = 205;
    public static final int MSG_APPLY_AGREE = 400;
    public static final int MSG_APPLY_REFUSE = 401;
    public static final int MSG_APPLY_HEAD_CLICK = 402;
    public static final int REQUEST_CONTACT_REFRESH = 410;
    public static final int MSG_OPEN_PRESENTER_DIALOG = 440;
    public static final int MSG_BATCH_APPLY_AGREE = 445;
    public static final int MSG_BATCH_APPLY_REFUSE = 446;
    public static final int MSG_ACCEPT_APPLY_AT = 447;
    public static final int MSG_SELECT_CONTACT = 500;
    /**
     * Delay after which MSG_EVICT_HEAD_CACHE evicts every head image queued by queueEvictHead
     * since the last run.
     */
    private static final int MSG_EVICT_HEAD_CACHE = 600;
    private static final int EVICT_DELAY_MS = 1000;
    /**
     * Throttle window used by canTriggerSync: notifyAdapterThrottled redraws at once only after a
     * quiet period longer than this, and otherwise defers the redraw by this amount.
     */
    private static final int SYNC_INTERVAL_MS = 5000;
    /**
     * Values for the type argument of showWatchShortNumberDialog; validateShortNumber turns them
     * into MSG_UPDATE_BABY_SHORT_NUMBER and MSG_UPDATE_CONTACT_SHORT_NUMBER respectively.
     */
    private static final int TYPE_BABY_SHORT_NUMBER = 3;
    private static final int TYPE_CONTACT_SHORT_NUMBER = 4;

    /**
     * While true, the next ContactRelated.HEAD_DOWNLOAD_SUCCESS event copies the downloaded icon
     * onto clickChangePhotoContact and submits it through submitContactChange, which resets the
     * flag.
     */
    private boolean pendingIconUpdate; //头像是否提交中
    /**
     * 模块开关
     */
    private ModuleSwitch moduleSwitch;
    /**
     * Dialogs are kept in fields so dismissAllDialogs and releaseDialogs can close them; each show
     * method overwrites its field with a new instance.
     */
    private EditDialog babyNameDialog;
    private Dialog babyNumberReminderDialog;
    private EditDialog babyNumberDialog;
    private EditDialog shortNumberDialog;
    private Dialog buttonListDialog;
    private Dialog photoChoiceDialog;
    /**
     * Destination of the current crop. It is kept because the CROP_PHOTO result reads the bitmap
     * from it when the returned Intent has no data Uri.
     */
    private Uri cropSaveUri;
    /**
     * Replaced by a new instance for each number check requested through EventBus, and closed
     * together with the dialogs.
     */
    private CheckNumIsWatchExist checkWatchExist;
    /**
     * Created in initData. Its answers about short numbers, sorting and remote add decide which
     * buttons and click paths are available.
     */
    private ContactVersionUtil versionUtil;

    /**
     * Performs the edits and network calls; it is built with this activity as its ContactView.
     */
    private ContactPresenter presenter;
    /**
     * Contact the last selection resolved to. saveRelation, saveShortNumber, replaceContactIcon
     * and applyContactEdit write into this object, so they expect a selection to have been made
     * first.
     */
    DbContact selectedContact;
    /**
     * Contacts whose downloaded heads still have stale Fresco cache entries; the
     * MSG_EVICT_HEAD_CACHE case of MyHandler drains and clears this list.
     */
    private List<DbContact> pendingEvictContacts = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    /**
     * Set by selectContact. startCrop and copyHeadPhotoBackup build file paths from its contact
     * id, and clearHeadCache and submitContactChange act on it.
     */
    private DbContact clickChangePhotoContact;//要修改头像的联系人
    ContactRecyclerView contactRecyclerView;
    /**
     * 状态监听器
     */
    private ContactHeadSwitchListener headSwitchListener = new ContactHeadSwitchListener()
    {
        @Override
        public void onSwitchState(ModuleSwitch moduleSwitch)
        {
            // moduleSwitch stays null until this listener fires; handleDisplayClick treats null
            // like display mode 0 and opens the contact detail.
            ContactNewActivity.this.moduleSwitch = moduleSwitch;
        }
    };


    TitleBarView titleBarView;
    PullRefreshFrameLayout pullRefreshLayout;
    RelativeLayout syncTipLayout;
    View noMoreRemindView;
    ContactAdapter contactAdapter;
    ContactContent contactContent;
    private String watchId;
    WatchAccount watchAccount;
    /**
     * Built in onCreate around a weak reference to this activity; setupAdapter passes it to
     * ContactAdapter.
     */
    private Handler handler;
    /**
     * Master contact list. It is sorted with ContactSortUtil before being handed to contactContent
     * and before every index lookup, so positions used by selectContactAt and getContactAt refer
     * to that sorted order.
     */
    List<DbContact> contacts = new ArrayList<>();
    private boolean showSyncTip = true;
    /**
     * Pending friend applications. The same list object is handed to contactContent, so callers
     * clear and refill it rather than assign a new list.
     */
    List<FriendApply> friendApplies = new ArrayList<>();
    /**
     * True while a head photo being taken, picked or cropped belongs to the watch itself rather
     * than to clickChangePhotoContact. It must survive the camera, album and crop round trips,
     * because startCrop, copyHeadPhotoBackup and dealHeaderAfterCropPhoto read it to choose file
     * paths.
     */
    private boolean isBabyPhotoMode = false;
    /**
     * Makes onWindowFocusChanged load data only on the first focus gain after onCreate.
     */
    private boolean firstFocus = true;
    /**
     * Time of the last canTriggerSync call, whether or not that call allowed a redraw.
     */
    private long lastTriggerTime = 0;
    /**
     * Passed as isUpdateAllDatas when loadContacts delivers. It is true on first entry and after
     * onNewIntent, and it is cleared once a pull-to-refresh completes.
     */
    private boolean forceRefresh = true;
    /**
     * Time of the last canClick call, used to drop taps that come within 500 ms of the previous
     * one.
     */
    private long lastClickTime = 0;
    /**
     * Result of versionUtil.isSupportShortNumber for the current watch; it decides whether
     * showBabyOptionsDialog offers a short-number button.
     */
    private boolean canEditShortNumber = true;
    /**
     * Set when a pull-to-refresh begins; UPDATE_CONTACTS_SUCCESS and UPDATE_CONTACTS_FAIL close
     * the refresh header only while it is true.
     */
    private boolean isRefreshing = false;
    /**
     * True while the family-data request in flight is the automatic one started by loadContacts. A
     * NETWORK_ERROR failure is toasted only when this is false, so explicit refreshes reset it
     * before requesting.
     */
    private boolean familyDataRequested = false;

    /**
     * 监听Dao数据库改变
     */
    private DaoListener daoListener = new DaoListener()
    {
        @Override
        public void onDataChanged(Object cls)
        {
            if (null == cls)
            {
                return;
            }
            // Only WatchAccount changes matter here; other DAO types are ignored.
            if (cls instanceof WatchAccount)
            {
                dealWatchAccountChange(cls);
            }
        }
    };

    /**
     * 当前手表账号改变时刷新界面
     *
     * @param cls 参数
     */
    private void dealWatchAccountChange(Object cls)
    {
        LogUtil.d(TAG, "deal WatchAccountDB Change");
        // daoListener forwards only WatchAccount instances to this method, so the cast matches.
        WatchAccount account = (WatchAccount) cls;
        String wid = account.getWatchId();
        if (TextUtils.isEmpty(wid)) // watchID为空
        {
            return;
        }
        // Accounts of other bound watches are ignored; only an update for the watch AccountInfoApi
        // reports as current replaces the cached account.
        if (!wid.equals(AccountInfoApi.getCurrentWatchId(this)))
        {
            // 只处理当前手表
            return;
        }
        watchAccount = account;
        if (contactContent != null)
        {
            // contactContent is null until initData has succeeded, so the account is pushed into
            // it only once it exists.
            contactContent.setWatchAccount(watchAccount);
        }
        notifyAdapterChanged();
    }


    /**
     * 接收消息刷新
     *
     * @param lstContacts 联系人实体
     * @param isDelete    是否刷新
     */
    @Override
    public void refreshContactWhenChange(List<DbContact> lstContacts, boolean isDelete)
    {
        // isDelete is forwarded as isUpdateAllDatas, so true rebuilds the list even when
        // isContactsChanged finds no difference.
        updateContacts(lstContacts, isDelete);
    }

    /**
     * 刷新远程增加好友
     */
    @Override
    public void refreshRemoteFriendChange()
    {
        // Re-sorts and redisplays the contacts already held, then drops applications that have
        // become contacts; nothing is loaded here.
        refresh();
    }

    @Override
    public void updateBabyItem()
    {
        if (contactAdapter != null)
        {
            // Row 0 holds the watch's own item; DOWNLOAD_HEAD_SUCCESS refreshes the same row.
            contactAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void refreshRemoteFriendApply(List<FriendApply> friendApplyList)
    {
        // The list is refilled in place because contactContent holds the same object.
        friendApplies.clear();
        friendApplies.addAll(friendApplyList);
        // false takes the throttled redraw path, so bursts of apply updates within
        // SYNC_INTERVAL_MS collapse into one redraw.
        refreshFriendApplies(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration below happens before the presenter and views exist. The type list given to
        // EventObserver.register must stay identical to the one onDestroy passes to unRegister.
        setContentView(R.layout.activity_contact_new);
        //注册事件总线监听
        EventBus.getDefault().register(this);
        // 注册DAO数据库监听
        DaoObserver.regist(daoListener);
        // 注册事件监听
        EventObserver.register(eventListener, EventType.DOWNLOAD_HEAD_SUCCESS, EventType.UPLOAD_HEAD_FAIL,
                EventType.WATCH_UNBIND, EventType.WATCH_DISSOLVE_FAMILY, EventType.REMOTE_ADD,
                EventType.UPDATE_CONTACTS_SUCCESS, EventType.UPDATE_CONTACTS_FAIL,
                EventType.ContactRelated.REFRESH_CONTACT, EventType.ContactRelated.HEAD_DOWNLOAD_SUCCESS,
                EventType.ContactRelated.REFRESH_CONTACT_FOR_REFUSE_APPLY_BIND,
                EventType.ContactRelated.MOBILE_WATCH_BINDED);
        LogUtil.d(TAG, "onCreate");
        // The presenter is created with this activity as its ContactView, before initView, because
        // the click handlers set up in initView call it.
        presenter = new ContactPresenter(this);
        initView();
        // handler is created here, after initView. setupAdapter and scheduleDelayedLoad need it,
        // and both run from initData on the first window focus after onCreate returns.
        handler = new MyHandler(this);
        firstFocus = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        PopupActivityManager.checkIfContinueToPop();
    }

    /**
     * 页面焦点事件（仅在第一次执行刷新同步数据操作）
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Data loading waits for the first focus gain. Later focus changes, including returns from
        // the camera or crop screens, do nothing because firstFocus is cleared at the end of this
        // method.
        if (hasFocus && firstFocus)
        {
            // initData runs first so that watchId is known for the notification id and for the
            // delayed load.
            initData();
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            NotificationIdManager idManager = NotificationIdManager.getInstance();
            // The notification cancelled is 500 plus the id NotificationIdManager keeps for this
            // watch.
            final int baseId = 500;
            if (notificationManager != null)
            {
                notificationManager.cancel(baseId + idManager.getNotificationId(this, watchId));
            }
            // Contacts are read 200 ms later through the handler, after initData has built the
            // adapter.
            scheduleDelayedLoad();
        }
        //置为false
        firstFocus = false;

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    /**
     * 再次进入页面时关闭弹框并重新初始化数据
     *
     * @param intent Intent
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Open dialogs belong to the previous intent, so they are closed before the data is
        // rebuilt.
        dismissAllDialogs();
        initData();
        // Set after initData, so the delayed loadContacts passes true to updateContacts and the
        // list is rebuilt for whichever watch is now current.
        forceRefresh = true;
        scheduleDelayedLoad();
    }

    /**
     * 关闭各种dialog
     */
    private void dismissAllDialogs()
    {
        // Closes the same set of dialogs as releaseDialogs. A dialog that is not stored in a
        // field, such as the confirm dialog in showBabyNumberTip, is not closed here.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(babyNameDialog);
        DialogUtil.dismissDialog(babyNumberReminderDialog);
        DialogUtil.dismissDialog(babyNumberDialog);
        DialogUtil.dismissDialog(shortNumberDialog);
        DialogUtil.dismissDialog(buttonListDialog);
        DialogUtil.dismissDialog(photoChoiceDialog);

        if (null != checkWatchExist)
        {
            checkWatchExist.dismissWatchExistDialog();
        }
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        // The title bar's left image and right text view are looked up by their own ids and routed
        // to onClick along with the add button.
        contactRecyclerView = (ContactRecyclerView) findViewById(R.id.contact_lv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_contact_top);
        pullRefreshLayout = (PullRefreshFrameLayout) findViewById(R.id.pr_layout);
        syncTipLayout = (RelativeLayout) findViewById(R.id.contact_sync_tip_on_top);
        noMoreRemindView = findViewById(R.id.btn_new_contact_no_more_remind);
        ImageView backImage = (ImageView) findViewById(R.id.iv_titleBarView_left);
        TextView sortContact = (TextView) findViewById(R.id.tv_titleBarView_right);
        TextView addContact = (TextView) findViewById(R.id.contact_add_btn);

        backImage.setOnClickListener(this);
        sortContact.setOnClickListener(this);
        addContact.setOnClickListener(this);

        // The title bar, pull-to-refresh and tip click handlers are set up here. The adapter is
        // attached later by initData because it needs contactContent.
        setupTitleBar();
        setupPullRefresh();
        setupClickListeners();
    }

    private void setupTitleBar()
    {
        // The sort button starts hidden; updateSortVisibility shows it once versionUtil exists.
        titleBarView.setRightTextViewText(getResources().getString(R.string.sort_contact_titlebar_right));
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setRightTvTextColor(getResources().getColorStateList(R.color.color_titlebar_text_black));
    }

    private void setupPullRefresh()
    {
        pullRefreshLayout.setPullToRefreshEnable(true);
        // A pull starts a family-data request. Its outcome arrives as UPDATE_CONTACTS_SUCCESS or
        // UPDATE_CONTACTS_FAIL in eventListener, which closes the header.
        pullRefreshLayout.setCheckRefHelper(new DefaultRefreshChecker()
        {

            @Override
            public void onRefreshBegin(BaseFrameLayout frame)
            {
                LogUtil.d(TAG, "onRefreshBegin: ");
                // isRefreshing is set before the watchId check, so a pull made with no watch yet
                // still marks a refresh in progress but sends no request.
                isRefreshing = true;
                if (null == watchId)
                {
                    return;
                }
                // Cleared so that a network failure of this user-started request is toasted.
                familyDataRequested = false;
                ContactServiceImpl
                        .obtainService(getApplicationContext())
                        .getFamilyData(watchId);
            }

        });
    }

    private void setupClickListeners()
    {
        syncTipLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the tip starts contact syncing in the presenter; MSG_SHOW_GUIDE does the
                // same.
                ContactNewActivity.this.presenter.startSyncContacts(ContactNewActivity.this);
            }
        });
        noMoreRemindView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the tip and stores NO_REMIND_SHARE_KEY so the choice persists.
                syncTipLayout.setVisibility(View.GONE);
                SharedTool.getInstance(getApplicationContext()).saveBoolean(NO_REMIND_SHARE_KEY, true);
            }
        });
    }

    private void setSyncTipVisible(boolean visible)
    {
        // Visibility changes only while showSyncTip is true.
        if (showSyncTip)
        {
            if (visible)
            {
                syncTipLayout.setVisibility(View.VISIBLE);
            } else
            {
                syncTipLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showUpdatingPosition()
    {
        // Paired with showContactTitle: requestFamilyData switches to this loading title, and the
        // success and failure events for contacts switch back.
        titleBarView.setTitleBarViewTitle(getResources().getString(R.string.updating_position));
        titleBarView.startLoadingAnimation();
    }

    private void showContactTitle()
    {
        // Called when contacts have arrived or failed to arrive, and when the activity is
        // destroyed.
        titleBarView.setTitleBarViewTitle(getResources().getString(R.string.contact));
        titleBarView.stopLoadingAnimation();
        titleBarView.recycleLoadingAnimation();
    }

    private void initData()
    {
        // A new loading dialog is made on each call; submitContactChange shows it, and the
        // matching EventBus results dismiss it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        watchAccount = AccountInfoApi.getCurrentWatch(getApplicationContext());
        // Without a current watch the method returns before versionUtil, contactContent and the
        // adapter are built, so on first entry those fields stay null.
        if (watchAccount == null)
        {
            ToastUtil.toastNormal(R.string.contact_connect_watch_failed, Toast.LENGTH_SHORT);
            return;
        }
        watchId = watchAccount.getWatchId();
        LogUtil.d(TAG, "watchAccount: " + watchAccount.toString());
        // 初始化模块开关相关逻辑
        versionUtil = new ContactVersionUtil(this);
        versionUtil.setHeadSwitchListener(headSwitchListener);
        contactContent = new ContactContent();
        contactContent.setWatchAccount(watchAccount);
        // The applies list is emptied and handed to contactContent; later updates refill this same
        // object.
        friendApplies.clear();
        contactContent.setFriendApplys(friendApplies);
        // 设置当前用户信息
        contactContent.setCurrentMobileAccount(AccountInfoApi.getMobileAccount(getApplicationContext()));
        // 是否支持编辑短号
        canEditShortNumber = versionUtil.isSupportShortNumber(watchAccount);
        // Order matters: setupAdapter needs contactContent filled, and updateSortVisibility needs
        // versionUtil.
        setupAdapter();
        updateSortVisibility();
        presenter.initContactData(getApplicationContext(), watchId);
    }

    private void updateSortVisibility()
    {
        // The sort button is shown when versionUtil.sendApplyRequest returns true and hidden
        // otherwise.
        boolean supportSort = versionUtil.sendApplyRequest();
        LogUtil.v(TAG, "setContactSortVisible supportSort:" + supportSort);
        if (supportSort)
        {
            titleBarView.setRightTvVisibleOrInvisible(true);
        } else
        {
            titleBarView.setRightTvVisibleOrInvisible(false);
        }

    }

    private void scheduleDelayedLoad()
    {
        // Runs on the main looper 200 ms after the call.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadContacts();
            }
        }, 200);
    }

    private void setupAdapter()
    {
        // The adapter gets the handler, so row actions come back as MyHandler messages.
        contactAdapter = new ContactAdapter(this, contactContent, handler);
        contactRecyclerView.setHasFixedSize(true);
        contactRecyclerView.setAdapter(contactAdapter);
        contactRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setItemClickListener();
        // Image loading is paused during scrolls; see mOnScrollListener.
        contactRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    private void loadContacts()
    {
        // Reads the stored contacts for this watch asynchronously. Failures are ignored, and the
        // list keeps what it had.
        ContactServiceImpl.obtainService(getApplicationContext()).getContactsWithDiffApplyByWatchIdAsync(watchId, new
                IContactService.OnGetContactDiffApplyListener()
                {
                    @Override
                    public void onSuccess(List<DbContact> lstContact)
                    {

                        LogUtil.d(TAG, "onSuccess: " + lstContact);
                        // forceRefresh is true on entry, so the first delivery rebuilds the list;
                        // updateContactCount then recounts friend watches and schedules the
                        // redraw.
                        updateContacts(lstContact, forceRefresh);
                        updateContactCount();
                    }

                    @Override
                    public void onFail(Exception dbException)
                    {
                    }
                });
        // Marks the following family-data request as the automatic one, so a NETWORK_ERROR from it
        // shows no toast.
        familyDataRequested = true;
        requestFamilyData();
    }

    private void requestFamilyData()
    {
        // Shows the loading title until UPDATE_CONTACTS_SUCCESS or UPDATE_CONTACTS_FAIL resets it.
        showUpdatingPosition();
        ContactServiceImpl.obtainService(getApplicationContext()).getFamilyData(watchId);
    }

    /**
     * 按钮点击触发事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v)
    {
        // Title-bar and add-button taps leave watch photo mode, so a later crop targets a contact.
        isBabyPhotoMode = false;
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left)
        {
            back();
        } else if (id == R.id.tv_titleBarView_right)
        {
            ContactBeh.countClick(this, ContactBeh.SORT_CONTACT_CLICK_TYPE);
            handleSortClick();
        } else if (id == R.id.contact_add_btn)
        {
            presenter.addContact(this);
        } else
        {
            LogUtil.w(TAG, "no click operation");
        }
    }

    private void handleSortClick()
    {
        // A sort type of 2 shows a tip instead of starting the sort.
        if (2 == versionUtil.getSortType())
        {
            showSortUselessTip();
        } else
        {
            presenter.sortContacts(this, watchId);
        }
    }

    private void showSortUselessTip()
    {
        String title = getResources().getString(R.string.reminder);
        String text = getResources().getString(R.string.sort_contact_useless_tip);
        String buttonText = getResources().getString(R.string.i_known);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, text, buttonText);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener()
        {
            @Override
            public void onButtonClick(Dialog dialog, View view)
            {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.makeSingleBtnConfirmDialog(this, bean, false).show();
    }

    private void showContactActionDialog()
    {
        // Guarded by canClick, so a double tap does not open two dialogs.
        if (!canClick())
        {
            return;
        }
        // Photo mode is set to the watch before the options dialog opens.
        isBabyPhotoMode = true;
        showBabyOptionsDialog();
        //联系人界面儿童资料统计
        ContactBeh.countClick(this, ContactBeh.FIND_BABY_HEAD_IMG_TYPE);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Deactivates the contact red-point event while the activity is not visible.
        EventObserver.activateEvent(false, EventType.ContactRelated.UPDATE_CONTACT_RED_POINT);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Restores the title and releases its loading animation before the listeners are removed.
        showContactTitle();
        DialogUtil.dismissDialog(mLoadingDialog);
        //注销事件总线
        EventBus.getDefault().unregister(this);
        // 注销事件监听
        EventObserver.unRegister(eventListener, EventType.DOWNLOAD_HEAD_SUCCESS, EventType.UPLOAD_HEAD_FAIL,
                EventType.WATCH_UNBIND, EventType.WATCH_DISSOLVE_FAMILY, EventType.REMOTE_ADD,
                EventType.UPDATE_CONTACTS_SUCCESS, EventType.UPDATE_CONTACTS_FAIL,
                EventType.ContactRelated.REFRESH_CONTACT, EventType.ContactRelated.HEAD_DOWNLOAD_SUCCESS,
                EventType.ContactRelated.REFRESH_CONTACT_FOR_REFUSE_APPLY_BIND,
                EventType.ContactRelated.MOBILE_WATCH_BINDED);

        // 注销数据库监听
        DaoObserver.unRegist(daoListener);
    }

    @Override
    protected void releaseDialogs()
    {
        // BaseActivity hook that closes the same dialogs as dismissAllDialogs.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(babyNameDialog);
        DialogUtil.dismissDialog(babyNumberReminderDialog);
        DialogUtil.dismissDialog(babyNumberDialog);
        DialogUtil.dismissDialog(shortNumberDialog);
        DialogUtil.dismissDialog(buttonListDialog);
        DialogUtil.dismissDialog(photoChoiceDialog);
        if (null != checkWatchExist)
        {
            checkWatchExist.dismissWatchExistDialog();
        }
    }

    /**
     * 退出当前页面
     */
    private void back()
    {
        finish();
    }

    /**
     * 排序并刷新联系人
     */
    private void refresh()
    {
        // After sorting, the count update is posted as MSG_REFRESH_CONTACTS rather than called
        // directly, so it runs after the current callback returns. removeAcceptedApplies then
        // drops applications whose watch is already a contact.
        if (null == contacts)
        {
            return;
        }
        new ContactSortUtil(contacts).sort();
        contactContent.setContacts(contacts);
        handler.sendEmptyMessage(MSG_REFRESH_CONTACTS);
        //更新同意过的关系链
        removeAcceptedApplies();
    }

    private boolean canTriggerSync()
    {
        // Each call restarts the window, even a refused one. With SYNC_INTERVAL_MS at 5000, a call
        // at 10000 after a quiet period returns true, and calls at 13000 and 17000 both return
        // false, the second because the 13000 call reset lastTriggerTime. Only a gap of more than
        // 5000 ms lets a call through.
        long now = System.currentTimeMillis();
        if (now - lastTriggerTime <= SYNC_INTERVAL_MS)
        {
            lastTriggerTime = now;
            return false;
        }
        lastTriggerTime = now;
        return true;
    }

    private void notifyAdapterThrottled()
    {
        // Allowed calls redraw at once. Refused ones replace any pending MSG_NOTIFY_ADAPTER with
        // one due 5000 ms later, so a burst ends in a single redraw 5 s after its last call.
        if (canTriggerSync())
        {
            handler.sendEmptyMessage(MSG_NOTIFY_ADAPTER);
        } else
        {
            handler.removeMessages(MSG_NOTIFY_ADAPTER);
            handler.sendEmptyMessageDelayed(MSG_NOTIFY_ADAPTER, SYNC_INTERVAL_MS);
        }
    }

    private void notifyAdapterChanged()
    {
        // Full redraw; does nothing before the adapter exists.
        if (contactAdapter != null)
        {
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void updateContactInList(DbContact dbContact)
    {
        // Does nothing until the adapter and a non-empty displayed list exist.
        if (contactContent == null || contactAdapter == null ||
                dbContact == null || CollectionUtil.isEmpty(contactContent.getContacts()))
        {
            return;
        }
        if (!CollectionUtil.isEmpty(contacts))
        {
            // contacts is matched by contact id only, and the entry is swapped in place so it
            // keeps its position.
            for (int i = 0; i < contacts.size(); i++)
            {
                DbContact temp = contacts.get(i);
                if (temp != null && temp.getContactId() != null
                        && temp.getContactId().equals(dbContact.getContactId()))
                {
                    contacts.remove(i);
                    contacts.add(i, dbContact);
                    break;
                }
            }
        }
        List<?> items = contactContent.getContacts();
        // The list held by contactContent is matched on each entry by contact id or, failing that,
        // by friend watch id; the first match is replaced at the same index.
        for (int i = 0; i < items.size(); i++)
        {
            DbContact temp = (DbContact) contactContent.getContacts().get(i);
            if (temp.getContactId() != null && temp.getContactId().equals(dbContact.getContactId()))
            {
                contactContent.getContacts().remove(i);
                contactContent.getContacts().add(i, dbContact);
                break;
            } else if (temp.getFriendWatchId() != null && temp.getFriendWatchId().equals(dbContact.getFriendWatchId()))
            {
                contactContent.getContacts().remove(i);
                contactContent.getContacts().add(i, dbContact);
                break;
            }
        }
        // The adapter then refreshes the row for this contact.
        contactAdapter.updateContact(dbContact);
    }

    /**
     * 刷新好友申请列表
     */
    public void refreshFriendApplies(boolean forceRefresh)
    {
        LogUtil.d(TAG, "refreshFriendApply: " + forceRefresh);
        // A smaller count means rows must be removed. Example: with a title row and 3 shown
        // applies now down to 1, notifyItemRangeRemoved(1, 3) runs while friendApplies is empty.
        // The one apply is then restored, and setFriendApplyCount(1) plus the redraw below shows
        // it.
        boolean applyCountShrunk = contactAdapter.getFriendApplyCount() > friendApplies.size();
        if (applyCountShrunk)
        {
            // The apply rows start after the title row when there is one. The second argument to
            // notifyItemRangeRemoved is the number of apply rows, without that offset.
            int position = contactAdapter.hasTitle() ? 1 : 0;
            int size = contactAdapter.getFriendApplyCount();
            // The list is emptied while the removal is notified so the adapter's data agrees with
            // the removed range, then it is refilled from the copy.
            List<FriendApply> list = new ArrayList<>();
            list.addAll(friendApplies);
            friendApplies.clear();
            contactContent.setFriendApplys(friendApplies);
            contactAdapter.notifyItemRangeRemoved(position, size);
            friendApplies.addAll(list);
        }
        contactContent.setFriendApplys(friendApplies);
        // The adapter's count is updated in both paths, so the next call compares against the
        // current value.
        contactAdapter.setFriendApplyCount(friendApplies.size());
        // true redraws at once; false goes through the throttle.
        if (forceRefresh)
        {
            notifyAdapterChanged();
        } else
        {
            notifyAdapterThrottled();
        }
    }

    /**
     * Synchronized on the activity because it is entered from service and event callbacks and
     * mutates contacts. A null list is ignored.
     */
    private synchronized void updateContacts(List<DbContact> lstContacts, boolean isUpdateAllDatas)
    {
        if (null == lstContacts)
        {
            return;
        }
        // The list is rebuilt when the presenter sees a difference or the caller forces it.
        // Otherwise the rows stay, and only the data behind them is swapped.
        if (presenter.isContactsChanged(contacts, lstContacts) || isUpdateAllDatas)
        {
            // First fill: nothing is on screen, so the list is replaced and fully redrawn.
            if (isUpdateAllDatas && CollectionUtil.isEmpty(contacts))
            {
                replaceContacts(lstContacts);
                notifyAdapterChanged();
                return;
            }
            // 如果与原数据不同，更新原列表
            int firstItemOffset = contactAdapter.hasTitle() ? 1 : 0;
            int size = contactAdapter.getItemCount() - firstItemOffset;
            contacts.clear();
            contactContent.setContacts(contacts);
            contactAdapter.notifyItemRangeRemoved(firstItemOffset, size);
            contacts.addAll(lstContacts);
            new ContactSortUtil(contacts).sort();
            contactContent.setContacts(contacts);
        } else
        {
            // 如果与原数据相同，则不去更改原列表
            replaceContacts(lstContacts);
            notifyAdapterThrottled();

        }
    }

    private void replaceContacts(List<DbContact> lstContacts)
    {
        // Clears and refills the shared list in place, then sorts it and hands it to
        // contactContent again.
        contacts.clear();
        contacts.addAll(lstContacts);
        new ContactSortUtil(contacts).sort();
        contactContent.setContacts(contacts);
    }


    private void updateContactCount()
    {
        // Reached through MSG_REFRESH_CONTACTS and after loadContacts; nothing is counted before
        // initData builds contactContent.
        if (null == contactContent)
        {
            LogUtil.w(TAG, "contactContent == null");
            return;
        }
        contactContent.setContacts(contacts);
        // Counts contacts that have a mobile watch id and whose mobile watch type is
        // RelationType.FRIEND_WATCH. For 5 contacts of which 2 match, setFriendWatchCount(2) is
        // called.
        int sentinel = 0;
        if (null != contacts && !contacts.isEmpty())
        {
            for (DbContact contact : contacts)
            {
                if (contact.getMobileWatchId() != null && RelationType.FRIEND_WATCH.equals
                        (contact.getMobileWatchType()))
                {
                    sentinel++;
                }
            }
        }
        if (contactAdapter != null)
        {
            contactAdapter.setFriendWatchCount(sentinel);
            // The list is sorted again before the throttled redraw.
            new ContactSortUtil(contacts).sort();
            notifyAdapterThrottled();
        }
    }

    private synchronized void removeAcceptedApplies()
    {

        // Nothing to do when either list is empty.
        if (CollectionUtil.isEmpty(contacts) || CollectionUtil.isEmpty(friendApplies))
        {
            return;
        }
        // For each contact, the first application whose watch id equals the contact's friend watch
        // id is removed through the iterator. Example: applies from watches A and B and a contact
        // whose friend watch is A leave only B.
        for (DbContact dbContact : contacts)
        {
            for (Iterator<FriendApply> i = friendApplies.iterator(); i.hasNext(); )
            {
                FriendApply friendApply = i.next();
                if (friendApply.getWatchId().equals(dbContact.getFriendWatchId()))
                {
                    i.remove();
                    break;
                }
            }
        }
        // Throttled redraw of the apply rows; it also shrinks the adapter range when applies were
        // removed.
        refreshFriendApplies(false);
    }

    private void handleDisplayClick(int position)
    {
        // Before ContactVersionUtil has reported a module switch, a tap behaves like display mode
        // 0.
        if (moduleSwitch == null)
        {
            isBabyPhotoMode = false;
            selectContact(position);
            LogUtil.w(TAG, "why not has return schoolPageSwitch ?");
            return;
        }
        // Display 0 opens the contact detail, 1 opens contact info for the tapped entry, and 2
        // shows the module tip; other values do nothing.
        switch (moduleSwitch.getDisplay())
        {
            case 0:
                isBabyPhotoMode = false;
                selectContact(position);
                break;
            case 1:
                selectContactAt(position);
                presenter.openContactInfo(this, getSelfContact(), getSelectedContact());
                break;
            case 2:
                ModuleSwitchApi.showModuleUselessTipDialog(this, moduleSwitch);
                break;
            default:
                break;
        }
    }

    private void onApplyHeadClick(int position)
    {
        // Ignored unless remote add is supported and position indexes an existing application.
        if (!versionUtil.isSupportRemoteAdd())
        {
            return;
        }
        if (friendApplies == null || friendApplies.isEmpty())
        {
            return;
        }
        if (position >= 0 && position < friendApplies.size())
        {
            FriendApply apply = friendApplies.get(position);
            // A DbContact is built from the application's name and watch id only to open the
            // detail screen; it is not stored.
            DbContact contact = new DbContact();
            contact.setSalutation(apply.getName());
            contact.setWatchId(apply.getWatchId());
            presenter.openContactDetail(this, contact, true);
        }
    }

    private void onApplyDetailClick(int position)
    {
        // Without remote add support the contact info screen opens; with it, the detail screen
        // opens with false as the last argument. In both cases position indexes contacts.
        if (!versionUtil.isSupportRemoteAdd())
        {
            selectContactAt(position);
            presenter.openContactInfo(this, getSelfContact(), getSelectedContact());
            return;
        }
        selectContactAt(position);
        presenter.openContactDetail(this, getContactAt(position), false);
    }

    private void setItemClickListener()
    {
        contactRecyclerView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // A second tap within 500 ms is dropped.
                if (!canClick())
                {
                    return;
                }
                final boolean hasTitle = contactAdapter.hasTitle();
                int offset = hasTitle ? 1 : 0;
                // Adapter positions start with the optional title row, followed by the apply rows.
                // Example: with a title and 2 applies, position 5 gives contact index 5 - 1 - 2 =
                // 2, while position 2 gives -1 and is ignored as an apply row.
                if ((position - offset - contactAdapter.getFriendApplyCount()) < 0)
                {
                    return;
                }
                isBabyPhotoMode = false;
                selectContactAt(position - offset - contactAdapter.getFriendApplyCount());
                LogUtil.d(TAG, "onItemClick: " + ",selfContact" + getSelfContact() + ",getSelectContact" +
                        getSelectedContact());
                presenter.openContactInfo(ContactNewActivity.this, getSelfContact(), getSelectedContact());
            }

            @Override
            public void onDeleteClick(int position)
            {
                // Swipe deletion is left to the adapter.
                contactAdapter.removeItem(position);
            }
        });
    }

    /**
     * 根据查询结果返回处理
     *
     * @param requestCode 请求编号
     * @param resultCode  回调编号
     * @param data        实体
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: " + ",requestCode" + requestCode + ",resultCode" + resultCode);
        // Checked before the switch and for any request code: whenever the result code is
        // RESULT_RELATION_SELECTED, the returned relation is applied to selectedContact.
        if (resultCode == ContactEditRelationActivity.RESULT_RELATION_SELECTED)
        {
            String relationName = data.getStringExtra("contact_select_relation");
            RoleUtil.RlType type = (RoleUtil.RlType) data.getSerializableExtra("contact_select_relation_type");
            onRelationSelected(relationName, type);
        }
        switch (requestCode)
        {
            // A successful apply-relation screen triggers a fresh family-data request whose
            // network failures are toasted.
            case REQUEST_CONTACT_REFRESH:
                if (resultCode == ContactSelectApplyRelationActivity.RESULT_SUCCESS)
                {
                    familyDataRequested = false;
                    requestFamilyData();
                }
                break;
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK)
                {
                    // The camera wrote to getContactHeadPhotoPath, the file launchCamera passed as
                    // EXTRA_OUTPUT, so cropping starts from that file.
                    startCrop(Uri.fromFile(new File(PhoneFolderManager.getContactHeadPhotoPath())));

                } else
                {
                    LogUtil.e(TAG, "resultCode=" + resultCode);
                }
                break;
            case ALBUM:
                // The album branch depends on whether data is present, not on resultCode; the
                // presenter turns the Intent into an image Uri.
                if (data != null)
                {
                    startCrop(presenter.getPickedImageUri(this, data));
                } else
                {
                    LogUtil.e(TAG, "data == null");
                }
                break;
            case CROP_PHOTO:
                // 裁剪图片之后的返回显示头像
                if (resultCode != RESULT_OK)
                {
                    return;
                }
                if (data == null)
                {
                    LogUtil.e(TAG, "data == null");
                    return;
                }
                // 取出Image从data中
                Uri file = data.getData();
                // Prefers the Uri returned by the crop screen and falls back to the cropSaveUri
                // recorded in startCrop.
                if (file == null && cropSaveUri != null)
                {
                    file = cropSaveUri;
                }
                Bitmap photo = null;
                if (file != null)
                {
                    try
                    {
                        // Decoding failures are only logged; they end the flow through the null
                        // check below.
                        photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), file);
                    } catch (Exception e)
                    {
                        LogUtil.w(TAG, "CROP_PHOTO error = " + e.getMessage());
                    }
                }
                if (photo == null)
                {
                    photo = null;
                }
                if (photo == null)
                {
                    return;
                }
                // 上传图片
                presenter.uploadCroppedPhoto(photo);
                break;
            default:
                break;
        }
    }

    @Override
    public void dealHeaderAfterCropPhoto(Bitmap photo)
    {
        // In watch photo mode the bitmap becomes the watch's head and the mode is reset; otherwise
        // it belongs to clickChangePhotoContact.
        if (isBabyPhotoMode)
        {
            saveBabyHead(photo);
            isBabyPhotoMode = false;
            return;
        }
        if (clickChangePhotoContact == null)
        {
            LogUtil.e(TAG, "mClickChangePhotoContact == null");
            return;
        }
        // Saved as PNG at the contact's head path, after which the camera's temporary file is
        // deleted.
        final String headImagePath = PhoneFolderManager.getContactHeadImagePath(clickChangePhotoContact.getContactId());
        ImageUtils.save(photo, headImagePath, Bitmap.CompressFormat.PNG);
        deleteFile(new File(PhoneFolderManager.getContactHeadPhotoPath()));
        // runOnUiThread runs the cache eviction and the redraw on the UI thread, whichever thread
        // delivered the bitmap.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                FrescoUtil.evictFromCache(headImagePath);
                notifyAdapterThrottled();
            }
        });
        // The upload starts after the local file has been written.
        presenter.uploadContactHead(this, clickChangePhotoContact);
    }

    /**
     * 删除指定文件
     *
     * @param file File
     */
    private boolean deleteFile(File file)
    {
        // Returns false both when the file is missing and when deletion fails.
        if (file.exists())
        {
            if (file.delete())
            {
                LogUtil.d(TAG, "delete file success");
                return true;
            }
        }
        LogUtil.d(TAG, "delete file fail");
        return false;
    }

    private void saveBabyHead(Bitmap photo)
    {
        // The watch head is written to getHeadImagePath(watchId) before the upload is started.
        ImageUtils.save(photo, PhoneFolderManager.getHeadImagePath(watchId), Bitmap.CompressFormat.PNG);
        LogUtil.d(TAG, "before upLoadBabyHead " + watchId);
        //删除切图之前的图片
        deleteFile(new File(PhoneFolderManager.getHeadPhotoGraphPath()));
        //上传头像
        BabyApi.upLoadBabyHead(this, watchAccount);
    }

    private void selectContactAt(int position)
    {
        // Out-of-range positions leave selectedContact unchanged; callers must pass a non-negative
        // index.
        if (position >= contacts.size())
        {
            return;
        }
        // Sorted first so that position refers to the same order the adapter was given.
        new ContactSortUtil(contacts).sort();
        selectedContact = contacts.get(position);
    }

    /**
     * 获取选中的联系人数据
     *
     * @return DbContact
     */
    private DbContact getSelectedContact()
    {
        return selectedContact;
    }

    @Nullable
    private DbContact getContactAt(int position)
    {
        // Returns null for positions past the end; a negative position must not be passed.
        if (position >= contacts.size())
        {
            return null;
        }
        new ContactSortUtil(contacts).sort();
        return contacts.get(position);
    }

    @Nullable
    private DbContact getSelfContact()
    {
        MobileAccount mobileAccount;
        // Returns null when the adapter has no list or the list is empty.
        if (contactAdapter == null || contactAdapter.getContactList() == null || contactAdapter.getContactList().isEmpty())
        {
            return null;
        }
        mobileAccount = AccountInfoApi.getMobileAccount(this);
        DbContact selfContact = null;
        for (DbContact dbContact : contactAdapter.getContactList())
        {
            // The self entry is the one whose mobile id equals the current phone account's; the
            // result is null when none matches.
            if (!TextUtils.isEmpty(dbContact.getMobileId()) && dbContact.getMobileId().equals(mobileAccount
                    .getMobileId()))
            {
                selfContact = dbContact;
                break;
            }
        }
        return selfContact;
    }

    private List<DbContact> filterWatchContacts(List<DbContact> list)
    {
        List<DbContact> newList = new ArrayList<>();
        // Keeps contacts with a non-null watch id; a null or empty input gives a new empty list.
        if (list == null || list.size() == 0)
        {
            return newList;
        }
        for (DbContact contact : list)
        {
            if (contact.getWatchId() != null)
            {
                newList.add(contact);
            }
        }
        return newList;
    }

    private void onRelationSelected(String newRelation, RoleUtil.RlType rlType)
    {
        LogUtil.i(TAG, ">>>>>> select contact = " + getSelectedContact());
        // The custom icon is cleared before the relation is saved.
        if (getSelectedContact() != null)
        {
            getSelectedContact().setCustomIcon(null);
        }
        // RoleUtil maps the chosen relation name and type to the numeric role stored with it.
        saveRelation(newRelation, RoleUtil.getRole(this, newRelation, rlType));
    }

    private void saveRelation(String newRelation, int role)
    {
        // Nothing is saved without a selection.
        if (getSelectedContact() == null)
        {
            return;
        }
        getSelectedContact().setSalutation(newRelation);
        getSelectedContact().setRole(role);
        presenter.updateContact(watchId, getSelectedContact());
    }

    private void saveShortNumber(String shortNumber)
    {
        // Null and empty both store an empty string, which clears the short number;
        // selectedContact must be set.
        if (TextUtils.isEmpty(shortNumber))
        {
            getSelectedContact().setShortNumber("");
        } else
        {
            getSelectedContact().setShortNumber(shortNumber);
        }
        presenter.updateContact(watchId, getSelectedContact());
    }

    private void showBabyNameEditDialog()
    {
        String title = getString(R.string.please_input_baby_name);
        String editHit = getString(R.string.baby_info_name_hint);
        String cancel = getString(R.string.cancel);
        String confirm = getString(R.string.ensure);
        final EditDialogBean bean = new EditDialogBean(title, editHit, cancel, confirm);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener()
        {
            @Override
            public void onCreate(EditText editText, ImageView clearView, TextView counter)
            {
                // Pre-fills the current watch name with the cursor at its end.
                if (null != watchAccount)
                {
                    editText.setText(watchAccount.getName());
                    if (watchAccount.getName() != null)
                    {
                        editText.setSelection(watchAccount.getName().length());
                    }
                } else
                {
                    LogUtil.i(TAG, "accountInfo is null");
                }
                // Restricts the allowed characters with the given pattern and caps the length at
                // InputVerifyUtil.MAX_NAME_LENGTH.
                EditTextUtils.setInputFilter(ContactNewActivity.this, editText, clearView, counter,
                        "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText)
            {
                BabyInfoBeh.countClick(ContactNewActivity.this, BabyInfoBeh.ACTION_NAME_CANCEL);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String s, View view, EditText editText)
            {
                BabyInfoBeh.countClick(ContactNewActivity.this, BabyInfoBeh.ACTION_NAME_OK);
                String name = editText.getText().toString();
                // 名字不能为空，也不能全是空格
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.replaceAll(" ", "")))
                {
                    ToastUtil.toastNormal(R.string.please_input_baby_name, Toast.LENGTH_SHORT);
                } else
                {
                    // An unchanged name closes the dialog without sending an update.
                    if (name.equals(watchAccount.getName()))
                    {
                        DialogUtil.dismissDialog(dialog);
                    } else
                    {
                        // The current number and short number are sent unchanged along with the
                        // new name.
                        presenter.updateWatchInfo(watchId, name, watchAccount.getNumber(), watchAccount.getShortNumber());
                        DialogUtil.dismissDialog(dialog);
                    }
                }
            }
        });
        babyNameDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        // Not cancelable, so only the two buttons close it.
        babyNameDialog.setCancelable(false);
        DialogUtil.showDialog(babyNameDialog);
    }

    private void showBabyNumberTip()
    {
        // With no number yet, an informational dialog leads straight into the editor; with a
        // number, the user must confirm before editing.
        if (TextUtils.isEmpty(watchAccount.getNumber()))
        {
            String title = getResources().getString(R.string.baby_info_basic_modify_phone_title);
            String message = getResources().getString(R.string.baby_dialog_number_tip);
            String confirm = getString(R.string.i_known);
            SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, message, confirm);
            bean.setClickListener(new SingleBtnConfirmBean.OnClickListener()
            {
                @Override
                public void onButtonClick(Dialog dialog, View view)
                {
                    DialogUtil.dismissDialog(dialog);
                    BabyInfoBeh.countClick(ContactNewActivity.this, BabyInfoBeh.ACTION_PHONE_NUM_KNOW);
                    showBabyNumberEditDialog();
                }
            });
            babyNumberReminderDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
            DialogUtil.showDialog(babyNumberReminderDialog);
        } else
        {
            String title = getResources().getString(R.string.baby_dialog_nubmer_reminder);
            String message = getResources().getString(R.string.baby_dialog_nubmer_content);
            String left = getResources().getString(R.string.cancel);
            String right = getResources().getString(R.string.confirm);
            DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, left, right);
            bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener()
            {
                @Override
                public void onLeftClick(Dialog dialog, View view)
                {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view)
                {
                    DialogUtil.dismissDialog(dialog);
                    BabyInfoBeh.countClick(ContactNewActivity.this, BabyInfoBeh.ACTION_PHONE_NUM_KNOW);
                    showBabyNumberEditDialog();
                }
            });
            // This confirm dialog is not kept in a field, so dismissAllDialogs and releaseDialogs
            // do not close it.
            Dialog confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
            DialogUtil.showDialog(confirmDialog);
        }
    }

    private void showBabyNumberEditDialog()
    {
        String title = getString(R.string.contact_baby_number);
        String editHit = getString(R.string.edit_contact_baby_number);
        String cancel = getString(R.string.cancel);
        String confirm = getString(R.string.ensure);
        final EditDialogBean bean = new EditDialogBean(title, editHit, cancel, confirm);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener()
        {
            @Override
            public void onCreate(EditText editText, ImageView clearView, TextView counter)
            {
                EditTextUtils.fixInputType(ContactNewActivity.this, editText, clearView);
                if (null != watchAccount)
                {
                    editText.setText(watchAccount.getNumber());
                    if (watchAccount.getNumber() != null)
                    {
                        editText.setSelection(watchAccount.getNumber().length());
                    }
                } else
                {
                    LogUtil.i(TAG, "accountInfo is null");
                }
            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText)
            {
                BabyInfoBeh.countClick(ContactNewActivity.this, BabyInfoBeh.ACTION_PHONE_NUM_CANCEL);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String s, View view, EditText editText)
            {
                BabyInfoBeh.countClick(ContactNewActivity.this, BabyInfoBeh.ACTION_PHONE_NUM_OK);
                // The entry is trimmed, and an empty result is sent as is, together with the
                // unchanged name and short number.
                String number = editText.getText().toString().trim();
                presenter.updateWatchInfo(watchId, watchAccount.getName(), number, watchAccount.getShortNumber());
                DialogUtil.dismissDialog(dialog);
            }
        });
        babyNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        babyNumberDialog.setCancelable(false);
        DialogUtil.showDialog(babyNumberDialog);
    }

    /**
     * 设置孩子或者联系人的短号
     *
     * @param oldShortNumber 短号
     * @param type           类型
     */
    private void showWatchShortNumberDialog(final String oldShortNumber, final int type)
    {
        // In this class the dialog is opened only for the watch, with TYPE_BABY_SHORT_NUMBER.
        String title = getString(R.string.watch_short_number);
        String editHit = getString(R.string.setting_watch_short_number);
        String cancel = getString(R.string.cancel);
        String confirm = getString(R.string.ensure);
        final EditDialogBean bean = new EditDialogBean(title, editHit, cancel, confirm);
        bean.setOnEditListener(new EditDialogBean.OnEditListener()
        {
            @Override
            public void onCreate(EditText editText, ImageView clearView, TextView counter)
            {
                EditTextUtils.fixInputType(ContactNewActivity.this, editText, clearView);
                // Pre-fills the old short number with the cursor at its end.
                editText.setText(oldShortNumber);
                if (oldShortNumber != null)
                {
                    editText.setSelection(oldShortNumber.length());
                }
            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText)
            {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String s, View view, EditText editText)
            {
                // s is the text the dialog passes back; the dialog stays open when validation
                // fails.
                String number = s;
                boolean result = validateShortNumber(oldShortNumber, number, type);
                if (result)
                {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        bean.setContentTextGravity(Gravity.CENTER);
        shortNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        shortNumberDialog.setCancelable(false);
        DialogUtil.showDialog(shortNumberDialog);
    }

    private boolean validateShortNumber(String oldShortNumber, String number, int type)
    {
        // A single character is rejected, while an empty value passes and means clearing. Example:
        // "5" fails; "" and "56" continue.
        if (number.length() > 0 && number.length() < 2)
        {
            ToastUtil.toastNormal(R.string.number_must_over_one, Toast.LENGTH_SHORT);
            return false;
        }
        // Both checks read this watch's stored short and long numbers. They are skipped when the
        // number is empty or equal to the old one, so keeping or clearing the current value never
        // fails here.
        ContactDao contactDao = new ContactDao(this);
        List<String> shortList = contactDao.getShortNumberList(watchId);
        // 短号已经存在了
        if (!(shortList == null || shortList.isEmpty() || TextUtils.isEmpty(number) ||
                number.equals(oldShortNumber)) &&
                shortList.contains(number))
        {
            ToastUtil.toastNormal(R.string.short_number_has_exist, Toast.LENGTH_SHORT);
            return false;
        }
        // 短号与亲情号码相同
        List<String> longList = contactDao.getLongNumberList(watchId);
        if (!(longList == null || longList.isEmpty() || TextUtils.isEmpty(number) ||
                number.equals(oldShortNumber)) &&
                longList.contains(number))
        {
            ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number, Toast.LENGTH_SHORT);
            return false;
        }
        // 进行修改短号操作
        Message msg = new Message();
        // With a type other than the two known ones, msg.what stays 0, which matches no case in
        // MyHandler.
        switch (type)
        {
            case TYPE_BABY_SHORT_NUMBER:
                msg.what = MSG_UPDATE_BABY_SHORT_NUMBER;
                break;
            case TYPE_CONTACT_SHORT_NUMBER:
                msg.what = MSG_UPDATE_CONTACT_SHORT_NUMBER;
                break;
            default:
                LogUtil.d(TAG, "no update");
                break;
        }
        // An unchanged value returns true, so the dialog closes without an update.
        if (!isShortNumberChanged(oldShortNumber, number))
        {
            return true;
        }

        // Giving a contact its first short number is refused once the stored contact count reaches
        // the maximum. true is still returned, so the dialog closes after the toast.
        int maxContactCount = new ContactSizeUtil().getMaxContactCount(this);
        if (TYPE_CONTACT_SHORT_NUMBER == type && presenter.countDbContactSize(this, watchId) >= maxContactCount &&
                TextUtils.isEmpty(oldShortNumber))
        {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            return true;
        }
        // The update runs later through MyHandler rather than inside the dialog callback.
        msg.obj = number;
        handler.sendMessage(msg);
        return true;
    }

    /**
     * 短号是否改变
     *
     * @param oldShortNumber 老短号
     * @param number         新短号
     * @return boolean
     */
    private boolean isShortNumberChanged(String oldShortNumber, String number)
    {
        // 新旧短号判空
        if (oldShortNumber == null || "".equals(oldShortNumber))
        {
            // When the old value is empty, the result is true only if the new value is non-empty:
            // null to "" gives false, null to "23" gives true. When an old value exists, the
            // result is false only for an identical non-empty new value: "23" to "" gives true
            // (clearing), "23" to "23" gives false.
            return !(number == null || "".equals(number));
        } else
        {
            // 短号不同才需要更新
            return !(number != null && !"".equals(number) && oldShortNumber.equals(number));
        }
    }

    /**
     * 防止快速点击操作
     *
     * @return 点击状态
     */
    private boolean canClick()
    {
        // Each call restarts the 500 ms window, so a stream of taps spaced under 500 ms is dropped
        // after the first: taps at 0, 400 and 800 ms give true, false, false.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= 500)
        {
            lastClickTime = currentTime;
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }


    private void selectContact(int position)
    {
        // The photo target and the selection are set to the same entry; a null result ends the
        // method here.
        clickChangePhotoContact = getContactAt(position);
        selectContactAt(position);
        if (clickChangePhotoContact == null)
        {
            LogUtil.e(TAG, "get null contact");
            return;
        }
        presenter.openContactDetail(this, clickChangePhotoContact, false);
        ContactBeh.countTypeClick(this, ContactBeh.FIND_CONTACT_HEAD_IMG_TYPE, "Contacts");
    }

    /**
     * Holds the activity weakly so that pending delayed messages do not keep a finished activity
     * alive; messages arriving after it is collected are logged and dropped.
     */
    private static class MyHandler extends Handler
    {
        private final WeakReference<ContactNewActivity> activityRef;

        MyHandler(ContactNewActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            ContactNewActivity activity = activityRef.get();
            if (activity == null)
            {
                LogUtil.i(TAG, "now ContactNewActivity is null!");
                return;
            }
            switch (msg.what)
            {
                // Posted by refresh; recounts friend watches and schedules the redraw.
                case MSG_REFRESH_CONTACTS:
                    LogUtil.i(TAG, ">>> get refresh message ");
                    activity.updateContactCount();
                    break;
                case MSG_NOTIFY_ADAPTER:
                    activity.notifyAdapterChanged();
                    break;
                case MSG_SHOW_GUIDE:
                    activity.presenter.startSyncContacts(activity);
                    break;
                case MSG_SHOW_SYNC_TIP:
                    activity.setSyncTipVisible(true);
                    break;
                case MSG_HIDE_SYNC_TIP:
                    activity.setSyncTipVisible(false);
                    break;
                case MSG_APPLY_AGREE:
                    LogUtil.i(TAG, "APPLY_AGREE");
                    // arg1 is an index into contacts; getContactAt yields null past the end.
                    activity.presenter.agreeApply(activity, activity.getContactAt(msg.arg1));
                    break;
                case MSG_SHOW_SORT_TIP:
                    activity.showContactActionDialog();
                    break;
                case MSG_APPLY_REFUSE:
                    LogUtil.i(TAG, "APPLY_REFUSE");
                    activity.presenter.refuseApply(activity, activity.getContactAt(msg.arg1), activity
                            .watchId);
                    break;
                case MSG_OPEN_PRESENTER_DIALOG:
                    activity.presenter.handleApplyEntry(activity);
                    break;
                // Throttled by canClick. Without remote add support the tap opens contact info
                // directly; otherwise handleDisplayClick decides by the module switch.
                case MSG_SELECT_CONTACT:
                    if (!activity.canClick())
                    {
                        return;
                    }
                    if (!activity.versionUtil.isSupportRemoteAdd())
                    {
                        activity.selectContactAt(msg.arg1);
                        activity.presenter.openContactInfo(activity, activity.getSelfContact(), activity
                                .getSelectedContact());
                        return;
                    }
                    activity.handleDisplayClick(msg.arg1);
                    break;
                case MSG_SHOW_BABY_OPTIONS:
                    // Enters watch photo mode before the photo choice, so the crop result becomes
                    // the watch's head.
                    activity.isBabyPhotoMode = true;
                    activity.showHeadPhotoChoice();
                    //联系人界面修改自己手表头像
                    ContactBeh.countClick(activity, ContactBeh.USE_BABY_HEAD_MODIFY_IMG_TYPE);
                    break;
                case MSG_APPLY_HEAD_CLICK:
                    LogUtil.i("CLICK_CONTACT_APPLY_HEAD");
                    activity.onApplyDetailClick(msg.arg1);
                    break;
                case MSG_BATCH_APPLY_AGREE:
                    // Batch actions pass the whole applies list, arg1 and the watch account to the
                    // presenter.
                    activity.presenter.agreeFriendApply(activity.friendApplies, msg.arg1, activity
                            .watchAccount);
                    break;
                case MSG_BATCH_APPLY_REFUSE:
                    activity.presenter.refuseFriendApply(activity.friendApplies, msg.arg1, activity
                            .watchAccount);
                    break;
                case MSG_ACCEPT_APPLY_AT:
                    activity.onApplyHeadClick(msg.arg1);
                    break;
                case MSG_UPDATE_CONTACT_SHORT_NUMBER:
                    LogUtil.i(TAG, "MSG_UPDATE_CONTACT_SHORT_NUMBER");
                    activity.saveShortNumber((String) msg.obj);
                    break;
                case MSG_UPDATE_BABY_SHORT_NUMBER:
                    LogUtil.i(TAG, "MSG_UPDATE_BABY_SHORT_NUMBER");
                    // Only the short number is supplied; name and number are passed as null.
                    activity.presenter.updateWatchInfo(activity.watchId, null, null, (String) msg.obj);
                    break;
                case MSG_EVICT_HEAD_CACHE:
                    // Several of these messages can be pending at once. The first one drains and
                    // clears the list, so the later ones return here.
                    if (CollectionUtil.isEmpty(activity.pendingEvictContacts))
                    {
                        return;
                    }
                    LogUtil.d(TAG, "handleMessageSize: " + activity.pendingEvictContacts.size());
                    for (int i = 0; i < activity.pendingEvictContacts.size(); i++)
                    {
                        FrescoUtil.evictFromCache(PhoneFolderManager.getContactHeadImagePath
                                (activity.pendingEvictContacts.get(i).getContactId()));
                    }
                    activity.notifyAdapterThrottled();
                    activity.pendingEvictContacts.clear();
                    break;
                default:
                    LogUtil.i(TAG, "no handle");
                    break;
            }
        }
    }

    private void showBabyOptionsDialog()
    {
        ButtonListBean bean;
        String cancelText = getString(R.string.cancel);
        // A numberFrom of 1 removes the number button, which moves the short-number button to
        // position 1.
        if (watchAccount.getNumberFrom() != null && watchAccount.getNumberFrom().intValue() == 1)
        { // 此时不能编辑号码
            String[] buttons;
            if (TextUtils.isEmpty(watchAccount.getShortNumber()))
            {
                // The short-number button uses the add label when the watch has no short number
                // and the edit label otherwise; without short-number support only the name button
                // remains.
                if (canEditShortNumber)
                {
                    buttons = new String[2];
                    buttons[0] = getString(R.string.modify_contact_baby_name);
                    buttons[1] = getString(R.string.modify_contact_baby_short_number);
                } else
                {
                    buttons = new String[]{getString(R.string.modify_contact_baby_name)};
                }
            } else
            {
                if (canEditShortNumber)
                {
                    buttons = new String[2];
                    buttons[0] = getString(R.string.modify_contact_baby_name);
                    buttons[1] = getString(R.string.edit_contact_baby_short_number);
                } else
                {
                    buttons = new String[]{getString(R.string.modify_contact_baby_name)};
                }
            }

            bean = new ButtonListBean("", buttons, Gravity.CENTER, cancelText);
            bean.setClickListener(new ButtonListBean.OnClickListener()
            {
                @Override
                public void onItemClick(Dialog dialog, int position, View view)
                {
                    // Positions follow the button arrays above: 0 is name, 1 is short number.
                    switch (position)
                    {
                        case 0:
                            showBabyNameEditDialog();
                            ContactBeh.countClick(ContactNewActivity.this, ContactBeh.USE_BABY_HEAD_MODIFY_NAME_TYPE);
                            break;
                        case 1:
                            showWatchShortNumberDialog(watchAccount.getShortNumber(), TYPE_BABY_SHORT_NUMBER);
                            ContactBeh.countClick(ContactNewActivity.this, ContactBeh.USE_BABY_HEAD_MODIFY_SHORT_NUMBER_TYPE);
                            break;
                        default:
                            LogUtil.w(TAG, "click null");
                            break;
                    }
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onBottomButtonClick(Dialog dialog, View view)
                {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        } else
        {
            String[] buttons;
            if (TextUtils.isEmpty(watchAccount.getShortNumber()))
            {
                if (canEditShortNumber)
                {
                    buttons = new String[3];
                    buttons[0] = getString(R.string.modify_contact_baby_name);
                    buttons[1] = getString(R.string.modify_contact_baby_number);
                    buttons[2] = getString(R.string.modify_contact_baby_short_number);
                } else
                {
                    buttons = new String[2];
                    buttons[0] = getString(R.string.modify_contact_baby_name);
                    buttons[1] = getString(R.string.modify_contact_baby_number);
                }
            } else
            {
                if (canEditShortNumber)
                {
                    buttons = new String[3];
                    buttons[0] = getString(R.string.modify_contact_baby_name);
                    buttons[1] = getString(R.string.modify_contact_baby_number);
                    buttons[2] = getString(R.string.edit_contact_baby_short_number);
                } else
                {
                    buttons = new String[2];
                    buttons[0] = getString(R.string.modify_contact_baby_name);
                    buttons[1] = getString(R.string.modify_contact_baby_number);
                }
            }

            bean = new ButtonListBean("", buttons, Gravity.CENTER, cancelText);
            bean.setClickListener(new ButtonListBean.OnClickListener()
            {
                @Override
                public void onItemClick(Dialog dialog, int position, View view)
                {
                    // Here 0 is name, 1 is number and 2 is short number; when short numbers are
                    // unsupported there is no position 2.
                    switch (position)
                    {
                        case 0:
                            showBabyNameEditDialog();
                            ContactBeh.countClick(ContactNewActivity.this, ContactBeh.USE_BABY_HEAD_MODIFY_NAME_TYPE);
                            break;
                        case 1:
                            showBabyNumberTip();
                            ContactBeh.countClick(ContactNewActivity.this, ContactBeh.USE_BABY_HEAD_MODIFY_NUMBER_TYPE);
                            break;
                        case 2:
                            showWatchShortNumberDialog(watchAccount.getShortNumber(), TYPE_BABY_SHORT_NUMBER);
                            ContactBeh.countClick(ContactNewActivity.this, ContactBeh.USE_BABY_HEAD_MODIFY_SHORT_NUMBER_TYPE);
                            break;
                        default:
                            LogUtil.w(TAG, "click null");
                            break;
                    }
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onBottomButtonClick(Dialog dialog, View view)
                {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        }
        // Stored so that dismissAllDialogs closes it.
        buttonListDialog = DialogUtil.makeButtonListDialog(this, bean, false);
        DialogUtil.showDialog(buttonListDialog);
    }

    private void showHeadPhotoChoice()
    {
        // Position 0 takes a photo; position 1 picks one from the gallery.
        String[] buttons = new String[]{getString(R.string.take_pic), getString(R.string.my_pick_pic)};
        String cancel = getString(R.string.cancel);
        ButtonListBean bean = new ButtonListBean("", buttons, Gravity.CENTER, cancel);
        bean.setClickListener(new ButtonListBean.OnClickListener()
        {
            @Override
            public void onItemClick(Dialog dialog, int position, View view)
            {
                switch (position)
                {
                    case 0:
                        takeHeadPhotoWithPermission();
                        ContactBeh.countClick(ContactNewActivity.this, ContactBeh.USE_BABY_HEAD_TAKE_PHOTO_TYPE);
                        break;
                    case 1:
                        pickHeadPhotoFromGallery();
                        ContactBeh.countClick(ContactNewActivity.this, ContactBeh.USE_BABY_HEAD_PICK_ALBUM_TYPE);
                        break;
                    default:
                        break;
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view)
            {
                DialogUtil.dismissDialog(dialog);
            }
        });
        photoChoiceDialog = DialogUtil.makeButtonListDialog(this, bean, false);
        DialogUtil.showDialog(photoChoiceDialog);
    }

    protected void takeHeadPhotoWithPermission()
    {
        // The camera opens only after the permission is granted; a refusal shows the permission
        // explanation dialog.
        PermissionUtil.requestCameraPermission(this, new OnPermissionRequestListener()
        {
            @Override
            public void onGrantedResult(boolean granted)
            {
                if (granted)
                {
                    launchCamera();
                } else
                {
                    DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(ContactNewActivity.this));
                }
            }
        });
    }

    protected void launchCamera()
    {
        String sdState = Environment.getExternalStorageState();
        // Stops with a toast unless external storage is mounted.
        if (!Environment.MEDIA_MOUNTED.equals(sdState))
        {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, Toast.LENGTH_SHORT);
            return;
        }
        File dir = new File(PhoneFolderManager.getContactHeadImageDir());
        if (!dir.exists())
        {
            // Creates the head image directory if it is missing.
            dir.mkdirs();
        }
        // The capture Uri comes from PermissionUtil.safeGetUri for the same file that the
        // TAKE_PHOTO result later crops; FLAG_GRANT_WRITE_URI_PERMISSION lets the camera app write
        // to it.
        Uri imageUri = PermissionUtil.safeGetUri(this, new File(PhoneFolderManager.getContactHeadPhotoPath()));
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void pickHeadPhotoFromGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The ALBUM result carries the chosen image in its data Intent.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM);
    }

    private void clearHeadCache()
    {
        // Deletes the contact's local head file and evicts it from the Fresco cache, so the old
        // image is not shown from the cache.
        if (null == clickChangePhotoContact || TextUtils.isEmpty(clickChangePhotoContact.getContactId()))
        {
            return;
        }
        String headImagePath = PhoneFolderManager.getContactHeadImagePath(clickChangePhotoContact.getContactId());
        File file = new File(headImagePath);
        if (file.exists())
        {
            deleteFile(file);
        }
        FrescoUtil.evictFromCache(headImagePath);
    }

    /**
     * 开始裁剪
     *
     * @param uri 头像文件
     */
    private void startCrop(Uri uri)
    {
        String dirPath = PhoneFolderManager.getContactHeadImageDir();
        // The crop is not started without a source Uri or a head directory path.
        if (null == uri || TextUtils.isEmpty(dirPath))
        {
            LogUtil.e("null == uri" + (null == uri) + "   TextUtils.isEmpty(contactHeadImageDir)--" + TextUtils.isEmpty(dirPath));
            return;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists())
        {
            if (dirFile.mkdirs())
            {
                LogUtil.d(TAG, "mkdirs success");
            } else
            {
                LogUtil.e(TAG, "mkdirs fail");
            }
        }
        //备份切图之前的图片
        copyHeadPhotoBackup();
        // 裁剪后文件的存储地址
        String saveFilePath = null;
        // The crop output goes to the watch's crop cache in watch photo mode and to the contact's
        // otherwise. With no contact selected there is no target, and the method returns.
        if (isBabyPhotoMode)
        {
            saveFilePath = PhoneFolderManager.getHeadCropCachePath(watchId);
        } else
        {
            if (clickChangePhotoContact != null)
            {
                saveFilePath = PhoneFolderManager.getContactHeadCropCachePath(clickChangePhotoContact.getContactId());
            }
        }
        if (TextUtils.isEmpty(saveFilePath))
        {
            return;
        }
        // Stored for the CROP_PHOTO fallback in onActivityResult.
        cropSaveUri = Uri.fromFile(new File(saveFilePath));
        Intent intent = BabyApi.getCutImageActivityIntent(this);
        intent.setDataAndType(uri, "image/*");
        // The crop screen reads its source and destination from these string extras.
        intent.putExtra("SourceUri", uri.toString()); // 源图uri（String）
        intent.putExtra("SaveUri", cropSaveUri.toString()); // 保存裁剪图uri（String）
        startActivityForResult(intent, CROP_PHOTO);
        LogUtil.d("startPhotoZoom saveUri = " + cropSaveUri);
    }

    /**
     * 切图之前备份原头像文件
     */
    private void copyHeadPhotoBackup()
    {
        // Returns early without clickChangePhotoContact, in watch photo mode as well.
        if (null == clickChangePhotoContact)
        {
            return;
        }
        // In watch mode the current watch head is copied to the head temp file; otherwise the
        // contact's cached head is copied to the backup path. In both cases the copy happens only
        // when the source exists.
        if (isBabyPhotoMode)
        {
            String srcFilePath = PhoneFolderManager.getHeadImagePath(watchId);
            File srcFile = new File(srcFilePath);
            if (srcFile.exists())
            {
                String headTempFilePath = PhoneFolderManager.getHeadTempFilePath();
                FileUtils.copyFile(srcFilePath, headTempFilePath);
            }
        } else
        {
            String srcFilePath = PhoneFolderManager.getContactHeadImagePath(clickChangePhotoContact.getContactId());
            File srcFile = new File(srcFilePath);
            // 原来有缓存头像,保存一份拷贝
            if (srcFile.exists())
            {
                //手机端上传头像前的备份地址
                String backupUploadBeforeFilePath = PhoneFolderManager.getBackupUploadBeforeFilePath();
                FileUtils.copyFile(srcFilePath, backupUploadBeforeFilePath);
            }
        }
    }

    /**
     * 重新加载联系人头像,刷新适配器
     *
     * @param contact 联系人
     */
    private void refreshContactHead(DbContact contact)
    {
        // Ignores contacts without an id. The cached head is evicted before the entry is swapped,
        // so the row loads the image again.
        if (null == contact || TextUtils.isEmpty(contact.getContactId()))
        {
            return;
        }
        FrescoUtil.evictFromCache(PhoneFolderManager.getContactHeadImagePath(contact.getContactId()));
        updateContactInList(contact);
    }

    private void submitContactChange()
    {
        // Nothing is submitted without a target contact.
        if (null == clickChangePhotoContact)
        {
            return;
        }
        mLoadingDialog.setText(getString(R.string.operating));
        DialogUtil.showDialog(mLoadingDialog);
        // Contacts with a friend server id are saved as friend contacts; others are saved as plain
        // contacts.
        if (clickChangePhotoContact.getFriendServerId() != null)
        {
            presenter.saveFriendContact(this, clickChangePhotoContact);
        } else
        {
            presenter.saveContact(this, clickChangePhotoContact);
        }
        //关闭头像数据提交中状态锁
        pendingIconUpdate = false;
    }

    /**
     * Runs on the main thread. Each busData type selects one action below, the data is cast to
     * what that type carries, and unknown types are logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData busData)
    {
        LogUtil.v(TAG, "ContactEventBusData busData:" + busData);
        if (null == busData)
        {
            return;
        }

        switch (busData.getType())
        {
            case 1:
            {
                // Reloads contacts and, when a contact came with the event, checks its long number
                // with CheckNumIsWatchExist.
                presenter.refreshContacts(watchId);
                DbContact contact = (DbContact) busData.getData();
                if (null != contact)
                {
                    checkWatchExist = new CheckNumIsWatchExist(this);
                    checkWatchExist.checkNumber(contact.getLongNumber());
                }
            }
            break;
            // 添加到联系人
            case 2:
            {
                // Adds the delivered contacts for this watch through the presenter.
                List<DbContact> dbContacts = (List<DbContact>) busData.getData();
                presenter.addContacts(this, watchId, dbContacts);
                break;
            }

            case 4:
            {
                // Applies are accepted only once the list has contacts and contains this phone's
                // own entry.
                if (null == contactAdapter || getSelfContact() == null || contactAdapter.getContactList
                        ().isEmpty())
                {
                    return;
                }
                List<FriendApply> tempApplies = (List<FriendApply>) busData.getData();
                if (friendApplies != null && tempApplies != null)
                {
                    friendApplies.clear();
                    friendApplies.addAll(tempApplies);
                    // Forced redraw that bypasses the throttle.
                    refreshFriendApplies(true);
                }
                break;
            }
            case 6:
            {
                if (null == contactAdapter)
                {
                    return;
                }
                // Swaps the updated contact into both lists in place.
                updateContactInList((DbContact) busData.getData());
                break;
            }
            case 10:
            {
                if (null == contactAdapter)
                {
                    return;
                }
                updateContactInList((DbContact) busData.getData());
                break;
            }
            case 11:
            {
                // replaceContactIcon writes into selectedContact, so a selection must exist.
                replaceContactIcon((DbContact) busData.getData());
                break;
            }
            case 7:
            {
                // Closes the screen.
                back();
                break;
            }
            case 12:
            {
                // After a failed head upload, the contact's cached head is evicted and its entry
                // swapped in again, and the user is told.
                refreshContactHead((DbContact) busData.getData());
                ToastUtil.toastNormal(R.string.contact_head_upload_fail, Toast.LENGTH_SHORT);
                break;
            }

            case 13:
                if (null == contactAdapter)
                {
                    return;
                }
                // Clears the edited contact's head cache, reloads contacts and closes the loading
                // dialog shown by submitContactChange.
                clearHeadCache();
                presenter.refreshContacts(watchId);
                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            case 15:

                // Copies the edited fields onto selectedContact before closing the loading dialog.
                applyContactEdit((DbContact) busData.getData());
                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            case 18:
                presenter.refreshContacts(watchId);
                break;

            case 20:
            {
                // This local value shadows the watchId field and is what gets passed to
                // checkNumber.
                String watchId = (String) busData.getData();
                if (!TextUtils.isEmpty(watchId))
                {
                    checkWatchExist = new CheckNumIsWatchExist(this);
                    checkWatchExist.checkNumber(watchId);
                }
                break;
            }
            default:
                LogUtil.w(TAG, "this type is not exist in ContactEventBusData");
        }
    }

    /**
     * 重新请求数据并提示正在处理
     */
    private void onDealDataNow()
    {
        // Resets familyDataRequested so that failures of this request are toasted.
        familyDataRequested = false;
        requestFamilyData();
        ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
    }


    /**
     * 快速更换头像
     *
     * @param contact 联系人
     */
    private void replaceContactIcon(DbContact contact)
    {
        // Null data is ignored. The icon is copied onto selectedContact, but the object written to
        // the database is the delivered contact; contacts reload once the write succeeds.
        if (contact == null)
        {
            return;
        }
        // 清理头像缓存
        FrescoUtil.evictFromCache(PhoneFolderManager.getContactHeadImagePath(contact.getContactId()));
        selectedContact.setCustomIcon(contact.getCustomIcon());
        // 刷新内存和数据库
        ContactDao dao = new ContactDao(this);
        OnDbListener listener = new OnDbListener()
        {
            @Override
            public void onFail(Exception exception)
            {
                LogUtil.e(TAG, exception);
            }

            @Override
            public void onSuccess()
            {
                presenter.refreshContacts(watchId);
            }
        };
        dao.updateContact(contact, listener);
    }

    private void queueEvictHead(DbContact dbContact)
    {
        // Each call queues the contact and sends its own delayed message without removing earlier
        // ones. Example: three head downloads within a second queue three contacts; the first
        // message evicts all three and clears the list, and the other two find it empty.
        if (dbContact == null)
        {
            return;
        }
        pendingEvictContacts.add(dbContact);
        handler.sendEmptyMessageDelayed(MSG_EVICT_HEAD_CACHE, EVICT_DELAY_MS);
    }

    /**
     * 更新联系人信息
     *
     * @param contact 联系人
     */
    private void applyContactEdit(DbContact contact)
    {
        if (contact == null)
        {
            // Null data is ignored; otherwise selectedContact must be set.
            return;
        }
        selectedContact.setCustomIcon(contact.getCustomIcon());
        selectedContact.setSalutation(contact.getSalutation());
        // friendName is taken from the salutation, not from a friend-name field.
        selectedContact.setFriendName(contact.getSalutation());
        selectedContact.setFriendShortNumber(contact.getFriendShortNumber());
        selectedContact.setLongNumber(contact.getLongNumber());
        selectedContact.setLongNumberIsHide(contact.getLongNumberIsHide());
        selectedContact.setShortNumber(contact.getShortNumber());
        selectedContact.setShortNumberIsHide(contact.getShortNumberIsHide());
        ContactDao dao = new ContactDao(this);
        OnDbListener listener = new OnDbListener()
        {
            @Override
            public void onSuccess()
            {
                presenter.refreshContacts(watchId);
            }

            @Override
            public void onFail(Exception exception)
            {
            }
        };
        // The merged selectedContact is persisted. Contacts reload after a successful write, and a
        // failure is ignored.
        dao.updateContact(selectedContact, listener);
    }

    /**
     * 处理远程增加好友
     *
     * @param remoteAddData 远程添加数据
     */
    private void onRemoteAddData(RemoteAddData remoteAddData)
    {
        if (null == remoteAddData)
        {
            LogUtil.d(TAG, "remoteAddData: is null");
            return;
        }
        LogUtil.d(TAG, "remoteAddFriendMsg: " + remoteAddData.toString());
        // Type 0 adds an application, 1 reacts to a new contact, 2 to a refuse result, and 3 and 4
        // to agree and refuse pushes; each of these cases first checks the payload against the
        // current watchId.
        switch (remoteAddData.getType())
        {
            case 0:
                FriendApplyPush push = (FriendApplyPush) remoteAddData.getData();
                if (push == null)
                {
                    return;
                }
                // 非本表的请求
                if (!watchId.equals(push.getWatchId()))
                {
                    return;
                }
                FriendApply apply = new FriendApply();
                // The application's watch id is the push's friend id, so duplicates are detected
                // by the applying watch.
                apply.setWatchId(push.getFriendId());
                apply.setName(push.getName());
                apply.setBindNumber(push.getBindNumber());
                apply.setNumber(push.getNumber());
                apply.setAccountId(push.getAccountId());
                // 如果当前list为空，直接添加
                if (friendApplies.isEmpty())
                {
                    friendApplies.add(apply);
                    refreshFriendApplies(false);
                    break;
                }
                // 列表中还没有该手表的申请时才添加
                boolean alreadyApplied = false;
                // An application already listed for the same watch is not added twice, but the
                // rows are still refreshed.
                for (FriendApply applyTmp : friendApplies)
                {
                    if (applyTmp.getWatchId().equals(apply.getWatchId()))
                    {
                        alreadyApplied = true;
                        break;
                    }
                }
                if (!alreadyApplied)
                {
                    friendApplies.add(apply);
                }
                refreshFriendApplies(false);
                break;
            case 1:
                DbContact buyContact = (DbContact) remoteAddData.getData();
                // Matches when the current watch is either side of the new contact.
                if (!watchId.equals(buyContact.getWatchId())
                        && !watchId.equals(buyContact.getFriendWatchId()))
                {
                    return;
                }
                // With no pending applies, only a fresh family-data request is made, with its
                // failure toast enabled.
                if (null == friendApplies || friendApplies.isEmpty())
                {
                    familyDataRequested = false;
                    requestFamilyData();
                    ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
                    return;
                }

                // The removal inside the for-each is followed at once by break, so the iterator is
                // not advanced after the list changes.
                for (FriendApply friendApply : friendApplies)
                {
                    if (friendApply.getWatchId().equals(buyContact.getFriendWatchId()))
                    {
                        friendApplies.remove(friendApply);
                        refreshFriendApplies(false);
                        break;
                    }
                }
                // Reloads contacts and family data and tells the user the data is being processed.
                presenter.refreshContacts(watchId);
                familyDataRequested = false;
                requestFamilyData();
                ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
                break;
            case 2:
                RefuseResult refuseResult = (RefuseResult) remoteAddData.getData();
                // 非本表的请求
                if (!watchId.equals(refuseResult.getWatchId()))
                {
                    return;
                }
                if (null == friendApplies || friendApplies.isEmpty())
                {
                    return;
                }
                // Only the application from the refusing watch is removed; the loop breaks right
                // after the removal.
                for (FriendApply friendApply : friendApplies)
                {
                    if (!friendApply.getWatchId().equals(refuseResult.getFriendId()))
                    {
                        continue;
                    }

                    if (friendApplies == null || contactAdapter == null)
                    {
                        return;
                    }
                    friendApplies.remove(friendApply);
                    refreshFriendApplies(false);
                    break;
                }
                break;
            case 3:
                AgreePush agreePush = (AgreePush) remoteAddData.getData();
                // A full reload runs when the current watch is either side of the agreement.
                if (!watchId.equals(agreePush.getWatchId())
                        && !watchId.equals(agreePush.getFriendId()))
                {
                    return;
                }
                familyDataRequested = false;
                requestFamilyData();
                ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
                presenter.refreshContacts(watchId);
                break;
            case 4:
                RefusePush refusePush = (RefusePush) remoteAddData.getData();
                // 非本表的请求
                if (!watchId.equals(refusePush.getWatchId())
                        && !watchId.equals(refusePush.getFriendId()))
                {
                    return;
                }
                familyDataRequested = false;
                requestFamilyData();
                ToastUtil.toastNormal(R.string.deal_data_now, Toast.LENGTH_SHORT);
                presenter.refreshContacts(watchId);
            default:
                LogUtil.w(TAG, "this type is not exist in RemoteAddData");
                break;
        }
    }

    /**
     * 监听
     */
    private EventListener eventListener = new EventListener()
    {
        @Override
        public void onEventDispense(int eventState, Object result)
        {
            super.onEventDispense(eventState, result);
            LogUtil.d(TAG, "onEventDispense: " + "type" + eventState +
                    "data--" + result);
            switch (eventState)
            {
                case EventType.WATCH_UNBIND:
                    // The map is keyed by watch id, with the unbound mobile id as the value. The
                    // screen closes only when the current watch's entry equals this phone's id;
                    // other unbinds just reload contacts.
                    Map<String, String> map = (Map<String, String>) result;
                    String uid = AccountInfoApi.getMobileId(ContactNewActivity.this);
                    if (uid == null || map == null || !uid.equals(map.get(watchId)))
                    {
                        // 其他手机或其他手表解绑，刷新UI
                        presenter.refreshContacts(watchId);
                        LogUtil.i(TAG, "other mobile or other watch was been unbind.");
                    } else
                    {
                        // 本手机与当前手表解绑
                        finish();
                    }
                    break;
                case EventType.WATCH_DISSOLVE_FAMILY:
                    // Closes only when the dissolved family belongs to the current watch.
                    String dissolvedWatchId = (String) result;
                    if (dissolvedWatchId != null && dissolvedWatchId.equals(watchId))
                    {
                        finish();
                    } else
                    {
                        // 其他手表无需处理
                        LogUtil.i(TAG, "other watch dissolve don`t need operate");
                    }
                    break;
                case EventType.UPDATE_CONTACTS_SUCCESS:

                    LogUtil.d(TAG, "onEventDispense: " + isRefreshing);
                    // Closes the pull header when a pull started the request; from then on,
                    // loadContacts deliveries no longer force a rebuild.
                    if (isRefreshing)
                    {
                        pullRefreshLayout.refreshComplete(true);
                        forceRefresh = false;
                    }

                    Map<String, List<DbContact>> contactListMap = (Map<String, List<DbContact>>) result;
                    // Only the list for the current watch is used. Contacts without a watch id are
                    // filtered out before updateContacts, and refresh then sorts, recounts and
                    // drops applications that have become contacts.
                    List<DbContact> sContacts = contactListMap.get(watchId);
                    if (sContacts == null || sContacts.isEmpty())
                    {
                        LogUtil.i(TAG, "sContacts is null");
                    } else
                    {
                        updateContacts(filterWatchContacts(sContacts), false);
                        refresh();
                    }
                    showContactTitle();
                    break;
                case EventType.UPDATE_CONTACTS_FAIL:
                    if (isRefreshing)
                    {
                        pullRefreshLayout.refreshComplete(false);
                        forceRefresh = false;
                    }
                    // 刷新操作结束，请求失败
                    CodeWapper codeWapper = (CodeWapper) result;
                    switch (codeWapper.code)
                    {
                        case ErrorCode.NETWORK_ERROR:
                            // Network errors are toasted only for requests that loadContacts did
                            // not start automatically.
                            if (!familyDataRequested)
                            {
                                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                            }
                            break;
                        // Codes 1005 and 1121 have their own messages; any other code is appended
                        // to the generic failure text.
                        case 1005:
                            ToastUtil.toastFail(R.string.net_connect_server_fail, Toast.LENGTH_SHORT);
                            break;
                        case 1121:
                            ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                            break;
                        default:
                            ToastUtil.toastNormal(getString(R.string.get_contact_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                            break;
                    }
                    showContactTitle();
                    break;
                case EventType.REMOTE_ADD:
                    onRemoteAddData((RemoteAddData) result);
                    break;
                case EventType.UPLOAD_HEAD_FAIL:
                    String uploadWatchId = (String) result;
                    // Head events for other watches are ignored.
                    if (TextUtils.isEmpty(watchId) || !watchId.equals(uploadWatchId))
                    {
                        LogUtil.w("watchId is invalid");
                        return;
                    }
                    String headImagePath = PhoneFolderManager.getHeadImagePath(watchId);
                    // Evicts the cached watch head before telling the user that the upload failed.
                    FrescoUtil.evictFromCache(headImagePath);
                    ToastUtil.toastNormal(R.string.contact_head_upload_fail, Toast.LENGTH_SHORT);
                    break;
                case EventType.DOWNLOAD_HEAD_SUCCESS:
                    String newHeadWatchId = (String) result;
                    if (TextUtils.isEmpty(watchId) || !watchId.equals(newHeadWatchId))
                    {
                        LogUtil.w("watchId is invalid");
                        return;
                    }
                    String headImagePath1 = PhoneFolderManager.getHeadImagePath(watchId);
                    FrescoUtil.evictFromCache(headImagePath1);
                    if (contactAdapter != null)
                    {
                        // Row 0 is redrawn after the eviction.
                        contactAdapter.notifyItemChanged(0);
                    }
                    break;
                case EventType.ContactRelated.REFRESH_CONTACT:
                    presenter.refreshContacts(watchId);
                    break;
                case EventType.ContactRelated.HEAD_DOWNLOAD_SUCCESS:
                    DbContact contact = (DbContact) result;
                    // The head is queued for batched eviction; when a head update is pending, the
                    // downloaded icon is submitted for clickChangePhotoContact.
                    queueEvictHead(contact);
                    if (pendingIconUpdate)
                    {
                        clickChangePhotoContact.setCustomIcon(contact.getCustomIcon());
                        submitContactChange();
                        pendingIconUpdate = false;
                    }
                    break;
                case EventType.ContactRelated.REFRESH_CONTACT_FOR_REFUSE_APPLY_BIND:
                    presenter.refreshContacts(watchId);
                    break;
                case EventType.ContactRelated.MOBILE_WATCH_BINDED:
                    onDealDataNow();
                    break;
                default:
                    break;
            }
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            // 列表停止滚动时才加载图片，滚动时暂停加载
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                FrescoUtil.resume();
            } else
            {
                FrescoUtil.pause();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

        }
    };
}
