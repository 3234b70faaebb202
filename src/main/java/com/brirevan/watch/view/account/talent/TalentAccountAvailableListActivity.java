/*
 * Shows the talent accounts that TalentAccountAvailableListPresenter loads, and opens
 * TalentAccountDetailsActivity for a tapped row with that account's fields as intent extras.
 * onCreate wires the adapter and the back button, registers with EventBus, then starts the first
 * load. The presenter answers through onLoadComplete or onError, and both end in the same list and
 * empty-view update. Later EventBus messages of type 1, 3 or 4 start a fresh load through the same
 * presenter. onDestroy unregisters, so no events reach a finished activity.
 */
package com.brirevan.watch.view.account.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.view.account.talent.adapter.TalentAccountAdapter;
import com.brirevan.watch.view.account.talent.event.TalentAccountEventBusData;
import com.brirevan.watch.view.account.talent.presenter.TalentAccountAvailableListPresenter;
import com.brirevan.watch.view.account.talent.utils.TalentAccountConstants;
import com.brirevan.watch.view.account.talent.view.ITalentAccountAvailableListView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 换表助手：可用的天才号列表，点击进入天才号详情。
 * Change-watch helper: the talent accounts of this phone's watches; a row opens its details.
 * The list reloads when an account was deleted or moved to another watch.
 */
public class TalentAccountAvailableListActivity extends BaseActivity
        implements ITalentAccountAvailableListView<List<TalentAccountBean>> {

    /**
     * Tag for LogUtil output of this screen.
     */
    private static final String TAG = "TalentAccountAvailableList";

    private TalentAccountAdapter adapter;
    private TalentAccountAvailableListPresenter presenter;
    /**
     * Visible only when the last load gave a null or empty list, hidden otherwise.
     */
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_available_list);
        emptyView = (TextView) findViewById(R.id.tv_talent_account_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_talent_account);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TalentAccountAdapter(this, LayoutInflater.from(this));
        adapter.setItemClickListener(new TalentAccountAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, TalentAccountBean bean) {
                openDetails(bean);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registration comes before the first load, so a change event sent while the list is
        // loading still triggers a reload; it must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The presenter gets this activity as its view and reports back through onLoadComplete or
        // onError.
        presenter = new TalentAccountAvailableListPresenter(this);
        presenter.loadTalentAccountList(this);
    }

    /**
     * Copies every field the details screen needs into the intent, so that screen works from
     * extras alone; the keys come from TalentAccountConstants.IntentExtraType.
     */
    private void openDetails(TalentAccountBean bean) {
        Intent intent = new Intent(this, TalentAccountDetailsActivity.class);
        intent.putExtra(TalentAccountConstants.IntentExtraType.INTENT_GENIUS_ID, bean.getId());
        intent.putExtra(TalentAccountConstants.IntentExtraType.INTENT_ACCOUNT_NAME, bean.getName());
        intent.putExtra(TalentAccountConstants.IntentExtraType.INTENT_GENIUS_NUMBER, bean.getGeniusNumber());
        intent.putExtra(TalentAccountConstants.IntentExtraType.INTENT_MOBILE_ID, bean.getMobileId());
        intent.putExtra(TalentAccountConstants.IntentExtraType.INTENT_WATCH_ID, bean.getWatchId());
        intent.putExtra(TalentAccountConstants.IntentExtraType.INTENT_BIND_NUMBER, bean.getBindNumber());
        intent.putExtra(TalentAccountConstants.IntentExtraType.INTENT_MODEL, bean.getModel());
        // getIsLogin can be null; the ternary unboxes it and sends 0 for null, so the extra is
        // always an int.
        intent.putExtra(TalentAccountConstants.IntentExtraType.INTENT_GENIUS_IS_LOGIN,
                bean.getIsLogin() == null ? 0 : bean.getIsLogin());
        startActivity(intent);
    }

    /**
     * The list goes to the adapter as it is, even when null, and the empty view follows it: a null
     * or empty list shows the view, while three accounts, for example, hide it.
     */
    @Override
    public void onLoadComplete(List<TalentAccountBean> talentAccountBeans) {
        LogUtil.d(TAG, "talent accounts: " + talentAccountBeans);
        adapter.setDataList(talentAccountBeans);
        boolean empty = talentAccountBeans == null || talentAccountBeans.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * A null codeWapper counts as a successful load with no accounts and goes through
     * onLoadComplete with an empty list. Any other error only shows a short toast with the text
     * from ErrorCodeDescribe and leaves the current list on screen.
     */
    @Override
    public void onError(CodeWapper codeWapper) {
        if (codeWapper == null) {
            // the presenter's empty server reply: no talent accounts (left)
            onLoadComplete(new ArrayList<TalentAccountBean>());
        } else {
            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this, codeWapper), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs on the main thread, like the load in onCreate. Type 2 is ignored here. The other three
     * change what the list shows, so the whole list is requested again instead of being patched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalentAccountEventBusData eventBusData) {
        // 1 deleted, 3 head image downloaded, 4 moved to another watch
        if (eventBusData.getType() == 1 || eventBusData.getType() == 3 || eventBusData.getType() == 4) {
            presenter.loadTalentAccountList(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This screen holds no dialogs, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {
    }
}
