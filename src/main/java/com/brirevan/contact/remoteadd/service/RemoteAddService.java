/*
 * Defines the remote friend-add feature, combining network calls with local storage of
 * phone-number match results per watch. Most storage operations come in pairs: a blocking method
 * and an Async variant that returns an Observable. Several network methods return different types
 * from RemoteAddHttpServiceProxy, so an implementation converts the payloads, for example into
 * VerifyResult, ApplyResult or DbContact. Matching flows through matchContact, then
 * saveToDatabase, then readMatchResult.
 */
package com.brirevan.contact.remoteadd.service;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.remoteadd.bean.AgreeParams;
import com.brirevan.contact.remoteadd.bean.ApplyParams;
import com.brirevan.contact.remoteadd.bean.ApplyResult;
import com.brirevan.contact.remoteadd.bean.MatchResult;
import com.brirevan.contact.remoteadd.bean.RefuseParams;
import com.brirevan.contact.remoteadd.bean.RefuseResult;
import com.brirevan.contact.remoteadd.bean.SearchParams;
import com.brirevan.contact.remoteadd.bean.VerifyResult;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * @desc : 远程添加好友
 */

public interface RemoteAddService {

    /**
     * 是否有新开通远程添加的手表
     */
    String NEW_MATCH_WATCH_FLAG = "isHaveNewMatchWatch";

    Observable<Object> searchFriend(SearchParams searchParams);

    Observable<VerifyResult> getVerifyCode();

    Observable<ApplyResult> sendApply(ApplyParams applyParams);

    /**
     * Yields a DbContact, a local contact record, not the AgreeResult payload of the HTTP call.
     */
    Observable<DbContact> agreeApply(AgreeParams agreeParams);

    Observable<RefuseResult> refuseApply(RefuseParams refuseParams);

    /**
     * Takes the watch id and raw number list rather than a parameter bean, so building the request
     * is up to the implementation.
     */
    Observable<List<MatchResult>> matchContact(String watchId, List<String> list);

    /**
     * 将本次匹配的结果覆盖到数据库
     *
     * @param watchId
     * @param hadMatchPhoneNumber 所有匹配过的手机号
     * @param matchResults
     */
    void saveToDatabase(String watchId, List<String> hadMatchPhoneNumber, List<MatchResult> matchResults);
    /**
     * The Void Observable carries no value and serves only to signal completion or error.
     */
    Observable<Void> saveToDatabaseAsync(String watchId, List<String> hadMatchPhoneNumber, List<MatchResult> matchResults);

    Observable<List<MatchResult>> readMatchResultAsync(String watchId);
    /**
     * This overload reads only the results for the given mobile numbers of the watch.
     */
    Observable<List<MatchResult>> readMatchResultAsync(String watchId, List<String> mobileNumbers);
    List<MatchResult> readMatchResult(String watchId);
    List<MatchResult> readMatchResult(String watchId, List<String> mobileNumbers);

    Observable<List<String>> getContactNumberAsync(String watchId);
    List<String> getContactNumber(String watchId);

    /**
     * Reads the numbers already sent for matching, the same kind of list that saveToDatabase takes
     * as hadMatchPhoneNumber.
     */
    Observable<List<String>> readHadMatchPhoneNumberAsync(String watchId);
    List<String> readHadMatchPhoneNumber(String watchId);

    Observable<Boolean> updateMatchResultAsync(String friendId, MatchResult matchResult);
    void updateMatchResult(String friendId, MatchResult matchResult);

    /**
     * The state is a String, not a boolean, so callers pass the exact value the implementation
     * expects.
     */
    Observable<Object> updateMatchSwitch(String watchId, String state);

    /**
     * Splits an outcome into onSuccess with an untyped result or onFail with a CodeWapper.
     */
    interface RemoteAddCallback {

        void onSuccess(Object result);

        void onFail(CodeWapper code);

    }
}
