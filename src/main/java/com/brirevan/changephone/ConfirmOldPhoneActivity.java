/*
 * Collects the phone number of the old handset, typed or picked from the contacts app, together
 * with a country area code, and forwards them to AuthenticationActivity. The text, focus and
 * contact-pick callbacks all write the shared oldPhone field. The country code and name start as
 * "86" and a resource string until onNewIntent replaces them. The next button and the keyboard
 * Done action both pass through checkPhoneNotEmpty before goToAuthentication, so an empty or
 * whitespace-only entry never leaves this screen. A server check of the number is also defined,
 * and it routes its success codes to the same goToAuthentication step.
 */
package com.brirevan.changephone;

import android.app.Activity;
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

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.changephone.service.impl.ChangePhoneServiceImpl;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * <p>通过手机号进行换机界面1
 */
public class ConfirmOldPhoneActivity extends BaseActivity implements View.OnClickListener, EditText.OnEditorActionListener {
    private static final String TAG = "ConfirmOldPhoneActivity";
    private static final String defaultCountryCode = "86";

    /**
     * Area code forwarded without a plus sign. It starts as "86" and is overwritten only by
     * onNewIntent, and verifyAppNumber writes "86" back if it has become empty.
     */
    private String countryAreaCode = "86";
    private String countryAreaName;
    /**
     * Trimmed number the user is changing from. The text watcher updates it on every edit, and
     * checkPhoneNotEmpty and the contact pick also set it; goToAuthentication reads it.
     */
    private String oldPhone;
    private EditText phoneEdit;
    private TextView countryCodeView;
    private TextView countryNameView;
    private TextView nextStepView;
    private ImageView contactChooseView;
    private ImageView clearButton;
    private TextView clearWordView;
    private RelativeLayout countryAreaLayout;

