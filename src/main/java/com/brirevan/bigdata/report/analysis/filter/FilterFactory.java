/*
 * Static factory that turns an integer time-filter code into a new ISortTimeFilter instance; the
 * class cannot be instantiated.
 */
package com.brirevan.bigdata.report.analysis.filter;

import com.brirevan.bigdata.report.analysis.filter.time.BeforeSomeTimeFilter;
import com.brirevan.bigdata.report.analysis.filter.time.BeforeTheTimeFilter;
import com.brirevan.bigdata.report.analysis.filter.time.DurationTimeFilter;
import com.brirevan.bigdata.report.analysis.filter.time.SinceSomeTimeFilter;
import com.brirevan.bigdata.report.analysis.filter.time.SinceTheTimeFilter;
import com.brirevan.bigdata.report.analysis.interfaces.ISortTimeFilter;

public class FilterFactory {

    private FilterFactory() {
    }

    /**
     * Codes 1 to 5 map to the duration, before-some, since-some, since-the and before-the filters
     * in that order, and each call builds a fresh filter.
     */
    public static ISortTimeFilter createTimeFilter(int type) {
        switch (type) {
            case 1:
                return new DurationTimeFilter();
            case 2:
                return new BeforeSomeTimeFilter();
            case 3:
                return new SinceSomeTimeFilter();
            case 4:
                return new SinceTheTimeFilter();
            case 5:
                return new BeforeTheTimeFilter();
            default:
                break;
        }
        // Any other code, including 0 or a negative value, falls through to here, so callers must
        // handle a null result.
        return null;
    }

}
