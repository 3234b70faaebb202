/*
 * Builds a watch's local contact list from server data in three passes that share a used set. Each
 * phone binding claims the first unused contact with the same number, and each watch friend claims
 * the first unused contact with the same id. Every contact left unclaimed becomes an entry of its
 * own. Each pass adds RelationFitler holders, which toDbContact turns into DbContact rows, with
 * the current phone's row placed first. fixContacts is a separate static pass that removes nulls
 * and duplicates from any DbContact list and fills empty salutations.
 */
package com.brirevan.contact.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.net.bean.NetContact;
import com.brirevan.contact.net.bean.NetWatchFriendBean;
import com.brirevan.contact.service.ContactService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 把服务器上一块手表的几类关系合成本地联系人：
 * <ol>
 * <li>绑定手表的手机（NetMobileWatch，带手机账号NetMobileAccount），与号码相同的手表联系人合为一条；</li>
 * <li>手表好友（NetWatchFriendBean），与id相同的手表联系人合为一条；</li>
 * <li>其余的手表联系人（NetContact）。</li>
 * </ol>
 * 当前手机（mobileId）的那一条排在最前面。
 */
public class ContactFix {

    /**
     * Used only when a watch friend is converted through NetModelConvert.
     */
    private final Context context;
    private final List<NetContact> netContacts;
    private final List<NetMobileWatch> netMobileWatches;
    private final List<NetWatchFriendBean> netWatchFriends;
    private final List<NetMobileAccount> mobileAccounts;
    private final String mobileId;

    public ContactFix(Context context, List<NetContact> netContacts, List<NetMobileWatch> netMobileWatches,
                      List<NetWatchFriendBean> netWatchFriends, List<NetMobileAccount> mobileAccounts, String mobileId) {
        this.context = context;
        // Null lists become empty ones here, so the loops and lookups below never need null
        // checks; only mobileId may stay null.
        this.netContacts = netContacts == null ? new ArrayList<NetContact>() : netContacts;
        this.netMobileWatches = netMobileWatches == null ? new ArrayList<NetMobileWatch>() : netMobileWatches;
        this.netWatchFriends = netWatchFriends == null ? new ArrayList<NetWatchFriendBean>() : netWatchFriends;
        this.mobileAccounts = mobileAccounts == null ? new ArrayList<NetMobileAccount>() : mobileAccounts;
        this.mobileId = mobileId;
    }

    /**
     * 合成后的联系人列表
     */
    public List<DbContact> getContacts() {
        // relations keeps pass order: bindings, then friends, then leftover contacts. used stops
        // one server contact from being merged into two entries.
        List<RelationFitler> relations = new ArrayList<>();
        Set<NetContact> used = new HashSet<>();

        for (NetMobileWatch mobileWatch : netMobileWatches) {
            RelationFitler relation = new RelationFitler();
            relation.setMobileWatch(mobileWatch);
            relation.setMobileAccount(findAccount(mobileWatch.getMobileId()));
            // The number to match is the binding's own number, or the bound account's number when
            // the binding has none. Example: an empty binding number and account number A merge
            // the binding with the first unused contact whose number is A.
            String number = mobileWatch.getMobileNumber();
            if (TextUtils.isEmpty(number) && relation.getMobileAccount() != null) {
                number = relation.getMobileAccount().getNumber();
            }
            NetContact contact = findContactByNumber(number, used);
            if (contact != null) {
                used.add(contact);
                relation.setContact(contact);
            }
            relations.add(relation);
        }

        for (NetWatchFriendBean friend : netWatchFriends) {
            RelationFitler relation = new RelationFitler();
            relation.setWatchFriendBean(friend);
            // Friends match on a contact id equal to the friend's id, and only among contacts that
            // no binding has already claimed.
            NetContact friendContact = findContactById(friend.getId(), used);
            if (friendContact != null) {
                used.add(friendContact);
                relation.setFriendContact(friendContact);
            }
            relations.add(relation);
        }

        // Contacts claimed in the first two passes are skipped here, so they are not shown a
        // second time.
        for (NetContact contact : netContacts) {
            if (!used.contains(contact)) {
                RelationFitler relation = new RelationFitler();
                relation.setContact(contact);
                relations.add(relation);
            }
        }

        List<DbContact> contacts = new ArrayList<>();
        for (RelationFitler relation : relations) {
            DbContact dbContact = toDbContact(relation);
            // Inserting at index 0 moves the current phone's row to the top. If several rows
            // carried that mobileId, the last one processed ends up first. A null mobileId leaves
            // the order unchanged.
            if (mobileId != null && mobileId.equals(dbContact.getMobileId())) {
                contacts.add(0, dbContact);
            } else {
                contacts.add(dbContact);
            }
        }
        return contacts;
    }

    /**
     * 修正本地联系人列表：去掉空项和重复的联系人（同一contactId或同一绑定关系只留第一条），
     * 称呼为空时依次用好友名字、长号代替。
     */
    public static List<DbContact> fixContacts(List<DbContact> contacts) {
        // Null input gives an empty list, never null.
        List<DbContact> result = new ArrayList<>();
        if (contacts == null) {
            return result;
        }
        Set<String> contactIds = new HashSet<>();
        Set<String> mobileWatchIds = new HashSet<>();
        for (DbContact contact : contacts) {
            if (contact == null) {
                continue;
            }
            // The first contact with a given contactId or mobileWatchId wins, and rows with null
            // ids are never dropped by these checks. The contactId is recorded before the
            // mobileWatchId test, so a row dropped as a duplicate binding still blocks later rows
            // with its contactId.
            if (contact.getContactId() != null && !contactIds.add(contact.getContactId())) {
                continue;
            }
            if (contact.getMobileWatchId() != null && !mobileWatchIds.add(contact.getMobileWatchId())) {
                continue;
            }
            // The salutation is set on the passed-in object itself, so the caller's entries change
            // too. If both the friend name and the long number are empty, the salutation stays
            // empty.
            if (TextUtils.isEmpty(contact.getSalutation())) {
                contact.setSalutation(!TextUtils.isEmpty(contact.getFriendName())
                        ? contact.getFriendName() : contact.getLongNumber());
            }
            result.add(contact);
        }
        return result;
    }

