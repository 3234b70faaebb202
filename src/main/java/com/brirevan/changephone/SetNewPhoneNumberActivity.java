/*
 * Runs the screen where the user enters a new phone number before a verification code is sent to
 * it. The old number, old country area code and name, and a prior check result arrive as intent
 * extras in onCreate, and onNewIntent can later switch the country area. The number is typed, or
 * picked from the system contacts through a permission request, an activity result and a
 * CursorLoader. Either the next-step button or the keyboard's Done action validates it and shows a
 * confirm dialog. Confirming requests a random code and, on a 1000 result code, starts
 * SetVerificationCodeActivity with all collected values.
 */
package com.brirevan.changephone;

import android.app.Dialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 设置新手机号界面
 */
public class SetNewPhoneNumberActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "SetNewPhoneNumberActivity";

    /**
     * Read once from the intent in onCreate and forwarded unchanged to the verification screen.
     */
    private String oldPhoneNumber;
    /**
     * Refreshed from the trimmed input on every text change, in checkPhoneNotEmpty and after a
     * contact pick; it is the number sent in the code request.
     */
    private String newPhoneNumber;

    private ImageView clearButton;
    private TextView clearWordView;
    private TextWatcher phoneTextWatcher;
    private TextView nextStepButton;
    private EditText phoneEditText;
    private ImageView contactChooseButton;

    private Dialog confirmDialog;

    private RequestBiz requestBiz;
    private static final String DEFAULT_COUNTRY_CODE = "86";
    /**
     * The "86" initializer is overwritten in onCreate by the OldCountryAreaCode extra, so it only
     * holds until then.
     */
    private String oldCountryAreaCode = "86";
    /**
     * Keeps the "86" default until onNewIntent replaces it, and is sent as the NewCountryAreaCode
     * extra whether or not a new country was chosen.
     */
    private String newCountryAreaCode = "86";

    private String oldCountryAreaName;
    private String newCountryAreaName;
    private RelativeLayout countryAreaLayout;
    private TextView countryCodeText;
    private TextView countryNameText;
    /**
     * Holds the CheckRandCode_ResultData extra so it can be passed on to the verification screen.
     */
    private String checkCode;
    LoadingDialog mLoadingDialog;
    /**
     * Set to true only in onNewIntent; requestRandCode uses it to choose between the new and the
     * old area code.
     */
    private boolean isNewCountrySelected=false;

    /*
     * 生命周期部分
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups would otherwise
        // return null.
        setContentView(R.layout.set_new_phone_number_activity);
        initView();
        // Listeners are attached after initView because they use the views it looked up.
        initListeners();
        requestBiz=new RequestBiz(this);
        oldCountryAreaCode=getIntent().getStringExtra("OldCountryAreaCode");
        oldCountryAreaName=getIntent().getStringExtra("OldCountryAreaName");
        oldPhoneNumber = getIntent().getStringExtra("OldPhoneNumber");
        LogUtil.d(TAG,"strOldPhoneNumber:"+oldPhoneNumber);
        checkCode=getIntent().getStringExtra("CheckRandCode_ResultData");
        LogUtil.d(TAG,"checkCode:"+checkCode);
        LogUtil.i(TAG,"oldCountryAreaCode:"+ oldCountryAreaCode +",oldCountryAreaName:"+oldCountryAreaName);
        // The label shows the area code with a leading plus, e.g. "86" is shown as "+86".
        String  oldCountryCode="+"+oldCountryAreaCode;
        countryCodeText.setText(oldCountryCode);
        countryNameText.setText(oldCountryAreaName);
        LogUtil.i(TAG,"newCountryAreaCode:"+newCountryAreaCode);
    }



    private void initView() {
        nextStepButton = (TextView) findViewById(R.id.tv_phone_next_step);
        phoneEditText = (EditText) findViewById(R.id.et_new_phone);
        contactChooseButton= (ImageView) findViewById(R.id.iv_phone_choose);
        countryAreaLayout= (RelativeLayout) findViewById(R.id.rl_country_area);
        countryCodeText=(TextView)findViewById(R.id.tv_country_code);
        countryNameText=(TextView)findViewById(R.id.tv_country);
        contactChooseButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.iv_new_phone_clear);
        clearWordView = (TextView) findViewById(R.id.tv_new_phone_clear);
        clearButton.setOnClickListener(this);
        findViewById(R.id.tv_phone_next_step).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        // The title-bar back icon and the country row have no fields, so their listeners are set
        // on fresh lookups; onClick tells every view apart by its id.
        findViewById(R.id.rl_country_area).setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so the getIntent calls below read the extras of
        // the new intent instead of the one that created the activity.
        setIntent(intent);
        // getStringExtra returns null when the extra is absent; requestRandCode falls back to
        // DEFAULT_COUNTRY_CODE in that case.
        newCountryAreaCode=getIntent().getStringExtra("NewCountryAreaCode");
        newCountryAreaName=getIntent().getStringExtra("NewCountryAreaName");
        LogUtil.i(TAG,"newCountryAreaCode:"+newCountryAreaCode+",newCountryAreaName:"+newCountryAreaName);
        String newCountryCode="+"+newCountryAreaCode;
        countryCodeText.setText(newCountryCode);
        countryNameText.setText(newCountryAreaName);
        isNewCountrySelected=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus and the soft keyboard are dropped on every resume, including a return from the
        // contact picker or the country chooser.
        phoneEditText.clearFocus();
        phoneEditText.setSelected(false);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        phoneTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw text length decides the empty case, but the enabled look uses the
                // trimmed text; spaces alone keep the clear controls visible while the button
                // looks disabled.
                if (s.length() == 0) {
                    updateNextButton(false);
                    clearButton.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                } else {
                    boolean isAbled = getPhone().length() > 0;
                    updateNextButton(isAbled);
                    clearButton.setVisibility(View.VISIBLE);
                    clearWordView.setVisibility(View.VISIBLE);
                }
                // Keeps newPhoneNumber matched to the field after each edit, including the setText
                // done by a contact pick or the clear button.
                newPhoneNumber = getPhone();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        phoneEditText.addTextChangedListener(phoneTextWatcher);
        phoneEditText.setOnEditorActionListener(this);
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear icon and its label only appear while the field has focus and holds
                // non-blank text.
                if (hasFocus) {
                    setClearButtonVisibility(getPhone(), clearButton);
                } else {
                    clearButton.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置删除按钮的显示与隐藏
     */
    private void setClearButtonVisibility(String phoneNumber, ImageView clearButton) {
        // Checks the trimmed number, so a field of spaces hides both clear controls.
        if (phoneNumber.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            clearWordView.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
            clearWordView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取手机号
     */
    private String getPhone() {
        // Leading and trailing whitespace is dropped, so "  123 " gives "123".
        return phoneEditText.getText().toString().trim();
    }

    /**
     * 更新“下一步”按钮
     */
    private void updateNextButton(boolean isCanClick) {
        // Only the background changes; the button still gets clicks, and checkPhoneNotEmpty is
        // what blocks an empty submit.
        if (isCanClick) {
            nextStepButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            nextStepButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    /**
     * 检测手机号是否非空
     */
    private boolean checkPhoneNotEmpty() {
        // Refreshes newPhoneNumber itself, so the confirm dialog and the request use the current
        // trimmed text even if no text change was seen.
        newPhoneNumber = getPhone();
        if (TextUtils.isEmpty(newPhoneNumber)) {
            LogUtil.d("empty strNewPhone");
            ToastUtil.toastNormal(R.string.input_new_phone_null_tip, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /*
     * 对外部点击事件进行处理
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done behaves like the next-step button: an empty check, then the confirm dialog.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtil.d(TAG,"onEditorAction() EditorInfo.IME_ACTION_DONE");
            if (checkPhoneNotEmpty()) {
                showConfirmDialog();
            }
        }
        // Returns true for every action id, so the event is reported as handled even when it is
        // not Done.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_phone_next_step) {
            if (checkPhoneNotEmpty()) {
                showConfirmDialog();
            }
        } else if (id == R.id.rl_country_area){
            // Opens the country chooser; the NewCountryAreaCode and NewCountryAreaName extras are
            // read in onNewIntent.
            ActivityStartApi.startChooseCountryOrRegionActivity(this,2);
        } else if (id == R.id.iv_phone_choose){
            pickContact();
        }else if (id == R.id.iv_new_phone_clear){
            // Clearing the text fires the watcher, which hides the clear controls and sets the
            // disabled background.
            phoneEditText.setText("");
        }else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    /**
     * 跳转到系统联系人页面选取联系人.
     */
    private void pickContact() {
        // The picker is opened only inside the permission callback, so nothing happens until the
        // user answers the permission prompt.
        PermissionUtil.requestContactPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                if (granted) {
                    try {
                        Intent inflater = new Intent(Intent.ACTION_PICK,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        // Request code 1 must match the case in onActivityResult that loads the
                        // chosen number.
                        startActivityForResult(inflater, 1);
                    } catch (Exception e) {
                        // Any exception from starting the picker, such as a missing contacts app,
                        // is turned into a toast.
                        ToastUtil.toastNormal(R.string.contact_limit, Toast.LENGTH_SHORT);
                    }
                } else {
                    // On denial a permission explanation dialog is shown in place of the picker.
                    DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(SetNewPhoneNumberActivity.this));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled pick returns a result other than RESULT_OK and is ignored.
                if (resultCode == RESULT_OK) {
                    // Loads only the NUMBER column of the chosen phone row through the returned
                    // URI.
                    CursorLoader loader = new CursorLoader(this, data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null,
                            null, null);
                    // The listener receives the loaded cursor in onLoadComplete and fills the
                    // input field from it.
                    loader.registerListener(1, new AddressCursorLoader());
                    loader.startLoading();
                }
                break;
            default:
                LogUtil.i("no condition");
        }

    }

    /**
     * 光标移动到输入框最后输何位置
     */
    private void moveCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * 系统联系人返回电话号码的Loader
     */
    public class AddressCursorLoader implements Loader.OnLoadCompleteListener {
        /**
         * Forwards the load result, cast to a Cursor, to fillPhoneFromCursor.
         */
        @Override
        public void onLoadComplete(Loader loader, Object mobiles) {
            fillPhoneFromCursor(loader, (Cursor) mobiles);
        }

        public void fillPhoneFromCursor(Loader<Cursor> loader,
                                        Cursor cursor) {
            //判断返回的结果集是否为空
            if (cursor == null) {
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
                return;
            }
            int numberIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String number;
            // Only the first row is used; with no rows the user gets the same warning as for a
            // null cursor.
            if (cursor.moveToFirst()) {
                number = cursor.getString(numberIndex);
                // Spaces and hyphens are removed, e.g. "012-345 6789" becomes "0123456789"; other
                // characters such as a leading plus are kept.
                number = number.replace(" ", "");
                number = number.replace("-", "");
                LogUtil.w("onLoadComplete: " + number);
                newPhoneNumber=number;
                // setText fires the text watcher, which then sets newPhoneNumber again from the
                // trimmed field.
                phoneEditText.setText(number);
                // Puts the caret after the last digit so further typing appends to the picked
                // number.
                moveCursorToEnd(phoneEditText);
            } else {
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
            }
            // Closes the cursor on both paths where it is not null.
            cursor.close(); //关闭cursor
        }
    }

    private void showConfirmDialog(){
        // Records event 7 as the dialog is built; the two buttons record 8 and 9.
        ChangePhoneBeh.recordEvent(this,7,"");
        String title=getString(R.string.set_new_phone_confirm);
        String content=getString(R.string.send_code_tip)+newPhoneNumber;
        String rightButton=getString(R.string.cancel);
        String leftButton=getString(R.string.confirm);
        // The cancel text is passed as rightButton and the confirm text as leftButton, in that
        // argument order.
        DoubleBtnConfirmBean doubleBtnConfirmBean=new DoubleBtnConfirmBean(title,content,rightButton,leftButton);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // The left button only dismisses the dialog and records event 8; nothing is sent.
                DialogUtil.dismissDialog(dialog);
                ChangePhoneBeh.recordEvent(SetNewPhoneNumberActivity.this,8,"");
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {

                DialogUtil.dismissDialog(dialog);
                ChangePhoneBeh.recordEvent(SetNewPhoneNumberActivity.this,9,"");
                // Only the right button's callback sends the code request, after the dialog is
                // dismissed.
                requestRandCode();

            }

        });
        // Each call builds a new dialog and replaces the confirmDialog reference.
        confirmDialog= DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(confirmDialog);
    }
    private void requestRandCode(){
        // The loading dialog stays up until the request callback dismisses it, whatever the
        // result.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        DialogUtil.showDialog(mLoadingDialog);
        LogUtil.i(TAG,"newCountryAreaCode:"+newCountryAreaCode);
        // Guards against a null left by onNewIntent when its extra was missing, so the request and
        // the forwarded extra both get "86".
        if (newCountryAreaCode==null){
            newCountryAreaCode = DEFAULT_COUNTRY_CODE;
        }
        String areaCode;
        // Uses the new area code only after onNewIntent ran; otherwise the old one from onCreate,
        // so a user who never opened the chooser keeps the old country.
        if (isNewCountrySelected){
            areaCode=newCountryAreaCode;
        }else{
            areaCode=oldCountryAreaCode;
        }
        LogUtil.i(TAG,"areaCode:"+areaCode+",strNewPhone:"+newPhoneNumber);
        // The locale's string form, such as "en_US", is sent as the language parameter.
        String language=getResources().getConfiguration().locale.toString();
        requestBiz.getRandCode(new UICallBack<GetRandCodeResponse>() {
            @Override
            public void callInMain(ResponseResult result) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // A failed result skips the code conversion and shows the generic failure toast
                // through the null branch of showRandCodeError.
                if (result.isSuccess()) {
                    GetRandCodeResponse getRandCodeResponse = (GetRandCodeResponse) result;

                    CodeWapper code = ErrorCode.SSOConvert.toCode(getRandCodeResponse.code);
                    LogUtil.d(TAG, "GetRandCodeResponse:" + getRandCodeResponse.toString());
                    // Only code 1000 moves on; every other converted code goes to
                    // showRandCodeError.
                    if (code.code == 1000) {
                        Intent intent=new Intent(SetNewPhoneNumberActivity.this,SetVerificationCodeActivity.class);
                        intent.putExtra("OldPhoneNumber", oldPhoneNumber);
                        intent.putExtra("NewPhoneNumber", newPhoneNumber);
                        intent.putExtra("OldCountryAreaCode", oldCountryAreaCode);
                        intent.putExtra("NewCountryAreaCode", newCountryAreaCode);
                        // The response data is passed as randCodeId for use on the verification
                        // screen.
                        intent.putExtra("randCodeId", getRandCodeResponse.data);
                        // The flag marks that the verification screen was started from this
                        // new-number screen.
                        intent.putExtra("FromNewPhonePhone",true);
                        intent.putExtra("CheckRandCode_ResultData",checkCode);
                        startActivity(intent);
                    } else {
                        showRandCodeError(code);
                    }
                } else {
                    showRandCodeError((CodeWapper) null);
                }
            }
        }, newPhoneNumber, areaCode, language, 1, 3000, 3000, 11);
    }
    private void showRandCodeError(CodeWapper code){
        // A null code, sent when the request itself fails, shows the generic code-failure text
        // without a number.
        if (code == null) {
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_fail), Toast.LENGTH_SHORT);
            return;
        }
        // Each listed code gets a fixed message with the code appended; 1204 adds " :" first, so
        // it reads message + " :1204", while 1208 gives message + "1208".
        if (code.code == 1204) {
            String errorInfo1 = getString(R.string.sso_randcode_count_limit) + " :" + code.code;
            ToastUtil.toastNormal(errorInfo1, Toast.LENGTH_SHORT);
        } else if (code.code == 1205) {
            String errorInfo = getString(R.string.code_sso_name_is_empty) + code.code;
            ToastUtil.toastNormal(errorInfo, Toast.LENGTH_SHORT);
        } else if (code.code == 1208 || code.code == 1222) {
            String errorInfo = getString(R.string.set_new_phone_fail) + code.code;
            ToastUtil.toastNormal(errorInfo, Toast.LENGTH_SHORT);
        } else if (code.code == 1217 || code.code == 1202 || code.code == 1006 || code.code == 1001) {
            String errorInfo = getString(R.string.code_sso_rand_code_server_fail) + code.code;
            ToastUtil.toastNormal(errorInfo, Toast.LENGTH_SHORT);
        } else {
            // Codes not listed above use the text from ErrorCodeDescribe, with no code number
            // appended.
            String erroInfo = ErrorCodeDescribe.getDescribe(this, code);
            ToastUtil.toastNormal(erroInfo, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
