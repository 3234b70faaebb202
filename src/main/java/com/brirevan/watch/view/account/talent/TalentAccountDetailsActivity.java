/*
 * Shows one talent account's head image, name, number and statistics, first from intent extras and
 * then from a lookup by genius id. onCreate reads the extras, paints the header once with no bean,
 * shows the loading dialog and asks TalentAccountDetailsPresenter to load. The presenter answers
 * through onLoadComplete or onError, and both close the dialog. A loaded bean overwrites mWatchId,
 * bindNumber, mobileId and geniusNumber, so the scan permission check and the capture parameters
 * use server values from then on. The title bar's right icon opens a one-item popup that leads to
 * the delete screen, and the scan button opens CaptureActivity only for the owning mobile or a
 * logged-out account.
 */
package com.brirevan.watch.view.account.talent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.account.bind.CaptureActivity;
import com.brirevan.watch.view.account.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.watch.view.account.bind.utils.BindNumberHelper;
import com.brirevan.watch.view.account.talent.presenter.TalentAccountDetailsPresenter;
import com.brirevan.watch.view.account.talent.utils.NoDoubleClickListener;
import com.brirevan.watch.view.account.talent.utils.TalentAccountChangeWatchBehavior;
import com.brirevan.watch.view.account.talent.utils.TalentAccountConstants;
import com.brirevan.watch.view.account.talent.view.ITalentAccountDetailsView;
import com.brirevan.watch.view.account.talent.widget.BoldNumTextView;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popupwindow.PopupWindowUtil;
import com.brirevan.widget.phone.popupwindow.adapter.IconTextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListItemBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Class description:Talent account details
 *
 *
 */
public class TalentAccountDetailsActivity extends BaseActivity implements ITalentAccountDetailsView {

    private static final String TAG = TalentAccountDetailsActivity.class.getSimpleName();

    TitleBarView titleBar;
    TextView accountNameView;
    ImageView headView;
    TextView levelView;
    TextView talentNumberView;
    BoldNumTextView scoreView;
    BoldNumTextView friendsView;
    BoldNumTextView contactsView;
    TextView scanView;
    private ImageView rightImageView;