    private DbContact toDbContact(RelationFitler relation) {
        // A friend entry is built from the friend bean alone; the matched contact adds only its
        // frequent, auto-call and status values. Friend entries never carry binding data, because
        // the friend pass sets no binding.
        if (relation.getWatchFriendBean() != null) {
            DbContact friend = NetModelConvert.toDbContact(context, relation.getWatchFriendBean());
            NetContact friendContact = relation.getFriendContact();
            if (friendContact != null) {
                friend.setIsFrequent(friendContact.getIsFrequent());
                friend.setAutoCall(friendContact.getAutoCall());
                friend.setStatus(friendContact.getStatus());
            }
            return friend;
        }

        // A binding that matched no contact starts from an empty DbContact. A leftover contact has
        // no binding and returns as the plain converted contact.
        DbContact dbContact = relation.getContact() != null ? fromNetContact(relation.getContact()) : new DbContact();
        NetMobileWatch mobileWatch = relation.getMobileWatch();
        if (mobileWatch == null) {
            return dbContact;
        }
        Integer bindType = NetModelConvert.toRelationType(mobileWatch.getType());
        dbContact.setWatchId(mobileWatch.getWatchId());
        dbContact.setMobileId(mobileWatch.getMobileId());
        dbContact.setMobileWatchId(mobileWatch.getId());
        dbContact.setMobileWatchType(bindType);
        // The binding's salutation and role replace the contact's values only when they are set.
        if (!TextUtils.isEmpty(mobileWatch.getSalutation())) {
            dbContact.setSalutation(mobileWatch.getSalutation());
        }
        if (mobileWatch.getRole() != null) {
            dbContact.setRole(mobileWatch.getRole());
        }
        NetMobileAccount account = relation.getMobileAccount();
        // This fallback is used only when the contact gave no long number. It takes the binding's
        // number if that is non-empty or if there is no account, otherwise the account's number.
        // Example: an empty binding number plus account number B gives B; with no account, the
        // binding's empty value stays.
        if (TextUtils.isEmpty(dbContact.getLongNumber())) {
            dbContact.setLongNumber(!TextUtils.isEmpty(mobileWatch.getMobileNumber()) || account == null
                    ? mobileWatch.getMobileNumber() : account.getNumber());
        }
        // The account icon only fills a missing custom icon; it never replaces one.
        if (dbContact.getCustomIcon() == null && account != null) {
            dbContact.setCustomIcon(account.getIcon());
        }
        // The admin is told by its bind type; a stale admin type on another member's contact is
        // dropped back to a normal contact.
        if (RelationType.ADMIN.equals(bindType)) {
            dbContact.setContactType(ContactService.ContactType.ADMIN);
        } else if (dbContact.getContactType() == null
                || ContactService.ContactType.ADMIN.equals(dbContact.getContactType())) {
            dbContact.setContactType(ContactService.ContactType.NORMAL);
        }
        return dbContact;
    }

    /**
     * Copies fields one to one, renaming mobileNumber to longNumber and sn to sortSn; a null short
     * number becomes an empty string.
     */
    private static DbContact fromNetContact(NetContact src) {
        DbContact dst = new DbContact();
        dst.setContactId(src.getId());
        dst.setWatchId(src.getWatchId());
        dst.setContactType(src.getType());
        dst.setSalutation(src.getSalutation());
        dst.setLongNumber(src.getMobileNumber());
        dst.setShortNumber(src.getShortNumber() == null ? "" : src.getShortNumber());
        dst.setShortNumberId(src.getShortNumberId());
        dst.setNumberId(src.getNumberId());
        dst.setLongNumberIsHide(src.getMobileNumberIsHide());
        dst.setShortNumberIsHide(src.getShortNumberIsHide());
        dst.setCustomIcon(src.getCustomIcon());
        dst.setIsFrequent(src.getIsFrequent());
        dst.setAutoCall(src.getAutoCall());
        dst.setStatus(src.getStatus());
        dst.setRole(src.getRole());
        dst.setSortSn(src.getSn());
        return dst;
    }

    /**
     * Linear search in which the first account with an equal id wins; a null id or no match gives
     * null.
     */
    private NetMobileAccount findAccount(String id) {
        if (id == null) {
            return null;
        }
        for (NetMobileAccount account : mobileAccounts) {
            if (id.equals(account.getId())) {
                return account;
            }
        }
        return null;
    }

    /**
     * An empty number matches nothing, which keeps a binding without a number from claiming a
     * contact whose number is the empty string. The first unused contact with an equal number
     * wins.
     */
    private NetContact findContactByNumber(String number, Set<NetContact> used) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        for (NetContact contact : netContacts) {
            if (!used.contains(contact) && number.equals(contact.getMobileNumber())) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Uses the same first-unused rule as findContactByNumber, but matches on contact id; a null id
     * matches nothing.
     */
    private NetContact findContactById(String id, Set<NetContact> used) {
        if (id == null) {
            return null;
        }
        for (NetContact contact : netContacts) {
            if (!used.contains(contact) && id.equals(contact.getId())) {
                return contact;
            }
        }
        return null;
    }
}
