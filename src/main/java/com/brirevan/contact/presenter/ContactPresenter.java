/*
 * Handles the actions of the contacts page: it opens and fills dialogs, calls the contact, watch
 * friend, remote add and account services, and passes the results back. Asynchronous results are
 * observed on the main thread and reach the inherited view only when the view is not null. Changes
 * travel three ways: refreshContacts re-reads the database and hands the list to the view,
 * ContactEventBusData posts on EventBus report create and save outcomes, and RemoteAddData events
 * go through EventObserver. Dialog chains, such as name then number or sort then save, advance one
 * step per callback.
 */
package com.brirevan.contact.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.R;
import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.activity.ContactPhoneActivity;
import com.brirevan.contact.activity.ContactSelectApplyRelationActivity;
import com.brirevan.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.contact.bussiness.ContactConstants;
import com.brirevan.contact.bussiness.ContactSizeUtil;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.helper.ContactSortUtil;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.contact.net.bean.NetSortContact;
import com.brirevan.contact.net.bean.NetSortContactList;
import com.brirevan.contact.remoteadd.activity.MatchContactActivity;
import com.brirevan.contact.remoteadd.bean.AgreeParams;
import com.brirevan.contact.remoteadd.bean.FriendApply;
import com.brirevan.contact.remoteadd.bean.NetFriendApplyParams;
import com.brirevan.contact.remoteadd.bean.NetFriendApplyResult;
import com.brirevan.contact.remoteadd.bean.RefuseParams;
import com.brirevan.contact.remoteadd.bean.RefuseResult;
import com.brirevan.contact.remoteadd.service.RemoteAddHttpServiceProxy;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.contact.remoteadd.util.ApplyUtil;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.contact.view.ContactView;
import com.brirevan.contact.widget.dragrecycler.ItemTouchHelperAdapter;
import com.brirevan.contact.widget.dragrecycler.SimpleItemTouchHelperCallback;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 通讯录页面（ContactNewActivity）的业务：读写联系人、添加/排序联系人、处理好友申请和绑定申请、头像上传。
 */
public class ContactPresenter extends BasePresenter<ContactView> {

    private static final String TAG = "ContactPresenter";

    /**
     * 通讯录同步说明页
     */
    private static final String CONTACT_GUIDE_URL = "https://static.vendor.example/watch/feedback_v4/contact_sync.html";
    /**
     * Passed together with CONTACT_GUIDE_URL to H5Api, which builds the address that is actually
     * opened.
     */
    private static final String CONTACT_GUIDE_GREY_URL = "https://static.vendor.example/watch/grey/feedback_v4/contact_sync.html";

    public ContactPresenter(ContactView view) {
        super(view);
    }

    /**
     * 进入页面：清除通讯录红点，取手表收到的好友申请
     */
    public void initContactData(Context context, String watchId) {
        // The red point is cleared first, without waiting for the request, so it goes away even
        // when fetching the applies fails.
        EventObserver.activateEvent(false, EventType.ContactRelated.UPDATE_CONTACT_RED_POINT);
        NetFriendApplyParams params = new NetFriendApplyParams();
        params.setWatchId(watchId);
        new RemoteAddHttpServiceProxy(context).getReceiveApply(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<NetFriendApplyResult>>() {
                    @Override
                    public void onNext(List<NetFriendApplyResult> results) {
                        super.onNext(results);
                        if (view != null) {
                            // toFriendApplies leaves out results without a watch account, and a
                            // null result list shows as no applies.
                            view.refreshRemoteFriendApply(toFriendApplies(results));
                        }
                    }
                });
    }

    /**
     * 打开通讯录同步说明页
     */
    public void startSyncContacts(Activity activity) {
        String url = H5Api.getH5UrlWithTimeStamp(activity.getApplicationContext(), 65, CONTACT_GUIDE_URL, CONTACT_GUIDE_GREY_URL);
        H5Api.startCommonH5Activity(activity, url);
    }

