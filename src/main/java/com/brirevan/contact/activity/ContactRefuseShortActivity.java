/*
 * Shows the watch's contacts that can still take a short number, and lets the user attach the
 * short number from the intent to one of them or start a new contact with it. onCreate reads the
 * watch id and short number extras, fills the shared contacts list through loadContacts, and the
 * inner adapter draws that same list. A row tap runs addShortNumberTo, which checks the inputs and
 * local data, then updates the contact asynchronously behind a loading dialog. Only a successful
 * update fires the event and closes the screen; a failure leaves the screen open with a toast.
 */
package com.brirevan.contact.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.AddRefuseShortData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表拒接了一个陌生短号的来电：把这个短号新建为联系人，或加给一个还没有短号的联系人，
 * 手表以后就接这个号码的来电。加好后发事件407（AddRefuseShortData）。
 */
public class ContactRefuseShortActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; callers must put the watch id and short number under these keys, or every
     * action stops at isDataValid.
     */
    public static final String WATCH_ID_EXTRA = "refuse_stra_watch_id";
    public static final String SHORT_NUMBER_EXTRA = "refuse_stra_short_number";

    TitleBarView titleBarView;
    TextView numberText;
    TextView addTipText;
    ListView contactList;
    /**
     * Backing list shared by the adapter and the row click handler; it is cleared and refilled in
     * place so the adapter keeps pointing at the same object.
     */
    private final List<DbContact> contacts = new ArrayList<>();
    private ContactListAdapter adapter;
    private LoadingDialog loadingDialog;
    private String watchId;
    private String shortNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_refuse_short);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_refuse_short_top);
        numberText = (TextView) findViewById(R.id.tv_refuse_short_number);
        addTipText = (TextView) findViewById(R.id.tv_refuse_short_add_tip);
        contactList = (ListView) findViewById(R.id.lv_refuse_short_contacts);
        titleBarView.setTitleBarViewTitle(getString(R.string.contact_refuse_short_title));
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.btn_refuse_short_create).setOnClickListener(this);
        // Created once and reused for every update request; releaseDialogs dismisses it.
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.operating)), false);

        // Either extra may be missing; loadContacts then shows an empty list, and both actions are
        // refused with a toast.
        watchId = getIntent().getStringExtra(WATCH_ID_EXTRA);
        shortNumber = getIntent().getStringExtra(SHORT_NUMBER_EXTRA);
        // A missing short number is shown as an empty string rather than the text "null".
        numberText.setText(String.format(getString(R.string.contact_refuse_short_number), shortNumber == null ? "" : shortNumber));

        adapter = new ContactListAdapter();
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the tapped position is a direct index into
                // contacts.
                addShortNumberTo(contacts.get(position));
            }
        });
        loadContacts();
    }

    /**
     * Contacts that have a long number but no short number yet.
     */
    private void loadContacts() {
        // Cleared first so that calling this again never leaves duplicate rows; with no watch id
        // the list simply stays empty.
        contacts.clear();
        if (!TextUtils.isEmpty(watchId)) {
            WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(this, watchId);
            contacts.addAll(ContactServiceImpl.obtainService(getApplicationContext()).getContact4AddShortNumber(watchId, watchAccount));
        }
        // The hint above the list only appears when there is at least one candidate contact to
        // pick.
        addTipText.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared guard for both actions: both values must be non-empty, otherwise a toast is shown and
     * the caller returns.
     */
    private boolean isDataValid() {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(shortNumber)) {
            ToastUtil.toastNormal(R.string.add_refuse_data_error, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.btn_refuse_short_create) {
            if (!isDataValid()) {
                return;
            }
            AddRefuseShortData data = new AddRefuseShortData();
            data.setWatchId(watchId);
            data.setShortNumber(shortNumber);
            // Creating a new contact is handed to another screen with the watch id and short
            // number; this screen is not finished here.
            Intent intent = new Intent(this, ContactRefuseShortCreateNewActivity.class);
            intent.putExtra(ContactRefuseShortCreateNewActivity.CREATE_NEW_BY_REFUSE_SHORT_DATA_EXTRA, data);
            startActivity(intent);
        }
    }

    private void addShortNumberTo(final DbContact contact) {
        if (!isDataValid()) {
            return;
        }
        // Checked against the short numbers ContactDao already holds for this watch, so a
        // duplicate is refused before the contact is changed or any request is sent.
        if (new ContactDao(this).getShortNumberList(watchId).contains(shortNumber)) {
            ToastUtil.toastNormal(R.string.short_number_has_exist, Toast.LENGTH_SHORT);
            return;
        }
        // The list item itself is changed before the request, because NetModelConvert builds the
        // request from this object; a visibility flag of 0, unlike 1, does not count as hidden in
        // ContactAdapter.displayShortNumber.
        contact.setShortNumber(shortNumber);
        contact.setShortNumberIsHide(0);
        DialogUtil.showDialog(loadingDialog);
        // Asynchronous: exactly one of the listener's callbacks dismisses the dialog, so the
        // dialog stays up until the server answers.
        ContactServiceImpl.obtainService(getApplicationContext()).updateContactInfoAsync(NetModelConvert.toNetContactInfo(contact),
                new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact dbContact) {
                        DialogUtil.dismissDialog(loadingDialog);
                        AddRefuseShortData data = new AddRefuseShortData();
                        data.setWatchId(watchId);
                        data.setShortNumber(shortNumber);
                        // Built from this screen's fields, not from the returned contact, so
                        // listeners receive the same watch id and short number that were sent.
                        EventObserver.activateEvent(data, EventType.ContactRelated.ADD_SHORT_TO_LONG_CONTACT_SUCCESS);
                        ToastUtil.toastNormal(R.string.contact_refuse_short_added, Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(loadingDialog);
                        // Clears the short number written above, so the in-memory contact no
                        // longer carries a number the server rejected.
                        contact.setShortNumber("");
                        // A few known server codes each get their own message; any other code is
                        // appended to the generic failure text so the user can see it.
                        switch (codeWapper.code) {
                            case 1105:
                                ToastUtil.toastNormal(R.string.short_number_has_exist, Toast.LENGTH_SHORT);
                                break;
                            case 1121:
                                ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                                break;
                            case 1119:
                                ToastUtil.toastNormal(R.string.in_batch_import, Toast.LENGTH_SHORT);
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
        // Dismisses the loading dialog, so it is not left showing when a request is still pending.
        DialogUtil.dismissDialog(loadingDialog);
    }

    private class ContactListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; items have no stable id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_refuse_short, parent, false);
            }
            DbContact contact = contacts.get(position);
            ((TextView) convertView.findViewById(R.id.tv_refuse_short_item_name)).setText(contact.getSalutation());
            ((TextView) convertView.findViewById(R.id.tv_refuse_short_item_number)).setText(contact.getLongNumber());
            return convertView;
        }
    }
}
