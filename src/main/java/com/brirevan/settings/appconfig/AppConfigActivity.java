/*
 * Debug screen where a tester picks which set of server domains the app talks to. Startup reads
 * the stored config and the cached domain list on an IO thread (initData), then builds the list,
 * the refresh handler and the menus on the main thread (initView). Tapping a row only records
 * currentPosition. The execute button applies it: it clears encryption state, may replace the
 * chosen set's H5 domain with a typed host, saves the log flag and the domain through
 * ConfigService, then closes. The list object is shared with ConfigAdapter, so refreshed data
 * replaces domainList's contents in place and positions are recomputed against it.
 */
package com.brirevan.settings.appconfig;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brirevan.common.api.WatchInitApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.settings.service.appconfig.ConfigService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppConfigActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AppConfigActivity";

    ListView configList;
    ConfigAdapter configAdapter;
    ConfigService configService;

    private AppConfigInfo appConfigInfo;

    TextView configInfo;

    SwipeRefreshLayout refreshLayout;
    SwitchCompat  logSwitch;

    View titleRightView;

    /**
     * Holds the domain sets shown in the list. The same object is handed to ConfigAdapter, whose
     * setData clears and refills it, so after a refresh this field already holds the new sets.
     */
    List<DomainInfo> domainList;

    private DomainEntityDao domainEntityDao;

    private EditDialog editDialog;

    private Dialog infoDialog;

    /**
     * The domain set stored as current in appConfigInfo. getCurrentPosition matches list rows
     * against its domainId.
     */
    private DomainInfo domainInfo;

    /**
     * Index of the chosen row, or -1 when no row is chosen. switchDomain does nothing while it is
     * negative.
     */
    int currentPosition = -1;

    /**
     * Host typed into the H5 debug dialog, null until that dialog is confirmed. When it is
     * non-empty, switchDomain writes it as the chosen set's H5 domain.
     */
    private String handInputDomain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_app_config);

        configInfo = (TextView) findViewById(R.id.config_info);
        configList = (ListView) findViewById(R.id.config_list);
        logSwitch = (SwitchCompat) findViewById(R.id.log_switch);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        titleRightView = findViewById(R.id.tv_titleBarView_right);

        findViewById(R.id.excute_btn).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.btn_h5debug).setOnClickListener(this);
        findViewById(R.id.btn_grey_input).setOnClickListener(this);

        // load the data off the main thread, then build the views on the main thread
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Void>() {
            @Override
            public Void call(String s) {
                // Runs on an IO scheduler because it reads the stored config and the database. It
                // must finish before initView, which reads domainList, appConfigInfo and
                // currentPosition.
                initData();
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Void, Void>() {
            @Override
            public Void call(Void aVoid) {
                // Moved back to the main thread because initView touches views.
                initView();
                return null;
            }
        }).subscribe();
    }

    /**
     * Dismisses the edit dialog and the info dialog that this screen keeps references to.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(editDialog);
        DialogUtil.dismissDialog(infoDialog);
    }

    private void initView() {
        bindConfigInfo();
        Resources resources = getResources();
        refreshLayout.setColorSchemeColors(
                resources.getColor(R.color.red),
                resources.getColor(R.color.green_6ecfb5),
                resources.getColor(R.color.red),
                resources.getColor(R.color.green_6ecfb5)
        );
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDomainList();
            }
        });
        // The adapter receives domainList itself, so later setData calls change the contents of
        // this field.
        configAdapter = new ConfigAdapter(this, domainList);
        configList.setAdapter(configAdapter);
        // Only a found match is passed on. With -1 the adapter keeps its own starting position.
        if (currentPosition >= 0) {
            configAdapter.setCurrentPosition(currentPosition);
        }
        configList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records and highlights the choice. Nothing is applied until the
                // execute button is pressed.
                currentPosition = position;
                configAdapter.setCurrentPosition(position);
            }
        });
        configList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press shows the set as JSON. Returning true consumes the press, so
                // onItemClick does not also fire.
                DomainInfo domainInfo = configAdapter.getDomainInfo(position);
                if (domainInfo == null) {
                    return false;
                }
                showDomainInfo(domainInfo);
                return true;
            }
        });
        // An empty cache leaves nothing to pick from, so the spinner is shown and the list is
        // fetched at once. The success path of requestDomainList turns the spinner off.
        if (domainList.size() == 0) {
            refreshLayout.setRefreshing(true);
            // 本地没有domain信息时自动获取
            requestDomainList();
        }
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, anchored to the right view of the title bar.
                PopupMenu popupMenu = new PopupMenu(AppConfigActivity.this, titleRightView);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the flush_log item of the debug menu is handled. Returning false
                        // lets any other item fall through.
                        if (item.getItemId() == R.id.flush_log) {
                            LogUtil.flush();
                            return true;
                        }
                        return false;
                    }
                });
                popupMenu.inflate(R.menu.debug);
                popupMenu.show();
            }
        });
    }

    private void showDomainInfo(DomainInfo domainInfo) {
        // A null set shows an empty message instead of JSON.
        String domainInfoJson = domainInfo != null ? JSONUtil.toJSON(domainInfo) : "";
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(
                "Server Info", domainInfoJson, "ok"
        );
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        // Kept in infoDialog so that releaseDialogs can dismiss it.
        infoDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(infoDialog);
    }

    /**
     * Finds the index of the stored current set in domainList by comparing domainId values. It
     * returns the first match, or -1 when there is no stored set or no match. For ids "1", "3",
     * "7" and a current id of "3" it returns 1.
     */
    private int getCurrentPosition() {
        if (appConfigInfo.getDomainInfo() == null) {
            return -1;
        }
        for (int i = 0; i < domainList.size(); i++) {
            if (domainList.get(i).getDomainId().equals(domainInfo.getDomainId())) {
                return i;
            }
        }
        return -1;
    }

    private void initData() {
        // Resets H5Config before the stored config is read.
        H5Config.clearAllset();
        configService = ConfigServiceImpl.getInstance(this);
        appConfigInfo = configService.getCurrentConfig();
        domainInfo = appConfigInfo.getDomainInfo();
        domainEntityDao = new DomainEntityDao(this);

        LogUtil.w("AppConfigActivity onCreate执行" + (domainInfo != null ? domainInfo.getAppDomain() : null));

        domainList = configService.getAccessDomain();
        // Computed only after domainList is loaded, because getCurrentPosition scans that list.
        currentPosition = getCurrentPosition();
    }

    private void requestDomainList() {
        configService
                .refreshDomainList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DomainInfo>>() {
                    @Override
                    public void onNext(List<DomainInfo> domainInfos) {
                        // On success the spinner stops. A null list leaves the current rows and
                        // selection as they are.
                        refreshLayout.setRefreshing(false);
                        if (domainInfos != null) {
                            configAdapter.setData(domainInfos);
                            // setData replaced domainList's contents, so the index is recomputed.
                            // The stored set may have moved, or may be gone, which gives -1.
                            currentPosition = getCurrentPosition();
                            configAdapter.setCurrentPosition(currentPosition);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // A failure is only logged.
                        LogUtil.w("get access domain failure:" + codeWapper);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.excute_btn) {
            // Encryption state is cleared through WatchInitApi first, then the domain switch runs.
            clearEncryption();
            switchDomain();

        } else if (i == R.id.iv_titleBarView_left) {
            finish();

        } else if (i == R.id.btn_h5debug) {
            showH5DebugDialog();

        } else if (i == R.id.btn_grey_input) {
            showGreyInputDialog();

        } else {
            // Any other view that reaches this listener is only logged.
            LogUtil.w("click is null response!");
        }

    }

    private void showGreyInputDialog() {
        EditDialogBean bean = new EditDialogBean(
                getText(R.string.app_conifg_dialog_title), null,
                getText(R.string.cancel),
                getText(R.string.confirm)
        );
        bean.setEtHintText(getText(R.string.app_conifg_dialog_hint));
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onLeftClick(Dialog dialog, String content, View view, EditText etContent) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String content, View view, EditText etContent) {

                // 判断是否是合法的
                if (!TextUtils.isEmpty(content)) {
                    // Non-empty input must parse as an int. "12" and "-3" pass. "abc" and
                    // "99999999999" (beyond the int range) throw, and the early return keeps the
                    // dialog open. Empty input skips the check entirely.
                    Integer integer = null;
                    try {
                        integer = Integer.valueOf(content);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "灰度值不合法", e);
                    }

                    if (integer == null) {
                        return;
                    }
                }

                // The original string is stored, not the parsed number, so an empty entry is
                // passed through as it is.
                HttpDataTool.getInstance(AppConfigActivity.this)
                        .setGreyValue(content);

                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onCreate(EditText etContent, ImageView ivClear, TextView tvError) {

            }
        });

        EditDialog dialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        // The dialog cannot be dismissed with back or an outside touch, only with its buttons.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    private void bindConfigInfo() {
        // The name is appended to config_info rather than set, so any text the layout already
        // shows stays in front of it. An empty name appends nothing.
        domainInfo = appConfigInfo.getDomainInfo();
        if (domainInfo != null) {
            if (TextUtils.isEmpty(domainInfo.getName())) {
                configInfo.append("");
            } else {
                configInfo.append(domainInfo.getName());
            }

            // The log switch is set only when a current set exists. Otherwise it keeps its layout
            // state.
            if (appConfigInfo.isLogOpen()) {
                logSwitch.setChecked(true);
            } else {
                logSwitch.setChecked(false);
            }
        }
    }

    private void clearEncryption() {
        WatchInitApi.clearEncSwitchAndRsaPublicKey(this);
    }

    private void switchDomain() {
        // Nothing is applied until a row has been chosen.
        if (currentPosition < 0) {
            return;
        }
        // Reads from the adapter, whose list is the shared domainList, so a refreshed list is used
        // here.
        DomainInfo domainInfo = configAdapter.getDomainInfo(currentPosition);
        if (domainInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(handInputDomain)) {
            H5Config.setIsServerDomain(false);
            handInputDomain = "http://" + handInputDomain;
            domainInfo.getAppDomain().setH5Domain(handInputDomain);
            LogUtil.w(TAG, "appDomain是：" + domainInfo.getAppDomain());
            LogUtil.w(TAG, "用户选择 手动输入 域名 , appDomain ---> " + domainInfo.getAppDomain());
            // The same H5 domain is written to the matching database row so that it persists
            // beyond this screen.
            DomainEntity domainEntity = domainEntityDao.findByDomainId(domainInfo.getDomainId());
            domainEntity.setH5Domain(handInputDomain);
            domainEntityDao.update(domainEntity);
        }

        // The log flag and the chosen set are copied into the config that switchServerDomain
        // receives.
        appConfigInfo.setLogOpen(logSwitch.isChecked());
        appConfigInfo.setDomainInfo(domainInfo);

        configService.switchServerDomain(appConfigInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The screen closes on any emitted result, true or false.
                        finish();
                    }
                });
    }

    private void showH5DebugDialog() {
        // Opens an input for a custom H5 host, to be applied by the next execute.
        EditDialogBean bean = new EditDialogBean(
                getString(R.string.app_config_more), "",
                getString(R.string.cancel),
                getString(R.string.confirm)
        );

        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onLeftClick(Dialog dialog, String content, View view, EditText etContent) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String content, View view, EditText etContent) {
                DialogUtil.dismissDialog(dialog);
                // Confirming stores the typed text for the next execute. An empty entry makes
                // switchDomain skip the override.
                handInputDomain = content;
                H5Config.setHandInputDomain(handInputDomain);

            }

            @Override
            public void onCreate(EditText etContent, ImageView ivClear, TextView tvError) {

            }
        });
        // Kept in editDialog so that releaseDialogs can dismiss it. The grey-value dialog is not
        // stored.
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }
}
