/*
 * Shows the query replies stored for one watch and lets the user make the watch send a fee, data
 * or custom query. On open, it marks the watch as read, shows the stored list, then fetches the
 * newest reply from the server and reloads once that reply is stored. It registers on EventBus in
 * onCreate and unregisters in onDestroy. While the screen is open, each reply event for the same
 * watch clears the unread flag where needed and reloads. records is the single list shared by the
 * adapter, the keyboard listener and every reload.
 */
package com.brirevan.watch.view.telinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.NetStatusUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.telinq.TelinqService;
import com.brirevan.watch.service.telinq.impl.TelinqServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.telinquiry.bean.CheckFareTrafficRedPointEvent;
import com.brirevan.watch.view.telinquiry.bean.TelinquiryEntity;
import com.brirevan.watch.view.telinquiry.event.CheckFareTrafficEventManger;
import com.brirevan.watch.view.telinquiry.view.KeyboardLayout;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 话费查询：让手表向运营商发查询短信（话费、流量或自定义指令），列出手表收到的回复
 */
public class TelinqMessageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TelinqMessageActivity";

    /**
     * 本地保存的指令类型：自定义查询指令
     */
    private static final int INSTRUCTION_CUSTOM = 2;

    /**
     * Type codes of a stored record as matched by typeName; any other value, or null, is shown as
     * a custom query.
     */
    private static final int TYPE_TRAFFIC = 0;

    private static final int TYPE_FEE = 1;

    private String watchId;

    private TelinqService telinqService;

    private ListView recordListView;

    private TextView emptyText;

    private EditText instructionEdit;

    private final List<TelinquiryEntity> records = new ArrayList<>();

    private RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telinq_message);
        Intent intent = getIntent();
        // The intent extra wins; without it, the account's current watch is used.
        watchId = intent.getStringExtra("watchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = AccountUtil.getCurrentWatchId(this);
        }
        telinqService = TelinqServiceImpl.getTelinqService(this);
        // initView must run before the loads, because showRecords uses the adapter and views it
        // creates.
        initView();
        // Cleared before loading, so opening the screen counts as reading even when the load
        // fails.
        clearNewFlag();
        loadRecords();
        fetchLatest();
        // Registered only after the views and adapter exist, since the subscriber reloads records
        // into them.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_telinq);
        titleBarView.setLeftOnClickListener(this);
        recordListView = (ListView) findViewById(R.id.lv_telinq_records);
        emptyText = (TextView) findViewById(R.id.tv_telinq_empty);
        instructionEdit = (EditText) findViewById(R.id.et_telinq_instruction);
        findViewById(R.id.tv_telinq_query_fee).setOnClickListener(this);
        findViewById(R.id.tv_telinq_query_traffic).setOnClickListener(this);
        findViewById(R.id.tv_telinq_send).setOnClickListener(this);
        adapter = new RecordAdapter();
        recordListView.setAdapter(adapter);
        ((KeyboardLayout) findViewById(R.id.kl_telinq_root)).setOnSizeChangedListener(
                new KeyboardLayout.OnSizeChangedListener() {
                    @Override
                    public void onChanged(boolean shown) {
                        // 键盘弹出时让最新的回复留在输入框上面
                        if (shown && !records.isEmpty()) {
                            recordListView.setSelection(records.size() - 1);
                        }
                    }
                });
        // 上次发过的自定义指令
        String lastInstruction = telinqService.getInstructionFirst(watchId, INSTRUCTION_CUSTOM);
        if (!TextUtils.isEmpty(lastInstruction)) {
            instructionEdit.setText(lastInstruction);
        }
    }

    /**
     * 打开界面即已读：去掉本地与首页的红点
     */
    private void clearNewFlag() {
        TelinqHandler.saveNewTelinquiryFlag(this, watchId, false);
        CheckFareTrafficEventManger.postReceiveMsgToHomepage(false, watchId);
    }

    private void loadRecords() {
        // The service may return null instead of an observable, and that case is shown as an empty
        // list.
        Observable<List<TelinquiryEntity>> observable = telinqService.getTeliqDataAsync(watchId);
        if (observable == null) {
            showRecords(null);
            return;
        }
        // Results are delivered on the main thread because showRecords changes views.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<TelinquiryEntity>>() {
                    @Override
                    public void onNext(List<TelinquiryEntity> list) {
                        super.onNext(list);
                        showRecords(list);
                    }
                });
    }

    private void showRecords(List<TelinquiryEntity> list) {
        // Replaces the whole list on every load instead of merging, so a reload never duplicates
        // rows.
        records.clear();
        if (list != null) {
            records.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Exactly one of the empty text and the list is visible at a time.
        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        recordListView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 向服务器取最新的一条回复（存入本地后重新显示）
     */
    private void fetchLatest() {
        telinqService.getLastDataAsync(watchId, new TelinqService.OnGetDataListener() {
            @Override
            public void onSucess() {
                // The callback is not assumed to run on the main thread, so the reload is posted
                // to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRecords();
                    }
                });
            }

            @Override
            public void onError(HttpBusinessException exception, CodeWapper wapper) {
                LogUtil.w(TAG, "fetch latest fail " + wapper);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the icon and the text on the left of the title bar close the screen.
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_telinq_query_fee) {
            // The service builds each request, and sendQuery subscribes to it only after the
            // network check.
            sendQuery(telinqService.sendFeeRequestAsync(watchId));
        } else if (id == R.id.tv_telinq_query_traffic) {
            sendQuery(telinqService.sendTrafficRequestAsync(watchId));
        } else if (id == R.id.tv_telinq_send) {
            sendCustomInstruction();
        }
    }

    private void sendCustomInstruction() {
        String instruction = instructionEdit.getText().toString().trim();
        // An empty or all-space instruction is refused before anything is saved or sent.
        if (TextUtils.isEmpty(instruction)) {
            ToastUtil.toastNormal(R.string.telinq_instruction_empty, ToastUtil.LENGTH_SHORT);
            return;
        }
        // Saved before sending, so it is kept for the prefill even when the send later fails or
        // there is no network.
        telinqService.addInstructionUniqueType(watchId, instruction, INSTRUCTION_CUSTOM);
        sendQuery(telinqService.sendCustomRequestAsync(watchId, instruction));
    }

    private void sendQuery(Observable<Object> request) {
        // Without a connection the request is never subscribed to, so nothing is sent.
        if (!NetStatusUtil.isConnectToNet(this)) {
            ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
            return;
        }
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Only confirms that the request went out; the reply arrives later by push
                        // and reaches this screen through the event handler below.
                        ToastUtil.toastNormal(R.string.telinq_query_sent, ToastUtil.LENGTH_SHORT);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Appends the code in brackets to the failure text, so for code 1001 the
                        // toast ends with (1001).
                        ToastUtil.toastFail(getString(R.string.telinq_query_fail) + "(" + codeWapper.code + ")", ToastUtil.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 手表又收到了回复（TelinqHandler 存好后发出）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFareTrafficRedPointEvent(CheckFareTrafficRedPointEvent event) {
        // A null event, or one for another watch, is ignored.
        if (event == null || !TextUtils.equals(watchId, event.getWatchId())) {
            return;
        }
        // A reply flagged as unread has already been seen because this screen is open, so the flag
        // is cleared before reloading.
        if (event.getHadNew()) {
            TelinqHandler.saveNewTelinquiryFlag(this, watchId, false);
        }
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so no later event reaches the closing screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }

    private String typeName(Integer type) {
        // The null check comes first, so the boxed type is unboxed only when it is present.
        if (type != null && type == TYPE_FEE) {
            return getString(R.string.telinq_type_fee);
        } else if (type != null && type == TYPE_TRAFFIC) {
            return getString(R.string.telinq_type_traffic);
        }
        return getString(R.string.telinq_type_custom);
    }

    /**
     * 一行：查询类型与时间、回复号码、短信内容
     */
    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are refilled in full below, so no field keeps an earlier record's
            // text.
            if (view == null) {
                view = LayoutInflater.from(TelinqMessageActivity.this)
                        .inflate(R.layout.item_telinq_record, parent, false);
            }
            TelinquiryEntity entity = records.get(position);
            Long createTime = entity.getCreateTime();
            // With no time, the title shows only the type name followed by two spaces.
            String time = createTime == null ? "" : DateFormatUtil.transferLongToDate(DateFormatUtil.FORMAT_1, createTime);
            ((TextView) view.findViewById(R.id.tv_telinq_record_title)).setText(typeName(entity.getType()) + "  " + time);
            ((TextView) view.findViewById(R.id.tv_telinq_record_number)).setText(entity.getSendNumber());
            ((TextView) view.findViewById(R.id.tv_telinq_record_content)).setText(entity.getSmsContent());
            return view;
        }
    }
}
