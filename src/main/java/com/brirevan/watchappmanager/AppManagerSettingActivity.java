/*
 * Settings page for a single watch switch: it takes a SwitchBean from the intent, sorts its config
 * items by type, and lists them through AppManagerSettingAdapter. Toggles in the list go to
 * AppManagerPresenter.updateSwitch and are logged through AppManagerBehavior. The presenter
 * answers through the IAppManagerView callbacks, which reload the locally stored bean and, on
 * success, show the bottom status view. Two listeners registered under TAG, one with ImManager and
 * one with AppSwitchApi, start reloads when a pushed change concerns the current watch, and
 * onDestroy unregisters both. showLocalStatusBean accepts a reloaded bean only if its watch id and
 * switch id match those captured at startup.
 */
package com.brirevan.watchappmanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.adapter.AppManagerSettingAdapter;
import com.brirevan.watchappmanager.presenter.AppManagerPresenter;
import com.brirevan.watchappmanager.presenter.IAppManagerView;
import com.brirevan.watchappmanager.presenter.ImManager;
import com.brirevan.watchappmanager.util.AppManagerBehavior;
import com.brirevan.watchappmanager.util.AppManagerUtils;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppManagerSettingActivity extends BaseActivity implements View.OnClickListener, IAppManagerView {
    /**
     * Keys for the extras that onClickConfigItemListener puts into the intent for
     * AppManagerForbidTimeActivity: config item, forbid bean, switch id, switch name and watch id.
     */
    public static final String WATCH_APP_CONFIG_ITEM_KEY = "watchAppConfigItem";
    public static final String WATCH_APP_FORBID_BEAN_KEY = "watchAppForbidBean";
    public static final String SWITCH_ID_KEY = "switchId";
    public static final String SWITCH_NAME_KEY = "switchName";
    public static final String WATCH_APP_URL_KEY = "watchAppUrl";
    public static final String WATCH_ID = "watchId";
    /**
     * Also the key under which both listeners are registered in bindView and removed in onDestroy,
     * so both calls must use the same value.
     */
    private static final String TAG = "AppManagerSettingActivity";
    /**
     * Bean currently shown; showLocalStatusBean replaces it only after checkSwitchBean passes.
     * When the intent carries no "put_data", it stays null and the reload paths that read it skip
     * their work.
     */
    private SwitchBean switchBean;
    private AppManagerSettingAdapter settingAdapter;
    private AppManagerPresenter presenter;
    private Dialog tipDialog;

    private BottomStatusView bottomStatusView;
    private RecyclerView recyclerView;
    private TitleBarView titleBarView;
    /**
     * Ids captured in initData that checkSwitchBean compares against. currentSwitchId stays null
     * when no bean was passed, so checkSwitchBean then rejects every reloaded bean.
     */
    private String currentWatchId = "";
    private Integer currentSwitchId;
    /**
     * Ignores the contents of param and reloads the shown switch from local storage, using
     * switchBean's own ids, only when that switch belongs to the current watch.
     */
    private AppSwitchListener appSwitchListener = new AppSwitchListener() {
        @Override
        public void updateSwitchListener(UpdateSwitchParam param) {
            LogUtil.d(TAG, "onImListener UpdateSwitchParam:" + switchBean);
            // Fills the current watch id on first need if initData left it empty.
            if (TextUtils.isEmpty(currentWatchId)) {
                currentWatchId = AccountInfoApi.getCurrentWatchId(AppManagerSettingActivity.this);
            }

            if (switchBean != null) {
                String watchId = switchBean.getWatchId();
                if (!TextUtils.isEmpty(watchId) && watchId.equals(currentWatchId) && presenter != null) {
                    presenter.loadLocalSwitchBean(watchId, switchBean.getSwitchId());
                }
            }
        }
    };
    /**
     * A push for the current watch reloads the whole switch list, built from createSwitchParam; a
     * push for any other watch is ignored.
     */
    private ImManager.ImListener imListener = new ImManager.ImListener() {
        @Override
        public void updateList(String watchId) {
            if (TextUtils.isEmpty(currentWatchId)) {
                currentWatchId = AccountInfoApi.getCurrentWatchId(AppManagerSettingActivity.this);
            }
            LogUtil.d("watchId:" + watchId + " currentWatchId:" + currentWatchId);
            if (!TextUtils.isEmpty(watchId) && watchId.equals(currentWatchId) && presenter != null) {
                presenter.loadSwitchList(AppManagerUtils.createSwitchParam(currentWatchId));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_setting);
        // Listeners are registered before initData creates the presenter, which is why their
        // bodies check presenter for null. initSettingAdapter needs the sorted switchBean from
        // initData, and initRecyclerView needs the adapter.
        bindView();
        initData();
        initSettingAdapter();
        initView();
        initRecyclerView();
        setListeners();
    }

    private void bindView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_app_manager_setting_list);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        ImManager.register(TAG, imListener);
        AppSwitchApi.addSwitchListener(TAG, appSwitchListener);
    }

    private void initData() {
        switchBean = getIntent().getParcelableExtra("put_data");
        if (switchBean != null) {
            currentWatchId = switchBean.getWatchId();
            currentSwitchId = switchBean.getSwitchId();
        } else {
            currentWatchId = AccountInfoApi.getCurrentWatchId(AppManagerSettingActivity.this);
            currentSwitchId = null;
        }
        LogUtil.d("bean:" + switchBean);
        // Sorts the bean's item list in place before the adapter receives it.
        sortItems();

        presenter = new AppManagerPresenter(this);
    }

    private void sortItems() {
        if (switchBean != null) {
            List<SwitchConfigBean> items = switchBean.getItems();
            if (items != null) {
                // Ascending by getType, for example types 3, 1, 2 become 1, 2, 3. Collections.sort
                // is stable, so items with equal types keep their order, and a null item compares
                // equal to anything.
                Collections.sort(items, new Comparator<SwitchConfigBean>() {
                    @Override
                    public int compare(SwitchConfigBean o1, SwitchConfigBean o2) {
                        return compareByType(o1, o2);
                    }

                    public int compareByType(SwitchConfigBean first, SwitchConfigBean second) {
                        if (first != null && second != null) {
                            if (first.getType() > second.getType()) {
                                return 1;
                            } else if (first.getType() < second.getType()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                        return 0;
                    }
                });
            }
        }
    }

    private void setListeners() {
        bottomStatusView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the bottom status view hides it.
        if (id == R.id.rl_normal_hint) {
            hideStatusView();
        } else {
            LogUtil.w("other click");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the following getIntent read the new extras. A "result_back" value of 1
        // shows the status view; any other value, or a missing extra, hides it.
        if (intent != null) {
            setIntent(intent);
        }
        int resultBack = getIntent().getIntExtra("result_back", 0);
        if (resultBack == 1) {
            showStatusView();
        }else{
            hideStatusView();
        }
    }

    private void initSettingAdapter() {

        settingAdapter = new AppManagerSettingAdapter(this);
        settingAdapter.setSwitchBean(switchBean);
        // Each toggle sends its param to the presenter, and the outcome arrives in
        // commitUpdateSuccess or commitUpdateFail. Click logging uses category 1 for the head
        // switch, 3 for forbid switches, 2 for config switches and 4 for link clicks.
        settingAdapter.setListener(new AppManagerSettingAdapter.OnClickListener() {
            @Override
            public void onHeadSwitchListener(UpdateSwitchParam param, int position, String name) {
                presenter.updateSwitch(param);
                AppManagerBehavior.recordClick(AppManagerSettingActivity.this, 1, param.getSwitchStatus() + "", name);
            }

            @Override
            public void onForbidSwitchListener(UpdateSwitchParam param, int position, String name) {
                presenter.updateSwitch(param);
                AppManagerBehavior.recordClick(AppManagerSettingActivity.this, 3, null, name);
            }

            @Override
            public void onConfigSwitchListener(UpdateSwitchParam param, int position, String name, int realPosition) {
                presenter.updateSwitch(param);
                // Logs realPosition, not position, as the value.
                AppManagerBehavior.recordClick(AppManagerSettingActivity.this, 2, realPosition + "", name);
            }

            @Override
            public void onClickConfigItemListener(String watchId, int switchId, SwitchConfigBean bean, ForbidBean fBean, int position,
                                                  String name) {
                // Opens the forbid-time editor for this item without waiting for a result;
                // onResume reloads the bean when the user comes back.
                Intent intent = new Intent();
                intent.putExtra(WATCH_ID, watchId);
                intent.putExtra(SWITCH_ID_KEY, switchId);
                intent.putExtra(SWITCH_NAME_KEY, name);
                intent.putExtra(WATCH_APP_CONFIG_ITEM_KEY, bean);
                intent.putExtra(WATCH_APP_FORBID_BEAN_KEY, fBean);
                intent.setClass(AppManagerSettingActivity.this, AppManagerForbidTimeActivity.class);
                startActivity(intent);


            }

            @Override
            public void onClickUrlListener(int switchType, String url, String name) {
                AppManagerBehavior.recordClick(AppManagerSettingActivity.this, 4, null, name);
                LogUtil.d(TAG, "url:" + url);
                // H5Api adds its parameters to the item URL before the H5 page opens.
                String finalUrl = H5Api.getH5UrlWithParam(getApplicationContext(), url);
                LogUtil.d(TAG, "finalUrl: " + finalUrl);
                H5Api.startCommonH5Activity(AppManagerSettingActivity.this, finalUrl);
            }

            @Override
            public void onClickAlipayUrlListener(String name) {
                AppManagerBehavior.recordClick(AppManagerSettingActivity.this, 4, null, name);
                H5Api.startAlipay(AppManagerSettingActivity.this);
            }

            @Override
            public void showUpdateDialog(String tip) {
                showTipDialog(tip);
            }
        });
    }

    private void showTipDialog(String tip) {
        // With no tip text, no dialog appears.
        if (TextUtils.isEmpty(tip)) {
            LogUtil.e("tipContent is null");
            return;
        }
        String tipTitle = getString(R.string.tip);
        String leftText = getString(R.string.cancel);
        String rightText = getString(R.string.update);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(tipTitle, tip, leftText, rightText);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                // Both buttons reload the stored bean, so the list is redrawn from stored state
                // whichever button is chosen.
                if (switchBean != null && presenter != null) {
                    presenter.loadLocalSwitchBean(switchBean.getWatchId(), switchBean.getSwitchId());
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                ActivityStartApi.startAppUpdateFromLocation(AppManagerSettingActivity.this);
                if (switchBean != null && presenter != null) {
                    presenter.loadLocalSwitchBean(switchBean.getWatchId(), switchBean.getSwitchId());
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        // Kept in a field so releaseDialogs can dismiss it; only the most recently shown tip
        // dialog is tracked.
        tipDialog = DialogUtil.makeDoubleBtnConfirmDialog(AppManagerSettingActivity.this, doubleBtnConfirmBean, false);

        DialogUtil.showDialog(tipDialog);
    }

    private void initView() {
        // Without a switch name, the title keeps the layout's default text.
        if (switchBean != null && !TextUtils.isEmpty(switchBean.getSwitchName())) {
            titleBarView.setTitleBarViewTitle(switchBean.getSwitchName());
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(settingAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the page comes to the foreground, including the return from the
        // forbid-time editor.
        if (switchBean != null) {
            presenter.loadLocalSwitchBean(switchBean.getWatchId(), switchBean.getSwitchId());
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(tipDialog);
    }

    @Override
    public void commitUpdateSuccess(UpdateSwitchParam param) {
        LogUtil.d("commitUpdateSuccess UpdateSwitchParam:" + param);
        if (presenter != null) {
            // Reloads using the ids carried in param, so showLocalStatusBean still filters out
            // beans for any other switch.
            presenter.loadLocalSwitchBean(param.getWatchId(), param.getSwitchId());
        }
        showStatusView();
    }



    @Override
    public void commitUpdateFail(UpdateSwitchParam param, HttpBusinessException e, CodeWapper wapper) {


        // With no network, the page shows only the offline toast and returns before the reload
        // that the other branch performs.
        if (!NetworkUtil.isNetworkConnected(AppManagerSettingActivity.this)) {
            ToastUtil.toastFail(R.string.watch_not_net, ToastUtil.LENGTH_SHORT);
            return;
        }
        ToastUtil.toastNormal(R.string.update_error, ToastUtil.LENGTH_SHORT);
        if (presenter != null) {
            presenter.loadLocalSwitchBean(param.getWatchId(), param.getSwitchId());
        }
    }

    @Override
    public void showLocalStatusBean(SwitchBean bean) {
        if (settingAdapter != null) {
            // Example: a bean with the current watch id but a different switch id fails the check,
            // so the shown data is never swapped for another switch.
            if (checkSwitchBean(bean)) {
                switchBean = bean;
                // Sorts the new bean's items the same way initData sorted the first bean's.
                sortItems();
                settingAdapter.setSwitchBean(switchBean);
                settingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * List results need no handling on this page.
     */
    @Override
    public void showAppManagerList(List<SwitchBean> list, List<SwitchBean> otherList) {
    }

    private boolean checkSwitchBean(SwitchBean bean) {
        LogUtil.d(TAG, "SwitchBean:" + bean + " currentWatchId:" + currentWatchId + " currentSwitchId:" + currentSwitchId);
        if (bean != null) {
            // Rejects a bean with an empty watch id even when currentWatchId is also empty.
            if (!TextUtils.isEmpty(bean.getWatchId()) && currentWatchId.equals(bean.getWatchId())) {
                if (currentSwitchId != null && currentSwitchId.equals(bean.getSwitchId())) {
                    return true;
                } else {
                    LogUtil.w(TAG, "switchId is illegal");
                    return false;
                }
            } else {
                LogUtil.w(TAG, "watchId is illegal");
                return false;
            }
        } else {
            LogUtil.w(TAG, "switchBean is null");
            return false;
        }
    }

    private void showStatusView() {
        if (bottomStatusView != null) {
            bottomStatusView.showAnimation();
        }
    }

    private void hideStatusView() {
        if (bottomStatusView != null) {
            bottomStatusView.hideAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter, both TAG listeners and the status view before the base class
        // tears down.
        if (presenter != null) {
            presenter.onDestroy();
        }
        ImManager.unregister(TAG);
        AppSwitchApi.removeSwitchListener(TAG);
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        super.onDestroy();
    }
}
