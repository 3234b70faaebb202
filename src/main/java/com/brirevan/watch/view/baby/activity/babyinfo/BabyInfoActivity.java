/*
 * Shows and edits the profile card of the current watch wearer: name, head picture, birthday,
 * gender, grade, class, phone number, genius number, level, school and home addresses, and home
 * Wi-Fi. onCreate fills the fields from the current WatchAccount and local stores and draws them
 * through refreshAccountViews and showSchoolGuardInfo. It then starts database, network and sync
 * loads whose callbacks redraw the same views. Birthday, gender, grade and class edits change only
 * the in-memory currentWatchAccount; save in onPause diffs that against the stored copies and
 * uploads the difference. Other edits open sub-screens that report back by request code through
 * onActivityResult, and database change notifications for this watch reload everything.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.impl.TalentAccountServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.account.talent.TalentAccountNumberActivity;
import com.brirevan.watch.view.account.talent.utils.TalentAccountChangeWatchBehavior;
import com.brirevan.watch.view.account.talent.utils.TalentAccountUtils;
import com.brirevan.watch.view.baby.activity.CutImageActivity;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressSelectActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardWifiActivity;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonCheckListBean;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DateSelectBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnSingleWheelBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 宝贝名片
 */
public class BabyInfoActivity extends BaseActivity {

    private static final String TAG = "BabyInfoActivity";

    /**
     * Caps the out-of-memory retries in loadHeadBitmap. Since retryCount starts at 0 and stops
     * only once it exceeds 5, the head is decoded at most six times.
     */
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * 年级为其他时对应的下标
     */
    public static final int GRADE_OTHER_INDEX = 11;

    /**
     * 班级默认下标
     */
    public static final int DEFAULT_CLASS_INDEX = 0;

    /**
     * 标识从宝贝名片界面跳到WiFi修改界面.
     */
    private static final int FROM_BABY_INFO = 111;

    /**
     * 更新操作需要的WatchAccount
     */
    private WatchAccount mergedAccount;

    /**
     * 当前显示对应手表的WatchId.
     */
    private String currentWatchId;

    /**
     * 当前显示的宝贝信息
     */
    private WatchAccount currentWatchAccount;

    /**
     * 裁剪结果保存的Uri.
     */
    private Uri cropOutputUri;

    /**
     * Set to this in initVar. Every loader that passes context to a service must therefore run
     * after initVar.
     */
    private Context context;

    @Bind(R.id.baby_info_name)
    TextView babyInfoNameText;

    @Bind(R.id.baby_info_relationship_txt)
    TextView relationshipText;

    /**
     * Home Wi-Fi name shown in wifiText. It is set to the empty string, never left stale, whenever
     * the stored Wi-Fi lacks a name or a MAC, and showSchoolGuardInfo shows the unset text for
     * empty.
     */
    private String wifiName;

    /** 年 */
    private String birthYear;

    /** 月 */
    private String birthMonth;

    /** 日 */
    private String birthDay;

    /** 上学地址 */
    private String schoolAddress;

    /** 家地址 */
    private String homeAddress;

    /** 天才号 */
    private String geniusNumber;

    /**
     * Gender code as the account stores it: 0 is shown as boy, -1 or null as unset, and any other
     * value as girl. loadAccountFields overwrites this initial 1 with the account's value.
     */
    private Integer gender = 1;

    @Bind(R.id.baby_info_school_text)
    TextView schoolText;

    @Bind(R.id.baby_info_home_text)
    TextView homeText;

    @Bind(R.id.baby_info_wifi_text)
    TextView wifiText;

    @Bind(R.id.rl_phone_number)
    SingleNormalDetailListItem rlPhoneNumber;

    @Bind(R.id.rl_baby_info_talent)
    SingleNormalDetailListItem rlBabyInfoTalent;

    @Bind(R.id.baby_info_basic_head)
    CircleImageView headImageView;

    @Bind(R.id.baby_info_sex)
    SingleNormalDetailListItem rlBabySex;

    @Bind(R.id.rl_baby_level)
    SingleNormalDetailListItem rlBabyLevel;

    @Bind(R.id.rl_baby_info_class)
    SingleNormalDetailListItem rlBabyInfoClass;

    /**
     * 显示手表等级的文本
     */
    private TextView levelText;

    /**
     * headChoiceDialog, genderDialog, gradeDialog, birthdayDialog and homeModifyDialog are kept in
     * fields so releaseDialogs can dismiss them if they are still open.
     */
    private Dialog headChoiceDialog;

    private Dialog genderDialog;

    private Dialog gradeDialog;

    private Dialog classDialog;

    /**
     * Also lets changeBirthday refuse to open a second picker while this one is showing.
     */
    private Dialog birthdayDialog;

    private Dialog homeModifyDialog;

    @Bind(R.id.baby_info_school)
    RelativeLayout babyInfoSchool;

    @Bind(R.id.baby_info_birthday)
    SingleNormalDetailListItem rlBirthday;

    @Bind(R.id.baby_info_grade)
    SingleNormalDetailListItem mGradeRl;

    /**
     * 当前的年级
     */
    private Integer grade = 4;

    /**
     * 年级的name
     */
    private String[] gradeNames;

    /**
     * 班级
     */
    private Integer classNumber;

    /**
     * 班级的name
     */
    private String[] classNames;

    /**
     * Head events for any watch arrive here. The watch id comes in obj as a String, and the equals
     * call relies on loadCurrentWatch having already set currentWatchId.
     */
    private EventListener headChangeListener = new EventListener() {

        @Override
        public void onEventDispense(int what, Object obj) {
            super.onEventDispense(what, obj);
            String watchId = (String) obj;
            if (!currentWatchId.equals(watchId)) {
                return;
            }
            // A finished download and a failed upload both trigger a fresh loadHeadBitmap from
            // attempt 0, so the head view is redrawn from whatever getHeadPicByWatchId returns
            // now.
            if (EventType.DOWNLOAD_HEAD_SUCCESS == what || EventType.UPLOAD_HEAD_FAIL == what) {
                loadHeadBitmap(0);
            }
        }
    };

    /**
     * DaoObserver passes every database change to this listener, so it dispatches by the object's
     * type. WatchAccount changes go to onWatchAccountChanged, and WatchIntegral changes go to
     * onWatchIntegralChanged.
     */
    private DaoListener dbChangeListener = new DaoListener() {
        @Override
        public void onDataChanged(Object obj) {
            if (obj instanceof WatchAccount) {
                onWatchAccountChanged(obj);
            } else if (obj instanceof WatchIntegral) {
                // WatchIntegral changes are dropped until initView has assigned levelText, because
                // the level has nowhere to be shown before then.
                if (null == levelText) {
                    LogUtil.v(TAG, "手表等级为空...");
                    return;
                }
                onWatchIntegralChanged(obj);
            } else {
                LogUtil.v(TAG, "未知数据库变更类");
            }
        }
    };

