/*
 * Sits between callers and the remote-add HTTP proxy, and keeps the local match state for each
 * watch. Some network results are reshaped on the way out: getVerifyCode and sendApply re-read the
 * raw reply as beans, agreeApply upserts the new friend into the contact table, and matchContact
 * adds address-book names. For matching, the usual order is getContactNumber to pick the numbers
 * not yet sent, then matchContact, then saveToDatabase to record the numbers and store the
 * results. Later, readMatchResult and updateMatchResult read or edit those stored results. Each
 * *Async method wraps its sync twin and runs it on the io scheduler.
 */
package com.brirevan.contact.remoteadd.service;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.MatchContact;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.remoteadd.bean.AgreeParams;
import com.brirevan.contact.remoteadd.bean.AgreeResult;
import com.brirevan.contact.remoteadd.bean.ApplyParams;
import com.brirevan.contact.remoteadd.bean.ApplyResult;
import com.brirevan.contact.remoteadd.bean.MatchParams;
import com.brirevan.contact.remoteadd.bean.MatchResult;
import com.brirevan.contact.remoteadd.bean.MatchSwitchParams;
import com.brirevan.contact.remoteadd.bean.MatchWatch;
import com.brirevan.contact.remoteadd.bean.NetMatchResult;
import com.brirevan.contact.remoteadd.bean.RefuseParams;
import com.brirevan.contact.remoteadd.bean.RefuseResult;
import com.brirevan.contact.remoteadd.bean.SearchParams;
import com.brirevan.contact.remoteadd.bean.VerifyResult;
import com.brirevan.contact.remoteadd.util.ContactHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 远程添加好友：搜索手表、发送/同意/拒绝好友申请、用手机通讯录匹配手表。
 * <p>
 * 匹配过的号码存在MatchContact表，每块手表最近一次的匹配结果以JSON存在SharedTool中。
 */
public class RemoteAddServiceImpl implements RemoteAddService {

    private static final String TAG = "RemoteAddServiceImpl";

    /**
     * 手表的匹配结果（JSON）在SharedTool中的key前缀，后接手表id
     */
    private static final String MATCH_RESULT_KEY = "remote_add_match_result_";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RemoteAddServiceImpl instance;

    private final Context context;
    private final RemoteAddHttpServiceProxy httpProxy;
    private final MatchContactDao matchContactDao;

    private RemoteAddServiceImpl(Context context) {
        this.context = context;
        httpProxy = new RemoteAddHttpServiceProxy(context);
        matchContactDao = new MatchContactDao();
    }

    public static RemoteAddService getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteAddServiceImpl.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton never pins an
                    // Activity. The context passed to later calls is ignored.
                    instance = new RemoteAddServiceImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<Object> searchFriend(SearchParams searchParams) {
        return httpProxy.searchFriend(searchParams);
    }

    @Override
    public Observable<VerifyResult> getVerifyCode() {
        // The proxy emits an untyped object here, so convert serialises it and parses it back as
        // VerifyResult.
        return httpProxy.getVerifyCode().map(convert(VerifyResult.class));
    }

    @Override
    public Observable<ApplyResult> sendApply(ApplyParams applyParams) {
        return httpProxy.sendApply(applyParams).map(convert(ApplyResult.class));
    }

    /**
     * The new friend is written to the contact table before it is handed on.
     */
    @Override
    public Observable<DbContact> agreeApply(AgreeParams agreeParams) {
        // Upsert keyed on the server id: agreeing twice with the same friend updates one row
        // instead of adding a second.
        return httpProxy.agreeApply(agreeParams).map(new Func1<AgreeResult, DbContact>() {
            @Override
            public DbContact call(AgreeResult agreeResult) {
                DbContact contact = NetModelConvert.toDbContact(agreeResult);
                // The server id is set on the row so that queryByServerId finds it on the next
                // agree.
                contact.setFriendServerId(agreeResult.getId());
                ContactDao contactDao = new ContactDao(context);
                DbContact old = contactDao.queryByServerId(agreeResult.getId());
                if (old == null) {
                    contactDao.insert(contact);
                } else {
                    // Copying the local primary key makes update target the existing row.
                    contact.setId(old.getId());
                    contactDao.update(contact);
                }
                return contact;
            }
        });
    }

