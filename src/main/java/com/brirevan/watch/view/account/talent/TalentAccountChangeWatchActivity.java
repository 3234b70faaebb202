/*
 * Shows a talent account, loaded by the origin watch id, and lets an admin confirm moving it onto
 * a destination watch. onCreate reads the intent extras, then builds the views and two loading
 * dialogs, then asks the details presenter to load the account. initView relies on isBound,
 * destModel and destInnerModel, and loadTalentAccount relies on the dialog built in initView, so
 * that order must hold. A confirm click passes an admin check, an optional loss-mode dialog and an
 * optional already-bound dialog before changeWatch sends the request. The presenters report back
 * through onLoadComplete/onError and onChangeSuccess/onChangeError.
 */
package com.brirevan.watch.view.account.talent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountChangeWatchRequestBean;
import com.brirevan.watch.view.account.bind.ApplyAgreeActivity;
import com.brirevan.watch.view.account.talent.event.TalentAccountEventBusData;
import com.brirevan.watch.view.account.talent.presenter.TalentAccountChangePresenter;
import com.brirevan.watch.view.account.talent.presenter.TalentAccountDetailsPresenter;
import com.brirevan.watch.view.account.talent.utils.NoDoubleClickListener;
import com.brirevan.watch.view.account.talent.utils.TalentAccountChangeWatchBehavior;
import com.brirevan.watch.view.account.talent.view.ITalentAccountChangeView;
import com.brirevan.watch.view.account.talent.view.ITalentAccountDetailsView;
import com.brirevan.watch.view.account.talent.widget.BoldNumTextView;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 天才号更换手表操作页
 *
 */
