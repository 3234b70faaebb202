/*
 * Data-access layer for the contact table on top of OrmLiteDao. It offers synchronous queries,
 * updates and deletes keyed by watchId, contactId, mobileWatchId or friendWatchId, plus wrappers
 * that run the same work off the caller's thread. deliverResult, deliver and deliverList run a
 * Callable through background and turn the outcome into the matching listener calls. The Func1
 * factories expose the synchronous calls for callers' own rx chains. Relation rules live in
 * isApplying, isGuardian and the common-contact test, all driven by mobileWatchId, mobileWatchType
 * and friendWatchId.
 */
package com.brirevan.contact.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.service.ContactService;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 联系人表（DbContact）的读写。
 * <p>
 * 同步方法在调用线程上执行；Async方法和带监听的方法在io线程读写数据库，在主线程回调监听。
 * 联系人以contactId区分（好友的contactId即friendServerId）。
 */
public class ContactDao extends OrmLiteDao<DbContact> {

    private static final String TAG = "ContactDao";

    /**
     * 联系人所在的数据库（与其他手表数据同库）
     */
    private static final String DATABASE_NAME = "encrypted_watch_3.db";

    /**
     * Binds this DAO to DbContact rows in DATABASE_NAME.
     */
    public ContactDao(Context context) {
        super(DbContact.class, DATABASE_NAME);
    }

    /*************************************** 查询 ***************************************/

    public List<DbContact> queryByWatchId(String watchId) {
        // Runs synchronously on the caller's thread. The counting, number-list and relation
        // methods below all start from this list and treat a null result as no contacts.
        return super.queryByColumnName("watchId", watchId);
    }

