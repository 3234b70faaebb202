/*
 * Keeps watch switches in two local tables: one row per switch and one row per config item, both
 * keyed by watch id, searchType and switch id. A net read replaces every stored row for a watch
 * and searchType with the server list. Local reads rebuild SwitchBean objects by joining each
 * switch row with its config rows. Updates patch only the non-null fields of rows that already
 * exist, and the Net variants do so only after the server call emits. The fromCallable observables
 * do nothing until subscribed.
 */
package com.brirevan.system.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.SwitchListBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.system.dao.SwitchBeanDao;
import com.brirevan.system.dao.SwitchConfigBeanDao;
import com.brirevan.system.net.AppSwitchHttpServiceProxy;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 统一开关：网络获取的开关列表按 手表id + searchType 存入本地（switch_bean 与 dbswitchconfigbean 两张表），
 * 本地查询只读这两张表；更新开关时先写网络（Net 方法）再写本地。
 */
public class SwitchServiceImpl implements ISwitchService {

    private static final String TAG = "SwitchServiceImpl";

    /**
     * The proxy and both DAOs are built on the application context, so holding this service keeps
     * no Activity alive.
     */
    private AppSwitchHttpServiceProxy httpServiceProxy;
    private SwitchBeanDao switchBeanDao;
    private SwitchConfigBeanDao switchConfigBeanDao;

    public SwitchServiceImpl(Context context) {
        Context applicationContext = context.getApplicationContext();
        httpServiceProxy = new AppSwitchHttpServiceProxy(applicationContext);
        switchBeanDao = new SwitchBeanDao(applicationContext);
        switchConfigBeanDao = new SwitchConfigBeanDao(applicationContext);
    }

    @Override
    public Observable<List<SwitchBean>> getSwitchListNet(final SwitchParam switchParam) {
        // A null body, or a body without a switch list, becomes an empty list, and saveSwitchList
        // still applies it. The local rows for this watch and type are deleted and nothing is
        // inserted, so an empty server answer clears the cache.
        return httpServiceProxy.searchSwitchList(switchParam).map(new Func1<SwitchListBean, List<SwitchBean>>() {
            @Override
            public List<SwitchBean> call(SwitchListBean switchListBean) {
                List<SwitchBean> switchBeans = switchListBean == null ? null : switchListBean.getWatchSwitches();
                if (switchBeans == null) {
                    switchBeans = new ArrayList<>();
                }
                // switchParam.getType() is used as the searchType key, so the Local methods must
                // be called with the same value to find these rows.
                saveSwitchList(switchParam.getWatchId(), switchParam.getType(), switchBeans);
                return switchBeans;
            }
        });
    }

