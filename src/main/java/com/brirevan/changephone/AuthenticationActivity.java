/*
 * Lets the user prove they own the account before its phone number is changed, through a password,
 * a family-number check or a code sent to the old phone. initData reads the launch extras, fills
 * in a default area and saves the change type in SharedTool so later screens can read it. initView
 * then picks which rows show and writes a masked number hint. A row click records a behaviour
 * event and then starts InputPasswordActivity, runs the asynchronous family-number check, or opens
 * a confirm dialog whose random-code request leads to SetVerificationCodeActivity.
 */
package com.brirevan.changephone;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.changephone.service.impl.ChangePhoneServiceImpl;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 身份验证页面
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AuthenticationActivity";
    private RequestBiz requestBiz;
    /**
     * Change type from the launch intent: 0 shows every row, and any other value hides the family
     * row and its divider line.
     */
    private int type;
    private RelativeLayout familyRow, phoneRow, passwordRow;
    /**
     * Old number and area fields are passed on as extras to whichever next screen is started,
     * after any defaulting in initData or verifyAppNumber.
     */
    private String oldPhoneNumber;
    private String oldAreaCode;
    private String oldAreaName;
    private TextView phoneHintView, line3View;
    private static final String DEFAULT_AREA_CODE = "86";
    /**
     * verifyAppNumber and requestRandCode share this field and each overwrites it, so their
     * callbacks dismiss whichever dialog it holds when they run.
     */
    LoadingDialog mLoadingDialog;
    private Dialog confirmDialog;
    //存储一些数据
    private SharedTool sharedTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity);
        // initData must run before initView, which reads type and oldPhoneNumber.
        initData();
        initView();
    }

    /**
     * 数据设置
     */
    private void initData() {
        sharedTool = SharedTool.getInstance(this);
        type = getIntent().getIntExtra("ChangePhoneType", 0);
        oldPhoneNumber = getIntent().getStringExtra("OldPhoneNumber");
        oldAreaCode = getIntent().getStringExtra("OldCountryAreaCode");
        oldAreaName = getIntent().getStringExtra("OldCountryAreaName");
        LogUtil.i(TAG, "type:" + type + ",strOldPhone:" + oldPhoneNumber + ",strOldAreaCode:" + oldAreaCode + ",strOldAreaName:" + oldAreaName);
        requestBiz = new RequestBiz(this);
        // Defaults apply only when both code and name are empty. ChangePhoneActivity sends
        // neither, so that route gets 86 and the China name; if only one is empty, both are kept
        // as received.
        if (TextUtils.isEmpty(oldAreaCode) && TextUtils.isEmpty(oldAreaName)) {
            oldAreaCode = DEFAULT_AREA_CODE;
            oldAreaName = getResources().getString(R.string.country_china);
        }
        // Saved because the success screen is not given the type as an extra and reads it from
        // here to choose where to return.
        sharedTool.saveInt("ChangePhoneType", type);
    }

    /**
     * 视图设置
     */
    private void initView() {
        passwordRow = (RelativeLayout) findViewById(R.id.sg_password);
        familyRow = (RelativeLayout) findViewById(R.id.sg_family);
        phoneRow = (RelativeLayout) findViewById(R.id.sg_phone);
        phoneHintView = (TextView) findViewById(R.id.tv_authentication_phone_hint);
        line3View = (TextView) findViewById(R.id.tv_line_3);
        findViewById(R.id.sg_password).setOnClickListener(this);
        findViewById(R.id.sg_family).setOnClickListener(this);
        findViewById(R.id.sg_phone).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        // Type 1 and every other non-zero value give the same layout; only type 0 shows the family
        // row and line3 divider.
        if (type == 0) {
            passwordRow.setVisibility(View.VISIBLE);
            familyRow.setVisibility(View.VISIBLE);
            line3View.setVisibility(View.VISIBLE);
            phoneRow.setVisibility(View.VISIBLE);
        }else if(type == 1) {
            passwordRow.setVisibility(View.VISIBLE);
            familyRow.setVisibility(View.GONE);
            line3View.setVisibility(View.GONE);
            phoneRow.setVisibility(View.VISIBLE);
        }else {
            passwordRow.setVisibility(View.VISIBLE);
            familyRow.setVisibility(View.GONE);
            line3View.setVisibility(View.GONE);
            phoneRow.setVisibility(View.VISIBLE);
        }
        // Unmasked when the number is 10 characters or fewer; null is left unmasked as well.
        String strPhone = oldPhoneNumber;
        // isMobileNum alone decides this, since it already needs a non-empty value longer than 10
        // characters.
        if(isMobileNum(oldPhoneNumber) && !TextUtils.isEmpty(oldPhoneNumber) && oldPhoneNumber.length() > 10) {
            strPhone = maskPhoneNumber(oldPhoneNumber);
        }

        // The possibly masked number sits between two resource strings.
        String strPhoneHint = getResources().getString(R.string.authentication_phone_hint1) + strPhone + getResources().getString(R.string.authentication_phone_hint2);
        phoneHintView.setText(strPhoneHint);
    }

    /**
     * 判断是否为手机号
     *
     * @param mobiles:手机号
     * @return true：手机号；false:非手机号
     */
    public boolean isMobileNum(String mobiles) {
        // Logs length before the empty check; a null argument logs 0 and returns false.
        LogUtil.i(TAG, "mobiles.length():" + (mobiles == null ? 0 : mobiles.length()));
        // Only the length is checked, so any string of 11 or more characters, digits or not,
        // counts as a mobile number.
        return !TextUtils.isEmpty(mobiles) && (mobiles.length() > 10);
    }

    /**
     * 隐藏手机号中间4位数
     *
     * @param num： 手机号
     * @return 处理后的手机号
     */
    public String maskPhoneNumber(String num) {
        // Replaces each run of 11 digits, keeping the first 3 and last 4: 13812345678 becomes
        // 138****5678. A string with no such run, such as one with spaces or dashes, comes back
        // unchanged.
        return num.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    protected void releaseDialogs() {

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
    }

    @Override
    public void onClick(View v) {
        // Each row click records its own event id (3 password, 4 family, 5 old phone) before
        // acting; the title-bar arrow just finishes.
        int viewId = v.getId();
        if(viewId == R.id.iv_titleBarView_left) {
            finish();
        } else if(viewId == R.id.sg_password) {
            ChangePhoneBeh.recordEvent(this,
                    3, "");
            // The password screen gets the same four extras this screen received, with the area
            // fields as they stand after defaulting.
            Intent intent = new Intent(this, InputPasswordActivity.class);
            intent.putExtra("OldPhoneNumber", oldPhoneNumber);
            intent.putExtra("OldCountryAreaCode", oldAreaCode);
            intent.putExtra("OldCountryAreaName", oldAreaName);
            intent.putExtra("ChangePhoneType", type);
            startActivity(intent);
        } else if(viewId == R.id.sg_family) {
            ChangePhoneBeh.recordEvent(this,
                    4, "");
            //点击亲情号码
            verifyAppNumber();
        } else if(viewId == R.id.sg_phone) {
            ChangePhoneBeh.recordEvent(this,
                    5, "");
           //点击旧手机号码
            showPhoneConfirmDialog();
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    /**
     * 校验亲情号码
     */
    private void verifyAppNumber() {
        // Shows a progress dialog, sends the old number and area code, and routes on the result
        // code; both the result and error paths dismiss the dialog.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.change_phone_verify_app_number)),
                false);
        DialogUtil.showDialog(mLoadingDialog);
        VerifyAppNumber verifyAppNumber = new VerifyAppNumber();
        LogUtil.d("verifyAppNumber strOldAreaCode："+ oldAreaCode);

        // Second fallback, for an empty code that came with a non-empty area name, which initData
        // leaves as it is. The updated field is also what startFamilyPhoneActivity passes on.
        if (TextUtils.isEmpty(oldAreaCode)) {
            oldAreaCode = DEFAULT_AREA_CODE;
        }

        verifyAppNumber.setAreaCode(oldAreaCode);
        verifyAppNumber.setNumber(oldPhoneNumber);

        LogUtil.d("verifyAppNumber："+verifyAppNumber);

        ChangePhoneServiceImpl.getChangePhoneService(getApplicationContext())
                .verifyAppNumberAsync(verifyAppNumber)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG,
                        "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        handleVerifyResult((VerifyAppNumberResult)data);
                    }

                    public void handleVerifyResult(VerifyAppNumberResult data) {
                        // Passes the result to the base subscriber before handling it here.
                        super.onNext(data);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.d("verifyAppNumber data："+data);
                        // Code 1 opens the family-phone screen, and 2 shows its own failure toast.
                        // Codes 3 and 4 open the verify-error screen with true and false. A null
                        // result or any other code shows the generic failure toast.
                        if(data!=null && data.getCode()==1){
                            startFamilyPhoneActivity();
                        }else if(data!=null && data.getCode()==2){
                            ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_2),Toast.LENGTH_SHORT);
                        }else if(data!=null && data.getCode()==3){
                            ActivityStartApi.startVerifyErrorActivity(AuthenticationActivity.this,true);
                        }else if(data!=null && data.getCode()==4){
                            ActivityStartApi.startVerifyErrorActivity(AuthenticationActivity.this,false);
                        }else{
                            ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_5), Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        LogUtil.e("verifyAppNumber fail:" + code);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // The generic failure text is followed by the numeric code from the
                        // wrapper.
                        ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_5)+ code.code, Toast.LENGTH_SHORT);
                    }
                });

    }

    private void startFamilyPhoneActivity() {
        // Passes the area fields and number; unlike the password route, the change type is not
        // sent.
        Intent intent = new Intent(this, FamilyPhoneActivity.class);
        intent.putExtra("OldCountryAreaCode", oldAreaCode);
        intent.putExtra("OldCountryAreaName", oldAreaName);
        intent.putExtra("OldPhoneNumber", oldPhoneNumber);
        startActivity(intent);
    }

    /**
     * 旧手机确认窗口
     */
    private void showPhoneConfirmDialog() {
        String strTitle = getString(R.string.authentication_phone);
        String strContent1 = getString(R.string.authentication_phone_content1);
        String strContent2 = getString(R.string.authentication_phone_content2);
        // The dialog shows the full old number, not the masked form used in the hint.
        String strContent = strContent1 + oldPhoneNumber + strContent2;
        String strLeftBtn = getString(R.string.cancel);
        String strRightBtn = getString(R.string.confirm);
        DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(strTitle, strContent,
                strLeftBtn, strRightBtn);
        dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                // Cancel only closes the dialog and records event 8; nothing is requested.
                DialogUtil.dismissDialog(dialog);
                ChangePhoneBeh.recordEvent(AuthenticationActivity.this,
                        8, "");
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // Confirm records event 9 and is the only way on to the code request.
                DialogUtil.dismissDialog(dialog);
                ChangePhoneBeh.recordEvent(AuthenticationActivity.this,
                        9, "");
                requestRandCode();
            }
        });
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dialogBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    private void requestRandCode() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""),
                false);
        DialogUtil.showDialog(mLoadingDialog);
        Configuration cf = getResources().getConfiguration();
        // The current locale string (for example zh_CN) goes with the request.
        String locale = cf.locale.toString();
        requestBiz.getRandCode(new UICallBack<GetRandCodeResponse>() {
            @Override
            public void callInMain(ResponseResult data) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Two failure levels: a non-success result passes null for the generic message. A
                // successful response whose code converts to anything but 1000 gets code-specific
                // handling.
                if (data.isSuccess()) {
                    GetRandCodeResponse response = (GetRandCodeResponse) data;
                    CodeWapper strCode = ErrorCode.SSOConvert.toCode(
                            response.code);
                    LogUtil.d(TAG, "GetRandCodeResponse:" + response.toString());
                    if (strCode.code == 1000) {
                        Intent intent = new Intent(AuthenticationActivity.this, SetVerificationCodeActivity.class);
                        intent.putExtra("OldPhoneNumber", oldPhoneNumber);
                        intent.putExtra("OldCountryAreaCode", oldAreaCode);
                        intent.putExtra("OldCountryAreaName", oldAreaName);
                        // response.data becomes randCodeId, and FromPhoneRandCode marks that the
                        // next screen was reached through the old-phone code route.
                        intent.putExtra("randCodeId", response.data);
                        intent.putExtra("FromPhoneRandCode",true);
                        startActivity(intent);
                    } else {
                        handleRandCodeError(strCode);
                    }
                } else {
                    handleRandCodeError(null);
                }
            }
        }, oldPhoneNumber, oldAreaCode, locale, 4, 3 * 1000, 3 * 1000, 11);
    }

    /**
     * Display data of corresponding error code
     */
    private void handleRandCodeError(CodeWapper code) {
        // null means there is no usable server code, so only the generic failure toast is shown.
        if (code == null) {
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_fail), Toast.LENGTH_SHORT);
            return;
        }
        // Server codes share messages in groups. 1204 puts " :" between message and code, and the
        // other listed groups append the code directly. Any code not listed falls back to
        // ErrorCodeDescribe.
        if (code.code == 1204) {
            ToastUtil.toastNormal(
                    getString(R.string.sso_randcode_count_limit) + " :" + code.code,
                    Toast.LENGTH_SHORT);
        } else if (code.code == 1205) {
            ToastUtil.toastNormal(getString(R.string.code_sso_name_is_empty) + code.code,
                    Toast.LENGTH_SHORT);
        } else if (code.code == 1208 || code.code == 1222 || code.code == 1207) {
            ToastUtil.toastNormal(getString(R.string.set_new_phone_fail) + code.code, Toast.LENGTH_SHORT);
        } else if (code.code == 1217 || code.code == 1202
                || code.code == 1006 || code.code == 1001) {
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_server_fail) + code.code,
                    Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this, code), Toast.LENGTH_SHORT);
        }
    }

}