    public List<DbContact> queryByWatchIdAndType(String watchId, Integer contactType) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("contactType", contactType);
        return super.queryByColumnName(params);
    }

    public DbContact queryByContactId(String contactId) {
        // A null id returns null without a query, so createOrUpdate treats a contact with no
        // contactId as new.
        if (contactId == null) {
            return null;
        }
        return super.queryForFirst("contactId", contactId);
    }

    public DbContact queryByNumberId(String numberId) {
        return super.queryForFirst("numberId", numberId);
    }

    public DbContact queryByMobileWatchId(String mobileWatchId) {
        return super.queryForFirst("mobileWatchId", mobileWatchId);
    }

    public DbContact queryByServerId(String friendServerId) {
        return super.queryForFirst("friendServerId", friendServerId);
    }

    /**
     * Returns the first row that matches both ids; DealContact uses it to find another phone's
     * binding row before deleting it.
     */
    public DbContact queryByMobileIdAndWatchId(String mobileId, String watchId) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobileId", mobileId);
        params.put("watchId", watchId);
        return super.queryForFirst(params);
    }

    /**
     * 查询手表watchId的好友手表friendWatchId
     */
    public DbContact queryByWatchIds(String watchId, String friendWatchId) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("friendWatchId", friendWatchId);
        return super.queryForFirst(params);
    }

    /**
     * 手表上保存的联系人个数：不算还在申请中或被拒绝的手机
     */
    public int countByWatchId(String watchId) {
        int count = 0;
        List<DbContact> contacts = queryByWatchId(watchId);
        if (contacts == null) {
            return count;
        }
        // Example: five rows, one of them APPLY_WAITING and one APPLY_REFUSED, count as 3; a null
        // list counts as 0.
        for (DbContact contact : contacts) {
            if (!isApplying(contact)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 手表各联系人的短号（不重复，不含空值）
     */
    public List<String> getShortNumberList(String watchId) {
        List<String> numbers = new ArrayList<>();
        List<DbContact> contacts = queryByWatchId(watchId);
        if (contacts == null) {
            return numbers;
        }
        for (DbContact contact : contacts) {
            // The contact's own short number and a friend's short number go into one list.
            // addNumber drops empty values and repeats and keeps first-seen order, so rows with
            // "661", "661" and friend "662" give ["661", "662"].
            addNumber(numbers, contact.getShortNumber());
            addNumber(numbers, contact.getFriendShortNumber());
        }
        return numbers;
    }

    /**
     * 手表各联系人的长号（不重复，不含空值）
     */
    public List<String> getLongNumberList(String watchId) {
        List<String> numbers = new ArrayList<>();
        List<DbContact> contacts = queryByWatchId(watchId);
        if (contacts == null) {
            return numbers;
        }
        for (DbContact contact : contacts) {
            addNumber(numbers, contact.getLongNumber());
        }
        return numbers;
    }

    /**
     * 手表的管理员（绑定关系为管理员的手机），没有时回调null
     */
    public void getAdminFromDb(Context context, final String watchId, OnGetDbListener<DbContact> listener) {
        deliver(new Callable<DbContact>() {
            @Override
            public DbContact call() {
                List<DbContact> contacts = queryByWatchId(watchId);
                if (contacts != null) {
                    for (DbContact contact : contacts) {
                        // The first matching row is returned even if several qualify. No match
                        // ends in onSuccess(null), not onFail.
                        if (contact.getMobileWatchId() != null && RelationType.ADMIN.equals(contact.getMobileWatchType())) {
                            return contact;
                        }
                    }
                }
                return null;
            }
        }, listener);
    }

    /**
     * 手表的监护人（管理员之外绑定了手表的手机）
     */
    public void getGuardiansFromDb(final String watchId, OnGetDbsListener<DbContact> listener) {
        deliverList(new Callable<List<DbContact>>() {
            @Override
            public List<DbContact> call() {
                // Starts empty, so a watch with no guardians is reported as an empty list rather
                // than null.
                List<DbContact> guardians = new ArrayList<>();
                List<DbContact> contacts = queryByWatchId(watchId);
                if (contacts != null) {
                    for (DbContact contact : contacts) {
                        if (isGuardian(contact)) {
                            guardians.add(contact);
                        }
                    }
                }
                return guardians;
            }
        }, listener);
    }

    /**
     * 监护人和普通联系人（不是手表好友、也没有绑定手表的联系人）
     */
    public void getGuardianAndCommonContactsFromDb(Context context, final String watchId, OnGetDbsListener<DbContact> listener) {
        deliverList(new Callable<List<DbContact>>() {
            @Override
            public List<DbContact> call() {
                List<DbContact> result = new ArrayList<>();
                List<DbContact> contacts = queryByWatchId(watchId);
                if (contacts != null) {
                    for (DbContact contact : contacts) {
                        // A common contact has neither a phone binding nor a friend watch but does
                        // have a contactId. For example, a row with only contactId set is kept,
                        // and one with friendWatchId set is not.
                        boolean common = contact.getMobileWatchId() == null && contact.getFriendWatchId() == null
                                && contact.getContactId() != null;
                        if (isGuardian(contact) || common) {
                            result.add(contact);
                        }
                    }
                }
                return result;
            }
        }, listener);
    }

    /**
     * Background form of queryByMobileIdAndWatchId; no match arrives as onSuccess(null).
     */
    public void queryByMobileIdAndWatchIdAsync(final String mobileId, final String watchId, OnGetDbListener<DbContact> listener) {
        deliver(new Callable<DbContact>() {
            @Override
            public DbContact call() {
                return queryByMobileIdAndWatchId(mobileId, watchId);
            }
        }, listener);
    }

    /**
     * The Func1 factories run the synchronous call on whatever scheduler the caller's chain uses;
     * nothing here switches threads.
     */
    public Func1<String, List<DbContact>> queryByWatchIdFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                return queryByWatchId(watchId);
            }
        };
    }

    public Func1<String, DbContact> queryByContactIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String contactId) {
                return queryByContactId(contactId);
            }
        };
    }

    /*************************************** 修改 ***************************************/

    /**
     * 按contactId覆盖整行，没有匹配的行时返回false
     */
    public boolean updateByContactId(DbContact dbContact) {
        // A null contact or a null contactId answers false before any write.
        if (dbContact == null || dbContact.getContactId() == null) {
            return false;
        }
        return super.updateBy(dbContact, "contactId", dbContact.getContactId());
    }

    public boolean updateByMobileWatchId(DbContact dbContact) {
        if (dbContact == null || dbContact.getMobileWatchId() == null) {
            return false;
        }
        return super.updateBy(dbContact, "mobileWatchId", dbContact.getMobileWatchId());
    }

    /**
     * 更新联系人：有行id按行id，否则按contactId
     */
    public boolean updateContact(DbContact dbContact) {
        if (dbContact == null) {
            return false;
        }
        // The row id takes precedence, so a contact with its id set updates that row even if its
        // contactId differs.
        if (dbContact.getId() != null) {
            return super.update(dbContact);
        }
        return updateByContactId(dbContact);
    }

    /**
     * 更新手表好友：按手表和好友手表找到那一行
     */
    public boolean updateFriendContact(DbContact dbContact) {
        if (dbContact == null) {
            return false;
        }
        // The row id comes first again. Otherwise the pair watchId plus friendWatchId finds the
        // row, because a friend is identified by both watches.
        if (dbContact.getId() != null) {
            return super.update(dbContact);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", dbContact.getWatchId());
        params.put("friendWatchId", dbContact.getFriendWatchId());
        return super.updateBy(dbContact, params);
    }

    /**
     * Background form of updateContact(DbContact); false, including a null contact, reaches
     * onFail.
     */
    public void updateContact(final DbContact dbContact, OnDbListener listener) {
        deliverResult(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updateContact(dbContact);
            }
        }, listener);
    }

    /**
     * 在一个事务中逐个更新
     */
    public boolean updateForBatch(final List<DbContact> contacts) {
        // A null list answers false without opening a batch.
        if (contacts == null) {
            return false;
        }
        try {
            return getDao().callBatchTasks(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (DbContact contact : contacts) {
                        // A friend row without an id is matched by the watch pair; every other
                        // contact goes through updateContact's id-or-contactId rule. True means
                        // every row was processed without an exception, whatever each single
                        // update returned.
                        if (contact.getFriendWatchId() != null && contact.getId() == null) {
                            updateFriendContact(contact);
                        } else {
                            updateContact(contact);
                        }
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            // Any exception from the batch is logged and answered with false.
            LogUtil.e(TAG, "updateForBatch fail", e);
            return false;
        }
    }

    /**
     * 已有相同contactId的联系人则覆盖，否则新增
     */
    public void createOrUpdate(Context context, final DbContact dbContact, OnDbListener listener) {
        deliverResult(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lookup and the write run in the same background task. A null contactId finds
                // nothing and leads to an insert. A null dbContact throws inside the task and
                // reaches the listener's onFail.
                DbContact old = queryByContactId(dbContact.getContactId());
                if (old != null) {
                    return updateByContactId(dbContact);
                }
                return insert(dbContact);
            }
        }, listener);
    }

    /**
     * 修改本地联系人的类型（按contactId）
     */
    public void modifyLocalDbCommonContactType(Context context, final List<DbContact> contacts, OnDbListener listener) {
        deliverResult(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = true;
                // Only contactType is copied onto the stored row, so its other columns keep their
                // values. Unknown contactIds are skipped and do not count as failures. The result
                // is false if any single update fails, an empty list succeeds, and a null list
                // throws and ends in onFail.
                for (DbContact contact : contacts) {
                    DbContact old = queryByContactId(contact.getContactId());
                    if (old == null) {
                        continue;
                    }
                    old.setContactType(contact.getContactType());
                    result &= update(old);
                }
                return result;
            }
        }, listener);
    }

    /**
     * 修改本地联系人的自动接听设置（按contactId）
     */
    public void modifyLocalDbContactAutoCall(Context context, final List<DbContact> contacts, OnDbListener listener) {
        deliverResult(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = true;
                for (DbContact contact : contacts) {
                    DbContact old = queryByContactId(contact.getContactId());
                    if (old == null) {
                        continue;
                    }
                    // Same pattern as the type change, copying only autoCall onto the stored row.
                    old.setAutoCall(contact.getAutoCall());
                    result &= update(old);
                }
                return result;
            }
        }, listener);
    }

    public Func1<DbContact, Boolean> updateContactFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                return updateContact(dbContact);
            }
        };
    }

    public Func1<List<DbContact>, Boolean> insertContactsFunc() {
        return new Func1<List<DbContact>, Boolean>() {
            @Override
            public Boolean call(List<DbContact> contacts) {
                return insertForBatch(contacts);
            }
        };
    }

    /*************************************** 删除 ***************************************/

    public boolean deleteByWatchId(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }

    public boolean deleteByServerId(String friendServerId) {
        return super.deleteByColumnName("friendServerId", friendServerId);
    }

    /**
     * DealContact uses this for unbind and dismissal; with a null listener a failure is only
     * logged.
     */
    public void deleteByWatchIdAsync(final String watchId, OnDbListener listener) {
        deliverResult(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deleteByWatchId(watchId);
            }
        }, listener);
    }

    public void deleteByMobileWatchId(final String mobileWatchId, OnDbListener listener) {
        deliverResult(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Removes the rows of one phone binding; DealContact calls it when another phone
                // unbinds.
                return deleteByColumnName("mobileWatchId", mobileWatchId);
            }
        }, listener);
    }

    public void deleteByContactId(final String contactId, OnDbListener listener) {
        deliverResult(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deleteByColumnName("contactId", contactId);
            }
        }, listener);
    }

    public Func1<String, Boolean> deleteByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return deleteByWatchId(watchId);
            }
        };
    }

    /*************************************** 内部 ***************************************/

    private static boolean isApplying(DbContact contact) {
        // Phones that are applying or were refused are left out of countByWatchId; a null
        // mobileWatchType matches neither.
        return ContactService.MobileWatchType.APPLY_WAITING.equals(contact.getMobileWatchType())
                || ContactService.MobileWatchType.APPLY_REFUSED.equals(contact.getMobileWatchType());
    }

    private static boolean isGuardian(DbContact contact) {
        // A guardian needs both a binding id and the GUARDIAN relation; getAdminFromDb matches the
        // admin separately.
        return contact.getMobileWatchId() != null && RelationType.GUARDIAN.equals(contact.getMobileWatchType());
    }

    private static void addNumber(List<String> numbers, String number) {
        if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
            numbers.add(number);
        }
    }

    /**
     * Runs the work on the io scheduler and reports on the main thread; false or an exception
     * reaches onFail. A null listener only gets the work done.
     */
    private void deliverResult(final Callable<Boolean> work, final OnDbListener listener) {
        // Errors are logged even when there is no listener. A null or false result becomes onFail
        // with a generic exception, so a listener cannot tell "no matching row" from a failed
        // write.
        background(work).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "db operation fail", e);
                if (listener != null) {
                    // The Throwable is wrapped because onFail takes an Exception.
                    listener.onFail(new Exception(e));
                }
            }

            @Override
            public void onNext(Boolean result) {
                if (listener == null) {
                    return;
                }
                if (result != null && result) {
                    listener.onSuccess();
                } else {
                    listener.onFail(new Exception("db operation fail"));
                }
            }
        });
    }

    private void deliver(final Callable<DbContact> work, final OnGetDbListener<DbContact> listener) {
        background(work).subscribe(new Subscriber<DbContact>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "db query fail", e);
                if (listener != null) {
                    listener.onFail(new Exception(e));
                }
            }

            @Override
            public void onNext(DbContact contact) {
                // A null contact is delivered through onSuccess, so listeners must check for null
                // themselves.
                if (listener != null) {
                    listener.onSuccess(contact);
                }
            }
        });
    }

    private void deliverList(final Callable<List<DbContact>> work, final OnGetDbsListener<DbContact> listener) {
        background(work).subscribe(new Subscriber<List<DbContact>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "db query fail", e);
                if (listener != null) {
                    listener.onFail(new Exception(e));
                }
            }

            @Override
            public void onNext(List<DbContact> contacts) {
                if (listener != null) {
                    listener.onSuccess(contacts);
                }
            }
        });
    }

    private static <T> Observable<T> background(final Callable<T> work) {
        // fromCallable defers the work until subscription, which every deliver method performs at
        // once. subscribeOn puts the database work on the io pool and observeOn moves the
        // callbacks to the main thread, so listeners may touch views.
        return Observable.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
