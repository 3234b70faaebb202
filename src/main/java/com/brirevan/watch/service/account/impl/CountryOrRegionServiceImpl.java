/*
 * Fetches the area-code list over the network, caches it in the local database, and answers local
 * lookups by delegating straight to CountryOrRegionDao. The network path runs in
 * loadCountryOrRegionFromNet: MobileServiceImpl supplies SSOAreaCode items, and an RxJava chain
 * converts them to CountryOrRegion rows and inserts them on the io scheduler. It then reports to
 * the listener on the main thread. The one DAO built in the constructor is shared by the query,
 * clear and load methods.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.dao.account.areacode.CountryOrRegionDao;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.service.account.CountryOrRegionService;
import com.brirevan.watch.service.account.MobileService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CountryOrRegionServiceImpl implements CountryOrRegionService {

    private CountryOrRegionDao countryOrRegionDao;
    protected Context context;

    /**
     * Keeps the application context when one exists, so the service and its DAO do not hold on to
     * an Activity; only if getApplicationContext returns null is the given context kept.
     */
    public CountryOrRegionServiceImpl(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = (applicationContext == null ? context : applicationContext);
        countryOrRegionDao = new CountryOrRegionDao(this.context);
    }


    @Override
    public List<CountryOrRegion> queryCountryOrRegion() {
        return countryOrRegionDao.queryCountryOrRegion();
    }

    @Override
    public CountryOrRegion queryCountryOrRegion(String areaCode) {
        return countryOrRegionDao.queryByAreaCode(areaCode);
    }

    @Override
    public CountryOrRegion queryByCountryCode(String countryCode) {
        return countryOrRegionDao.queryByCountryCode(countryCode);
    }

    @Override
    public boolean clearTableData() {
        return countryOrRegionDao.clearTableData();
    }

    @Override
    public void loadCountryOrRegionFromNet(final LoadCountryOrRegionFromNetOnListener listener) {
        // Network failures skip the database entirely and reach the listener through onFail with
        // the CodeWapper as received.
        MobileServiceImpl.getInstance(context).getAreaCodeList(new MobileService.OnSSOGetAreaCodeListListener() {
            @Override
            public void onSuccess(final List<SSOAreaCode> ssoAreaCodes) {
                // Both map steps, including the database insert, run on the io thread set by
                // subscribeOn; only the subscriber callbacks run on the main thread, so the
                // listener may touch UI.
                Observable.just(ssoAreaCodes)
                        .map(new Func1<List<SSOAreaCode>, List<CountryOrRegion>>() {
                            @Override
                            public List<CountryOrRegion> call(List<SSOAreaCode> pairs) {
                                return toCountryOrRegionList(pairs);
                            }

                            // Copies only the area code and country code of each item, keeping
                            // input order; for example, two SSOAreaCode items yield a two-element
                            // list. An empty input gives an empty list, which is still passed to
                            // the insert.
                            public List<CountryOrRegion> toCountryOrRegionList(List<SSOAreaCode> pairs) {
                                List<CountryOrRegion> countryOrRegionList = new ArrayList<>();
                                for (int i = 0; i < ssoAreaCodes.size(); i++) {
                                    SSOAreaCode ssoAreaCode = ssoAreaCodes.get(i);
                                    CountryOrRegion countryOrRegion = new CountryOrRegion();
                                    countryOrRegion.setAreaCode(ssoAreaCode.getAreaCode());
                                    countryOrRegion.setCountryCode(ssoAreaCode.getCountryCode());
                                    countryOrRegionList.add(countryOrRegion);
                                }
                                return countryOrRegionList;
                            }
                        })
                        .map(new Func1<List<CountryOrRegion>, Map>() {
                            @Override
                            public Map call(List<CountryOrRegion> pairs) {
                                return saveCountryOrRegionList(pairs);
                            }

                            // Bundles the insert result with the list so the next step gets both;
                            // the keys result and countryOrRegionList must match the ones read
                            // back in handleSaveResult.
                            public Map saveCountryOrRegionList(List<CountryOrRegion> pairs) {
                                boolean saveResult = countryOrRegionDao.insertCountryOrRegionList(pairs);
                                LogUtil.d("CountryOrRegionServiceImpl 插入数据库结果为：" + saveResult);
                                Map<String, Object> resultMap = new HashMap<String, Object>(2);
                                resultMap.put("result", saveResult);
                                resultMap.put("countryOrRegionList", pairs);
                                return resultMap;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Map>() {
                            @Override
                            public void call(Map pairs) {
                                handleSaveResult(pairs);
                            }

                            public void handleSaveResult(Map pairs) {
                                // A null listener is tolerated: the outcome is logged and dropped,
                                // though the rows have already been inserted by this point.
                                if (null == listener) {
                                    LogUtil.e("null listener");
                                    return;
                                }
                                boolean flag = (Boolean) pairs.get("result");
                                List<CountryOrRegion> countryOrRegionList = (List<CountryOrRegion>) pairs.get("countryOrRegionList");
                                // A true insert result delivers the converted list via onSuccess;
                                // a false one reports failure with code 1008 and no list.
                                if (flag) {
                                    listener.onSuccess(countryOrRegionList);
                                } else {
                                    CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                    listener.onFailed(codeWapper);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any exception thrown during conversion or insertion ends up here
                                // and is reported with the same CodeWapper as a false insert
                                // result, so the listener cannot tell the two apart.
                                if (null == listener) {
                                    LogUtil.e("null listener");
                                    return;
                                }
                                CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                listener.onFailed(codeWapper);
                            }
                        });
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (null == listener) {
                    LogUtil.e("null listener");
                    return;
                }
                listener.onFailed(codeWapper);
            }
        });
    }
}