public class TalentAccountChangeWatchActivity extends BaseActivity
    implements ITalentAccountChangeView, ITalentAccountDetailsView {
  /**
   * Log tag for every LogUtil call in this activity.
   */
  private final String TAG = "TalentAccountChangeWatchActivity";

  /**
   * 初始页传来的参数,不需要调用者感知
   */
  private static final String INIT_PARAM_ORIGIN_GENIUS_ID = "action_key_intent_param_genius_id";

  // 原手表id
  private static final String INIT_PARAM_ORIGIN_WATCH_ID = "action_key_intent_param_watch_id";

  // 原手表的型号
  private static final String INIT_PARAM_ORIGIN_MODEL = "action_key_intent_param_model";

  /**
   * Despite the "genius_number" wording in the key, initIntentData reads this extra into
   * origBindNumber.
   */
  private static final String INIT_PARAM_ORIGIN_BIND_NUMBER = "action_key_intent_param_genius_number";

  private static final String INIT_PARAM_DEST_WATCH_ID = "action_key_intent_param_dest_watch_id";

  private static final String INIT_PARAM_DEST_BIND_NUMBER = "action_key_intent_param_dest_bind_number";

  private static final String INIT_PARAM_DEST_INNER_MODEL = "action_key_intent_param_dest_inner_model";

  private static final String INIT_PARAM_DEST_SHORT_MODEL = "action_key_intent_param_dest_short_model";

  /**
   * Read with default false, so a missing extra shows the read-remind view and skips the
   * already-bound dialog.
   */
  private static final String INIT_PARAM_IS_BOUND = "action_key_intent_param_is_bound";

  /**
   * Read with default true, so a missing extra lets the user pass the admin check in
   * onConfirmClick.
   */
  private static final String INIT_PARAM_CHANGE_WATCH_IS_ADMIN = "action_key_intent_param_change_watch_is_admin";

  // 跳转到申请页时传递的参数
  private static final String EXTRA_KEY_APPLY_WATCH_ID = "apply_watch_id";

  /**
   * Keys are written onto the ApplyAgreeActivity intent in onChangeSuccess, with the origin watch
   * id and model as values.
   */
  private static final String EXTRA_KEY_APPLY_WATCH_MODEL = "apply_watch_model";

  private static final String EXTRA_KEY_APPLY_IS_ADMIN = "extra.is.admin";

  private static final String EXTRA_KEY_FROM_TALENT_CHANGE = "extra_is_from_talent_change";

  /******************** View ********************/

  private TitleBarView titleBar;

  private CardView cvTalent;

  private CircleImageView ivHead;

  private BoldNumTextView tvTalentNumber;

  private TextView tvAccountName;

  private ImageView ivTalentAccountWatchModel;

  /**
   * Score, friends and contacts counters are filled in setTalentAccountInfo, with 0 shown when the
   * bean field is null.
   */
  private BoldNumTextView btvScore;

  // 箭头图标：从上到下滑动
  private ImageView ivArrow;

  // 当前等级
  private TextView tvLv;

  private BoldNumTextView btvFriends;

  private BoldNumTextView btvContacts;

  private TextView tvWatchModel;

  private TextView tvConfirm;

  /**
   * Visible only when isBound is false; set once in initView.
   */
  private ReadRemindView readRemind;

  /**
   * Holds the confirm prompt formatted with destModel.
   */
  private TextView tvConfirmTip;

  private TalentAccountChangePresenter talentAccountChangePresenter;

  private TalentAccountDetailsPresenter talentAccountDetailsPresenter;

  /**
   * Spinner shown while the account details load; dismissed in setTalentAccountInfo or onError.
   */
  private LoadingDialog talentLoadingDialog;

  /**
   * Spinner shown while the change request runs; dismissed in onChangeSuccess or onChangeError.
   * Both dialogs stay null until initView runs.
   */
  private LoadingDialog mLoadingDialog;

  /**
   * 源天才号id
   */
  private String origGeniusId;

  /**
   * 源手表id
   */
  private String origWatchId;

  /**
   * 源手表型号
   */
  private String origModel;

  /**
   * 源手表绑定号码
   */
  private String origBindNumber;

  /**
   * 将要切换到的手表id
   */
  private String destWatchId;

  /**
   * 将要切换到的手表的绑定号码
   */
  private String destBindNumber;

  /**
   * Only used to choose the drawable in getWatchModelResId.
   */
  private String destInnerModel;

  /**
   * Shown in tvWatchModel and in the confirm tip, and passed as the name in the already-bound
   * dialog.
   */
  private String destModel;

  /**
   * 切换手表的用户是否是该表的管理员
   */
  private boolean isAdmin;

  /**
   * 天才手表是否已经在手机上绑定
   */
  private boolean isBound;

  /**
   * The cast assumes the details presenter delivers a TalentAccountBean; a null result passes the
   * cast and is handled inside setTalentAccountInfo.
   */
  @Override
  public void onLoadComplete(Object o) {
    setTalentAccountInfo((TalentAccountBean) o);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_talent_account_change_watch);
    initIntentData();
    initView();
    loadTalentAccount();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (ivArrow != null) {
      ivArrow.clearAnimation();
    }
  }

  /**
   * Dismisses both spinners so neither stays attached to this activity.
   */
  @Override
  protected void releaseDialogs() {
    DialogUtil.dismissDialog(talentLoadingDialog);
    DialogUtil.dismissDialog(mLoadingDialog);
  }

  /**
   * 加载天才号
   */
  private void loadTalentAccount() {
    // Needs talentLoadingDialog from initView. A new presenter is built on every call.
    DialogUtil.showDialog(talentLoadingDialog);
    talentAccountDetailsPresenter = new TalentAccountDetailsPresenter(this);
    // The result comes back asynchronously through onLoadComplete on success or onError on
    // failure.
    talentAccountDetailsPresenter.loadDetailsByWatchId(this, origWatchId);
  }

  private void initIntentData() {
    Intent intent = getIntent();
    // With no intent, every string stays null and both flags keep the field default false, so
    // isAdmin is false here, unlike the true default used when only the extra is missing.
    if (intent != null) {
      origGeniusId = intent.getStringExtra(INIT_PARAM_ORIGIN_GENIUS_ID);
      origWatchId = intent.getStringExtra(INIT_PARAM_ORIGIN_WATCH_ID);
      origModel = intent.getStringExtra(INIT_PARAM_ORIGIN_MODEL);
      origBindNumber = intent.getStringExtra(INIT_PARAM_ORIGIN_BIND_NUMBER);
      destWatchId = intent.getStringExtra(INIT_PARAM_DEST_WATCH_ID);
      destBindNumber = intent.getStringExtra(INIT_PARAM_DEST_BIND_NUMBER);
      destInnerModel = intent.getStringExtra(INIT_PARAM_DEST_INNER_MODEL);
      destModel = intent.getStringExtra(INIT_PARAM_DEST_SHORT_MODEL);
      isBound = intent.getBooleanExtra(INIT_PARAM_IS_BOUND, false);
      isAdmin = intent.getBooleanExtra(INIT_PARAM_CHANGE_WATCH_IS_ADMIN, true);
      // MessageFormat fills the placeholders {0}..{9} in argument order, so the argument list must
      // follow that numbering.
      LogUtil.d(TAG,
          MessageFormat.format(
              "origGeniusId = {0} ,origWatchId = {1} ," +
                  "origModel = {2} ,origBindNumber = {3} ," +
                  "destWatchId = {4} ,destBindNumber = {5} ," +
                  "destInnerModel = {6} ,destModel = {7} ," +
                  "isBound = {8} , isAdmin = {9}",
              origGeniusId, origWatchId,
              origModel, origBindNumber,
              destWatchId, destBindNumber,
              destInnerModel, destModel,
              isBound, isAdmin));
    }
  }

  /**
   * Maps destInnerModel to a watch picture. The checks run top to bottom and the first match wins,
   * and several inner models share one drawable. For example, an F1 inner model returns
   * change_watch_y01, the same as Y01.
   */
  private int getWatchModelResId() {
    LogUtil.d(TAG, "getWatchModelResId() destInnerModel = " + destInnerModel);
    // Null or empty inner model goes straight to the generic picture, without calling any
    // FunSupportUtil check.
    if (TextUtils.isEmpty(destInnerModel)) {
      return R.drawable.change_watch_other;
    }
    if (FunSupportUtil.isY01ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_y01;
    } else if (FunSupportUtil.isI2CByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_y01s;
    } else if (FunSupportUtil.isY1AByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_y01a;
    } else if (FunSupportUtil.isY02ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_y02;
    } else if (FunSupportUtil.isY03ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_y03;
    } else if (FunSupportUtil.isI11ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_z3;
    } else if (FunSupportUtil.isI12ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_z2;
    } else if (FunSupportUtil.isI13ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_z5;
    } else if (FunSupportUtil.isI16ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_z1;
    } else if (FunSupportUtil.isI17ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_z1s;
    } else if (FunSupportUtil.isF1ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_y01;
    } else if (FunSupportUtil.isF2ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_y02;
    } else if (FunSupportUtil.isF3ByInnerModel(destInnerModel)
        || FunSupportUtil.isF4ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_z3;
    } else if (FunSupportUtil.isIDI6CByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_y01a;
    } else if (FunSupportUtil.isIDI13ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_z5;
    } else if (FunSupportUtil.isIDI17ByInnerModel(destInnerModel)) {
      return R.drawable.change_watch_z1;
    } else {
      return R.drawable.change_watch_other;
    }
  }

  private void initView() {
    titleBar = (TitleBarView) findViewById(R.id.titleBar_change_watch);
    cvTalent = (CardView) findViewById(R.id.cv_talent);
    ivHead = (CircleImageView) findViewById(R.id.iv_head);
    tvTalentNumber = (BoldNumTextView) findViewById(R.id.tv_talent_number);
    tvAccountName = (TextView) findViewById(R.id.tv_account_name);

    tvLv = (TextView) findViewById(R.id.tv_lv);
    btvScore = (BoldNumTextView) findViewById(R.id.btv_score);
    btvFriends = (BoldNumTextView) findViewById(R.id.btv_friends);
    btvContacts = (BoldNumTextView) findViewById(R.id.btv_contacts);
    ivArrow = (ImageView) findViewById(R.id.iv_arrow);

    readRemind = (ReadRemindView) findViewById(R.id.tv_remind_new);

    tvWatchModel = (TextView) findViewById(R.id.tv_watch_model);
    ivTalentAccountWatchModel = (ImageView) findViewById(R.id.iv_talent_account_watch_model);

    tvConfirmTip = (TextView) findViewById(R.id.tv_confirm_tip);
    tvConfirm = (TextView) findViewById(R.id.tv_confirm);

    // 箭头图标：从上到下滑动
    Animation animation =
        AnimationUtils.loadAnimation(this, R.anim.change_watch_slide_down);
    // The animation is cleared again in onDestroy.
    ivArrow.startAnimation(animation);

    readRemind.setVisibility(isBound ? View.GONE : View.VISIBLE);
    tvWatchModel.setText(destModel);

    tvConfirmTip.setText(ResUtil.getString(this, R.string.talent_account_use_this_talent_account,
        destModel));
    // 按照将要切换到的手表型号显示对应图片
    int watchModelResId = getWatchModelResId();
    ivTalentAccountWatchModel.setImageResource(watchModelResId);

    // Clicks reach onConfirmClick only through onNoDoubleClick.
    tvConfirm.setOnClickListener(new NoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        onConfirmClick();
      }
    });

    // 初始化风火轮：加载天才号信息时和换表时显示
    LoadingDialogBean bean = new LoadingDialogBean("");
    mLoadingDialog = DialogUtil.makeLoadingDialog(this, bean, false);
    talentLoadingDialog = DialogUtil.makeLoadingDialog(this, bean, false);
  }

  private void onConfirmClick() {
    // EVENT: 在更换手表新设备手机界面，点击确认按钮
    TalentAccountChangeWatchBehavior.sendSimpleBehavior(this, "ChangeAssistant_Scan_Another_Sure");
    // 非管理员不可换表
    if (!isAdmin) {
      LogUtil.w(TAG, "mTvConfirm.onNoDoubleClick() 非管理员操作，不处理");
      // EVENT: 点击确认按钮，非管理员
      TalentAccountChangeWatchBehavior.sendPromptEntrySureSureBehavior(this, "1");
      ToastUtil.toastNormal(R.string.talent_account_scan_not_admin, Toast.LENGTH_SHORT);
      return;
    }
    // 如果原来的手表已经开启了丢失模式，先弹框提示
    WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(this,
        origWatchId);
    // If the origin watch is not found through AccountInfoApi, the loss-mode prompt is skipped and
    // the flow continues directly.
    if (watchAccount == null) {
      preChangeWatch();
      return;
    }
    Integer lossSwitch = watchAccount.getLossSwitch();
    // Only a lossSwitch of exactly 1 shows the warning; null or any other value is treated as off.
    if (lossSwitch != null
        && lossSwitch == 1) {
      showWatchLossDialog();
    } else {
      preChangeWatch();
    }
  }

  private void showWatchLossDialog() {
    LogUtil.w(TAG, "showWatchLossDialog()");
    DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(getResources().getString(R.string.talent_lost_dialog_title),
        getResources().getString(R.string.talent_lost_dialog_content),
        getResources().getString(R.string.cancel),
        getResources().getString(R.string.continue_to));
    // The left button cancels the whole change. The right button continues into preChangeWatch,
    // which may open a second dialog when isBound is true.
    bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
      @Override
      public void onLeftClick(Dialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
      }

      @Override
      public void onRightClick(Dialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
        preChangeWatch();
      }
    });
    Dialog lossdialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
    DialogUtil.showDialog(lossdialog);
  }

  private void preChangeWatch() {
    LogUtil.w(TAG, "preChangeWatch()");
    // 手表已在本手机上绑定，先弹框确认
    if (isBound) {
      showHasBoundBeforeChangeWatchDialog(destModel);
    } else {
      // 否则直接换表
      changeWatch();
    }
  }

  /**
   * 该手表已在本手机上绑定，换表前弹框确认
   */
  private void showHasBoundBeforeChangeWatchDialog(String appName) {
    LogUtil.w(TAG, "showHasBoundBeforeChangeWatchDialog()");
    DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(getResources().getString(R.string.warm_tip),
        getResources().getString(R.string.talent_account_change_watch_tips_content, appName),
        getResources().getString(R.string.appset_clear_dialog_cancel),
        getResources().getString(R.string.continue_operation));
    bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
      @Override
      public void onLeftClick(Dialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
        // EVENT: 在更换手表新设备手机界面，点击确认按钮后的提示框，点击取消
        TalentAccountChangeWatchBehavior.sendSimpleBehavior(TalentAccountChangeWatchActivity.this,
            "ChangeAssistant_Scan_Another_Sure_Cancel");
      }

      @Override
      public void onRightClick(Dialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
        // EVENT: 在更换手表新设备手机界面，点击确认按钮后的提示框，点击继续
        TalentAccountChangeWatchBehavior.sendSimpleBehavior(TalentAccountChangeWatchActivity.this,
            "ChangeAssistant_Scan_Another_Sure_Sure");
        changeWatch();
      }
    });
    Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
    DialogUtil.showDialog(dialog);
  }

  private void changeWatch() {
    LogUtil.w(TAG, "changeWatch()");
    // 换表中...显示风火轮加载
    DialogUtil.showDialog(mLoadingDialog);
    // EVENT: 发起换表
    TalentAccountChangeWatchBehavior.sendPromptEntrySureSureBehavior(this, "0");
    // Created lazily and reused, so repeated attempts after a failure share one presenter.
    if (talentAccountChangePresenter == null) {
      talentAccountChangePresenter = new TalentAccountChangePresenter(this);
    }
    // Only bind numbers, watch ids and the origin genius id are sent; the model fields are used
    // only for display and navigation.
    TalentAccountChangeWatchRequestBean talentAccountChangeWatchRequestBean = new TalentAccountChangeWatchRequestBean();
    talentAccountChangeWatchRequestBean.setDestBindNumber(destBindNumber);
    talentAccountChangeWatchRequestBean.setDestWatchId(destWatchId);
    talentAccountChangeWatchRequestBean.setOrigBindNumber(origBindNumber);
    talentAccountChangeWatchRequestBean.setOrigGeniusId(origGeniusId);
    talentAccountChangeWatchRequestBean.setOrigWatchId(origWatchId);
    talentAccountChangePresenter.changeTalentAccount(this,
        talentAccountChangeWatchRequestBean);
  }

  /**
   * 显示天才号信息
   */
  public void setTalentAccountInfo(TalentAccountBean bean) {
    LogUtil.d(TAG, "onLoadComplete, talentAccountBean = " + bean);
    //天才号信息加载完成,移除风火轮
    DialogUtil.dismissDialog(talentLoadingDialog);
    if (bean != null) {
      //天才号头像
      Bitmap headBitmap = WatchHeadUtils.getTalentHeadBitmapByGeniusId(getApplicationContext(),
          bean.getId(), R.drawable.bab_head_30k);
      ivHead.setImageBitmap(headBitmap);

      //天才号昵称
      String name = bean.getName();
      // A null or empty name shows the default name string instead.
      if (!TextUtils.isEmpty(name)) {
        tvAccountName.setText(name);
      } else {
        tvAccountName.setText(R.string.baby_info_defaut_name);
      }

      tvTalentNumber
          .setText(ResUtil.getString(this, R.string.talent_account_number_prefix,
              bean.getGeniusNumber()));

      Integer level = bean.getLevel();
      Integer score = bean.getScore();
      Integer friends = bean.getFriends();
      Integer contacts = bean.getContacts();

      // Any missing counter triggers the load-failed toast, but the page still renders with 0 in
      // its place. For example, level null and score 120 show level "0" and score "120".
      if (level == null ||
          score == null ||
          friends == null ||
          contacts == null) {
        ToastUtil.toastNormal(R.string.talent_account_load_failed, Toast.LENGTH_SHORT);
      }
      //天才号等级
      tvLv.setText(
          ResUtil.getString(this, R.string.talent_account_level_prefix, String.valueOf(level == null ? 0 : level)));
      btvScore.setText(String.valueOf(score == null ? 0 : score));
      btvFriends.setText(String.valueOf(friends == null ? 0 : friends));
      btvContacts.setText(String.valueOf(contacts == null ? 0 : contacts));
    }
  }

  @Override
  public void onError(CodeWapper codeWapper) {
    // Only the details spinner is dismissed here; the change request has its own callback,
    // onChangeError.
    DialogUtil.dismissDialog(talentLoadingDialog);
    LogUtil.e(TAG, "onError , codeWapper = " + codeWapper);
    ToastUtil.toastNormal(R.string.talent_account_load_failed, Toast.LENGTH_SHORT);
  }

  @Override
  public void onChangeSuccess() {
    // After a successful change, opens ApplyAgreeActivity with the origin watch's id and model.
    LogUtil.d(TAG, "onChangeSuccess, 换表成功，跳转到操作完成页面,传递的参数是 天才号中的手表相关信息");
    DialogUtil.dismissDialog(mLoadingDialog);
    Intent intent = new Intent(this, ApplyAgreeActivity.class);
    intent.putExtra(EXTRA_KEY_APPLY_WATCH_ID, origWatchId);
    intent.putExtra(EXTRA_KEY_APPLY_WATCH_MODEL, origModel);
    // Hard-coded true, because changeWatch is reached from the confirm button only after the
    // isAdmin check in onConfirmClick.
    intent.putExtra(EXTRA_KEY_APPLY_IS_ADMIN, true);
    intent.putExtra(EXTRA_KEY_FROM_TALENT_CHANGE, true);
    startActivity(intent);

    // 通知其他页面换表已完成
    EventBus.getDefault().post(new TalentAccountEventBusData(4));

    // Finishes after starting the next page, so back navigation does not return to this screen.
    this.finish();
  }

  @Override
  public void onChangeError(CodeWapper codeWapper) {
    DialogUtil.dismissDialog(mLoadingDialog);
    LogUtil.e(TAG, "onChangeError, codeWapper = " + codeWapper);

    // Codes 1110 and 1123 get dedicated messages; every other code uses the text from
    // ErrorCodeDescribe.
    if (codeWapper.code == 1110) {
      ToastUtil.toastNormal(R.string.code_app_over_mobile_max_bind_count_more_page, Toast.LENGTH_SHORT);
    } else if (codeWapper.code == 1123) {
      ToastUtil.toastNormal(R.string.code_app_bind_foreign_watch, Toast.LENGTH_SHORT);
    } else {
      ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this, codeWapper), Toast.LENGTH_SHORT);
    }
  }
}
