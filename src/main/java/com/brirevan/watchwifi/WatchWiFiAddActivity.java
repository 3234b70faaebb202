/*
 * Lets the user add a watch Wi-Fi network, or change one passed in through the intent, and sends
 * it to the Wi-Fi service before returning to the Wi-Fi list screen. onCreate reads the current
 * watch and mobile ids, the intent's add type and bean, and prefills the name from the
 * school-guard Wi-Fi setting when no bean came in. It also loads the locally stored network list
 * and the server's network limit, and attaches text watchers. The fields wifiName and password are
 * the shared state: watchers keep them in step with the edit boxes, and both the confirm-button
 * styling and the submit checks read them. On submit, the name is matched against the local list
 * to choose between adding and updating, and a successful update also queries the watch's online
 * status.
 */
package com.brirevan.watchwifi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.service.impl.OnlineStatusServiceImpl;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.TextViewGetHtmlUtil;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.bean.WiFiChangeParam;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;
import com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * description:新增wifi或修改wifi
 */
public class WatchWiFiAddActivity extends BaseActivity implements View.OnClickListener, WatchWiFiListener {

    /**
     * Used both as the key for this screen's entry in WatchWiFiListenerManager and as the
     * RxLifeManager tag; onDestroy removes the listener and cancels every bound request under this
     * same value.
     */
    public static final String TAG = "WatchWiFiAddActivity";
    /**
     * Fallback limit, applied in checkSubmitValid only when maxWiFiCount is still 0, meaning
     * neither the cached value nor the server gave a nonzero limit.
     */
    private static final int DEFAULT_MAX_WIFI_COUNT = 5;
    /** 名字和密码的最大长度 */
    private static final int MAX_TEXT_LENGTH = 40;

    /** 要修改的wifi */
    private WatchWiFiBean wifiBean;

    /** 是否隐藏密码 */
    private boolean passwordHidden = true;
    /** wifi 类型 */
    private int wifiAddType = 0;

    private TitleBarView mTitleBarView;
    private GlobalEditListItem mWiFiNameEditItem;
    private BasicsEditText wifiNameEdit;
    private GlobalEditListItem mWiFiPasswordEditItem;
    private BasicsEditText wifiPasswordEdit;
    private RelativeLayout otherLayout;

    private TextView addOrModify;
    /**
     * Request body shared by add and update: created in init, may get a MAC from the school-guard
     * setting in loadFamilyWifi, then filled by fillWiFiParam and given its wifiId in submitData.
     */
    private WiFiChangeParam wiFiChangeParam;

    /**
     * Built once in initView with the "adding" text and used for both add and update; each result
     * callback dismisses it, and so does releaseDialogs.
     */
    private LoadingDialog mLoadingDialog;
    /** 可添加的wifi的总数 */
    private int maxWiFiCount = 0;
    /**
     * Ids of the current watch and phone, read in init; watchId also keys the cached network
     * limit.
     */
    private String watchId;
    private String mobileId;
    /**
     * Current text of the name and password boxes; null until the watchers are attached, after
     * which they are at least "" and updated on every edit.
     */
    private String wifiName;
    private String password;
    /** 本地获取的wifi列表 */
    private List<WatchWiFiBean> wiFiList = new ArrayList<>();
    /**
     * Holds the latest delayed-keyboard timer; each focusAndShowKeyboard call replaces it, and
     * onDestroy unsubscribes it if still pending.
     */
    private Subscription searchSubscription;

    /** 注意事项 */
    private TextView carefulTextView;
    /** 注意事项 */
    private TextView carefulOtherTextView;

