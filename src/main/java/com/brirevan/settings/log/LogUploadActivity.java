/*
 * Uploads a collected log file and lets the user clear a text view. An upload click checks the
 * network rule, shows a loading dialog and runs uploadLog on an io thread through RxJava, with the
 * result observed on the main thread. uploadLog asks LogCollectService for a file, then chains two
 * ICloudApi callbacks: first it fetches an upload token, then it uploads the file. The dialog is
 * dismissed by the step that ends the flow: an empty result, a token failure, or the upload's
 * success or failure.
 */
package com.brirevan.settings.log;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.NetworkUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.service.log.LogCollectService;
import com.brirevan.settings.service.log.LogCollectServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 日志上传Activity
 *
 */
public class LogUploadActivity extends BaseActivity implements View.OnClickListener {

    TextView logPushText;
    Button clearDataButton;
    CheckBox uploadOverWifiCheckBox;

    /**
     * Built once in initView with the submit-result title and shown for each upload. Later steps
     * in the upload flow dismiss it.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_log_upload);
        initView();
    }


    private void initView() {
        logPushText = (TextView) findViewById(R.id.tv_log_push_text);
        clearDataButton = (Button) findViewById(R.id.bt_clear_data);
        uploadOverWifiCheckBox = (CheckBox) findViewById(R.id.cb_upload_wifi);
        clearDataButton.setOnClickListener(this);

        findViewById(R.id.bt_upload_qiniu).setOnClickListener(this);
        loadingDialog = DialogUtil.makeLoadingDialog(this,
            new LoadingDialogBean(this.getString(R.string.submit_check_result_title)), false);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_upload_qiniu) {
            startUpload();
        } else if (id == R.id.bt_clear_data) {
            clearLogText();
        } else {
            LogUtil.d("unknown id");
        }
    }


    private void startUpload() {

        // The upload runs if the checkbox is ticked, whatever the network, or if Wi-Fi is
        // connected. Otherwise only a toast is shown.
        if (uploadOverWifiCheckBox.isChecked() || NetworkUtils.isWifiConnected(LogUploadActivity.this)) {
            loadingDialog.show();
            // just("") only seeds the chain; its value is ignored, and map calls uploadLog on the
            // io scheduler.
            Observable.just("").map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return uploadLog();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An exception thrown inside uploadLog arrives here and is only
                            // logged.
                            LogUtil.i("上传日志失败");
                        }

                        @Override
                        public void onNext(Boolean bool) {
                            // False means no log file was found; the dialog shown before the
                            // upload is dismissed in that case.
                            if (!bool) {
                                loadingDialog.dismiss();
                                ToastUtil.toastNormal(R.string.log_upload_log_empty, ToastUtil.LENGTH_SHORT);
                            }
                        }
                    });

        } else {
            ToastUtil.toastNormal(R.string.is_no_wifi_tip, ToastUtil.LENGTH_SHORT);
        }
    }


    /**
     * 获取日志文件并上传，没有日志文件时返回false
     */
    private boolean uploadLog() {
        Context context = getApplicationContext();
        final LogCollectService logCollectService = new LogCollectServiceImpl(context);
        // A null result, or a file that does not exist, makes the method return false, which
        // onNext turns into the empty-log toast.
        final File file = logCollectService.getUploadLogFile(10);

        if (file != null && file.exists()) {
            // The token call takes callbacks, and true is returned without waiting for their
            // results. onNext then does nothing, and the callbacks below dismiss the dialog.
            ICloudApi.getUploadToken(context, 0, new OnUpLoadTokenListener() {
                @Override
                public void onSuccess(String token) {
                    LogUtil.d("UPL-getUploadToken:" + token);
                    /*上传文件*/
                    ICloudApi.upLoadFile(context, 0, null, file.getAbsolutePath(),
                            new OnUpLoadListener() {
                                @Override
                                public void onSuccess(String key) {
                                    loadingDialog.dismiss();
                                    LogUtil.i("UPL--upload success,the key is " + key);
                                    // After a successful upload the local file is deleted and the
                                    // returned key is reported to the collect service.
                                    FileUtils.deleteFile(file);
                                    logCollectService.notifyUploadLogSuccess(key, null);
                                    ToastUtil.toastNormal(R.string.upload_log_success, ToastUtil.LENGTH_SHORT);
                                }

                                @Override
                                public void onProgress(String key, double percent) {
                                }

                                @Override
                                public void onFailure(String key, int errCode, String msg) {
                                    loadingDialog.dismiss();
                                    // The file is deleted on failure as well, and no toast is
                                    // shown.
                                    LogUtil.e("UPL--upload file fail," + errCode + ":" + msg);
                                    /*上传失败，删除日志*/
                                    FileUtils.deleteFile(file);
                                }
                            });
                }

                @Override
                public void onFailure(String msg) {
                    // If the token cannot be fetched, the dialog is closed and the log file is
                    // kept.
                    loadingDialog.dismiss();
                }
            });
            return true;
        }
        return false;
    }



    /**
     * 清空日志
     */
    private void clearLogText() {
        // The clear button is hidden after the text is emptied; no code here shows it again.
        logPushText.setText("");
        clearDataButton.setVisibility(View.GONE);
    }
}
