/*
 * Keeps a watch's common addresses in step between the server and the local database. Each async
 * method wraps a call on CommonAddressHttpServiceProxy and, inside map, writes the result through
 * CommonAddressDao. Local data therefore changes only when the request emits a value, and errors
 * pass through untouched. The list fetch mirrors the whole set for one watch, while create, update
 * and delete each touch a single record. Password verification only forwards the code and stores
 * nothing.
 */
package com.brirevan.location.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.bean.NetCommonAddress;
import com.brirevan.location.bean.PassWordCheckParm;
import com.brirevan.location.dao.CommonAddressDao;
import com.brirevan.location.net.CommonAddressHttpServiceProxy;
import com.brirevan.location.service.CommonAddressService;
import com.brirevan.location.view.helper.CommonAddressHelper;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 常用地址业务：与服务器同步常用地址，并把服务器的结果存到本地数据库
 */
public class CommonAddressServiceImpl extends BusinessService implements CommonAddressService {

    private static final String TAG = "CommonAddressServiceImpl";

    /**
     * Field initializers run after super(context) returns, so the context inherited from
     * BusinessService is already set when the DAO and proxy are built.
     */
    private CommonAddressDao commonAddressDao = new CommonAddressDao(context);

    private CommonAddressHttpServiceProxy httpServiceProxy = new CommonAddressHttpServiceProxy(context);

    public CommonAddressServiceImpl(Context context) {
        super(context);
    }

    /**
     * Looks the service up in ServiceFactory by class and casts the result to this type.
     */
    public static CommonAddressServiceImpl getCommonAddressService(Context context) {
        return (CommonAddressServiceImpl) ServiceFactory.getBusinessService(context, CommonAddressServiceImpl.class);
    }

    /**
     * 服务器的列表替换本地该手表的常用地址
     */
    @Override
    public Observable<NetCommonAddress> getCommonAddressAsync(final String watchId) {
        // The save runs inside map, so the caller gets the unchanged response only after the
        // database has been updated.
        return httpServiceProxy.getCommonAddress(watchId).map(new Func1<NetCommonAddress, NetCommonAddress>() {
            @Override
            public NetCommonAddress call(NetCommonAddress netCommonAddress) {
                saveCommonAddresses(watchId, netCommonAddress);
                return netCommonAddress;
            }
        });
    }

    /**
     * Writes every server address that has an id, then deletes each local address of the watch
     * whose id was not in the server list. Example: server ids 1 and 2 with local ids 1, 2 and 3
     * means 1 and 2 are written and 3 is deleted. A null or empty markLocationList leaves
     * remoteIds empty, so every local address of that watch is removed. A null response or an
     * empty watchId changes nothing.
     */
    private void saveCommonAddresses(String watchId, NetCommonAddress netCommonAddress) {
        if (netCommonAddress == null || TextUtils.isEmpty(watchId)) {
            return;
        }
        List<Long> remoteIds = new ArrayList<>();
        List<CommonAddressBean> markLocations = netCommonAddress.getMarkLocationList();
        if (markLocations != null) {
            for (CommonAddressBean bean : markLocations) {
                CommonAddress commonAddress = CommonAddressHelper.toCommonAddress(bean);
                // Entries that fail to convert or have no id are neither stored nor counted as
                // present on the server.
                if (commonAddress == null || commonAddress.getAddressId() == null) {
                    continue;
                }
                // Each server entry is stamped with the requested watchId so that the per-watch
                // query below finds it.
                commonAddress.setWatchId(watchId);
                remoteIds.add(commonAddress.getAddressId());
                commonAddressDao.createOrUpdate(commonAddress);
            }
        }
        // This query runs after the writes, so the list holds the server rows plus any stale local
        // ones.
        List<CommonAddress> localAddresses = commonAddressDao.queryCommonAddress(watchId);
        if (localAddresses == null) {
            return;
        }
        for (CommonAddress local : localAddresses) {
            // contains compares the boxed Long ids with equals, so they match by value, not by
            // identity.
            if (!remoteIds.contains(local.getAddressId())) {
                commonAddressDao.deleteCommonAddress(watchId, local.getAddressId());
            }
        }
    }

    @Override
    public CommonAddress getCommonAddress(String watchId, Long addressId) {
        // An empty watchId or a null addressId returns null without touching the database.
        if (TextUtils.isEmpty(watchId) || addressId == null) {
            return null;
        }
        return commonAddressDao.queryCommonAddress(watchId, addressId);
    }

    @Override
    public List<CommonAddress> getCommonAddress(String watchId) {
        // Returns null rather than an empty list when watchId is empty, so callers must handle
        // both null and empty results.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return commonAddressDao.queryCommonAddress(watchId);
    }

    /**
     * 服务器返回新建的地址（带地址id），存到本地
     */
    @Override
    public Observable<CommonAddressBean> sendCommonAddressAync(CommonAddressBean commonAddressBean) {
        // Stores the returned bean, not the one sent, because only the reply carries the new
        // address id. If there is no id, nothing is saved and a warning is logged, but the reply
        // is still emitted.
        return httpServiceProxy.sendCommonAddress(commonAddressBean).map(new Func1<CommonAddressBean, CommonAddressBean>() {
            @Override
            public CommonAddressBean call(CommonAddressBean result) {
                CommonAddress commonAddress = CommonAddressHelper.toCommonAddress(result);
                if (commonAddress != null && commonAddress.getAddressId() != null) {
                    commonAddressDao.createOrUpdate(commonAddress);
                } else {
                    LogUtil.w(TAG, "sendCommonAddress: no address id in " + result);
                }
                return result;
            }
        });
    }

    @Override
    public Observable<String> updateCommonAddressAync(final CommonAddressBean commonAddressBean) {
        return httpServiceProxy.updateCommonAddress(commonAddressBean).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                // The server reply is a plain string, so the local row is rebuilt from the bean
                // that was sent. It is written only if that bean converts and has an id.
                CommonAddress commonAddress = CommonAddressHelper.toCommonAddress(commonAddressBean);
                if (commonAddress != null && commonAddress.getAddressId() != null) {
                    commonAddressDao.createOrUpdate(commonAddress);
                }
                return s;
            }
        });
    }

    @Override
    public Observable<String> deleteCommonAddressAync(final String watchId, final Long addressId) {
        return httpServiceProxy.deleteCommonAddress(watchId, addressId).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                // The local row is removed only after the server call emits, so a failed request
                // keeps the local copy.
                commonAddressDao.deleteCommonAddress(watchId, addressId);
                return s;
            }
        });
    }

    @Override
    public Observable<String> verifyPassword(String checkParam) {
        // Wraps the already computed check code in a request body and returns the proxy's
        // Observable with no local side effect.
        PassWordCheckParm param = new PassWordCheckParm();
        param.setCheckCode(checkParam);
        return httpServiceProxy.verifyPassword(param);
    }
}
