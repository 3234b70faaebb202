/*
 * Caches nearby Wi-Fi records per watch in a database table, with rows addressed by watchId for
 * delete, update and query. Each operation exists as a synchronous method and as an RxJava
 * Observable built by mapping a Func1 over Observable.just. The database call therefore runs only
 * when the Observable is subscribed, on the subscribing thread unless a scheduler is applied. The
 * Func1 and Observable factories return null for a null bean or an empty watchId instead of an
 * empty stream, so callers must check the result.
 */
package com.brirevan.watchwifi.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * @Description : 数据库操作：附近wifi, 用来缓存数据
 */
public class WatchAroundWiFiDao extends OrmLiteDao<DbWatchAroundWiFi> {

  /**
   * The base insert and update are routed to the sync versions, so both entry points share one
   * implementation.
   */
  @Override
  public boolean insert(DbWatchAroundWiFi bean) {
    return insertSync(bean);
  }

  @Override
  public boolean update(DbWatchAroundWiFi bean) {
    return updateSync(bean);
  }

  public WatchAroundWiFiDao(Context context) {
    // Uses the same database file name as WatchWiFiDao.
    super(DbWatchAroundWiFi.class, "encrypted_watch_3.db");
  }

  public Observable<Boolean> insertObser(final DbWatchAroundWiFi bean) {
    if (bean == null) {
      return null;
    }
    // The emitted value is ignored; it only triggers the mapped function.
    Observable<String> objO = Observable.just("");
    return objO.map(insertFunc(bean));
  }

  public Func1<String, Boolean> insertFunc(final DbWatchAroundWiFi bean) {
    if (bean == null) {
      return null;
    }
    return new Func1<String, Boolean>() {
      @Override
      public Boolean call(String o) {
        return insertSync(bean);
      }
    };
  }

  public Observable<Boolean> deleteObser(final String watchId) {
    if (TextUtils.isEmpty(watchId)) {
      return null;
    }
    Observable<String> objO = Observable.just("");
    return objO.map(deleteFunc(watchId));
  }

  public Func1<String, Boolean> deleteFunc(final String watchId) {
    if (TextUtils.isEmpty(watchId)) {
      return null;
    }
    return new Func1<String, Boolean>() {
      @Override
      public Boolean call(String s) {
        return delete(watchId);
      }
    };
  }

  public Observable<Boolean> updateObser(final DbWatchAroundWiFi bean) {
    if (bean == null) {
      return null;
    }
    Observable<String> objO = Observable.just("");
    return objO.map(updateFunc(bean));
  }

  public Func1<String, Boolean> updateFunc(final DbWatchAroundWiFi bean) {
    if (bean == null) {
      return null;
    }
    return new Func1<String, Boolean>() {
      @Override
      public Boolean call(String o) {
        return updateSync(bean);
      }
    };
  }

  public Observable<List<DbWatchAroundWiFi>> queryObser(final String watchId) {
    if (TextUtils.isEmpty(watchId)) {
      return null;
    }
    Observable<String> objO = Observable.just("");
    return objO.map(queryFunc(watchId));
  }

  private Func1<String, List<DbWatchAroundWiFi>> queryFunc(final String watchId) {
    if (TextUtils.isEmpty(watchId)) {
      return null;
    }
    return new Func1<String, List<DbWatchAroundWiFi>>() {
      @Override
      public List<DbWatchAroundWiFi> call(String s) {
        return queryByWatchId(watchId);
      }
    };
  }

  /**
   * Calls super.insert explicitly: insert is overridden to call insertSync, so calling insert here
   * would recurse forever.
   */
  public boolean insertSync(DbWatchAroundWiFi bean) {
    return super.insert(bean);
  }

  public boolean delete(String watchId) {
    // Removes the watch's rows by the watchId column; a null id returns false without touching the
    // database.
    return watchId != null && super.deleteByColumnName("watchId", watchId);
  }

  /**
   * Uses the bean's watchId as the where condition, so the update targets that watch's rows;
   * super.updateBy avoids recursing through the overridden update.
   */
  public boolean updateSync(DbWatchAroundWiFi bean) {
    if (bean == null) {
      return false;
    }
    Map<String, Object> whereParams = new HashMap<String, Object>();
    whereParams.put("watchId", bean.getWatchId());
    return super.updateBy(bean, whereParams);
  }


  /**
   * Returns all cached rows for that watch through the base class column query.
   */
  public List<DbWatchAroundWiFi> queryByWatchId(String watchId) {
    Map<String, Object> queryParams = new HashMap<String, Object>();
    queryParams.put("watchId", watchId);
    return super.queryByColumnName(queryParams);
  }
}
