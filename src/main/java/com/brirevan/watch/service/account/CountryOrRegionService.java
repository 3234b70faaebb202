package com.brirevan.watch.service.account;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;

import java.util.List;

public interface CountryOrRegionService {
    /**
     * The result comes back through the listener instead of a return value.
     */
    void loadCountryOrRegionFromNet(LoadCountryOrRegionFromNetOnListener loadCountryOrRegionFromNetOnListener);

    boolean clearTableData();

    /**
     * Looks up one entry by area code. The list overload below returns all stored rows.
     */
    CountryOrRegion queryCountryOrRegion(String areaCode);

    CountryOrRegion queryByCountryCode(String countryCode);



    /**
     * 从数据库中查询所有的国家或地区
     */
    List<CountryOrRegion> queryCountryOrRegion();

    /**
     * onSuccess receives the loaded list. onFailed receives the error wrapper.
     */
    public interface LoadCountryOrRegionFromNetOnListener {
        void onSuccess(List<CountryOrRegion> list);

        void onFailed(CodeWapper baseResult);
    }
}
