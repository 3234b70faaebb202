/*
 * Orders contacts in tiers and, within a tier, by salutation through compareBySalutation. Each
 * tier test checks both sides in turn and returns at the first match: primary mobile-watch
 * contacts come first, SORT_LAST contacts go to the end, and secondary mobile-watch contacts
 * follow the primaries. Next come pairs that both have a mobile-watch id, then tertiary ones, then
 * contacts with an id and no friend watch id, then friend-watch contacts. firstLetter reduces a
 * salutation to one letter, using pinyin for a leading CJK character.
 */
package com.brirevan.contact.helper;

import android.text.TextUtils;

import com.brirevan.common.util.CharacterParser;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.service.ContactService;
import com.brirevan.log.LogUtil;

import java.util.Comparator;

/**
 * @description 联系人排序器
 *
 * 先按联系人类型排序，同类型按称呼排序
 */
public class ContactTypeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // A raw Comparator: any element that is not a DbContact throws ClassCastException here.
        DbContact lo = (DbContact) lhs;
        DbContact ro = (DbContact) rhs;
        return compareContacts(lo, ro);
    }

    public int compareContacts(DbContact lo, DbContact ro) {
        // Checked before SORT_LAST, so a primary contact goes first even if its type is SORT_LAST.
        if (lo.getMobileWatchId() != null && RelationType.PRIMARY.equals(lo.getMobileWatchType())) {
            return ro.getMobileWatchId() != null && RelationType.PRIMARY.equals(ro.getMobileWatchType()) ? compareBySalutation(lo, ro) : -1;
        }

        if (ro.getMobileWatchId() != null && RelationType.PRIMARY.equals(ro.getMobileWatchType())) {
            return 1;
        }
        // Two SORT_LAST contacts fall back to salutation order; one alone goes after every
        // non-primary contact.
        if (lo.getContactType() != null && ContactService.ContactType.SORT_LAST.equals(lo.getContactType())
                && ro.getContactType() != null && ContactService.ContactType.SORT_LAST.equals(ro.getContactType())) {
            return compareBySalutation(lo, ro);
        }

        if (lo.getContactType() != null && ContactService.ContactType.SORT_LAST.equals(lo.getContactType())) {
            return 1;
        }
        if (ro.getContactType() != null && ContactService.ContactType.SORT_LAST.equals(ro.getContactType())) {
            return -1;
        }

        if (lo.getMobileWatchId() != null && RelationType.SECONDARY.equals(lo.getMobileWatchType())) {
            return ro.getMobileWatchId() != null && RelationType.SECONDARY.equals(ro.getMobileWatchType()) ? compareBySalutation(lo, ro) : -1;
        }
        if (ro.getMobileWatchId() != null && RelationType.SECONDARY.equals(ro.getMobileWatchType())) {
            return 1;
        }

        //都有mobileWatchId时按称呼排序
        if (lo.getMobileWatchId() != null && ro.getMobileWatchId() != null) {
            return compareBySalutation(lo, ro);
        }

        // Reached when only one side has a mobile-watch id: a tertiary one goes first, and one of
        // any other type moves on to the contact-id tests below.
        if (lo.getMobileWatchId() != null && RelationType.TERTIARY.equals(lo.getMobileWatchType())) {
            return -1;
        }
        if (ro.getMobileWatchId() != null && RelationType.TERTIARY.equals(ro.getMobileWatchType())) {
            return 1;
        }


        // Contacts with an id but no friend watch id form the next tier.
        if (lo.getContactId() != null &&
                lo.getFriendWatchId() == null &&
                ro.getContactId() != null &&
                ro.getFriendWatchId() == null) {
            return compareBySalutation(lo, ro);
        }

        if (lo.getContactId() != null && lo.getFriendWatchId() == null) {
            return -1;
        }
        if (ro.getContactId() != null && ro.getFriendWatchId() == null) {
            return 1;
        }

        if (lo.getFriendWatchId() != null && ro.getFriendWatchId() != null) {
            return compareBySalutation(lo, ro);
        }


        if (lo.getFriendWatchId() != null) {
            return -1;
        }
        if (ro.getFriendWatchId() != null) {
            return 1;
        }


        // Reached, for example, when neither side has a contact id nor a friend watch id.
        return 0;
    }

    /**
     * 根据称呼排序
     *
     * @param lo
     * @param ro
     * @return
     */
    private int compareBySalutation(DbContact lo, DbContact ro) {
        String leftSalutation = lo.getSalutation();
        String rightSalutation = ro.getSalutation();

        String lid = lo.getContactId();
        String rid = ro.getContactId();

        // A contact with no salutation and no long number sorts last. The right side is tested
        // first; when both are blank they compare as equal.
        if (TextUtils.isEmpty(rightSalutation) && TextUtils.isEmpty(ro.getLongNumber())) {
            return TextUtils.isEmpty(leftSalutation) && TextUtils.isEmpty(lo.getLongNumber()) ? 0 : -1;
        }
        if (TextUtils.isEmpty(leftSalutation) && TextUtils.isEmpty(lo.getLongNumber())) {
            return 1;
        }
        // From here each side has a salutation or a long number; one with only a long number goes
        // after one with a salutation.
        if (TextUtils.isEmpty(rightSalutation)) {
            return TextUtils.isEmpty(leftSalutation) ? 0 : -1;
        }
        if (TextUtils.isEmpty(leftSalutation)) {
            return 1;
        }

        // Contacts without an id sort after those that have one.
        if (TextUtils.isEmpty(rid) && !TextUtils.isEmpty(lid)) {
            return -1;
        }
        if (TextUtils.isEmpty(lid) && !TextUtils.isEmpty(rid)) {
            return 1;
        }

        //数字开头的称呼排在后面，其余按首字母排序，首字母相同时按称呼排序
        if (StringUtils.isDigitStart(leftSalutation) &&
                !StringUtils.isDigitStart(rightSalutation)) {
            return 1;
        }

        if (StringUtils.isDigitStart(rightSalutation) &&
                !StringUtils.isDigitStart(leftSalutation)) {
            return -1;
        }


        // Example: "Bob" and "alice" give "B" and "A", so alice comes first.
        String leftStart = firstLetter(leftSalutation);
        String rightStart = firstLetter(rightSalutation);

        if (TextUtils.isEmpty(rightStart)) {
            return -1;
        }
        if (TextUtils.isEmpty(leftStart)) {
            return 1;
        }
        if (leftStart.equals(rightStart)) {
            // Same first letter falls back to a case-sensitive full compare, so "Bob" comes before
            // "bob".
            return lo.getSalutation().compareTo(ro.getSalutation());
        } else {
            return leftStart.compareTo(rightStart);
        }
    }

    /**
     * 取首字母
     *
     * @param string
     * @return
     */
    private String firstLetter(String string) {
        // A blank string gives lowercase "z", which compares after every uppercase letter.
        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string.trim())) {
            return "z";
        }
        char[] chars = string.trim().toCharArray();
        if (chars.length == 0) {
            return "z";
        } else {
            char[] c = new char[1];
            // A first character in the CJK range 4E00–9FA5 uses the first character of the whole
            // string's pinyin; an empty result or an exception gives "z".
            if (Character.toString(chars[0]).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    CharacterParser characterParser = CharacterParser.getInstance();
                    String spell = characterParser.toPinyin(string, "");
                    if (TextUtils.isEmpty(spell)) {
                        return "z";
                    }
                    c = spell.substring(0, 1).toCharArray();
                } catch (Exception e) {
                    LogUtil.e("convert to first spell error = " + e);
                    return "z";
                }
            } else {
                // Other characters are upper-cased, so "apple" and "Apple" share "A"; digits pass
                // through unchanged.
                c[0] = Character.toUpperCase(chars[0]);
            }
            return String.valueOf(c[0]);
        }
    }
}