    /**
     * Single handler for every clickable row, with the row's id selecting the branch. Request
     * codes started here and in the helpers pair with onActivityResult: 170 for Wi-Fi, 3 for name
     * and head, 2 for phone number, 160 for home address, 100 for camera, 101 for album and 102
     * for crop.
     */
    @OnClick({R.id.iv_titleBarView_left,
            R.id.baby_info_basic_head,
            R.id.baby_info_sex,
            R.id.baby_info_grade,
            R.id.baby_info_birthday,
            R.id.baby_info_school,
            R.id.baby_info_wifi,
            R.id.baby_info_home,
            R.id.rl_baby_level,
            R.id.rl_baby_info_class,
            R.id.rl_phone_number,
            R.id.rl_name_and_head,
            R.id.rl_baby_info_talent
    })
    protected void onClick(View view) {
        Intent intent;
        //将所有按钮点击的次数都记录一下
        BabyInfoBeh.reportBabyInfoClick(this, view.getId());
        // The click is reported before this fast-click check, so even a rejected double tap is
        // counted. The check only prevents the action from running twice.
        if (BusinessUtil.isFastDoubleClick(BusinessUtil.QUICK_CLICK_TIME)) {
            LogUtil.i(TAG, "fast click");
            return;
        }
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.baby_info_basic_head:
                changeHead();
                break;
            case R.id.baby_info_birthday:
                changeBirthday();
                break;
            case R.id.baby_info_sex:
                changeGender();
                break;
            case R.id.baby_info_school:
                // School selection also reports an extra event. It is started without a request
                // code and this screen then finishes. initSchoolName reads a "schoolName" extra
                // when this activity is created with one.
                BabyInfoBeh.reportBabyInfoClick(this, 21);
                intent = new Intent(this, BabyInfoSchoolSelActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.baby_info_home:
                BabyInfoBeh.reportBabyInfoClick(this, BabyInfoBeh.ID_HOME);
                changeHome();
                break;
            case R.id.baby_info_wifi:
                BabyInfoBeh.reportBabyInfoClick(this, BabyInfoBeh.ACTION_HOME_WIFI);
                intent = new Intent(this, SchoolGuardWifiActivity.class);
                // The Wi-Fi screen gets FROM_BABY_INFO under "fromBabyInfo" and the current watch
                // id. Its result comes back as request 170, which rereads the Wi-Fi from local
                // storage rather than from the result intent.
                intent.putExtra("fromBabyInfo", FROM_BABY_INFO);
                intent.putExtra("CurrentWatchId", currentWatchId);
                startActivityForResult(intent, 170);
                break;
            case R.id.rl_baby_level:
                IntegralBeh.reportIntegralEvent(this, R.id.rl_baby_level, null);
                H5Api.startIntegralLevelActivity(this);
                break;
            case R.id.rl_baby_info_class:
                changeClass();
                break;
            case R.id.baby_info_grade:
                changeGrade();
                break;
            case R.id.rl_name_and_head:
                intent = new Intent(this, BabyNameHeadActivity.class);
                intent.putExtra("currentWatchId", currentWatchId);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_phone_number:
                changeWatchNumber();
                break;
            case R.id.rl_baby_info_talent:
                TalentAccountChangeWatchBehavior.sendSimpleBehavior(this, "BabyCard_GeniusId");
                intent = new Intent(this, TalentAccountNumberActivity.class);
                // geniusNumber stays null until loadTalentFromDb or loadTalentFromNet has stored a
                // value, so an early tap passes null.
                intent.putExtra("action_key_intent_param_genius_number", geniusNumber);
                startActivity(intent);
                break;
            default:
                LogUtil.i("null click");
                break;
        }
    }

