/*
 * Copies a SrvMsgRecord field by field into a new MsgRecord.
 */
package com.brirevan.msgrecord.view.helper;

import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.bean.SrvMsgRecord;

public class MsgRecordConvertHelper {

    /**
     * srvMsgRecord must be non-null. Fields are copied as returned by the getters, with no checks
     * or defaults.
     */
    public static MsgRecord convertToMsgRecord(SrvMsgRecord srvMsgRecord) {
        LogUtil.i("SrvMsgRecord =" + srvMsgRecord);
        MsgRecord msgRecord = new MsgRecord();
        // The server id is stored as both the message id and the uMsgId.
        msgRecord.setMsgId(srvMsgRecord.getId());
        msgRecord.setUMsgId(srvMsgRecord.getId());
        msgRecord.setMobileId(srvMsgRecord.getMobileId());
        msgRecord.setWatchId(srvMsgRecord.getWatchId());
        msgRecord.setType(srvMsgRecord.getType());
        msgRecord.setTitle(srvMsgRecord.getTitle());
        msgRecord.setContent(srvMsgRecord.getContent());
        msgRecord.setLocation(srvMsgRecord.getLocation());
        msgRecord.setStatus(srvMsgRecord.getStatus());
        msgRecord.setCreateTime(srvMsgRecord.getCreateTime());
        msgRecord.setUpdateTime(srvMsgRecord.getUpdateTime());
        msgRecord.setActivityId(srvMsgRecord.getActivityId());
        msgRecord.setPushNotice(srvMsgRecord.getPushNotice());
        msgRecord.setAddress(srvMsgRecord.getAddress());
        msgRecord.setPoiFirstName(srvMsgRecord.getPoiFirstName());
        msgRecord.setExtra(srvMsgRecord.getExtra());
        msgRecord.setBaiduLocation(srvMsgRecord.getBaiduLocation());
        return msgRecord;
    }

}
