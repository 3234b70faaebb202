/*
 * Shows the current watch's QR code, bind number and avatar, and lets the phone user unbind from
 * that watch. onCreate reads the launch flag and current phone–watch relation, then builds the
 * views, fills them from StateManager's current watch, prepares an UnbindDialogControl and
 * registers for EventBus events. Tapping unbind hands off to UnbindDialogControl, which calls back
 * onGuardianUnbind. That runs the service unbind with a blocking loading dialog, and on success
 * deletes the watch's contacts and closes the page. The page also closes on an OK result for
 * request code 100 or on a type-2 EventBus message.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.third.scan.CreateQRUtils;
import com.brirevan.watch.view.account.bind.bussiness.UnbindDialogControl;
import com.brirevan.watch.view.account.talent.event.TalentAccountEventBusData;
import com.brirevan.watch.view.account.talent.utils.NoDoubleClickListener;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the OnUnbindListener that UnbindDialogControl calls back once the user goes on with an
 * unbind.
 */
public class UnbindActivity extends BaseActivity implements UnbindDialogControl.OnUnbindListener {
    /**
     * Intent extra that defaults to true; false hides the unbind button and switches the title to
     * the plain QR code title.
     */
    public static final String EXTRA_IS_NEED_UNBIND_BUTTON = "isNeedUnbindButton";
    private static final String TAG = "UnbindActivity";
    /**
     * Only a result with this code and RESULT_OK closes the page in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    private LoadingDialog mLoadingDialog;
    private WatchAccount watchAccount;  //关联手表信息
    private TextView btnUnbind;
    private TextView tvBabyName;
    private ImageView ivQrCode;
    private CircleImageView civBabyHead;
    private TextView tvBindNumber;
    private String currentWatchId;
    private StateManager stateManager;
    private MobileWatch currentMobileWatch;
    private View emptyView, emptyView2;
    private boolean showUnbindButton = true;
    private UnbindDialogControl unbindDialogControl;
    /**
     * Relation read from UnbindDialogControl right after unbind() in startUnbind, and later used
     * by onGuardianUnbind for the service call.
     */
    private MobileWatch unbindMobileWatch;
    private TitleBarView titleBarView;
    /**
     * 删除手机和绑定关系监听
     */
    private IAccountInfoService.OnDeleteMobileWatchListener deleteMobileWatchListener = new IAccountInfoService.OnDeleteMobileWatchListener() {
        @Override
        public void onSuccess() {
            // Contacts for currentWatchId are deleted only after the server unbind succeeds, so a
            // failed unbind keeps them.
            deleteContact();
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_success), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
            finishPage();
        }

