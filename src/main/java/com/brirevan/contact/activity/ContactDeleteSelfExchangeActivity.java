/*
 * Lets the current admin pick a successor among the watch's guardians and then leave. onCreate
 * binds the views and loads guardians from the local database. Tapping a row stores its index in
 * selectedPosition and redraws the check marks. The confirm button checks that index and calls
 * exchangeAdminAndLeave, which sends a single change-admin-and-delete-self request. On success,
 * local contacts for this watch are removed, a WATCH_UNBIND event is fired and the page closes; on
 * failure, a dialog or toast reports the code.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.os.Bundle;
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
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.DealContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理员退出家庭：从手表的监护人中选一位接任管理员，转让后自己与手表解绑。
 * 从解绑页进入时（start_from_unbind_activity）完成后回到解绑页的上一页。
 */
public class ContactDeleteSelfExchangeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ContactDeleteSelfExchangeActivity";
    /**
     * Boolean extra read in onCreate; when true, the page reports RESULT_OK on success so the
     * calling page can close too.
     */
    public static final String START_FROM_UNBIND_EXTRA = "start_from_unbind_activity";

    TitleBarView titleBarView;
    ListView guardianList;
    TextView tipText;
    TextView confirmButton;
    /**
     * Backing list shared by the adapter and the click handler; it is refilled in place and never
     * replaced, so the adapter always sees the current content.
     */
    private final List<DbContact> guardians = new ArrayList<>();
    private GuardianAdapter adapter;
    /**
     * Index into guardians of the chosen successor; it is -1 until a row is tapped and is checked
     * against the list size before use.
     */
    private int selectedPosition = -1;
    private String watchId;
    private boolean startFromUnbind;
    private LoadingDialog loadingDialog;
    private Dialog reminderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_delete_self_exchange);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_delete_self_top);
        guardianList = (ListView) findViewById(R.id.lv_delete_self_guardians);
        tipText = (TextView) findViewById(R.id.tv_delete_self_tip);
        confirmButton = (TextView) findViewById(R.id.btn_delete_self_confirm);
        titleBarView.setTitleBarViewTitle(getString(R.string.contact_delete_self_title));
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Built once and reused for every request, so releaseDialogs always dismisses the same
        // instance.
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.operating)), false);

        startFromUnbind = getIntent().getBooleanExtra(START_FROM_UNBIND_EXTRA, false);
        // watchId is read once here; both the guardian load and the change request use this value.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        adapter = new GuardianAdapter();
        guardianList.setAdapter(adapter);
        guardianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is kept, not the contact, so it refers to whatever entry sits at
                // that position in guardians at confirm time.
                selectedPosition = position;
                // Redraws every row so that getView clears the old check and sets the new one.
                adapter.notifyDataSetChanged();
            }
        });
        loadGuardians();
    }

    private void loadGuardians() {
        // Reads this watch's guardians through ContactDao; the results arrive in the listener
        // below.
        new ContactDao(this).getGuardiansFromDb(watchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onSuccess(List<DbContact> list) {
                // Clearing first makes a repeated load replace the list instead of appending to
                // it; a null result leaves the list empty.
                guardians.clear();
                if (list != null) {
                    guardians.addAll(list);
                }
                // With no other guardians there is nobody to take the admin role, so the tip
                // changes and the confirm button is hidden.
                tipText.setText(guardians.isEmpty() ? R.string.contact_abount_exchange_admin_no_others
                        : R.string.contact_delete_self_tip);
                confirmButton.setVisibility(guardians.isEmpty() ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Exception e) {
                // A failure only writes a log entry; the list, the tip and the button keep their
                // previous state.
                LogUtil.e(TAG, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.btn_delete_self_confirm) {
            // Rejects both "nothing chosen" (-1) and an index past the end, for example 2 when the
            // list holds 2 items; in either case a toast asks for a choice instead.
            if (selectedPosition < 0 || selectedPosition >= guardians.size()) {
                ToastUtil.toastNormal(R.string.contact_delete_self_choose_admin, Toast.LENGTH_SHORT);
                return;
            }
            exchangeAdminAndLeave(guardians.get(selectedPosition));
        }
    }

    private void exchangeAdminAndLeave(DbContact newAdmin) {
        // This phone's id is the outgoing admin, and the selected guardian's mobile id becomes the
        // new admin.
        final String mobileId = AccountInfoApi.getMobileId(this);
        ChangeAdmin changeAdmin = new ChangeAdmin();
        changeAdmin.setWatchId(watchId);
        changeAdmin.setAdminId(mobileId);
        changeAdmin.setGuardianId(newAdmin.getMobileId());
        // Shown before the call and dismissed first in both callbacks, so it never stays up after
        // an answer.
        DialogUtil.showDialog(loadingDialog);
        AccountInfoApi.changeAdminAndDeleteSelf(this, changeAdmin, new IAccountInfoService.OnChangeAdminListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(loadingDialog);
                // Asks DealContact to drop local contact data for this watch and this phone, which
                // is no longer bound to it.
                DealContact.deleteContactWhenUnbind(getApplicationContext(), watchId, mobileId);
                // Contact pages of this watch close on the unbind event of this phone.
                Map<String, String> unbind = new HashMap<>();
                unbind.put(watchId, mobileId);
                EventObserver.activateEvent(unbind, EventType.WATCH_UNBIND);
                // RESULT_OK is set only when the page was opened from the unbind page, so that
                // page can close as well; otherwise no result is set.
                if (startFromUnbind) {
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(loadingDialog);
                // Code 1119 gets its own reminder dialog; any other code shows a toast with the
                // code appended after the operation_fail text, for example that text followed by
                // 500.
                if (codeWapper.code == 1119) {
                    showReminderDialog();
                } else {
                    ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Builds a one-button dialog whose button only dismisses it; the instance is kept in a field
     * so releaseDialogs can close it too.
     */
    private void showReminderDialog() {
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(getString(R.string.reminder),
                getString(R.string.in_batch_import), getString(R.string.know));
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        reminderDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(reminderDialog);
    }

    /**
     * reminderDialog stays null until the first 1119 failure, so in that case
     * DialogUtil.dismissDialog is called with null.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(loadingDialog);
        DialogUtil.dismissDialog(reminderDialog);
    }

    /**
     * Reads guardians and selectedPosition straight from the activity, so calling
     * notifyDataSetChanged is enough after either one changes.
     */
    private class GuardianAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return guardians.size();
        }

        @Override
        public Object getItem(int position) {
            return guardians.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index serves as the item id; it is not a stable contact id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise; every
            // field is set below, so a recycled row never keeps an old name or check.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_delete_self, parent, false);
            }
            // Each row shows the salutation and long number, and it is checked only when its index
            // equals selectedPosition.
            DbContact guardian = guardians.get(position);
            ((TextView) convertView.findViewById(R.id.tv_delete_self_item_name)).setText(guardian.getSalutation());
            ((TextView) convertView.findViewById(R.id.tv_delete_self_item_number)).setText(guardian.getLongNumber());
            ((CheckImageView) convertView.findViewById(R.id.iv_delete_self_item_check)).setChecked(position == selectedPosition);
            return convertView;
        }
    }
}
