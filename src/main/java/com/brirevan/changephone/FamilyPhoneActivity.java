/*
 * Collects a family member's phone number to pair with the old number carried over from the
 * previous screen, then asks the change-phone service to verify the pair. onCreate reads the old
 * number, area code and area name from the starting intent before building the views, because
 * initView shows that area code as the input's title. The typed or contact-picked number is kept
 * in newPhone by the text watcher, the contact callback and checkPhoneNotEmpty. Only the next
 * button submits: verifyFamilyNumber sends both numbers under one area code. On result code 1 it
 * opens SetVerificationCodeActivity with the server's random code key; other codes show specific
 * failure toasts.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.changephone.service.impl.ChangePhoneServiceImpl;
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
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

public class FamilyPhoneActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final String TAG = "FamilyPhoneActivity";
    private static final String defaultCountryCode = "86";

    /**
     * Area code of the old number, replaced in onCreate by the OldCountryAreaCode extra. The same
     * value is also sent as the family member's area code.
     */
    private String countryAreaCode = "86";
    private String countryAreaName;
    /**
     * Number received from the previous screen; this activity does not edit it and only passes it
     * on.
     */
    private String oldPhone;
    /**
     * Trimmed family member number, refreshed by the watcher, the contact pick and
     * checkPhoneNotEmpty.
     */
    private String newPhone;
    private BasicsEditText phoneEdit;
    private GlobalEditListItem phoneItem;
    private TextView nextStepView;
    private ImageView contactChooseView;

    private TextWatcher phoneTextWatcher;
    /**
     * Attached to the right-hand image of the input item, so tapping that image starts the
     * permission check and contact picker.
     */
    private View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pickContact();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_phone_activity);
        // The extras are read before initView, which builds the "+code" title from
        // countryAreaCode. Reversing the order would show the "86" default instead.
        oldPhone = getIntent().getStringExtra("OldPhoneNumber");
        countryAreaCode = getIntent().getStringExtra("OldCountryAreaCode");
        countryAreaName = getIntent().getStringExtra("OldCountryAreaName");
        initView();
        initTextWatcher();
    }

    private void initView() {
        phoneItem = (GlobalEditListItem) findViewById(R.id.rl_input_family_phone);
        phoneItem.setRightImageClickListener(contactClickListener);
        // The text field lives inside GlobalEditListItem, so the watcher and editor listener
        // attach to the inner BasicsEditText it returns.
        phoneEdit = phoneItem.getBasicsEdit();
        nextStepView = (TextView) findViewById(R.id.tv_family_phone_next);
        findViewById(R.id.tv_family_phone_next).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        String code = "+" + countryAreaCode;
        // The plus sign is only for display; for example, an extra of "86" shows as "+86".
        phoneItem.setTitleText(code);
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

    private void initTextWatcher() {
        phoneTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field of only spaces has a non-zero length but an empty trimmed value, so the
                // button keeps its disabled look.
                if (s.length() == 0) {
                    updateNextButton(false);
                } else {
                    boolean enableNextButton = getPhone().length() > 0;
                    updateNextButton(enableNextButton);
                }
                // newPhone follows every edit, including setText from the contact pick.
                newPhone = getPhone();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        };
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        phoneEdit.setOnEditorActionListener(this);
    }

    private String getPhone() {
        return phoneEdit.getText().toString().trim();
    }


    /**
     * Only the background changes. Taps still reach onClick, where checkPhoneNotEmpty blocks empty
     * input.
     */
    private void updateNextButton(boolean enable) {
        if (enable) {
            nextStepView.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            nextStepView.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    private boolean checkPhoneNotEmpty() {
        // Re-reads and stores the trimmed text so that verifyFamilyNumber sends exactly what is on
        // screen.
        newPhone = getPhone();
        if (TextUtils.isEmpty(newPhone)) {
            LogUtil.d("empty strNewPhone");
            ToastUtil.toastNormal(R.string.input_new_phone_null_tip, Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done is only logged. Returning true consumes every editor action, so the number can be
        // submitted only with the next button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
        }
        return true;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_family_phone_next) {
            if (checkPhoneNotEmpty()) {
                verifyFamilyNumber();
            }
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }


    private void pickContact() {
        // The picker opens only after the contacts permission result arrives. A refusal shows the
        // permission dialog, and a failure to start the picker shows a limit toast.
        PermissionUtil.requestContactPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean authorized) {
                if (authorized) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        // Request code 1 is the one case that onActivityResult handles.
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        ToastUtil.toastNormal(R.string.contact_limit, Toast.LENGTH_SHORT);
                    }
                } else {
                    DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(FamilyPhoneActivity.this));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Queries only the number column of the picked row off the main thread and
                // delivers the cursor to AddressCursorLoader. A cancelled pick leaves the field
                // unchanged.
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


    public class AddressCursorLoader implements Loader.OnLoadCompleteListener<Cursor> {

        /**
         * A null cursor means the contact could not be read, so only a toast is shown.
         */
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
                // Only the first row is read, with spaces and hyphens removed; for example, "123
                // 45-67" becomes "1234567".
                String number = cursor.getString(index).replace(" ", "").replace("-", "");
                LogUtil.w("onLoadComplete: " + number);
                newPhone = number;
                // setText runs the watcher again, so newPhone and the button look are re-derived.
                // The caret then moves to the end.
                phoneEdit.setText(number);
                moveCursorToEnd(phoneEdit);
            } else {
                ToastUtil.toastNormal(R.string.contact_may_limit, Toast.LENGTH_SHORT);
            }
            // The cursor is closed on both branches after its value is copied out.
            cursor.close();
        }
    }

    private void moveCursorToEnd(BasicsEditText editText) {
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length());
    }

    private void verifyFamilyNumber() {
        // Behaviour event 18 is recorded once per submit, before the request and whatever its
        // outcome.
        ChangePhoneBeh.recordEvent(this, 18, "");
        VerifyAppNumber verifyAppNumber = new VerifyAppNumber();
        // An empty or null area code is replaced with "86" in the field itself, so the next screen
        // receives the same value that was sent.
        if (TextUtils.isEmpty(countryAreaCode)) {
            countryAreaCode = "86";
        }
        verifyAppNumber.setAreaCode(countryAreaCode);
        verifyAppNumber.setNumber(oldPhone);
        // The family member's area code is the old number's area code; this screen has no separate
        // selector for it.
        verifyAppNumber.setFamilyMemberAreaCode(countryAreaCode);
        verifyAppNumber.setFamilyMemberNumber(newPhone);
        LogUtil.d("verifyFamilyNumber verifyAppNumber：" + verifyAppNumber);
        // Bound to this screen's "on_destroy" lifecycle event under TAG, with results observed on
        // the main thread for the toasts and navigation.
        ChangePhoneServiceImpl.getChangePhoneService(getApplicationContext())
                .verifyFamilyNumberAsync(verifyAppNumber)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<VerifyAppNumberResult>() {
                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper value) {
                        super.onHttpError(error, value);
                        LogUtil.e("verifyFamilyNumber fail:" + value);
                        // The failure text is followed by the error wrapper's code.
                        ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_5) + value.code, Toast
                                .LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(VerifyAppNumberResult data) {
                        super.onNext(data);
                        LogUtil.d("verifyFamilyNumber data：" + data);
                        // Code 1 opens the next screen with both numbers, the old area code and
                        // name, the server's random code key under "randCodeId", and
                        // FromFamilyPhone set to true. This activity stays on the back stack.
                        if (data != null && data.getCode() == 1) {
                            Intent intent = new Intent(FamilyPhoneActivity.this, SetVerificationCodeActivity.class);
                            intent.putExtra("NewPhoneNumber", newPhone);
                            intent.putExtra("OldCountryAreaCode", countryAreaCode);
                            intent.putExtra("OldCountryAreaName", countryAreaName);
                            intent.putExtra("OldPhoneNumber", oldPhone);
                            intent.putExtra("randCodeId", data.getRandomCodeKey());
                            intent.putExtra("FromFamilyPhone", true);
                            startActivity(intent);
                        } else if (data != null && data.getCode() == 2) {
                            ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_2), Toast.LENGTH_SHORT);
                        } else if (data != null && data.getCode() == 3) {
                            ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_3), Toast.LENGTH_SHORT);
                        } else if (data != null && data.getCode() == 4) {
                            ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_4), Toast.LENGTH_SHORT);
                        } else if (data != null && data.getCode() == 5) {
                            ToastUtil.toastFail(getResources().getString(R.string.verify_app_number_fail_5), Toast.LENGTH_SHORT);
                        } else if (data != null && data.getCode() == 6) {
                            ToastUtil.toastFail(getResources().getString(R.string.verify_family_number_fail_6), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastFail(getResources().getString(R.string.verify_family_number_fail_7), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * This screen holds no dialog of its own to release.
     */
    @Override
    protected void releaseDialogs() {

    }
}