    /**
     * Read only from the intent and never replaced by the loaded bean. It keys the head bitmap
     * lookup, the presenter load, the delete screen and the capture parameters.
     */
    private String geniusId;
    private String mWatchId;
    /**
     * This field and mobileId start from the extras and are overwritten in showTalentAccount.
     * skipToCaptureActivity and startCaptureActivity read whichever value is current.
     */
    private String bindNumber;
    private String mobileId;
    private String geniusNumber;
    private String model;
    /**
     * Kept in a field so that a new tap, or a click on the menu item, can dismiss the popup that
     * is already showing.
     */
    private PopupWindow popupWindow;
    private LoadingDialog mLoadingDialog;
    private TalentAccountDetailsPresenter presenter;
    private String accountName;
    /**
     * Defaults to 0 when the extra is missing. It is compared only against LoginStatus.LOGGED_OUT,
     * and the load result never updates it.
     */
    private int isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_details);

        // Must run before the extras are used, because updateHeaderInfo, titleBar and
        // mLoadingDialog all depend on the views and dialog that initView creates.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            geniusId = intent.getStringExtra("action_key_intent_param_genius_id");
            accountName = intent.getStringExtra("action_key_intent_param_account_name");
            geniusNumber = intent.getStringExtra("action_key_intent_param_genius_number");
            mobileId = intent.getStringExtra("action_key_intent_param_mobile_id");
            mWatchId = intent.getStringExtra("action_key_intent_param_watch_id");
            bindNumber = intent.getStringExtra("action_key_intent_param_bind_number");
            model = intent.getStringExtra("action_key_intent_param_model");
            isLogin = intent.getIntExtra("action_key_intent_param_genius_islogin", 0);
            LogUtil.d(TAG, MessageFormat.format("geniusId = {0} ,accountName = {1} ,geniusNumber = {2} ," +
                    "mTalentMobileId = {3} ,mWatchId = {4} ,mBindNumber = {5} ,model = {6} ,isLogin = {7}",
                    geniusId, accountName, geniusNumber, mobileId, mWatchId, bindNumber, model, isLogin));
            // 加载基本信息
            updateHeaderInfo(null);
            // The right icon opens the delete menu. Its state follows the login status, and true
            // is passed only for LOGGED_OUT.
            if (isLogin == TalentAccountConstants.LoginStatus.LOGGED_OUT) { //未登录
                titleBar.setRightIvVisibleOrInvisible(true);
            } else {
                titleBar.setRightIvVisibleOrInvisible(false);
            }
            // Shown before the request starts. It is closed in showTalentAccount or onError,
            // whichever the presenter calls.
            DialogUtil.showDialog(mLoadingDialog);
            //加载天才账号详情
            presenter = new TalentAccountDetailsPresenter(this);
            presenter.loadDetailsByGeniusId(this, geniusId);
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    private void initView() {
        titleBar = (TitleBarView) findView(R.id.titleBar_talent);
        rightImageView = titleBar.getRightImageView();
        headView = (ImageView) findView(R.id.iv_head);
        accountNameView = (TextView) findView(R.id.tv_account_name);
        levelView = (TextView) findView(R.id.tv_level);
        talentNumberView = (TextView) findView(R.id.tv_talent_number);
        scoreView = (BoldNumTextView) findView(R.id.btv_score);
        friendsView = (BoldNumTextView) findView(R.id.btv_friends);
        contactsView = (BoldNumTextView) findView(R.id.btv_contacts);
        scanView = (TextView) findView(R.id.tv_scan);

        // One loading dialog with an empty message, shared by onCreate, both presenter callbacks
        // and releaseDialogs.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        initListeners();
    }

    private void initListeners() {
        titleBar.setRightOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                TalentAccountChangeWatchBehavior.sendSimpleBehavior(TalentAccountDetailsActivity.this, "ChangeAssistant_Extra");

                // The menu holds a single delete entry, so onItemClick ignores the position it
                // receives.
                List<IconTextListItemBean> itemBeanList = new ArrayList<>();
                int imgResId = R.drawable.change_watch_delete;
                Bitmap bitmap = ImageUtils.getBitmap(getResources(), imgResId);
                itemBeanList.add(new IconTextListItemBean(getResources().getString(
                        R.string.talent_account_delete_menu_title), bitmap));
                IconTextListBean popupWindowBean = new IconTextListBean(itemBeanList,
                        new IconTextListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                TalentAccountChangeWatchBehavior.sendSimpleBehavior(TalentAccountDetailsActivity.this, "ChangeAssistant_Extra_GeniusIdDelete");
                                startDeleteActivity();
                            }
                        });

                // Any earlier popup is closed before a new one replaces the field, so only one
                // popup is ever tracked.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow = PopupWindowUtil.makeIconTextList(TalentAccountDetailsActivity.this, popupWindowBean);
                popupWindow.setAnimationStyle(R.style.titlebar_right_dialog_anim);
                int[] location = new int[2];
                rightImageView.getLocationOnScreen(location);
                // x is the display width minus the popup's measured width minus 6dp, which
                // right-aligns the popup near the screen edge. For example, with a width of 1080,
                // a popup of 400 and 6dp = 18px, x = 662. y is the icon's top plus its height
                // minus 15dp, which places the popup just under the icon with a slight overlap.
                popupWindow.showAtLocation(rightImageView, Gravity.NO_GRAVITY,
                        DensityUtil.getDisplayWidth(TalentAccountDetailsActivity.this) -
                                popupWindow.getContentView().getMeasuredWidth() -
                                DensityUtil.dip2px(TalentAccountDetailsActivity.this, 6),
                        location[1] + rightImageView.getHeight() -
                                DensityUtil.dip2px(TalentAccountDetailsActivity.this, 15));
            }
        });

        scanView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                skipToCaptureActivity();
            }
        });
    }

    /**
     * 到删除活动页
     */
    private void startDeleteActivity() {
        // Only the genius id is passed on. finish() takes this screen off the back stack, so
        // returning from the delete screen skips these details.
        Intent intent = new Intent(this, TalentAccountDeleteActivity.class);
        intent.putExtra("action_key_intent_param_genius_id", geniusId);
        startActivity(intent);
        finish();
    }

    /**
     * 处理跳转扫一扫界面
     */
    private void skipToCaptureActivity() {
        TalentAccountChangeWatchBehavior.sendSimpleBehavior(this, "ChangeAssistant_Scan");

        // The local mobileId is the phone's current mobile id, and this.mobileId is the account's
        // mobile id, taken from the extra or the loaded bean.
        String mobileId = StateManager.getInstance().getCurrentMobileId(this);
        LogUtil.d(TAG, "dealSkipToCaptureActivity() mobileId = " + mobileId + " ,mTalentMobileId = " + this.mobileId);
        // A matching mobile id counts as the administrator, who may always scan.
        if (mobileId.equals(this.mobileId)) { // 管理员可以操作
            LogUtil.d(TAG, "管理员操作，跳转到扫一扫界面");
            startCaptureActivity();
        } else { // 非管理员不可用操作
            // A non-administrator may scan only while the account is logged out. Otherwise a scan
            // result of "3" is reported and a not-admin toast is shown.
            if (isLogin == TalentAccountConstants.LoginStatus.LOGGED_OUT) { //APP未登录(表示该天才号未使用)
                LogUtil.w(TAG, "非管理员操作，但是该天才号未使用，可以跳转到扫一扫界面");
                startCaptureActivity();
            } else {
                LogUtil.w(TAG, "非管理员操作，不跳转");
                TalentAccountChangeWatchBehavior.sendScanResultBehavior(this, "3");
                ToastUtil.toastNormal(R.string.talent_account_scan_not_admin, Toast.LENGTH_LONG);
            }
        }
    }

    private void startCaptureActivity() {
        // The parameters go through the CaptureActivityStartFromWhereManager singleton rather than
        // intent extras. They must be set before startActivity so that CaptureActivity can read
        // them.
        CaptureActivityStartFromWhereManager.getInstance().setFromWhere(BindNumberHelper.FROM_TALENT_DETAIL);
        CaptureActivityStartFromWhereManager.getInstance().setTalentChangeParams(mWatchId, bindNumber, geniusId, model);
        startActivity(new Intent(this, CaptureActivity.class));
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }


    @Override
    public void onLoadComplete(Object o) {
        // The cast expects the presenter to deliver a TalentAccountBean. A null result passes the
        // cast and is skipped in showTalentAccount.
        showTalentAccount((TalentAccountBean) o);
    }

    public void showTalentAccount(TalentAccountBean talentAccountDetailsBean) {
        // The dialog is dismissed before the null check, so it closes even when the bean is null.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (talentAccountDetailsBean != null) {
            LogUtil.d("onLoadComplete talentAccountDetailsBean = " + talentAccountDetailsBean);
            mWatchId = talentAccountDetailsBean.getWatchId();
            bindNumber = talentAccountDetailsBean.getBindNumber();
            mobileId = talentAccountDetailsBean.getMobileId();
            geniusNumber = talentAccountDetailsBean.getGeniusNumber();
            // The header is repainted with the bean, but accountName still comes from the extra.
            // geniusNumber now holds the bean's value.
            updateHeaderInfo(talentAccountDetailsBean);
            showStatistics(talentAccountDetailsBean);
        }
    }

    private void showStatistics(TalentAccountBean talentAccountDetailsBean) {
        Integer level = talentAccountDetailsBean.getLevel();
        Integer score = talentAccountDetailsBean.getScore();
        Integer friends = talentAccountDetailsBean.getFriends();
        Integer contacts = talentAccountDetailsBean.getContacts();

        // A single toast covers any missing count, and the screen still fills in, with 0 for each
        // null value.
        if (level == null || score == null || friends == null || contacts == null) {
            ToastUtil.toastNormal(R.string.talent_account_load_failed, Toast.LENGTH_SHORT);
        }

        // A null level becomes "0" before it is formatted into the level prefix string. The other
        // three counts are shown as bare numbers.
        levelView.setText(ResUtil.getString(this, R.string.talent_account_level_prefix, String.valueOf(level == null ? 0 : level)));
        scoreView.setText(String.valueOf(score == null ? 0 : score));
        friendsView.setText(String.valueOf(friends == null ? 0 : friends));
        contactsView.setText(String.valueOf(contacts == null ? 0 : contacts));
    }

    private void updateHeaderInfo(TalentAccountBean talentAccountDetailsBean) {

        // Runs on every call, including the first pass with a null bean. It looks up the stored
        // head for geniusId and falls back to bab_head_30k.
        Bitmap bitmap = WatchHeadUtils.getTalentHeadBitmapByGeniusId(getApplicationContext(), geniusId,
                R.drawable.bab_head_30k);
        headView.setImageBitmap(bitmap);

        // Head upload and download sync run only once a bean has loaded, using the bean's watch
        // id, icon and id.
        if (talentAccountDetailsBean != null) {
            BabyHeadManager babyHeadManager = new BabyHeadManager(this);
            babyHeadManager.syncTalentHeadUpload(talentAccountDetailsBean.getWatchId(), talentAccountDetailsBean.getId());
            babyHeadManager.syncTalentHeadDownload(talentAccountDetailsBean.getIcon(), talentAccountDetailsBean.getId());
        }

        // A null or empty name falls back to the default baby name string.
        if (!TextUtils.isEmpty(accountName)) {
            accountNameView.setText(accountName);
        } else {
            accountNameView.setText(R.string.baby_info_defaut_name);
        }

        // On the first pass geniusNumber is whatever the extra held, which may be null.
        talentNumberView.setText(ResUtil.getString(this, R.string.talent_account_number_prefix, geniusNumber));
    }

    @Override
    public void onError(CodeWapper codeWapper) {
        LogUtil.e("onError onError, codeWapper = " + codeWapper);

        // On error the fields keep their values from the extras, and the screen stays on the
        // first-pass header.
        DialogUtil.dismissDialog(mLoadingDialog);
        ToastUtil.toastNormal(R.string.talent_account_load_failed, Toast.LENGTH_SHORT);
    }
}
