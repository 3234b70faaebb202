/*
 * Debug entry screen whose buttons open push testing, log upload, two H5 pages, a big-data record
 * viewer and a language picker. onCreate wires the click listeners and labels the language button
 * from two stored preferences, the locale string and the follow-system flag, and onClick
 * dispatches by view id. The big-data viewer is reached through a password dialog checked by
 * AppConfigChecker, and that dialog is kept in editDialog so onDestroy can dismiss it. Picking a
 * language writes both preferences that initData reads and applies the locale to the resources. It
 * then finishes the tracked activities and restarts at the home or login screen, depending on the
 * enter_debug_view_type extra.
 */
package com.brirevan.settings.debug;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.HomeApi;
import com.brirevan.common.api.LogUploadApi;
import com.brirevan.common.api.WatchInitApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.appconfig.AppConfigChecker;
import com.brirevan.settings.debug.bigdata.BigDataActivity;
import com.brirevan.settings.debug.syncpushtest.PushDebugActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Locale;

/**
 * 调试入口页面
 */
public class DebugMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DebugMainActivity";
    /**
     * Tested in enterBigDataPage as a substring of a fixed list; "release" is contained in it, so
     * the big-data page goes through the password dialog.
     */
    private static final String buildType = "release";
    private Button languageChoiceButton;
    private EditDialog editDialog;
    /**
     * Read from the launching intent; 1 makes a language switch restart at the home screen, and
     * any other value restarts at the login screen.
     */
    private int enterType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_debug_main);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the password dialog created by showBigDataPasswordDialog before the reference
        // is cleared with the activity.
        DialogUtil.dismissDialog(editDialog);
        editDialog = null;
    }

    private void initView() {
        languageChoiceButton = (Button) findViewById(R.id.btn_language_choice);
        findViewById(R.id.check_push_btn).setOnClickListener(this);
        findViewById(R.id.check_http_btn).setOnClickListener(this);
        findViewById(R.id.btn_upload_log).setOnClickListener(this);
        findViewById(R.id.btn_check_bigdata).setOnClickListener(this);
        findViewById(R.id.btn_h5_api).setOnClickListener(this);
        findViewById(R.id.btn_h5_bug_feedback).setOnClickListener(this);
        languageChoiceButton.setOnClickListener(this);
    }

    private void initData() {
        // Defaults to 0 when the extra is absent; only the value 1 changes what switchLanguage
        // does.
        enterType = this.getIntent().getIntExtra("enter_debug_view_type", 0);
        LogUtil.d(TAG, "enterType:" + enterType);
        String buttonContent = DebugMainActivity.this.getString(R.string.check_language);
        String strLocale = SharedTool.getInstance(DebugMainActivity.this).getString("xtc_configuration");
        LogUtil.d(TAG, "strLocale:" + strLocale);
        // An empty stored value shows up as the literal text null in the button label.
        strLocale = TextUtils.isEmpty(strLocale) ? "null" : strLocale;
        boolean asSystemConfig = SharedTool.getInstance(DebugMainActivity.this).getBoolean("as_system_confirguration");

        // Example: with the flag false and a stored value of zh-CN the label ends in (zh-CN); with
        // the flag true it ends in (asSystemConfig), whatever locale string is stored.
        buttonContent = buttonContent + "(" + (asSystemConfig ? "asSystemConfig" : strLocale) + ")";
        LogUtil.d(TAG, "content:" + buttonContent);
        languageChoiceButton.setText(buttonContent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_push_btn) {//消息推送测试
            startActivity(new Intent(this, PushDebugActivity.class));
        } else if (v.getId() == R.id.check_http_btn) {//网络请求测试
        } else if (v.getId() == R.id.btn_upload_log) {//上传历史日志
            LogUploadApi.startLogUploadActivity(this);
        } else if (v.getId() == R.id.btn_h5_api) {//h5 接口调试
            // Only logs the URL that getH5Url builds for id 999; the page actually opened is the
            // fixed URL below.
            LogUtil.i(TAG, "url:" + H5Api.getH5Url(getApplicationContext(), 999,
                    "http://oper.appportal.example/appindex/", "http://oper.appportal.example/appindex/"));
            String url = "http://static.develop.watch.example/watch/webview_api/index_v4.html";
            H5Api.startCommonH5Activity(DebugMainActivity.this, url);
        } else if (v.getId() == R.id.btn_h5_bug_feedback) {//bug 反馈
            // The URL comes from getH5Url, given id 61 and two candidate addresses, and is logged
            // before it is opened.
            String url = H5Api.getH5Url(getApplicationContext(), 61,
                    "https://static.watch.example/watch/test_feedback_v4/explain.html",
                    "https://static.watch.example/watch/grey/test_feedback_v4/explain.html");
            LogUtil.d(TAG, "url:" + url);
            H5Api.startCommonH5Activity(DebugMainActivity.this, url);
        } else if (v.getId() == R.id.btn_check_bigdata) {//检查大数据
            enterBigDataPage();
        } else if (v.getId() == R.id.btn_language_choice) {//语言设置
            showLanguageDialog();
        }
    }


    private void enterBigDataPage() {
        if ("origin/release/ChangeAppID".contains(buildType)) {
            showBigDataPasswordDialog();
        } else {
            openBigDataActivity();
        }
    }

    private void showBigDataPasswordDialog() {
        EditDialogBean dialogBean = new EditDialogBean(getString(R.string.app_config_dialog_title),
                "", getString(R.string.cancel), getString(R.string.ensure));
        dialogBean.setEtHintText(getString(R.string.app_config_input_password));
        dialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView imageView, TextView textView) {

            }

            @Override
            public void onLeftClick(Dialog dialog, String content, View v, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String content, View v, EditText editText) {
                // Result 0 opens the viewer and closes the dialog, 2 shows the outdated-password
                // toast, and any other result shows the invalid-password toast; on both failures
                // the dialog stays open for another try.
                int res = AppConfigChecker.checkConfig(content);
                if (res == 0) {
                    openBigDataActivity();
                    DialogUtil.dismissDialog(dialog);
                } else if (res == 2) {
                    ToastUtil.toastNormal(R.string.app_config_password_outdate, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(R.string.app_config_password_invalid, Toast.LENGTH_SHORT);
                }
            }
        });
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, dialogBean, false);
        // Not cancelable, so the back key cannot close it and only the two buttons end it.
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }

    private void openBigDataActivity() {
        startActivity(new Intent(this, BigDataActivity.class));
    }

    /**
     * 切换语言的对话框
     */
    private void showLanguageDialog() {

        String titleCancel = getString(R.string.cancel);
        // The order of these six labels fixes the positions that switchLanguage maps: 0 Simplified
        // Chinese, 1 Traditional Chinese, 2 Thai, 3 English, 4 Indonesian, 5 follow the system.
        BottomConfirmBean confirmBean = BottomConfirmBean.configNoTitleNoDesc(new CharSequence[]{
                DebugMainActivity.this.getString(R.string.set_language_cn),//中文
                DebugMainActivity.this.getString(R.string.set_language_hk),//繁体
                DebugMainActivity.this.getString(R.string.set_language_th), //泰语
                DebugMainActivity.this.getString(R.string.set_language_en), //英语
                DebugMainActivity.this.getString(R.string.set_language_id),  //印尼语
                DebugMainActivity.this.getString(R.string.set_language_system)}, //跟随手表默认
                titleCancel, new BottomConfirmBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                // The dialog is dismissed before switchLanguage runs, because that call can finish
                // every tracked activity.
                DialogUtil.dismissDialog(dialog);
                LogUtil.w("onItemClick position:" + position);
                switchLanguage(position);
            }

            @Override
            public void onBottomBtnClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        DialogUtil.showDialog(DialogUtil.makeBottomConfirmDialog(DebugMainActivity.this, confirmBean, false));
    }

    /**
     * 选择语言方法
     */
    private void switchLanguage(int position) {
        SharedTool shareTool = SharedTool.getInstance(this);
        String langName;
        // Thai is the starting value, so position 2 keeps it; positions outside 0 to 5 fall back
        // to English, the same as position 3.
        Locale locale = new Locale("th", "TH");
        Locale indonesianLocale = new Locale("in", "ID");
        if (position == 0) {
            locale = Locale.CHINA;   // 中文
        } else if (position == 1) {
            locale = Locale.TRADITIONAL_CHINESE;   // 繁体
        } else if (position == 2) {
            locale = locale;   // 泰语
        } else if (position == 3) {
            locale = Locale.ENGLISH;   // 英文
        } else if (position == 4) {
            locale = indonesianLocale;   // 印尼语
        } else if (position == 5) {
            locale = SystemLanguageUtil.getSystemLocal();   // 跟随手表
        } else {
            locale = Locale.ENGLISH;   // 英文
        }
        LogUtil.d(TAG, "setSystemLanguage locale:" + locale);

        // Only position 5 sets the follow-system flag, so only then does initData label the button
        // asSystemConfig on the next visit.
        if (position == 5) {
            shareTool.saveBoolean("as_system_confirguration", true);
        } else {
            shareTool.saveBoolean("as_system_confirguration", false);
        }
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Android N and later take the locale through setLocale plus a configuration context;
        // older versions change the resources configuration in place, using the current display
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            createConfigurationContext(config);
        } else {
            config.locale = locale;
            resources.updateConfiguration(config, dm);
        }

        // Stored as language-country: Locale.CHINA gives zh-CN, the Thai locale gives th-TH, and
        // Locale.ENGLISH gives en- because it has no country.
        langName = locale.getLanguage() + "-" + locale.getCountry();
        boolean setLanguage = shareTool.saveString("xtc_configuration", langName);
        // The app flow is restarted only if the locale string was saved; otherwise a log line is
        // the only result.
        if (setLanguage) {
            if (enterType == 1) {
                // All tracked activities are finished, the home screen is started, and HTTP setup
                // is run again, so pages are rebuilt under the new configuration.
                AppActivityManager.getInstance().finishAll();
                HomeApi.startHomeActivity(this);
                WatchInitApi.dealHttpInit();
            } else {
                AppActivityManager.getInstance().finishAll();
                AccountApi.startLoginActivity(this);
                WatchInitApi.dealHttpInit();
            }
        } else {
            LogUtil.d(TAG, "something is wrong.");
        }


    }

    @Override
    protected void releaseDialogs() {

    }

}