    @Override
    public Observable<RefuseResult> refuseApply(RefuseParams refuseParams) {
        return httpProxy.refuseApply(refuseParams);
    }

    /**
     * Each matched number comes back with the name it has in the phone's address book.
     */
    @Override
    public Observable<List<MatchResult>> matchContact(String watchId, List<String> list) {
        MatchParams matchParams = new MatchParams();
        matchParams.setWatchId(watchId);
        matchParams.setPhoneNumbers(list);
        return httpProxy.matchContact(matchParams).map(new Func1<List<NetMatchResult>, List<MatchResult>>() {
            @Override
            public List<MatchResult> call(List<NetMatchResult> netMatchResults) {
                List<MatchResult> results = new ArrayList<>();
                // A null reply becomes an empty list, so subscribers never see null.
                if (netMatchResults == null) {
                    return results;
                }
                for (NetMatchResult netMatchResult : netMatchResults) {
                    MatchResult result = new MatchResult();
                    result.setMobileNumber(netMatchResult.getMobileNumber());
                    // One address-book lookup per number, run on whichever thread emits the
                    // proxy's result.
                    result.setName(ContactHelper.getContactName(context, netMatchResult.getMobileNumber()));
                    // A null watch list is replaced with an empty one, so callers can iterate
                    // without checking.
                    result.setWatchList(netMatchResult.getWatchList() == null
                            ? new ArrayList<MatchWatch>() : netMatchResult.getWatchList());
                    results.add(result);
                }
                return results;
            }
        });
    }