    /**
     * 密码显示和隐藏按钮的回调事件
     */
    private View.OnClickListener imageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap flips the state, then swaps both the eye icon and the masking together so
            // they always agree. The selection is moved to the end afterwards so the cursor stays
            // after the password when the mask changes.
            passwordHidden = !passwordHidden;
            if (passwordHidden) {
                mWiFiPasswordEditItem.setRightImageDrawableRes(R.drawable.watch_wifi_passwor_hide);
                wifiPasswordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                mWiFiPasswordEditItem.setRightImageDrawableRes(R.drawable.watch_wifi_passwor_show);
                wifiPasswordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            Editable etable = wifiPasswordEdit.getText();
            Selection.setSelection(etable, etable.length());
            focusAndShowKeyboard(wifiPasswordEdit.getEdit());
        }
    };
    /**
     * Created only after a successful update, when the watch reports low power or offline;
     * releaseDialogs dismisses both.
     */
    private Dialog lowPowerDialog;
    private Dialog outLineDialog;

    /**
     * The order of steps matters: views are bound before listeners and the loading dialog are set
     * up, init must supply watchId before the family Wi-Fi, local list and cached limit are read,
     * and readIntent must run before the title and family Wi-Fi steps that test wifiBean. The edit
     * boxes themselves are filled later, in onResume.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_wifi_add);
        bindView();
        bindListeners();
        init();
        initView();
        LogUtil.i("onCreate");
        readIntent();
        updateTitleAndViews();
        loadFamilyWifi();
        loadLocalWiFiList();
        // Starts with the limit last saved for this watch under the same key requestMaxWiFiCount
        // writes, so a value is present before the network request returns.
        maxWiFiCount = SharedTool.getInstance(this).getInt("mMaxWifiCount" + watchId);
        requestMaxWiFiCount();
        addWifiNameWatcher();
        addPasswordWatcher();
    }

    private void bindView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.titleBar_watch_add_top);
        mWiFiNameEditItem = (GlobalEditListItem) findViewById(R.id.rl_wifi_name);
        wifiNameEdit = mWiFiNameEditItem.getBasicsEdit();
        mWiFiPasswordEditItem = (GlobalEditListItem) findViewById(R.id.rl_wifi_password);
        wifiPasswordEdit = mWiFiPasswordEditItem.getBasicsEdit();
        addOrModify = (TextView) findViewById(R.id.tv_watch_wifi_confirm_operation);
        otherLayout = (RelativeLayout) findViewById(R.id.rl_watch_wifi_add_other);
        carefulTextView = (TextView) findViewById(R.id.tv_careful_with_add_text);
        carefulOtherTextView = (TextView) findViewById(R.id.tv_careful_with_add_other_text2);
    }

    private void bindListeners() {
        mTitleBarView.setLeftOnClickListener(WatchWiFiAddActivity.this);
        mWiFiNameEditItem.setOnClickListener(WatchWiFiAddActivity.this);
        mWiFiPasswordEditItem.setRightImageClickListener(imageListener);
        mWiFiPasswordEditItem.setOnClickListener(WatchWiFiAddActivity.this);
        addOrModify.setOnClickListener(WatchWiFiAddActivity.this);
        carefulTextView.setOnClickListener(this);
        carefulOtherTextView.setOnClickListener(this);
        // Registered under TAG so onWatchWiFiListChange reloads the local list; onDestroy removes
        // it with the same key.
        WatchWiFiListenerManager.addWatchWiFiListener(TAG, this);
    }

    /**
     * 读取传递过来的信息
     */
    private void readIntent() {
        // Defaults to 0 when the extra is absent; updateTitleAndViews treats 1 as adding another
        // network.
        wifiAddType = getIntent().getIntExtra("wifiAddType", 0);
        wifiBean = getIntent().getParcelableExtra("newBean");
        LogUtil.d("getWifiBean:" + wifiBean);
    }

    private void updateTitleAndViews() {
        setCarefulTexts();

        // Three layouts: type 1 shows the other-network block with the add-other title; type 0
        // with a bean whose needPassword is 1 hides that block and shows the notice text with the
        // input-password title; every other case, such as type 0 with needPassword 0 or no bean,
        // shows the other-network block with the input-password title.
        if (wifiAddType == 1) {
            otherLayout.setVisibility(View.VISIBLE);
            carefulTextView.setVisibility(View.GONE);
            mTitleBarView.setTitleBarViewTitle(R.string.watch_wifi_add_other);
        } else if (wifiAddType == 0
                && null != wifiBean
                && wifiBean.getNeedPassword() != null
                && wifiBean.getNeedPassword() == 1) {
            otherLayout.setVisibility(View.GONE);
            carefulTextView.setVisibility(View.VISIBLE);
            mTitleBarView.setTitleBarViewTitle(R.string.watch_wifi_input_password);
        } else {
            otherLayout.setVisibility(View.VISIBLE);
            carefulTextView.setVisibility(View.GONE);
            mTitleBarView.setTitleBarViewTitle(R.string.watch_wifi_input_password);
        }
    }

    private void setCarefulTexts() {
        // Each notice is grey explanatory text followed by blue "show detail" text; tapping either
        // notice opens the same feedback page.
        Spanned sp = TextViewGetHtmlUtil.getHtml(TextViewGetHtmlUtil.getHtmlDescription(
                getString(R.string.watch_wifi_warming_with_wifi_name), "#888888",
                getString(R.string.watch_wifi_show_detail), "#3399FF"));
        carefulTextView.setText(sp);

        Spanned sp2 = TextViewGetHtmlUtil.getHtml(TextViewGetHtmlUtil.getHtmlDescription(
                getString(R.string.watch_wifi_warming_with_no_wifi_name2), "#888888",
                getString(R.string.watch_wifi_show_detail), "#3399FF"));
        carefulOtherTextView.setText(sp2);
    }

    private void loadFamilyWifi() {
        // The school-guard setting is used only when no bean was passed in, so an edited network's
        // own values are never replaced by it.
        if (wifiBean != null) {
            return;
        }
        SchoolGuardWifi schoolGuardWifi = SchoolGuardApi.getWifiSetByWatchId(getApplicationContext(), watchId);
        LogUtil.i("getFamilyWifi schoolGuardWifi:" + schoolGuardWifi);
        if (null != schoolGuardWifi) {
            wifiName = schoolGuardWifi.getName();
            // Normally already created in init; the check keeps the MAC assignment from failing if
            // this runs without it.
            if (wiFiChangeParam == null) {
                wiFiChangeParam = new WiFiChangeParam();
            }
            // This MAC survives until submit because fillWiFiParam only overwrites the MAC when a
            // bean exists.
            wiFiChangeParam.setMac(schoolGuardWifi.getMac());
        }
    }

    /**
     * Runs on every onResume. The bean's name and password are used only when the bean carries a
     * non-empty watchId; otherwise the fields keep their current values, from the school-guard
     * setting or earlier typing. setText triggers any attached watchers, which copy the text back
     * into the fields.
     */
    private void refreshFields() {
        if (wifiBean != null && !TextUtils.isEmpty(wifiBean.getWatchId())) {
            wifiName = wifiBean.getWifiName();
            password = wifiBean.getPassword();
        }
        wifiNameEdit.setText(wifiName);
        wifiPasswordEdit.setText(password);
        // With no name yet, focus goes to the name box; otherwise the name's delete icon is hidden
        // and focus and keyboard go to the password box, cursor at its end.
        if (TextUtils.isEmpty(wifiName)) {
            Editable nameEdit = wifiNameEdit.getText();
            Selection.setSelection(nameEdit, nameEdit.length());
            focusAndShowKeyboard(wifiNameEdit.getEdit());
        } else {
            Editable passwordEdit = wifiPasswordEdit.getText();
            Selection.setSelection(passwordEdit, passwordEdit.length());
            wifiNameEdit.setDeleteImageVisibility(View.GONE);
            focusAndShowKeyboard(wifiPasswordEdit.getEdit());
        }
        // Called last so the button style reflects the values just put into the boxes.
        updateConfirmButton();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels the pending keyboard timer, every request bound under TAG, and the list-change
     * listener, so no callback reaches this activity after it is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        WatchWiFiListenerManager.removeWatchWiFiListener(TAG);
    }

    /**
     * Dismisses the loading dialog and both status dialogs, whichever were created.
     */
    @Override protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(outLineDialog);
        DialogUtil.dismissDialog(lowPowerDialog);
    }

    /**
     * 参数初始化
     */
    private void init() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
        mobileId = AccountInfoApi.getCurrentMobileId(this);
        // A fresh request object per screen, so values from an earlier visit are not carried over.
        wiFiChangeParam = new WiFiChangeParam();
    }

    private void initView() {
        mTitleBarView.setRightTvVisibleOrInvisible(false);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.watch_wifi_adding)), false);
    }

    /**
     * 获取本地已有的wifi
     */
    private void loadLocalWiFiList() {
        // Reads the stored networks for this watch. The result feeds findExistingWiFi and the
        // count limit in checkSubmitValid; this is also rerun whenever the list changes elsewhere.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getLocalWatchWiFiAllAsync(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {
                    @Override
                    public void onNext(List<WatchWiFiBean> watchWiFiBeen) {
                        super.onNext(watchWiFiBeen);
                        wiFiList = watchWiFiBeen;
                        LogUtil.d("getWiFiListFormLocal:" + watchWiFiBeen);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // On error the list becomes empty, so no existing network is matched and
                        // the count limit cannot block an add.
                        wiFiList = new ArrayList<WatchWiFiBean>();
                        LogUtil.e("getWiFiListFormLocal:" + codeWapper);
                    }
                });
    }

    /**
     * 从服务器获取可添加wifi的数量
     */
    private void requestMaxWiFiCount() {
        // Fetches the limit from the server and caches it per watch so the next visit starts with
        // it.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).getMaxWiFiCountAsync()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        maxWiFiCount = integer;
                        SharedTool.getInstance(WatchWiFiAddActivity.this).saveInt(
                                "mMaxWifiCount" + watchId,
                                integer);
                        LogUtil.d("getMaxWatchWifiCount:" + maxWiFiCount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // An error sets 0 even if a cached limit was loaded, which makes
                        // checkSubmitValid use DEFAULT_MAX_WIFI_COUNT.
                        maxWiFiCount = 0;
                        LogUtil.e("getMaxWatchWifiCount onHttpError:" + codeWapper);
                    }
                });
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.rl_wifi_name) {
            LogUtil.d("onClick rl_wifi_name");
            // Tapping the row registers a name watcher and then focuses the box with the delayed
            // keyboard.
            addWifiNameWatcher();
            focusAndShowKeyboard(wifiNameEdit.getEdit());
        } else if (id == R.id.rl_wifi_password) {
            LogUtil.d("onClick rl_wifi_password");
            addPasswordWatcher();
            focusAndShowKeyboard(wifiPasswordEdit.getEdit());
        } else if (id == R.id.tv_watch_wifi_confirm_operation) {
            submitData();
        } else if (id == R.id.tv_careful_with_add_text) {
            openFeedbackH5();
        } else if (id == R.id.tv_careful_with_add_other_text2) {
            openFeedbackH5();
        } else {
            LogUtil.e("error click!");
        }
    }

    private void openFeedbackH5() {
        // H5Api.getH5Url is given an id and two page addresses, and the address it returns is
        // opened in the common web activity.
        H5Api.startCommonH5Activity(this,
                H5Api.getH5Url(getApplicationContext(), 69,
                        "https://static.watch.example/watch/feedback_v4/fiveg_wifi.html",
                        "https://static.watch.example/watch/grey/feedback_v4/fiveg_wifi.html"));
    }

    /**
     * 检查输入的名称或者密码是否太长了
     */
    private boolean isNameTooLong(String str) {
        // Counts with StringUtils.getStringLength rather than String.length; the limit is
        // exclusive, so a count of exactly 40 passes and 41 fails. Used for both the name and the
        // password.
        int counts = StringUtils.getStringLength(str);
        LogUtil.d("checkWifiNameLong counts:" + counts);
        return counts > MAX_TEXT_LENGTH;
    }

    /**
     * 如果wifi存在，但是需要密码，或者和当前wifi相同，不可操作
     */
    private void updateConfirmButton() {
        // Only changes the look of the button; it stays clickable, and submitData runs its own
        // checks through checkSubmitValid.
        if (isUnchanged()) {
            addOrModify.setTextColor(Color.parseColor("#aacaff"));
            addOrModify.setAlpha(0.3f);
        } else {
            addOrModify.setTextColor(Color.parseColor("#ffffff"));
            addOrModify.setAlpha(1.0f);
        }
    }

    private boolean isUnchanged() {
        // Dimmed when both boxes are empty, when the values equal the saved network, or when the
        // passed network needs a password that is still empty. A name with an empty password is
        // not dimmed by the first test; that case falls to the third.
        if (TextUtils.isEmpty(wifiName) && TextUtils.isEmpty(password)) {
            return true;
        }
        if (isSameAsCurrent()) {
            return true;
        }
        if (isPasswordRequired()) {
            return true;
        }
        return false;
    }

    private boolean isPasswordRequired() {
        // True only while the name still equals the passed network's name. Example: bean "Home"
        // with needPassword 1, name "Home", password "" gives true; renaming to "Home2" gives
        // false.
        return wifiBean != null
                && wifiBean.getWifiName() != null
                && wifiBean.getWifiName().equals(wifiName)
                && wifiBean.getNeedPassword() != null
                && wifiBean.getNeedPassword() == 1
                && (TextUtils.isEmpty(password));
    }

    private boolean isSameAsCurrent() {
        // Requires the bean's status to be 2 as well as both name and password to match; with any
        // other status, resubmitting identical values is allowed.
        return wifiBean != null
                && wifiBean.getWifiName() != null
                && wifiBean.getWifiName().equals(wifiName)
                && wifiBean.getPassword() != null
                && wifiBean.getStatus() == 2
                && wifiBean.getPassword().equals(password);
    }

    /**
     * Focus is requested at once, but the keyboard is shown only after a 500 ms timer. The timer
     * runs off the main thread and its result is observed on the main thread, where the input
     * method manager is called.
     */
    private void focusAndShowKeyboard(final EditText v) {
        LogUtil.d("requestFocus");
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.findFocus();

        searchSubscription = Observable.timer(500L, TimeUnit.MILLISECONDS)// 延迟500ms 显示输入键盘
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        InputMethodManager imm =
                                (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        // getSystemService may return null, in which case the keyboard is simply
                        // not shown.
                        if (imm != null) {
                            imm.showSoftInput(v, 0);
                        }
                    }
                });
    }

    @Override protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate also restores the boxes and focus each time the
        // screen returns to the foreground.
        refreshFields();
    }

    private void addWifiNameWatcher() {
        // Replacing null with "" lets the later string comparisons work before any typing.
        if (wifiName == null) {
            wifiName = "";
        }

        wifiNameEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box instead of using the callback's arguments, so wifiName
                // always matches what is shown, then restyles the button.
                wifiName = wifiNameEdit.getText().toString();
                updateConfirmButton();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    private void addPasswordWatcher() {
        if (password == null) {
            password = "";
        }
        // Reapplies masking and the password input type only while hidden; when shown, the visible
        // mode set by imageListener is left as is.
        if (passwordHidden) {
            wifiPasswordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            int InputType_Text_VariationPassword =
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            wifiPasswordEdit.setInputType(InputType_Text_VariationPassword);
        }

        wifiPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps password current for updateConfirmButton; fillWiFiParam reads the box
                // again anyway before submitting.
                password = wifiPasswordEdit.getText().toString();
                updateConfirmButton();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     *  新增或者修改资料
     */
    private void submitData() {
        // checkSubmitValid returns true when submission must stop, after it has already shown the
        // reason as a toast.
        if (checkSubmitValid()) return;

        // Must run before findExistingWiFi, which matches on the name stored in the request.
        fillWiFiParam();

        DialogUtil.showDialog(mLoadingDialog);

        LogUtil.d("submitData postParam:" + wiFiChangeParam);

        WatchWiFiBean searchBean = findExistingWiFi();

        LogUtil.d("searchBean" + searchBean);

        // Four cases: an edited bean with a wifiId always updates that id; with no such bean, a
        // name already in the local list updates that entry's id, and a new name is added with a
        // null id. Example: adding "Home" when "Home" is already saved updates it instead of
        // creating a second entry.
        if (searchBean == null) {
            if (wifiBean != null && !TextUtils.isEmpty(wifiBean.getWifiId())) {
                //修改wifi,带上要修改的wifiId
                wiFiChangeParam.setWifiId(wifiBean.getWifiId());
                updateWiFi(wiFiChangeParam);
            } else { //wifi不存在，直接新增
                wiFiChangeParam.setWifiId(null);
                addWiFi(wiFiChangeParam);
            }
        } else {
            //wifi已存在需要修改
            if (wifiBean != null && !TextUtils.isEmpty(wifiBean.getWifiId())) {
                //修改wifi名字和密码,带上要修改的wifiId
                wiFiChangeParam.setWifiId(wifiBean.getWifiId());
                updateWiFi(wiFiChangeParam);
            } else { //使用已存在的wifiId去修改
                wiFiChangeParam.setWifiId(searchBean.getWifiId());
                updateWiFi(wiFiChangeParam);
            }

        }
    }

    /** 查找已经存在的wifi */
    private WatchWiFiBean findExistingWiFi() {
        // Returns the first entry whose name exactly equals the request's name, compared
        // case-sensitively; an empty name, empty list or null list returns null.
        WatchWiFiBean searchBean = null;
        if (wiFiList != null && wiFiList.size() > 0) {
            for (int i = 0; i < wiFiList.size(); i++) {
                if (wiFiChangeParam != null
                        && !TextUtils.isEmpty(wiFiChangeParam.getWifiName())
                        && wiFiChangeParam.getWifiName().equals(wiFiList.get(i).getWifiName())) {
                    searchBean = wiFiList.get(i);
                    break;
                }
            }
        } else {
            LogUtil.d("searchBeanFromList:mWatchWifiList = 0");
        }

        return searchBean;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops: network, empty
     * name, missing required password, unchanged values, name length, password length, then the
     * count limit.
     */
    private boolean checkSubmitValid() {
        if (!NetStatusUtil.isConnectToNet(WatchWiFiAddActivity.this)) {
            ToastUtil.toastFail(R.string.watch_wifi_net_error, Toast.LENGTH_SHORT);
            return true;
        } else if (TextUtils.isEmpty(wifiName)) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_not_allow_null),
                    Toast.LENGTH_SHORT);
            return true;
        } else if (isPasswordRequired()) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_need_password),
                    Toast.LENGTH_SHORT);
            return true;
        } else if (isSameAsCurrent()) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_not_allow_same),
                    Toast.LENGTH_SHORT);
            return true;
        } else if (isNameTooLong(wifiName)) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_name_too_long),
                    Toast.LENGTH_SHORT);
            return true;
        } else if (isNameTooLong(password)) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_password_too_long),
                    Toast.LENGTH_SHORT);
            return true;
        } else if (maxWiFiCount == 0) {
            // A limit of 0 is treated as unknown; the default is stored in the field, so later
            // submits use it until a server value arrives.
            maxWiFiCount = DEFAULT_MAX_WIFI_COUNT;
        }

        // The limit applies only when adding: with a wifiBean that has a wifiId this is an edit, which does
        // not grow the list. For example, with 5 saved networks and a limit of 5, a new add is
        // refused.
        if (wiFiList != null && wiFiList.size() >= maxWiFiCount
                && (wifiBean == null || TextUtils.isEmpty(wifiBean.getWifiId()))) {
            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_add_fail_max),
                    Toast.LENGTH_SHORT);
            return true;
        }

        return false;
    }

    private void fillWiFiParam() {
        if (wiFiChangeParam == null) {
            wiFiChangeParam = new WiFiChangeParam();
        }
        // Reads the password box directly so the request carries the displayed text.
        password = wifiPasswordEdit.getText().toString();
        wiFiChangeParam.setWatchId(watchId);
        wiFiChangeParam.setMobileId(mobileId);
        wiFiChangeParam.setPassword(password);
        wiFiChangeParam.setWifiName(wifiName);

        // With a bean, its MAC is sent, and a null MAC clears one set earlier; without a bean, the
        // MAC from the school-guard setting is kept.
        if (wifiBean != null) {
            if (wifiBean.getMac() != null) {
                wiFiChangeParam.setMac(wifiBean.getMac());
            } else {
                wiFiChangeParam.setMac(null);
            }
        }
    }

    /**
     * 新增wifi
     */
    private void addWiFi(WiFiChangeParam param) {
        // Adds the network; success means a returned bean with a non-empty wifiId, which opens the
        // list screen and closes this one. Any other result shows a failure toast and keeps the
        // screen open for another try.
        WatchWiFiServiceImpl.getInstance(getApplicationContext()).addWatchWiFiAsync(param)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchWiFiBean>() {
                    @Override
                    public void onNext(WatchWiFiBean bean) {
                        super.onNext(bean);
                        DialogUtil.dismissDialog(mLoadingDialog);

                        if (bean != null && !TextUtils.isEmpty(bean.getWifiId())) {
                            startWiFiActivity();
                            finish();
                        } else {
                            ToastUtil.toastNormal(getResources().getString(R.string.watch_wifi_add_fail),
                                    Toast.LENGTH_SHORT);
                            LogUtil.e("addWatchWiFi  error data:" + bean);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("--add--codeWapper-----" + codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        showHttpError(codeWapper);
                    }
                });
    }

    /**
     * Any value delivered to onNext counts as success; the online-status check starts before the
     * list screen opens and this one closes.
     */
    private void updateWiFi(WiFiChangeParam param) {
        WatchWiFiServiceImpl.getInstance(getApplicationContext())
                .updateWatchWiFiAsync(param)
                .compose(RxLifeManager.getInstance()
                        .bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object code) {
                        super.onNext(code);
                        LogUtil.d("updateWatchWiFi data:" + code);
                        loadOnlineStatus();
                        DialogUtil.dismissDialog(mLoadingDialog);
                        startWiFiActivity();
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.e("CodeWapper:" + codeWapper);
                        showHttpError(codeWapper);
                    }
                });
    }

    private void startWiFiActivity() {
        // The extra tells the list screen it was opened from here.
        Intent intent = new Intent(WatchWiFiAddActivity.this, WatchWiFiActivity.class);
        intent.putExtra("comeFromAddActivity", 1);
        startActivity(intent);
    }

    private void showHttpError(CodeWapper codeWapper) {
        LogUtil.i("showHttpError codeWapper:" + codeWapper);
        // Network loss is reported first, whatever the code says; otherwise the generic
        // update-failure text is shown, with the server code appended when present, e.g. code 500
        // gives the message followed by "(500)".
        if (!NetStatusUtil.isConnectToNet(WatchWiFiAddActivity.this)) {
            ToastUtil.toastFail(
                    getResources().getString(R.string.watch_wifi_net_error),
                            Toast.LENGTH_SHORT);
        } else if (codeWapper == null) {
            ToastUtil.toastNormal(
                    getResources().getString(R.string.watch_wifi_update_fail),
                            Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(
                    getResources().getString(R.string.watch_wifi_update_fail)
                            + "(" + codeWapper.code + ")",
                            Toast.LENGTH_SHORT);
        }
    }

    /**
     * 获取watch的连接状态
     */
    private void loadOnlineStatus() {
        new OnlineStatusServiceImpl(getApplicationContext())
                .getWatchOnLineStateAsync(TAG, watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OnlineStatus>() {
                    @Override
                    public void onNext(OnlineStatus status) {
                        // Only states 2 and 0 produce a dialog; any other value shows nothing.
                        int onlineStatus = status.getOnlineStatus();
                        // 2:低电量在线
                        if (onlineStatus == 2) {
                            showLowPowerDialog();
                        }
                        // 0:离线
                        if (onlineStatus == 0) {
                            showOutLineDialog();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("getWatchOnLineStatus codeWapper:" + codeWapper);
                    }
                });
    }

    /**
     * Cannot be closed by back or an outside tap; only its single button dismisses it.
     */
    private void showLowPowerDialog() {
        String button1Name = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean dialogBean =
                new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_low_power),
                        button1Name);
        dialogBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        lowPowerDialog = DialogUtil.makeSingleBtnConfirmDialog(WatchWiFiAddActivity.this, dialogBean, false);
        lowPowerDialog.setCanceledOnTouchOutside(false);
        lowPowerDialog.setCancelable(false);
        DialogUtil.showDialog(lowPowerDialog);
    }

    /**
     * Same construction as the low-power dialog, with the offline message; its button is the only
     * way to close it.
     */
    private void showOutLineDialog() {
        String button1Name = getResources().getString(R.string.watch_wifi_i_konw);
        SingleBtnConfirmBean dialogBean =
                new SingleBtnConfirmBean(getResources().getString(R.string.watch_wifi_hint),
                        getResources().getString(R.string.watch_wifi_out_line),
                        button1Name);
        dialogBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        outLineDialog = DialogUtil.makeSingleBtnConfirmDialog(WatchWiFiAddActivity.this, dialogBean, false);
        outLineDialog.setCanceledOnTouchOutside(false);
        outLineDialog.setCancelable(false);
        DialogUtil.showDialog(outLineDialog);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen, and the event is still passed to the superclass
                // afterwards.
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onWatchWiFiListChange(WatchWiFiEvent event) {
        // Reloads the stored list so name matching and the count limit use data changed elsewhere.
        loadLocalWiFiList();
    }
}
