package com.brirevan.watch.view.account.login.strategy;

import android.content.Context;

import com.brirevan.watch.dao.account.areacode.CountryOrRegion;

import java.util.List;

/**
 * How the country / region list is ordered and split into sections (by letter for pinyin or
 * English names).
 */
public interface ISortStrategy {

    /** Sorts the list in place. */
    void sort(Context context, List<CountryOrRegion> list);

    /** Title shown above the first row of a section. */
    String getSortTitle(Context context, CountryOrRegion countryOrRegion);

    /** Section of the row at the position. */
    int getSectionForPosition(List<CountryOrRegion> list, int position);

    /** First (first = true) or last row of the section, -1 when no row has it. */
    int getFirstOrLastPositionForSection(List<CountryOrRegion> list, int section, boolean first);
}
