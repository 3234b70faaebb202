/*
 * A sort strategy that reuses PinyinSortStrategy but uses each entry's name as its sorting text,
 * logging the country code and name on every call. Sort letters and stroke counts come unchanged
 * from the parent.
 */
package com.brirevan.watch.view.account.login.strategy;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;

/**
 * 印度尼西亚排序策略，按名称排序
 */
public class IndonesiaLettersSortStrategy extends PinyinSortStrategy {

    public IndonesiaLettersSortStrategy() {
    }

    @Override
    public String getPinyinOrEnglish(CountryOrRegion mContent) {
        String countryCode = mContent.getCountryCode();
        String name = mContent.getName();
        LogUtil.d("CountryOrRegion countryCode : "+countryCode+" ,name:"+name);
        // The name is returned as-is, with no pinyin conversion.
        return name;
    }

    @Override
    public String getSortLetters(String pinyinOrEnglish) {
        return super.getSortLetters(pinyinOrEnglish);
    }

    @Override
    public int getStrokeCount(String code, Context context) {
        return super.getStrokeCount(code, context);
    }
}
