/*
 * Tests the contact rules without screens where it can. ContactFix merges server contacts, family
 * members and watch friends into one list, and ContactSortUtil orders a list in place. DealContact
 * handles the dismiss-family and unbind pushes against the local database. The small helpers build
 * NetContact and DbContact values and read salutations back out. The push test uses the account
 * and backend from ContactTestEnv and registers an EventObserver listener to learn when the
 * dissolve event is dispensed.
 */
package com.brirevan.contact;

import android.app.Application;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.bussiness.DealContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.helper.ContactFix;
import com.brirevan.contact.helper.ContactSortUtil;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.net.bean.NetContact;
import com.brirevan.contact.net.bean.NetWatchFriendBean;
import com.brirevan.contact.service.ContactService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the contact jobs rest on: how the server's relations become contacts, their order,
 * and what the family pushes do to the local contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactRulesTest extends ContactTestEnv {

    @Test
    public void boundPhonesFriendsAndContactsMergeIntoOneContactEach() {
        // Dad's contact entry, under another salutation, merges with the family member Dad. The
        // result keeps the name Dad but takes the entry's id c9 and short number 661.
        NetContact dadsEntry = netContact("c9", "Daddy", "13800000001", 0);
        dadsEntry.setShortNumber("661");
        NetContact grandma = netContact("c1", "Grandma", "13900000003", 0);
        // The friend's contact entry shares id f1 with the friend bean, so both become a single
        // FRIEND contact with friend watch w2.
        NetContact friendEntry = netContact("f1", "Tom", "13100000002", 3);
        NetWatchFriendBean tom = new NetWatchFriendBean();
        tom.setId("f1");
        tom.setWatchId(WATCH_ID);
        tom.setFriendId("w2");
        tom.setFriendName("Tom");
        tom.setNumber("13100000002");
        account.addMember("1003", "13800000003", "Uncle", 3);

        // Three server entries plus the family and the friend give five contacts: Mum, Dad, Uncle,
        // Tom and Grandma. That is because Daddy merges into Dad and Tom's entry merges into the
        // friend. MUM is passed last, and Mum comes first.
        List<DbContact> contacts = new ContactFix(app, Arrays.asList(grandma, dadsEntry, friendEntry), account.family,
                Arrays.asList(tom), account.accounts, MUM).getContacts();

        assertEquals(5, contacts.size());
        assertEquals("Mum", contacts.get(0).getSalutation());
        DbContact dad = find(contacts, "Dad");
        assertEquals("c9", dad.getContactId());
        assertEquals("661", dad.getShortNumber());
        assertEquals(RelationType.ADMIN, dad.getMobileWatchType());
        assertEquals(ContactService.ContactType.ADMIN, dad.getContactType());
        assertEquals(RelationType.GUARDIAN, contacts.get(0).getMobileWatchType());
        assertEquals(ContactService.ContactType.NORMAL, contacts.get(0).getContactType());
        // Uncle, added with type 3, reads APPLY_WAITING.
        assertEquals(ContactService.MobileWatchType.APPLY_WAITING, find(contacts, "Uncle").getMobileWatchType());
        DbContact friend = find(contacts, "Tom");
        assertEquals("w2", friend.getFriendWatchId());
        assertEquals(ContactService.ContactType.FRIEND, friend.getContactType());
        // A plain server contact is tied to no bound phone.
        assertNull(find(contacts, "Grandma").getMobileWatchId());
    }

    @Test
    public void theAdminComesFirstThenGuardiansThenContactsThenFriendsUnlessTheWatchHasAnOrder() {
        List<DbContact> contacts = new ArrayList<>();
        contacts.add(contact("Tom", "f1", null, null, "w2"));
        contacts.add(contact("Zoe", "c2", null, null, null));
        contacts.add(contact("Mum", null, "mw-2", RelationType.GUARDIAN, null));
        contacts.add(contact("Amy", "c1", null, null, null));
        contacts.add(contact("Dad", null, "mw-1", RelationType.ADMIN, null));
        // Traced order: admin Dad, then guardian Mum, then the plain contacts Amy and Zoe by
        // salutation, then the friend Tom last.
        new ContactSortUtil(contacts).sort();
        assertEquals(Arrays.asList("Dad", "Mum", "Amy", "Zoe", "Tom"), names(contacts));

        // the order the watch keeps (sortSn) wins after the guardians
        contacts.get(0).setSortSn(4);
        contacts.get(4).setSortSn(1);
        contacts.get(2).setSortSn(2);
        contacts.get(3).setSortSn(3);
        new ContactSortUtil(contacts).sort();
        assertEquals(Arrays.asList("Mum", "Tom", "Amy", "Zoe", "Dad"), names(contacts));
    }

    /** The list is sorted again before a tapped position is looked up, so its order must hold. */
    @Test
    public void familyMembersOfOneKindGoBySalutationWhicheverWayTheyAreSorted() {
        List<DbContact> contacts = new ArrayList<>();
        contacts.add(contact("Mum", null, "mw-2", RelationType.GUARDIAN, null));
        contacts.add(contact("Grandpa", null, "mw-3", RelationType.GUARDIAN, null));
        contacts.add(contact("Dad", null, "mw-1", RelationType.ADMIN, null));
        // Sorting twice must give the same order: the admin first, then the two guardians by
        // salutation, Grandpa before Mum.
        for (int i = 0; i < 2; i++) {
            new ContactSortUtil(contacts).sort();
            assertEquals(Arrays.asList("Dad", "Grandpa", "Mum"), names(contacts));
        }
    }

    @Test
    public void contactsWithoutANameOrNumberKeepTheirOrderWhenSortedAgain() {
        List<DbContact> contacts = new ArrayList<>();
        contacts.add(contact(null, "c1", null, null, null));
        contacts.add(contact(null, "c2", null, null, null));
        // Neither contact has a name or number, so neither outranks the other, and a second sort
        // must keep the first one's result.
        new ContactSortUtil(contacts).sort();
        String first = contacts.get(0).getContactId();
        new ContactSortUtil(contacts).sort();
        assertEquals(first, contacts.get(0).getContactId());
    }

    @Test
    public void familyPushesClearTheWatchsContacts() {
        serverContact("c1", "Grandma", "13900000003");
        loadFamily();
        final List<Object> dissolved = new ArrayList<>();
        EventListener listener = new EventListener() {
            @Override
            public void onEventDispense(int type, Object data) {
                dissolved.add(data);
            }
        };
        // Listens under 5, the same code the unregister below uses.
        EventObserver.register(listener, 5);

        ImMessage otherWatch = new ImMessage();
        otherWatch.setWatchId("w9");
        // A dismiss push for another watch, w9, must leave this watch's contacts alone. The one
        // for WATCH_ID clears them and dispenses WATCH_ID as the event data.
        DealContact.dealHasDismissFamily(app, otherWatch);
        ImMessage dismissed = new ImMessage();
        dismissed.setWatchId(WATCH_ID);
        DealContact.dealHasDismissFamily(app, dismissed);
        waitFor(() -> dissolved.contains(WATCH_ID));
        assertTrue(new ContactDao(app).queryByWatchId(WATCH_ID).isEmpty());
        EventObserver.unRegister(listener, 5);

        // The family is loaded again so the unbind push has contacts to act on.
        loadFamily();
        ImMessage unbound = new ImMessage();
        unbound.setWatchId(WATCH_ID);
        // The push content names the unbound phone by its mobileId.
        unbound.setContent("{\"mobileId\":\"" + MUM + "\"}");
        ImMessageData data = new ImMessageData();
        data.setMessage(unbound);
        // Mum leaves the account's family before the push, so after it is handled Mum is gone
        // locally while Dad remains.
        account.family.remove(account.member(MUM));
        DealContact.dealHasUnbind(app, data);
        waitFor(() -> local("Mum") == null && local("Dad") != null);
    }

    private static NetContact netContact(String id, String salutation, String number, int type) {
        NetContact contact = new NetContact();
        contact.setId(id);
        contact.setWatchId(WATCH_ID);
        contact.setSalutation(salutation);
        contact.setMobileNumber(number);
        contact.setType(type);
        return contact;
    }

    /**
     * bindType is stored as the mobile watch type, and the tests pass RelationType values there.
     */
    private static DbContact contact(String name, String contactId, String mobileWatchId, Integer bindType, String friendWatchId) {
        DbContact contact = new DbContact();
        contact.setSalutation(name);
        contact.setContactId(contactId);
        contact.setMobileWatchId(mobileWatchId);
        contact.setMobileWatchType(bindType);
        contact.setFriendWatchId(friendWatchId);
        return contact;
    }

    /**
     * Returns the first contact with that salutation, or null.
     */
    private static DbContact find(List<DbContact> contacts, String name) {
        for (DbContact contact : contacts) {
            if (name.equals(contact.getSalutation())) {
                return contact;
            }
        }
        return null;
    }

    private static List<String> names(List<DbContact> contacts) {
        List<String> names = new ArrayList<>();
        for (DbContact contact : contacts) {
            names.add(contact.getSalutation());
        }
        return names;
    }
}