        @Override
        public void onFail(CodeWapper codeWapper) {
            // On failure the page stays open so the user can try again.
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init order matters: the launch flag must be read before initView uses it for button
        // visibility and title, and views must exist before initData fills them.
        setContentView(R.layout.activity_baby_unbind);
        loadIntentAndAccount();
        initView();
        initData();
        initUnbindDialogControl();
        // Paired with the unregister in onDestroy, so the bus never keeps a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void initUnbindDialogControl() {
        // Lazy so startUnbind can call this again safely without replacing an attached controller.
        if (unbindDialogControl == null) {
            unbindDialogControl = new UnbindDialogControl();
            unbindDialogControl.attachActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the window goes away, in case an unbind request is
        // still pending.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (unbindDialogControl != null) {
            unbindDialogControl.detachActivity();
        }
        //注销事件申明
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        emptyView = findViewById(R.id.view_empty);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        // Spacer heights scale with screen height, e.g. a 1920 px tall screen gives 96 px here and
        // 84 px for the second spacer.
        layoutParams.height = (int) (ScreenUtil.getScreenHeight(this) * 0.05F);
        emptyView2 = findViewById(R.id.view_empty2);
        ViewGroup.LayoutParams layoutParams2 = emptyView2.getLayoutParams();
        layoutParams2.height = (int) (ScreenUtil.getScreenHeight(this) * 0.04375F);
        tvBabyName = findView(R.id.tv_baby_about_mark_name);
        ivQrCode = findView(R.id.iv_baby_about_mark);
        tvBindNumber = findView(R.id.tv_baby_about_bind_number);
        btnUnbind = findView(R.id.btn_baby_about_unbind);
        btnUnbind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startUnbind();
            }
        });

        titleBarView = findView(R.id.tbv_navigation);
        civBabyHead = findView(R.id.cv_baby_head_view);
        titleBarView.setLeftOnClickListener(v -> finish());

        // showUnbindButton must already be set by loadIntentAndAccount, or the default true is
        // used.
        btnUnbind.setVisibility(showUnbindButton ? View.VISIBLE : View.GONE);
        titleBarView.setTitleBarViewTitle(showUnbindButton ? R.string.bind_unbind_bind_and_unbind : R.string.watch_qr_code);
        tvBindNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Highlights the number as visual feedback while it is copied to the clipboard.
                tvBindNumber.setBackgroundResource(R.color.blue_74c4ea);
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tvBindNumber.getText());
                ToastUtil.toastNormal(getString(R.string.bind_and_unbind_copy_bind_number), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * 初始化参数
     */
    private void loadIntentAndAccount() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra keeps the button shown.
            showUnbindButton = intent.getBooleanExtra(EXTRA_IS_NEED_UNBIND_BUTTON, true);
        }
        stateManager = StateManager.getInstance();
        currentMobileWatch = stateManager.getCurrentMobileWatch(this);
        mLoadingDialog = createLoadingDialog();
    }

    /**
     * 创建解绑时loading对话框
     */
    private LoadingDialog createLoadingDialog() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(
                getString(R.string.baby_about_unbind_loading)), false);
        // Non-cancelable so the user can't dismiss it while an unbind request is in flight.
        mLoadingDialog.setCancelable(false);
        return mLoadingDialog;
    }

    /**
     * 初始化手表数据
     */
    private void initData() {
        watchAccount = stateManager.getCurrentWatch(this);
        // With no current watch the views keep their layout defaults and startUnbind refuses to
        // run, since currentWatchId stays null.
        if (watchAccount != null) {
            currentWatchId = watchAccount.getWatchId();
            refreshBabyInfo();
        } else {
            LogUtil.e("数据初始化失败");
        }
    }

    /**
     * 填充手表显示内容
     */
    private void refreshBabyInfo() {
        //名字
        if (watchAccount.getName() != null) {
            String quickMark = watchAccount.getName() + getString(R.string.baby_about_quickmark);
            tvBabyName.setText(quickMark);
        } else {
            // Falls back to the default baby name plus the same QR code suffix.
            tvBabyName.setText(String.format("%s%s", getString(R.string.baby_info_defaut_name),
                    getString(R.string.baby_about_quickmark)));
        }

        if (watchAccount.getBindNumber() != null) {
            tvBindNumber.setText(watchAccount.getBindNumber());
        }

        //头像
        Bitmap headView = WatchHeadUtils.getHeadPicByWatchId(getApplicationContext(), currentWatchId);
        // A recycled bitmap cannot be drawn, so both null and recycled cases fall back to the
        // bundled default avatar.
        if (headView == null || headView.isRecycled()) {  //头像空或者已经被回收为默认头像
            headView = BitmapFactory.decodeResource(getResources(), R.drawable.bab_head);
        }
        civBabyHead.setImageBitmap(headView);
        if (watchAccount.getBindNumber() != null) {
            // The QR content is the server URL plus "/d/" plus the bind number, rendered as a 240
            // dp square converted to pixels.
            String downloadUrl = DomainManager.getServerUrl() + "/d/";
            Bitmap bitmap = CreateQRUtils.createNormalQRCode(downloadUrl+ watchAccount.getBindNumber(),
                    SizeConvertUtil.dpTopx(this, 240));
            ivQrCode.setImageBitmap(bitmap);
        }
    }

    /**
     * 开始解绑流程
     */
    private void startUnbind() {
        BabyInfoBeh.reportBabyInfoClick(this, BabyInfoBeh.ACTION_BABY_UNBIND);
        // The same three values that refreshBabyInfo and deleteContact need; if any is missing,
        // the unbind fails at once with a toast.
        if (watchAccount == null || watchAccount.getBindNumber() == null ||
                currentWatchId == null) {
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
            return;
        }
        initUnbindDialogControl();
        // Reloads the controller's account data for this watch before each attempt, so a repeated
        // tap works on current data.
        unbindDialogControl.reloadAccount(currentWatchId);
        unbindDialogControl.setUnbindListener(this);
        unbindDialogControl.unbind();
        unbindMobileWatch = unbindDialogControl.getMobileWatch();
    }

    @Override
    public void onGuardianUnbind() {
        // Re-creates the dialog if the field was cleared, so showDialog always gets an instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = createLoadingDialog();
        }
        DialogUtil.showDialog(mLoadingDialog);
        LogUtil.d("非管理员解除绑定");
        try {
            // Without a relation from the controller no request is sent.
            if (unbindMobileWatch != null) {
                MobileWatchServiceImpl.getInstance(this)
                        .unbind(unbindMobileWatch.getMobileWatchId(), unbindMobileWatch.getWatchId(), unbindMobileWatch.getMobileId(), deleteMobileWatchListener);
            }
        } catch (Exception e) {
            // A synchronous exception from the service call is reported like a server failure:
            // dialog dismissed, fail toast shown.
            LogUtil.e(e);
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && REQUEST_CODE == requestCode) {
            finishPage();
        }
    }

    /**
     * 销毁页面
     */
    private void finishPage() {
        finish();
    }

    /**
     * 删除手表对应的联系人
     */
    private void deleteContact() {
        // Runs async with no callback, so the page can finish right after without waiting for the
        // deletion.
        if (currentWatchId != null) {
            ContactApi.deleteByWatchIdAsync(this, currentWatchId, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TalentAccountEventBusData eventBusData) {
        switch (eventBusData.getType()) {
            // Type 2 is the close-unbind-page signal, as the log text names it; every other type
            // is only logged.
            case 2:
                LogUtil.d(TAG, "onEventMainThread() -->  TalentAccountEventBusData.CLOSE_UNBIND_ACTIVITY" +
                        " 关闭解绑页面");
                finish();
                break;
            default:
                LogUtil.d(TAG, "onEventMainThread() -->  other type");
        }
    }
}
