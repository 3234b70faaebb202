/*
 * Runs the photo dial list screen: it loads the saved dials for the current watch and mobile from
 * the local database, shows them in a two-column grid, then merges in the server's list and
 * persists the result. A database query always comes first, and only a query made with
 * changeStatus false goes on to fetch from the server. Edit mode lets the user select dials and
 * delete them from the database, the adapter list and disk. EventBus events and online-status
 * callbacks update item statuses and the watch online and low-power flags on the adapter. The
 * fields index, allSelected and editMode hold the selection and edit state that the click handlers
 * and the delete bar share.
 */
package com.brirevan.photodial;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.bean.DownloadStatusBean;
import com.brirevan.photodial.bean.StatusWrapperBean;
import com.brirevan.photodial.dao.PhotoDialDao;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.photodial.photodialutils.PhotoDialStatusDeal;
import com.brirevan.photodial.photodialutils.PhotoUtil;
import com.brirevan.photodial.photodialutils.SimpleWinCallback;
import com.brirevan.photodial.service.impl.PhotoDialServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc :相片表盘界面
 */
public class PhotoDialActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PhotoDialActivity";

    // 正常状态
    private final static int STATE_IDLE = 0;
    // 编辑状态
    private final static int STATE_ACTIVE = 1;
    // 删除提示框
    private Dialog confirmDialog;
    /**
     * Kept as a field because the span-size lookup reads its span count, so a header row can fill
     * the whole row.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Tracks whether the last select-all press selected or deselected, so toggleSelectAll
     * alternates; clearSelection and clearAll reset it to false.
     */
    private boolean allSelected = false;
    /**
     * Number of currently selected dials, used as the count in the delete bar text; it is
     * recounted from the adapter list on every selection change.
     */
    private int index = 0;
    /**
     * Either STATE_IDLE or STATE_ACTIVE; toggleEditMode flips it, and onBackPressed forces it back
     * to STATE_IDLE before the adapter is told.
     */
    private int editMode = STATE_IDLE;
    /**
     * The list handed to the adapter's constructor; loadPhotoDials refills it and mergeServerDials
     * edits it in place before notifying the adapter.
     */
    private List<DbPhotoDial> photoDialList = new ArrayList<>();
    private String watchId;
    private String mobileId;
    private PhotoDialDao photoDialDao;
    private PhotoDialAdapter photoDialAdapter;
    private PhotoDialStatusDeal statusDeal;
    private TitleBarView titleBar;
    private RecyclerView photoDialRecyclerView;
    private ScrollView noPhotoDialView;
    private TextView addPhotoDialText;
    private TextView noMoreRemindText;
    private RelativeLayout deleteBar;
    private TextView deleteBtnText;
    private RelativeLayout syncingTip;
    private NetStaView mOnlineStaDisplayer;
    private OnlineStaController onlineStaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the asynchronous database callback started
        // there shows or hides views and attaches the adapter to the RecyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dial);
        initView();
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        // Refreshes the online status display each time the screen comes back to the foreground,
        // not only when it is created.
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.tbv_photo_dial);
        addPhotoDialText = (TextView) findViewById(R.id.tv_add_photo_dial);
        photoDialRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_dial);
        deleteBar = (RelativeLayout) findViewById(R.id.rl_delete_photo);
        noPhotoDialView = (ScrollView) findViewById(R.id.sv_no_photo_dial);
        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        noMoreRemindText = (TextView) findViewById(R.id.tv_photo_no_more_remind);
        syncingTip = (RelativeLayout) findViewById(R.id.rl_photo_syncing_tip);
        deleteBtnText = (TextView) findViewById(R.id.tv_delete_photo_dial);

        titleBar.setLeftOnClickListener(this);
        titleBar.setRightOnClickListener(this);
        addPhotoDialText.setOnClickListener(this);
        noMoreRemindText.setOnClickListener(this);
        syncingTip.setOnClickListener(this);
        deleteBar.setOnClickListener(this);

        //recyclerView的占位(一行两个item)
        gridLayoutManager = new GridLayoutManager(this, 2);
        photoDialRecyclerView.setLayoutManager(gridLayoutManager);
        // Gives header positions the full span count (2) and ordinary dials 1, so a header sits
        // alone on its row and dials follow two per row; the lookup reads photoDialAdapter, which
        // is only set once the first database query returns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //如果为header,则占据recyclerView的所有位置，否则只占据一个位置
                return photoDialAdapter.isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        Window window = getWindow();
        // Wraps the window's existing callback so that every touch anywhere on the screen passes
        // through here first, then goes on to the normal dispatch via super.
        window.setCallback(new SimpleWinCallback(window.getCallback()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                LogUtil.d(TAG, "dispatchTouchEvent ");
                // Only the down event of each gesture calls dismissSyncTip, so a single tap or
                // swipe triggers it once rather than for every move event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissSyncTip();
                }
                return super.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * @Desc 初始化数据
     */
    private void initData() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
        mobileId = AccountInfoApi.getMobileId(this);
        statusDeal = new PhotoDialStatusDeal();
        photoDialDao = new PhotoDialDao(BuildConfigApi.getApplicationContext());
        // Registered here and unregistered in onDestroy; onPhotoDialEvent receives PhotoEvent
        // posts on the main thread while the activity exists.
        EventBus.getDefault().register(this);
        createPhotoDir();
        // Passing false makes this first load continue on to fetchPhotoDialsFromServer once the
        // local rows are shown.
        loadPhotoDials(false);
    }

    /**
     * @Desc 创建相片表盘存储文件夹
     */
    private void createPhotoDir() {
        FileUtils.createOrExistsDir(PhotoDialConstant.PHOTO_DIAL_FILES_DIR);
    }

    /**
     * @Desc 从数据库中查询当前手表和手机的相片表盘
     *
     * @param changeStatus 为true时退出编辑状态并刷新界面，否则再从服务器获取表盘
     */
    private void loadPhotoDials(final boolean changeStatus) {
        LogUtil.i(TAG, "queryDbPhotoDialFromDB watchId:" + watchId + ",mobileId:" + mobileId);
        // The query runs asynchronously; everything after it, including creating the adapter,
        // happens inside the callback, so code elsewhere checks photoDialAdapter for null.
        photoDialDao.queryByWatchAndMobileAsync(watchId, mobileId, new OnGetDbListener<List<DbPhotoDial>>() { // 查询相片表盘
            @Override
            public void onSuccess(List<DbPhotoDial> dbPhotoDialList) {
                LogUtil.d(TAG, "queryDbPhotoDialFromDB dbPhotoDialList：" + dbPhotoDialList);
                // Invalid rows are dropped before sorting and before the empty check, so a
                // database holding only dials with missing images leads to the empty view.
                removeInvalidDials(dbPhotoDialList);
                PhotoDialStatusDeal.sortByCreateTime(dbPhotoDialList);
                // The sync tip is only evaluated for a non-empty list; with no dials the empty
                // view replaces the grid.
                if (dbPhotoDialList.size() > 0) {
                    showListView();
                    updateSyncTipVisibility(dbPhotoDialList);
                    photoDialList.clear();
                    photoDialList.addAll(dbPhotoDialList);
                } else {
                    showEmptyView();
                }
                // The adapter is created only once, even when the list is empty, so later reloads
                // reuse it and just refresh photoDialList and notify it.
                if (photoDialAdapter == null) {
                    photoDialAdapter = new PhotoDialAdapter(PhotoDialActivity.this, photoDialList);
                    photoDialRecyclerView.setAdapter(photoDialAdapter);
                }
                // The selection listener is set again on every load; each call replaces the
                // previous one on the same adapter.
                registerSelectListener();
                // Reloads triggered by save or by events pass true: edit mode is left and the grid
                // refreshed, but the server is not queried again, so an event that follows a
                // server fetch does not start another fetch.
                if (changeStatus) { // 通知界面刷新
                    exitEditMode();
                    photoDialAdapter.setEditMode(STATE_IDLE);
                    photoDialAdapter.notifyDataSetChanged();
                } else {
                    fetchPhotoDialsFromServer();
                }
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, "queryDbPhotoDialFromDB fail：" + e);
                showEmptyView();
            }
        });
    }

    /**
     * @Desc 移除无效表盘
     * @Todo 如果表盘图片路径为空或图片不存在,删除无效表盘
     *
     * @param dbPhotoDialList
     */
    private void removeInvalidDials(List<DbPhotoDial> dbPhotoDialList) {
        // An explicit Iterator is used so entries can be removed while looping without a
        // ConcurrentModificationException.
        Iterator<DbPhotoDial> it = dbPhotoDialList.iterator();
        while (it.hasNext()) {
            DbPhotoDial next = it.next();
            // An empty path is checked first so that no File is built from it; each dropped row is
            // also handed to statusDeal.deleteDialWithoutResource.
            if (TextUtils.isEmpty(next.getThumbPicPath())) {
                LogUtil.i(TAG, "本地表盘路径为空 ThumbPicPath:" + next.getThumbPicPath());
                it.remove();
                statusDeal.deleteDialWithoutResource(next);
                continue;
            }

            // A path that is set but points to a file no longer on disk is treated the same way as
            // an empty path.
            File file = new File(next.getThumbPicPath());
            if (!file.exists()) {
                LogUtil.i(TAG, "本地表盘图片文件不存在 ThumbPicPath:" + next.getThumbPicPath());
                it.remove();
                statusDeal.deleteDialWithoutResource(next);
            }
        }
    }

    /**
     * @Desc 从服务器端获取所有表盘
     */
    private void fetchPhotoDialsFromServer() {
        LogUtil.i(TAG, "getPhotoListFromServer");
        // The subscriber runs on the main thread because of observeOn, so mergeServerDials and its
        // synchronous database queries, inserts and updates also run there.
        PhotoDialServiceImpl.getInstance(this)
                .getPhotodialList(watchId, mobileId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DbPhotoDial>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "getPhotoListFromServer fail：" + e);
                // On failure the adapter is still notified, so the rows already loaded from the
                // database are drawn.
                photoDialAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(List<DbPhotoDial> serverPhotoDialList) {// 成功
                LogUtil.d(TAG, "getPhotoListFromServer serverPhotoDialList.size():" + serverPhotoDialList.size());
                LogUtil.d(TAG, "getPhotoListFromServer serverPhotoDialList:" + serverPhotoDialList);
                // Duplicates are filtered out of the server list before the merge, which mutates
                // photoDialList in place; the adapter is notified afterwards.
                mergeServerDials(PhotoDialStatusDeal.filterSameData(serverPhotoDialList), photoDialList);
                photoDialAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * @Desc 此处合并新增的和原有的表盘
     */
    private void mergeServerDials(List<DbPhotoDial> serverDialList, List<DbPhotoDial> localList) {
        // Example: local [A status 0, B status 1], server [A status 1, C]. A matches and goes to
        // sameList with status 1; C is new and is inserted; B is missing from the server, so it
        // ends up with status -1 in the database; localList becomes [B, A] before sorting.
        List<DbPhotoDial> incrementList = new ArrayList<>();
        List<DbPhotoDial> sameList = new ArrayList<>();
        //新增表盘会插入数据库再更新到界面
        for (DbPhotoDial serverBean : serverDialList) {
            String photoId = serverBean.getPhotoId();
            // This local watchId shadows the field, so the match below compares against the server
            // dial's own watch id.
            String watchId = serverBean.getWatchId();
            boolean isSame = false;
            for (DbPhotoDial dbPhotoDial : localList) {
                // A local dial matches only when both photoId and watchId are equal; the inner
                // loop does not break, so every matching local entry is collected.
                if (dbPhotoDial.getPhotoId().equals(photoId) && dbPhotoDial.getWatchId().equals(watchId)) {// 服务器端标识id已经存在于本地
                    isSame = true;
                    LogUtil.i(TAG, "server PhotoId == db PhotoId,PhotoId:" + photoId + ",photoDialName"
                            + serverBean.getName() + ",serverBean.getStatus():" + serverBean.getStatus());
                    // On a match the server's status overwrites the local one; it is written to
                    // the database in the loop after the list is rebuilt.
                    dbPhotoDial.setStatus(serverBean.getStatus());
                    sameList.add(dbPhotoDial);
                }
            }
            if (!isSame) {
                LogUtil.i(TAG, "photoDialName：" + serverBean.getName() + ",queryByPhotoDialId："
                        + photoDialDao.queryByPhotoId(serverBean.getPhotoId()));
                // A server dial that is not in the current list is still skipped when any database
                // row already has its photoId, so the insert only happens for ids the database has
                // never stored.
                if (photoDialDao.queryByPhotoId(serverBean.getPhotoId()) == null) {
                    DbPhotoDial convertedServerBean = PhotoDialStatusDeal.convertServerToDb(serverBean);
                    // Only rows whose insert succeeds go to incrementList; inserted dials are not
                    // added to localList here, they are only handed to downloadDialList.
                    if (photoDialDao.insert(convertedServerBean)) { // 本地数据库不存在的表盘 ，新增到数据库中
                        LogUtil.i(TAG, "insert suc");
                        incrementList.add(convertedServerBean);
                    } else {
                        LogUtil.i(TAG, "PhotoId:" + convertedServerBean.getPhotoId() + ",Name：" + convertedServerBean.getName() + " insert fail");
                    }
                }
            }
        }
        LogUtil.i(TAG, "sameList size：" + sameList.size() + " localList之前的size是：" + localList.size());
        // After this removal, localList holds only local dials that the server list did not
        // mention.
        localList.removeAll(sameList);//移除重复数据
        LogUtil.i(TAG, "removeAll the sameList, localList.size：" + localList.size());
        for (DbPhotoDial dbPhotoDial : localList) {
            LogUtil.i(TAG, "dbPhotoDial.getName()：" + dbPhotoDial.getName() + ",dbPhotoDial.getStatus()：" + dbPhotoDial.getStatus());
            // Dials absent from the server list are set to -1, and the database is written only
            // when the status actually changes.
            if (dbPhotoDial.getStatus() != -1) {
                dbPhotoDial.setStatus(-1); //将上次数据库存在，但本次列表不存在的表盘，状态置为-1
                photoDialDao.updateDial(dbPhotoDial);//并更新到数据库
            }
        }
        // The matched dials are appended back after the unmatched ones, and the final sort
        // restores create-time order.
        localList.addAll(sameList);
        statusDeal.downloadDialList(incrementList);
        //更新原集合中相同的数据
        for (DbPhotoDial dbPhotoDial : sameList) {
            // Each matched dial is written back so the server status it received is persisted; the
            // boolean result is only logged.
            boolean updateStatus = photoDialDao.updateDial(dbPhotoDial);
            LogUtil.i(TAG, "update sameList bean,name：" + dbPhotoDial.getName()
                    + ",PhotoId：" + dbPhotoDial.getPhotoId() + ",status：" + dbPhotoDial.getStatus()
                    + ",updateStatus：" + updateStatus);
        }

        PhotoDialStatusDeal.sortByCreateTime(localList);
        LogUtil.i(TAG, "localList size：" + localList.size() + ",localList：" + localList);
    }

    /**
     * @Desc 更新同步提示的可见性
     * @TODO 仅当存在状态为0的表盘，且用户未点击"不再提醒"按钮时，才显示同步提示
     */
    private void updateSyncTipVisibility(List<DbPhotoDial> dbPhotoDialList) {
        // Reads the flag that the "no more remind" click saves under the same key, so once
        // dismissed the tip stays hidden on later loads.
        boolean noRemind = SharedTool.getInstance(this).getBoolean("photo_no_remind_key", false);
        // The tip is shown only when at least one dial has status 0 and the flag is false;
        // otherwise it is set to GONE.
        if (hasUnsyncedDial(dbPhotoDialList) && !noRemind) {
            syncingTip.setVisibility(View.VISIBLE);
        } else {
            syncingTip.setVisibility(View.GONE);
        }
    }

    /**
     * @TODO 判断是否存在状态为0的表盘
     */
    private boolean hasUnsyncedDial(List<DbPhotoDial> dialList) {
        for (DbPhotoDial dial : dialList) {
            if (dial.getStatus() == 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void releaseDialogs() {
        // The field is cleared after dismissing, so a second call does nothing.
        if (confirmDialog != null) {
            DialogUtil.dismissDialog(confirmDialog);
            confirmDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the displayer and listener added in initOnlineStatus, so the controller obtained
        // from getInstance no longer calls into this activity after it is destroyed.
        this.onlineStaController.removeOnlineStatusDisplayer(this.mOnlineStaDisplayer);
        this.onlineStaController.removeOnlineStatusChangeListener(this.onlineStatusChangeListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册回调监听，获取已选项的个数
     */
    private void registerSelectListener() {
        // Each change recounts all selected dials in the adapter list instead of adjusting index
        // by one, so index always matches the select flags.
        photoDialAdapter.setOnSelectedChangeListener(new PhotoDialAdapter.OnSelectedChangeListener() {// 在适配器中响应变化
            @Override
            public void onSelectedChange(DbPhotoDial dial) {// 统计选中表盘的个数并更新删除栏
                index = 0;
                for (DbPhotoDial photoBean : photoDialAdapter.getDialList()) {
                    if (photoBean.isSelect()) {
                        index++;
                    }
                }
                LogUtil.i(TAG, "拿到的index个数是：" + index);
                updateDeleteBar(index);
            }
        });
    }

    private void updateDeleteBar(int index) {
        // A count of zero hides the bar; any other count shows it with the number in the text.
        if (index != 0) {
            // The delete string is joined with the count put into the format resource; for three
            // selected dials the format receives the string "3".
            String text = getResources().getString(R.string.delete) + String.format(getResources().getString(R.string.photo_dial_btn_delete_format), index + "");
            deleteBtnText.setText(text);
            deleteBar.setVisibility(View.VISIBLE);
        } else {
            deleteBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left text view is the select-all button shown in edit mode, while the left image
        // view closes the screen.
        if (id == R.id.tv_titleBarView_left) {
            toggleSelectAll();
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            // Toggling edit mode and then clearing selection means both entering and cancelling
            // edit mode start with no dial selected.
            toggleEditMode();
            clearSelection();
        } else if (id == R.id.tv_add_photo_dial) {
            trackAddPhotoClick();
            PhotoUtil.pickPhoto(this);
        } else if (id == R.id.rl_delete_photo) {
            showDeleteConfirmDialog();
        } else if (id == R.id.tv_photo_no_more_remind) {// 不再提醒
            syncingTip.setVisibility(View.GONE);
            // Hides the tip at once and saves the flag that updateSyncTipVisibility reads on later
            // loads.
            SharedTool.getInstance(getApplicationContext()).saveBoolean("photo_no_remind_key", true);
        } else if (id == R.id.rl_photo_syncing_tip) {
            showSyncingReasonDialog();
        } else {
            LogUtil.e("error click!");
        }
    }

    /**
     * @Desc 关闭同步提示
     * @Todo 当用户触摸屏幕且列表中只有一项时，若表盘未被触碰过，则标记为已触碰并刷新界面
     */
    private void dismissSyncTip() {
        LogUtil.i(TAG, "dismissTip");
        // Does nothing until the adapter exists and holds exactly one dial.
        if (photoDialAdapter == null || photoDialAdapter.getDialList().size() != 1) {
            LogUtil.i(TAG, "photoDialAdapter is null or size isn`t 1 ");
            return;
        }
        //如果表盘是未被触碰过的，则刷新界面
        if (PhotoDialStatusDeal.isDialUntouched()) {
            LogUtil.i(TAG, "notifyDataSetChanged");
            // isDialUntouched and markDialTouched are used together, so the refresh happens only
            // on the first touch until the flag is reset.
            PhotoDialStatusDeal.markDialTouched();
            photoDialAdapter.notifyDataSetChanged();
        }
    }

    private void showDeleteConfirmDialog() {
        String left = getResources().getString(R.string.kindly_reminder);
        String center = getResources().getString(R.string.photo_dial_delete_confirm);
        String rightText = getResources().getString(R.string.cancel);
        String leftText = getResources().getString(R.string.confirm);
        DoubleBtnConfirmBean doubleBean = new DoubleBtnConfirmBean(left, center,
                rightText, leftText);
        doubleBean.setContentTextGravity(Gravity.CENTER);
        doubleBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            // The right button deletes before the dialog is dismissed; the left button only
            // dismisses it.
            @Override
            public void onRightClick(Dialog dialog, View view) {
                deleteSelectedDials();
                DialogUtil.dismissDialog(dialog);
            }
        });

        // Kept in confirmDialog so releaseDialogs can dismiss it.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBean, false);

        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * @Desc 删除选中的表盘
     */
    private void deleteSelectedDials() {
        List<DbPhotoDial> dbPhotoDials = new ArrayList<>();
        // Walks the adapter list from the end and collects every selected dial; the list itself is
        // not changed during this loop.
        for (int i = photoDialAdapter.getDialList().size(); i > 0; i--) {
            LogUtil.i(TAG, "adapter 中拿到的数据列表长度是：" + photoDialAdapter.getDialList().size());
            DbPhotoDial dial = photoDialAdapter.getDialList().get(i - 1);
            if (dial.isSelect()) {
                dbPhotoDials.add(dial);
                index--;
            }
        }
        // Taken before removal and compared with the old size later: for example, 5 dials with 2
        // selected gives 5 != 2, so the grid is refreshed, while 2 of 2 shows the empty view.
        int templistsize = dbPhotoDials.size();
        LogUtil.i(TAG, "templist的size是：" + templistsize + "内容是：" + dbPhotoDials);
        // 从数据库删除选中的表盘
        int result = photoDialDao.deleteDials(dbPhotoDials);
        LogUtil.i(TAG, "删除的id是：" + result);
        // 当前选中个数置零
        index = 0;
        updateDeleteBar(index);
        //若全部删除则 showEmptyView，否则 notifyDataSetChanged
        LogUtil.i(TAG, "之前的长度是：" + photoDialAdapter.getDialList().size());
        int oldSize = photoDialAdapter.getDialList().size();
        // Rows are removed from the database first, then from the adapter list, and then their
        // files from disk.
        photoDialAdapter.getDialList().removeAll(dbPhotoDials);
        LogUtil.i(TAG, "之后的长度是：" + photoDialAdapter.getDialList().size());
        //删除图片
        for (DbPhotoDial dial : dbPhotoDials) {
            // Each dial's files live in a folder named by its photoId under the photo dial
            // directory, and the whole folder is deleted.
            FileUtils.deleteDir(PhotoDialConstant.PHOTO_DIAL_FILES_DIR + dial.getPhotoId());
        }
        // 更新状态
        toggleEditMode();
        // toggleEditMode is called just before, flipping editMode from the edit state it had while
        // the delete bar was shown back to idle, which restores the header and title bar.
        if (oldSize == templistsize) {
            showEmptyView();
        } else {
            photoDialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示同步原因提示框
     */
    private void showSyncingReasonDialog() {
        String title = getString(R.string.reminder);
        String desc = getString(R.string.photo_syncing_reason);
        String btnText = getString(R.string.i_known);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, desc, btnText);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View btnView) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false));
    }

    /**
     * @Desc 点击添加图片上报
     * @Todo 模块名：photodial event：Operate_dial_start 参数：relationship
     */
    private void trackAddPhotoClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("relationship", AccountInfoApi.getCurrentRelationShip(this));
        BehaviorUtil.countEvent(this, "Operate_dial_start", "photodial", null, map);
    }

    /**
     * @Desc 清除所有列表项的选择状态
     */
    private void clearSelection() {
        int size = photoDialAdapter.getDialList().size();
        for (int i = 0; i < size; i++) {
            photoDialAdapter.getDialList().get(i).setSelect(false);
        }
        index = 0;
        allSelected = false;
        photoDialAdapter.notifyDataSetChanged();
    }

    /**
     * @Desc 全选与取消全选
     */
    private void toggleSelectAll() {
        LogUtil.i(TAG, "全选方法调用了");
        int size;
        List<DbPhotoDial> mChoosePhotoDialList = new ArrayList<>();
        // Nothing happens before the first database query has created the adapter.
        if (photoDialAdapter == null) return;
        LogUtil.i(TAG, "isSelectAll:" + allSelected);
        // Select-all only marks dials with status -1; for statuses [-1, 0, -1, 1] it selects 2
        // dials and the bar shows 2.
        if (!allSelected) {// 全选
            size = photoDialAdapter.getDialList().size();
            //全选时，只选中状态为-1的表盘
            for (int i = 0; i < size; i++) {
                if (photoDialAdapter.getDialList().get(i).getStatus() == -1) {
                    photoDialAdapter.getDialList().get(i).setSelect(true);
                    mChoosePhotoDialList.add(photoDialAdapter.getDialList().get(i));//将该表盘加入已选列表
                }
            }
            index = mChoosePhotoDialList.size();
            allSelected = true;
        } else {// 取消全选
            size = photoDialAdapter.getDialList().size();
            for (int i = 0; i < size; i++) {
                // Deselect-all clears only the status -1 dials, the same subset that select-all
                // marks.
                if (photoDialAdapter.getDialList().get(i).getStatus() == -1) {
                    photoDialAdapter.getDialList().get(i).setSelect(false);
                }
            }
            index = 0;
            allSelected = false;
        }
        photoDialAdapter.notifyDataSetChanged();
        updateDeleteBar(index);
    }

    /**
     * @Desc 更改编辑状态为"页面状态"或"编辑状态"
     */
    private void toggleEditMode() {
        LogUtil.i(TAG, "更新状态方法调用了");
        //编辑状态取反
        editMode = editMode == STATE_IDLE ? STATE_ACTIVE : STATE_IDLE;
        // Entering and leaving edit mode both end by passing the new mode to the adapter.
        if (editMode == STATE_ACTIVE) {//如果当前是编辑状态
            enterEditMode();
        } else {       // 如果当前是正常状态
            exitEditMode();
        }
        photoDialAdapter.setEditMode(editMode);
    }

    /**
     * 切换到编辑状态
     */
    private void enterEditMode() {
        // The header is removed in edit mode so every cell is a dial, and the sync tip is hidden.
        photoDialAdapter.removeHeaderView();
        syncingTip.setVisibility(View.GONE);

        // The left icon is swapped for the select-all text and the right text becomes an orange
        // cancel label.
        titleBar.setLeftIvVisibleOrInvisible(false);
        titleBar.setLeftTvVisibleOrInvisible(true);
        titleBar.setLeftTextViewText(getResources().getString(R.string.selectall));
        titleBar.setRightTvTextColor(getResources().getColor(R.color.orange_ff7700));
        titleBar.setRightTextViewText(getResources().getString(R.string.cancel));

        updateDeleteBar(0);
    }

    /**
     * 切换到普通状态
     */
    private void exitEditMode() {
        // Restores the header and the normal title bar; clearAll resets allSelected and hides the
        // delete bar, but leaves the dials' select flags unchanged.
        photoDialAdapter.showHeaderView();
        titleBar.setRightTvTextColor(getResources().getColor(R.color.blank));
        titleBar.setRightTextViewText(getResources().getString(R.string.edit_photo_dial));
        titleBar.setLeftTvVisibleOrInvisible(false);
        titleBar.setLeftIvVisibleOrInvisible(true);
        clearAll();
    }

    /**
     * 显示空项提示
     */
    private void showEmptyView() {
        // Hides the grid and the edit button, leaving only the back icon on the title bar.
        noPhotoDialView.setVisibility(View.VISIBLE);
        photoDialRecyclerView.setVisibility(View.GONE);
        titleBar.setRightTextViewText("");
        titleBar.setRightTvVisibleOrInvisible(false);
        titleBar.setLeftTvVisibleOrInvisible(false);
        titleBar.setLeftIvVisibleOrInvisible(true);
    }

    /**
     * 显示列表
     */
    private void showListView() {
        // Shows the grid and restores the edit button, which showEmptyView hid.
        noPhotoDialView.setVisibility(View.GONE);
        photoDialRecyclerView.setVisibility(View.VISIBLE);
        titleBar.setRightTvVisibleOrInvisible(true);
        titleBar.setRightTextViewText(getResources().getString(R.string.edit_photo_dial));
    }

    private void clearAll() {
        allSelected = false;
        updateDeleteBar(0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
            // When data is returned, the image URI is resolved from it and passed to
            // startPhotoZoom; with no data nothing happens.
            case 101:
                if (data != null) {
                    Uri resolveImageUri = PhotoUtil.resolveImageUri(data,this);
                    PhotoUtil.startPhotoZoom(resolveImageUri, this);
                } else {
                    LogUtil.d(TAG, "data == null");
                }
                break;
            case 102:         // 编辑完图片后点击保存
                LogUtil.i(TAG, "编辑完图片后点击保存 收到的activityResult:102");
                // After the edited image is saved the list is shown and reloaded with changeStatus
                // true, so edit mode is left and no server fetch follows.
                showListView();
                loadPhotoDials(true);
                break;
            case 100:
                // Only RESULT_OK passes the temporary photo file at TAKE_PHOTO_TEMP_PATH on to
                // startPhotoZoom; any other result is just logged.
                if (resultCode == RESULT_OK) {// 拍照完毕
                    PhotoUtil.startPhotoZoom(Uri.fromFile(new File(PhotoDialConstant.TAKE_PHOTO_TEMP_PATH)), this);
                } else {
                    LogUtil.d(TAG, "resultCode=" + resultCode);
                }
                break;
            default:
                LogUtil.d(TAG, "onActivityResult undefined");
        }
    }

    /**
     * Set when the activity is constructed, so it exists before initOnlineStatus registers it.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // Status changes that come before the first database query has created the adapter are
            // dropped.
            if (photoDialAdapter != null) {
                photoDialAdapter.setWatchLowPower(watchStatus.isWatchLowPower());
                photoDialAdapter.setWatchOnline(watchStatus.isWatchOnLine());
            }
        }
    };

    private void initOnlineStatus() {
        // Adds this screen's displayer and change listener to the controller returned by
        // getInstance; onDestroy removes both.
        this.onlineStaController = OnlineStaController.getInstance(this);
        this.onlineStaController.addOnlineStatusDisplayer(this.mOnlineStaDisplayer);
        this.onlineStaController.addOnlineStatusChangeListener(this.onlineStatusChangeListener);
    }

    @Override
    public void onBackPressed() {
        // Back in edit mode leaves edit mode instead of closing the screen; a second back then
        // finishes the activity.
        if (editMode == STATE_ACTIVE) {
            editMode = STATE_IDLE;
            exitEditMode();
            photoDialAdapter.setEditMode(editMode);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @Desc 响应相片表盘事件
     * @TODO 处理删除、下载状态、服务器数据下载完成和同步状态变更事件
     *
     * @param event 相片表盘事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDialEvent(PhotoEvent event) {
        LogUtil.i(TAG, "onPhotoDialEvent event:" + event);
        // A null event is logged and ignored.
        if (event == null) {
            LogUtil.i(TAG, "相片表盘传递的事件为空");
            return;
        }
        int action = event.getAction();
        String content = event.getContent();
        // Actions 1 and 2 change single entries already in the adapter list, while 3 and 4 reload
        // the whole list from the database.
        switch (action) {
            case 1://接收到删除图片表盘成功,刷新界面
                LogUtil.i(TAG, "onPhotoDialEvent DELETE_PHOTODIAL");
                handleDeleteEvent(content);
                break;
            case 2://相片表盘下载状态
                LogUtil.i(TAG, "onPhotoDialEvent DOWNLOAD_STATUS");
                handleDownloadStatus(content);
                break;
            case 3://完成从服务器获取数据
                LogUtil.i(TAG, "服务器数据下载完成，通知界面刷新");
                // Reloading with changeStatus true also leaves edit mode and does not ask the
                // server again.
                loadPhotoDials(true);
                break;
            case 4:
                LogUtil.i(TAG, "同步状态变更，通知界面刷新");
                loadPhotoDials(true);
                break;
            default:
                break;
        }
    }

    /**
     * 处理下载状态
     *
     * @param content 状态事件的内容
     */
    private void handleDownloadStatus(String content) {
        // An empty payload, or an event that arrives before the adapter exists, is ignored.
        if (!TextUtils.isEmpty(content) && photoDialAdapter != null) {
            LogUtil.i(TAG, "dealDownloadStatus 中content是：" + content);
            StatusWrapperBean wrapperBean = JSONUtil.fromJSON(content, StatusWrapperBean.class);
            DownloadStatusBean bean = new DownloadStatusBean();
            // When parsing fails or no theme info is present, the freshly created bean is used
            // instead, so the code below never works on a null bean.
            if (wrapperBean != null && wrapperBean.getThemeInfo() != null)
                bean = wrapperBean.getThemeInfo();
            String photoId = bean.getPhotoId();
            int status = bean.getStatus();
            for (DbPhotoDial photoBean : photoDialAdapter.getDialList()) {
                // The null check on photoId skips matching when the payload carries no id; only
                // the first dial with that id is updated before returning.
                if (photoId != null && photoId.equals(photoBean.getPhotoId())) {
                    LogUtil.i(TAG, "dealDownloadStatus photoId.equals，PhotoName：" + bean.getName());
                    // The status sent by the watch is converted before it is stored, which may
                    // also show the out-of-limit dialog.
                    photoBean.setStatus(convertDownloadStatus(status));
                    photoDialAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * 处理删除节点
     *
     * @param content 删除时传递过来的内容
     */
    private void handleDeleteEvent(String content) {
        if (TextUtils.isEmpty(content)) {
            LogUtil.d(TAG, "content is null");
        } else {
            LogUtil.i(TAG, "传递过来的String是：" + content);
            // 删除成功，将对应表盘的状态置为-1
            String photoId = (String) JSONUtil.get(content, "photoId");
            // The adapter check comes after parsing, so an early event is parsed and then ignored.
            if (photoDialAdapter == null) {
                return;
            }
            for (DbPhotoDial dial : photoDialAdapter.getDialList()) {
                // The matching dial gets status -1 (in this code, the status select-all can mark)
                // and the grid is refreshed.
                if (photoId.equals(dial.getPhotoId())) {
                    dial.setStatus(-1);
                    photoDialAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * 转换下载状态
     * @Desc 将手表下载状态转换为表盘状态
     */
    private int convertDownloadStatus(int status) {
        LogUtil.i(TAG, "downLoadStatusConverter status:" + status);
        // Only 1 maps to 1; 2 also shows the limit dialog, and 2, 3 or any other value becomes -1.
        // For example, status 2 shows the dialog and returns -1.
        if (status == 2) { // 超出个数限制的失败状态值
            LogUtil.i(TAG, "超量了失败");
            showOutOfLimitDialog();
            return -1;
        } else if (status == 3) {
            return -1;
        } else if (status == 1) { //手表下载成功后 设置为 已经同步
            LogUtil.i(TAG, "手表下载成功后 设置为 已经同步");
            return 1;
        }
        return -1;
    }

    /**
     * @Desc 相片表盘已达到上限
     */
    private void showOutOfLimitDialog() {
        String title = getResources().getString(R.string.tip);
        String desc;
        // The message text is chosen by FunSupportUtil.isI16 or isI17: if either returns true
        // out_of_limit_z1 is used, otherwise out_of_limit_z235.
        if (FunSupportUtil.isI16(this) || FunSupportUtil.isI17(this)) {
            desc = getResources().getString(R.string.out_of_limit_z1);
        } else {
            desc = getResources().getString(R.string.out_of_limit_z235);
        }

        String btnText = getResources().getString(R.string.i_known);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, desc, btnText);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View btnView) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false));
    }
}
