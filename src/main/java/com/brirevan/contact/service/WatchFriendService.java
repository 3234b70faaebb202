/*
 * Declares the asynchronous operations on a watch's friend list: create, rename, update info,
 * delete by destination watch id, and fetch a source watch's friend relations. Each operation
 * returns an RxJava Observable.
 */
package com.brirevan.contact.service;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.net.bean.NetWatchFriendBean;
import com.brirevan.contact.net.bean.NetWatchFriendInfo;

import java.util.List;

import rx.Observable;

/**
 * Watch的好友管理
 */
public interface WatchFriendService {
    Observable<DbContact> modifyWatchFriendNameAsync(NetWatchFriendBean watchFriend);

    Observable<DbContact> updateWatchFriendInfoAsync(NetWatchFriendInfo watchFriend, int bbState);

    Observable<DbContact> createWatchFriendAsync(NetWatchFriendBean watchFriend);

    Observable<String> deleteWatchFriendAsync(String dstWatchId);

    Observable<List<DbContact>> getWatchFriendRelationAsync(String srcWatchId);


}
