/*
 * Imports contacts from the phone's address book onto the current watch. After contact permission
 * is granted, loadPhoneContacts reads name and number rows into phoneContacts, which the inner
 * adapter shows and which row taps check or uncheck. Import turns the checked rows into NetContact
 * entries, checks the watch's contact limit locally and sends them in one batch request. Success
 * refreshes the family data and finishes, first opening ContactNewActivity when the screen was
 * started from the more entry.
 */
package com.brirevan.contact.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.component.api.contact.constant.IConstant;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.ContactSizeUtil;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.net.bean.NetContact;
import com.brirevan.contact.net.bean.NetContactImport;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 从手机通讯录导入联系人到手表：列出手机联系人（不含手表已有的号码），勾选后批量导入。
 */
public class ContactPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ContactPhoneActivity";

    TitleBarView titleBarView;
    ListView phoneList;
    TextView emptyText;
    /**
     * Backs the list adapter; loadPhoneContacts fills it once, each number appears at most once,
     * and checked is the only field changed later.
     */
    private final List<PhoneContact> phoneContacts = new ArrayList<>();
    private PhoneContactAdapter adapter;
    private LoadingDialog loadingDialog;
    private String watchId;
    /**
     * Read from IConstant.ADD_CONTACT_FROM_MORE; when true, a successful import also opens
     * ContactNewActivity.
     */
    private boolean fromMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_phone);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_contact_phone_top);
        phoneList = (ListView) findViewById(R.id.lv_contact_phone);
        emptyText = (TextView) findViewById(R.id.tv_contact_phone_empty);
        titleBarView.setTitleBarViewTitle(getString(R.string.contact_add_from_phone));
        titleBarView.setRightTextViewText(getString(R.string.contact_import));
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_titleBarView_right).setOnClickListener(this);
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.operating)), false);

        fromMore = getIntent().getBooleanExtra(IConstant.ADD_CONTACT_FROM_MORE, false);
        // The current watch id is read once; the duplicate check, the count check and every
        // imported entry use it.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        adapter = new PhoneContactAdapter();
        phoneList.setAdapter(adapter);
        phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhoneContact contact = phoneContacts.get(position);
                // Toggles the tapped row and redraws; nothing is sent until import is pressed.
                contact.checked = !contact.checked;
                adapter.notifyDataSetChanged();
            }
        });
        // A refusal shows the permission dialog and never reads the address book, so the list
        // stays empty.
        PermissionUtil.requestContactPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                if (granted) {
                    loadPhoneContacts();
                } else {
                    DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(ContactPhoneActivity.this));
                }
            }
        });
    }

    /**
     * Numbers are compared without spaces; a number the watch already holds, or one listed
     * before, is left out.
     */
    private void loadPhoneContacts() {
        // Numbers the watch already holds for this watch id, compared below against the cleaned
        // phone numbers.
        List<String> watchNumbers = new ContactDao(this).getLongNumberList(watchId);
        List<String> listed = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                // Spaces are removed before comparing, so "138 0000 0000" and "13800000000" count
                // as the same number.
                number = number.replaceAll(" ", "").trim();
                if (TextUtils.isEmpty(number) || watchNumbers.contains(number) || listed.contains(number)) {
                    continue;
                }
                listed.add(number);
                // A row without a name is shown under its number.
                phoneContacts.add(new PhoneContact(TextUtils.isEmpty(name) ? number : name, number));
            }
        } catch (Exception e) {
            // A query failure is logged; rows read before it stay in the list, and the finally
            // block closes the cursor either way.
            LogUtil.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The empty text shows when nothing is left, including when every number is already on the
        // watch.
        emptyText.setVisibility(phoneContacts.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            importSelected();
        }
    }

    /**
     * Builds the request only from checked rows; if none are checked, it stops with a toast before
     * the count check.
     */
    private void importSelected() {
        List<NetContact> contacts = new ArrayList<>();
        for (PhoneContact phoneContact : phoneContacts) {
            if (phoneContact.checked) {
                NetContact contact = new NetContact();
                contact.setWatchId(watchId);
                contact.setSalutation(phoneContact.name);
                contact.setMobileNumber(phoneContact.number);
                // Each entry is named after the phone row and sent with the number not hidden, as
                // a normal contact.
                contact.setMobileNumberIsHide(0);
                contact.setType(ContactService.ContactType.NORMAL);
                contacts.add(contact);
            }
        }
        if (contacts.isEmpty()) {
            ToastUtil.toastNormal(R.string.contact_import_select_none, Toast.LENGTH_SHORT);
            return;
        }
        // Checked locally before sending: with 8 stored, 3 selected and a maximum of 10, 11 > 10
        // refuses with the over-limit toast. The server can still refuse with code 1111.
        int count = new ContactDao(this).countByWatchId(watchId);
        if (count + contacts.size() > new ContactSizeUtil().getMaxContactCount(this)) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            return;
        }
        NetContactImport contactImport = new NetContactImport();
        contactImport.setWatchId(watchId);
        contactImport.setContacts(contacts);
        // The loading dialog stays up until onNext or onHttpError closes it.
        DialogUtil.showDialog(loadingDialog);
        // Results are observed on the main thread, so the callbacks can touch the dialog and show
        // toasts.
        ContactServiceImpl.obtainService(getApplicationContext()).batchImportContactAsync(contactImport)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        DialogUtil.dismissDialog(loadingDialog);
                        ToastUtil.toastNormal(R.string.contact_import_success, Toast.LENGTH_SHORT);
                        // Asks the service to fetch the family data for the watch again after the
                        // import.
                        ContactServiceImpl.obtainService(getApplicationContext()).getFamilyData(watchId);
                        if (fromMore) {
                            startActivity(new Intent(ContactPhoneActivity.this, ContactNewActivity.class));
                        }
                        // The screen finishes after success in both cases; on an error it stays
                        // open, so the user can press import again.
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(loadingDialog);
                        // Code 1119 shows the batch-import-in-progress message, 1111 the
                        // over-limit one and network errors the network warning; any other code is
                        // appended to the generic failure text.
                        switch (codeWapper.code) {
                            case 1119:
                                ToastUtil.toastNormal(R.string.in_batch_import, Toast.LENGTH_SHORT);
                                break;
                            case 1111:
                                ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                                break;
                            case ErrorCode.NETWORK_ERROR:
                                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                                break;
                            default:
                                ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(loadingDialog);
    }

    /**
     * One address-book row; name falls back to the number, and checked records the user's choice.
     */
    private static class PhoneContact {
        final String name;
        final String number;
        boolean checked;

        PhoneContact(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }

    private class PhoneContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return phoneContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return phoneContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, matching the list index the click listener uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every call rebinds name, number and check state, so a recycled
            // row never shows another contact's tick.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_phone, parent, false);
            }
            PhoneContact contact = phoneContacts.get(position);
            ((TextView) convertView.findViewById(R.id.tv_contact_phone_name)).setText(contact.name);
            ((TextView) convertView.findViewById(R.id.tv_contact_phone_number)).setText(contact.number);
            ((CheckImageView) convertView.findViewById(R.id.iv_contact_phone_check)).setChecked(contact.checked);
            return convertView;
        }
    }
}
