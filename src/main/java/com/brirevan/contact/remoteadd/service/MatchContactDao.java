/*
 * Stores MatchContact rows through the OrmLiteDao base class, and looks them up or deletes them by
 * the pair of watch id and mobile number. Lookups and deletes put both columns in one map, so a
 * row matches only when both values agree, while queryByWatchId lists every row for one watch. The
 * two Func1 factories wrap the lookup and the update so that either can be chained as an RxJava
 * map step. Writes return the base class's boolean result unchanged.
 */
package com.brirevan.contact.remoteadd.service;

import com.brirevan.component.api.contact.bean.MatchContact;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

class MatchContactDao extends OrmLiteDao<MatchContact> {

    MatchContactDao() {
        // Each instance passes MatchContact and the same database file name to the base class.
        super(MatchContact.class, "encrypted_watch_3.db");
    }

    /**
     * 按手表 id 和手机号查出已存储的匹配记录
     */
    Func1<MatchContact, MatchContact> queryExistingFunc() {
        return new Func1<MatchContact, MatchContact>() {
            @Override
            public MatchContact call(MatchContact matchContact) {
                // A null input or either key left null gives null without a query, so the map step
                // emits null and no query runs on a null column.
                if (matchContact == null || matchContact.getWatchId() == null
                        || matchContact.getMobileNumber() == null) {
                    return null;
                }
                return findByWatchAndMobile(matchContact.getWatchId(), matchContact.getMobileNumber());
            }
        };
    }

    Func1<MatchContact, Boolean> updateFunc() {
        return new Func1<MatchContact, Boolean>() {
            @Override
            public Boolean call(MatchContact matchContact) {
                return updateContact(matchContact);
            }
        };
    }

    MatchContact findByWatchAndMobile(String watchId, String mobileNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("mobileNumber", mobileNumber);
        List<MatchContact> contacts = super.queryByColumnName(params);
        // Rows that share the same watch id and mobile number are not merged: only the first
        // returned row is used. A null or empty result gives null.
        if (contacts != null && contacts.size() > 0) {
            return contacts.get(0);
        }
        return null;
    }

    List<MatchContact> queryByWatchId(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    boolean updateContact(MatchContact matchContact) {
        return super.update(matchContact);
    }

    boolean insertContact(MatchContact matchContact) {
        return super.insert(matchContact);
    }

    /**
     * Uses the same two-column key as findByWatchAndMobile, but removes every matching row rather
     * than only the first.
     */
    boolean deleteByWatchAndMobile(String watchId, String mobileNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("mobileNumber", mobileNumber);
        return super.deleteByColumnName(params);
    }
}
