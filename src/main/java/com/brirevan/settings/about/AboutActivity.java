/*
 * Runs the about screen. On creation it binds views and click handlers, reads the watch model and
 * the account's grey codes, builds the version line from them, prepares a share client, and
 * decides whether the preset-app row is shown. One onClick routes each tap to sharing, the
 * agreement, user experience, privacy policy, the preset-app page or closing the screen. Every
 * seventh logo tap shows a build-info panel, which a timer hides again after fifteen seconds.
 * onDestroy releases the share client and cancels the latest timer.
 */
package com.brirevan.settings.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.IntegralApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.ShareApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.http.HttpDataTool;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
    private final static String TAG = "AboutActivity";
    /**
     * Delay before the build-info panel is hidden again: 15*1000 = 15000 ms.
     */
    public static final int versionInfoDelayMs = 15*1000;
    /**
     * Logo taps since the panel was last revealed; it is reset to 0 each time the count passes
     * logoClickLimit.
     */
    private int logoClickCount;
    /**
     * The count is compared with a strict >, so the panel appears on the seventh tap, not the
     * sixth.
     */
    private static final int logoClickLimit = 6;
    /**
     * Holds only the hide timer from the most recent reveal, and that is the timer onDestroy
     * cancels.
     */
    private Subscription versionInfoSubscription;

    TextView versionSetText;
    LinearLayout versionInfoLayout;
    TextView versionNameText;
    TextView versionCodeText;
    TextView jenkinsNameText;
    TextView gitShaText;
    TextView currentTimeText;
    TextView buildTypeText;
    RelativeLayout watchPresetAppLayout;
    ImageView ivIcon;
    /**
     * Created in initShare and released in onDestroy.
     */
    private ShareClient shareClient;
    @Nullable
    private EditDialog editDialog = null;

    /**
     * Passed to the share client as default share data; it is read even when there is no mobile
     * account.
     */
    private String watchInnerModel;
    /**
     * Both grey codes are filled by initVar and stay null when there is no mobile account, so
     * initWidget leaves them out.
     */
    private String greyCode;
    private String serverGreyCode;
    
    /**
     * On success the share is reported with its platform and credited through IntegralApi; a
     * cancel does nothing; a failure returns false.
     */
    private OnShareResultListener shareResultListener = new OnShareResultListener() {
        @Override
        public void onShareSuccess(SHARE_MEDIA shareMedia, String platform) {
            reportShareEvent(platform);
            IntegralApi.integralShareSucceed(AboutActivity.this);
        }

        @Override
        public void onShareCancel(SHARE_MEDIA shareMedia, String platform) {
        }

        @Override
        public boolean onShareFailure(SHARE_MEDIA shareMedia, String platform) {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView binds the views that initWidget and
        // refreshPresetAppVisibility write to, and initVar sets the grey codes and watch model
        // before initWidget and initShare read them.
        setContentView(R.layout.setting_activity_about_app);
        initView();
        initVar();
        initWidget();
        initShare();
        refreshPresetAppVisibility();
    }


    private void initView() {
        versionSetText = (TextView) findViewById(R.id.version_set_about);
        versionInfoLayout = (LinearLayout) findViewById(R.id.ll_version_info);
        versionNameText = (TextView) findViewById(R.id.tv_version_name);
        versionCodeText = (TextView) findViewById(R.id.tv_version_code);
        jenkinsNameText = (TextView) findViewById(R.id.tv_jenkins_name_version);
        gitShaText = (TextView) findViewById(R.id.tv_git_sha);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        buildTypeText = (TextView) findViewById(R.id.tv_build_type);
        watchPresetAppLayout = (RelativeLayout) findViewById(R.id.rl_watch_preset_app_show);
        findViewById(R.id.rl_about_install).setOnClickListener(this);
        findViewById(R.id.rl_about_experience).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        ivIcon = (ImageView) findViewById(R.id.iv_logo_big);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        watchPresetAppLayout.setOnClickListener(this);
        ivIcon.setOnClickListener(this);
        // When sharing is unsupported the row is hidden and gets no listener, so its branch in
        // onClick is never reached.
        if(AppFunSupportUtil.isSupportAppShare()) {
            findViewById(R.id.rl_about_share).setOnClickListener(this);
        }else {
            findViewById(R.id.rl_about_share).setVisibility(View.GONE);
        }

        // Chooses the large logo drawable by app variant.
        if(AppFunSupportUtil.isImoo()){
            ivIcon.setBackgroundResource(R.drawable.about_us_big_logo_imoo);
        }else{
            ivIcon.setBackgroundResource(R.drawable.about_us_big_logo);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareClient.release(this);

        // Stops the pending hide timer so its callback does not run against the views of a
        // destroyed activity.
        if(versionInfoSubscription!=null && !versionInfoSubscription.isUnsubscribed()) {
            versionInfoSubscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(editDialog);
    }

    private void initVar() {
        HttpDataTool httpDataTool = HttpDataTool.getInstance(this);
        watchInnerModel = AccountInfoApi.getCurrentWatchInnerModel(this);

        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);
        // Returns before any grey code is read, leaving both null.
        if(mobileAccount==null) return;

        Integer authId = mobileAccount.getAuthId();

        serverGreyCode = httpDataTool.getServerGreyCode(authId);
        greyCode = httpDataTool.getGreyCode(authId);
    }

    private void initWidget() {
        // Builds "<app name> <version name>(56[,greyCode][,serverGreyCode])". For example, grey
        // codes "A" and "B" give "Name 1.0(56,A,B)". TextUtils.isEmpty treats both null and "" as
        // empty, so such a code is skipped together with its comma.
        StringBuilder result = new StringBuilder();
        result.append(getString(AppFunSupportUtil.getAppNameId())); //名称
        result.append(" ");
        result.append(VersionUtil.getFormatVersionName());  //版本名称
        result.append("(");
        result.append("56");
        if(!TextUtils.isEmpty(greyCode)) {
            result.append(",");
            result.append(greyCode);
        }
        if(!TextUtils.isEmpty(serverGreyCode)) {
            result.append(",");
            result.append(serverGreyCode);
        }
        result.append(")");
        versionSetText.setText(result);
    }

    private void initShare() {
        shareClient = ShareApi.initShareClient(this);
        shareClient.initDefaultShareData("about_activity", watchInnerModel);
        shareClient.setShareListener(shareResultListener);
    }

    private void refreshPresetAppVisibility(){
        WatchAccount watch = AccountInfoApi.getCurrentWatch(getApplicationContext());
        // Looks up the stored switch for module id 78 for the current watch in the local database.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(78, watch, getApplicationContext());
        // With no stored row, FunSupportUtil.isI13 alone decides whether the row is shown.
        if (moduleSwitch == null){
            // 当moduleSwitch数据库中没有此功能时的默认处理
            if (FunSupportUtil.isI13(getApplicationContext())){
                watchPresetAppLayout.setVisibility(View.VISIBLE);
            }else{
                watchPresetAppLayout.setVisibility(View.GONE);
            }
            return;
        }
        LogUtil.d("moduleSwitch:" + moduleSwitch);
        // The null check comes before the == 0 test, which avoids unboxing a null Integer. A
        // display value of 0 shows the row, and null or any other value hides it.
        if (moduleSwitch.getDisplay() != null && moduleSwitch.getDisplay() == 0){
            watchPresetAppLayout.setVisibility(View.VISIBLE);
        }else {
            watchPresetAppLayout.setVisibility(View.GONE);
        }
    }
    
    

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_about_share) {
            BehaviorUtil.countEvent(this, "share_to_friend_btn", null);
            shareClient.showDefaultShareBoard();
        } else if (id == R.id.rl_about_install) {
            BehaviorUtil.countEvent(this, "user_service_agreement_btn", null);
            AppSettingApi.startXtcDescBookActivity(this);
        } else if (id == R.id.rl_about_experience) {
            H5Api.startUserExperienceActivity(this);
        } else if (id == R.id.iv_logo_big) {
            // Because of the pre-increment, taps 1 to 6 do nothing; the seventh resets the count
            // to 0 and reveals the panel.
            if (++logoClickCount > logoClickLimit) {
                logoClickCount = 0;
                showVersionInfo();
            }
        } else if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.rl_watch_preset_app_show) {
            // H5Api chooses between the default and the grey page address for id 60.
            H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(), 60,
                    "https://static.watch.example/watch/preset_explain_v4/index.html",
                    "https://static.watch.example/watch/grey/preset_explain_v4/index.html"));
        } else if (id == R.id.rl_privacy_policy) {
            // 隐私政策
            HashMap<String, String> map = new HashMap<>();
            // Reported with channel "1" before the privacy policy screen opens.
            map.put("channel", "1");
            BehaviorUtil.clickEvent(this, "set_privacy_policy", null, map);
            AppSettingApi.startPrivacyPolicyActivity(this);
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    private void showVersionInfo() {
        // Fills the panel with the version name, fixed literals for version code, build job,
        // commit hash and build type, and the current time formatted as yyyy-MM-dd HH:mm:ss.
        versionInfoLayout.setVisibility(View.VISIBLE);
        versionNameText.setText(String.format(getResources().getString(R.string.about_us_version_name), VersionUtil.getFormatVersionName()));
        versionCodeText.setText(String.format(getResources().getString(R.string.about_us_version_code), "5900"));
        jenkinsNameText.setText(String.format(getResources().getString(R.string.about_us_jenkins), "AP_Release_ChangeAppID  56"));
        gitShaText.setText(String.format(getResources().getString(R.string.about_us_git_sha), "0d7cdd1883"));
        currentTimeText.setText(String.format(getResources().getString(R.string.about_us_app_current_time), DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", SystemDateUtil.getCurrentDate())));
        buildTypeText.setText(String.format(getResources().getString(R.string.about_us_app_build_type), "release"));
        // The timer fires once after 15000 ms. It waits on a new thread and delivers on the main
        // thread, so the view is changed on the UI thread.
        versionInfoSubscription = Observable.timer(versionInfoDelayMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        LogUtil.d("--showVersionInfo 15秒之后-->");
                        if(versionInfoLayout!=null) {
                            LogUtil.d("--showVersionInfo 15秒之后 versionInfo!=NULL-->");
                            // INVISIBLE hides the panel but keeps its layout space.
                            versionInfoLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives results from the screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 应用内分享操作上报
     * @param way 分享渠道
     */
    private void reportShareEvent(String way) {
        // The event name and the shareId are both TAG; the watch id, mobile id and platform string
        // go with them.
        HashMap<String, String> map = new HashMap<>();
        map.put("watchId", AccountInfoApi.getCurrentWatchId(this));
        map.put("mobileId", AccountInfoApi.getMobileId(this));
        map.put("shareId", TAG);
        map.put("way", way);
        BehaviorUtil.customEvent(this, TAG, null, null, map);
    }
}
