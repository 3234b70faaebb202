/*
 * Shows one watch contact and lets the user edit its numbers, number visibility, relation or
 * friend nickname, head image and frequent flag, or delete it, unbind a member, or hand over the
 * admin role. onCreate wires the views and both event buses. initData then rebuilds selectContact
 * and selfContact from intent extras, and populateContact binds every view and snapshots the shown
 * values. Edits change only views and flags until exit, when confirmAndExit compares the views
 * with the snapshot and sends any difference to the contact or watch-friend service. Server
 * callbacks and bus events update selectContact, close dialogs and may chain an admin transfer.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.BiSpRelationImgsUtil;
import com.brirevan.common.util.EditTextUtils;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.contact.R;
import com.brirevan.contact.behavoir.ContactBeh;
import com.brirevan.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.contact.bussiness.ContactParcelable;
import com.brirevan.contact.bussiness.ContactSizeUtil;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.net.bean.NetContactInfo;
import com.brirevan.contact.net.bean.NetWatchFriendInfo;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 联系人详情
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Tag for the two-argument LogUtil calls in this class; refreshHeadAfterZoom passes the class
     * name as a literal instead, and the one-argument calls use no tag.
     */
    private static final String TAG = "ContactDetailActivity";

    //默认头像前缀
    private static final String DEFAULT_HEAD_ICON_PREFIX = "default_8";

    //是否是管理员
    public static final String SELF_IS_ADMIN = "selfIsAdmin";
    //被选择的联系人
    public static final String SELECT_CONTACT_PARCELABLE = "selectContactParcelable";
    //自己
    public static final String SELF_CONTACT_PARCELABLE = "selfContactParcelable";

    /**选择联系人关系*/
    private static final int REQUEST_EDIT_RELATION = 0X100;
    /**修改宝宝昵称*/
    private static final int REQUEST_EDIT_NICK_NAME = 0X103;
    /**编辑头像*/
    private static final int REQUEST_HEAD_ZOOM = 0X104;

    /**
     * Target of all head image loads in this class: ContactFileUtil fills it from a local file, or
     * FrescoUtil loads a drawable resource into it as a circle.
     */
    SimpleDraweeView headImage;                         //头像
    /**
     * The contact being viewed, rebuilt from the SELECT_CONTACT_PARCELABLE extra. The save paths
     * write the edited view values straight into this object, so after a save it no longer matches
     * the intent, and UPDATE_CONTACTS_SUCCESS events may replace it with a fresh row. It stays
     * null when the watch or either extra is missing, and nearly every method returns early in
     * that case.
     */
    private DbContact selectContact;
    /**
     * The phone user's own contact on this watch, rebuilt from SELF_CONTACT_PARCELABLE.
     * bindAdminState derives isSelfAdmin from its contact type, and unbindMobileWatch compares its
     * mobile id with the selected contact's to tell a self-unbind from removing another guardian.
     */
    private DbContact selfContact;

    ImageView backButton;                               //返回键

    RelativeLayout headLayout;                          //头像布局
    ImageView headNextArrow;                            //头像箭头

    RelativeLayout relationLayout;                      //被选择联系人关系布局
    TextView relationText;                              //被选择联系人关系昵称
    ImageView relationNextArrow;                        //被选择联系人关系箭头
    TextView relationLabelText;                         //被选择联系人关系标签
    TextView friendOriginalNameText;                    //好友原名

    SimpleDraweeView contactTipImage;                   //标志 是否成员 好友 自定义联系人
    TextView contactTypeText;                           //联系人类别文字

    RelativeLayout phoneNumberLayout;                   //被选择联系人手机号码
    TextView phoneNumberText;
    RelativeLayout phoneNumberVisibleLayout;            //被选择联系人手机号码可见性布局
    RelativeLayout shortNumberLayout;                   //被选择联系人短号码
    TextView shortNumberText;
    RelativeLayout shortNumberVisibleLayout;            //被选择联系人短号码可见性布局
    TextView shortNumberLabel;
    /**
     * Checked means the long number is shown; the save paths map checked to an isHide value of 0
     * and unchecked to 1, and checkSwitchRule keeps this switch and shortNumberSwitch from both
     * being off for an admin contact.
     */
    SwitchButton phoneNumberSwitch;                     //手机号是否可见的开关
    /**
     * Checked means the short number is shown. isShortNumberSwitchOn binds it off whenever no
     * short number is present, and turning it on with no number opens the short-number dialog.
     */
    SwitchButton shortNumberSwitch;                     //短号码是否可见的开关
    /**
     * Divider above the transfer-admin row; bindAdminState shows and hides it together with
     * setAdminText.
     */
    View deleteDivLine;

    TextView setAdminText;                              //转让权限

    TextView deleteContactText;                         //删除联系人

    View betweenNumbersDivider;                         //长短号之间分隔线

    LinearLayout setFrequentLayout;                     //是否是常用联系人标题
    SimpleDraweeView frequentImage;                     //是否是常用联系人图标

    /**
     * Relation names from BiSpRelationImgsUtil. getCustomIconForRole reads them by position, so
     * index i here pairs with index i of defaultCustomIcons.
     */
    public String[] relations;
    /**
     * Default head images from BiSpRelationImgsUtil; loadDefaultHead reads index 9 directly when
     * the contact has no relation, so the array must hold at least ten entries.
     */
    public int[] defaultHeadImages;
    /**
     * Icon names from the contact_default_custom_icon string array; the last entry is the fallback
     * getCustomIconForRole returns when no relation matches.
     */
    public String[] defaultCustomIcons;

    /**
     * Loading dialog built once in initData. The save, head download and family callbacks dismiss
     * it when they finish, and onDestroy dismisses it again.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Recreated on each showShortNumberDialog call after the previous instance is dismissed, so at
     * most one short-number dialog is open at a time. Its cancel listener is
     * shortNumberCancelListener.
     */
    private EditDialog shortNumberDialog;              // 短号码设置Dailog
    /**
     * Built by onAddNumberClick for typing a long number; kept so releaseDialogs can dismiss it.
     */
    private EditDialog addNumberDialog;                // 添加号码Dialog
    /**
     * These confirm dialogs are held in fields so releaseDialogs can dismiss whichever one is
     * still showing.
     */
    private Dialog adminDialog;                         // 转让权限提示
    private Dialog deleteDialog;                        // 删除联系人提示
    private Dialog unbindDialog;                        // 解绑手表提示
    private Dialog reminderDialog;

    /**
     * Id of the current watch, set in initData. It keys the DAO queries, the REFRESH_CONTACT and
     * family events, and the watch filters in contactEventListener.
     */
    private String mWatchId;
    /**
     * Current watch account; versionUtil reads it for short-number support and checkUnbindWatch
     * puts its name into the unbind tip.
     */
    private WatchAccount watchAccount;
    /**
     * First taken from the SELF_IS_ADMIN extra, then overwritten by bindAdminState from
     * selfContact's type each time the contact is bound. It gates the transfer row, the edit
     * arrows and isReadOnlyForNonAdmin.
     */
    private boolean isSelfAdmin = false;                 // 手机端自己否是管理员
    /**
     * Stays true until bindNumberSwitches has set both switches once. While true, a switch change
     * that isReadOnlyForNonAdmin would block neither shows the admin tip nor reverts the switch.
     */
    private boolean isSwitchInitializing = true;
    /**
     * When true, confirmAndExit and the transfer-admin confirmation call saveDefaultPortrait
     * instead of saveContactToNet, and a HEAD_DOWNLOAD_SUCCESS event repaints the head through
     * refreshHead. saveDefaultPortrait clears it.
     */
    private boolean needSaveDefaultPortrait;            //是否要保存默认头像
    /**
     * When true, the save paths first apply the edits to selectContact locally and hand it to a
     * head manager for upload; event type 11 clears it. It also counts as an unsaved change in
     * hasUnsavedChanges.
     */
    private boolean saveLocalOnly = false;
    /**
     * Set when a relation comes back from ContactEditRelationActivity, so hasUnsavedChanges
     * reports a change even though the relation is not part of the number snapshot.
     */
    private boolean relationChanged = false;               // 关系是否已改变
    /**
     * Set by updateNickName only when the friend nickname really changed; the nickname is not in
     * the snapshot, so this flag is what makes the exit save it.
     */
    private boolean nickNameChanged = false;               // 小伙伴昵称是否已改变
    /**
     * Set by the transfer-admin confirmation when edits must be saved first. The save callbacks
     * check it, call transferAdmin, clear it and skip part or all of their normal follow-up.
     */
    private boolean adminChangePending = false;            // 保存完成后再转让管理员
    /**
     * Set by failed server saves and by head upload failure (event type 12), cleared on success.
     * It keeps hasUnsavedChanges true so the next exit sends the save again.
     */
    private boolean hasPendingSave = false;                // 上次保存失败，仍有未保存的内容

    /**
     * Decides from the watch account whether short numbers and head editing are supported.
     */
    private ContactVersionUtil versionUtil;                // 版本号比较工具
    /**
     * Type label chosen by bindDeleteContactType; shown under the name and formatted into the
     * delete dialog title, so it must be set before showDeleteDialog runs.
     */
    private String deleteContactType;                      // 联系人类别提示信息

    /**
     * Source of relations, defaultHeadImages and role-based head images. It is created in
     * initData, so loadDefaultHead depends on initData having run first.
     */
    private BiSpRelationImgsUtil relationImgsUtil;

    /**
     * The old fields are the snapshot taken by saveOldNumbers at the end of populateContact; the
     * new fields are refilled from the views by saveNewNumbers on every hasUnsavedChanges call.
     * isPhoneNumberChanged and the post-save phone event read the new values, so they reflect the
     * last comparison.
     */
    private String oldPhoneNumber;                         // 编辑修改前的手机号码
    private String oldShortNumber;                         // 编辑修改前的短号码
    private boolean oldPhoneNumberSbState;                 // 编辑修改前的手机号码显示设置
    private boolean oldShortNumberSbState;                 // 编辑修改前的短号码显示设置
    /**
     * Unlike the number fields, oldFrequent and newFrequent are set by loadFrequentState, after
     * which only toggleFrequent changes newFrequent; both hold either the is_frequent or the
     * not_frequent string.
     */
    private String oldFrequent;                            // 编辑修改前的常用联系人设置
    private String newPhoneNumber;                         // 编辑修改后的手机号码
    private String newShortNumber;                         // 编辑修改后的短号码
    private boolean newPhoneNumberSbState;                 // 编辑修改后的手机号码显示设置
    private boolean newShortNumberSbState;                 // 编辑修改后的短号码显示设置
    private String newFrequent;                            // 编辑修改后的常用联系人设置

    /**
     * Runs when the short-number dialog is closed by back or an outside tap rather than a button.
     * Example: the switch was turned on with no short number, the dialog opened, the user backs
     * out; getShortNumber is still null, so the switch goes back off. With an existing short
     * number the switch is left as it is.
     */
    private DialogInterface.OnCancelListener shortNumberCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (TextUtils.isEmpty(getShortNumber())) {  //取消输入短号码时，如果已有短号，则不处理；如无短号，则关闭短号switch
                shortNumberSwitch.setCheckedNoAnim(false);
            }
        }
    };

    /**
     * True only while populateContact runs. onCheckedChanged treats it like an editable state, so
     * switch changes made during binding pass through checkSwitchRule and the short-number prompt
     * instead of being reverted with the admin tip.
     */
    private boolean isPopulating = false;                    // 数据绑定过程中忽略事件

    /**
     * Gives the short number row the pressed background only for ACTION_DOWN; MOVE, UP or CANCEL
     * restore the normal one. Returning false leaves the event unconsumed so the click listener on
     * shortNumberText still fires.
     */
    private View.OnTouchListener shortNumberTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                shortNumberLayout.setBackgroundResource(R.drawable.item_click_unpress);
            }
            else {
                shortNumberLayout.setBackgroundResource(R.drawable.item_click_pressed);
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        // Views must be found before initListener attaches to them and before initData binds
        // contact data into them.
        initView();
        initListener();
        // Both subscriptions are undone in onDestroy; the type list given to EventObserver here
        // must match the one given to unRegister there.
        EventBus.getDefault().register(this);
        EventObserver.register(contactEventListener, EventType.UPDATE_CONTACTS_SUCCESS, EventType.WATCH_UNBIND,
                EventType.WATCH_DISSOLVE_FAMILY, EventType.ContactRelated.HEAD_DOWNLOAD_SUCCESS);
        // Runs last, after the switch listeners exist, so switch changes made while binding reach
        // onCheckedChanged under isPopulating.
        initData();
    }

    /**
     * Time of the last head-row tap in milliseconds, read and updated by passesClickThrottle.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between accepted head-row taps.
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    /**
     * The activity is the single listener for all rows and both switches; onClick and
     * onCheckedChanged tell them apart by view id, so the ids wired here must match the ids
     * checked there.
     */
    private void initListener() {
        backButton.setOnClickListener(this);
        phoneNumberLayout.setOnClickListener(this);
        setAdminText.setOnClickListener(this);
        deleteContactText.setOnClickListener(this);
        shortNumberText.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        setFrequentLayout.setOnClickListener(this);
        shortNumberLabel.setOnClickListener(this);
        phoneNumberSwitch.setOnCheckedChangeListener(this);
        shortNumberSwitch.setOnCheckedChangeListener(this);
    }

    private void initView() {
        headImage = (SimpleDraweeView) findViewById(R.id.contact_detail_head);
        backButton = (ImageView) findViewById(R.id.iv_titleBarView_left);
        relationLayout = (RelativeLayout) findViewById(R.id.contact_detail_relation_rl);
        headLayout = (RelativeLayout) findViewById(R.id.contact_detail_head_rl);
        relationText = (TextView) findViewById(R.id.contact_detail_relation);
        friendOriginalNameText = (TextView) findViewById(R.id.contact_friend_original_name);
        contactTipImage = (SimpleDraweeView) findViewById(R.id.contact_detail_tip_iv);
        phoneNumberText = (TextView) findViewById(R.id.contact_detail_phone_number);
        phoneNumberSwitch = (SwitchButton) findViewById(R.id.contact_detail_phone_number_sb);
        shortNumberText = (TextView) findViewById(R.id.contact_detail_short_number);
        shortNumberSwitch = (SwitchButton) findViewById(R.id.contact_detail_short_number_sb);
        setAdminText = (TextView) findViewById(R.id.contact_detail_set_admin);
        deleteDivLine = findViewById(R.id.contact_detail_delete_div_line);
        deleteContactText = (TextView) findViewById(R.id.contact_detail_delete_contact);
        phoneNumberLayout = (RelativeLayout) findViewById(R.id.contact_detail_phone_number_rl);
        phoneNumberVisibleLayout = (RelativeLayout) findViewById(R.id.contact_detail_phone_number_visible);
        betweenNumbersDivider = findViewById(R.id.v_between_long_short_number);
        shortNumberLayout = (RelativeLayout) findViewById(R.id.contact_detail_short_number_rl);
        shortNumberVisibleLayout = (RelativeLayout) findViewById(R.id.contact_detail_short_number_visible);
        frequentImage = (SimpleDraweeView) findViewById(R.id.contact_detail_frequent_iv);
        setFrequentLayout = (LinearLayout) findViewById(R.id.contact_detail_set_frequent_ll);
        shortNumberLabel = (TextView) findViewById(R.id.contact_detail_short_number_tv);
        contactTypeText = (TextView) findViewById(R.id.contact_detail_type);
        headNextArrow = (ImageView) findViewById(R.id.contact_detail_head_next_iv);
        relationNextArrow = (ImageView) findViewById(R.id.contact_detail_relation_next_iv);
        relationLabelText = (TextView) findViewById(R.id.contact_detail_relation_tv);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here and unregistering from both buses keeps later callbacks from reaching
        // this finished screen through its event handlers.
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(contactEventListener, EventType.UPDATE_CONTACTS_SUCCESS, EventType.WATCH_UNBIND,
                EventType.WATCH_DISSOLVE_FAMILY, EventType.ContactRelated.HEAD_DOWNLOAD_SUCCESS);
    }

    /**
     * BaseActivity hook that closes every dialog field this screen may have opened.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(addNumberDialog);
        DialogUtil.dismissDialog(shortNumberDialog);
        DialogUtil.dismissDialog(adminDialog);
        DialogUtil.dismissDialog(unbindDialog);
        DialogUtil.dismissDialog(deleteDialog);
        DialogUtil.dismissDialog(reminderDialog);
    }

    private void back() {
        // Only finishes. Callers often call it right after starting a server save, and most save
        // callbacks call it again when their result arrives.
        finish();
        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same save-on-exit path as the title bar back
        // button; returning true stops the default handling from finishing without a save.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载界面数据
     *
     */
    private void initData() {
        // The single loading dialog instance for this screen; no other method creates one.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);

        versionUtil = new ContactVersionUtil(this);
        watchAccount = AccountInfoApi.getCurrentWatch(getApplicationContext());
        // Without a current watch the screen stays unbound: selectContact remains null, so
        // populateContact and most handlers return early.
        if (watchAccount == null) {
            ToastUtil.toastNormal(R.string.contact_connect_watch_failed, Toast.LENGTH_SHORT);
            return;
        }
        mWatchId = watchAccount.getWatchId();
        // Provisional value; bindAdminState replaces it from selfContact's contact type during
        // populateContact.
        isSelfAdmin = getIntent().getBooleanExtra(SELF_IS_ADMIN, false);

        ContactParcelable contactParcelable = getIntent().getParcelableExtra(SELECT_CONTACT_PARCELABLE);
        ContactParcelable selfContactParcelable = getIntent().getParcelableExtra(SELF_CONTACT_PARCELABLE);

        // Both extras are required; if either is missing the views stay empty and only the watch
        // id and admin flag are set.
        if (contactParcelable == null || selfContactParcelable == null) {
            return;
        }

        selectContact = Contact2ParcelableUtil.toDbContact(contactParcelable);
        selfContact = Contact2ParcelableUtil.toDbContact(selfContactParcelable);
        // Relation names, default images and icon names are loaded before populateContact because
        // loadDefaultHead and getCustomIconForRole read them.
        relationImgsUtil = new BiSpRelationImgsUtil();
        relations = relationImgsUtil.getNormalRelations(this);
        defaultHeadImages = relationImgsUtil.getNormalImages(this);
        defaultCustomIcons = getDefaultCustomIcons();

        LogUtil.i(">>>>> mSelectContact = " + selectContact);

        // Binds every view and takes the edit snapshot; later edits are measured against what this
        // call showed.
        populateContact();

        // The pressed-state touch listener is added only after the views hold data.
        shortNumberText.setOnTouchListener(shortNumberTouchListener);
    }

    /*
    绑定联系人数据到界面上
    1 加载头像、设置关系
    2 设置标签
    3 设置手机号、短号
    4 设置权限
    5 设置删除文本
    6 设置箭头
    7 设置开关和常用联系人
     */
    private void populateContact() {
        // With no contact nothing is bound and isPopulating stays false.
        if (selectContact == null) {
            return;
        }
        // The steps keep a fixed order: the short number text is set before bindNumberSwitches
        // reads it, bindAdminState sets isSelfAdmin before the arrow methods read it, and
        // updateRelationArrow runs after bindOriginalName so its read-only layout wins. The method
        // also reruns on UPDATE_CONTACTS_SUCCESS, which overwrites the views with the fresh row
        // and retakes the snapshot.
        isPopulating = true;
        loadContactHead();
        bindNameLabel();
        bindContactTypeIcon();
        setPhoneNumber(selectContact.getLongNumber());
        updatePhoneNumberArrow();
        applyLongNumberSyncVisibility();
        applyShortNumberVisibility();
        // Must come before bindNumberSwitches, because isShortNumberSwitchOn binds the switch off
        // when getShortNumber finds the placeholder.
        setShortNumber(selectContact.getShortNumber());
        bindOriginalName();
        // Recomputes isSelfAdmin; updateRelationArrow and updateShortNumberArrow further down
        // depend on it.
        bindAdminState();
        bindDeleteContactType();
        showDeleteContactType();
        updateDeleteVisibility();
        updateHeadLayout();
        updateRelationArrow();
        updateShortNumberArrow();
        // Clears isSwitchInitializing after its first run, enabling the read-only revert in
        // onCheckedChanged.
        bindNumberSwitches();
        loadFrequentState();
        //记录最初编辑前的联系人信息
        saveOldNumbers();
        // Reset only after the snapshot, so nothing set during binding is treated as a user edit.
        isPopulating = false;
    }

    private void applyLongNumberSyncVisibility() {
        // When long-number sync is not supported both visibility rows are hidden; the switches
        // keep their bound state and are still read when saving.
        if (!FunSupportUtil.isSupportLongNumberSync(this)) {
            shortNumberVisibleLayout.setVisibility(View.GONE);
            phoneNumberVisibleLayout.setVisibility(View.GONE);
        }
    }

    private void applyShortNumberVisibility() {
        // The short-number rows and divider are hidden when the watch does not support short
        // numbers, or when FunSupportUtil.isY01 holds and the contact is a watch friend. No method
        // here sets them visible again, so a rebind does not bring them back.
        if (!versionUtil.isSupportShortNumber(watchAccount) || (FunSupportUtil.isY01(this)
                && selectContact.getFriendWatchId() != null)) {
            betweenNumbersDivider.setVisibility(View.GONE);
            shortNumberLayout.setVisibility(View.GONE);
            shortNumberVisibleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called with true only on HEAD_DOWNLOAD_SUCCESS while needSaveDefaultPortrait is set; false
     * returns at once. Its file order differs from loadContactHead: friend default file first,
     * then the contact head file, then the relation-based default.
     */
    private void refreshHead(boolean fail) {
        if (!fail) {
            return;
        }
        if (selectContact == null) {
            return;
        }
        // Without a friend server id or a contact id there is no file to look up, so the
        // relation-based default head is drawn.
        if (selectContact.getFriendServerId() == null || TextUtils.isEmpty(selectContact.getContactId())) {
            loadDefaultHead(selectContact.getSalutation());
            return;
        }

        String customIcon = selectContact.getCustomIcon();
        // A custom icon name starting with the default prefix means the generic friend avatar, so
        // the bundled drawable is shown instead of any file.
        if (customIcon != null && customIcon.startsWith(DEFAULT_HEAD_ICON_PREFIX)) {
            FrescoUtil.with(headImage).setAsCircle().load(R.drawable.avatar_img_friend_default);
        }
        else {
            // Each ContactFileUtil call returns true when it found a file and set it on headImage,
            // which ends the search.
            if(ContactFileUtil.setFriendDefaultHeadFile(selectContact.getContactId(), headImage)){
                return;
            }else if(ContactFileUtil.setContactHeadFile(selectContact.getContactId(), headImage)){
                return;
            }
            loadDefaultHead(selectContact.getSalutation());
        }
    }

    // 设置头像
    private void loadContactHead() {

        // Head files are keyed by contact id, so without one neither the head nor the relation
        // text is set.
        if (selectContact == null || TextUtils.isEmpty(selectContact.getContactId())) {
            return;
        }

        // Lookup order: the contact's own head file, then, for friends only, the friend default
        // file, then a bundled default chosen from the salutation.
        String relation = selectContact.getSalutation();

        // Relation text is set before the head so it is filled even when every file lookup falls
        // through.
        setRelation(relation);

        //设置头像
        if (ContactFileUtil.setContactHeadFile(selectContact.getContactId(), headImage)) {
            LogUtil.i("---local head img-----");
        }
        //加载默认头像，优先小伙伴默认头像，再取默认头像
        else if (!TextUtils.isEmpty(selectContact.getFriendServerId()) && ContactFileUtil.setFriendDefaultHeadFile(selectContact.getContactId(), headImage)) {
            LogUtil.i("---setFriendDefaultHeadFile head img-----");
        } else {
            LogUtil.i("---setDefaultHead head img-----");
            // Falls back to the drawable chosen by loadDefaultHead from the salutation and role.
            loadDefaultHead(relation);
        }
    }

    /**
     * For friends the text is the friend name only when remarkFriendName is 1, otherwise the
     * original name, or the passed relation if that is null. For other contacts it is the
     * salutation, or the unknown string when the relation is null. Example: a friend with remark
     * 0, original name "Ann" and relation "Mum" shows "Ann".
     */
    private void setRelation(String relation) {

        if (selectContact == null) {
            return;
        }

        if (selectContact.getFriendServerId() != null) {
            // The null check comes first because comparing the Integer with 1 unboxes it.
            if (selectContact.getRemarkFriendName() != null && selectContact.getRemarkFriendName() == 1) {
                relationText.setText(selectContact.getFriendName());
            } else {
                relation = selectContact.getFriendOriginalName() != null ? selectContact.getFriendOriginalName() : relation;
                relationText.setText(relation);
            }
        } else {
            if (relation != null) {
                relationText.setText(selectContact.getSalutation());
            } else {
                relationText.setText(getString(R.string.unknown));
            }
        }
    }

    /**
     * Places relationText depending on whether the original name is shown. For a watch friend with
     * an original name, the formatted original name appears and relationText sits left of it with
     * a 4-pixel margin; otherwise it is hidden and relationText sits left of the arrow with 16.
     * Example: remark "Leo" and original "Leon" show both; remark and original both "Leo" show
     * only "Leo".
     */
    private void bindOriginalName() {
        if(selectContact == null) {
            return;
        }
        if(selectContact.getFriendWatchId() != null && selectContact.getFriendOriginalName() != null) {
            friendOriginalNameText.setText(String.format(getString(R.string.contact_friend_original_name), selectContact.getFriendOriginalName()));
            friendOriginalNameText.setVisibility(View.VISIBLE);
            // Margins on fresh LayoutParams are raw pixels, not dp, so these values do not scale
            // with screen density.
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.rightMargin = 4;
            nameParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_friend_original_name);
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relationText.setLayoutParams(nameParams);
        } else {
            friendOriginalNameText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.rightMargin = 16;
            nameParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_detail_relation_next_iv);
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relationText.setLayoutParams(nameParams);
        }
        relationText.getText().toString();
        // Runs after either branch, so it overrides the visible case for a friend whose friend
        // name equals the original name.
        if (selectContact.getFriendOriginalName() != null&&selectContact.getFriendOriginalName().equals(selectContact.getFriendName())) {
            friendOriginalNameText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.rightMargin = 16;
            nameParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_detail_relation_next_iv);
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relationText.setLayoutParams(nameParams);
            return;
        }
    }

    /**
     * Friends always get the generic friend avatar. Other contacts get the image for their role
     * when a relation exists, with a null role treated as 0, and index 9 of defaultHeadImages when
     * there is no relation.
     */
    private void loadDefaultHead(String relation) {

        if (selectContact == null) {
            return;
        }

        if (selectContact.getFriendServerId() != null) {
            FrescoUtil.with(headImage).setAsCircle().load(R.drawable.avatar_img_friend_default);
        } else if (relation != null) {
            int role = selectContact.getRole() == null ? 0 : selectContact.getRole();
            FrescoUtil.with(headImage).setAsCircle().load(relationImgsUtil.getImgIdByRole(this, role));
        } else {
            FrescoUtil.with(headImage).setAsCircle().load(defaultHeadImages[9]);
        }

    }

    /**
     * First match wins: a phone-bound contact (mobileWatchId), then a watch friend
     * (friendWatchId), then a plain contact. A contact carrying both ids shows the phone-bound
     * icon.
     */
    private void bindContactTypeIcon() {

        if (selectContact == null) {
            return;
        }

        if (selectContact.getMobileWatchId() != null) {
            FrescoUtil.with(contactTipImage).load(R.drawable.address_book_scanning);
        } else if (selectContact.getFriendWatchId() != null) {
            FrescoUtil.with(contactTipImage).load(R.drawable.address_book_friend);
        } else {
            FrescoUtil.with(contactTipImage).load(R.drawable.address_book_contacts);
        }
    }

    /**
     * Watch friends are labelled by nick name, all other contacts by relation; the same split
     * decides which editor onRelationClick opens only loosely, since that one checks the FRIEND
     * contact type.
     */
    private void bindNameLabel() {
        if (selectContact == null) {
            return;
        }

        if (selectContact.getFriendWatchId() != null) {
            relationLabelText.setText(ResUtil.getString(this, R.string.nick_name));
        } else {
            relationLabelText.setText(ResUtil.getString(this, R.string.relation));
        }

    }

    private void bindAdminState() {
        if (selectContact == null) {
            return;
        }

        // Admin status comes from selfContact here, replacing the intent extra; a null selfContact
        // or null type means not admin.
        isSelfAdmin = selfContact != null && selfContact.getContactType() != null && selfContact.getContactType().equals(ContactService.ContactType.ADMIN);
        LogUtil.i(">>>>>>>> mSelfIsAdmin = " + isSelfAdmin);

        // The transfer row appears only for a phone-bound contact while the user is admin. When
        // that contact is itself the admin the text becomes change_admin; otherwise it keeps the
        // layout's text.
        if (selectContact.getMobileWatchId() != null && isSelfAdmin) {// 如果自己不是管理员，不显示转让选项
            setAdminText.setVisibility(View.VISIBLE);
            deleteDivLine.setVisibility(View.VISIBLE);
            if (ContactService.MobileWatchType.ADMIN.equals(selectContact.getMobileWatchType())) {  //如果是管理员，改权限文本为更换管理员
                setAdminText.setText(getResources().getString(R.string.change_admin));
            }
        } else {
            setAdminText.setVisibility(View.GONE);
            deleteDivLine.setVisibility(View.GONE);
        }

    }

    private void bindDeleteContactType() {
        if (selectContact == null) {
            return;
        }

        // Priority: admin type, then any contact with a mobile id (guardian), then friend type,
        // then plain contact. An admin with a mobile id is still labelled admin.
        if (ContactService.ContactType.ADMIN.equals(selectContact.getContactType())) {
            deleteContactType = getString(R.string.contact_admin_str);

        } else if (selectContact.getMobileId() != null) {
            deleteContactType = getString(R.string.contact_guardian_str);
        } else if (ContactService.ContactType.FRIEND.equals(selectContact.getContactType())) {
            deleteContactType = getString(R.string.contact_friend_str);
        } else {
            deleteContactType = getString(R.string.contact_str);
        }

    }

    private void showDeleteContactType() {
        LogUtil.i("mDeleteContactType = " + deleteContactType);
        contactTypeText.setText(deleteContactType);
    }

    /**
     * setCheckedNoAnim moves the switches without animation; their values come from the hide flags
     * and, for the short number, from whether the text shows a real number.
     */
    private void bindNumberSwitches() {
        if (selectContact == null) {
            return;
        }

        LogUtil.i(">>>> mSelectContact.getLongNumberIsHide() = " + selectContact.getLongNumberIsHide() + " , mSelectContact.getShortNumberIsHide() = " + selectContact.getShortNumberIsHide());
        phoneNumberSwitch.setCheckedNoAnim(isLongNumberSwitchOn());
        shortNumberSwitch.setCheckedNoAnim(isShortNumberSwitchOn());
        isSwitchInitializing = false;

    }

    /**
     * A missing flag counts as 0, so a contact with no stored flag shows its long number. Example:
     * null becomes 0, switch on; 1 gives off.
     */
    private boolean isLongNumberSwitchOn() {
        if (selectContact == null) {
            return false;
        }
        Integer isHide = selectContact.getLongNumberIsHide();
        if (isHide == null) {
            isHide = 0;
        }
        return isHide == 0;
    }

    /**
     * Same default as the long number, but the switch is also off when no short number is shown.
     * Example: isHide is 0 and the text is the placeholder, so getShortNumber is null, isHide
     * becomes 1 and the result is off.
     */
    private boolean isShortNumberSwitchOn() {
        if (selectContact == null) {
            return false;
        }
        Integer isHide = selectContact.getShortNumberIsHide();
        if (isHide == null) {
            isHide = 0;
        }
        if (getShortNumber() == null) {
            isHide = 1;
        }
        return isHide == 0;
    }

    /**
     * Admin members cannot be deleted here, so the row is hidden for them; every other contact
     * shows it, including after a rebind.
     */
    private void updateDeleteVisibility() {
        if (selectContact == null) {
            return;
        }

        //管理员不能被删除
        if (RelationType.ADMIN.equals(selectContact.getMobileWatchType())) {
            deleteContactText.setVisibility(View.GONE);
            return;
        }

        deleteContactText.setVisibility(View.VISIBLE);
    }

    /**
     * Without head editing the arrow is hidden and the head image is resized to 120 by 120 pixels
     * and pinned to the parent's right edge with a 32-pixel margin, taking the arrow's place.
     */
    private void updateHeadLayout() {
        if (!versionUtil.isSupportEditHead()) {
            headNextArrow.setVisibility(View.GONE);
            RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(120, 120);
            headParams.rightMargin = 32;
            headParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            headParams.addRule(RelativeLayout.CENTER_VERTICAL);
            headImage.setLayoutParams(headParams);
        } else {
            headNextArrow.setVisibility(View.VISIBLE);
        }
    }

    //设置非管理员时，被选择联系人不为管理员，才能选择关系
    private void updateRelationArrow() {

        if (selectContact == null) {
            return;
        }

        //设置非管理员时，被选择联系人不为管理员，才能选择关系
        if (!isSelfAdmin && RelationType.ADMIN.equals(selectContact.getMobileWatchType())) {
            relationNextArrow.setVisibility(View.GONE);
            friendOriginalNameText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relationParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            relationParams.rightMargin = 32;
            relationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relationParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relationText.setLayoutParams(relationParams);
        } else {
            relationNextArrow.setVisibility(View.VISIBLE);
        }
    }

    //短号码箭头
    private void updateShortNumberArrow() {

        if (selectContact == null) {
            return;
        }

        //设置非管理员时，被选择联系人不为管理员，才能修改短号
        if (!isSelfAdmin && RelationType.ADMIN.equals(selectContact.getMobileWatchType())) {
            shortNumberText.setCompoundDrawables(null, null, null, null);
            RelativeLayout.LayoutParams shortNumberParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            shortNumberParams.rightMargin = 32;
            shortNumberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            shortNumberParams.addRule(RelativeLayout.CENTER_VERTICAL);
            shortNumberText.setLayoutParams(shortNumberParams);
        } else {
            Drawable nextIvDrawable = getResources().getDrawable(R.drawable.list_icon_arrow);
            nextIvDrawable.setBounds(0, 0, nextIvDrawable.getMinimumWidth(), nextIvDrawable.getMinimumHeight());
            shortNumberText.setCompoundDrawables(null, null, nextIvDrawable, null);
        }
    }

    /**
     * 保存编辑前的联系人信息
     */
    private void saveOldNumbers() {
        oldPhoneNumber = getPhoneNumber();
        oldShortNumber = getShortNumber();
        oldPhoneNumberSbState = isLongNumberSwitchOn();
        oldShortNumberSbState = isShortNumberSwitchOn();
        LogUtil.i("mOldPhoneNumber= " + oldPhoneNumber + ", mOldShortNumber = " + oldShortNumber
                + " , mOldPhoneNumberSbState = " + oldPhoneNumberSbState + " , mOldShortNumberSbState = " + oldShortNumberSbState
                + " , mOldFrequent = " + oldFrequent);
    }

    /**
     * 保存编辑后的联系人信息
     */
    private void saveNewNumbers() {
        newPhoneNumber = getPhoneNumber();
        newShortNumber = getShortNumber();
        newPhoneNumberSbState = phoneNumberSwitch.isChecked();
        newShortNumberSbState = shortNumberSwitch.isChecked();
        LogUtil.i("mNewPhoneNumber= " + newPhoneNumber + ", mNewShortNumber = " + newShortNumber
                + " , mNewPhoneNumberSbState = " + newPhoneNumberSbState + " , mNewShortNumberSbState = " + newShortNumberSbState
                + " , mNewFrequent = " + newFrequent);
    }

    /**
     * The result is true when any number, switch or frequent flag differs from the snapshot taken
     * in populateContact, or when a flag records a pending change. newFrequent may be null when
     * no contact was bound.
     */
    private boolean hasUnsavedChanges() {
        // Refreshes the new fields first; isPhoneNumberChanged and the post-save phone event later
        // rely on the values captured here.
        saveNewNumbers();
        // 如果开关状态或号码改变
        return isNumberChanged(oldPhoneNumber, newPhoneNumber)
                || isNumberChanged(oldShortNumber, newShortNumber)
                || newPhoneNumberSbState != oldPhoneNumberSbState
                || newShortNumberSbState != oldShortNumberSbState
                || saveLocalOnly
                || relationChanged
                || hasPendingSave
                || nickNameChanged
                || needSaveDefaultPortrait
                || !TextUtils.equals(newFrequent, oldFrequent);
    }

    /**
     * Null and empty count as the same empty number. Examples: (null, "") gives false; ("", "138")
     * true; ("138", "") true; ("138", "138") false.
     */
    private boolean isNumberChanged(String oldNumber, String newNumber) {
        if (oldNumber == null || "".equals(oldNumber)) {
            return newNumber != null && !"".equals(newNumber);
        } else {
            return newNumber == null || "".equals(newNumber) || !oldNumber.equals(newNumber);
        }
    }

    /**
     * Unlike setShortNumber there is no placeholder, so an empty long number shows blank text and
     * getPhoneNumber returns "".
     */
    private void setPhoneNumber(String num) {
        phoneNumberText.setText(num);
    }

    private void updatePhoneNumberArrow() {

        if (selectContact == null) {
            LogUtil.i("setPhoneNextIvVisible  mSelectContact is null");
            return;
        }

        // Numbers of phone-bound members and watch friends are not edited here, so they get no
        // arrow and are pinned right; plain contacts get the arrow that onAddNumberClick answers.
        if (selectContact.getMobileWatchId() != null || selectContact.getFriendServerId() != null) {
            phoneNumberText.setCompoundDrawables(null, null, null, null);
            RelativeLayout.LayoutParams phoneNumberParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            phoneNumberParams.rightMargin = 32;
            phoneNumberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            phoneNumberParams.addRule(RelativeLayout.CENTER_VERTICAL);
            phoneNumberText.setLayoutParams(phoneNumberParams);

        } else {
            Drawable nextIvDrawable = getResources().getDrawable(R.drawable.list_icon_arrow);
            nextIvDrawable.setBounds(0, 0, nextIvDrawable.getMinimumWidth(), nextIvDrawable.getMinimumHeight());
            phoneNumberText.setCompoundDrawables(null, null, nextIvDrawable, null);
        }
        // Runs after both branches, so when the shown number is the user's own and canChangePhone
        // holds, the arrow appears even on a phone-bound row, matching the change-phone branch in
        // onClick.
        if (canChangePhone()) {    //本机号码可更换时显示箭头
            Drawable nextIvDrawable = getResources().getDrawable(R.drawable.list_icon_arrow);
            nextIvDrawable.setBounds(0, 0, nextIvDrawable.getMinimumWidth(), nextIvDrawable.getMinimumHeight());
            phoneNumberText.setCompoundDrawables(null, null, nextIvDrawable, null);
        }
    }

    private String getPhoneNumber() {
        // Trimmed, so stray spaces around a number never count as a change in isNumberChanged.
        return phoneNumberText.getText().toString().trim();
    }

    private void setShortNumber(String shortNumber) {
        // An empty or null number shows the has_no_short_number placeholder, which getShortNumber
        // maps back to null.
        if (!TextUtils.isEmpty(shortNumber)) {
            shortNumberText.setText(shortNumber);
        } else {
            shortNumberText.setText(getString(R.string.has_no_short_number));
        }
    }

    private void updateShortSwitch(String newShortNumber) {
        // The switch follows the number: empty turns it off, anything else on.
        if (TextUtils.isEmpty(newShortNumber)) {
            shortNumberSwitch.setCheckedNoAnim(false);
        } else {
            shortNumberSwitch.setCheckedNoAnim(true);
        }
    }

    private String getShortNumber() {
        String shortNumber = shortNumberText.getText().toString().trim();
        // The trimmed text is compared with the placeholder string; a match means no short number.
        // Example: placeholder shown gives null; " 661 " gives "661".
        if (getString(R.string.has_no_short_number).equals(shortNumber)) {
            return null;
        }
        return shortNumber;
    }

    /**
     * 如果有内容需要保存，调用保存方法，否则返回
     */
    private void confirmAndExit() {

        // For an admin contact with no short number and the long number hidden, both switches are
        // forced to the only valid state before the comparison: long number visible, short number
        // off. This keeps an admin from being saved with nothing visible, and the forced change
        // itself counts as an edit.
        if (TextUtils.isEmpty(getShortNumber()) && !phoneNumberSwitch.isChecked() && selectContact != null) {
            if (RelationType.ADMIN.equals(selectContact.getMobileWatchType())) {
                phoneNumberSwitch.setCheckedNoAnim(true);
                shortNumberSwitch.setCheckedNoAnim(false);
            }
        }
        // With changes, the default-portrait save replaces the normal save; either way back() runs
        // straight after the save starts, and the save callbacks report the result.
        if (hasUnsavedChanges()) {
            //如果是保存默认头像到网络，就走此流程
            if (needSaveDefaultPortrait) {
                saveDefaultPortrait();
                back();
                LogUtil.i("isRecoverDefaultPortrait back");
                return;
            }
            LogUtil.i("saveto net");
            saveContactToNet();
            back();
        } else {
            back();
        }

    }

    /**
     * 手机号码是否被修改
     */
    private boolean isPhoneNumberChanged() {
        // Uses the values from the last hasUnsavedChanges call, so it must run after that call
        // within the same save.
        return isNumberChanged(oldPhoneNumber, newPhoneNumber);
    }

    @Override
    public void onClick(View clickedView) {
        // Dispatch by view id; the ids must match those wired in initListener.
        int id = clickedView.getId();
        if (id == R.id.iv_titleBarView_left) {
            confirmAndExit();
        } else if (id == R.id.contact_detail_phone_number_rl) {
            // When the shown number is the user's own and changing is allowed, the change-phone
            // flow opens with the argument 2 as given; otherwise the inline number dialog opens,
            // which itself refuses phone-bound and friend contacts.
            if (canChangePhone()) {
                ChangePhoneApi.startChangePhoneActivity(this, 2);
            } else {
                onAddNumberClick();
            }
        } else if (id == R.id.contact_detail_set_admin) {
            // Acts only for a phone-bound contact while the user is admin. If that contact is the
            // admin, loadDiffApplyContacts looks for another guardian to take over; otherwise the
            // user is handing admin to this guardian. The click is counted either way.
            if (selectContact.getMobileWatchId() != null) {
                if (isSelfAdmin) {
                    if (ContactService.MobileWatchType.ADMIN.equals(selectContact.getMobileWatchType())) { //更换管理员
                        loadDiffApplyContacts();
                    } else { // 转让权限
                        onAdminTransferClick();
                    }

                }
            }
            ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.CONTACT_CHANGE_ADMIN_TYPE);
        } else if (id == R.id.contact_detail_delete_contact) {            //删除联系人
            onDeleteContactClick();
        } else if (id == R.id.contact_detail_short_number) {
            showShortNumberDialog(false);
        } else if (id == R.id.contact_detail_head_rl) {
            onHeadClick();
        } else if (id == R.id.contact_detail_relation_rl) {
            ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.USE_CONTACT_HEAD_MODIFY_SALUTATION_TYPE);
            onRelationClick();
        } else if (id == R.id.contact_detail_set_frequent_ll) {      //点击选择常用联系人
            // The frequent flag follows the same read-only rule as the other edits.
            if(isReadOnlyForNonAdmin()) {
                showModifyAdminTip();
                return;
            }
            toggleFrequent();
        } else if (id == R.id.contact_detail_short_number_tv) {
            // The short number label opens a help page through H5Api rather than an editor.
            openContactEditH5();
        }
    }

    /**
     * While isPopulating, or when the contact is editable, the change goes to checkSwitchRule and
     * then the short-number prompt. Otherwise, once initial binding is done, the user sees the
     * admin tip and the switch is set back to its previous state.
     */
    @Override
    public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
        if (isPopulating || !isReadOnlyForNonAdmin()) {
            checkSwitchRule((CompoundButton) switchButton, isChecked);
            onShortNumberSwitchChecked((CompoundButton) switchButton, isChecked);
        } else if (!isSwitchInitializing) {
            showModifyAdminTip();
            ((SwitchButton) switchButton).setCheckedNoAnim(!isChecked);
        }
    }

    /**
     * 判断当前编辑的号码是不是本机手机号
     */
    private boolean isSelfPhoneNumber() {
        // True only when both numbers are non-null and equal as strings; no formatting is
        // stripped, so differently written forms of the same number do not match.
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);
        boolean isSelfPhoneNum = false;
        LogUtil.i("isSelfPhoneNum  mSelectContact.getLongNumber():" + selectContact.getLongNumber() + ",mobileAccount.getNumber():" + mobileAccount.getNumber());
        if (selectContact != null && selectContact.getLongNumber() != null && mobileAccount.getNumber() != null
                && selectContact.getLongNumber().equals(mobileAccount.getNumber())) {
            isSelfPhoneNum = true;
        }
        LogUtil.d(TAG, "isSelfPhoneNum:" + isSelfPhoneNum);
        return isSelfPhoneNum;
    }

    /**
     * Needs a stored change-phone module switch whose display value is 0, the shown number equal
     * to the account number, and the AppFunSupportUtil flag check returning false. It drives both
     * the phone arrow and the phone row click.
     */
    private boolean canChangePhone() {
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_CHANGE_PHONE, this);
        LogUtil.d(TAG, "isAllowToChangePhone changePhone:" + moduleSwitch);
        return moduleSwitch != null && moduleSwitch.getDisplay() == 0 && isSelfPhoneNumber() && !AppFunSupportUtil.isImoo();
    }

    /**
     * Same rule as onCheckedChanged, taking a SwitchButton directly so the revert needs no cast.
     */
    void onSwitchChanged(SwitchButton switchButton, boolean isChecked) {
        if (isPopulating || !isReadOnlyForNonAdmin()) {
            checkSwitchRule((CompoundButton) switchButton, isChecked);
            onShortNumberSwitchChecked((CompoundButton) switchButton, isChecked);

        } else if (!isSwitchInitializing) {
            showModifyAdminTip();
            switchButton.setCheckedNoAnim(!isChecked);
        }

    }

    /**
     * 打开联系人编辑说明H5页面
     */
    private void openContactEditH5() {
        // Passes 66 and two page addresses to H5Api.getH5UrlWithTimeStamp, which returns the
        // address to open; the result is shown in the common page activity.
        String contactUrl = H5Api.getH5UrlWithTimeStamp(getApplicationContext(), 66, "https://static.vendor.example/watch/feedback_v4/contact_edit.html",
                "https://static.vendor.example/watch/grey/feedback_v4/contact_edit.html");
        LogUtil.d(TAG, "url:" + contactUrl);
        H5Api.startCommonH5Activity(this, contactUrl);
    }

    /**
     * 点击关系布局
     */
    private void onRelationClick() {
        if (selectContact == null) {
            return;
        }

        // Non-admins cannot change an admin's relation or nickname.
        if (isReadOnlyForNonAdmin()) {
            showModifyAdminTip();
            return;
        }

        // Friends edit a nickname, other contacts pick a relation; both results come back through
        // onActivityResult.
        if (ContactService.ContactType.FRIEND.equals(selectContact.getContactType())) {
            openNickNameEdit();
        } else {
            openRelationEdit();
        }

    }

    /**
     * 打开小伙伴昵称修改界面
     */
    private void openNickNameEdit() {

        if (selectContact == null) {
            return;
        }

        // Sends the current salutation as the nickname plus the original name; the reply carries
        // updatedFriendNickName under RESULT_NICK_NAME_UPDATED.
        Intent intent = new Intent(this, ContactModifyBabyNickActivity.class);
        intent.putExtra("friendNickName", selectContact.getSalutation());
        intent.putExtra("friendOriginalName", selectContact.getFriendOriginalName());
        startActivityForResult(intent, REQUEST_EDIT_NICK_NAME);
    }

    /**
     * 管理员的手机号和短号不能同时隐藏
     */
    private void checkSwitchRule(CompoundButton switchButton, boolean isChecked) {

        if (selectContact == null) {
            return;
        }

        // Only admin contacts are limited; other contacts may hide both numbers.
        if (!ContactService.MobileWatchType.ADMIN.equals(selectContact.getMobileWatchType())) {
            return;
        }

        int id = switchButton.getId();
        // Example: the short switch is off and the user turns the phone switch off, so both would
        // be hidden; a toast explains and the phone switch is set back on. The short switch is
        // handled the same way against the phone switch.
        if (id == R.id.contact_detail_phone_number_sb) {
            if (!shortNumberSwitch.isChecked() && !isChecked) {
                ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
                ((SwitchButton) switchButton).setCheckedNoAnim(true);
            }

        } else if (id == R.id.contact_detail_short_number_sb) {

            if (!phoneNumberSwitch.isChecked() && !isChecked) {
                ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
                ((SwitchButton) switchButton).setCheckedNoAnim(true);
            }

        }
    }

    /**
     * 没有短号时打开短号开关，弹出短号输入框
     */
    private void onShortNumberSwitchChecked(CompoundButton switchButton, boolean isChecked) {
        // Only the short number switch is handled here.
        if (R.id.contact_detail_short_number_sb != switchButton.getId()) {
            LogUtil.i("not short number switchButton");
            return;
        }
        // Turning the switch on with no short number opens the dialog with isDoubleOpen true, so
        // its cancel button turns the switch off again; turning it off, or on with a number
        // present, does nothing here.
        if (TextUtils.isEmpty(getShortNumber())) {
            if (isChecked) {
                showShortNumberDialog(true);
            }
        }
    }

    private boolean passesClickThrottle() {
        long currentTime = System.currentTimeMillis();
        // Example: taps at 1000 and 1400 ms differ by 400, within 500, so the second is rejected;
        // a tap at 1950 differs by 550 from the recorded 1400 and is accepted. Rejected taps also
        // reset the timer, so steady taps under 500 ms apart are all rejected after the first.
        if (currentTime - lastClickTime <= MIN_CLICK_INTERVAL) {
            lastClickTime = currentTime;
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    /**
     * 点击修改头像
     */
    private void onHeadClick() {
        if (!passesClickThrottle()){
            return;
        }
        // Watches without head editing ignore the tap.
        if (!versionUtil.isSupportEditHead()) {
            return;
        }

        // Copies the current view values into selectContact before the head screen opens, so that
        // screen receives the edited numbers.
        saveHeadEdits();

        ContactBeh.countTypeClick(ContactDetailActivity.this, ContactBeh.FIND_CONTACT_HEAD_IMG_TYPE, "editContact");

    }

    private void loadFrequentState() {
        if (selectContact == null) {
            return;
        }
        LogUtil.i("IsFrequent = " + selectContact.getIsFrequent());
        // Normalises the stored flag to one of the two resource strings: a case-insensitive match
        // with is_frequent gives is_frequent, and null or any other value gives not_frequent.
        oldFrequent = selectContact.getIsFrequent() == null ? getString(R.string.not_frequent) :
                getString(selectContact.getIsFrequent().equalsIgnoreCase(getString(R.string.is_frequent)) ? R.string.is_frequent : R.string.not_frequent);
        setFrequentImage(oldFrequent.equalsIgnoreCase(getString(R.string.is_frequent)));
        // newFrequent starts equal to oldFrequent, so an untouched flag is not reported as
        // changed.
        newFrequent = oldFrequent;
    }

    private void toggleFrequent() {
        // A null flag counts as not frequent, so the first toggle turns it on; the confirmation
        // toast appears only when turning on.
        if (newFrequent == null || newFrequent.equalsIgnoreCase(getString(R.string.not_frequent))) {
            newFrequent = getString(R.string.is_frequent);
            setFrequentImage(true);
            ToastUtil.toastNormal(R.string.tip_set_frequent_contact, Toast.LENGTH_SHORT);
        } else {
            newFrequent = getString(R.string.not_frequent);
            setFrequentImage(false);
        }
    }

    private void setFrequentImage(boolean isFrequent) {
        if (isFrequent) {
            FrescoUtil.with(frequentImage).load(R.drawable.ic_frequent_click);
        } else {
            FrescoUtil.with(frequentImage).load(R.drawable.ic_frequent);
        }
    }

    private void saveHeadEdits() {

        // Needs a contact id; the values written into selectContact here bypass the snapshot,
        // which hasUnsavedChanges still compares with the views.
        if (selectContact == null || TextUtils.isEmpty(selectContact.getContactId())) {
            return;
        }

        String phoneNumber = getPhoneNumber();        //获取当前界面上的手机号码
        String shortNumber = getShortNumber();        //获取短号号码

        // Same mapping as the save paths: checked means visible and is stored as 0, unchecked is
        // stored as 1.
        int phoneNumberIsHide = phoneNumberSwitch.isChecked() ? 0 : 1;      //手机号码是否显示
        int shortNumberIsHide = shortNumberSwitch.isChecked() ? 0 : 1;

        LogUtil.i(">>> phoneNumber = " + phoneNumber + " , shortNumber = " + shortNumber
                + " , phoneNumberIsHide = " + phoneNumberIsHide + " , shortNumberIsHide = " + shortNumberIsHide);
        selectContact.setLongNumber(phoneNumber);
        selectContact.setShortNumber(shortNumber);
        selectContact.setLongNumberIsHide(phoneNumberIsHide);
        selectContact.setShortNumberIsHide(shortNumberIsHide);

        Intent editAvatarIntent = new Intent(this, ContactHeadImageZoomActivity.class);
        // The extra key is spelled intent_selete_contact as given; the head screen must read the
        // same key.
        editAvatarIntent.putExtra("intent_selete_contact", Contact2ParcelableUtil.toContactParcelable(selectContact));
        // The result is handled under REQUEST_HEAD_ZOOM whatever its result code.
        startActivityForResult(editAvatarIntent, REQUEST_HEAD_ZOOM);
    }

    /**
     * Removes the local head file for this contact id; loadContactHead then falls back to a
     * default image.
     */
    private void deleteHeadFile() {

        if (selectContact == null || TextUtils.isEmpty(selectContact.getContactId())) {
            return;
        }
        //删除图片文件 ；
        ContactFileUtil.deleteContactHeadFile(selectContact.getContactId());

    }

    /**
     * 更新小伙伴昵称，若昵称非空就更新
     */
    private boolean updateNickName(String friendNickName) {

        // An empty name returns false and changes nothing.
        if (friendNickName == null || "".equals(friendNickName)) {
            return false;
        }

        if (selectContact == null) {
            return false;
        }
        //如果昵称不变就不更新
        if (friendNickName.equals(selectContact.getSalutation())) {
            // The same name returns true but leaves nickNameChanged unset, so no save is
            // triggered.
            return true;
        }
        // A new name replaces both salutation and friend name and marks it as a remark, so
        // setRelation shows the friend name from now on; bindOriginalName relays the layout
        // because the original name may now differ.
        selectContact.setSalutation(friendNickName);
        selectContact.setFriendName(friendNickName);
        selectContact.setRemarkFriendName(ContactService.FriendNameRemarkType.REMARKED);
        relationText.setText(friendNickName);
        bindOriginalName();

        nickNameChanged = true;

        return true;


    }

    /**
     * 打开关系界面
     */
    private void openRelationEdit() {

        //选择关系
        Intent relationIntent = new Intent(this, ContactEditRelationActivity.class);
        //旧的关系称呼
        relationIntent.putExtra("contact_old_salution", selectContact.getSalutation());
        // Sends the old salutation; the reply carries the chosen name and its RoleUtil.RlType.
        startActivityForResult(relationIntent, REQUEST_EDIT_RELATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_EDIT_RELATION:
                // data is read only for the matching result code, where the relation screen
                // returns an intent; relationChanged makes the exit save the new salutation and
                // role.
                if (resultCode == ContactEditRelationActivity.RESULT_RELATION_SELECTED) {
                    relationChanged = true;
                    String relationName = data.getStringExtra("contact_select_relation");
                    RoleUtil.RlType relationType = (RoleUtil.RlType) data.getSerializableExtra("contact_select_relation_type");
                    applyRelation(relationName, relationType);
                    // Reloads the head and relation text, since the default head depends on the
                    // new role.
                    loadContactHead();
                }
                break;

            case REQUEST_EDIT_NICK_NAME:
                if (resultCode == ContactModifyBabyNickActivity.RESULT_NICK_NAME_UPDATED) {
                    String friendNickName = data.getStringExtra("updatedFriendNickName");
                    //若昵称有更新就需要传服务器保存
                    updateNickName(friendNickName);

                }
                break;

            case REQUEST_HEAD_ZOOM:
                // Runs for any result code, so the head repaints even when the zoom screen
                // returned without a change.
                refreshHeadAfterZoom();
                break;

            default:
                break;
        }

    }

    /**
     * Same lookup order as loadContactHead, but without its contact id check and without resetting
     * the relation text.
     */
    private void refreshHeadAfterZoom() {
        //刷新头像图标
        if (ContactFileUtil.setContactHeadFile(selectContact.getContactId(), headImage)) {
            LogUtil.i("ContactDetailActivity", "---local head img-----");
        }
        //加载默认头像，优先小伙伴默认头像，再取默认头像
        else if (!TextUtils.isEmpty(selectContact.getFriendServerId()) && ContactFileUtil.setFriendDefaultHeadFile(selectContact.getContactId(), headImage)) {
            LogUtil.i("ContactDetailActivity", "---setFriendDefaultHeadFile head img-----");
        } else {
            LogUtil.i("ContactDetailActivity", "---setDefaultHead head img-----");
            loadDefaultHead(selectContact.getSalutation());
        }
    }

    /**
     * 应用选择的关系
     *
     * @param relationName 新的关系称呼
     */
    private void applyRelation(String relationName, RoleUtil.RlType relationType) {

        if (selectContact == null) {
            return;
        }
        // The role is recomputed from the name and type so the default head and default custom
        // icon follow the new relation.
        selectContact.setSalutation(relationName);
        selectContact.setRole(RoleUtil.getRole(this, relationName, relationType));

    }

    /**
     * 点击添加联系人填写联系人号码
     */
    private void onAddNumberClick() {

        if (selectContact == null) {
            return;
        }

        // Guards in order: read-only admin shows a tip, while phone-bound contacts and watch
        // friends return silently.
        if (isReadOnlyForNonAdmin()) {
            showModifyAdminTip();
            return;
        }

        // 绑定手表的联系人，这里不允许编辑
        if (selectContact.getMobileWatchId() != null) {
            return;
        }

        if (selectContact.getFriendServerId() != null) {
            //小伙伴，这里不允许编辑
            return;
        }

        String dialogTitle = getString(R.string.add_number);
        String dialogHint = getString(R.string.setting_contact_number);
        // Prefilled with the current view text; final so the dialog's onCreate can read it.
        final String oldNumber = getPhoneNumber();

        EditDialogBean bean = new EditDialogBean(
                dialogTitle, dialogHint,
                getString(R.string.cancel), getString(R.string.confirm));
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView outClearImageView, TextView titleTextView) {
                // Number-only input; the cursor goes after the prefilled text.
                EditTextUtils.fixInputType(ContactDetailActivity.this, editText, outClearImageView, titleTextView, InputType.TYPE_CLASS_NUMBER);
                editText.setText(oldNumber);
                editText.setSelection(oldNumber.length());
            }

            @Override
            public void onLeftClick(final Dialog dialog, String input, View outClearImageView, EditText editText) {
                DialogUtil.dismissDialog(dialog);
                return;

            }

            @Override
            public void onRightClick(final Dialog dialog, String input, View outClearImageView, EditText editText) {
                String newNumber = input;
                // Checked against the contact's stored long number, not the view text. The dialog
                // closes only when the check passes, so invalid input keeps it open behind the
                // toast.
                if (checkLongNumber(selectContact.getLongNumber(), newNumber)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        addNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        addNumberDialog.setCancelable(true);
        DialogUtil.showDialog(addNumberDialog);
    }

    /**
     * 提交手机号时检查号码位数长度，并更新号码
     */
    private boolean checkLongNumber(String oldNumber, String newNumber) {
        // Accepts 2 to 20 characters. Example: "5" is rejected as too short, a 21-digit string as
        // too long, and "12345" passes.
        if (TextUtils.isEmpty(newNumber)) {
            ToastUtil.toastNormal(R.string.please_input_number, Toast.LENGTH_SHORT);
            return false;
        }
        if (newNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.contact_long_number_error, Toast.LENGTH_SHORT);
            return false;
        }
        if (newNumber.length() > 20) {
            ToastUtil.toastNormal(R.string.input_number_over_limit, Toast.LENGTH_SHORT);
            return false;
        }
        // The view changes only for a different number; the same number also returns true so the
        // dialog closes.
        if (isNumberDifferent(oldNumber, newNumber)) {
            phoneNumberText.setText(newNumber);
            return true;
        }
        return true;
    }

    /**
     * 新旧输入内容是否不同
     *
     */
    private boolean isNumberDifferent(String oldNumber, String newNumber) {
        // Same comparison as isNumberChanged: null and empty are treated as equal.
        if (oldNumber == null || "".equals(oldNumber)) {
            return newNumber != null && !"".equals(newNumber);
        } else {
            return newNumber == null || "".equals(newNumber) || !oldNumber.equals(newNumber);
        }
    }

    /**
     * 点击设置短号
     */
    private void showShortNumberDialog(final boolean isDoubleOpen) {

        if (selectContact == null) {
            return;
        }

        // Non-admins cannot edit an admin's short number.
        if (isReadOnlyForNonAdmin()) {
            showModifyAdminTip();
            return;
        }

        final String shortNumberOpenTips = getString(R.string.short_number_open_tips);
        // Computed once when the dialog is built; it picks the add or modify title and whether to
        // prefill.
        final boolean isEmptyShort = TextUtils.isEmpty(getShortNumber());
        final String dialogTitle = isEmptyShort ? getString(R.string.add_short_number) : getString(R.string.modify_short_number);

        EditDialogBean bean = new EditDialogBean(dialogTitle, shortNumberOpenTips,
                getString(R.string.cancel), getString(R.string.confirm));
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView outClearImageView, TextView titleTextView) {
                EditTextUtils.fixInputType(ContactDetailActivity.this, editText, outClearImageView);
                if (!isEmptyShort) {
                    editText.setText(getShortNumber());
                    editText.setSelection(getShortNumber().length());
                }
            }

            @Override
            public void onLeftClick(final Dialog dialog, String input, View outClearImageView, EditText editText) {
                // When the dialog was opened by switching the short number on, cancelling turns
                // the switch back off. The dismissed shortNumberDialog field is this same dialog.
                if (isDoubleOpen) {
                    shortNumberSwitch.setCheckedNoAnim(false);
                }
                DialogUtil.dismissDialog(shortNumberDialog);
            }

            @Override
            public void onRightClick(final Dialog dialog, String input, View outClearImageView, EditText editText) {
                String newShortNumber = input;
                // Compared with the contact's stored short number. checkShortNumber updates the
                // text and switch itself; the updateShortSwitch call here then sets the switch
                // from the raw input.
                if (checkShortNumber(selectContact.getShortNumber(), newShortNumber)) {
                    DialogUtil.dismissDialog(shortNumberDialog);
                    updateShortSwitch(newShortNumber);
                }
            }
        });
        // The previous dialog is closed before the field is overwritten.
        DialogUtil.dismissDialog(shortNumberDialog);
        shortNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        shortNumberDialog.setCancelable(true);
        // Back or an outside tap goes to shortNumberCancelListener instead of onLeftClick.
        shortNumberDialog.setOnCancelListener(shortNumberCancelListener);
        DialogUtil.showDialog(shortNumberDialog);
        ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.ADD_CONTACT_SHORT_NUMBER_TYPE);

    }

    /**
     * 检查短号输入
     *
     * @return false: 校验未通过
     */
    private boolean checkShortNumber(String oldNumber, String newNumber) {

        //当手机号码可见性隐藏时,短号不能为空,即短号和手机号可见性最少有一个是显示状态,通过短号和短号可见性显示状态来判断
        if (TextUtils.isEmpty(newNumber) && !phoneNumberSwitch.isChecked() && RelationType.ADMIN.equals(selectContact.getMobileWatchType())) {
            ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
            return false;
        }

        // Empty input is allowed because it clears the number; a single character is refused.
        // newNumber is used without a null check, as the dialog passes its text.
        if (newNumber.length() > 0 && newNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.number_must_over_one, Toast.LENGTH_SHORT);
            return false;
        }

        if (newNumber.length() > 20) {
            ToastUtil.toastNormal(R.string.input_number_over_limit, Toast.LENGTH_SHORT);
            return false;
        }

        // Duplicates are checked against the numbers stored locally for this watch; an unchanged
        // number skips both checks.
        ContactDao service = new ContactDao(ContactDetailActivity.this);

        List<String> faimlyShortNumberList = service.getShortNumberList(mWatchId);
        if (faimlyShortNumberList != null && !faimlyShortNumberList.isEmpty()) {

            // Example: another contact already has short number 66; entering 66 here shows a toast
            // and keeps the dialog open. Re-entering this contact's own 66 passes, as it equals
            // oldNumber.
            if (!TextUtils.isEmpty(newNumber) && !newNumber.equals(oldNumber) && faimlyShortNumberList.contains(newNumber)) {
                ToastUtil.toastNormal(R.string.short_number_has_exist, Toast.LENGTH_SHORT);
                return false;
            }
        }
        List<String> faimlyLongNumberList = service.getLongNumberList(mWatchId);

        if (faimlyLongNumberList != null && !faimlyLongNumberList.isEmpty()) {

            // A short number may not equal any long number on the same watch.
            if (!TextUtils.isEmpty(newNumber) && !newNumber.equals(oldNumber) && faimlyLongNumberList.contains(newNumber)) {
                ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number, Toast.LENGTH_SHORT);
                return false;
            }

        }

        //短号码
        if (!isNumberDifferent(oldNumber, newNumber)) {
            // Unchanged input restores the old text and switch and lets the dialog close.
            updateShortSwitch(oldNumber);
            setShortNumber(oldNumber);
            return true;
        }
        //如果此时短号为空，则要判断联系人个数，否则就不判断
        int maxBindCount = (new ContactSizeUtil()).getMaxContactCount(this);   //手表最大绑定数

        int curCount = getContactCount();  //当前添加联系人个数

        // The contact limit applies only when adding a short number to a contact that had none.
        // Example: limit 10, count 10, old number null: toast, switch reset from the empty old
        // number to off, text unchanged, and true still closes the dialog.
        if (curCount >= maxBindCount && TextUtils.isEmpty(oldNumber)) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            updateShortSwitch(oldNumber);
            return true;
        }
        // Otherwise the new number is shown and the switch follows it; nothing reaches the server
        // until exit.
        setShortNumber(newNumber);
        updateShortSwitch(newNumber);
        return true;
    }

    /**
     * @return int:联系人的个数
     */
    private int getContactCount() {

        // Counts the local rows for this watch; checkShortNumber compares it with
        // ContactSizeUtil's limit.
        ContactDao service = new ContactDao(ContactDetailActivity.this);
        return service.countByWatchId(mWatchId);
    }

    /**
     * 通知刷新联系人列表
     */
    private void refreshContactList() {
        // Tells contact list screens for this watch to reload.
        EventObserver.activateEvent(mWatchId, EventType.ContactRelated.REFRESH_CONTACT);
        LogUtil.i("eventBusForRefresh post tag REFRESH_CONTACT  end------");
    }

    /**
     * 点击转让管理员权限
     */
    private void onAdminTransferClick() {
        // Both current switches off means the new admin would have no visible number, so the
        // transfer is refused.
        if (!phoneNumberSwitch.isChecked() && !shortNumberSwitch.isChecked()) {
            ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
            return;
        }
        // Also refused when both were off in the snapshot, even if the user has since turned one
        // on without saving.
        if (!oldPhoneNumberSbState && !oldShortNumberSbState) {
            ToastUtil.toastNormal(R.string.change_admin_invisible_tip, Toast.LENGTH_SHORT);
            return;
        }

        if (selectContact == null) {
            return;
        }

        // The contact's salutation is formatted into the confirmation text.
        showTransferAdminDialog(selectContact.getSalutation());
    }

    private void showTransferAdminDialog(String filterSalutation) {

        String title = ResUtil.getString(this, R.string.transfer_admin);
        String content = String.format(getString(R.string.exchange_admin), filterSalutation);
        String cancelText = ResUtil.getString(this, R.string.cancel);
        String confirmText = ResUtil.getString(this, R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancelText, confirmText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftButton) {
                DialogUtil.dismissDialog(dialog);
                return;
            }

            @Override
            public void onRightClick(Dialog dialog, View rightButton) {
                // With unsaved edits the transfer is chained after the save: adminChangePending
                // makes the save callback call transferAdmin, and after a normal save starts the
                // screen closes at once. Without edits the transfer starts directly.
                if (hasUnsavedChanges()) {
                    adminChangePending = true;
                    if (needSaveDefaultPortrait) {
                        saveDefaultPortrait();
                        return;
                    }
                    saveContactToNet();
                    back();
                } else {
                    transferAdmin();
                }
                DialogUtil.dismissDialog(dialog);
            }
        });

        adminDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(adminDialog);
    }

    private void transferAdmin() {

        if (selectContact == null) {
            return;
        }

        ContactDao contactsOnlineServiceImpl = new ContactDao(ContactDetailActivity.this);

        // The current admin comes from the local database; a failed lookup is only logged and
        // nothing is transferred.
        contactsOnlineServiceImpl.getAdminFromDb(this, mWatchId, new OnGetDbListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                LogUtil.w("get admin contact fail");
            }

            @Override
            public void onSuccess(DbContact dbContact) {
                ChangeAdmin changeAdmin = new ChangeAdmin();
                changeAdmin.setWatchId(mWatchId);
                // The outgoing admin is the stored admin's mobile id; the incoming one is the
                // selected contact's.
                changeAdmin.setAdminId(dbContact.getMobileId());
                changeAdmin.setGuardianId(selectContact.getMobileId());
                changeAdminOnServer(changeAdmin);
            }

        });
    }

    private void changeAdminOnServer(ChangeAdmin changeAdmin) {
        if (changeAdmin == null) {
            return;
        }
        AccountInfoApi.changeAdmin(ContactDetailActivity.this, changeAdmin, new IAccountInfoService.OnChangeAdminListener() {
            @Override
            public void onSuccess() {
                refreshContactList();
                back();
            }

            @Override
            public void onFail(CodeWapper e) {
                // Codes other than 1119 are shown by appending the numeric code to the
                // operation_fail text.
                switch (e.code) {
                    case 1119:  //错误码1119代表批量导入中，弹窗
                        showReminderDialog();
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + e.code, Toast.LENGTH_SHORT);
                        break;
                }

            }
        });
    }

    private void onDeleteContactClick() {

        if (selectContact == null) {
            return;
        }

        // Non-admins cannot delete the admin's entry.
        if (isReadOnlyForNonAdmin()) {
            showModifyAdminTip();
            return;
        }

        ContactDao contactsOnlineServiceImpl = new ContactDao(ContactDetailActivity.this);

        // Which dialog opens depends on the stored admin, looked up asynchronously; a failed
        // lookup shows operation_fail instead.
        contactsOnlineServiceImpl.getAdminFromDb(this, mWatchId, new OnGetDbListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                LogUtil.e(e);
            }

            @Override
            public void onSuccess(DbContact dbContact) {
                if (dbContact == null) {
                    showDeleteDialog();
                } else {
                    // Only when the user is admin and is deleting the admin's own contact does the
                    // unbind-watch flow start; every other case, including no admin found, gets
                    // the delete dialog.
                    if (isSelfAdmin && dbContact.getContactId() != null && dbContact.getContactId().equals(selectContact.getContactId())) {
                        checkUnbindWatch();
                    } else {
                        showDeleteDialog();
                    }
                }
            }
        });

        // The click is counted as soon as the lookup starts, before any dialog appears.
        if (selectContact.getFriendWatchId() != null && ContactService.ContactType.FRIEND.equals(selectContact.getContactType())) {
            ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.DELETE_FRIEND_CONTACT_TYPE);
        } else {
            ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.DELETE_CONTACT_TYPE);
        }

    }

    private void checkUnbindWatch() {
        // The watch name fills the tip, or an empty string if the account is missing, and line
        // breaks are stripped from the result.
        final String unbindTips = String.format(getString(R.string.baby_admin_unbind_tip), watchAccount == null ? "" : watchAccount.getName()).replace("\n", "");

        ContactDao contactsOnlineServiceImpl = new ContactDao(ContactDetailActivity.this);
        contactsOnlineServiceImpl.getGuardiansFromDb(mWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                showUnbindWatchDialog(unbindTips);
            }

            @Override
            public void onSuccess(List<DbContact> dbContacts) {
                // A failed lookup or an empty guardian list gives the tip that names the watch;
                // existing guardians give baby_not_admin_unbind_tip.
                if (CollectionUtil.isEmpty(dbContacts)) {
                    showUnbindWatchDialog(unbindTips);
                } else {
                    showUnbindWatchDialog(getString(R.string.baby_not_admin_unbind_tip));
                }
            }
        });
    }

    private void showUnbindWatchDialog(String content) {

        String title = ResUtil.getString(this, R.string.baby_info_watch_unbind);
        String cancelText = ResUtil.getString(this, R.string.cancel);
        String confirmText = ResUtil.getString(this, R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancelText, confirmText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftButton) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View rightButton) {
                // Guardians are queried again at confirm time rather than reusing the earlier
                // result.
                checkAndDismissFamily();
                DialogUtil.dismissDialog(dialog);
            }
        });
        unbindDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(unbindDialog);
    }

    private void checkAndDismissFamily() {

        ContactDao contactsOnlineServiceImpl = new ContactDao(ContactDetailActivity.this);
        contactsOnlineServiceImpl.getGuardiansFromDb(mWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                // A failed lookup is treated like having no other guardians.
                dismissFamilyOnServer();
            }

            @Override
            public void onSuccess(List<DbContact> dbContacts) {
                // With no other guardians the family is dissolved on the server; otherwise
                // loadDiffApplyContacts sends the admin to pick a successor first.
                if (CollectionUtil.isEmpty(dbContacts)) {
                    dismissFamilyOnServer();
                } else {
                    loadDiffApplyContacts();
                }
            }
        });
    }

    /**
     * 服务器删除家庭
     */
    private void dismissFamilyOnServer() {

        AccountInfoApi.dismissFamily(this, mWatchId, new IAccountInfoService.OnDismissFamilyListener() {
            @Override
            public void onSuccess() {

                DialogUtil.dismissDialog(mLoadingDialog);
                // This screen's own listener also receives this event for the same watch id and
                // finishes; back() then finishes again.
                EventObserver.activateEvent(mWatchId, EventType.WATCH_DISSOLVE_FAMILY);
                back();
            }

            @Override
            public void onFail(CodeWapper e) {
                DialogUtil.dismissDialog(mLoadingDialog);
                //批量导入中的处理
                switch (e.code) {
                    case 1119:  //错误码1119代表批量导入中，弹窗
                        showReminderDialog();
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + e.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });

    }

    /**
     * 加载联系人，判断是否有其他监护人可接任管理员
     *
     */
    private void loadDiffApplyContacts() {
        // Failures are ignored, so the user sees no message.
        ContactServiceImpl.obtainService(getApplicationContext()).getContactsWithDiffApplyByWatchIdAsync(mWatchId, new IContactService.OnGetContactDiffApplyListener() {
            @Override
            public void onSuccess(List<DbContact> contacts) {
                handleDiffApplyContacts(contacts);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 有其他监护人时进入转让管理员界面，否则提示没有可转让的人
     */
    private void handleDiffApplyContacts(List<DbContact> contacts) {
        // An empty list returns without a toast.
        if (CollectionUtil.isEmpty(contacts)) {
            return;
        }
        List<DbContact> adminContacts = new ArrayList<>();
        adminContacts.clear();
        for (DbContact contact : contacts) {
            // Only phone-bound guardians can take over the admin role.
            if (contact.getMobileWatchId() != null && RelationType.GUARDIAN.equals(contact.getMobileWatchType())) {
                adminContacts.add(contact);
            }
        }
        // With no candidate a toast explains; otherwise ContactDeleteSelfExchangeActivity opens
        // with no extras.
        if (ListUtil.isEmpty(adminContacts)) {
            ToastUtil.toastNormal(R.string.contact_abount_exchange_admin_no_others, Toast.LENGTH_SHORT);
        } else {
            // 用户选择其中一个联系人转让权限跳转界面
            startActivity(new Intent(this, ContactDeleteSelfExchangeActivity.class));
        }
    }

    private void showDeleteDialog() {
        if (selectContact == null) {
            return;
        }

        // deleteContactType must already have been set by bindDeleteContactType.
        String title = String.format(getString(R.string.delete_contact_or_friend), deleteContactType);
        String content = null;

        //1 管理员不能删除
        if (ContactService.ContactType.ADMIN.equals(selectContact.getContactType())) {
            // For an admin the content stays null and no confirm branch below matches, so
            // confirming only closes the dialog.
            LogUtil.d(TAG, "showDeleteContactDialog: anmin is can not delete");
        } else if (selectContact.getMobileId() != null) {//2 mobile id true 监护人
            // Deleting one's own guardian entry is worded as unbinding the watch.
            if (selectContact.getMobileId().equals(AccountInfoApi.getCurrentMobileId(ContactDetailActivity.this))) {
                title = getString(R.string.baby_info_watch_unbind);
                content = getString(R.string.baby_not_admin_unbind_tip);
            } else {
                content = getString(R.string.delete_guardian_contact_tips);
            }
        } else if (ContactService.ContactType.FRIEND.equals(selectContact.getContactType())) {
            //3 type friend true 好友
            content = getString(R.string.delete_friend_contact_tips);
        } else {//4 普通联系人
            content = getString(R.string.delete_custom_contact_tips);
        }

        String cancelText = ResUtil.getString(this, R.string.cancel);
        String confirmText = ResUtil.getString(this, R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancelText, confirmText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftButton) {
                DialogUtil.dismissDialog(dialog);

                if ((selectContact.getFriendWatchId() != null) && (ContactService.ContactType.FRIEND.equals(selectContact.getContactType()))) {
                    ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.DELETE_FRIEND_CONTACT_CANCEL_TYPE);
                } else {
                    ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.DELETE_CONTACT_CANCEL_TYPE);
                }
            }

            @Override
            public void onRightClick(Dialog dialog, View rightButton) {
                // Confirm order: guardian membership unbinds; a plain contact with an id and
                // neither phone-bound nor friend id is deleted on the server; a watch friend is
                // deleted through the friend service. The dialog closes in every case.
                if (ContactService.MobileWatchType.GUARDIAN.equals(selectContact.getMobileWatchType())) {
                    unbindMobileWatch();
                    ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.DELETE_CONTACT_SURE_TYPE);
                } else if (selectContact.getContactId() != null && selectContact.getMobileWatchId() == null && selectContact.getFriendWatchId() == null) {
                    deleteContactOnServer();
                    ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.DELETE_CONTACT_SURE_TYPE);
                } else if (selectContact.getFriendWatchId() != null && (ContactService.ContactType.FRIEND.equals(selectContact.getContactType()))) {
                    deleteWatchFriendOnServer();
                    ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.DELETE_FRIEND_CONTACT_SURE_TYPE);
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(deleteDialog);
    }

    /**
     * 解除手表绑定
     */
    private void unbindMobileWatch() {

        if (selectContact == null) {
            return;
        }

        AccountInfoApi.unBind(
                this,
                selectContact.getMobileWatchId(),
                selectContact.getWatchId(),
                selectContact.getMobileId(),
                new IAccountInfoService.OnDeleteMobileWatchListener() {
                    @Override
                    public void onSuccess() {
                        // When the unbound member is the user, a type 7 event is posted and result
                        // 1000 set for the calling screen; otherwise the local rows for that
                        // membership are removed. Either way the screen closes.
                        if (selectContact.getMobileId().equals(selfContact.getMobileId())) {
                            ContactEventBusData refreshData = new ContactEventBusData();
                            refreshData.setType(7);
                            EventBus.getDefault().post(refreshData);

                            setResult(1000);
                        } else {
                            deleteMobileWatchContact(selectContact.getMobileWatchId());
                        }
                        back();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {

                        //批量导入中的处理
                        switch (codeWapper.code) {
                            case 1119:  //错误码1119代表批量导入中，弹窗
                                showReminderDialog();
                                break;
                            default:
                                ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                                break;
                        }

                    }
                });
    }

    private void deleteMobileWatchContact(String mobileWatchId) {
        if (TextUtils.isEmpty(mobileWatchId)) {
            return;
        }
        ContactDao contactsOnlineServiceImpl = new ContactDao(ContactDetailActivity.this);
        // Deletes the local rows for this membership; the list refresh follows only on success,
        // and failures are ignored.
        contactsOnlineServiceImpl.deleteByMobileWatchId(mobileWatchId, new OnDbListener() {
            @Override
            public void onSuccess() {
                //更新联系人列表
                refreshContactList();
            }

            @Override
            public void onFail(Exception e) {

            }
        });

    }

    /**
     * 服务器删除联系人
     */
    private void deleteContactOnServer() {

        if (selectContact == null) {
            return;
        }

        // The server delete is keyed by contact id; success refreshes the lists and closes the
        // screen.
        ContactServiceImpl.obtainService(getApplicationContext()).deleteContactAsync(selectContact.getContactId(), new ContactService.OnDeleteContactListener() {
            @Override
            public void onSuccess() {
                refreshContactList();
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                //批量导入中的处理
                switch (codeWapper.code) {
                    case 1119:  //错误码1119代表批量导入中，弹窗
                        showReminderDialog();
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * 服务器删除小伙伴
     */
    private void deleteWatchFriendOnServer() {

        if (selectContact == null) {
            return;
        }

        // Keyed by friend server id; results are observed on the main thread because the callbacks
        // touch views and dialogs.
        WatchFriendServiceImpl.getWatchFriendService(getApplicationContext()).deleteWatchFriendAsync(selectContact.getFriendServerId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String o) {
                super.onNext(o);
                refreshContactList();
                ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.DELETE_FRIEND_CONTACT_TYPE);
                back();
            }

            @Override
            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                super.onHttpError(httpBusinessException, codeWapper);
                //批量导入中的处理
                switch (codeWapper.code) {
                    case 1119:  //错误码1119代表批量导入中，弹窗
                        showReminderDialog();
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    private boolean isReadOnlyForNonAdmin() {
        // Example: a guardian user, with isSelfAdmin false, viewing the admin's entry gets true,
        // and most edits show modify_admin_msg_tip instead; an admin user viewing anyone gets
        // false.
        return selectContact != null && !isSelfAdmin && RelationType.ADMIN.equals(selectContact.getMobileWatchType());
    }

    private void showModifyAdminTip() {
        ToastUtil.toastNormal(R.string.modify_admin_msg_tip, Toast.LENGTH_SHORT);
    }

    private void saveContactToNet() {

        if (selectContact == null) {
            return;
        }

        // Writes the view values into selectContact before sending, so the local object already
        // holds the edits when the request starts.
        String phoneNumber = getPhoneNumber();        //获取当前界面上的手机号码
        String shortNumber = getShortNumber();       //获取短号号码
        int phoneNumberIsHide = phoneNumberSwitch.isChecked() ? 0 : 1;      //手机号码是否显示
        int shortNumberIsHide = shortNumberSwitch.isChecked() ? 0 : 1;

        LogUtil.i(">>> phoneNumber = " + phoneNumber + " , shortNumber = " + shortNumber
                + " , phoneNumberIsHide = " + phoneNumberIsHide + " , shortNumberIsHide = " + shortNumberIsHide);
        selectContact.setLongNumber(phoneNumber);
        selectContact.setShortNumber(shortNumber);
        selectContact.setLongNumberIsHide(phoneNumberIsHide);
        selectContact.setShortNumberIsHide(shortNumberIsHide);

        //小伙伴
        if (ContactService.ContactType.FRIEND.equals(selectContact.getContactType())) {
            // Watch friends go to the friend service, which takes no long number; other types go
            // to the contact service. Both receive newFrequent.
            LogUtil.i("dealSaveFriendContactToNet");
            saveWatchFriendEdit(phoneNumberIsHide, shortNumber, shortNumberIsHide, newFrequent);
        } else {
            LogUtil.i("dealSaveContactToNet  ");
            saveContactEdit(phoneNumber, phoneNumberIsHide, shortNumber, shortNumberIsHide, newFrequent);
        }
        // Records the saved visibility of both numbers as visible or hidden, then counts the save
        // itself.
        ContactBeh.countTypeClick(ContactDetailActivity.this, ContactBeh.CONTACT_LONG_NUMBER_VISIBILITY_TYPE, getString(phoneNumberIsHide == 0 ? R.string.str_visible : R.string.str_hide));
        ContactBeh.countTypeClick(ContactDetailActivity.this, ContactBeh.CONTACT_SHORT_NUMBER_VISIBILITY_TYPE, getString(shortNumberIsHide == 0 ? R.string.str_visible : R.string.str_hide));
        ContactBeh.countClick(ContactDetailActivity.this, ContactBeh.MODIFY_CONTACT_SAVE_TYPE);


        LogUtil.i("saveToNet  end----back");
    }

    @Nullable
    private DbContact collectEditedContact() {
        // Returns selectContact itself with the view values written in, not a separate object;
        // both default-portrait saves build from it. Besides the numbers it also sets
        // friendShortNumber and the frequent flag.
        if (selectContact == null) {
            return null;
        }
        String phoneNumber = getPhoneNumber();
        String shortNumber = getShortNumber();
        int phoneNumberIsHide = phoneNumberSwitch.isChecked() ? 0 : 1;
        int shortNumberIsHide = shortNumberSwitch.isChecked() ? 0 : 1;

        DbContact currentContact = selectContact;
        currentContact.setLongNumber(phoneNumber);
        currentContact.setShortNumber(shortNumber);
        currentContact.setFriendShortNumber(shortNumber);
        currentContact.setLongNumberIsHide(phoneNumberIsHide);
        currentContact.setShortNumberIsHide(shortNumberIsHide);
        currentContact.setIsFrequent(newFrequent);
        return currentContact;
    }

    //好友编辑
    private void saveWatchFriendEdit(int phoneNumberIsHide, String shortNumber,
                               int shortNumberIsHide, String frequent) {
        // With saveLocalOnly the edits are applied to selectContact and the head is uploaded
        // instead of calling the friend server update.
        if (saveLocalOnly) {
            DbContact littleFriendContact = applyLocalFriendEdit(phoneNumberIsHide, shortNumber, shortNumberIsHide, frequent);
            if (littleFriendContact != null) {
                updateLittleFriendHead(littleFriendContact);
            }
        } else {
            updateWatchFriendOnServer(phoneNumberIsHide, shortNumber, shortNumberIsHide, frequent);
        }

    }

    //联系人编辑
    private void saveContactEdit(String phoneNumber, int phoneNumberIsHide, String shortNumber,
                         int shortNumberIsHide, String frequent) {

        // Only forwards; all the work is in updateContactOnServer.
        updateContactOnServer(phoneNumber, phoneNumberIsHide, shortNumber, shortNumberIsHide, frequent);

    }

    //更新联系人到服务器
    private void updateContactOnServer(String phoneNumber, int phoneNumberIsHide, String shortNumber, int shortNumberIsHide, String frequent) {

        if (selectContact == null) {
            return;
        }

        // Unlike the friend path, the local apply and head upload happen in addition to the server
        // update.
        if (saveLocalOnly) {
            DbContact contact = applyLocalContactEdit(phoneNumber, phoneNumberIsHide, shortNumber, shortNumberIsHide, frequent);
            updateContactHead(contact);
        }

        // A non-admin viewing the admin closes without sending anything.
        if (isReadOnlyForNonAdmin()) {
            back();
            return;
        }

        // The request carries the edited numbers plus salutation, type, custom icon and role from
        // selectContact, so relation and nickname changes applied there are sent as well.
        NetContactInfo contactInfo = new NetContactInfo();
        contactInfo.setId(selectContact.getContactId());
        contactInfo.setWatchId(selectContact.getWatchId());
        contactInfo.setMobileNumber(phoneNumber);
        contactInfo.setMobileNumberIsHide(phoneNumberIsHide);
        contactInfo.setShortNumber(shortNumber);
        contactInfo.setNumberId(selectContact.getNumberId());
        contactInfo.setShortNumberIsHide(shortNumberIsHide);
        contactInfo.setSalutation(selectContact.getSalutation());
        contactInfo.setType(selectContact.getContactType());
        contactInfo.setCustomIcon(selectContact.getCustomIcon());
        contactInfo.setIsFrequent(frequent);
        contactInfo.setRole(selectContact.getRole());
        LogUtil.i(">>>>>>>>>>> mSelectContact = " + selectContact);
        ContactServiceImpl.obtainService(getApplicationContext()).updateContactInfoAsync(contactInfo, new ContactService.OnUpdateContactInfoListener() {     //更新到网络
            @Override
            public void onSuccess(DbContact dbContact) {

                LogUtil.i("updateContactInfoAsync  start------");
                // With a pending transfer, the transfer replaces the normal follow-up: no dismiss,
                // refresh or back here.
                if (adminChangePending) {
                    transferAdmin();
                    adminChangePending = false;
                    return;
                }
                DialogUtil.dismissDialog(mLoadingDialog);
                refreshContactList();
                hasPendingSave = false;

                // The type 20 event with the new number is posted only when the long number
                // changed against the snapshot.
                if (isPhoneNumberChanged()) {
                    EventBus.getDefault().post(new ContactEventBusData(20, newPhoneNumber));
                }
                LogUtil.i("updateContactInfoAsync  end------");
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                // On failure a pending transfer still runs and the screen closes. Otherwise
                // hasPendingSave is set, a toast matches the code, and the screen closes.
                if (adminChangePending) {
                    transferAdmin();
                    adminChangePending = false;
                    back();
                    return;
                }
                DialogUtil.dismissDialog(mLoadingDialog);
                hasPendingSave = true;
                // Each listed code maps to its own toast string; 1119 opens the reminder dialog
                // and other codes show operation_fail with the code appended.
                switch (codeWapper.code) {
                    case 1105:
                        ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                        break;
                    case 1111:
                        ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                        break;
                    case 1119:
                        showReminderDialog();
                        break;
                    case 1130:
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                        break;
                    default: {
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                    }
                }
                back();
            }
        });
    }

    /**
     * Upload is handed to LittleFriendHeadManager; a null contact is ignored.
     */
    private void updateLittleFriendHead(DbContact contact) {
        if (contact == null) {
            return;
        }
        new LittleFriendHeadManager(this).uploadHead(contact);
    }

    /**
     * Upload is handed to ContactHeadManager; a null contact is ignored.
     */
    private void updateContactHead(DbContact contact) {
        if (contact == null) {
            return;
        }
        new ContactHeadManager(this).uploadContactHead(contact);
    }
    //应用修改后的编辑操作，为了刷新本地界面的显示内容
    @Nullable
    private DbContact applyLocalFriendEdit(int phoneNumberIsHide, String shortNumber, int shortNumberIsHide, String frequent) {

        // Writes into selectContact itself; the long number is left alone because friend numbers
        // are not edited here.
        if (selectContact == null) {
            return null;
        }

        DbContact contact = selectContact;
        contact.setLongNumberIsHide(phoneNumberIsHide);
        contact.setShortNumber(shortNumber);
        contact.setShortNumberIsHide(shortNumberIsHide);
        contact.setIsFrequent(frequent);
        return contact;
    }

    //应用修改后的编辑操作，为了刷新本地界面的显示内容
    @Nullable
    private DbContact applyLocalContactEdit(String phoneNumber, int phoneNumberIsHide, String shortNumber, int shortNumberIsHide, String frequent) {

        // Same as the friend version, but the long number is written too.
        if (selectContact == null) {
            return null;
        }

        DbContact contact = selectContact;
        contact.setLongNumber(phoneNumber);
        contact.setLongNumberIsHide(phoneNumberIsHide);
        contact.setShortNumber(shortNumber);
        contact.setShortNumberIsHide(shortNumberIsHide);
        contact.setIsFrequent(frequent);
        return contact;
    }

    //更新小伙伴到网络
    private void updateWatchFriendOnServer(int phoneNumberIsHide, String shortNumber, int shortNumberIsHide, String frequent) {

        if (selectContact == null) {
            return;
        }

        // The friend request identifies the friend by friendWatchId and sends the salutation as
        // the friend name.
        NetWatchFriendInfo netWatchFriendInfo = new NetWatchFriendInfo();
        netWatchFriendInfo.setWatchId(selectContact.getWatchId());
        netWatchFriendInfo.setShortNumber(shortNumber);
        netWatchFriendInfo.setFriendId(selectContact.getFriendWatchId());
        netWatchFriendInfo.setFriendName(selectContact.getSalutation());
        netWatchFriendInfo.setMobileNumberIsHide(phoneNumberIsHide);
        netWatchFriendInfo.setShortNumberIsHide(shortNumberIsHide);
        netWatchFriendInfo.setCustomIcon(selectContact.getCustomIcon());
        netWatchFriendInfo.setIsFrequent(frequent);
        // A null remark flag is sent as 0.
        int remarkFriendName = selectContact.getRemarkFriendName() == null ? 0 : selectContact.getRemarkFriendName();

        WatchFriendServiceImpl.getWatchFriendService(getApplicationContext()).updateWatchFriendInfoAsync(netWatchFriendInfo, remarkFriendName)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<DbContact>() {
            @Override
            public void onNext(DbContact dbContact) {
                super.onNext(dbContact);
                DialogUtil.dismissDialog(mLoadingDialog);
                refreshContactList();
                hasPendingSave = false;

                // Same follow-up as the contact path, but there is no pending-transfer branch.
                if (isPhoneNumberChanged()) {
                    EventBus.getDefault().post(new ContactEventBusData(20, newPhoneNumber));
                }
                back();
            }

            @Override
            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                super.onHttpError(httpBusinessException, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                // A failure sets hasPendingSave but, unlike the contact path, does not close the
                // screen.
                hasPendingSave = true;
                switch (codeWapper.code) {
                    case 1105:
                        ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                        break;
                    case 1111:
                        ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                        break;
                    case 1119:
                        showReminderDialog();
                        break;
                    case 1130:
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });


    }


    private void markHeadUploadFailed(DbContact contact) {
        // Records a failed upload for this contact id through ContactFileUtil; contacts without an
        // id are ignored.
        if (contact == null || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }
        ContactFileUtil.uploadHeadFailFile(contact.getContactId());
    }

    private void saveDefaultPortrait() {

        if (selectContact == null) {
            return;
        }

        //小伙伴默认头像上传
        if (selectContact.getFriendServerId() != null) {
            // Contacts with a friend server id go to the friend service; others to the contact
            // service.
            saveFriendDefaultPortrait();
            LogUtil.i("saveLittleFriendDefaultPortraitToNet 小伙伴");
        } else {
            saveContactDefaultPortrait();
            LogUtil.i("saveContactDefaultPortraitToNet 联系人");
        }
        // Cleared as soon as the request starts, not when its result arrives.
        needSaveDefaultPortrait = false;
    }

    // 请求恢复小伙伴默认头像
    private void saveFriendDefaultPortrait() {
        if (selectContact == null) {
            return;
        }
        // collectEditedContact writes the current view values into selectContact first.
        DbContact currentContact = collectEditedContact();
        if (currentContact == null) {
            return;
        }

        NetWatchFriendInfo netWatchFriendInfo = new NetWatchFriendInfo();
        netWatchFriendInfo.setWatchId(currentContact.getWatchId());
        // The short number is taken from friendShortNumber, which collectEditedContact has just
        // set from the view.
        netWatchFriendInfo.setShortNumber(currentContact.getFriendShortNumber());
        netWatchFriendInfo.setFriendId(currentContact.getFriendWatchId());
        netWatchFriendInfo.setFriendName(currentContact.getSalutation());
        netWatchFriendInfo.setMobileNumberIsHide(currentContact.getLongNumberIsHide());
        netWatchFriendInfo.setShortNumberIsHide(currentContact.getShortNumberIsHide());
        netWatchFriendInfo.setIsFrequent(currentContact.getIsFrequent());
        // Captured before the request so the success callback restores the same icon.
        final String customIcon = selectContact.getCustomIcon();
        netWatchFriendInfo.setCustomIcon(customIcon);
        int remarkFriendName = selectContact.getRemarkFriendName() == null ? 0 : selectContact.getRemarkFriendName();

        WatchFriendServiceImpl.getWatchFriendService(getApplicationContext()).updateWatchFriendInfoAsync(netWatchFriendInfo, remarkFriendName)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<DbContact>() {
            @Override
            public void onNext(DbContact dbContact) {
                super.onNext(dbContact);
                DialogUtil.dismissDialog(mLoadingDialog);
                // Local head files are adjusted before the contact fields are refreshed from the
                // server reply.
                restoreFriendHeadFile();
                selectContact.setCustomIcon(customIcon);
                selectContact.setSalutation(selectContact.getSalutation());
                selectContact.setFriendName(selectContact.getSalutation());
                // Numbers and hide flags are taken from the server reply rather than from the
                // views.
                selectContact.setLongNumber(dbContact.getLongNumber());
                selectContact.setLongNumberIsHide(dbContact.getLongNumberIsHide());
                selectContact.setShortNumber(dbContact.getShortNumber());
                selectContact.setFriendShortNumber(dbContact.getFriendShortNumber());
                selectContact.setShortNumberIsHide(dbContact.getShortNumberIsHide());

                ContactEventBusData eventBusData = new ContactEventBusData();
                // The type 15 event comes back to onContactEventBusData, which writes
                // selectContact into the local database through recoverDefaultPortrait.
                eventBusData.setType(15);
                eventBusData.setData(selectContact);
                EventBus.getDefault().post(eventBusData);
                hasPendingSave = false;
                refreshContactList();
                LogUtil.i("saveLittleFriendDefaultPortraitToNet on success");
            }

            @Override
            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                super.onHttpError(httpBusinessException, codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                hasPendingSave = true;
                // Only two codes get their own toasts here; other codes show operation_fail with
                // the code appended.
                switch (codeWapper.code) {
                    case 1105:
                        ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });

    }

    private void restoreFriendHeadFile() {

        if (selectContact == null) {
            return;
        }

        String friendServerId = selectContact.getFriendServerId();

        // Friend head files are keyed by friend server id; without one nothing is done.
        if (TextUtils.isEmpty(friendServerId)) {
            return;
        }
        String defaultFilePath = PhoneFolderManager.getFriendDefaultHeadImagePath(friendServerId);
        String headFilePath = PhoneFolderManager.getContactHeadImagePath(selectContact.getContactId());

        // A default-prefixed icon means the bundled avatar is used, so both the custom and the
        // default file are removed. getCustomIcon is read without a null check here.
        if (selectContact.getCustomIcon().startsWith(DEFAULT_HEAD_ICON_PREFIX)) {
            ContactFileUtil.deleteContactHeadFile(friendServerId);
            ContactFileUtil.deleteFriendDefaultHeadImage(friendServerId);
            return;
        }

        // Otherwise the saved default file, if it exists, is copied over the contact head path.
        if (defaultFilePath == null) {
            return;
        }
        File defaultFile = new File(defaultFilePath);
        if (!defaultFile.exists()) {
            return;
        }
        //删除本地自定义头像
        ContactFileUtil.deleteContactHeadFile(friendServerId);
        //恢复默认头像
        FileUtils.copyFile(defaultFilePath, headFilePath);
        // Fresco may still cache the old image for that path; evicting it makes the next load read
        // the copied file.
        FrescoUtil.evictFromCache(headFilePath);
        // The default file is removed after copying; the result is only logged.
        boolean result = defaultFile.delete();
        if (result) {
            LogUtil.d(TAG, "delete DefaultFile success");

        }
    }

    // 请求恢复联系人默认头像
    private void saveContactDefaultPortrait() {
        // Same collection step as the friend path.
        DbContact currentContact= collectEditedContact();
        if (currentContact == null) {
            return;
        }
        NetContactInfo contactInfo = new NetContactInfo();
        contactInfo.setId(currentContact.getContactId());
        contactInfo.setWatchId(currentContact.getWatchId());
        contactInfo.setMobileNumber(currentContact.getLongNumber());
        contactInfo.setMobileNumberIsHide(currentContact.getLongNumberIsHide());
        contactInfo.setSalutation(currentContact.getSalutation());
        contactInfo.setShortNumber(currentContact.getShortNumber());
        contactInfo.setShortNumberIsHide(currentContact.getShortNumberIsHide());
        contactInfo.setNumberId(currentContact.getNumberId());
        contactInfo.setType(currentContact.getContactType());
        contactInfo.setRole(currentContact.getRole());
        contactInfo.setIsFrequent(currentContact.getIsFrequent());
        // The custom icon is replaced by the default one for the contact's role and salutation,
        // which is what restores the default portrait on the server.
        contactInfo.setCustomIcon(getCustomIconForRole(currentContact.getRole(), currentContact.getSalutation()));
        ContactServiceImpl.obtainService(getApplicationContext()).updateContactInfoAsync(contactInfo, new ContactService.OnUpdateContactInfoListener() {
            @Override
            public void onSuccess(DbContact dbContact) {
                LogUtil.i("------saveContactDefaultPortraitToNet-----");
                // Success counts only if the local head file is removed; then the server's icon is
                // kept and a type 13 event is posted, whose handler copies the icon again and
                // removes the head file. If removal fails the user sees operation_fail.
                if (removeContactHeadFile()) {
                    LogUtil.i("saveContactDefaultPortraitToNet on success");
                    removeContactHeadFile();
                    selectContact.setCustomIcon(dbContact.getCustomIcon());
                    EventBus.getDefault().post(new ContactEventBusData(13, selectContact));
                    // A pending transfer runs here and skips dismissing the loading dialog.
                    if (adminChangePending) {
                        transferAdmin();
                        adminChangePending = false;
                        return;
                    }
                } else {
                    ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                }
                DialogUtil.dismissDialog(mLoadingDialog);
            }

            @Override
            public void onFail(CodeWapper e) {
                // A pending transfer still runs when the request fails.
                if (adminChangePending) {
                    transferAdmin();
                    adminChangePending = false;
                    return;
                }
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                DialogUtil.dismissDialog(mLoadingDialog);
            }
        });
    }

    /**
     * An empty relation or role 0 gives the last icon; otherwise the icon at the relation's index
     * in relations, and an unknown relation also gives the last. Example: relations {"Dad","Mum"}
     * and icons {"i0","i1","i2"}: "Mum" with role 2 gives "i1", "Uncle" gives "i2", and any
     * relation with role 0 gives "i2".
     */
    private String getCustomIconForRole(Integer role, String relation) {

        //联系人获取默认头像
        boolean otherType = TextUtils.isEmpty(relation) || (role != null && role == 0);
        if (otherType) {
            return defaultCustomIcons[defaultCustomIcons.length - 1];
        }

        // defaultCustomIcons must be at least as long as relations for the index to be valid.
        for (int i = 0; i < relations.length; i++) {
            if (relation.equals(relations[i])) {
                return defaultCustomIcons[i];
            }
        }

        return defaultCustomIcons[defaultCustomIcons.length - 1];
    }

    /**
     * Read from resources on each call; initData keeps the result in defaultCustomIcons.
     */
    public String[] getDefaultCustomIcons() {
        return getResources().getStringArray(R.array.contact_default_custom_icon);
    }
    //删除联系人头像文件
    private boolean removeContactHeadFile() {
        //需要删除头像图片文件
        return selectContact != null && !TextUtils.isEmpty(selectContact.getContactId()) && ContactFileUtil.deleteContactHeadFile(selectContact.getContactId());
    }

    /**
     * Copies the posted contact's icon, salutation, numbers and hide flags into selectContact and
     * writes selectContact to the local database. When the event carries selectContact itself, as
     * saveFriendDefaultPortrait posts, the copies change nothing and the database write is the
     * effect. Failures are ignored.
     */
    private void recoverDefaultPortrait(DbContact currentContact) {
        if (currentContact == null) {
            return;
        }
        selectContact.setCustomIcon(currentContact.getCustomIcon());
        selectContact.setSalutation(currentContact.getSalutation());
        selectContact.setFriendName(currentContact.getSalutation());
        selectContact.setFriendShortNumber(currentContact.getFriendShortNumber());
        selectContact.setLongNumber(currentContact.getLongNumber());
        selectContact.setLongNumberIsHide(currentContact.getLongNumberIsHide());
        selectContact.setShortNumber(currentContact.getShortNumber());
        selectContact.setShortNumberIsHide(currentContact.getShortNumberIsHide());
        ContactDao contactDao = new ContactDao(this);
        contactDao.updateContact(selectContact, new OnDbListener() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "recover Default Portrait success");
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Handles the four EventObserver types registered in onCreate, dispatching on the type value.
     */
    private EventListener contactEventListener = new EventListener() {
        @Override
        public void onEventDispense(int dispenseType, Object data) {
            super.onEventDispense(dispenseType, data);
            LogUtil.d(TAG, "onEventDispense: " + "type==" + dispenseType + "data==" + data);
            if (EventType.UPDATE_CONTACTS_SUCCESS == dispenseType) {
                // The data is a map from watch id to that watch's updated contacts; only this
                // watch's list is used.
                Map<String, List<DbContact>> sContacts = (Map<String, List<DbContact>>) data;
                List<DbContact> dbContacts = sContacts.get(mWatchId);
                if (dbContacts != null && !dbContacts.isEmpty()) {
                    for (DbContact dbContact : dbContacts) {
                        // A matching row replaces selectContact and the screen is rebound; a match
                        // for selfContact rebinds again, so bindAdminState sees the fresh self
                        // row.
                        if (selectContact != null && selectContact.getContactId() != null && selectContact.getContactId().equals(dbContact.getContactId())) {
                            selectContact = dbContact;
                            populateContact();
                            break;
                        }

                    }

                    for (DbContact dbContact : dbContacts) {
                        if (selfContact != null && selfContact.getContactId() != null && selfContact.getContactId().equals(dbContact.getContactId())) {
                            selfContact = dbContact;
                            populateContact();
                            break;
                        }
                    }

                    // Only raises isSelfAdmin; the rebinds above already recompute it from
                    // selfContact.
                    if (selfContact != null && selfContact.getContactType() != null && selfContact.getContactType().equals(ContactService.ContactType.ADMIN)) {
                        isSelfAdmin = true;
                    }

                } else {
                    LogUtil.i("sContacts is null");
                }
            } else if (EventType.WATCH_UNBIND == dispenseType) {
                // The map gives, per watch id, the mobile id removed from it; the screen closes
                // only when this phone was removed from this watch.
                Map<String, String> removedMobileWatchId = (Map<String, String>) data;
                String mobileId = AccountInfoApi.getMobileId(ContactDetailActivity.this);
                if (mobileId == null || removedMobileWatchId == null || !mobileId.equals(removedMobileWatchId.get(mWatchId))) {
                    LogUtil.i("other mobile or other watch don`t need operate");
                } else {
                    finish();
                }
            } else if (EventType.WATCH_DISSOLVE_FAMILY == dispenseType) {
                String dismissFamilyWathcId = (String) data;
                // Closes only when the dissolved family belongs to this watch.
                if (dismissFamilyWathcId == null || !dismissFamilyWathcId.equals(mWatchId)) {
                    LogUtil.i("other watch dissolve don`t need operate");
                } else {
                    finish();
                }
            } else if (EventType.ContactRelated.HEAD_DOWNLOAD_SUCCESS == dispenseType) {
                //头像下载成功后刷新界面
                LogUtil.v("downHead", "eventbus HEAD_DOWNLOAD_SUCCESS");
                DialogUtil.dismissDialog(mLoadingDialog);
                if (selectContact == null) {
                    return;
                }
                // The head is repainted only while a default portrait save is pending.
                if (needSaveDefaultPortrait) {
                    refreshHead(true);//刷新头像显示
                }

            }
        }
    };

    /**
     * 头像下载、保存及恢复默认头像的结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData mccEventBusData) {
        // Delivered on the main thread by the MAIN thread mode, so view and dialog calls are
        // allowed here.
        if (mccEventBusData == null) {
            return;
        }
        switch (mccEventBusData.getType()) {
            // Type 10 only dismisses the loading dialog.
            case 10:
                LogUtil.v("downHead", "eventbus HEAD_DOWNLOAD_FAIL");
                DialogUtil.dismissDialog(mLoadingDialog);
                break;

            case 11: {     //更新成功
                //头像更新
                DbContact contact = (DbContact) mccEventBusData.getData();
                // Type 11 carries the contact whose head upload finished; its icon goes to
                // selectContact and the posted row is written to the local database with no
                // listener.
                if (contact != null && selectContact != null) {
                    selectContact.setCustomIcon(contact.getCustomIcon());
                    new ContactDao(this).updateContact(contact, null);
                }

                //清除标志位
                saveLocalOnly = false;
                // Both flags are cleared so a later exit does not send the head edit again.
                hasPendingSave = false;

                // A pending transfer runs instead of dismissing the loading dialog.
                if (adminChangePending) {
                    transferAdmin();
                    adminChangePending = false;
                    return;
                }

                DialogUtil.dismissDialog(mLoadingDialog);

                break;
            }

            case 12:         //更新失败
                //头像更新失败
                markHeadUploadFailed((DbContact) mccEventBusData.getData());
                // A failed upload keeps a save pending so the next exit sends it again.
                hasPendingSave = true;

                if (adminChangePending) {
                    transferAdmin();
                    adminChangePending = false;
                    return;
                }
                // Removes the local head file and reloads, so the head falls back to a default
                // image.
                deleteHeadFile();
                loadContactHead();
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);

                break;

            case 13: {
                // Type 13 reads its data and selectContact without null checks; it keeps the
                // server icon and removes the local head file.
                DbContact contact1 = (DbContact) mccEventBusData.getData();
                selectContact.setCustomIcon(contact1.getCustomIcon());
                deleteHeadFile();
                break;
            }

            case 15:
                // Type 15 writes the recovered default portrait to the local database.
                recoverDefaultPortrait((DbContact) mccEventBusData.getData());
                break;

            default:
                break;
        }

    }

    /**
     * Shown by the error handlers that receive code 1119; a single button closes it. Each call
     * builds a new dialog into reminderDialog so releaseDialogs can close the latest one.
     */
    private void showReminderDialog() {
        String reminderTitle = getResources().getString(R.string.reminder);
        String reminderContent = getResources().getString(R.string.in_batch_import);
        String yesText = getString(R.string.know);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(reminderTitle, reminderContent, yesText);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View button) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        reminderDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(reminderDialog);
    }
}
