/*
 * Opens the main and chat encrypted databases when the returned Observable is subscribed, and
 * raises a volatile flag for as long as the opening runs. The work happens inside map, on
 * whichever thread the subscriber uses, and nothing runs before subscription. Both databases are
 * always attempted, because open logs and swallows runtime errors, so a failure on the main
 * database still lets the chat database open.
 */
package com.brirevan.watch.dao.ormlite;

import android.content.Context;

import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;

import rx.Observable;
import rx.functions.Func1;

/**
 * 打开应用的加密数据库（主库与微聊库）。首次打开时会建表或升级、迁移数据，
 * 期间 isInitDatabase 为 true，依赖数据库的初始化（如 IM 数据源）应等待其完成。
 */
public class EncryptDatabase {

    private static final String TAG = "EncryptDatabase";

    private static volatile boolean initDatabase;

    private EncryptDatabase() {
    }

    /**
     * 加密数据库是否正在打开
     */
    public static boolean isInitDatabase() {
        return initDatabase;
    }

    /**
     * 订阅时在当前线程打开两个加密数据库，完成后发出 context
     */
    public static Observable<Context> initDbObser(Context context) {
        return Observable.just(context).map(new Func1<Context, Context>() {
            @Override
            public Context call(Context context) {
                initDatabase = true;
                try {
                    open(MainModuleDatabaseHelper.getInstance());
                    open(WeiChatModuleDatabaseHelper.getInstance());
                } finally {
                    // Runs in finally, so the flag drops even when an error escapes the opens, and
                    // waiting code is never left seeing true.
                    initDatabase = false;
                }
                return context;
            }
        });
    }

    private static void open(BaseSqlDatabaseHelper helper) {
        try {
            // Requesting a writable database with the helper's password is the step that opens the
            // file; the returned database object is discarded.
            helper.getDatabase().getWritableDatabase(helper.getDbPassword());
            LogUtil.i(TAG, "database opened: " + helper.getDatabaseName());
        } catch (RuntimeException e) {
            // A failure is only logged; the Observable still emits context, so a subscriber cannot
            // tell a failed open from a successful one.
            LogUtil.e(TAG, e);
        }
    }
}