    @Override
    public Observable<SwitchBean> getSwitchBeanLocalSync(final String watchId, @NonNull final Integer switchId,
                                                         @NonNull final Integer searchType) {
        // The query runs asynchronously on the io scheduler. When no row matches it emits null,
        // which RxJava 1 passes to onNext.
        return Observable.fromCallable(new Callable<SwitchBean>() {
            @Override
            public SwitchBean call() {
                return getSwitchBeanLocal(watchId, switchId, searchType);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<SwitchBean>> getSwitchListLocalSync(final String watchId, @NonNull final Integer searchType) {
        // Runs getSwitchListLocal on the io scheduler. When nothing is stored it emits an empty
        // list, never null.
        return Observable.fromCallable(new Callable<List<SwitchBean>>() {
            @Override
            public List<SwitchBean> call() {
                return getSwitchListLocal(watchId, searchType);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchLocal(final UpdateSwitchParam updateSwitchParam) {
        // No scheduler is set, so the database writes run on the subscribing thread. The param is
        // emitted back even when no local row matched and nothing was written.
        return Observable.fromCallable(new Callable<UpdateSwitchParam>() {
            @Override
            public UpdateSwitchParam call() {
                saveUpdate(updateSwitchParam, null);
                return updateSwitchParam;
            }
        });
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchLocalByType(final UpdateSwitchParam updateSwitchParam,
                                                                 @NonNull final Integer searchType) {
        // Works like updateSwitchLocal, but only touches the row stored under this searchType.
        return Observable.fromCallable(new Callable<UpdateSwitchParam>() {
            @Override
            public UpdateSwitchParam call() {
                saveUpdate(updateSwitchParam, searchType);
                return updateSwitchParam;
            }
        });
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchNet(final UpdateSwitchParam updateSwitchParam) {
        // An error from the server call never reaches map, so local rows stay unchanged.
        // Subscribers receive the server's UpdateSwitchParam, not the request.
        return httpServiceProxy.updateSwitch(updateSwitchParam).map(new Func1<UpdateSwitchParam, UpdateSwitchParam>() {
            @Override
            public UpdateSwitchParam call(UpdateSwitchParam result) {
                // 服务器更新成功后才写本地
                saveUpdate(updateSwitchParam, null);
                return result;
            }
        });
    }

    @Override
    public Observable<UpdateSwitchParam> updateSwitchNetByType(final UpdateSwitchParam updateSwitchParam,
                                                               @NonNull final Integer searchType) {
        // Works like updateSwitchNet, but the local write only touches the row under searchType.
        // The same switch stored under other types keeps its old state.
        return httpServiceProxy.updateSwitch(updateSwitchParam).map(new Func1<UpdateSwitchParam, UpdateSwitchParam>() {
            @Override
            public UpdateSwitchParam call(UpdateSwitchParam result) {
                saveUpdate(updateSwitchParam, searchType);
                return result;
            }
        });
    }

    @Override
    public SwitchBean getSwitchBeanLocal(String watchId, @NonNull Integer switchId, @NonNull Integer searchType) {
        // This runs synchronously, blocking the caller on the database. toSwitchBean adds one more
        // query to load the config items.
        DbSwitchBean dbSwitchBean = switchBeanDao.queryFirstByWatchSwitchType(watchId, switchId, searchType);
        if (dbSwitchBean == null) {
            return null;
        }
        return toSwitchBean(dbSwitchBean);
    }

    /**
     * The local list goes only to the listener and is never emitted; subscribers receive only the
     * net list. Because flatMap follows the local read, the net request starts only after the
     * listener returns. An error in the local read skips the net request as well. The listener is
     * called even when the local list is empty.
     */
    @Override
    public Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(final SwitchParam switchParam,
                                                                  final IAppSwitchService.LocalSwitchListListener listener) {
        // 本地列表先在主线程交给 listener，再请求网络列表
        return getSwitchListLocalSync(switchParam.getWatchId(), switchParam.getType())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<SwitchBean>>() {
                    @Override
                    public void call(List<SwitchBean> switchBeans) {
                        // The listener is optional. When it is null, the local read still runs and
                        // still gates the net request.
                        if (listener != null) {
                            listener.onLocalSwitchListListener(switchBeans);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<SwitchBean>, Observable<List<SwitchBean>>>() {
                    @Override
                    public Observable<List<SwitchBean>> call(List<SwitchBean> switchBeans) {
                        // The local list is ignored here; its only job was to be shown first.
                        return getSwitchListNet(switchParam);
                    }
                });
    }

    /**
     * Never returns null: a null DAO result gives an empty list, and each row is expanded with its
     * config items.
     */
    private List<SwitchBean> getSwitchListLocal(String watchId, Integer searchType) {
        List<SwitchBean> switchBeans = new ArrayList<>();
        List<DbSwitchBean> dbSwitchBeans = switchBeanDao.queryBySearchType(watchId, searchType);
        if (dbSwitchBeans != null) {
            for (DbSwitchBean dbSwitchBean : dbSwitchBeans) {
                switchBeans.add(toSwitchBean(dbSwitchBean));
            }
        }
        return switchBeans;
    }

    /**
     * 以网络列表替换本地同一手表、同一 searchType 的开关
     */
    private void saveSwitchList(String watchId, Integer searchType, List<SwitchBean> switchBeans) {
        // Both tables are cleared first, so switches or items the server dropped do not survive.
        // The config DAO takes searchType before watchId. Example: a list of two switches with
        // three and zero items leaves two switch rows and three config rows.
        switchBeanDao.deleteBySearchType(watchId, searchType);
        switchConfigBeanDao.deleteByWatchAndSearchType(searchType, watchId);
        for (SwitchBean switchBean : switchBeans) {
            DbSwitchBean dbSwitchBean = toDbSwitchBean(watchId, searchType, switchBean);
            switchBeanDao.insert(dbSwitchBean);
            // A switch without items keeps its row but gets no config rows.
            if (switchBean.getItems() == null) {
                continue;
            }
            for (SwitchConfigBean item : switchBean.getItems()) {
                // Each config row carries its parent's switch id, which is how toSwitchBean finds
                // the rows again.
                switchConfigBeanDao.insert(toDbSwitchConfigBean(watchId, searchType, switchBean.getSwitchId(), item));
            }
        }
        LogUtil.d(TAG, "save switch list, watchId:" + watchId + ", searchType:" + searchType + ", size:" + switchBeans.size());
    }

    /**
     * 把一次开关更新写入本地；searchType 为 null 时更新该开关在所有 searchType 下的记录
     */
    private void saveUpdate(UpdateSwitchParam param, Integer searchType) {
        if (param == null) {
            LogUtil.w(TAG, "saveUpdate param is null");
            return;
        }
        List<DbSwitchBean> dbSwitchBeans;
        // With no searchType, every stored copy of the switch for this watch is patched. For
        // example, a switch saved under types 1 and 2 gets both rows updated, whereas passing
        // searchType 2 changes only the second row.
        if (searchType == null) {
            dbSwitchBeans = switchBeanDao.queryBySwitchId(param.getWatchId(), param.getSwitchId());
        } else {
            dbSwitchBeans = new ArrayList<>(1);
            DbSwitchBean dbSwitchBean = switchBeanDao.queryFirstByWatchSwitchType(param.getWatchId(),
                    param.getSwitchId(), searchType);
            if (dbSwitchBean != null) {
                dbSwitchBeans.add(dbSwitchBean);
            }
        }
        // An update for a switch that was never saved locally is dropped, so the list must be
        // fetched before local updates can stick.
        if (CollectionUtil.isEmpty(dbSwitchBeans)) {
            LogUtil.w(TAG, "no local switch for " + param);
            return;
        }
        for (DbSwitchBean dbSwitchBean : dbSwitchBeans) {
            // Only non-null fields overwrite. A param carrying just switchStatus leaves
            // updateStatus and appPackage as they were stored.
            if (param.getSwitchStatus() != null) {
                dbSwitchBean.setSwitchStatus(param.getSwitchStatus());
            }
            if (param.getUpdateStatus() != null) {
                dbSwitchBean.setUpdateStatus(param.getUpdateStatus());
            }
            if (param.getAppPackage() != null) {
                dbSwitchBean.setAppPackage(param.getAppPackage());
            }
            switchBeanDao.updateSwitchBean(dbSwitchBean);
            SwitchConfigBean item = param.getItem();
            // A non-null item replaces the stored config with the same id under each patched row.
            if (item != null) {
                saveConfigItem(dbSwitchBean, item);
            }
        }
    }

    private void saveConfigItem(DbSwitchBean dbSwitchBean, SwitchConfigBean item) {
        // The old row is matched by searchType, watch, switch and config id, deleted, and the new
        // one inserted. An item id that is not stored yet is simply added.
        DbSwitchConfigBean newConfig = toDbSwitchConfigBean(dbSwitchBean.getWatchId(), dbSwitchBean.getSearchType(),
                dbSwitchBean.getSwitchId(), item);
        switchConfigBeanDao.deleteByConfig(dbSwitchBean.getSearchType(), dbSwitchBean.getWatchId(),
                dbSwitchBean.getSwitchId(), item.getId());
        switchConfigBeanDao.insert(newConfig);
    }

    private SwitchBean toSwitchBean(DbSwitchBean dbSwitchBean) {
        SwitchBean switchBean = new SwitchBean();
        switchBean.setWatchId(dbSwitchBean.getWatchId());
        switchBean.setSwitchId(dbSwitchBean.getSwitchId());
        switchBean.setSwitchName(dbSwitchBean.getSwitchName());
        switchBean.setSwitchStatus(dbSwitchBean.getSwitchStatus());
        switchBean.setUpdateStatus(dbSwitchBean.getUpdateStatus());
        switchBean.setIcon(dbSwitchBean.getIcon());
        switchBean.setIcon2(dbSwitchBean.getIcon2());
        switchBean.setTryout(dbSwitchBean.getTryout());
        switchBean.setDisplay(dbSwitchBean.getDisplay());
        switchBean.setTips(dbSwitchBean.getTips());
        switchBean.setAppPackage(dbSwitchBean.getAppPackage());
        switchBean.setApplicationType(dbSwitchBean.getApplicationType());
        // This is one config query per switch, so a list of n switches costs n + 1 queries. When
        // no configs exist, items is an empty list, never null.
        List<DbSwitchConfigBean> configs = switchConfigBeanDao.queryBySwitchAndSearchType(
                dbSwitchBean.getSearchType(), dbSwitchBean.getWatchId(), dbSwitchBean.getSwitchId());
        List<SwitchConfigBean> items = new ArrayList<>();
        if (configs != null) {
            for (DbSwitchConfigBean config : configs) {
                items.add(toSwitchConfigBean(config));
            }
        }
        switchBean.setItems(items);
        return switchBean;
    }

    private DbSwitchBean toDbSwitchBean(String watchId, Integer searchType, SwitchBean switchBean) {
        DbSwitchBean dbSwitchBean = new DbSwitchBean();
        // watchId and searchType come from the request, not from the server bean, so rows are
        // keyed by what was asked for.
        dbSwitchBean.setWatchId(watchId);
        dbSwitchBean.setSearchType(searchType);
        dbSwitchBean.setSwitchId(switchBean.getSwitchId());
        dbSwitchBean.setSwitchName(switchBean.getSwitchName());
        dbSwitchBean.setSwitchStatus(switchBean.getSwitchStatus());
        dbSwitchBean.setUpdateStatus(switchBean.getUpdateStatus());
        dbSwitchBean.setIcon(switchBean.getIcon());
        dbSwitchBean.setIcon2(switchBean.getIcon2());
        dbSwitchBean.setTryout(switchBean.getTryout());
        dbSwitchBean.setDisplay(switchBean.getDisplay());
        dbSwitchBean.setTips(switchBean.getTips());
        dbSwitchBean.setAppPackage(switchBean.getAppPackage());
        dbSwitchBean.setApplicationType(switchBean.getApplicationType());
        return dbSwitchBean;
    }

    private DbSwitchConfigBean toDbSwitchConfigBean(String watchId, Integer searchType, Integer switchId,
                                                    SwitchConfigBean item) {
        DbSwitchConfigBean config = new DbSwitchConfigBean();
        config.setWatchId(watchId);
        config.setSearchType(searchType);
        config.setSwitchId(switchId);
        config.setConfigId(item.getId());
        config.setTitle(item.getTitle());
        config.setSubTitle(item.getSubTitle());
        // A null type is stored as 0, so reading it back gives 0 rather than null.
        config.setType(item.getType() == null ? 0 : item.getType());
        config.setOrder(item.getOrder());
        config.setOld(item.getOld());
        config.setExtraLimit(item.getExtraLimit());
        // The extra list is stored as a JSON string, and toSwitchConfigBean parses it back into a
        // List<String>. A null list stays null in both directions.
        config.setExtras(item.getExtra() == null ? null : JSONUtil.toJSON(item.getExtra()));
        config.setDisplay(item.getDisplay());
        config.setTips(item.getTips());
        return config;
    }

    private SwitchConfigBean toSwitchConfigBean(DbSwitchConfigBean config) {
        SwitchConfigBean item = new SwitchConfigBean();
        item.setId(config.getConfigId());
        item.setTitle(config.getTitle());
        item.setSubTitle(config.getSubTitle());
        item.setType(config.getType());
        item.setOrder(config.getOrder());
        item.setOld(config.getOld());
        item.setExtraLimit(config.getExtraLimit());
        if (config.getExtras() != null) {
            List<String> extra = JSONUtil.toCollection(config.getExtras(), List.class, String.class);
            item.setExtra(extra);
        }
        item.setDisplay(config.getDisplay());
        item.setTips(config.getTips());
        return item;
    }
}
