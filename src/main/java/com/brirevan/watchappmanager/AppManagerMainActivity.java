/*
 * Home page of the watch app manager, listing the current watch's app switches in a system group
 * and a third-party group. The presenter loads the list at start and again whenever ImManager
 * reports an update for this watch, and showAppManagerList flattens both groups into rows with a
 * title row per group. Tapping an app row opens AppManagerSettingActivity with that SwitchBean
 * under "put_data". The online status view and the ImManager listener are attached in onCreate and
 * detached in onDestroy.
 */
package com.brirevan.watchappmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.presenter.AppManagerPresenter;
import com.brirevan.watchappmanager.presenter.IAppManagerView;
import com.brirevan.watchappmanager.presenter.ImManager;
import com.brirevan.watchappmanager.util.AppManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表应用管理首页：当前手表的应用开关列表（系统应用、第三方应用两组），点击一个应用进入其设置页
 * AppManagerSettingActivity（"put_data"为该应用的SwitchBean）。
 */
public class AppManagerMainActivity extends BaseActivity implements View.OnClickListener, IAppManagerView {

    /**
     * Also used as this page's key for ImManager.register and unregister.
     */
    private static final String TAG = "AppManagerMainActivity";

    private ListView listView;
    private NetStaView onlineStaDisplayer;
    private OnlineStaController onlineStaController;
    private AppManagerPresenter presenter;
    private String watchId;
    /** 列表行：String为分组标题，SwitchBean为应用 */
    private final List<Object> rows = new ArrayList<>();
    private final RowAdapter rowAdapter = new RowAdapter();

    /**
     * Reloads only when the update is for the watch shown here; other watch ids and a null id are
     * ignored.
     */
    private final ImManager.ImListener imListener = new ImManager.ImListener() {
        @Override
        public void updateList(String id) {
            if (id != null && id.equals(watchId) && presenter != null) {
                presenter.loadSwitchList(AppManagerUtils.createSwitchParam(watchId));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_main);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_app_manager_title);
        titleBarView.setLeftOnClickListener(this);
        onlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        listView = (ListView) findViewById(R.id.lv_app_manager_list);
        listView.setAdapter(rowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group title rows are Strings and are skipped, so only app rows open the setting
                // page.
                Object row = rows.get(position);
                if (row instanceof SwitchBean) {
                    Intent intent = new Intent(AppManagerMainActivity.this, AppManagerSettingActivity.class);
                    intent.putExtra("put_data", (SwitchBean) row);
                    startActivity(intent);
                }
            }
        });
        // The watch id must be read before the listener is registered and the first load is
        // started, since both use it.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        ImManager.register(TAG, imListener);
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStaDisplayer);
        presenter = new AppManagerPresenter(this);
        presenter.loadSwitchList(AppManagerUtils.createSwitchParam(watchId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The online status is refreshed on every return to this page.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        onlineStaController.removeOnlineStatusDisplayer(onlineStaDisplayer);
        ImManager.unregister(TAG);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    @Override
    public void showAppManagerList(List<SwitchBean> systemList, List<SwitchBean> thirdPartList) {
        // Rebuilds all rows on each result; a group that is null or empty gets no title row, so
        // system [a, b] with no third-party apps gives rows [system title, a, b].
        rows.clear();
        if (systemList != null && !systemList.isEmpty()) {
            rows.add(getString(R.string.app_manager_system_apps));
            rows.addAll(systemList);
        }
        if (thirdPartList != null && !thirdPartList.isEmpty()) {
            rows.add(getString(R.string.app_manager_third_part_apps));
            rows.addAll(thirdPartList);
        }
        rowAdapter.notifyDataSetChanged();
    }

    @Override
    public void commitUpdateSuccess(UpdateSwitchParam bean) {
        // This page only logs update results and local status; it has no update of its own to
        // show.
        LogUtil.d(TAG, "commitUpdateSuccess:" + bean);
    }

    @Override
    public void commitUpdateFail(UpdateSwitchParam updateParam, HttpBusinessException exception, CodeWapper codeWapper) {
        LogUtil.e(TAG, "commitUpdateFail:" + codeWapper);
    }

    @Override
    public void showLocalStatusBean(SwitchBean switchBean) {
        LogUtil.d(TAG, "showLocalStatusBean:" + switchBean);
    }

    /**
     * Shows rows of two kinds: String group titles and SwitchBean apps.
     */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep ListView from handing a title view to an app row or the other
            // way round, which getView relies on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 1 for an app, 0 for a group title.
            return rows.get(position) instanceof SwitchBean ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Title rows are disabled, so they do not take clicks.
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            // Layouts are inflated only for new views; a recycled view is always of the same type,
            // thanks to getItemViewType.
            if (convertView == null) {
                int layout = row instanceof SwitchBean ? R.layout.item_app_manager_main : R.layout.item_app_manager_main_group;
                convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            }
            if (row instanceof SwitchBean) {
                // Status text is off when isValueZero holds for the switch status, and on
                // otherwise.
                SwitchBean bean = (SwitchBean) row;
                ((TextView) convertView.findViewById(R.id.tv_app_manager_name)).setText(bean.getSwitchName());
                ((TextView) convertView.findViewById(R.id.tv_app_manager_status)).setText(
                        AppManagerUtils.isValueZero(bean.getSwitchStatus()) ? R.string.app_manager_status_off : R.string.app_manager_status_on);
            } else {
                ((TextView) convertView.findViewById(R.id.tv_app_manager_group)).setText((String) row);
            }
            // The returned view is the recycled one when there was one.
            return convertView;
        }
    }
}
