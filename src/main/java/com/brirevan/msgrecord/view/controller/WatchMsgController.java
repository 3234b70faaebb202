/*
 * Drives the message centre list that both the activity and the home tab fragment embed. The host
 * creates it with its root view, then calls start(), which registers on EventBus, picks the watch,
 * shows stored records and asks NewMessageControl to sync. Sync outcomes come back as MessageEvent
 * posts, and an update event reloads page one. loadMore appends later pages, and clearRecords
 * deletes the watch's records. The watchId and page fields are the only state kept between calls,
 * and stop() must be called when the host is destroyed.
 */
package com.brirevan.msgrecord.view.controller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.view.activity.MsgActivityStarte;
import com.brirevan.msgrecord.view.adapter.WatchMsgAdapter;
import com.brirevan.msgrecord.view.event.MessageEventMananger;
import com.brirevan.msgrecord.view.helper.NewMessageControl;
import com.brirevan.p_msgrecord.R;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The message centre's list, shared by WatchMsgActivity and the home tab's WatchMsgFragment:
 * shows the stored records of the current watch, syncs new ones from the server, opens the page a
 * record leads to, and clears the watch's records.
 */
public class WatchMsgController {

    /**
     * The tag the message centre screen sets while it is in front (ActivityUtil), so pushes only
     * sync instead of notifying.
     */
    public static final String ACTIVITY_NAME = "WatchMsgActivity";
    /**
     * An alias of ACTIVITY_NAME with the same value, so a comparison against either constant
     * matches the same screen tag.
     */
    public static final String WATCH_MSG_ACTIVITY = ACTIVITY_NAME;

    private static final String TAG = "WatchMsgController";

    private final Context context;
    private final WatchMsgAdapter adapter = new WatchMsgAdapter();
    private final TextView emptyView;
    /**
     * Null until start() runs. Every load, delete and event filter uses it, so start() must come
     * before any of them.
     */
    private String watchId;
    /**
     * Set back to 1 by loadFirstPage and raised by one on each loadMore. It is passed to
     * loadMessages together with the row offset.
     */
    private int page;

    /**
     * Ties the RecyclerView to a vertical LinearLayoutManager and this controller's adapter. A
     * tapped record is handed to MsgActivityStarte, which opens whatever page it leads to.
     */
    public WatchMsgController(Context context, View root) {
        this.context = context;
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_watch_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        emptyView = (TextView) root.findViewById(R.id.tv_watch_msg_empty);
        adapter.setOnRecordClickListener(new WatchMsgAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(MsgRecord record) {
                MsgActivityStarte.dispatchMsgRecord(record, WatchMsgController.this.context);
            }
        });
    }

    /**
     * @param watchId the watch whose records to show; null for the current watch
     */
    public void start(String watchId) {
        // start() can run many times for one controller (the fragment calls it on load, rebind and
        // watch change). EventBus throws if the same subscriber is registered twice, so
        // registration only happens the first time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A null argument falls back to the account's current watch. An explicit id, as given by
        // watchChanged, wins.
        this.watchId = watchId != null ? watchId : AccountInfoApi.getCurrentWatchId(context);
        NewMessageControl control = NewMessageControl.getInstance(context);
        // NewMessageControl learns the watch first, so the local load and the sync that follow
        // both work on it. Stored rows show at once, and the sync's outcome arrives later in
        // onMessageEvent.
        control.setCurrentWatchId(this.watchId);
        loadFirstPage();
        control.syncNewMessages();
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always replaces the list with the first page from offset 0, so a reload after a sync never
     * leaves duplicate rows.
     */
    public void loadFirstPage() {
        page = 1;
        NewMessageControl.getInstance(context).loadMessages(watchId, 0L, new NewMessageControl.LoadMsgCallback() {
            @Override
            public void onLoadMsgCallback(List<MsgRecord> msgRecords) {
                adapter.setRecords(msgRecords);
                showEmpty();
            }
        }, page, true);
    }

    public void loadMore() {
        page++;
        // The offset is the number of rows already shown. For example, with 20 rows listed the
        // next call asks for page 2 starting at index 20.
        long index = adapter.getItemCount();
        NewMessageControl.getInstance(context).loadMessages(watchId, index, new NewMessageControl.LoadMsgCallback() {
            @Override
            public void onLoadMsgCallback(List<MsgRecord> msgRecords) {
                adapter.addRecords(msgRecords);
                showEmpty();
            }
        }, page, false);
    }

    /**
     * On success the adapter is emptied with null and the empty view appears. On failure the
     * failure is only logged, and the shown rows stay as they were.
     */
    public void clearRecords() {
        NewMessageControl.getInstance(context).deleteRecords(watchId, new OnDbListener() {
            @Override
            public void onSuccess() {
                adapter.setRecords(null);
                showEmpty();
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.w(TAG, "clear records failed: " + e);
            }
        });
    }

    public WatchMsgAdapter getAdapter() {
        return adapter;
    }

    /**
     * Delivered on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventMananger.MessageEvent event) {
        // An event with a null watchId applies to every screen. An event for watch B is ignored
        // while watch A is shown.
        if (event.getWatchId() != null && !event.getWatchId().equals(watchId)) {
            return;
        }
        // An update reloads from page one. A failed sync only shows a toast, and any other action,
        // such as NO_MSG_NEW, changes nothing.
        if ("com.brirevan.watch.MSG_UPDATE_VIEW".equals(event.getAction())) {
            loadFirstPage();
        } else if ("com.brirevan.watch.MSG_SYNC_FAIL".equals(event.getAction())) {
            ToastUtil.toastNormal(R.string.msg_sync_fail, android.widget.Toast.LENGTH_SHORT);
        }
    }

    /**
     * The empty view shows only when the adapter has no rows, after each load or clear.
     */
    private void showEmpty() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
