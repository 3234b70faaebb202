/*
 * Loads a talent account by watch id and shows its head, name, number and statistics, then lets
 * the user dismiss the watch's family circle after a confirmation. initData starts the presenter
 * behind dataLoadingDialog, and onLoadComplete or onError closes that dialog. The unbind button
 * opens a two-button dialog. Confirming calls MobileWatchServiceImpl.dismissFamily behind the
 * non-cancelable mLoadingDialog. On success the watch's contacts are deleted, a
 * TalentAccountEventBusData(2) event is posted and the screen closes; on failure only a toast
 * appears. mWatchId from the intent is the key shared by the load, the name lookup, the dismissal
 * and the contact deletion.
 */
package com.brirevan.watch.view.account.talent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.view.account.talent.event.TalentAccountEventBusData;
import com.brirevan.watch.view.account.talent.presenter.TalentAccountDetailsPresenter;
import com.brirevan.watch.view.account.talent.utils.NoDoubleClickListener;
import com.brirevan.watch.view.account.talent.view.ITalentAccountDetailsView;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class UnbindConfirmActivity extends BaseActivity implements ITalentAccountDetailsView {

    TitleBarView titleBar;
    TextView noticeView;
    TextView noticeContentView;
    CircleImageView headView;
    TextView accountNameView;
    TextView talentNumberView;
    TextView levelView;
    LinearLayout talentLayout;
    TextView integralView;
    TextView friendsView;
    TextView contactView;
    FrameLayout frameLayout;
    TextView unbindView;

    private String mWatchId;
    private TalentAccountDetailsPresenter presenter;
    /**
     * There are two loading dialogs. dataLoadingDialog has an empty message and covers the detail
     * fetch. mLoadingDialog carries the unbinding text and covers the dismissal request.
     */
    private LoadingDialog dataLoadingDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Held in a field so that releaseDialogs can close the confirmation dialog.
     */
    private Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_confirm);

        // initView must come first, because initData shows dataLoadingDialog, which initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar_unbind_confirm);
        noticeView = (TextView) findViewById(R.id.tv_unbind_notice);
        noticeContentView = (TextView) findViewById(R.id.tv_unbind_notice_content);
        headView = (CircleImageView) findViewById(R.id.iv_head);
        accountNameView = (TextView) findViewById(R.id.tv_account_name);
        //天才号信息布局
        talentNumberView = (TextView) findViewById(R.id.tv_talent_number);
        levelView = (TextView) findViewById(R.id.tv_lv);
        talentLayout = (LinearLayout) findViewById(R.id.ll_talent);
        integralView = (TextView) findViewById(R.id.tv_integral);
        friendsView = (TextView) findViewById(R.id.tv_friends);
        contactView = (TextView) findViewById(R.id.tv_contact);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        unbindView = (TextView) findViewById(R.id.tv_unbind);
        unbindView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BabyInfoBeh.reportBabyInfoClick(UnbindConfirmActivity.this, 34);
                showUnbindDialog();
            }
        });

        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getString(R.string.baby_about_unbind_loading)), false);
        // With cancel disabled, the dialog stays up until dismissFamilyListener's onSuccess or
        // onFail closes it.
        mLoadingDialog.setCancelable(false);

        dataLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(""), false);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mWatchId = intent.getStringExtra("action_key_intent_param_watch_id");
            DialogUtil.showDialog(dataLoadingDialog);
            presenter = new TalentAccountDetailsPresenter(this);
            // The lookup key is the watch id, unlike the details screen, which loads by genius id.
            presenter.loadDetailsByWatchId(this, mWatchId);
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(alertDialog);
        DialogUtil.dismissDialog(dataLoadingDialog);
    }

    @Override
    public void onLoadComplete(Object o) {
        showTalentAccount((TalentAccountBean) o);
    }

    public void showTalentAccount(TalentAccountBean talentAccountDetailsBeens) {
        DialogUtil.dismissDialog(dataLoadingDialog);
        if (talentAccountDetailsBeens != null) {
            // The bean's id is passed to the genius-id head lookup, and the default drawable is
            // used when no head is stored.
            Bitmap bitmap = WatchHeadUtils.getTalentHeadBitmapByGeniusId(getApplicationContext(),
                    talentAccountDetailsBeens.getId(), R.drawable.bab_head_30k);
            headView.setImageBitmap(bitmap);

            BabyHeadManager babyHeadManager = new BabyHeadManager(this);
            babyHeadManager.syncTalentHeadUpload(talentAccountDetailsBeens.getWatchId(),talentAccountDetailsBeens.getId());
            babyHeadManager.syncTalentHeadDownload(talentAccountDetailsBeens.getIcon(),talentAccountDetailsBeens.getId());

            // The displayed name comes from local account state for mWatchId, not from the bean.
            // With no matching account, the default name is shown.
            WatchAccount accountWrapper = StateManager.getInstance().getWatchAccountById(this, mWatchId);
            if (accountWrapper != null) {
                String name = accountWrapper.getName();
                accountNameView.setText(name);
            } else {
                accountNameView.setText(R.string.baby_info_defaut_name);
            }

            talentNumberView.setText(ResUtil.getString(this,R.string.talent_account_number_prefix,talentAccountDetailsBeens.getGeniusNumber()));

            Integer level = talentAccountDetailsBeens.getLevel();
            Integer score = talentAccountDetailsBeens.getScore();
            Integer friends = talentAccountDetailsBeens.getFriends();
            Integer contacts = talentAccountDetailsBeens.getContacts();

            // A single toast covers any missing count, and each null count is then shown as 0.
            if (level == null || score == null || friends == null || contacts == null) {
                ToastUtil.toastNormal(R.string.talent_account_load_failed, Toast.LENGTH_SHORT);
            }

            levelView.setText(ResUtil.getString(this, R.string.talent_account_level_prefix, String.valueOf(level == null ? 0 : level)));
            // Each count is formatted into its own prefix string, for example score 12 becomes the
            // score prefix string filled with "12".
            integralView.setText(ResUtil.getString(this,R.string.talent_account_score_prefix,String.valueOf(score == null ? 0 : score)));
            friendsView.setText(ResUtil.getString(this,R.string.talent_account_friends_prefix,String.valueOf(friends == null ? 0 : friends)));
            contactView.setText(ResUtil.getString(this,R.string.talent_account_contacts_prefix,String.valueOf(contacts == null ? 0 : contacts)));
        }
    }

    @Override
    public void onError(CodeWapper codeWapper) {
        DialogUtil.dismissDialog(dataLoadingDialog);
        ToastUtil.toastNormal(R.string.talent_account_load_failed, Toast.LENGTH_SHORT);
    }

    private void showUnbindDialog() {
        DoubleBtnConfirmBean dialogMsg = new DoubleBtnConfirmBean(
                getString(R.string.warm_tip),
                getString(R.string.baby_unbind_all_remind_content),
                getString(R.string.cancel),
                getString(R.string.ensure));

        dialogMsg.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // The confirmation dialog closes before the request starts, so only the loading
                // dialog is visible while it runs.
                DialogUtil.dismissDialog(dialog);
                doUnbindAll();
            }
        });

        alertDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dialogMsg, false);
        DialogUtil.showDialog(alertDialog);
    }

    private void doUnbindAll() {
        LogUtil.d("解散家庭圈");
        BabyInfoBeh.reportBabyInfoClick(this, BabyInfoBeh.ACTION_DISMISS_FAMILY);
        DialogUtil.showDialog(mLoadingDialog);
        // The call runs asynchronously, and the outcome arrives through dismissFamilyListener.
        MobileWatchServiceImpl.getInstance(this).dismissFamily(mWatchId, dismissFamilyListener);
    }

    private IAccountInfoService.OnDismissFamilyListener dismissFamilyListener = new IAccountInfoService.OnDismissFamilyListener() {
        @Override
        public void onSuccess() {
            // Contact deletion starts before finish() with a null callback, so the screen closes
            // without waiting for it.
            deleteContacts();
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbindall_success), Gravity.CENTER, Toast.LENGTH_SHORT);
            // The event carries code 2 to EventBus subscribers, and the screen then closes.
            EventBus.getDefault().post(new TalentAccountEventBusData(2));
            finish();
        }

        @Override
        public void onFail(CodeWapper codeWapper) {
            // On failure the screen stays open, so the user can press unbind again.
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbindall_fail), Gravity.CENTER, Toast.LENGTH_SHORT);
        }
    };

    private void deleteContacts() {
        // 解散家庭圈时，需要删除联系人
        if (mWatchId != null) {
            ContactApi.deleteByWatchIdAsync(this, mWatchId, null);
        }
    }
}
