/*
 * Stores a watch's notification switches in the encrypted watch database. Rows are keyed by
 * account, watch and switchId. Reads go through the Func1 from getQueryFunc, which fits an Rx map
 * step. Writes go through updateSwitch, which first looks up a row with the same three keys and
 * then either inserts or updates it, so each key has at most one row. columns builds the shared
 * account-and-watch filter that both paths use.
 */
package com.brirevan.msgrecord.dao;

import android.content.Context;

import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * 消息通知开关持久层: a watch's notification switches as this account last saw them.
 */
public class MsgNoticeSettingDao extends OrmLiteDao<MsgNoticeSwitch> {

    public MsgNoticeSettingDao(Context context) {
        // This is the same database file that MsgRecordDao opens.
        super(MsgNoticeSwitch.class, "encrypted_watch_3.db");
    }

    /**
     * This is an inner class, not a static one, so it can only be created through a
     * MsgNoticeSettingDao instance.
     */
    public class NoticeSwitchQueryParam {
        private final String mobileId;
        private final String watchId;

        public NoticeSwitchQueryParam(String mobileId, String watchId) {
            this.mobileId = mobileId;
            this.watchId = watchId;
        }
    }

    public Func1<NoticeSwitchQueryParam, List<MsgNoticeSwitch>> getQueryFunc() {
        return new Func1<NoticeSwitchQueryParam, List<MsgNoticeSwitch>>() {
            @Override
            public List<MsgNoticeSwitch> call(NoticeSwitchQueryParam param) {
                // Returns every stored switch of that account and watch.
                return queryByColumnName(columns(param.mobileId, param.watchId));
            }
        };
    }

    /**
     * Replaces the stored switches of each watch in the list by the list's.
     */
    public void saveSwitches(List<MsgNoticeSwitch> switches) {
        // Each switch is upserted on its own. Stored switches whose switchId is not in the list
        // are left as they are, and a null list throws.
        for (MsgNoticeSwitch noticeSwitch : switches) {
            updateSwitch(noticeSwitch);
        }
    }

    /**
     * Returns the result of the insert or update. The stored row id is copied onto the given
     * object so that update overwrites that row instead of adding a new one.
     */
    public boolean updateSwitch(MsgNoticeSwitch noticeSwitch) {
        Map<String, Object> key = columns(noticeSwitch.getMobileId(), noticeSwitch.getWatchId());
        key.put("switchId", noticeSwitch.getSwitchId());
        MsgNoticeSwitch stored = queryForFirst(key);
        if (stored == null) {
            return insert(noticeSwitch);
        }
        noticeSwitch.setId(stored.getId());
        return update(noticeSwitch);
    }

    /**
     * A new mutable map is returned each time, so updateSwitch can add switchId without affecting
     * other queries.
     */
    private Map<String, Object> columns(String mobileId, String watchId) {
        Map<String, Object> columns = new HashMap<>();
        columns.put("mobileId", mobileId);
        columns.put("watchId", watchId);
        return columns;
    }
}
