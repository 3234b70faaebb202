/*
 * Mirrors a watch's app mall data and its installed app list between the server and two local
 * tables keyed by watchId. Network methods call AppMallHttpServiceProxy and, inside a map step,
 * write what was received or sent into the local store before passing the value on. Local methods
 * reject an empty watchId, re-create a DAO if its field is null, and convert between beans and Db
 * rows through NetModelConvert. Async variants wrap the same DAO work in an Observable, some
 * scheduled on Schedulers.io().
 */
package com.brirevan.watch.service.appmall;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.appmall.AppDataDao;
import com.brirevan.watch.dao.appmall.AppMallDao;
import com.brirevan.watch.dao.appmall.DbAppData;
import com.brirevan.watch.dao.appmall.DbAppMall;
import com.brirevan.watch.net.watch.http.appmall.AppMallHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppMallServiceImpl extends BusinessService implements AppMallService {
    public final static String TAG = "AppMallServiceImpl";
    private AppMallHttpServiceProxy httpServiceProxy;
    /**
     * Both DAOs are created in the constructor, and each method that uses one creates it again if
     * the field is null before any query.
     */
    private AppDataDao appDataDao;
    private AppMallDao appMallDao;

    private AppMallServiceImpl(Context context) {
        super(context);
        appMallDao = new AppMallDao(context);
        appDataDao = new AppDataDao(context);
        httpServiceProxy = new AppMallHttpServiceProxy(context);
    }

    public static AppMallService getAppMallService(Context context) {
        return (AppMallService) ServiceFactory.getBusinessService(context, AppMallServiceImpl.class);
    }

    @Override
    public Observable<AppMallBean> getAppMallData(final String watchId) {
        // The local write runs inside map, so it happens only for successful emissions and on the
        // thread the proxy emits on. Its boolean result is ignored and the bean passes downstream
        // unchanged.
        return httpServiceProxy.getAppMallData(watchId).map(new Func1<AppMallBean, AppMallBean>() {
            @Override
            public AppMallBean call(AppMallBean appMallBean) {
                LogUtil.d(TAG, "getAppMallData appMallBean:" + appMallBean);
                createOrUpdateLocalAppMall(appMallBean);
                return appMallBean;
            }
        });
    }

    @Override
    public boolean createOrUpdateLocalAppMall(AppMallBean appMallBean) {
        // A missing bean or watchId returns false before any database access, because watchId is
        // the key for both the lookup and the update.
        if (appMallBean == null || appMallBean.getWatchId() == null) {
            LogUtil.e(TAG, "appMallBean is null.");
            return false;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }
        boolean isSuccess;
        // This is an upsert by watchId: no row means create, and an existing row means
        // updateByWatchId. For example, the first call for watch "w1" inserts a row, and a second
        // call for "w1" updates it.
        DbAppMall dbAppMall = appMallDao.searchDbAppMallByWatchId(appMallBean.getWatchId());
        if (dbAppMall == null) {//插入
            isSuccess = appMallDao.create(toDbAppMall(appMallBean));
            LogUtil.d(TAG, "-插入--result->" + isSuccess);
        } else {//更新
            isSuccess = appMallDao.updateByWatchId(toDbAppMall(appMallBean));
            LogUtil.d(TAG, "-更新--result->" + isSuccess);
        }
        return isSuccess;
    }

    @Override
    public Observable<Boolean> createOrUpdateLocalAppMallAsync(AppMallBean appMallBean) {
        // Only the bean is checked here, not its watchId. A null bean returns null instead of an
        // Observable, so callers check the result before subscribing.
        if (appMallBean == null) {
            LogUtil.e(TAG, "appMallBean is null.");
            return null;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }
        // The lookup and write wait until subscription and then run on Schedulers.io(). They
        // repeat the insert-or-update branch of createOrUpdateLocalAppMall.
        return Observable.just(appMallBean).map(new Func1<AppMallBean, Boolean>() {

            @Override
            public Boolean call(AppMallBean appMallBean) {
                boolean isSuccess;
                DbAppMall dbAppMall = appMallDao.searchDbAppMallByWatchId(appMallBean.getWatchId());
                if (dbAppMall == null) {//插入
                    isSuccess = appMallDao.create(toDbAppMall(appMallBean));
                    LogUtil.d(TAG, "-插入--result->" + isSuccess);
                } else {//更新
                    isSuccess = appMallDao.updateByWatchId(toDbAppMall(appMallBean));
                    LogUtil.d(TAG, "-更新--result->" + isSuccess);
                }
                return isSuccess;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> updateAppMallData(final AppMallBean appMallBean) {
        // After the server emits, the bean that was sent, not the server's reply, is written
        // locally. The reply string is then passed on unchanged.
        return httpServiceProxy.updateAppMallData(appMallBean).map(new Func1<String, String>() {
            @Override
            public String call(String str) {
                LogUtil.d(TAG, "updateAppMallData str:" + str);
                LogUtil.d(TAG, "updateAppMallData appMallBean:" + appMallBean);
                createOrUpdateLocalAppMall(appMallBean);
                return str;
            }
        });
    }

    @Override
    public AppMallBean searchLocalAppMallBean(String watchId) {
        // A null or empty watchId returns null, and a missing row also gives null through
        // toAppMallBean.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return null;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }
        return toAppMallBean(appMallDao.searchDbAppMallByWatchId(watchId));
    }

    @Override
    public Observable<AppMallBean> searchLocalAppMallBeanAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return null;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }
        // The query runs at subscription, and no scheduler is set here, so it runs on the
        // subscribing thread unless the caller adds one.
        return Observable.just(watchId).map(new Func1<String, AppMallBean>() {
            @Override
            public AppMallBean call(String watchId) {
                return toAppMallBean(appMallDao.searchDbAppMallByWatchId(watchId));
            }
        });
    }

    @Override
    public boolean deleteLocalAppMallBean(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return false;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }
        return appMallDao.deleteByWatchId(watchId);
    }

    @Override
    public Observable<Boolean> deleteLocalAppMallBeanAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return null;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }
        // The delete is deferred until subscription, the same way as in
        // searchLocalAppMallBeanAsync.
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return appMallDao.deleteByWatchId(watchId);
            }
        });
    }

    @Override
    public Observable<List<AppDataBean>> getInstallAppData(final AppMallBean appMallBean) {
        return httpServiceProxy.getInstallAppData(appMallBean).map(new Func1<List<AppDataBean>, List<AppDataBean>>() {
            @Override
            public List<AppDataBean> call(List<AppDataBean> appDataBeanList) {
                LogUtil.d(TAG, "getInstallAppData appDataBeanList:" + appDataBeanList);
                // Local rows for the watch are replaced. If searchLocalAppData returns a list,
                // even an empty one, the rows are deleted first and the server list is inserted
                // only when the delete reports true. A null result inserts directly.
                List<AppDataBean> localInstallAppData = searchLocalAppData(appMallBean.getWatchId());
                if (localInstallAppData != null) {// 先删除本地数据，删除成功后再插入新数据
                    boolean deleteLocalAppData = deleteLocalAppData(appMallBean.getWatchId());
                    LogUtil.i(" delete local InstallAppData result：" + deleteLocalAppData);
                    if (deleteLocalAppData) {
                        createLocalInstallAppData(appDataBeanList);
                    }
                } else {
                    createLocalInstallAppData(appDataBeanList);
                }
                // The server list is returned whatever the local delete and insert report.
                return appDataBeanList;
            }
        });
    }

    @Override
    public boolean createLocalInstallAppData(List<AppDataBean> appDataBeanList) {
        // A null or empty list returns false without touching the DAO.
        if (appDataBeanList == null || appDataBeanList.size() < 1) {
            LogUtil.e(TAG, "appDataBeanList is null.");
            return false;
        }
        boolean isSuccess;
        if (appDataDao == null) {
            appDataDao = new AppDataDao(context);
        }
        // The whole list is converted and handed to the DAO in one insert call, and that call's
        // result becomes this method's result.
        isSuccess = appDataDao.insertAppDataList(toDbAppDataList(appDataBeanList));
        LogUtil.d(TAG, "-插入--result->" + isSuccess);

        return isSuccess;
    }

    @Override
    public boolean deleteLocalAppData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return false;
        }
        if (appDataDao == null) {
            appDataDao = new AppDataDao(context);
        }
        return appDataDao.deleteByWatchId(watchId);

    }

    @Override
    public List<AppDataBean> searchLocalAppData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return null;
        }
        if (appDataDao == null) {
            appDataDao = new AppDataDao(context);
        }
        // A null from the DAO stays null through toAppDataBeanList, and an empty list stays empty.
        return toAppDataBeanList(appDataDao.searchAppDataByWatchId(watchId));
    }

    @Override
    public Observable<List<AppDataBean>> searchLocalAppDataAsync(final String watchId) {
        // Emits the single result of searchLocalAppData, which may be null, and then completes.
        // The query runs on Schedulers.io() when subscribed, and an empty watchId is handled by
        // searchLocalAppData returning null.
        return Observable.create(new Observable.OnSubscribe<List<AppDataBean>>() {
            @Override
            public void call(Subscriber<? super List<AppDataBean>> subscriber) {
                subscriber.onNext(searchLocalAppData(watchId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    //////////////////////////////Model转换//////////////////////////////

    private DbAppMall toDbAppMall(AppMallBean appMallBean) {
        // A null bean maps to null, and otherwise NetModelConvert does the field mapping.
        if (appMallBean == null) {
            return null;
        }
        return NetModelConvert.appMallBeanToDbAppMall(appMallBean);
    }

    private AppMallBean toAppMallBean(DbAppMall appMall) {
        if (appMall == null) {
            return null;
        }
        return NetModelConvert.dbAppMallToAppMallBean(appMall);
    }

    /**
     * Converts element by element in order, so index i of the result matches index i of the input.
     * An empty input gives an empty list and a null input gives null.
     */
    private List<DbAppData> toDbAppDataList(List<AppDataBean> appDataBeanList) {
        if (appDataBeanList == null) {
            return null;
        }
        List<DbAppData> dbAppDataList = new ArrayList<>();
        for (int i = 0; i < appDataBeanList.size(); i++) {
            dbAppDataList.add(NetModelConvert.appDataBeanToDbAppData(appDataBeanList.get(i)));
        }
        return dbAppDataList;
    }

    /**
     * Mirrors toDbAppDataList in the opposite direction, with the same null and empty rules and
     * the same order.
     */
    private List<AppDataBean> toAppDataBeanList(List<DbAppData> dbAppDataList) {
        if (dbAppDataList == null) {
            return null;
        }
        List<AppDataBean> appDataBeanList = new ArrayList<>();
        for (int i = 0; i < dbAppDataList.size(); i++) {
            appDataBeanList.add(NetModelConvert.dbAppDataToAppDataBean(dbAppDataList.get(i)));
        }
        return appDataBeanList;
    }

}
