/*
 * Shows the photo watch-face dials stored for the current watch and mobile in a two-column grid
 * with a header, keeps their sync status in step with the server, and lets the user select and
 * delete them. onCreate binds views, then initData registers for EventBus and runs an async
 * database query. That query drops dials whose thumbnail file is gone, fills dialList and, on a
 * first load, fetches the server list and merges it into dialList before the adapter is notified.
 * Later PhotoEvent messages either patch one dial's status in place or re-run the query in refresh
 * mode, which skips the server and leaves edit mode. The editState, index and isSelectAll fields
 * together drive the title bar, the header and the delete button.
 */
package com.brirevan.photodial.manyphotodial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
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
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.PhotoDialConstant;
import com.brirevan.photodial.R;
import com.brirevan.photodial.bean.DownloadStatusBean;
import com.brirevan.photodial.bean.StatusWrapperBean;
import com.brirevan.photodial.dao.PhotoDialDao;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.photodial.manyphotodial.adapter.PhotoDialNewAdapter;
import com.brirevan.photodial.manyphotodial.view.ManyPhotoExampleView;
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
 * Description: 表盘页面
 */
public class PhotoDialNewActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = PhotoDialNewActivity.class.getSimpleName();
  /**
   * Fraction of the screen height used as the top margin of the empty-state layout; on a 2000 px
   * tall screen it gives 2000 * 0.0718 = 143.6, truncated to 143 px.
   */
  public static final float TOP_MARGIN_RATIO = 0.0718f;
  private static final int STATUS_NORMAL = 0;
  private static final int STATUS_EDIT = 1;
  /**
   * The only request code onActivityResult acts on; a successful result opens the photo edit
   * screen.
   */
  public static final int REQUEST_CODE_TAKE_PHOTO = 100;
  private TitleBarView titleBarView;
  private ManyPhotoExampleView photoExampleView;
  private TextView addPhotoTextView;
  private RecyclerView photoDialRecyclerView;
  private TextView deletePhotoTextView;
  private GridLayoutManager gridLayoutManager;
  private RelativeLayout deleteLayout;
  private RelativeLayout noPhotoDialLayout;
  private PhotoDialStatusDeal statusDeal;
  private ScrollView noPhotoScrollView;
  private Dialog currentDialog;
  private PhotoDialNewAdapter photoDialAdapter;
  /**
   * Passed to the adapter only once, when the adapter is created in the first successful query;
   * changing it later has no effect on that adapter.
   */
  private boolean isSelectable;
  private boolean isShowHeader = true;
  private NetStaView mOnlineStaDisplayer;
  private OnlineStaController onlineStaController;
  private boolean isSelectAll = false;
  /**
   * Number of selected dials that the delete button shows. The selection listener and select-all
   * set it, and clearing or deleting resets it to 0.
   */
  private int index = 0;
  private String watchId;
  private String mobileId;
  private PhotoDialDao photoDialDao;
  /**
   * Either STATUS_NORMAL or STATUS_EDIT. toggleEditMode flips it, and onBackPressed and refresh
   * queries force it back to normal.
   */
  private int editState = STATUS_NORMAL;
  private TextView noMoreRemindView;
  private RelativeLayout syncingTipLayout;
  /**
   * Dial list handed to the adapter. Query results replace its contents and the server merge edits
   * it in place, so it must be filled before fetchPhotoListFromServer runs.
   */
  private List<DbPhotoDial> dialList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Views must be bound before initData, because the query callback touches the recycler, the
    // title bar and the syncing tip. initOnlineStatus needs the bound status view.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_dial_new);
    initView();
    initData();
    initOnlineStatus();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Reloads from the database with isRefresh false, so a new intent also triggers another server
    // fetch and merge.
    queryDialsFromDb(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    onlineStaController.showOnlineStatus();
  }

  private void initView() {

    photoExampleView = (ManyPhotoExampleView) findViewById(R.id.rl_photo_example);
    deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
    titleBarView = (TitleBarView) findViewById(R.id.tbv_photo_dial);
    addPhotoTextView = (TextView) findViewById(R.id.tv_add_photo_dial);
    photoDialRecyclerView = (RecyclerView) findViewById(R.id.rv_photo_dial);
    deletePhotoTextView = (TextView) findViewById(R.id.tv_delete_photo_dial);
    noPhotoDialLayout = (RelativeLayout) findViewById(R.id.rl_no_photo_dial);
    mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
    noMoreRemindView = (TextView) findViewById(R.id.tv_photo_no_more_remind);
    syncingTipLayout = (RelativeLayout) findViewById(R.id.rl_photo_syncing_tip);
    noPhotoScrollView = (ScrollView) findViewById(R.id.sv_no_photo_dial);
    // Posted so that it runs after the view is attached and its layout params exist. The cast
    // assumes the parent is a FrameLayout.
    noPhotoDialLayout.post(new Runnable() {
      @Override
      public void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noPhotoDialLayout
            .getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, (int) (ScreenUtil
                .getScreenHeight(PhotoDialNewActivity.this) * TOP_MARGIN_RATIO),
            layoutParams.rightMargin, layoutParams.bottomMargin);
        noPhotoDialLayout.setLayoutParams(layoutParams);
      }
    });
    titleBarView.setLeftOnClickListener(this);
    titleBarView.setRightOnClickListener(this);
    addPhotoTextView.setOnClickListener(this);
    deleteLayout.setOnClickListener(this);
    noMoreRemindView.setOnClickListener(this);
    syncingTipLayout.setOnClickListener(this);

    gridLayoutManager = new GridLayoutManager(this, 2);
    photoDialRecyclerView.setLayoutManager(gridLayoutManager);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        //判断是否是header 就占两个
        return photoDialAdapter.isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
      }
    });
    Window window = getWindow();
    Window.Callback callback = window.getCallback();
    // Wraps the existing window callback so that every ACTION_DOWN anywhere in the window runs
    // dismissSyncTipIfNeeded first. The event is then handed on through super.
    window.setCallback(new SimpleWinCallback(callback) {
      @Override
      public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.d(TAG, "dispatchTouchEvent ");
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
          dismissSyncTipIfNeeded();
        }
        return super.dispatchTouchEvent(ev);
      }
    });
  }

  /**
   * 初始化数据
   */
  private void initData() {
    watchId = AccountInfoApi.getCurrentWatch(this).getWatchId();
    mobileId = AccountInfoApi.getMobileId(this);
    // statusDeal and photoDialDao must exist before queryDialsFromDb, since the callback's filter
    // and merge use both.
    statusDeal = new PhotoDialStatusDeal();
    photoDialDao = new PhotoDialDao(BuildConfigApi.getApplicationContext());
    // Registration is needed for onPhotoDialEvent. onDestroy undoes it.
    EventBus.getDefault().register(this);
    createPhotoDirs();
    queryDialsFromDb(false);
  }

  private void createPhotoDirs() {
    FileUtils.createOrExistsDir(PhotoDialConstant.PHOTO_DIAL_FILES_DIR);
  }

  private void queryDialsFromDb(final boolean isRefresh) {
    LogUtil.i(TAG, "queryDbPhotoDialFromDB watchId:" + watchId + ",mobileId:" + mobileId);
    // Async database read. On failure the empty view is shown and dialList and the adapter are
    // left as they were.
    photoDialDao.queryByWatchAndMobileAsync(watchId, mobileId, new OnGetDbListener<List<DbPhotoDial>>() {
      @Override
      public void onFail(Exception e) {
        LogUtil.e(TAG, "queryDbPhotoDialFromDB fail：" + e);
        showNoPhotoDialView();
      }

      @Override
      public void onSuccess(List<DbPhotoDial> dbPhotoDialList) {
        LogUtil.d(TAG, "queryDbPhotoDialFromDB dbPhotoDialList：" + dbPhotoDialList);
        // Thumbnails are checked before sorting and before the list is shown, so dials without a
        // local picture never reach the grid.
        filterMissingDials(dbPhotoDialList);
        PhotoDialStatusDeal.sortByCreateTime(dbPhotoDialList);

        if (dbPhotoDialList.size() > 0) {
          showPhotoDialList();
          updateSyncingTip(dbPhotoDialList);
          // Replaced only when the result is non-empty. On an empty result, dialList keeps its
          // previous contents and only the empty view is shown.
          dialList.clear();
          dialList.addAll(dbPhotoDialList);
        } else {
          showNoPhotoDialView();
        }

        // The adapter is built once and then reused. The selection listener below is set again on
        // every query, which replaces the earlier one.
        if (photoDialAdapter == null) {
          photoDialAdapter = new PhotoDialNewAdapter(PhotoDialNewActivity.this, dialList);
          photoDialAdapter.setSelectable(isSelectable);
          photoDialAdapter.setShowHeader(isShowHeader);
          photoDialRecyclerView.setAdapter(photoDialAdapter);
        }

        setupAdapterListener();
        // A refresh comes from a PhotoEvent after a download or a status change. It resets edit
        // mode and redraws without asking the server again. The initial load and onNewIntent take
        // the other branch and sync with the server.
        if (isRefresh) {
          editState = STATUS_NORMAL;
          exitEditMode();
          photoDialAdapter.setEditMode(STATUS_NORMAL);
          photoDialAdapter.notifyDataSetChanged();
        } else {
          fetchPhotoListFromServer();
        }
      }
    });
  }

  private void filterMissingDials(List<DbPhotoDial> dailList) {
    if (dailList == null) {
      return;
    }

    // Uses the iterator so that entries can be removed while looping. Each removed dial is also
    // passed to statusDeal.deleteDialWithoutResource.
    Iterator<DbPhotoDial> iterator = dailList.iterator();
    while (iterator.hasNext()) {
      DbPhotoDial dbPhotoDial = iterator.next();
      if (TextUtils.isEmpty(dbPhotoDial.getThumbPicPath())) {
        LogUtil.i(TAG, "本地表盘路径为空 ThumbPicPath:"+dbPhotoDial.getThumbPicPath());
        iterator.remove();
        statusDeal.deleteDialWithoutResource(dbPhotoDial);
        // Skips the File check, so no File is built from an empty path.
        continue;
      }

      File thumbFile = new File(dbPhotoDial.getThumbPicPath());
      if (!thumbFile.exists()) {
        LogUtil.i(TAG, "本地表盘图片文件不存在 ThumbPicPath:"+dbPhotoDial.getThumbPicPath());
        iterator.remove();
        statusDeal.deleteDialWithoutResource(dbPhotoDial);
      }
    }
  }

  private void fetchPhotoListFromServer() {
    LogUtil.i(TAG, "getPhotoListFromServer");
    // The result is observed on the main thread because onNext edits dialList and the callbacks
    // notify the adapter. onCompleted and onError both redraw, so the grid updates whether the
    // fetch succeeds or fails.
    PhotoDialServiceImpl.getInstance(this).getPhotodialList(watchId, mobileId)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DbPhotoDial>>() {
      @Override
      public void onCompleted() {
        photoDialAdapter.notifyDataSetChanged();
      }

      @Override
      public void onError(Throwable e) {
        LogUtil.e(TAG, "getPhotoListFromServer fail：" + e);
        photoDialAdapter.notifyDataSetChanged();
      }

      @Override
      public void onNext(List<DbPhotoDial> serverPhotoDialList) {
        LogUtil.d(TAG, "getPhotoListFromServer serverPhotoDialList.size():"
            + serverPhotoDialList.size());
        LogUtil.d(TAG, "getPhotoListFromServer serverPhotoDialList:" + serverPhotoDialList);
        // Duplicates are filtered out of the server list before the merge, so each server entry is
        // compared against the local list once.
        List<DbPhotoDial> photoDialBeans = PhotoDialStatusDeal.filterSameData(
            serverPhotoDialList);
        mergeServerList(photoDialBeans, dialList);
      }
    });
  }


  /**
   * Reconciles localList with the server list in place. Example: local {A, B} and server {B, C}. B
   * matches on photoId and watchId, takes the server status and is rewritten to the database. C is
   * not in the database, so it is inserted and queued for download, but it is not added to
   * localList. A gets status -1. localList ends as {A, B}, sorted by creation time.
   */
  private void mergeServerList(List<DbPhotoDial> serverList, List<DbPhotoDial> localList) {
    // 表盘 服务器同步   服务器返回列表 和 数据库列表 比较 如果没有 插入
    List<DbPhotoDial> insertedList = new ArrayList<>();
    List<DbPhotoDial> sameList = new ArrayList<>();

    for (DbPhotoDial serverBean : serverList) {
      String serverId = serverBean.getPhotoId();
      String photoDialWatchId = serverBean.getWatchId();
      boolean isEquals = false;
      for (DbPhotoDial dbPhotoDial : localList) {
        // A match needs both photoId and watchId to be equal. Only matched local entries take the
        // server's status.
        if (dbPhotoDial.getPhotoId().equals(serverId) && dbPhotoDial.getWatchId().equals(photoDialWatchId)) {
          isEquals = true;
          LogUtil.i(TAG
              , "server PhotoId == db PhotoId,PhotoId:" + serverId + ",photoDialName"
                  + serverBean.getName() + ",serverBean.getStatus():" + serverBean.getStatus());
          dbPhotoDial.setStatus(serverBean.getStatus());
          sameList.add(dbPhotoDial);
        }
      }
      if (!isEquals) {
        // 当前表盘Id 服务器传递过来的 在本地列表不存在
        LogUtil.i(TAG, "photoDialName：" + serverBean.getName() + ",queryByPhotoDialId："
            + photoDialDao.queryByPhotoId(serverBean.getPhotoId()));
        // Insertion also depends on a photoId lookup that ignores watchId. A server dial whose
        // photoId already has a row in the database is neither matched nor inserted.
        if (photoDialDao.queryByPhotoId(serverBean.getPhotoId()) == null) {
          DbPhotoDial dbPhotoDial = PhotoDialStatusDeal.convertServerToDb(serverBean);
          if (photoDialDao.insert(dbPhotoDial)) {
            LogUtil.i(TAG, "insert suc");
            insertedList.add(dbPhotoDial);
          } else {
            LogUtil.i(TAG, "PhotoId:" + dbPhotoDial.getPhotoId() + ",Name："
                + dbPhotoDial.getName() + " insert fail");
          }
        }
      }
    }
    LogUtil.i(TAG, "sameList size：" + sameList.size() + " localList之前的size是：" + localList.size());
    // Leaves only the local dials the server did not return. They are marked below and then
    // sameList is appended back.
    localList.removeAll(sameList);
    LogUtil.i(TAG, "removeAll the sameList, localList.size：" + localList.size());
    for (DbPhotoDial dbPhotoDial : localList) {
      // localList 中剩余的  删除状态
      LogUtil.i(TAG, "dbPhotoDial.getName()：" + dbPhotoDial.getName()
          + ",dbPhotoDial.getStatus()："+ dbPhotoDial.getStatus());
      // Writes to the database only when the status actually changes to -1.
      if (dbPhotoDial.getStatus() != -1) {
        dbPhotoDial.setStatus(-1);
        photoDialDao.updateDial(dbPhotoDial);
      }
    }
    localList.addAll(sameList);
    // 记录插入表盘
    statusDeal.downloadDialList(insertedList);
    // 服务器和本地都存在的表盘 更新状态
    for (DbPhotoDial dbPhotoDial : sameList) {
      boolean updateStatus = photoDialDao.updateDial(dbPhotoDial);
      LogUtil.i(TAG, "update sameList bean,name：" + dbPhotoDial.getName() + ",PhotoId："
          + dbPhotoDial.getPhotoId() + ",status：" + dbPhotoDial.getStatus() + ",updateStatus："
          + updateStatus);
    }
    PhotoDialStatusDeal.sortByCreateTime(localList);
    LogUtil.i(TAG, "localList size：" + localList.size() + ",localList：" + localList);
  }

  /**
   * The tip shows only when some dial has status 0 and the user has not tapped "no more remind",
   * which stores photo_no_remind_key.
   */
  private void updateSyncingTip(List<DbPhotoDial> photoDialBeans) {
    boolean isNoRemind = SharedTool.getInstance(this)
        .getBoolean("photo_no_remind_key", false);
    boolean isHasSyncing = hasSyncingDial(photoDialBeans);
    if (isHasSyncing && !isNoRemind) {
      syncingTipLayout.setVisibility(View.VISIBLE);
    } else {
      syncingTipLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Returns at the first dial with status 0. An empty list gives false.
   */
  private boolean hasSyncingDial(List<DbPhotoDial> photoDialBeans) {
    for (DbPhotoDial photoDialBean : photoDialBeans) {
      if (photoDialBean.getStatus() == 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void releaseDialogs() {
    // Only the delete confirmation is stored in currentDialog. The syncing-reason and out-of-limit
    // dialogs are shown without being tracked here.
    if (currentDialog != null) {
      DialogUtil.dismissDialog(currentDialog);
      currentDialog = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the registrations made in initOnlineStatus and initData.
    onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
    onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    EventBus.getDefault().unregister(this);
  }

  private void setupAdapterListener() {
    photoDialAdapter.setOnSelectedChangeListener(
        new PhotoDialNewAdapter.OnSelectedChangeListener() {
          @Override
          public void onSelectedChange(DbPhotoDial photoDialBean) {
            // Recounts from the adapter's whole list on every change rather than adding or
            // subtracting one, so the count stays right however the selection changed.
            index = 0;
            for (DbPhotoDial dbPhotoDial : photoDialAdapter.getDataList()) {
              if (dbPhotoDial.isSelect()) {
                index++;
              }
            }
            LogUtil.i(TAG, "拿到的index个数是：" + index);
            updateDeleteButton(index);
          }
        });
  }

  /**
   * 点击删除 后 选择图片个数的变化的按钮UI
   *
   * @param index 选中个数
   */
  private void updateDeleteButton(int index) {
    // Example: with index 3, the text is the delete string followed by the format string filled
    // with "3". A count of 0 or less hides the button.
    if (index > 0) {
      String deleteTip =
          getResources().getString(R.string.delete) + String.format(getResources().
              getString(R.string.photo_dial_btn_delete_format), index + "");
      deletePhotoTextView.setText(deleteTip);
      setDeleteLayoutVisible(true);
    } else {
      setDeleteLayoutVisible(false);
    }
  }

  private void setDeleteLayoutVisible(boolean visible) {
    if (visible) {
      deleteLayout.setVisibility(View.VISIBLE);
    } else {
      deleteLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view) {
    int action = view.getId();
    // The left title text acts as "select all" and is visible only in edit mode. The left icon
    // acts as back.
    if (action == R.id.tv_titleBarView_left) {
      toggleSelectAll();
    } else if (action == R.id.iv_titleBarView_left) {
      finish();
    } else if (action == R.id.tv_titleBarView_right) {
      // Toggles before clearing, so the per-dial select flags are reset in either direction.
      toggleEditMode();
      clearSelection();
    } else if (action == R.id.tv_add_photo_dial) {
      trackDialStartEvent();
      PhotoUtil.showPhotoPickDialog(this, null, 1);
    } else if (action == R.id.rl_delete) {
      showDeleteConfirmDialog();
    } else if (action == R.id.tv_photo_no_more_remind) {
      syncingTipLayout.setVisibility(View.GONE);
      // Persists the opt-out that updateSyncingTip reads, so the tip stays hidden on later loads
      // too.
      SharedTool.getInstance(getApplicationContext())
          .saveBoolean("photo_no_remind_key", true);
    } else if (action == R.id.rl_photo_syncing_tip) {
      showSyncingReasonDialog();
    } else {
      LogUtil.e("error click!");
    }
  }

  private void dismissSyncTipIfNeeded() {
    LogUtil.i(TAG, "dismissTip");
    // Acts only when the adapter holds exactly one dial and has never been touched.
    // markDialTouched makes it run at most once. It redraws the adapter and does not change
    // syncingTipLayout.
    if (photoDialAdapter != null && photoDialAdapter.getDataList().size() == 1) {
      //第一步：查看总件数，若件数大于1则不作处理，否则下一步；
      if (PhotoDialStatusDeal.isDialUntouched()) {
        //第二步：查看是否有过点击，有，则不做处理，没有下一步
        LogUtil.i(TAG, "notifyDataSetChanged");
        PhotoDialStatusDeal.markDialTouched();
        photoDialAdapter.notifyDataSetChanged();
      }
    } else {
      LogUtil.i(TAG, "photoDialAdapter is null or size isn`t 1 ");
    }
  }

  private void showDeleteConfirmDialog() {
    String titleContent = getResources().getString(R.string.photo_dial_delete_dial_title);
    String descContent = getResources().getString(R.string.photo_dial_delete_confirm_desc);
    String left = getResources().getString(R.string.cancel);
    String right = getResources().getString(R.string.confirm);

    DoubleBtnConfirmBean cacelAlarmConfirmBean = new DoubleBtnConfirmBean(titleContent, descContent,
        left, right);
    cacelAlarmConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
      @Override
      public void onLeftClick(Dialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
      }

      @Override
      public void onRightClick(Dialog dialog, View view) {
        // Deletes before dismissing the dialog, and the deletion runs synchronously on the click.
        deleteSelectedDials();
        DialogUtil.dismissDialog(dialog);
      }
    });

    // Stored so that releaseDialogs can dismiss it.
    currentDialog = DialogUtil.makeDoubleBtnConfirmDialog(PhotoDialNewActivity.this,
        cacelAlarmConfirmBean, false);
    DialogUtil.showDialog(currentDialog);
  }

  private void deleteSelectedDials() {
    List<DbPhotoDial> deleteList = new ArrayList<>();
    // Walks the list from the end and collects every selected dial. Decrementing index here has no
    // lasting effect, because index is set to 0 after the database delete.
    for (int i = photoDialAdapter.getDataList().size(); i > 0; i--) {
      LogUtil.i(TAG, "adapter 中拿到的数据列表长度是：" + photoDialAdapter.getDataList().size());
      DbPhotoDial dbPhotoDial = photoDialAdapter.getDataList().get(i - 1);
      if (dbPhotoDial.isSelect()) {
        deleteList.add(dbPhotoDial);
        index--;
      }
    }
    int deleteListSize = deleteList.size();
    LogUtil.i(TAG, "templist的size是：" + deleteListSize + "内容是：" + deleteList);
    int deletedIds = photoDialDao.deleteDials(deleteList);
    LogUtil.i(TAG, "删除的id是：" + deletedIds);
    index = 0;
    updateDeleteButton(index);
    LogUtil.i(TAG, "之前的长度是：" + photoDialAdapter.getDataList().size());
    // Taken before removal so it can be compared with the number deleted. Equal sizes mean every
    // dial was removed.
    int originSize = photoDialAdapter.getDataList().size();
    photoDialAdapter.getDataList().removeAll(deleteList);
    LogUtil.i(TAG, "之后的长度是：" + photoDialAdapter.getDataList().size());
    for (DbPhotoDial dbPhotoDial : deleteList) {
      // Removes each deleted dial's files folder and its zip path, both named after the photoId.
      FileUtils.deleteDir(PhotoDialConstant.PHOTO_DIAL_FILES_DIR + dbPhotoDial.getPhotoId());
      FileUtils.deleteDir(PhotoDialConstant.PHOTO_ZIP_SOURCE_DIR + dbPhotoDial.getPhotoId()
          + ".zip");
    }
    // Deletion starts from edit mode, so this toggle returns the screen to normal mode.
    toggleEditMode();
    if (originSize == deleteListSize) {
      showNoPhotoDialView();
    } else {
      photoDialAdapter.notifyDataSetChanged();
    }
  }

  private void showSyncingReasonDialog() {
    String titleContent = getString(R.string.reminder);
    String desc = getString(R.string.photo_syncing_reason);
    String positiveTip = getString(R.string.i_known);
    SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(titleContent, desc,
        positiveTip);
    singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
      @Override
      public void onButtonClick(Dialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
      }
    });
    Dialog alertDialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
    DialogUtil.showDialog(alertDialog);
  }

  private void trackDialStartEvent() {
    HashMap<String, String> map = new HashMap<>();
    // Sends the current relationship as an event attribute before the picker opens.
    map.put("relationship", AccountInfoApi.getCurrentRelationShip(this));
    BehaviorUtil.countEvent(this, "Operate_dial_start", "photodial", null, map);
  }

  /**
   * 点击完成后  重置adapter 和相关参数
   */
  private void clearSelection() {
    // Clears every dial's select flag. exitEditMode does not touch these flags, so this is the
    // only place they are reset together.
    int dataSize = photoDialAdapter.getDataList().size();
    for (int i = 0; i < dataSize; i++) {
      photoDialAdapter.getDataList().get(i).setSelect(false);
    }
    index = 0;
    isSelectAll = false;
    photoDialAdapter.notifyDataSetChanged();
  }

  /**
   * 点击全选后操作
   */
  private void toggleSelectAll() {  //更具isSelectAll 状态进行全选和全不选
    LogUtil.i(TAG, "全选方法调用了");
    List<DbPhotoDial> selectedBeanList = new ArrayList<>();
    // The title text can be tapped before the first query creates the adapter.
    if (photoDialAdapter == null) {
      return;
    }
    LogUtil.i(TAG, "isSelectAll:" + isSelectAll);
    if (!isSelectAll) {
      int dataSize = photoDialAdapter.getDataList().size();
      for (int i = 0; i < dataSize; i++) {
        DbPhotoDial dbPhotoDial = photoDialAdapter.getDataList().get(i);
        // Only dials with status -1 are selected. Example: among 4 dials with 2 at status -1,
        // index becomes 2 and the button shows a count of 2.
        if (dbPhotoDial.getStatus() == -1) {
          dbPhotoDial.setSelect(true);
          selectedBeanList.add(photoDialAdapter.getDataList().get(i));
        }
      }
      index = selectedBeanList.size();
      // updateDeleteButton at the end decides the final visibility. If no dial has status -1,
      // index stays 0 and the layout is hidden again.
      setDeleteLayoutVisible(true);
      isSelectAll = true;
    } else {
      int dataSize = photoDialAdapter.getDataList().size();
      for (int i = 0; i < dataSize; i++) {
        DbPhotoDial dbPhotoDial = photoDialAdapter.getDataList().get(i);
        if (dbPhotoDial.getStatus() == -1) {
          dbPhotoDial.setSelect(false);
        }
      }
      index = 0;
      setDeleteLayoutVisible(false);
      isSelectAll = false;
    }

    photoDialAdapter.notifyDataSetChanged();
    updateDeleteButton(index);
  }

  /**
   * 切换状态
   */
  private void toggleEditMode() {
    LogUtil.i(TAG, "更新状态方法调用了");
    // Flips the state before applying it, so the title bar, the header and the adapter mode all
    // follow the new value.
    editState = editState == STATUS_NORMAL ? STATUS_EDIT : STATUS_NORMAL;

    if (editState == STATUS_EDIT) {
      enterEditMode();
    } else {
      exitEditMode();
    }

    photoDialAdapter.setEditMode(editState);
  }

  /**
   * 进入编辑状态
   */
  private void enterEditMode() {
    // In edit mode the header is removed and the syncing tip is hidden. The left title becomes
    // "select all" and the right becomes an orange "cancel". The delete button stays hidden until
    // something is selected.
    photoDialAdapter.removeHeaderView();
    syncingTipLayout.setVisibility(View.GONE);
    titleBarView.setLeftIvVisibleOrInvisible(false);
    titleBarView.setLeftTvVisibleOrInvisible(true);
    titleBarView.setLeftTextViewText(getResources().getString(R.string.selectall));
    titleBarView.setRightTvTextColor(getResources().getColor(R.color.orange_ff7700));
    titleBarView.setRightTextViewText(getResources().getString(R.string.cancel));
    updateDeleteButton(0);
  }

  /**
   * 退出编辑状态
   */
  private void exitEditMode() {
    photoDialAdapter.showHeaderView();
    titleBarView.setRightTvTextColor(getResources().getColor(R.color.blank));
    titleBarView.setRightTextViewText(getResources().getString(R.string.edit_photo_dial));
    titleBarView.setLeftTvVisibleOrInvisible(false);
    titleBarView.setLeftIvVisibleOrInvisible(true);
    // Resets only the select-all flag and the delete button. Per-dial select flags stay as they
    // are unless clearSelection runs.
    clearAll();
  }

  /**
   * 显示没有表盘列表  切换状态
   */
  private void showNoPhotoDialView() {
    noPhotoScrollView.setVisibility(View.VISIBLE);
    // Also stores false under photo_dial_is_show_many_photo_dial_tip whenever the empty view is
    // shown.
    SharedTool.getInstance(this)
        .saveBoolean("photo_dial_is_show_many_photo_dial_tip", false);
    photoDialRecyclerView.setVisibility(View.GONE);
    titleBarView.setRightTextViewText("");
    // Hides the right title so edit mode cannot be entered while there are no dials.
    titleBarView.setRightTvVisibleOrInvisible(false);
    titleBarView.setLeftTvVisibleOrInvisible(false);
    titleBarView.setLeftIvVisibleOrInvisible(true);
  }

  /**
   * 显示表盘列表  切换状态
   */
  private void showPhotoDialList() {
    noPhotoScrollView.setVisibility(View.GONE);
    photoDialRecyclerView.setVisibility(View.VISIBLE);
    titleBarView.setRightTvVisibleOrInvisible(true);
    titleBarView.setRightTextViewText(getResources().getString(R.string.edit_photo_dial));
  }

  /**
   * 清空 选中数据重置状态
   */
  private void clearAll() {
    isSelectAll = false;
    updateDeleteButton(0);
  }

  /**
   * 获取照片拍照照片回调
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtil.d(TAG, "onActivityResult" + requestCode + " resultCode:" + resultCode);
    switch (requestCode) {
      case REQUEST_CODE_TAKE_PHOTO:
        // Only a successful capture continues. The edit screen is told the picture came from the
        // camera.
        if (resultCode == RESULT_OK) {
          Intent intent = new Intent(PhotoDialNewActivity.this, ManyPhotoEditActivity.class);
          intent.putExtra("isTakePhoto", true);
          startActivity(intent);
        } else {
          LogUtil.d(TAG, "resultCode=" + resultCode);
        }
        break;
      default:
        LogUtil.d(TAG, "onActivityResult undefined");
        break;
    }
  }

  private void initOnlineStatus() {
    onlineStaController = OnlineStaController.getInstance(this);
    // Paired with the removals in onDestroy.
    onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
  }

  private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener
      = new OnlineStaController.OnlineStatusChangeListener() {
    @Override
    public void onlineStatusChanged(AppStatus applicationStatus, WatchStatus watchStatus) {
      // Updates that arrive before the first query creates the adapter are dropped. The adapter
      // gets the low-power and online flags only from a later change.
      if (photoDialAdapter != null) {
        photoDialAdapter.setWatchLowPower(watchStatus.isWatchLowPower());
        photoDialAdapter.setWatchOnline(watchStatus.isWatchOnLine());
      }
    }
  };

  @Override
  protected void onPagePause() {
    super.onPagePause();
    // Stops the example view's switching while the page is paused.
    photoExampleView.stopSwitching();
  }

  @Override
  public void onBackPressed() {
    // 拦截返回事件  点击返回先返回到正常模式
    if (editState == STATUS_EDIT) {
      editState = STATUS_NORMAL;
      exitEditMode();
      photoDialAdapter.setEditMode(STATUS_NORMAL);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Delivered on the main thread, so the handlers can edit the adapter's list and redraw directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPhotoDialEvent(PhotoEvent photoDialEvent) {
    LogUtil.i(TAG, "onPhotoDialEvent event:" + photoDialEvent);
    if (photoDialEvent == null) {
      LogUtil.i(TAG, "相片表盘传递的事件为空");
      return;
    }
    int action = photoDialEvent.getAction();
    String content = photoDialEvent.getContent();
    switch (action) {
      // Action codes: 1 sets a dial's status to -1 and 2 applies a download result, both in place.
      // 3 and 4 reload the database in refresh mode, which skips the server and exits edit mode.
      case 1:
        LogUtil.i(TAG, "onPhotoDialEvent DELETE_PHOTODIAL");
        handleDeleteEvent(content);
        break;
      case 2:
        LogUtil.i(TAG, "onPhotoDialEvent DOWNLOAD_STATUS");
        handleDownloadStatus(content);
        //更新本地表盘列表即将同步状态
        break;
      case 3:
        //服务器数据下载完成，通知界面刷新
        LogUtil.i(TAG, "服务器数据下载完成，通知界面刷新");
        queryDialsFromDb(true);
        break;
      case 4:
        //更新本地列表状态
        LogUtil.i(TAG, "同步状态变更，通知界面刷新");
        queryDialsFromDb(true);
        break;
      default:
        break;
    }
  }

  private void handleDownloadStatus(String content) {
    if (!TextUtils.isEmpty(content) && photoDialAdapter != null) {
      LogUtil.i(TAG, "dealDownloadStatus 中content是：" + content);
      // If parsing gives no wrapper or no theme info, an empty DownloadStatusBean is used. The
      // loop then updates a dial only when that bean's photoId is non-null and equal.
      StatusWrapperBean statusWrapper = JSONUtil.fromJSON(content, StatusWrapperBean.class);
      DownloadStatusBean photoDialName = new DownloadStatusBean();
      if (statusWrapper != null && statusWrapper.getThemeInfo() != null) {
        photoDialName = statusWrapper.getThemeInfo();
      }
      String photoId = photoDialName.getPhotoId();
      int status = photoDialName.getStatus();
      for (DbPhotoDial dbPhotoDial : photoDialAdapter.getDataList()) {
        if (photoId != null && photoId.equals(dbPhotoDial.getPhotoId())) {
          LogUtil.i(TAG, "dealDownloadStatus photoId.equals，PhotoName："
              + photoDialName.getName());
          // Only the first dial with that photoId is updated. Converting status 2 also shows the
          // out-of-limit dialog.
          dbPhotoDial.setStatus(convertDownloadStatus(status));
          photoDialAdapter.notifyDataSetChanged();
          break;
        }
      }
    }
  }

  private void handleDeleteEvent(String content) {
    if (TextUtils.isEmpty(content)) {
      LogUtil.d(TAG, "content is null");
    } else {
      LogUtil.i(TAG, "传递过来的String是：" + content);
      // Expects the content to be JSON carrying a photoId. The matching dial keeps its place in
      // the list and only gets status -1.
      String id = (String) JSONUtil.get(content, "photoId");
      if (photoDialAdapter == null) {
        return;
      }
      for (DbPhotoDial dbPhotoDial : photoDialAdapter.getDataList()) {
        if (id.equals(dbPhotoDial.getPhotoId())) {
          dbPhotoDial.setStatus(-1);
          photoDialAdapter.notifyDataSetChanged();
          break;
        }
      }
    }
  }

  /**
   * Maps a download result to a dial status. 1 becomes 1, and 2, 3 or any other value becomes -1.
   * Only 2 also shows the out-of-limit dialog.
   */
  private int convertDownloadStatus(int status) {
    LogUtil.i(TAG, "downLoadStatusConverter status:" + status);
    if (status == 2) {
      LogUtil.i(TAG, "超量了失败");
      showOutOfLimitDialog();
      return -1;
    } else if (status == 3) {
      return -1;
    } else if (status == 1) {
      LogUtil.i(TAG, "手表下载成功后 设置为 已经同步");
      return 1;
    } else {
      return -1;
    }
  }

  /**
   * 超量提示框
   */
  private void showOutOfLimitDialog() {
    String titleContent = getResources().getString(R.string.tip);
    // The message is chosen by FunSupportUtil's checks. The dialog is not stored in currentDialog,
    // so releaseDialogs does not dismiss it.
    String desc = !FunSupportUtil.isI16(this) && !FunSupportUtil.isI17(this)
        ? getResources().getString(R.string.out_of_limit_z235)
        : getResources().getString(R.string.out_of_limit_z1);
    String positiveTip = getResources().getString(R.string.i_known);
    SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(
        titleContent, desc, positiveTip);
    singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
      @Override
      public void onButtonClick(Dialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
      }
    });
    DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(PhotoDialNewActivity.this,
        singleBtnConfirmBean, false));
  }
}
