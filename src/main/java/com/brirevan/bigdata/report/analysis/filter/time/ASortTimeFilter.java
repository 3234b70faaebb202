/*
 * Base for the time filters that turns a record's trigger time string into epoch milliseconds for
 * the subclasses to compare.
 */
package com.brirevan.bigdata.report.analysis.filter.time;

import com.brirevan.bigdata.report.analysis.interfaces.ISortTimeFilter;
import com.brirevan.bigdata.report.db.DbRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

abstract class ASortTimeFilter implements ISortTimeFilter {
    /**
     * Each filter instance holds its own formatter, and SimpleDateFormat keeps parse state, so one
     * instance should not be shared across threads.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
            Locale.getDefault());

    protected long getTime(DbRecord dbRecord) throws ParseException {
        // Throws ParseException when the text does not match the millisecond pattern; the text is
        // read in the default time zone.
        return format.parse(dbRecord.getTrigTime()).getTime();
    }

}
