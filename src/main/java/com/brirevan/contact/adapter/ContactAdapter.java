/*
 * Builds a RecyclerView list made of an optional baby header row, then up to friendApplyCount
 * friend apply rows, then one row per contact. Every method works out which section a position
 * falls in using the same offset: one row for the header when a watch account is present, then
 * applyRows(). Contacts that are waiting for bind approval become apply rows, contacts with a
 * visible short number use the normal layout, and all other contacts use the no short number
 * layout. No click or swipe changes data here; each one is turned into a Message for the page's
 * Handler, with arg1 holding the index into the friend apply list or the contact list.
 */
package com.brirevan.contact.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.BiSpRelationImgsUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.R;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.bussiness.ContactContent;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.remoteadd.bean.FriendApply;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.widget.removerecycler.ContactApplyViewHolder;
import com.brirevan.contact.widget.removerecycler.ContactHeaderViewHolder;
import com.brirevan.contact.widget.removerecycler.ContactNoShortNumberViewHolder;
import com.brirevan.contact.widget.removerecycler.ContactNormalViewHolder;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表：可选的宝贝标题行，然后是收到的好友申请，然后是联系人。
 * <p>
 * 联系人中申请绑定手表、等待同意的手机显示为申请行（同意按钮、滑出拒绝）。
 * 各行的点击通过handler发给页面，arg1是好友申请或联系人在各自列表中的位置。
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 关闭"排序提示"后不再显示
     */
    public static final String NO_REMIND_SORT_TIP_KEY = "no_remind_sort_tip_key";

    /**
     * View types returned by getItemViewType; onCreateViewHolder and onBindViewHolder must agree
     * on which holder class each one uses, because the bind step casts to that class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FRIEND_APPLY = 1;
    private static final int TYPE_CONTACT_APPLY = 2;
    private static final int TYPE_CONTACT = 3;
    private static final int TYPE_CONTACT_NO_SHORT_NUMBER = 4;

    private final Context context;
    private final LayoutInflater inflater;
    private final ContactContent contactContent;
    private final Handler handler;
    private final BiSpRelationImgsUtil relationImgsUtil = new BiSpRelationImgsUtil();
    /**
     * Set by the page; it limits how many friend applies are shown and turns on the header's badge
     * dot when it is positive.
     */
    private int friendApplyCount;
    private int friendWatchCount;

    public ContactAdapter(Context context, ContactContent contactContent, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contactContent = contactContent;
        this.handler = handler;
    }

    /**
     * 有当前手表时，第一行是宝贝标题行
     */
    public boolean hasTitle() {
        // The header depends only on the watch account, so removing the account also moves every
        // other row up by one position.
        return contactContent != null && contactContent.getWatchAccount() != null;
    }

    public int getFriendApplyCount() {
        return friendApplyCount;
    }

    public void setFriendApplyCount(int friendApplyCount) {
        this.friendApplyCount = friendApplyCount;
    }

    public void setFriendWatchCount(int friendWatchCount) {
        this.friendWatchCount = friendWatchCount;
    }

    public List<DbContact> getContactList() {
        if (contactContent == null || contactContent.getContacts() == null) {
            // A fresh empty list is returned when there is no data, so changes made to it never
            // reach contactContent.
            return new ArrayList<>();
        }
        return contactContent.getContacts();
    }

    private List<FriendApply> getFriendApplies() {
        if (contactContent == null || contactContent.getFriendApplys() == null) {
            return new ArrayList<>();
        }
        return contactContent.getFriendApplys();
    }

    @Override
    public int getItemCount() {
        // Example: header shown, friendApplyCount 3 with 2 applies held, and 5 contacts gives 1 +
        // 2 + 5 = 8 rows.
        return (hasTitle() ? 1 : 0) + applyRows() + getContactList().size();
    }

    /**
     * Apply rows shown: the count the page set, never more than the applies held.
     */
    private int applyRows() {
        // Example: if the page sets a count of 3 but only 2 applies are held, 2 rows are shown,
        // which keeps getFriendApplies().get(...) within range.
        return Math.min(friendApplyCount, getFriendApplies().size());
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header and 2 apply rows: position 0 is the header, positions 1 and 2 are
        // applies 0 and 1, and position 3 is contact 0.
        int offset = hasTitle() ? 1 : 0;
        if (position < offset) {
            return TYPE_HEADER;
        }
        if (position - offset < applyRows()) {
            return TYPE_FRIEND_APPLY;
        }
        DbContact contact = getContactList().get(position - offset - applyRows());
        // Checked before the short number, so a contact waiting for approval is always drawn as an
        // apply row, even if it has a short number.
        if (isApplying(contact)) {
            return TYPE_CONTACT_APPLY;
        }
        // Uses displayShortNumber, so a hidden short number puts the contact into the no short
        // number layout.
        return TextUtils.isEmpty(displayShortNumber(contact)) ? TYPE_CONTACT_NO_SHORT_NUMBER : TYPE_CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new ContactHeaderViewHolder(inflater.inflate(R.layout.item_contact_header, parent, false));
            case TYPE_FRIEND_APPLY:
            case TYPE_CONTACT_APPLY:
                return new ContactApplyViewHolder(inflater.inflate(R.layout.item_contact_apply, parent, false));
            case TYPE_CONTACT:
                return new ContactNormalViewHolder(inflater.inflate(R.layout.item_contact_normal, parent, false));
            // The default case covers TYPE_CONTACT_NO_SHORT_NUMBER.
            default:
                return new ContactNoShortNumberViewHolder(inflater.inflate(R.layout.item_contact_no_short_number, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int offset = hasTitle() ? 1 : 0;
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindHeader((ContactHeaderViewHolder) holder);
                break;
            case TYPE_FRIEND_APPLY:
                bindFriendApply((ContactApplyViewHolder) holder, position - offset);
                break;
            case TYPE_CONTACT_APPLY:
                // Contact rows pass their index in the contact list, not in the adapter, so
                // handler messages can be resolved against getContactList().
                bindContactApply((ContactApplyViewHolder) holder, position - offset - applyRows());
                break;
            case TYPE_CONTACT:
                ContactNormalViewHolder normal = (ContactNormalViewHolder) holder;
                int index = position - offset - applyRows();
                DbContact contact = getContactList().get(index);
                bindContact(contact, index, normal.headView, normal.nameView, normal.telView, normal.qxView,
                        normal.adminView, normal.meView);
                // Only the normal layout shows the short number; otherwise the two contact row
                // types bind the same way.
                normal.telDurationView.setText(displayShortNumber(contact));
                break;
            default:
                ContactNoShortNumberViewHolder plain = (ContactNoShortNumberViewHolder) holder;
                int plainIndex = position - offset - applyRows();
                bindContact(getContactList().get(plainIndex), plainIndex, plain.headView, plain.nameView,
                        plain.telView, plain.qxView, plain.adminView, plain.meView);
                break;
        }
    }

    /**
     * 刷新一个联系人所在的行
     */
    public void updateContact(DbContact dbContact) {
        // A contact matches on either the contact id or the friend watch id; only the first match
        // is refreshed, and nothing happens if none matches.
        if (dbContact == null) {
            return;
        }
        List<DbContact> contacts = getContactList();
        for (int i = 0; i < contacts.size(); i++) {
            DbContact contact = contacts.get(i);
            boolean sameContact = contact.getContactId() != null && contact.getContactId().equals(dbContact.getContactId());
            boolean sameFriend = contact.getFriendWatchId() != null && contact.getFriendWatchId().equals(dbContact.getFriendWatchId());
            if (sameContact || sameFriend) {
                // Changes the contact index back into an adapter position by adding the header and
                // apply rows in front of it.
                notifyItemChanged((hasTitle() ? 1 : 0) + applyRows() + i);
                return;
            }
        }
    }

    /**
     * 滑出删除：好友申请行拒绝该申请，申请绑定的手机行拒绝该手机的申请
     */
    public void removeItem(int position) {
        // Positions on the header, or on contacts that are not waiting for approval, send nothing.
        int offset = hasTitle() ? 1 : 0;
        int applyIndex = position - offset;
        if (applyIndex < 0) {
            return;
        }
        if (applyIndex < applyRows()) {
            sendMessage(ContactNewActivity.MSG_BATCH_APPLY_REFUSE, applyIndex);
            return;
        }
        int contactIndex = applyIndex - applyRows();
        // The bounds check guards against positions past the end of the list.
        if (contactIndex < getContactList().size() && isApplying(getContactList().get(contactIndex))) {
            sendMessage(ContactNewActivity.MSG_APPLY_REFUSE, contactIndex);
        }
    }

    private void bindHeader(ContactHeaderViewHolder holder) {
        // Called only for TYPE_HEADER, which exists only when hasTitle() is true, so the watch
        // account is not null here.
        WatchAccount watchAccount = contactContent.getWatchAccount();
        holder.babyNameView.setText(watchAccount.getName());
        holder.babyNumberView.setText(watchAccount.getNumber());
        holder.babyDuanView.setText(watchAccount.getShortNumber());
        holder.babyDuanView.setVisibility(TextUtils.isEmpty(watchAccount.getShortNumber()) ? View.GONE : View.VISIBLE);
        String headPath = PhoneFolderManager.getHeadImagePath(watchAccount.getWatchId());
        if (FileUtils.isFileExists(headPath)) {
            FrescoUtil.with(holder.babyHeadView).setAsCircle().load(headPath);
        } else {
            FrescoUtil.with(holder.babyHeadView).setAsCircle().load(R.drawable.bab_head);
        }
        holder.footerCircleView.setVisibility(friendApplyCount > 0 ? View.VISIBLE : View.GONE);
        // Once the user dismisses the sort tip, the flag saved in SharedTool hides it from then
        // on; rebinding row 0, the header, applies the change straight away.
        final boolean noRemind = SharedTool.getInstance(context).getBoolean(NO_REMIND_SORT_TIP_KEY);
        holder.sortTipLayout.setVisibility(noRemind ? View.GONE : View.VISIBLE);
        holder.noMoreRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedTool.getInstance(context).saveBoolean(NO_REMIND_SORT_TIP_KEY, true);
                notifyItemChanged(0);
            }
        });
        // Header clicks carry arg1 0 because they do not refer to any list entry.
        holder.editBabyInfoView.setOnClickListener(messageClick(ContactNewActivity.MSG_SHOW_SORT_TIP, 0));
        holder.babyHeadLayout.setOnClickListener(messageClick(ContactNewActivity.MSG_SHOW_BABY_OPTIONS, 0));
        holder.importEntryLayout.setOnClickListener(messageClick(ContactNewActivity.MSG_OPEN_PRESENTER_DIALOG, 0));
    }

    private void bindFriendApply(ContactApplyViewHolder holder, int applyIndex) {
        FriendApply apply = getFriendApplies().get(applyIndex);
        // When the name is empty the default watch name is shown, and when the number is empty the
        // bind number is shown.
        holder.nameView.setText(TextUtils.isEmpty(apply.getName())
                ? context.getString(R.string.watch_default_name) : apply.getName());
        holder.telView.setText(TextUtils.isEmpty(apply.getNumber()) ? apply.getBindNumber() : apply.getNumber());
        holder.tipView.setText(R.string.remote_add_friend_apply);
        FrescoUtil.with(holder.headView).setAsCircle().load(R.drawable.bab_head);
        holder.agreeView.setOnClickListener(messageClick(ContactNewActivity.MSG_BATCH_APPLY_AGREE, applyIndex));
        // Agree sends the apply's index; a swipe on the same row goes through removeItem and sends
        // a refuse message instead.
        holder.headView.setOnClickListener(messageClick(ContactNewActivity.MSG_ACCEPT_APPLY_AT, applyIndex));
    }

    private void bindContactApply(ContactApplyViewHolder holder, int contactIndex) {
        DbContact contact = getContactList().get(contactIndex);
        holder.nameView.setText(contact.getSalutation());
        holder.telView.setText(contact.getLongNumber());
        holder.tipView.setText(R.string.contact_apply_bind_tip);
        loadHead(contact, holder.headView);
        holder.agreeView.setOnClickListener(messageClick(ContactNewActivity.MSG_APPLY_AGREE, contactIndex));
        holder.headView.setOnClickListener(messageClick(ContactNewActivity.MSG_APPLY_HEAD_CLICK, contactIndex));
    }

    private void bindContact(DbContact contact, int contactIndex, SimpleDraweeView headView, android.widget.TextView nameView,
                             android.widget.TextView telView, SimpleDraweeView qxView,
                             android.widget.TextView adminView, android.widget.TextView meView) {
        nameView.setText(contact.getSalutation());
        // Only a flag of exactly 1 hides the long number; null or any other value shows it.
        boolean longHidden = contact.getLongNumberIsHide() != null && contact.getLongNumberIsHide() == 1;
        telView.setText(longHidden ? context.getString(R.string.contact_number_hidden) : contact.getLongNumber());
        loadHead(contact, headView);
        // The icon is chosen in priority order: a bound mobile first, then a friend watch, then a
        // plain contact.
        if (contact.getMobileWatchId() != null) {
            FrescoUtil.with(qxView).load(R.drawable.address_book_scanning);
        } else if (contact.getFriendWatchId() != null) {
            FrescoUtil.with(qxView).load(R.drawable.address_book_friend);
        } else {
            FrescoUtil.with(qxView).load(R.drawable.address_book_contacts);
        }
        adminView.setVisibility(contact.getMobileWatchId() != null && RelationType.ADMIN.equals(contact.getMobileWatchType())
                ? View.VISIBLE : View.GONE);
        MobileAccount self = contactContent.getCurrentMobileAccount();
        // The "me" badge shows when the contact's mobile id equals the current mobile account's
        // id.
        boolean isSelf = self != null && self.getMobileId() != null && self.getMobileId().equals(contact.getMobileId());
        meView.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        headView.setOnClickListener(messageClick(ContactNewActivity.MSG_SELECT_CONTACT, contactIndex));
    }

    /**
     * 本地有头像文件时显示它；否则好友用好友默认头像，其他按角色用关系头像
     */
    private void loadHead(DbContact contact, SimpleDraweeView headView) {
        // The local head file is tried first, and only when the contact has an id;
        // setContactHeadFile reports whether it set an image.
        if (contact.getContactId() != null && ContactFileUtil.setContactHeadFile(contact.getContactId(), headView)) {
            return;
        }
        if (contact.getFriendWatchId() != null || ContactService.ContactType.FRIEND.equals(contact.getContactType())) {
            FrescoUtil.with(headView).setAsCircle().load(R.drawable.avatar_img_friend_default);
            return;
        }
        // A null role is passed as 0 to pick the relation image.
        int role = contact.getRole() == null ? 0 : contact.getRole();
        FrescoUtil.with(headView).setAsCircle().load(relationImgsUtil.getImgIdByRole(context, role));
    }

    /**
     * 短号：好友用好友短号；隐藏的短号不显示
     */
    private static String displayShortNumber(DbContact contact) {
        // A hidden flag of 1 returns null, which callers treat as empty; otherwise the contact's
        // own short number wins, and the friend short number is used only when it is empty.
        if (contact.getShortNumberIsHide() != null && contact.getShortNumberIsHide() == 1) {
            return null;
        }
        return TextUtils.isEmpty(contact.getShortNumber()) ? contact.getFriendShortNumber() : contact.getShortNumber();
    }

    /**
     * A contact is waiting for approval only when it has a mobile watch id and its type is
     * APPLY_WAITING.
     */
    private static boolean isApplying(DbContact contact) {
        return contact.getMobileWatchId() != null
                && ContactService.MobileWatchType.APPLY_WAITING.equals(contact.getMobileWatchType());
    }

    /**
     * Each bind creates a new listener holding the index at that moment, so rebinding a recycled
     * holder replaces the earlier index.
     */
    private View.OnClickListener messageClick(final int what, final int arg1) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(what, arg1);
            }
        };
    }

    private void sendMessage(int what, int arg1) {
        Message message = handler.obtainMessage(what);
        message.arg1 = arg1;
        handler.sendMessage(message);
    }
}