    private TextWatcher phoneTextWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_phone_activity);
        initView();
        initTextWatcher();
        // The display name is set after the views are built and is not written into
        // countryNameView here, so that label keeps what the layout defines until onNewIntent sets
        // both labels.
        countryAreaName = getResources().getString(R.string.country_china);
    }

    private void initView() {
        nextStepView = (TextView) findViewById(R.id.tv_old_next_step);
        phoneEdit = (EditText) findViewById(R.id.et_old_phone);
        contactChooseView = (ImageView) findViewById(R.id.iv_old_phone_choose);
        countryAreaLayout = (RelativeLayout) findViewById(R.id.rl_old_phone_country_area);
        countryCodeView = (TextView) findViewById(R.id.tv_old_country_code);
        countryNameView = (TextView) findViewById(R.id.tv_old_country);
        clearButton = (ImageView) findViewById(R.id.iv_old_phone_clear);
        clearWordView = (TextView) findViewById(R.id.tv_old_phone_clear);

        findViewById(R.id.tv_old_next_step).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.iv_old_phone_choose).setOnClickListener(this);
        findViewById(R.id.rl_old_phone_country_area).setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent runs first so that getIntent returns this new intent. Both extras then
        // overwrite the fields unconditionally, so the values delivered here are the ones
        // goToAuthentication later forwards.
        countryAreaCode = getIntent().getStringExtra("NewCountryAreaCode");
        countryAreaName = getIntent().getStringExtra("NewCountryAreaName");
        LogUtil.i(TAG, "strCountryAreaCodeOld:" + countryAreaCode + "," + "strCountryAreaNameOld:" + countryAreaName);
        // The stored code has no plus sign, which is added only for display; for example, "86" is
        // shown as "+86".
        String code = "+" + countryAreaCode;
        countryCodeView.setText(code);
        countryNameView.setText(countryAreaName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清除焦点并隐藏软键盘
        phoneEdit.clearFocus();
        phoneEdit.setSelected(false);
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTextWatcher() {
        phoneTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A raw length of zero means the field is truly empty. Otherwise the button look
                // depends on the trimmed text, so input of only spaces, such as "  ", shows the
                // clear controls but keeps the disabled background.
                if (s.length() == 0) {
                    updateNextButton(false);
                    clearButton.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                } else {
                    boolean enableNextButton = getPhone().length() > 0;
                    updateNextButton(enableNextButton);
                    clearButton.setVisibility(View.VISIBLE);
                    clearWordView.setVisibility(View.VISIBLE);
                }
                // Stored after every change, so oldPhone matches the trimmed field even when the
                // text is set by code.
                oldPhone = getPhone();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        };
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        phoneEdit.setOnEditorActionListener(this);
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On gaining focus the clear controls reappear only if the trimmed text is
                    // non-empty; losing focus hides both.
                    updateClearButtonVisibility(getPhone(), clearButton);
                } else {
                    clearButton.setVisibility(View.GONE);
                    clearWordView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows or hides the given icon together with clearWordView, which is always the field's view
     * regardless of the argument.
     */
    private void updateClearButtonVisibility(String phone, ImageView imageView) {
        if (phone.length() > 0) {
            imageView.setVisibility(View.VISIBLE);
            clearWordView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            clearWordView.setVisibility(View.GONE);
        }
    }

    private String getPhone() {
        // Trimmed so that leading or trailing spaces do not reach the next screen or the request.
        return phoneEdit.getText().toString().trim();
    }


    /**
     * Only swaps the background drawable. The view stays clickable, so the guard against empty
     * input is checkPhoneNotEmpty.
     */
    private void updateNextButton(boolean enable) {
        if (enable) {
            nextStepView.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            nextStepView.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    private boolean checkPhoneNotEmpty() {
        // Re-reads the field so that oldPhone is fresh at the moment of submitting.
        oldPhone = getPhone();
        if (TextUtils.isEmpty(oldPhone)) {
            LogUtil.d("empty strOldPhone");
            ToastUtil.toastNormal(R.string.input_new_phone_null_tip, Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 监听软键盘的动作完成才前往下一步
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action can advance. Returning true in every case consumes all editor
        // actions, so other IME actions do nothing.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
            if (checkPhoneNotEmpty()) {
                goToAuthentication();
            }
        }
        return true;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_old_next_step) {
            if (checkPhoneNotEmpty()) {
                goToAuthentication();
            }
        } else if (id == R.id.rl_old_phone_country_area) {
            // Opens the country or region chooser with request code 1. This screen takes a new
            // code and name only in onNewIntent, from the NewCountryAreaCode and
            // NewCountryAreaName extras.
            ActivityStartApi.startChooseCountryOrRegionActivity(this, 1);
        } else if (id == R.id.iv_old_phone_choose) {
            pickContact();
        } else if (id == R.id.iv_old_phone_clear) {
            // Emptying the text runs the watcher, which sets the disabled button look, hides the
            // clear controls and empties oldPhone.
            phoneEdit.setText("");
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }


    private void pickContact() {
        // The picker opens only inside the permission callback. When access is refused, a dialog
        // about the contacts permission is shown instead.
        PermissionUtil.requestContactPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean authorized) {
                if (authorized) {
                    try {
                        // ACTION_PICK on the phone content URI lets the user choose a single phone
                        // row. The catch covers start failures, such as no app being able to
                        // handle the pick, and shows a limit toast.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        ToastUtil.toastNormal(R.string.contact_limit, Toast.LENGTH_SHORT);
                    }
                } else {
                    DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(ConfirmOldPhoneActivity.this));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // On success, only the number column of the returned row URI is queried.
                // CursorLoader runs the query off the main thread and hands the cursor to
                // AddressCursorLoader, registered under loader id 1. A cancelled pick leaves the
                // field unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    CursorLoader loader = new CursorLoader(this,
                            data.getData(),
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                            null,
                            null,
                            null);
                    loader.registerListener(1, new AddressCursorLoader());
                    loader.startLoading();
                }
                break;
            default:
                LogUtil.i("no condition");
        }
    }


    /**
     * Receives the contact query result. A null cursor means nothing could be read, so only a
     * toast is shown.
     */
    public class AddressCursorLoader implements Loader.OnLoadCompleteListener<Cursor> {

        public void onLoadComplete(Loader<Cursor> loader, Cursor data) {
            if (data == null) {
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
                return;
            } else {
                onCursorLoaded(loader, data);
            }
        }

        public void onCursorLoaded(Loader loader, Cursor cursor) {
            int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (cursor.moveToFirst()) {
                // Only the first row is used, with spaces and hyphens stripped; for example, "123
                // 45-67" becomes "1234567". Other characters, such as a leading plus, are kept.
                String number = cursor.getString(index).replace(" ", "").replace("-", "");
                LogUtil.w("onLoadComplete: " + number);
                oldPhone = number;
                // setText triggers the watcher, which re-derives oldPhone and the button state.
                // The caret is then moved past the inserted number.
                phoneEdit.setText(number);
                moveCursorToEnd(phoneEdit);
            } else {
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
            }
            // The cursor is closed on both branches once its value has been copied.
            cursor.close();
        }
    }

    private void moveCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * Builds the request from the current countryAreaCode and oldPhone, so both must be set before
     * this runs.
     */
    private void verifyAppNumber() {
        VerifyAppNumber verifyAppNumber = new VerifyAppNumber();
        LogUtil.d("verifyAppNumber strOldAreaCode：" + countryAreaCode);
        // An empty or null area code falls back to "86" in the field itself, so the next screen
        // receives the same value that was sent.
        if (TextUtils.isEmpty(countryAreaCode)) {
            countryAreaCode = "86";
        }
        verifyAppNumber.setAreaCode(countryAreaCode);
        verifyAppNumber.setNumber(oldPhone);
        LogUtil.d("verifyAppNumber：" + verifyAppNumber);
        // The subscription is tied to this screen's "on_destroy" lifecycle event under TAG through
        // RxLifeManager. Results are observed on the main thread, so the toasts and navigation run
        // on the UI thread.
        ChangePhoneServiceImpl.getChangePhoneService(getApplicationContext())
                .verifyAppNumberAsync(verifyAppNumber)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<VerifyAppNumberResult>() {
                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper value) {
                        super.onHttpError(error, value);
                        LogUtil.e("verifyAppNumber fail:" + value);
                        // Appends the error wrapper's code to the failure text; for example, a
                        // code of 500 yields the failure message followed by "500".
                        ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_5) + value.code, Toast
                                .LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(VerifyAppNumberResult data) {
                        super.onNext(data);
                        LogUtil.d("verifyAppNumber data：" + data);
                        // Codes 1 through 4 all continue to authentication. A null result or any
                        // other code shows the generic failure toast.
                        if (data != null && data.getCode() == 1) {
                            goToAuthentication();
                        } else if (data != null && data.getCode() == 2) {
                            goToAuthentication();
                        } else if (data != null && data.getCode() == 3) {
                            goToAuthentication();
                        } else if (data != null && data.getCode() == 4) {
                            goToAuthentication();
                        } else {
                            ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_5), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void goToAuthentication() {
        // Records behaviour event 19 on each navigation, so every submit that passes the empty
        // check is logged once.
        ChangePhoneBeh.recordEvent(this, 19, "");
        Intent intent = new Intent(this, AuthenticationActivity.class);
        // ChangePhoneType is always 0 from this screen. The area code is passed without a plus
        // sign, and this activity is not finished, so Back returns here.
        intent.putExtra("ChangePhoneType", 0);
        intent.putExtra("OldPhoneNumber", oldPhone);
        intent.putExtra("OldCountryAreaCode", countryAreaCode);
        intent.putExtra("OldCountryAreaName", countryAreaName);
        startActivity(intent);
    }

    /**
     * This screen holds no dialog of its own to release.
     */
    @Override
    protected void releaseDialogs() {

    }
}