    /**
     * 添加联系人：新建、从手机通讯录导入、添加手表好友；手表联系人已满时只提示
     */
    public void addContact(final Activity activity) {
        String watchId = AccountInfoApi.getCurrentWatchId(activity);
        // The limit is checked against rows in the local database for the current watch. At or
        // above the limit, the menu never opens.
        if (countDbContactSize(activity, watchId) >= new ContactSizeUtil().getMaxContactCount(activity)) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            return;
        }
        // The item order must match the positions in onItemClick: 0 is a new contact, 1 is a phone
        // import and 2 is a watch friend.
        String[] items = new String[]{activity.getString(R.string.contact_add_new),
                activity.getString(R.string.contact_add_from_phone), activity.getString(R.string.contact_add_watch_friend)};
        ButtonListBean bean = new ButtonListBean("", items, Gravity.CENTER, activity.getString(R.string.cancel));
        bean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                DialogUtil.dismissDialog(dialog);
                switch (position) {
                    case 0:
                        showNewContactNameDialog(activity);
                        break;
                    case 1:
                        activity.startActivity(new Intent(activity, ContactPhoneActivity.class));
                        break;
                    case 2:
                        handleApplyEntry(activity);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeButtonListDialog(activity, bean, false));
    }

    private void showNewContactNameDialog(final Activity activity) {
        EditDialogBean bean = new EditDialogBean(activity.getString(R.string.contact_add_new),
                activity.getString(R.string.input_name), activity.getString(R.string.cancel), activity.getString(R.string.ensure));
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView clearView, TextView counter) {
            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String name, View view, EditText editText) {
                // A blank or whitespace-only name keeps the dialog open with a toast; the trimmed
                // name goes on to the number step.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                    ToastUtil.toastNormal(R.string.input_none, Toast.LENGTH_SHORT);
                    return;
                }
                DialogUtil.dismissDialog(dialog);
                showNewContactNumberDialog(activity, name.trim());
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnEditDialog(activity, bean, false));
    }

    private void showNewContactNumberDialog(final Activity activity, final String name) {
        EditDialogBean bean = new EditDialogBean(activity.getString(R.string.add_number),
                activity.getString(R.string.setting_contact_number), activity.getString(R.string.cancel), activity.getString(R.string.ensure));
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView clearView, TextView counter) {
            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String number, View view, EditText editText) {
                // A null number is treated as empty, and the rest is trimmed before checking.
                // Accepted lengths are 2 to 20 characters, so "5" is refused as too short and a
                // 21-character string as too long.
                number = number == null ? "" : number.trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.toastNormal(R.string.please_input_number, Toast.LENGTH_SHORT);
                    return;
                }
                if (number.length() < 2) {
                    ToastUtil.toastNormal(R.string.contact_long_number_error, Toast.LENGTH_SHORT);
                    return;
                }
                if (number.length() > 20) {
                    ToastUtil.toastNormal(R.string.input_number_over_limit, Toast.LENGTH_SHORT);
                    return;
                }
                String watchId = AccountInfoApi.getCurrentWatchId(activity);
                // Duplicates are checked only against long numbers already stored locally for this
                // watch, by exact string match after trimming.
                if (new ContactDao(activity).getLongNumberList(watchId).contains(number)) {
                    ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                    return;
                }
                // Only a fully valid number closes the dialog, so after every failed check above
                // the user can correct the input.
                DialogUtil.dismissDialog(dialog);
                createContact(activity, watchId, name, number);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnEditDialog(activity, bean, false));
    }

    private void createContact(final Activity activity, String watchId, String name, String number) {
        // New contacts are created with hide flag 0, status 0 and NORMAL type.
        DbContact contact = new DbContact();
        contact.setWatchId(watchId);
        contact.setSalutation(name);
        contact.setLongNumber(number);
        contact.setLongNumberIsHide(0);
        contact.setStatus(0);
        contact.setContactType(ContactService.ContactType.NORMAL);
        ContactServiceImpl.obtainService(mApplicationContext).createContactAsync(contact, new ContactService.OnCreateContactListener() {
            @Override
            public void onSuccess(DbContact dbContact) {
                // Type 1 reloads the list and checks whether the new number belongs to a watch.
                EventBus.getDefault().post(new ContactEventBusData(1, dbContact));
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                // On failure no event is posted, so the list is not reloaded.
                showContactError(activity, codeWapper);
            }
        });
    }

    /**
     * 排序：在对话框中拖动联系人，保存后把新的顺序发给手表
     */
    public void sortContacts(final Activity activity, final String watchId) {
        ContactServiceImpl.obtainService(mApplicationContext).getContactsForSortByWatchIdAsync(watchId,
                new IContactService.OnGetContactDiffApplyListener() {
                    @Override
                    public void onSuccess(List<DbContact> contactList) {
                        // The list is sorted in place before display, so the dialog starts from
                        // the order ContactSortUtil gives; the same list object is then edited by
                        // dragging.
                        new ContactSortUtil(contactList).sort();
                        showSortDialog(activity, watchId, contactList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are only logged, and no dialog appears.
                        LogUtil.e(TAG, e);
                    }
                });
    }

    private void showSortDialog(final Activity activity, final String watchId, final List<DbContact> contacts) {
        // The list arrives asynchronously, possibly after the activity has begun finishing, and a
        // dialog can then no longer be attached to it.
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_contact_sort, null);
        dialog.setContentView(content);
        // The adapter keeps the given list rather than a copy, so each drag swap changes contacts
        // itself, and saveSort reads the final order from it.
        final SortAdapter adapter = new SortAdapter(contacts);
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.rv_contact_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        // Swiping is turned off, which is why onItemDismiss does nothing.
        callback.setSwipeEnabled(false);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        content.findViewById(R.id.tv_contact_sort_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        content.findViewById(R.id.tv_contact_sort_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed only once saving succeeds; on failure it stays open with
                // the dragged order for another try.
                saveSort(activity, dialog, watchId, adapter.contacts);
            }
        });
        DialogUtil.showDialog(dialog);
    }

    /**
     * The position in the dialog becomes the contact's number in the order, from 1.
     */
    private void saveSort(final Activity activity, final Dialog dialog, final String watchId, List<DbContact> contacts) {
        List<NetSortContact> sortContacts = new ArrayList<>();
        // Example: after the third row of [X, Y, Z] is dragged to the top, the request holds Z=1,
        // X=2, Y=3.
        for (int i = 0; i < contacts.size(); i++) {
            NetSortContact sortContact = new NetSortContact();
            sortContact.setId(contacts.get(i).getContactId());
            sortContact.setSn(i + 1);
            sortContacts.add(sortContact);
        }
        NetSortContactList sortList = new NetSortContactList();
        sortList.setWatchId(watchId);
        sortList.setSortContacts(sortContacts);
        ContactServiceImpl.obtainService(mApplicationContext).sortContactAsync(sortList, new ContactService.OnSortContactListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(dialog);
                // After success the list is re-read from the database rather than rebuilt from the
                // dialog order.
                refreshContacts(watchId);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                showContactError(activity, codeWapper);
            }
        });
    }

    /**
     * 打开联系人详情（点击联系人一行）；没有自己的联系人时以被选的联系人代替
     */
    public void openContactInfo(Activity activity, DbContact selfContact, DbContact selectedContact) {
        if (selectedContact == null) {
            return;
        }
        // With no own contact, the selected one stands in as self, so the admin flag then follows
        // the selected contact's type.
        DbContact self = selfContact == null ? selectedContact : selfContact;
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        intent.putExtra(ContactDetailActivity.SELF_IS_ADMIN, ContactService.ContactType.ADMIN.equals(self.getContactType()));
        intent.putExtra(ContactDetailActivity.SELECT_CONTACT_PARCELABLE, Contact2ParcelableUtil.toContactParcelable(selectedContact));
        intent.putExtra(ContactDetailActivity.SELF_CONTACT_PARCELABLE, Contact2ParcelableUtil.toContactParcelable(self));
        activity.startActivity(intent);
    }

    /**
     * 打开一个联系人（点击头像）：好友申请弹出同意/拒绝的申请框，其他打开联系人详情
     */
    public void openContactDetail(Activity activity, DbContact contact, boolean isApply) {
        if (contact == null) {
            return;
        }
        String watchId = AccountInfoApi.getCurrentWatchId(activity);
        if (isApply) {
            // For an apply row, the row's watchId goes out as friendId and the current watch as
            // watchId; the push is serialised to JSON for ApplyUtil.
            FriendApplyPush push = new FriendApplyPush();
            push.setWatchId(watchId);
            push.setFriendId(contact.getWatchId());
            push.setName(contact.getSalutation());
            ApplyUtil.alertDialog(activity, JSONUtil.toJSON(push));
            return;
        }
        // self may be null when the current phone has no row for this watch; openContactInfo then
        // falls back to the selected contact.
        DbContact self = new ContactDao(activity).queryByMobileIdAndWatchId(AccountInfoApi.getMobileId(activity), watchId);
        openContactInfo(activity, self, contact);
    }

    /**
     * 相册返回的图片：文档形式的地址换成图片文件的地址
     */
    public Uri getPickedImageUri(Activity activity, Intent data) {
        Uri uri = data.getData();
        // Non-document addresses are returned unchanged; only document addresses from the two
        // known providers are resolved to a file path.
        if (uri == null || !DocumentsContract.isDocumentUri(activity, uri)) {
            return uri;
        }
        String documentId = DocumentsContract.getDocumentId(uri);
        String path = null;
        if (ContactConstants.MEDIA_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
            // The part after the first ':' is used as the media row id, so "image:42" gives "42".
            // Without a ':', indexOf returns -1, so the whole id is used.
            String id = documentId.substring(documentId.indexOf(':') + 1);
            path = queryDataPath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
        } else if (ContactConstants.DOWNLOADS_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
            Uri downloads = Uri.withAppendedPath(Uri.parse("content://downloads/public_downloads"), documentId);
            path = queryDataPath(activity, downloads, null, null);
        }
        // If no path was found, because of another provider or an empty query, the document
        // address is returned as it came.
        return path == null ? uri : Uri.fromFile(new java.io.File(path));
    }

    /**
     * Reads the DATA column of the first row. Any exception is logged and treated as not found,
     * and the cursor is closed on every path.
     */
    private static String queryDataPath(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "query picked image fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 裁剪后的图片交给页面保存并上传
     */
    public void uploadCroppedPhoto(Bitmap photo) {
        // The view saves and uploads the bitmap; a null photo or a missing view drops it.
        if (view != null && photo != null) {
            view.dealHeaderAfterCropPhoto(photo);
        }
    }

    /**
     * 上传联系人头像：好友和联系人各走自己的上传
     */
    public void uploadContactHead(Activity activity, DbContact contact) {
        if (contact == null) {
            return;
        }
        // A non-null friendServerId marks a watch friend row. Such rows go through the friend
        // services and all others through the contact services, and updateContact branches the
        // same way.
        if (contact.getFriendServerId() != null) {
            new LittleFriendHeadManager(activity.getApplicationContext()).uploadHead(contact);
        } else {
            new ContactHeadManager(activity.getApplicationContext()).uploadContactHead(contact);
        }
    }

    /**
     * 保存联系人的修改（称呼、短号）到服务器，成功后刷新列表
     */
    public void updateContact(final String watchId, DbContact contact) {
        if (contact == null) {
            return;
        }
        if (contact.getFriendServerId() != null) {
            // A missing remark is sent as 0.
            int remark = contact.getRemarkFriendName() == null ? 0 : contact.getRemarkFriendName();
            WatchFriendServiceImpl.getWatchFriendService(mApplicationContext)
                    .updateWatchFriendInfoAsync(NetModelConvert.toNetWatchFriendInfo(contact), remark)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<DbContact>() {
                        @Override
                        public void onNext(DbContact dbContact) {
                            super.onNext(dbContact);
                            refreshContacts(watchId);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            showContactError(mApplicationContext, codeWapper);
                            // The list is re-read after an error too, so it shows the stored
                            // values instead of the failed edit.
                            refreshContacts(watchId);
                        }
                    });
            return;
        }
        ContactServiceImpl.obtainService(mApplicationContext).updateContactInfoAsync(NetModelConvert.toNetContactInfo(contact),
                new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact dbContact) {
                        refreshContacts(watchId);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        showContactError(mApplicationContext, codeWapper);
                        refreshContacts(watchId);
                    }
                });
    }

    /**
     * 修改宝贝的名字、号码或短号（为null的项不变）
     */
    public void updateWatchInfo(String watchId, String name, String number, String shortNumber) {
        // Null arguments leave a field unchanged, while an empty string is still written, so
        // shortNumber "" clears the short number. A watch that is not found, or a null request
        // observable, ends the call with no feedback.
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mApplicationContext, watchId);
        if (watchAccount == null) {
            return;
        }
        if (name != null) {
            watchAccount.setName(name);
        }
        if (number != null) {
            watchAccount.setNumber(number);
        }
        if (shortNumber != null) {
            watchAccount.setShortNumber(shortNumber);
        }
        rx.Observable<WatchAccount> update = AccountInfoApi.updateWatchAccountAsync(mApplicationContext, watchAccount);
        if (update == null) {
            return;
        }
        update.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount account) {
                        super.onNext(account);
                        // Only the baby row is updated; the contact list is not re-read.
                        if (view != null) {
                            view.updateBabyItem();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        showContactError(mApplicationContext, codeWapper);
                    }
                });
    }

    public int countDbContactSize(Context context, String watchId) {
        // Counts local rows only; addContact compares the count with the maximum.
        return new ContactDao(context).countByWatchId(watchId);
    }

    /**
     * 两次读到的联系人是否不同：个数不同，或同一联系人显示的内容有变化
     */
    public boolean isContactsChanged(List<DbContact> oldContacts, List<DbContact> newContacts) {
        // Both null counts as unchanged, and exactly one null as changed. Otherwise the lists are
        // compared by key, so a new order alone is not a change, though a changed sortSn still
        // shows up through the signature.
        if (oldContacts == null || newContacts == null) {
            return oldContacts != newContacts;
        }
        if (oldContacts.size() != newContacts.size()) {
            return true;
        }
        Map<String, String> old = new HashMap<>();
        for (DbContact contact : oldContacts) {
            old.put(keyOf(contact), signatureOf(contact));
        }
        for (DbContact contact : newContacts) {
            // A key missing from the old map gives null, which never equals a signature, so an
            // added contact counts as a change. Example: equal sizes with one contact swapped for
            // another gives true.
            if (!signatureOf(contact).equals(old.get(keyOf(contact)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The prefix keeps the kinds apart: contactId "5" gives "c5" and mobileWatchId "5" gives "m5".
     * Rows with none of the three ids all get the key "fnull", so they share one map entry and the
     * last one wins.
     */
    private static String keyOf(DbContact contact) {
        if (contact.getContactId() != null) {
            return "c" + contact.getContactId();
        }
        if (contact.getMobileWatchId() != null) {
            return "m" + contact.getMobileWatchId();
        }
        return "f" + contact.getFriendWatchId();
    }

    /**
     * Joins the shown fields with '|'. A null field appears as the text "null", so null and empty
     * compare as different.
     */
    private static String signatureOf(DbContact contact) {
        return contact.getSalutation() + "|" + contact.getLongNumber() + "|" + contact.getShortNumber() + "|"
                + contact.getLongNumberIsHide() + "|" + contact.getShortNumberIsHide() + "|" + contact.getContactType() + "|"
                + contact.getMobileWatchType() + "|" + contact.getCustomIcon() + "|" + contact.getSortSn() + "|"
                + contact.getIsFrequent() + "|" + contact.getRole();
    }

    /**
     * 同意手机的绑定申请：选择申请人的身份（结果回到页面的REQUEST_CONTACT_REFRESH）
     */
    public void agreeApply(Activity activity, DbContact contact) {
        if (contact == null) {
            return;
        }
        Intent intent = new Intent(activity, ContactSelectApplyRelationActivity.class);
        intent.putExtra(ContactSelectApplyRelationActivity.APPLY_WATCH_ID_EXTRA, contact.getWatchId());
        intent.putExtra(ContactSelectApplyRelationActivity.APPLY_MOBILE_ID_EXTRA, contact.getMobileId());
        activity.startActivityForResult(intent, ContactNewActivity.REQUEST_CONTACT_REFRESH);
    }

    /**
     * 拒绝手机的绑定申请
     */
    public void refuseApply(final Activity activity, DbContact contact, final String watchId) {
        if (contact == null) {
            return;
        }
        rx.Observable<MobileWatch> refuse = AccountInfoApi.refuseBindApplyAsync(activity, contact.getMobileId(), watchId,
                contact.getSalutation());
        // A null observable means nothing is sent and nothing is shown.
        if (refuse == null) {
            return;
        }
        refuse.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        super.onNext(mobileWatch);
                        // On success the contact service fetches the watch's family data again,
                        // instead of the list being edited here.
                        ContactServiceImpl.obtainService(mApplicationContext).getFamilyData(watchId);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Errors here are described by ErrorCodeDescribe, not by the code table in
                        // showContactError.
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(mApplicationContext, codeWapper), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 添加手表好友：用手机通讯录匹配手表，或按号码搜索手表
     */
    public void handleApplyEntry(Activity activity) {
        activity.startActivity(new Intent(activity, MatchContactActivity.class));
    }

    /**
     * 同意第index个好友申请，成功后发出远程添加事件1（已同意）
     */
    public void agreeFriendApply(List<FriendApply> friendApplies, int index, WatchAccount watchAccount) {
        // An out-of-range index, or a missing list or watch, returns silently.
        if (friendApplies == null || index < 0 || index >= friendApplies.size() || watchAccount == null) {
            return;
        }
        FriendApply apply = friendApplies.get(index);
        AgreeParams agreeParams = new AgreeParams();
        agreeParams.setWatchId(watchAccount.getWatchId());
        // The apply's watchId is sent as friendId, and type is always "remote".
        agreeParams.setFriendId(apply.getWatchId());
        agreeParams.setType("remote");
        RemoteAddServiceImpl.getInstance(mApplicationContext).agreeApply(agreeParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {
                    @Override
                    public void onNext(DbContact dbContact) {
                        super.onNext(dbContact);
                        postRemoteAddEvent(1, dbContact);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        showApplyError(codeWapper);
                    }
                });
    }

    /**
     * 拒绝第index个好友申请，成功后发出远程添加事件2（已拒绝）
     */
    public void refuseFriendApply(List<FriendApply> friendApplies, int index, WatchAccount watchAccount) {
        if (friendApplies == null || index < 0 || index >= friendApplies.size() || watchAccount == null) {
            return;
        }
        FriendApply apply = friendApplies.get(index);
        RefuseParams refuseParams = new RefuseParams();
        refuseParams.setWatchId(watchAccount.getWatchId());
        refuseParams.setFriendId(apply.getWatchId());
        // Refusing also sends the apply's account id, which agreeing does not.
        refuseParams.setAccountId(apply.getAccountId());
        RemoteAddServiceImpl.getInstance(mApplicationContext).refuseApply(refuseParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RefuseResult>() {
                    @Override
                    public void onNext(RefuseResult refuseResult) {
                        super.onNext(refuseResult);
                        postRemoteAddEvent(2, refuseResult);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        showApplyError(codeWapper);
                    }
                });
    }

    /**
     * 保存换了头像的好友；结果通过EventBus类型15（成功）或13（失败，重新加载）告诉页面
     */
    public void saveFriendContact(Activity activity, final DbContact contact) {
        // contact must not be null; it builds the request and is also the fallback payload.
        int remark = contact.getRemarkFriendName() == null ? 0 : contact.getRemarkFriendName();
        WatchFriendServiceImpl.getWatchFriendService(mApplicationContext)
                .updateWatchFriendInfoAsync(NetModelConvert.toNetWatchFriendInfo(contact), remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {
                    @Override
                    public void onNext(DbContact dbContact) {
                        super.onNext(dbContact);
                        // If the service returns null, the contact that was sent is posted
                        // instead.
                        EventBus.getDefault().post(new ContactEventBusData(15, dbContact == null ? contact : dbContact));
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        showContactError(mApplicationContext, codeWapper);
                        EventBus.getDefault().post(new ContactEventBusData(13, contact));
                    }
                });
    }

    /**
     * 保存换了头像的联系人；结果同saveFriendContact
     */
    public void saveContact(Activity activity, final DbContact contact) {
        ContactServiceImpl.obtainService(mApplicationContext).updateContactInfoAsync(NetModelConvert.toNetContactInfo(contact),
                new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact dbContact) {
                        // Unlike saveFriendContact, the returned contact is posted as is, with no
                        // fallback to the sent one.
                        EventBus.getDefault().post(new ContactEventBusData(15, dbContact));
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        showContactError(mApplicationContext, codeWapper);
                        EventBus.getDefault().post(new ContactEventBusData(13, contact));
                    }
                });
    }

    /**
     * 从数据库重新读联系人交给页面，再让页面排序并刷新列表
     */
    public void refreshContacts(String watchId) {
        // An empty watch id skips the reload.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        ContactServiceImpl.obtainService(mApplicationContext).getContactsWithDiffApplyByWatchIdAsync(watchId,
                new IContactService.OnGetContactDiffApplyListener() {
                    @Override
                    public void onSuccess(List<DbContact> contactList) {
                        if (view != null) {
                            // The view gets the whole list first and then refreshes the remote
                            // friend part.
                            view.refreshContactWhenChange(contactList, false);
                            view.refreshRemoteFriendChange();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtil.e(TAG, e);
                    }
                });
    }

    /**
     * 有手机申请绑定手表：重新读联系人，申请行出现在列表中
     */
    public void addContacts(Activity activity, String watchId, List<DbContact> dbContacts) {
        refreshContacts(watchId);
    }

    /**
     * A null list gives an empty one, and results without a watch account are skipped. The watch
     * account's id becomes the apply's watchId, which agreeFriendApply and refuseFriendApply later
     * send as friendId.
     */
    private static List<FriendApply> toFriendApplies(List<NetFriendApplyResult> results) {
        List<FriendApply> applies = new ArrayList<>();
        if (results == null) {
            return applies;
        }
        for (NetFriendApplyResult result : results) {
            NetWatchAccount watchAccount = result.getWatchAccount();
            if (watchAccount == null) {
                continue;
            }
            FriendApply apply = new FriendApply();
            apply.setWatchId(watchAccount.getId());
            apply.setName(watchAccount.getName());
            apply.setNumber(watchAccount.getNumber());
            apply.setBindNumber(watchAccount.getBindNumber());
            apply.setAccountId(result.getAccountId());
            applies.add(apply);
        }
        return applies;
    }

    private static void postRemoteAddEvent(int type, Object data) {
        RemoteAddData event = new RemoteAddData();
        event.setType(type);
        event.setData(data);
        EventObserver.activateEvent(event, EventType.REMOTE_ADD);
    }

    private static void showApplyError(CodeWapper codeWapper) {
        // Network errors use the fail toast; three server codes get their own messages and all
        // other codes the generic failure text.
        switch (codeWapper.code) {
            case ErrorCode.NETWORK_ERROR:
                ToastUtil.toastFail(R.string.net_error, Toast.LENGTH_SHORT);
                break;
            case 1105:
                ToastUtil.toastNormal(R.string.remote_add_search_already_friend, Toast.LENGTH_SHORT);
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;
            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;
            default:
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                break;
        }
    }

    private static void showContactError(Context context, CodeWapper codeWapper) {
        // Codes not listed show the generic failure text followed by the code, so code 42 appends
        // "42"; listed codes show their own message. codeWapper must not be null.
        switch (codeWapper.code) {
            case ErrorCode.NETWORK_ERROR:
                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                break;
            case 1005:
                ToastUtil.toastNormal(R.string.net_connect_server_fail, Toast.LENGTH_SHORT);
                break;
            case 1105:
                ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                break;
            case 1119:
                ToastUtil.toastNormal(R.string.in_batch_import, Toast.LENGTH_SHORT);
                break;
            case 1121:
                ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                break;
            default:
                ToastUtil.toastNormal(context.getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 排序对话框的列表：拖动一行与相邻行交换位置
     */
    private static class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> implements ItemTouchHelperAdapter {

        /**
         * The same list object the dialog was given, so the swaps made here are what saveSort
         * sends.
         */
        private final List<DbContact> contacts;

        SortAdapter(List<DbContact> contacts) {
            this.contacts = contacts;
        }

        @Override
        public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SortHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_sort, parent, false));
        }

        @Override
        public void onBindViewHolder(SortHolder holder, int position) {
            // Rows show only the salutation and the long number.
            DbContact contact = contacts.get(position);
            holder.nameText.setText(contact.getSalutation());
            holder.numberText.setText(contact.getLongNumber());
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Out-of-range positions are refused with false. A valid move swaps the two rows, and
            // notifyItemMoved keeps the RecyclerView in step with the list.
            if (fromPosition < 0 || toPosition < 0 || fromPosition >= contacts.size() || toPosition >= contacts.size()) {
                return false;
            }
            Collections.swap(contacts, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
        }

        static class SortHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            final TextView numberText;

            SortHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_contact_sort_name);
                numberText = (TextView) itemView.findViewById(R.id.tv_contact_sort_number);
            }
        }
    }
}
