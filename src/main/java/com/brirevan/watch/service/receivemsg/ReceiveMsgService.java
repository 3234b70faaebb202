/*
 * Mixes Observable calls that reach the server with synchronous calls on the local stores of
 * messages, switches and deleted sequence numbers. Messages are ordered by a per-watch sequence
 * number, and getMaxWatchSN and getMinWatchSN give the bounds of what is stored.
 * neededSaveWatchMsgContent filters server messages against the maximum, and deleteAllMsg keeps
 * the removed numbers in their own table.
 */
package com.brirevan.watch.service.receivemsg;

import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchContentDeleteSN;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;

import java.util.List;

import rx.Observable;

/**
 * 手表短信代收：代收开关、代收的短信及其本地记录
 */
public interface ReceiveMsgService {

    /**
     * 修改代收开关，成功后保存到本地并发出开关事件
     */
    Observable<DbReceiveMsgSwitch> updateReceiveWatchMsgSwitchAsync(MobileAttribute mobileAttribute);

    /**
     * 从服务器获取代收开关，保存到本地并发出开关事件
     */
    Observable<DbReceiveMsgSwitch> getReceiveMsgStateAsync(String mobileId, String watchId);

    /**
     * 通知服务器清除代收短信，成功后清空本地短信和删除记录
     */
    void cleanReceiveWatchMsg(CleanCollectNotesParam param);

    /**
     * 获取最新的若干条短信，只保存比本地序号大的
     */
    Observable<List<WatchMsgContent>> getLatestCountMessageAsync(String watchId, int count);

    /**
     * 获取指定序号的短信并保存
     */
    void getNamedWatchSNMsg(String watchId, String snIndexs);

    /**
     * Local switch lookup that needs both the watch and the mobile account.
     */
    DbReceiveMsgSwitch getReceiveMsgSwitch(String watchId, String mobileId);

    /**
     * 过滤出序号比本地最大序号大的短信
     */
    List<WatchMsgContent> neededSaveWatchMsgContent(List<WatchMsgContent> netMsgList);

    /**
     * Both lookups take the watch and the mobile account, so stored messages and deletions are
     * kept per account pair.
     */
    List<DbWatchMsgContent> getWatchMsgContent(String watchId, String mobileId);

    List<DbWatchContentDeleteSN> getDeleteContent(String watchId, String mobileId);

    /**
     * 删除手表的全部本地短信，序号记入删除表
     */
    boolean deleteAllMsg(String watchId);

    int getMaxWatchSN(String watchId);

    int getMinWatchSN(String watchId);
}
