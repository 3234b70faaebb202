/*
 * Manages DomainEntity rows in encrypted_watch_3.db: lookup by name or domainId, a save that
 * inserts or updates keyed on domainId, and delete by name. Each Async method wraps its
 * synchronous twin in Observable.just("").map(func), so the database work runs only when the
 * Observable is subscribed, on whatever scheduler the subscriber picks; the emitted "" is ignored.
 * The lookup Async methods and their Func factories return null instead of an Observable or
 * function for an empty argument, so callers must check the result before subscribing.
 */
package com.brirevan.settings.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 域名的db管理类
 *
 */
public class DomainEntityDao extends OrmLiteDao<DomainEntity> {

    /**
     * Routes the base insert through insertEntity to add its null check; insertEntity calls
     * super.insert, so this does not recurse.
     */
    @Override
    public boolean insert(DomainEntity appDomain) {
        return insertEntity(appDomain);
    }

    public DomainEntityDao(Context context) {
        super(DomainEntity.class, "encrypted_watch_3.db");
    }

    /**
     * 异步，插入或更新一个域名数据对象（域名ID判重）
     */
    public Observable<Boolean> saveAsync(DomainEntity appDomain) {
        return Observable.just("").map(saveFunc(appDomain));
    }


    public Func1<String, Boolean> saveFunc(final DomainEntity appDomain) {
        // A null entity yields no function at all rather than one that returns false.
        if(appDomain==null)
            return null;
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String data) {
                return save(appDomain);
            }
        };
    }

    /**
     * 异步，根据域名名称查找该域名数据
     */
    public Observable<DomainEntity> findByNameAsync(String domainName) {
        if(TextUtils.isEmpty(domainName)) {
            return null;
        }
        return Observable.just("").map(findByNameFunc(domainName));
    }

    public Func1<String, DomainEntity> findByNameFunc(final String domainName) {
        if(TextUtils.isEmpty(domainName)) {
            return null;
        }
        return new Func1<String, DomainEntity>() {
            @Override
            public DomainEntity call(String data) {
                return findByName(domainName);
            }
        };
    }

    /**
     * 异步，根据域名ID查找该域名数据
     */
    public Observable<DomainEntity> findByDomainIdAsync(String domainId) {
        if(TextUtils.isEmpty(domainId)) {
            return null;
        }
        return Observable.just("").map(domainIdLookupFunc(domainId));
    }

    public Func1<String, DomainEntity> domainIdLookupFunc(final String domainId) {
        if(TextUtils.isEmpty(domainId)) {
            return null;
        }
        return new Func1<String, DomainEntity>() {
            @Override
            public DomainEntity call(String data) {
                return findByDomainId(domainId);
            }
        };
    }

    /**
     * 异步，获取所有域名数据
     */
    public Observable<List<DomainEntity>> queryAllAsync() {
        return Observable.just("").map(queryAllFunc());
    }

    public Func1<String, List<DomainEntity>> queryAllFunc() {
        return new Func1<String, List<DomainEntity>>() {
            @Override
            public List<DomainEntity> call(String data) {
                return queryAll();
            }
        };
    }

    /**
     * 直接插入域名数据，不判重
     */
    public boolean insertEntity(DomainEntity appDomain) {
        // Short-circuits on null, returning false without touching the database.
        return appDomain != null && super.insert(appDomain);
    }

    /**
     *  插入或更新一个域名数据对象，以域名ID为判别标准
     */
    public boolean save(DomainEntity appDomain) {
        if(appDomain == null) {
            return false;
        }

        // An entity whose domainId is null or empty finds nothing here and is inserted as a new
        // row.
        DomainEntity appDomainTemp = findByDomainId(appDomain.getDomainId());
        if (appDomainTemp == null) {
            return insertEntity(appDomain);
        } else {
            // Copies the existing row's primary id onto the incoming object so it refers to the
            // same record; the update itself is matched on the domainId column.
            appDomain.setId(appDomainTemp.getId());
            return updateBy(appDomain, "domainId", appDomain.getDomainId());
        }
    }

    /**
     * 根据域名名称查找该域名数据
     */
    public DomainEntity findByName(String domainName) {
        if(TextUtils.isEmpty(domainName)) {
            return null;
        }
        Map<String, Object> query = new HashMap<>();
        query.put("name", domainName);
        List<DomainEntity> appDomains = super.queryByColumnName(query);
        // If several rows share the name, the first one returned is used; an empty result gives
        // null.
        return ListUtil.isEmpty(appDomains) ? null : appDomains.get(0);
    }

    /**
     * 根据域名ID查找该域名数据
     */
    public DomainEntity findByDomainId(String domainId) {
        if(TextUtils.isEmpty(domainId)) {
            return null;
        }
        Map<String, Object> query = new HashMap<>();
        query.put("domainId", domainId);
        List<DomainEntity> appDomains = super.queryByColumnName(query);
        return ListUtil.isEmpty(appDomains) ? null : appDomains.get(0);
    }

    /**
     * 获取所有域名数据
     */
    public List<DomainEntity> queryAll() {
        return super.queryForAll();
    }

    /**
     * 根据域名名称删除该域名数据
     */
    public boolean delete(String domainName) {
        if(TextUtils.isEmpty(domainName)) {
            return false;
        }
        DomainEntity appDomain = findByName(domainName);
        // Removes only the first row found by that name, using its primary id; returns false when
        // none exists.
        return appDomain != null && super.deleteById(appDomain.getId());
    }

}
