/*
 * Stores the watch's configured Wi-Fi entries, addressed one at a time by wifiId and as a group by
 * watchId. As in WatchAroundWiFiDao, each operation is a synchronous method plus an Observable
 * that maps a Func1 over a one-item stream, so the work waits until subscription. The synchronous
 * methods are the shared implementation: the overridden insert and update call insertSync and
 * updateSync, which use the base class methods directly. Factories return null instead of an
 * Observable for a null bean or an empty id.
 */
package com.brirevan.watchwifi.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * @Description : 数据库操作：手表wifi
 */
public class WatchWiFiDao extends OrmLiteDao<DbWatchWiFi> {

  @Override
  public boolean insert(DbWatchWiFi bean) {
    return insertSync(bean);
  }

  @Override
  public boolean update(DbWatchWiFi bean) {
    return updateSync(bean);
  }

  public WatchWiFiDao(Context context) {
    super(DbWatchWiFi.class, "encrypted_watch_3.db");
  }

  /**
   * Returns null for a null bean; otherwise the insert runs when subscribed and emits its boolean
   * result.
   */
  public Observable<Boolean> insertObser(final DbWatchWiFi bean) {
    if (bean == null) {
      return null;
    }
    Observable<String> objO = Observable.just("");
    return objO.map(insertFunc(bean));
  }

  public Func1<String, Boolean> insertFunc(final DbWatchWiFi bean) {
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

  /**
   * Deletes a single entry by wifiId, not every entry of a watch; deleteByWatchId does that.
   */
  public Observable<Boolean> deleteObser(final String wifiId) {
    if (TextUtils.isEmpty(wifiId)) {
      return null;
    }
    Observable<String> objO = Observable.just("");
    return objO.map(deleteFunc(wifiId));
  }

  public Func1<String, Boolean> deleteFunc(final String wifiId) {
    if (TextUtils.isEmpty(wifiId)) {
      return null;
    }
    return new Func1<String, Boolean>() {
      @Override
      public Boolean call(String s) {
        return delete(wifiId);
      }
    };
  }

  public Observable<Boolean> updateObser(final DbWatchWiFi bean) {
    if (bean == null) {
      return null;
    }
    Observable<String> objO = Observable.just("");
    return objO.map(updateFunc(bean));
  }

  public Func1<String, Boolean> updateFunc(final DbWatchWiFi bean) {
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

  /**
   * Emits the entry found by queryByWifiId for this id.
   */
  public Observable<DbWatchWiFi> queryObser(final String wifiId) {
    if (TextUtils.isEmpty(wifiId)) {
      return null;
    }
    Observable<String> objO = Observable.just("");
    return objO.map(queryFunc(wifiId));
  }

  private Func1<String, DbWatchWiFi> queryFunc(final String wifiId) {
    if (TextUtils.isEmpty(wifiId)) {
      return null;
    }
    return new Func1<String, DbWatchWiFi>() {
      @Override
      public DbWatchWiFi call(String o) {
        return queryByWifiId(wifiId);
      }
    };
  }

  /**
   * The empty-watchId check lives only here; queryListFunc does not check, so it relies on being
   * reached through this method.
   */
  public Observable<List<DbWatchWiFi>> queryListObser(final String watchId) {
    if (TextUtils.isEmpty(watchId)) {
      return null;
    }
    Observable<String> objO = Observable.just("");
    return objO.map(queryListFunc(watchId));
  }

  private Func1<String, List<DbWatchWiFi>> queryListFunc(final String watchId) {
    return new Func1<String, List<DbWatchWiFi>>() {
      @Override
      public List<DbWatchWiFi> call(String o) {
        return queryByWatchId(watchId);
      }
    };
  }

  /**
   * Calls super.insert because insert is overridden to call this method; calling insert here would
   * recurse.
   */
  public boolean insertSync(DbWatchWiFi bean) {
    return super.insert(bean);
  }

  /**
   * A null id returns false without a database call.
   */
  public boolean delete(String wifiId) {
    return wifiId != null && super.deleteByColumnName("wifiId", wifiId);
  }

  public boolean deleteByWatchId(String watchId) {
    return watchId != null && super.deleteByColumnName("watchId", watchId);
  }

  /**
   * Matches on the bean's wifiId so only that entry's row is targeted; super.updateBy, not update,
   * avoids recursing through the override.
   */
  public boolean updateSync(DbWatchWiFi bean) {
    if (bean == null) {
      return false;
    }
    Map<String, Object> whereParams = new HashMap<String, Object>();
    whereParams.put("wifiId", bean.getWifiId());
    return super.updateBy(bean, whereParams);
  }

  /**
   * Returns the first row whose wifiId matches.
   */
  public DbWatchWiFi queryByWifiId(String wifiId) {
    if (wifiId == null) {
      return null;
    }
    return super.queryForFirst("wifiId", wifiId);
  }

  /**
   * Both columns must match, so the same name under another watch is not returned.
   */
  public DbWatchWiFi queryByWifiNameAndWatchId(String wifiName, String watchId) {
    Map<String, Object> queryParams = new HashMap<String, Object>();
    queryParams.put("wifiName", wifiName);
    queryParams.put("watchId", watchId);
    return super.queryForFirst(queryParams);
  }

  /**
   * Returns every entry stored for the watch.
   */
  public List<DbWatchWiFi> queryByWatchId(String watchId) {
    Map<String, Object> queryParams = new HashMap<String, Object>();
    queryParams.put("watchId", watchId);
    return super.queryByColumnName(queryParams);
  }
}
