/*
 * Runs a page's read of one table through a database that SqlDatabaseManager already has open, and
 * wraps the rows in a JsResponse. Table and column names are checked against an identifier pattern
 * because they are pasted into the SQL, while the values are bound as arguments. A bad name gives
 * a params-invalid answer, a missing database gives a failure, and any error in the query gives a
 * failure carrying the exception's message.
 */
package com.brirevan.h5.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.brirevan.data.phone.database.ormlite.CommonDatabase;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.h5.bean.DatabaseParam;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Answers the pages' database reads: the rows of one table of an open app database that have the
 * given column values, each row as a map of column to text.
 */
public class DatabaseProvider {

    private static final String TAG = "DatabaseProvider";

    /**
     * A name must be a letter or underscore followed by letters, digits or underscores.
     * "user_info" passes, and "a;b" or "a b" do not.
     */
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    public static JsResponse query(DatabaseParam param) {
        // The table name is checked first because it is appended to the SQL text as it is.
        if (param == null || !isName(param.getTableName())) {
            return JsResponseUtil.paramsInvalid();
        }
        // An empty database name never reaches the manager; it is treated like a database that is
        // not open.
        CommonDatabase database = TextUtils.isEmpty(param.getDbName()) ? null
                : SqlDatabaseManager.getInstance().getDatabase(param.getDbName());
        if (database == null) {
            return JsResponseUtil.failureWithDesc("database not open: " + param.getDbName());
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(param.getTableName());
        List<String> args = new ArrayList<>();
        if (param.getWhere() != null && !param.getWhere().isEmpty()) {
            String joiner = " WHERE ";
            for (Map.Entry<String, String> entry : param.getWhere().entrySet()) {
                if (!isName(entry.getKey())) {
                    // A bad column name ends the call before any query runs, even if earlier
                    // entries were fine.
                    return JsResponseUtil.paramsInvalid();
                }
                // Each column adds "col = ?" and its value joins args in the same step, so the two
                // stay aligned. For example, {id=7, name=x} gives "SELECT * FROM t WHERE id = ?
                // AND name = ?" with args [7, x], in the map's iteration order.
                sql.append(joiner).append(entry.getKey()).append(" = ?");
                args.add(entry.getValue());
                joiner = " AND ";
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The query goes through getWritableDatabase(null) and runs the SQL on the underlying
            // Android database.
            cursor = database.getWritableDatabase(null).getAndroidDatabase()
                    .rawQuery(sql.toString(), args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as text, and SQL NULL stays null instead of becoming
                    // "null".
                    row.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "query " + param + " failed", e);
            // The exception's message is passed to the page as the description.
            return JsResponseUtil.failureWithDesc(e.getMessage());
        } finally {
            if (cursor != null) {
                // The cursor is closed on both the success path and the error path.
                cursor.close();
            }
        }
        // No matching rows gives a success with an empty list.
        return JsResponseUtil.successWithData(rows);
    }

    private static boolean isName(String name) {
        return !TextUtils.isEmpty(name) && NAME.matcher(name).matches();
    }
}