    @Override
    public void saveToDatabase(String watchId, List<String> hadMatchPhoneNumber, List<MatchResult> matchResults) {
        // An empty watch id writes nothing, neither to the table nor to the stored results.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        if (hadMatchPhoneNumber != null) {
            for (String number : hadMatchPhoneNumber) {
                // A row is added only when none exists for this watch and number, so saving the
                // same numbers again adds no duplicates.
                if (matchContactDao.findByWatchAndMobile(watchId, number) == null) {
                    MatchContact matchContact = new MatchContact();
                    matchContact.setWatchId(watchId);
                    matchContact.setMobileNumber(number);
                    matchContactDao.insertContact(matchContact);
                }
            }
        }
        // The stored results are replaced, not merged, so null or an empty list clears the earlier
        // results for this watch.
        saveResults(watchId, matchResults == null ? new ArrayList<MatchResult>() : matchResults);
    }

    @Override
    public Observable<Void> saveToDatabaseAsync(final String watchId, final List<String> hadMatchPhoneNumber,
                                                final List<MatchResult> matchResults) {
        // fromCallable defers the work until subscription and emits null as the Void value; any
        // exception from saveToDatabase reaches onError.
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                saveToDatabase(watchId, hadMatchPhoneNumber, matchResults);
                return null;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<MatchResult>> readMatchResultAsync(final String watchId) {
        return Observable.fromCallable(new Callable<List<MatchResult>>() {
            @Override
            public List<MatchResult> call() {
                return readMatchResult(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<MatchResult>> readMatchResultAsync(final String watchId, final List<String> mobileNumbers) {
        return Observable.fromCallable(new Callable<List<MatchResult>>() {
            @Override
            public List<MatchResult> call() {
                return readMatchResult(watchId, mobileNumbers);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<MatchResult> readMatchResult(String watchId) {
        // The whole list for the watch is one JSON string; when JSONUtil yields no list, an empty
        // one is returned, so callers never get null.
        List<MatchResult> results = JSONUtil.toCollection(
                SharedTool.getInstance(context).getString(MATCH_RESULT_KEY + watchId), List.class, MatchResult.class);
        return results == null ? new ArrayList<MatchResult>() : results;
    }

    @Override
    public List<MatchResult> readMatchResult(String watchId, List<String> mobileNumbers) {
        List<MatchResult> results = new ArrayList<>();
        if (mobileNumbers == null) {
            return results;
        }
        for (MatchResult result : readMatchResult(watchId)) {
            if (mobileNumbers.contains(result.getMobileNumber())) {
                results.add(result);
            }
        }
        return results;
    }

    @Override
    public Observable<List<String>> getContactNumberAsync(final String watchId) {
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                return getContactNumber(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 手机通讯录中还没有为这块手表匹配过的号码（不重复）
     */
    @Override
    public List<String> getContactNumber(String watchId) {
        // Matching is exact string equality, so the same number written two ways counts as two
        // numbers.
        List<String> hadMatch = readHadMatchPhoneNumber(watchId);
        List<String> numbers = new ArrayList<>();
        for (String number : ContactHelper.getPhoneContacts(context)) {
            // Skips empty numbers, numbers already matched for this watch, and repeats within the
            // address book. For example, [1, 2, 2, ""] with 1 already matched gives [2].
            if (!TextUtils.isEmpty(number) && !hadMatch.contains(number) && !numbers.contains(number)) {
                numbers.add(number);
            }
        }
        return numbers;
    }

    @Override
    public Observable<List<String>> readHadMatchPhoneNumberAsync(final String watchId) {
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                return readHadMatchPhoneNumber(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> readHadMatchPhoneNumber(String watchId) {
        List<String> numbers = new ArrayList<>();
        List<MatchContact> matchContacts = matchContactDao.queryByWatchId(watchId);
        // A null query result is treated as "nothing matched yet".
        if (matchContacts == null) {
            return numbers;
        }
        for (MatchContact matchContact : matchContacts) {
            numbers.add(matchContact.getMobileNumber());
        }
        return numbers;
    }

    @Override
    public Observable<Boolean> updateMatchResultAsync(final String watchId, final MatchResult matchResult) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                updateMatchResult(watchId, matchResult);
                // Emits true whenever updateMatchResult returns; failures arrive as onError, never
                // as false.
                return true;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Replaces the stored result of the same number (callers pass the watch id first).
     */
    @Override
    public void updateMatchResult(String watchId, MatchResult matchResult) {
        // A null result is ignored and the stored list is left untouched.
        if (matchResult == null) {
            return;
        }
        // The full list is read, edited and written back as one JSON string.
        List<MatchResult> results = readMatchResult(watchId);
        boolean replaced = false;
        for (int i = 0; i < results.size(); i++) {
            // The loop does not stop at the first hit, so every entry with this number is
            // replaced. For example, [A1, B, A2] updated with A3 becomes [A3, B, A3].
            if (TextUtils.equals(results.get(i).getMobileNumber(), matchResult.getMobileNumber())) {
                results.set(i, matchResult);
                replaced = true;
            }
        }
        // A number not yet stored is appended at the end.
        if (!replaced) {
            results.add(matchResult);
        }
        saveResults(watchId, results);
    }

    /**
     * The phone account's switch is changed on the server, then locally.
     */
    @Override
    public Observable<Object> updateMatchSwitch(final String watchId, final String state) {
        MatchSwitchParams params = new MatchSwitchParams();
        // The switch is keyed by the phone account's mobile id together with the watch id.
        params.setId(AccountInfoApi.getMobileId(context));
        params.setWatchId(watchId);
        params.setImportPhonebookSwitch(state);
        // The local switch changes only after the server call emits; on an error the local state
        // stays as it was. The server's reply is passed through unchanged.
        return httpProxy.updateMatchSwitch(params).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                AccountInfoApi.updateImportPhonebookSwitch(context, watchId, state);
                return o;
            }
        });
    }

    /**
     * Overwrites the whole stored value for the watch; both saveToDatabase and updateMatchResult
     * go through here.
     */
    private void saveResults(String watchId, List<MatchResult> results) {
        SharedTool.getInstance(context).saveString(MATCH_RESULT_KEY + watchId, JSONUtil.toJSON(results));
        LogUtil.d(TAG, "save match results of " + watchId + ": " + results.size());
    }

    /**
     * The proxy hands raw JSON objects back for these calls; they are read again as the bean.
     */
    private static <T> Func1<Object, T> convert(final Class<T> type) {
        return new Func1<Object, T>() {
            @Override
            public T call(Object o) {
                // Round trip: object to JSON and back, typed as the requested bean class.
                return JSONUtil.fromJSON(JSONUtil.toJSON(o), type);
            }
        };
    }
}