    /**
     * 跳转到专用的更新界面: 是否需要修改手表号码
     */
    private void changeWatchNumber() {
        // Without a loaded account there is no number to check, so the tap does nothing.
        if (currentWatchAccount == null) {
            return;
        }
        final String watchNumber = currentWatchAccount.getNumber();
        // An empty number gets a one-button notice that must be acknowledged before the editor
        // opens. A present number gets a cancel or confirm prompt instead. Both paths open
        // BabyWatchNumberActivity with request 2, and onActivityResult reads its "updatedNumber"
        // extra.
        if (TextUtils.isEmpty(watchNumber)) {
            Resources resources = getResources();
            String title = resources.getString(R.string.baby_info_basic_modify_phone_title);
            String content = resources.getString(R.string.baby_dialog_number_tip);
            String btnText = resources.getString(R.string.i_known);
            SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, content, btnText);
            confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                    Intent intent = new Intent(BabyInfoActivity.this, BabyWatchNumberActivity.class);
                    intent.putExtra("watchNumber", watchNumber);
                    startActivityForResult(intent, 2);
                }
            });
            Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(context, confirmBean, false);
            DialogUtil.showDialog(dialog);
        } else {
            String title = getResources().getString(R.string.baby_dialog_nubmer_reminder);
            String content = getResources().getString(R.string.baby_dialog_nubmer_content);
            String leftText = getResources().getString(R.string.cancel);
            String rightText = getResources().getString(R.string.confirm);
            DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, content, leftText, rightText);
            confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                    Intent intent = new Intent(BabyInfoActivity.this, BabyWatchNumberActivity.class);
                    intent.putExtra("watchNumber", watchNumber);
                    startActivityForResult(intent, 2);
                }
            });
            Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
            DialogUtil.showDialog(dialog);
        }
    }

    private void initView() {
        mGradeRl = (SingleNormalDetailListItem) findViewById(R.id.baby_info_grade);

        // Global-series watches hide the grade and class rows, so those values can be neither seen
        // nor edited on this screen.
        if (FunSupportUtil.isGlobalSeriesWatch(this)) {
            mGradeRl.setVisibility(View.GONE);
            rlBabyInfoClass.setVisibility(View.GONE);
        }

        // levelText is the first content view inside the level row. This is its only assignment,
        // which is why the database listener and the level methods check it for null.
        levelText = rlBabyLevel.getContent1();
        levelText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a wheel of grade names in which the "other" entry is moved to the end. The chosen text
     * is mapped back to its index in gradeNames, so the stored grade always follows resource
     * order, not wheel order.
     */
    private void changeGrade() {
        String[] btnTexts = {
                getResources().getString(R.string.baby_info_cancel),
                getResources().getString(R.string.baby_info_sure)
        };

        // 对拿到的选择列表进行重组
        final String[] options = buildGradeOptions();

        DoubleBtnSingleWheelBean doubleBtnSingleWheelBean =
                new DoubleBtnSingleWheelBean(options, btnTexts[0], btnTexts[1], 0);
        // 设置监听
        doubleBtnSingleWheelBean.setClickListener(new DoubleBtnSingleWheelBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                BabyInfoBeh.reportBabyInfoClick(
                        BabyInfoActivity.this,
                        BabyInfoBeh.ACTION_GRADE_CANCEL);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int index) {
                // 返回选择结果
                grade = indexOfOption(options[index], gradeNames);

                // Only the in-memory account changes here. Nothing reaches the server until save
                // runs in onPause.
                currentWatchAccount.setGrade(grade);
                refreshAccountViews(currentWatchAccount);
                DialogUtil.dismissDialog(dialog);
                BabyInfoBeh.reportBabyInfoClick(
                        BabyInfoActivity.this,
                        BabyInfoBeh.ACTION_GRADE_OK);
            }
        });
        // 当grade为空或小于0时选第一项
        if (null == grade || 0 > grade) {
            // A null or negative grade, including the unset value -1, preselects the first wheel
            // entry.
            grade = 0;
        }

        // 选项列表经过重组，年级下标需换算成对应位置
        if (grade == GRADE_OTHER_INDEX) {
            // Converts the grade to a wheel position. The wheel keeps indices 0 to 10 in place,
            // puts gradeNames[11] last and shifts the later names down by one. With 14 names,
            // grade 11 sits at position 13, grade 13 at position 12, and grade 5 stays at 5.
            doubleBtnSingleWheelBean.setCurrentPosition(gradeNames.length - 1);
        } else if (grade > GRADE_OTHER_INDEX) {
            doubleBtnSingleWheelBean.setCurrentPosition(grade - 1);
        } else {
            doubleBtnSingleWheelBean.setCurrentPosition(grade);
        }
        LogUtil.i(TAG, "grade：" + grade);
        gradeDialog = DialogUtil.makeDoubleBtnSingleWheelDialog(
                this, doubleBtnSingleWheelBean, false);
        DialogUtil.showDialog(gradeDialog);
    }

    /**
     * 选择班级
     */
    private void changeClass() {
        // Same pattern as changeGrade. The wheel lists classNames[1] onward first and
        // classNames[0] last, and the chosen text is mapped back to its resource index before it
        // is put on the account.
        String[] btnTexts = {
                getResources().getString(R.string.baby_info_cancel),
                getResources().getString(R.string.baby_info_sure)
        };

        // 对拿到的选择列表进行重组
        final String[] options = buildClassOptions();

        DoubleBtnSingleWheelBean doubleBtnSingleWheelBean =
                new DoubleBtnSingleWheelBean(options, btnTexts[0], btnTexts[1], 0);
        // 设置监听
        doubleBtnSingleWheelBean.setClickListener(new DoubleBtnSingleWheelBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int index) {
                HashMap<String, String> eventParams = new HashMap<>();
                // 返回选择结果
                classNumber = indexOfOption(options[index], classNames);
                LogUtil.i("lxs", "拿到的classNumber是：" + String.valueOf(classNumber));
                // The new class goes onto the in-memory account and is reported with its index
                // under "class". It is uploaded only when save runs.
                currentWatchAccount.setClasses(classNumber);
                eventParams.put("class", String.valueOf(classNumber));
                BabyInfoBeh.reportBabyCenterCount(BabyInfoActivity.this, eventParams, BabyInfoBeh.ACTION_CLASS);
                refreshAccountViews(currentWatchAccount);
                DialogUtil.dismissDialog(dialog);
            }
        });
        // 当班级为空或小于0时选为1班
        if (null == classNumber || 0 > classNumber) {
            // A null or negative class, including -1, defaults to index 1, which is the first
            // wheel entry.
            classNumber = 1;

        }

        // 选项列表经过重组，班级下标需换算成对应位置
        if (classNumber == 0) {
            // Index 0 sits at the end of the rotated wheel, and any other index n sits at n-1.
            // With 10 names, class 0 is position 9 and class 3 is position 2.
            doubleBtnSingleWheelBean.setCurrentPosition(classNames.length - 1);
        } else {
            doubleBtnSingleWheelBean.setCurrentPosition(classNumber - 1);
        }
        LogUtil.i(TAG, "班级是: " + classNumber);
        classDialog = DialogUtil.makeDoubleBtnSingleWheelDialog(
                this, doubleBtnSingleWheelBean, false);
        DialogUtil.showDialog(classDialog);
    }

    /**
     * Linear search by text equality. When names repeat, the first match wins, and a value that is
     * not found maps to index 0.
     */
    private int indexOfOption(String value, String[] options) {
        for (int i = 0; i < options.length; i++) {
            if (value.equals(options[i])) {
                return i;
            }
        }

        // 未找到时返回0
        return 0;
    }

    /**
     * context is set before loadCurrentWatch, which needs it. The grade and class name arrays
     * loaded here are indexed by the pickers and by refreshAccountViews, so this must run before
     * either is used.
     */
    private void initVar() {
        context = this;
        loadCurrentWatch();
        gradeNames = getResources().getStringArray(R.array.baby_info_grade);
        classNames = getResources().getStringArray(R.array.baby_info_class);
    }

    /**
     * Decodes the head on the calling thread, which is the io thread when reached through
     * saveBabyHead. Only the ImageView update is posted to the UI thread, and it is skipped if the
     * view field is null.
     */
    private void loadHeadBitmap(int retryCount) {
        if (retryCount > MAX_RETRY_COUNT) {
            return;
        }
        try {
            // With no watch id there is nothing to load, and the view keeps its current image.
            if (!TextUtils.isEmpty(currentWatchId)) {
                final Bitmap bitmap = WatchHeadUtils.getHeadPicByWatchId(context, currentWatchId);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (headImageView != null) {
                            headImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError this asks the runtime to collect garbage and run finalizers,
            // then tries again with retryCount + 1. Once the cap is passed it gives up silently
            // and the previous image stays.
            LogUtil.e(e);
            System.gc();
            System.runFinalization();
            loadHeadBitmap(retryCount + 1);
        }
    }

    /**
     * Reload used when this watch's account changes in the database. It repeats the account part
     * of onCreate but skips Wi-Fi, level, refreshWatchData and sync. Because loadCurrentWatch
     * replaces currentWatchAccount, any edits not yet saved are replaced too.
     */
    private void initData() {
        loadCurrentWatch();
        loadAccountFields();
        refreshAccountViews(currentWatchAccount);
        showRelationship();
        loadHeadBitmap(0);
        loadSchoolGuardSets();
    }

    /**
     * Builds the relationship label from the current MobileWatch's relation, or from the unset
     * text when none is available. It runs again once refreshWatchData succeeds.
     */
    private void showRelationship() {
        if (null == relationshipText) {
            LogUtil.w("relationshipText is null");
            return;
        }

        String relationship;
        MobileWatch mobileWatch = AccountInfoApi.getCurrentMobileWatch(this);

        if (null != mobileWatch) {
            relationship = getString(R.string.baby_info_basic_relationship, mobileWatch.getRelation());
        } else {
            relationship = getString(R.string.baby_info_basic_relationship, getString(R.string.baby_info_unsetted));
            LogUtil.w("get relationship fail");
        }

        relationshipText.setText(relationship);
    }

    /**
     * 从数据库加载天才号
     *
     * @param watchId 手表ID
     */
    private void loadTalentFromDb(final String watchId) {
        // Database first. A null row or a database error falls through to loadTalentFromNet, so
        // the talent row ends up showing either a number or the not-found text.
        TalentAccountServiceImpl.getService(context)
                .loadTalentAccountBeanFromDBByWatchId(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DBTalentAccount>() {
                    @Override
                    public void call(DBTalentAccount bean) {
                        handleDbTalent(bean);
                    }

                    private void handleDbTalent(DBTalentAccount dbTalentAccount) {
                        if (null == dbTalentAccount) {
                            LogUtil.d(TAG, "从 数据库 加载天才号成功，加载的数据为空，现在从 网络 去加载数据");
                            loadTalentFromNet(watchId);
                        } else {
                            LogUtil.d(TAG, "从 数据库 加载天才号成功，数据为:" + dbTalentAccount);
                            // Stored so that a click on the talent row can pass it to the talent
                            // number screen.
                            geniusNumber = dbTalentAccount.getGeniusNumber();
                            rlBabyInfoTalent.setContent1Text(geniusNumber);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "从 数据库 加载天才号失败， throwable = " + Log.getStackTraceString(throwable));
                        loadTalentFromNet(watchId);
                    }
                });
    }

    /**
     * 从网络加载天才号
     *
     * @param watchId 手表Id
     */
    private void loadTalentFromNet(final String watchId) {

        TalentAccountServiceImpl.getService(context)
                .loadTalentAccountDetailsFromNetByWatchId(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TalentAccountBean>() {
                    @Override
                    public void call(TalentAccountBean bean) {
                        handleNetTalent(bean);
                    }

                    private void handleNetTalent(TalentAccountBean talentAccountBean) {
                        if (null == talentAccountBean) {
                            LogUtil.d(TAG, "从 服务器 加载天才号成功，加载的数据为空");
                            rlBabyInfoTalent.setContent1Text(getString(R.string.baby_info_talent_no_found));
                        } else {
                            LogUtil.d(TAG, "从 服务器 加载天才号成功，数据为:" + talentAccountBean);
                            geniusNumber = talentAccountBean.getGeniusNumber();
                            rlBabyInfoTalent.setContent1Text(geniusNumber);
                            // 更新到数据库
                            DBTalentAccount dbTalentAccount = TalentAccountUtils.convertToDbAccount(talentAccountBean);
                            TalentAccountServiceImpl.getService(context).cacheTalentAccountBeanToDB(dbTalentAccount);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "从 服务器 加载天才号失败， throwable = " + Log.getStackTraceString(throwable));
                        rlBabyInfoTalent.setContent1Text(getString(R.string.baby_info_talent_no_found));
                    }
                });
    }

    /**
     * 加载当前手表ID
     */
    private void loadCurrentWatch() {
        // When no current watch is available, currentWatchAccount becomes null, but currentWatchId
        // keeps its previous value.
        currentWatchAccount = AccountInfoApi.getCurrentWatch(context);
        if (currentWatchAccount == null) {
            return;
        }
        currentWatchId = currentWatchAccount.getWatchId();
    }

    /**
     * 从当前账户读取生日、性别、年级、班级
     */
    private void loadAccountFields() {
        if (currentWatchAccount == null) {
            return;
        }

        // The birthday is stored as epoch milliseconds and is split here with the legacy Date
        // getters in the device time zone.
        Long birthDate = currentWatchAccount.getBirthday();
        if (null != birthDate) {
            Date date = new Date();
            date.setTime(birthDate);

            // getYear counts from 1900, hence the added 1900. birthMonth keeps getMonth's 0-based
            // value, so "2" means the third month, and changeBirthday adds one before showing it.
            birthYear = "" + (date.getYear() + 1900);
            birthMonth = "" + date.getMonth();
            birthDay = "" + date.getDate();
        }
        // gender, grade and classNumber mirror the account so the pickers can preselect the
        // current value. Each of them can be null.
        gender = currentWatchAccount.getGender();
        grade = currentWatchAccount.getGrade();
        classNumber = currentWatchAccount.getClasses();
    }

    /**
     * Fetches this watch's account from the server by currentWatchId. Errors are only logged, so
     * the screen keeps what it already showed.
     */
    private void syncWatchAccount() {
        BabyServiceImpl.getBabyService(context)
                .syncWatchAccountByIdAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount bean) {
                        applySyncedAccount(bean);
                    }

                    private void applySyncedAccount(WatchAccount syncedAccount) {
                        // loadCurrentWatch runs right after this assignment and sets
                        // currentWatchAccount to whatever AccountInfoApi.getCurrentWatch returns.
                        // The views are therefore drawn from that object, not necessarily from
                        // syncedAccount.
                        currentWatchAccount = syncedAccount;
                        loadCurrentWatch();
                        loadAccountFields();
                        refreshAccountViews(currentWatchAccount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.w(TAG, "注意！宝贝名片通过WatchId同步账户信息出现异常！错误码 -->>" + codeWapper.code);
                    }
                });
    }

    /**
     * Shows the cached level straight away when there is one. The network is asked as well whether
     * the database read succeeds or fails.
     */
    private void loadIntegralFromDb() {
        LogUtil.w(TAG, "宝贝名片 loadIntegralFromDBAsync");
        IntegralServiceImpl.getInstance(context.getApplicationContext())
                .getWatchIntegralFromDBAsync(AccountUtil.getCurrentWatchId(this), AccountUtil.getMobileId(this),
                        new OnGetDbListener() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleIntegralFromDb((WatchIntegral) obj);
                            }

                            @Override
                            public void onFail(Exception e) {
                                LogUtil.e("loadIntegralFromDBAsync:" + e);
                                loadIntegralFromNet();
                            }

                            private void handleIntegralFromDb(WatchIntegral watchIntegral) {
                                LogUtil.d(TAG, "loadIntegralFromDBAsync success = " + watchIntegral);
                                if (null != watchIntegral) {
                                    showIntegralLevel(watchIntegral);
                                }
                                // The network load runs even after a successful database read, so
                                // a stale cached level can be replaced.
                                loadIntegralFromNet();
                            }
                        });
    }

    /**
     * Nothing here reads the network result. levelText changes afterwards only through
     * onWatchIntegralChanged, when a WatchIntegral database change for this watch arrives.
     */
    private void loadIntegralFromNet() {
        LogUtil.d(TAG, "whenLoadIntegralFromDBFail , 去网络获取");
        IntegralServiceImpl.getInstance(context.getApplicationContext())
                .getWatchIntegralFromNetAsync(AccountUtil.getCurrentWatchId(this), AccountUtil.getMobileId(this));
    }

    /**
     * 将手表等级显示在宝贝名片页面
     */
    private void showIntegralLevel(WatchIntegral currentIntegral) {
        // A null level hides the level text here, whereas onWatchIntegralChanged leaves the text
        // as it was.
        Integer level = currentIntegral.getLevel();
        if (null == levelText) {
            return;
        }

        if (null == level) {
            levelText.setVisibility(View.GONE);
        } else {
            setLevelText(level);
        }

    }

    private void setLevelText(Integer level) {
        if (null == level || null == levelText) {
            return;
        }

        levelText.setVisibility(View.VISIBLE);
        // The shown text is the lv resource string followed by the number, so level 3 shows that
        // prefix with "3" appended.
        String mLevelText = getResources().getString(R.string.lv) + level;

        levelText.setText(mLevelText);
    }

    /**
     * Loads every school-guard setting for the watch from the server. Errors are only logged and
     * keep the addresses that initSchoolName read from local storage.
     */
    private void loadSchoolGuardSets() {
        SchoolGuardServiceImpl.getSchoolGuardService(context.getApplicationContext())
                .getAllSgSetAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        if (schoolGuardSets == null || schoolGuardSets.isEmpty()) {
                            // An empty or null list falls back to local storage.
                            // loadLocalSchoolGuard also reassigns wifiName, so the Wi-Fi text is
                            // refreshed from local data too.
                            loadLocalSchoolGuard();
                            showSchoolGuardInfo();
                            return;
                        }

                        // 服务器返回来的上学和放学地址
                        for (SchoolGuardSet schoolGuardSet : schoolGuardSets) {
                            if (null == schoolGuardSet) {
                                continue;
                            }
                            String schoolGuardWatchId = schoolGuardSet.getWatchId();
                            if (TextUtils.isEmpty(schoolGuardWatchId)) {
                                continue;
                            }

                            // Only sets for this watch count. Each one overwrites schoolAddress or
                            // homeAddress by its type, and a later entry of the same type wins.
                            // Other types, and sets with a null type, leave both addresses
                            // unchanged.
                            if (schoolGuardWatchId.equals(currentWatchId)) {
                                Integer type = schoolGuardSet.getType();
                                if (type != null) {
                                    if (type == SchoolGuardService.SGSetType.ADDRESS_SCHOOL) {
                                        schoolAddress = schoolGuardSet.getDescribe();
                                    }
                                    if (type == SchoolGuardService.SGSetType.ADDRESS_HOME) {
                                        homeAddress = schoolGuardSet.getDescribe();
                                    }
                                }
                            }
                        }
                        showSchoolGuardInfo();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.w(TAG, "注意！宝贝名片通过WatchId上学守护设置信息出现异常！错误码 -->>" + codeWapper.code);
                    }
                });
    }

    /**
     * Loads the watch's Wi-Fi setting from the server and redraws the address and Wi-Fi texts.
     * Errors are only logged.
     */
    private void loadSchoolGuardWifi() {
        SchoolGuardServiceImpl.getSchoolGuardService(context.getApplicationContext())
                .getSgWifiAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardWifi>() {
                    @Override
                    public void onNext(SchoolGuardWifi schoolGuardWifi) {
                        handleWifiResult(schoolGuardWifi);
                    }

                    private void handleWifiResult(SchoolGuardWifi result) {
                        if (null == result) {
                            wifiName = "";
                        } else {
                            // This local wifiName hides the field of the same name, so the field
                            // is written through BabyInfoActivity.this.
                            String wifiName = result.getName();
                            String wifiMac = result.getMac();
                            // A Wi-Fi counts as set only when both its name and its MAC are
                            // non-empty. Otherwise wifiName becomes empty and the unset text is
                            // shown.
                            if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiMac)) {
                                BabyInfoActivity.this.wifiName = wifiName;
                            } else {
                                BabyInfoActivity.this.wifiName = "";
                            }
                        }
                        showSchoolGuardInfo();
                        BabyUpdateUtils.updateBabyInfoStatus(context);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.w(TAG, "注意！宝贝名片获取Wifi信息出现异常！错误码 -->>" + codeWapper.code);
                    }
                });
    }

    /**
     * Local addresses and Wi-Fi are read first. A non-empty "schoolName" extra on the launching
     * intent then replaces the local school address.
     */
    private void initSchoolName() {
        loadLocalSchoolGuard();
        String schoolName = getIntent().getStringExtra("schoolName");
        if (!TextUtils.isEmpty(schoolName)) {
            schoolAddress = schoolName;
        }
    }

    /**
     * The addresses change only when a stored set has a non-null description, so missing local
     * data keeps the previous values. wifiName, in contrast, is reassigned on every call.
     */
    private void loadLocalSchoolGuard() {
        SchoolGuardService mSchoolGuardService
                = SchoolGuardServiceImpl.getSchoolGuardService(context.getApplicationContext());
        // 本地保存的上学和家庭地址
        SchoolGuardSet schoolAddressSet = mSchoolGuardService.getSchoolGuardSet(currentWatchId, SchoolGuardService.SGSetType.ADDRESS_SCHOOL);
        if(schoolAddressSet != null && schoolAddressSet.getDescribe() != null) {
            schoolAddress = schoolAddressSet.getDescribe();
        }
        SchoolGuardSet homeAddressSet = mSchoolGuardService.getSchoolGuardSet(currentWatchId, SchoolGuardService.SGSetType.ADDRESS_HOME);
        if(homeAddressSet != null && homeAddressSet.getDescribe() != null) {
            homeAddress = homeAddressSet.getDescribe();
        }

        //修改后跳回来时直接从本地获取Wifi数据
        SchoolGuardWifi schoolGuardWifi = mSchoolGuardService.getWifiSetByWatchId(currentWatchId);
        if (null != schoolGuardWifi && !TextUtils.isEmpty(schoolGuardWifi.getName())
                && !TextUtils.isEmpty(schoolGuardWifi.getMac())) {
            wifiName = schoolGuardWifi.getName();
            LogUtil.e("schoolGuardWifi :" + schoolGuardWifi.toString());
        } else {
            wifiName = "";
        }
    }

    /**
     * Draws every account field from watchAccount and runs after each in-memory edit. Each call
     * also reloads the genius number from the database and redraws the address and Wi-Fi texts.
     */
    private void refreshAccountViews(WatchAccount watchAccount) {
        if (null == watchAccount) {
            LogUtil.e("account is null");
            return;
        }
        // The number is trimmed for display only; the account keeps the value as it was set.
        String watchNumber = watchAccount.getNumber();
        if (null != watchNumber && !TextUtils.isEmpty(watchNumber)) {
            rlPhoneNumber.setContent1Text(watchNumber.trim());
        } else {
            rlPhoneNumber.setContent1Text(getString(R.string.can_not_get_watch_number));
        }

        Long birthDate = watchAccount.getBirthday();
        if (null != birthDate) {
            rlBirthday.setContent1Text(DateFormatUtil.formatDateGlobally(this, birthDate));
        } else {
            rlBirthday.setContent1Text(getString(R.string.baby_info_unsetted));
        }

        // 年级
        Integer grade = watchAccount.getGrade();
        // -1 and null both mean unset. Any other value outside gradeNames falls back to
        // GRADE_OTHER_INDEX, so grade 20 with 14 names shows gradeNames[11]. This fallback needs
        // gradeNames to hold more than 11 entries.
        if (null == grade || -1 == grade) {
            mGradeRl.setContent1Text(getString(R.string.baby_info_unsetted));
        } else {

            // 当year数据异常的时候取该常量
            int defaultIndex = GRADE_OTHER_INDEX;

            if (grade < 0 || grade >= gradeNames.length) {
                grade = defaultIndex;
            }
            mGradeRl.setContent1Text(gradeNames[grade]);
        }

        // 班级
        Integer classes = watchAccount.getClasses();
        // -1 and null mean unset. An out-of-range class falls back to DEFAULT_CLASS_INDEX and
        // shows classNames[0].
        if (null == classes || -1 == classes) {
            rlBabyInfoClass.setContent1Text(getString(R.string.baby_info_unsetted));
        } else {

            // 数据异常时取该常量
            int defaultIndex = DEFAULT_CLASS_INDEX;

            if (classes < 0 || classes >= classNames.length) {
                classes = defaultIndex;
            }
            rlBabyInfoClass.setContent1Text(classNames[classes]);
        }

        // 宝贝性别
        Integer gender = watchAccount.getGender();
        if (null != rlBabySex) {
            if (null == gender || -1 == gender) {
                rlBabySex.setContent1Text(getResources().getString(R.string.baby_info_unsetted));
            } else {
                // 0 is shown as boy and any other value except -1 as girl, matching the 0 or 1
                // codes that saveGender writes.
                if (gender == 0) {
                    rlBabySex.setContent1Text(getResources().getString(R.string.baby_info_basic_boy));
                } else {
                    rlBabySex.setContent1Text(getResources().getString(R.string.baby_info_basic_girl));
                }
            }
        }

        // 宝贝头像名
        String name = watchAccount.getName();
        if (null != babyInfoNameText) {
            if (!TextUtils.isEmpty(name)) {
                babyInfoNameText.setText(name);
            } else {
                babyInfoNameText.setText(R.string.baby_info_defaut_name);
            }
        }

        // Uses watchAccount's own id, not currentWatchId, so the talent row follows the account
        // being drawn.
        loadTalentFromDb(watchAccount.getWatchId());

        showSchoolGuardInfo();
    }

    /**
     * Reads only the three cached fields and never loads data, so it can run after any loader.
     * Empty or null values show the unset text.
     */
    private void showSchoolGuardInfo() {
        if (!TextUtils.isEmpty(schoolAddress)) {
            setTextViewText(schoolText, schoolAddress);
        } else {
            setTextViewText(schoolText, getString(R.string.baby_info_unsetted));
        }

        if (!TextUtils.isEmpty(homeAddress)) {
            setTextViewText(homeText, homeAddress);
        } else {
            setTextViewText(homeText, getString(R.string.baby_info_unsetted));
        }

        if (!TextUtils.isEmpty(wifiName)) {
            setTextViewText(wifiText, wifiName);
        } else {
            setTextViewText(wifiText, getString(R.string.baby_info_unsetted));
        }
    }

    /**
     * A null view is skipped. The text colour is reset to gray on every write, including when the
     * unset text is shown.
     */
    private void setTextViewText(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        textView.setTextColor(getResources().getColor(R.color.gray_888888));
        textView.setText(text);
    }

    /**
     * Order matters here. ButterKnife.bind fills the view fields that initView uses. initVar then
     * sets context, currentWatchId and the name arrays that every later step needs, and
     * initSchoolName reads local data before the first draw. The server loads at the end redraw
     * the views when they return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_babyinfo);
        ButterKnife.bind(this);
        // Both listeners are registered before any load starts, so database and head changes
        // caused by these loads reach the screen. onDestroy removes both.
        EventObserver.register(headChangeListener, EventType.DOWNLOAD_HEAD_SUCCESS, EventType.UPLOAD_HEAD_FAIL);
        DaoObserver.regist(dbChangeListener);

        initView();
        initVar();
        initSchoolName();
        loadIntegralFromDb();
        loadSchoolGuardWifi();
        loadAccountFields();
        refreshAccountViews(currentWatchAccount);
        showRelationship();
        loadHeadBitmap(0);
        loadSchoolGuardSets();
        refreshWatchData();
        syncWatchAccount();
    }

    /**
     * 通过WatchId到服务器同步WatchAccount和WatchInfo数据
     */
    private void refreshWatchData() {
        // Only showRelationship reacts to a successful refresh, and failures are only logged.
        WatchServiceImpl.getInstance(this).refreshDataByWatchIdForBabyInfo(currentWatchId,
                new WatchService.OnRefreshDataListener() {
                    @Override
                    public void onSuccess(List<MobileWatch> mobileWatches, List<MobileAccount> mobileAccounts) {
                        showRelationship();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.w(TAG, "Refresh data failed...");
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause, including leaving for a picker or a sub-screen, pushes pending in-memory
        // edits. save does nothing when the diff finds no change.
        save();
    }

    @Override
    protected void onDestroy() {
        EventObserver.unRegister(headChangeListener, EventType.DOWNLOAD_HEAD_SUCCESS, EventType.UPLOAD_HEAD_FAIL);
        DaoObserver.unRegist(dbChangeListener);
        super.onDestroy();
    }

    /**
     * 释放可能被打开的窗口
     */
    @Override
    protected void releaseDialogs() {
        // Dismisses the dialogs that are kept in fields so none of them outlives the activity's
        // window.
        DialogUtil.dismissDialog(birthdayDialog);
        DialogUtil.dismissDialog(headChoiceDialog);
        DialogUtil.dismissDialog(genderDialog);
        DialogUtil.dismissDialog(gradeDialog);
        DialogUtil.dismissDialog(homeModifyDialog);
    }

    /**
     * 构建所有年级的选择按钮
     */
    private String[] buildGradeOptions() {
        // Reorders the grade names for the wheel. Indices below GRADE_OTHER_INDEX keep their
        // place, gradeNames[11] goes last, and the rest move down one. With 14 names this gives
        // options[11] = gradeNames[12], options[12] = gradeNames[13] and options[13] =
        // gradeNames[11].
        int length = gradeNames.length;
        String[] options = new String[length];
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                // 其实就拿一下本类中GRADE_OTHER_INDEX的常量，然后读取资源
                options[i] = gradeNames[GRADE_OTHER_INDEX];
            } else if ((i >= GRADE_OTHER_INDEX) && (i < length - 1)) {
                options[i] = gradeNames[i + 1];
            } else {
                options[i] = gradeNames[i];
            }
        }
        return options;
    }

    /**
     * 构建所有班级的选择按钮
     */
    private String[] buildClassOptions() {
        // Rotates the class names left by one so that classNames[0] ends last. For names c0, c1,
        // c2 the wheel shows c1, c2, c0. The array needs at least one name for the last slot to
        // exist.
        int length = classNames.length;
        String[] options = new String[length];
        for (int i = 1; i < length; i++) {
            options[i - 1] = classNames[i];
        }
        options[length - 1] = classNames[0];
        return options;
    }

    /**
     * 处理各子页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the switch, non-empty "updatedNumber" and "updatedName" extras from any returning
        // screen are copied into currentWatchAccount. The number and name cases below then display
        // those values.
        String number;
        String name;
        if (null != data) {
            number = data.getStringExtra("updatedNumber");
            name = data.getStringExtra("updatedName");
            if (!TextUtils.isEmpty(number)) {
                currentWatchAccount.setNumber(number);
            }
            if (!TextUtils.isEmpty(name)) {
                currentWatchAccount.setName(name);
            }
        } else {
            // With no result data, the account's current number and name are used. Both branches
            // need currentWatchAccount to be loaded.
            number = currentWatchAccount.getNumber();
            name = currentWatchAccount.getName();
        }
        switch (requestCode) {
            // On success the Wi-Fi is reread from local storage rather than from the result
            // intent, then redrawn.
            case 170:
                LogUtil.d("---wifi改变了---");
                if (RESULT_OK == resultCode) {
                    loadLocalSchoolGuard();
                    showSchoolGuardInfo();
                    LogUtil.d("---UPDATE_WIFI---");
                    BabyUpdateUtils.updateBabyInfoStatus(this);
                }
                break;
            case 101:
                if (null != data) {
                    // Album pick: the returned Uri is turned into a file Uri where possible and
                    // handed to the cropper, which reports back as request 102.
                    Uri albumUri = resolveImageUri(data);
                    LogUtil.i("album data  = " + data + " , dataUri = " + data.getData() + " , handle uri = " + albumUri);
                    startPhotoZoom(albumUri);
                } else {
                    LogUtil.e("data == null");
                }
                break;
            case 102:
                if (RESULT_OK != resultCode) {
                    return;
                }

                if (null == data) {
                    LogUtil.e("data == null");
                    return;
                }

                // The crop screen's data Uri is used only when startPhotoZoom has not recorded
                // cropOutputUri; otherwise the saved crop file is decoded.
                Uri preSetCutResultUri = data.getData();

                if (cropOutputUri != null) {
                    preSetCutResultUri = cropOutputUri;
                }
                Bitmap photo = null;

                if (preSetCutResultUri != null) {
                    try {
                        ContentResolver cr = getContentResolver();
                        LogUtil.d("zokyImage", "imagePath:" + preSetCutResultUri.getPath());
                        // A decoding error is logged and leaves photo null, which ends the flow
                        // without touching the head.
                        photo = MediaStore.Images.Media.getBitmap(cr, preSetCutResultUri);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }

                if (photo == null) {
                    photo = null;
                }
                if (photo == null) {
                    LogUtil.e("photo == null");
                    return;
                }
                // processHeadBitmap saves, shows and uploads the new head on an io thread.
                processHeadBitmap(photo);
                break;
            case 2:
                // number is the returned extra or, when no data came back, the account's existing
                // number.
                rlPhoneNumber.setContent1Text(number);
                BabyUpdateUtils.updateBabyInfoStatus(this);
                break;
            case 3:
                String newName = name;
                LogUtil.d(TAG, "newName--->>" + newName);
                babyInfoNameText.setText(newName);
                // The name also goes onto the account, so the next save includes it.
                currentWatchAccount.setName(newName);
                BabyUpdateUtils.updateBabyInfoStatus(this);
                break;
            case 100:
                if (RESULT_OK == resultCode) {
                    // Camera result: takePhoto passed the head photograph path as EXTRA_OUTPUT, so
                    // the photo is read from that file and the intent data is not needed.
                    startPhotoZoom(Uri.fromFile(new File(PhoneFolderManager.getHeadPhotoGraphPath())));
                } else {
                    LogUtil.e("resultCode=" + resultCode);
                }
                break;
            case 160:
                if (RESULT_OK == resultCode) {
                    loadLocalSchoolGuard();
                    showSchoolGuardInfo();
                    LogUtil.d("--UPDATE_HOME---");
                    BabyUpdateUtils.updateBabyInfoStatus(this);
                    // Both confirming and cancelling this prompt are left to the user; the confirm
                    // path opens the same Wi-Fi screen under request 170.
                    if (!TextUtils.isEmpty(homeAddress) && !TextUtils.isEmpty(wifiName)) {//家庭地址和Wifi均已设置时，提示是否修改Wifi
                        showModifyWifiDialog();
                    }
                }
                break;
            default:
                LogUtil.i("onActivityResult undefined");
                break;
        }
    }

    private void startPhotoZoom(Uri uri) {
        if (null == uri) {
            return;
        }

        // The current head image is copied to the temp path before cropping. The crop output goes
        // to this watch's crop cache file.
        HeadFileUtils.copyFile(PhoneFolderManager.getHeadImagePath(currentWatchId),
                PhoneFolderManager.getHeadTempFilePath());
        Uri saveUri = Uri.fromFile(new File(PhoneFolderManager.getHeadCropCachePath(currentWatchId)));

        Intent intent = new Intent();

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("SourceUri", uri.toString());
        intent.putExtra("SaveUri", saveUri.toString());
        intent.setClass(this, CutImageActivity.class);
        startActivityForResult(intent, 102);
        LogUtil.d("startPhotoZoom saveUri = " + saveUri);
        // Remembered for request 102, where it takes precedence over the Uri the crop screen
        // returns.
        cropOutputUri = saveUri;
    }

    /**
     * Runs on the io thread. It writes the bitmap as PNG to the watch's head path, deletes the
     * camera photo file, reloads the head view, starts the upload, and evicts that path from the
     * Fresco cache so later Fresco loads read the new file.
     */
    private void saveBabyHead(Bitmap bitmap) {
        LogUtil.i("开始处理宝贝中心头像");
        ImageUtils.save(bitmap, PhoneFolderManager.getHeadImagePath(currentWatchId), Bitmap.CompressFormat.PNG);
        File tempFile = new File(PhoneFolderManager.getHeadPhotoGraphPath());
        tempFile.delete();
        loadHeadBitmap(0);
        new BabyHeadManager(context).uploadBabyHead(currentWatchAccount);
        FrescoUtil.evictFromCache(PhoneFolderManager.getHeadImagePath(currentWatchId));
        LogUtil.i("处理宝贝中心头像结束");
    }

    private void processHeadBitmap(Bitmap bitmap) {
        // The filter drops a null bitmap, so saveBabyHead never receives one. subscribeOn(io)
        // keeps the file writes off the UI thread, and errors are only logged.
        Observable.just(bitmap)
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        saveBabyHead(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "dealBabyHeadRx fail:" + Log.getStackTraceString(throwable));
                    }
                });
    }

    /**
     * 将相册返回的Uri尽量转换为文件Uri
     */
    private Uri resolveImageUri(Intent data) {
        // From KitKat on, document Uris are resolved through the media store or the public
        // downloads provider, and other Uris are queried for their _data column directly. If no
        // path is found, the original Uri is returned. Before KitKat the Uri is returned
        // unchanged.
        Uri uri = data.getData();
        String path = null;
        if (uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids carry a type prefix and a colon before the row id, and
                    // the part after the colon is used as _id in the external images table.
                    String[] selectionArgs = {documentId.split(":")[1]};
                    path = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Download document ids are numeric and are appended to the public downloads
                    // URI. A non-numeric id leaves path null, so the URI is read through the resolver.
                    try {
                        path = queryDataColumn(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.parseLong(documentId)), null, null);
                    } catch (NumberFormatException e) {
                        LogUtil.e(e);
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = queryDataColumn(uri, null, null);
            } else {
                path = queryDataColumn(uri, null, null);
            }
            // A null path means the provider gave no file path, so the cropper gets the content
            // Uri itself.
            if (path == null) {
                return uri;
            }
            return Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * 查询Uri对应的文件路径
     */
    private String queryDataColumn(Uri uri, String selection, String[] selectionArgs) {
        // Returns the _data column of the first row. It returns null when there is no cursor or no
        // row, and any exception, such as a missing column, is logged and also yields null.
        String path = null;
        try {
            Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return path;
    }

    // ////////////////////////////////////////// 变更头像、生日、性别、上学地址、家庭地址 方法 /////////////////////

    /**
     * 修改头像
     */
    private void changeHead() {
        String[] btns = {
                getResources().getString(R.string.baby_take_photo),
                getResources().getString(R.string.baby_take_album)
        };
        ButtonListBean buttonListBean = new ButtonListBean("", btns, Gravity.CENTER, getString(R.string.cancel));
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int index, View view) {
                // Row 0 takes a photo and any other row picks from the album. The dialog is
                // dismissed after either flow has started.
                if (0 == index) {
                    takePhoto();// 拍照修改
                } else {
                    pickImageFromAlbum();// 从相册选择照片修改
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                LogUtil.v(TAG, "底部按钮被点击了！");
                DialogUtil.dismissDialog(dialog);
            }
        });
        headChoiceDialog = DialogUtil.makeButtonListDialog(this, buttonListBean, false);
        DialogUtil.showDialog(headChoiceDialog);
    }

    /**
     * 拍照修改
     */
    protected void takePhoto() {
        // Needs camera permission, and a denial ends the flow with only a log. Otherwise the
        // camera is launched to write into the head photograph path, with write permission granted
        // on that Uri, and the result arrives as request 100.
        PermissionUtil.requestCameraPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                if (!granted) {
                    LogUtil.w("CameraPermission was not granted");
                    return;
                }
                BabyInfoBeh.reportBabyInfoClick(BabyInfoActivity.this, BabyInfoBeh.ACTION_HEAD_CAMERA);
                String status = Environment.getExternalStorageState();
                // Without mounted external storage there is nowhere to put the photo, so a toast
                // is shown instead.
                if (Environment.MEDIA_MOUNTED.equals(status)) {
                    Uri photoUri = PermissionUtil.safeGetUri(BabyInfoActivity.this, new File(PhoneFolderManager.getHeadPhotoGraphPath()));
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, ToastUtil.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * 从相册选取头像
     */
    private void pickImageFromAlbum() {
        BabyInfoBeh.reportBabyInfoClick(BabyInfoActivity.this, BabyInfoBeh.ACTION_HEAD_ALBUM);
        // Picks an image from the external media store; the result arrives as request 101 and is
        // resolved by resolveImageUri.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 101);
    }

    /**
     * 修改性别
     */
    private void changeGender() {
        String[] btns = {
                getResources().getString(R.string.baby_info_basic_boy),
                getResources().getString(R.string.baby_info_basic_girl)
        };
        // A null gender becomes -1 before it is handed to the check list together with the boy and
        // girl rows.
        if (gender == null) {
            gender = -1;
        }
        ButtonCheckListBean buttonCheckListBean = new ButtonCheckListBean(btns, gender, getString(R.string.cancel),
                new ButtonCheckListBean.OnClickListener() {

                    @Override
                    public void onItemClick(Dialog dialog, View view, int index) {
                        if (index == -1) {// 点击取消
                            DialogUtil.dismissDialog(dialog);
                        } else {
                            // index + 1 gives 1 for boy and 2 for girl. saveGender subtracts 1
                            // again, so the account stores 0 or 1.
                            gender = index + 1;
                            saveGender(gender);
                            DialogUtil.dismissDialog(dialog);
                        }
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, View view) {
                        DialogUtil.dismissDialog(dialog);
                        BabyInfoBeh.reportBabyInfoClick(BabyInfoActivity.this, BabyInfoBeh.ACTION_SEX_CANCEL);
                    }
                });
        genderDialog = DialogUtil.makeButtonCheckListDialog(this, buttonCheckListBean, false);
        DialogUtil.showDialog(genderDialog);
    }

    private void changeBirthday() {
        // Returns early while a birthday picker is already showing.
        if (DialogUtil.isDialogShowing(birthdayDialog)) {
            return;
        }

        DateSelectBean dateSelectBean = new DateSelectBean(getApplicationContext(),
                new DateSelectBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                BabyInfoBeh.reportBabyInfoClick(BabyInfoActivity.this, BabyInfoBeh.ACTION_BIRTHDAY_CANCEL);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view, int year, int month, int day) {
                saveBirthday(dialog, year, month, day);
                BabyInfoBeh.reportBabyInfoClick(BabyInfoActivity.this, BabyInfoBeh.ACTION_BIRTHDAY_OK);
            }
        });

        // The stored date is preselected only when all three parts are known. The year is clamped
        // to 1980 through the current year, and the 0-based birthMonth is raised by one for the
        // picker.
        if (birthYear != null && birthMonth != null && birthDay != null) {
            int yearValue = Integer.parseInt(birthYear);
            LogUtil.d(TAG, "yearValue:" + yearValue);
            if (yearValue < 1980) {
                yearValue = 1980;
            } else if (yearValue > BabyInfoDataConvertUtils.getCurrentYear()) {
                yearValue = BabyInfoDataConvertUtils.getCurrentYear();
            }
            dateSelectBean.setCurrentYear(yearValue);
            dateSelectBean.setCurrentMonth(Integer.parseInt(birthMonth) + 1);
            dateSelectBean.setCurrentDay(Integer.parseInt(birthDay));
        }
        birthdayDialog = DialogUtil.makeDateSelcetDialog(this, dateSelectBean, false);
        DialogUtil.showDialog(birthdayDialog);
    }

    private void saveBirthday(Dialog dialog, int year, int month, int day) {
        String y = year + "";
        String m = month + "";
        String d = day + "";
        // If the picked values equal the stored strings, nothing changes and the dialog just
        // closes.
        if (!(y.equals(birthYear) && m.equals(birthMonth) && d.equals(birthDay))) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            // month is used as Calendar.MONTH, which counts from 0. The rest of the Calendar keeps
            // the current time of day.
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, day);
            long birthday = cal.getTimeInMillis();
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            Calendar curCal = Calendar.getInstance();
            curCal.setTimeInMillis(currentTime);
            int curYear = curCal.get(Calendar.YEAR);
            int curMonth = curCal.get(Calendar.MONTH);
            int curDay = curCal.get(Calendar.DAY_OF_MONTH);
            // The future check compares year, then month, then day against SystemDateUtil's
            // current date. If today is day 10 of month 5, picking day 11 of month 5 in the same
            // year trips the third clause and is rejected with a toast.
            boolean isOverTime = year > curYear || (year >= curYear && month > curMonth) || (year >= curYear && month >= curMonth && day > curDay);
            if (isOverTime) {// 时间不能是未来时间
                ToastUtil.toastNormal(R.string.baby_birthday_over_tip, ToastUtil.LENGTH_SHORT);
                DialogUtil.dismissDialog(dialog);
                return;
            }
            birthYear = y;
            birthMonth = m;
            birthDay = d;
            // The new birthday is kept in memory only, and save in onPause uploads it.
            currentWatchAccount.setBirthday(birthday);
            refreshAccountViews(currentWatchAccount);
            DialogUtil.dismissDialog(dialog);
        } else {
            DialogUtil.dismissDialog(dialog);
        }
    }

    /**
     * 修改家庭地址
     */
    private void changeHome() {
        // Opens the address picker with addressType 1. Request 160 rereads local data and may
        // offer to change the Wi-Fi.
        Intent intent = new Intent(this, GuardAddressSelectActivity.class);
        intent.putExtra("addressType", 1);
        startActivityForResult(intent, 160);
    }

    /**
     * Expects 1 or 2 from the gender dialog. The value is reported as male or female and stored as
     * newGender - 1, while the account is edited in memory only.
     */
    private void saveGender(int newGender) {
        if (null == currentWatchAccount) {
            LogUtil.e("数据初始失败");
            return;
        }
        if (newGender == 1) {
            BabyInfoBeh.reportBabyInfoClick(this, BabyInfoBeh.ACTION_SEX_MALE);
        } else if (newGender == 2) {
            BabyInfoBeh.reportBabyInfoClick(this, BabyInfoBeh.ACTION_SEX_FEMALE);
        }
        gender = newGender - 1;
        currentWatchAccount.setGender(gender);
        refreshAccountViews(currentWatchAccount);
    }

    /**
     * 有变更时把宝贝信息更新至本地及网络
     */
    private void save() {
        // Uploads only when mergeAccountChanges found differences. The success callback updates
        // the baby info status, and failures are only logged.
        if (!mergeAccountChanges()) {
            return;
        }
        UpdateBabyManager.updateBabyInfo(this, mergedAccount, 1, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                LogUtil.i(TAG, "回调中拿到的watchAccount是：" + watchAccount);
                BabyUpdateUtils.updateBabyInfoStatus(BabyInfoActivity.this);
                LogUtil.i(TAG, "回调之后 中拿到的watchAccount是：" + watchAccount);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                LogUtil.e("---save fail-->" + codeWapper);
            }
        });
    }

    /**
     * 合并出待更新的手表账户
     *
     * @return 是否有需要更新的账户
     */
    private boolean mergeAccountChanges() {
        // Combines the database account with the copy kept by SharedTool, then diffs that against
        // the edited currentWatchAccount. A null diff, or a missing stored or current account,
        // means there is nothing to upload.
        WatchAccount oldAccount = WatchServiceImpl.getInstance(context).getByWatchId(currentWatchId);
        if (null != oldAccount && null != currentWatchAccount) {
            mergedAccount = BabyInfoDataConvertUtils.mergeAccount(oldAccount,
                    SharedTool.getInstance(this).getWatchAccount(currentWatchId));
            mergedAccount = BabyInfoDataConvertUtils.diffAccounts(mergedAccount, currentWatchAccount);
            return null != mergedAccount;
        } else {
            return false;
        }
    }

    /**
     * 设置家庭地址后提醒修改Wifi信息.
     */
    private void showModifyWifiDialog() {
        // 提示标题
        String title = getResources().getString(R.string.reminder);

        // 显示内容（填写Wifi信息相关）
        String info = getResources().getString(R.string.modify_homeadress_tip);

        // 左右按钮文字
        String leftBtnText = getResources().getString(R.string.cancel);
        String rightBtnText = getResources().getString(R.string.sg_button_modify);

        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, info, leftBtnText, rightBtnText);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Opens the same Wi-Fi screen, with the same extras and request code 170, as a tap
                // on the Wi-Fi row.
                Intent intent = new Intent(BabyInfoActivity.this, SchoolGuardWifiActivity.class);
                intent.putExtra("fromBabyInfo", FROM_BABY_INFO);
                intent.putExtra("CurrentWatchId", currentWatchId);
                startActivityForResult(intent, 170);
            }
        });

        homeModifyDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(homeModifyDialog);
    }

    /**
     * Accounts with no id or belonging to another watch are ignored. For the current watch
     * everything is reloaded through initData.
     */
    private void onWatchAccountChanged(Object obj) {
        LogUtil.d("收到数据变更通知 dealWatchAccountDBChange");
        WatchAccount watchAccount = (WatchAccount) obj;
        String watchId = watchAccount.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }

        if (!watchId.equals(currentWatchId)) {
            return;
        }
        initData();
        if (TextUtils.isEmpty(watchAccount.getIcon())) {
            return;
        }
        // When the account carries an icon, BabyHeadManager is asked to check whether the head
        // changed, and the bitmap is loaded again after that check.
        new BabyHeadManager(context).checkHeadChanged(watchAccount);
        loadHeadBitmap(0);
    }

    /**
     * Shows the new level only for the current watch. A null level returns early and leaves the
     * text unchanged.
     */
    private void onWatchIntegralChanged(Object obj) {
        LogUtil.d("收到数据变更通知 dealWatchIntegralDBChange");
        WatchIntegral watchIntegral = (WatchIntegral) obj;
        LogUtil.d("收到数据变更通知 watchIntegral:" + watchIntegral);
        String watchId = watchIntegral.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        if (!watchId.equals(currentWatchId)) {
            return;
        }

        Integer level = watchIntegral.getLevel();
        if (null == level) {
            return;
        }
        setLevelText(level);

    }
}
