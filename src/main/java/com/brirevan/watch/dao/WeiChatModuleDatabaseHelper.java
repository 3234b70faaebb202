/*
 * Defines the encrypted SQLCipher helper for the chat database, kept in its own file, and
 * registers the dialog, message, receipt, unread-count, file and emoji entity classes. Its create
 * hook moves older chat rows out of the main module database. For each of three tables it reads
 * every row through a DAO on MainModuleDatabaseHelper, writes the rows into the chat store through
 * a service or DAO, and deletes the old rows only after that write reports success. Dialog
 * messages go first, then read receipts, then unread counts, and each step catches its own
 * exceptions. It shares the main helper's password source, and its upgrade and downgrade hooks
 * only log.
 */
package com.brirevan.watch.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.util.ListUtil;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.ChatEmojiPackageInfo;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.ChatYellowFile;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.dao.dialog.OldDialogMsgForCopyData;
import com.brirevan.watch.dao.dialog.ReadMsgReceipt;
import com.brirevan.watch.dao.dialog.UnreadMsgCount;
import com.brirevan.watch.dao.dialog.UnreadMsgCountDao;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.ReadMsgReceiptServiceImpl;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 微聊模块专用 SQLite 数据库
 *
 */
public class WeiChatModuleDatabaseHelper extends BaseSqlDatabaseHelper {

    /**
     * 数据库文件名
     */
    public static final String TABLE_NAME = "weichat.db";

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "WeiChatModuleDatabaseHelper";

    /**
     * Returns the one shared helper, built on first call through the holder class below.
     */
    public static WeiChatModuleDatabaseHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * The JVM initializes this holder once, when getInstance first reads INSTANCE.
     */
    private static class SingleInstance {
        private static final WeiChatModuleDatabaseHelper INSTANCE = new WeiChatModuleDatabaseHelper();
    }

    /**
     * The list includes DialogMsg, ReadMsgReceipt and UnreadMsgCount, the types the create-time
     * migration copies in. It does not include OldDialogMsgForCopyData, which is only read from
     * the main database.
     */
    @Override
    public void registerTables() {
        addTable(ReadMsgReceipt.class);
        addTable(DialogMsg.class);
        addTable(Dialog.class);
        addTable(DialogAccount.class);
        addTable(UnreadMsgCount.class);
        addTable(ChatLocalFileDesc.class);
        addTable(ChatYellowFile.class);
        addTable(ChatDialogInfo.class);
        addTable(ChatEmojiPackageInfo.class);
    }

    @Override
    public SQLiteDatabase.CursorFactory getCursorFactory() {
        return null;
    }

    @Override
    public String getDatabaseName() {
        return TABLE_NAME;
    }

    /**
     * Schema number handed to the base helper. The migration check in onDatabaseCreate tests the
     * version read from the database file, not this value.
     */
    @Override
    public int getDatabaseVersion() {
        return 3;
    }

    /**
     * Same key source as the main helper, so both files are opened with the password
     * EncryptDatabaseUtil returns.
     */
    @Override
    public String getDbPassword() {
        return EncryptDatabaseUtil.getPassword();
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Version read from the file as it is being created. moveMainDatabaseToHere uses it to
        // decide whether the old rows are copied.
        int version = database.getVersion();
        LogUtil.d(TAG, "database onCreate version:" + version);
        moveMainDatabaseToHere(version);
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onUpgrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }

    @Override
    public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onDowngrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }


    private void moveMainDatabaseToHere(int version) {
        // Example: a version of 0 or 1 runs all three moves, and a version of 2 or more skips them
        // all.
        if (version <= 1) {
            // The DAO and services below take a Context, so the application context is fetched
            // here, because the hook does not receive one.
            Context context = XtcApplication.getContext();
            // Each move catches its own exceptions, so a failure in one still lets the later ones
            // run. The log line after them prints even when some moves failed.
            moveDialogMsg(context);
            moveReadMsgReceipt(context);
            moveUnreadCount(context);
            LogUtil.i(TAG, "copy all data to new database.");
        }
    }


    /**
     * Copies every unread-count row from the main database into the chat store in one batch, then
     * removes the copied rows from the main database.
     */
    private void moveUnreadCount(Context context) {
        try {
            // get old data
            MainModuleDatabaseHelper mainModuleDatabaseHelper = MainModuleDatabaseHelper.getInstance();
            // The table may be absent from the main database. In that case the check below returns
            // before queryForAll, and nothing is copied or deleted.
            Dao<UnreadMsgCount, Long> unreadCountDao = mainModuleDatabaseHelper.getDatabase().getDao(UnreadMsgCount.class);
            if (!unreadCountDao.isTableExists()) {
                LogUtil.w(TAG, "table dialog_unread_msg_count is not create on main module database.");
                return;
            }
            List<UnreadMsgCount> unreadMsgCounts = unreadCountDao.queryForAll();
            // An empty result skips the copy, so nothing is inserted or deleted.
            if (!ListUtil.isEmpty(unreadMsgCounts)) {
                LogUtil.d(TAG, "old database , unreadMsgCounts is exist data size:" + unreadMsgCounts.size());
                // deal data
                UnreadMsgCountDao chatUnreadMsgCountDao = new UnreadMsgCountDao(context);
                // Old rows are deleted only when the batch insert reports true. On false they stay
                // in the main database.
                if (chatUnreadMsgCountDao.insertForBatch(unreadMsgCounts)) {
                    unreadCountDao.delete(unreadMsgCounts);
                    LogUtil.d(TAG, "unreadMsgCounts deal success,clear old database");
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, including one thrown by the delete after a
            // successful insert. In that case the rows end up in both databases.
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Moves read-message receipts with the same steps as the unread counts: check the table, read
     * all rows, insert them through ReadMsgReceiptServiceImpl, then delete them on success.
     */
    private void moveReadMsgReceipt(Context context) {
        try {
            // get old data
            MainModuleDatabaseHelper mainModuleDatabaseHelper = MainModuleDatabaseHelper.getInstance();
            Dao<ReadMsgReceipt, Long> readMsgReceiptDao = mainModuleDatabaseHelper.getDatabase().getDao(ReadMsgReceipt.class);
            if (!readMsgReceiptDao.isTableExists()) {
                LogUtil.w(TAG, "table read_msg_receipt is not create on main module database.");
                return;
            }
            List<ReadMsgReceipt> readMsgReceipts = readMsgReceiptDao.queryForAll();
            if (!ListUtil.isEmpty(readMsgReceipts)) {
                LogUtil.d(TAG, "old database , ReadMsgReceipt is exist data size:" + readMsgReceipts.size());
                // The delete runs only when insertReadMsgReceiptList returns true.
                if (ReadMsgReceiptServiceImpl.getInstance(context).insertReadMsgReceiptList(readMsgReceipts)) {
                    readMsgReceiptDao.delete(readMsgReceipts);
                    LogUtil.d(TAG, "ReadMsgReceipt deal success,clear old database");
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Moves dialog messages. Each row is read as OldDialogMsgForCopyData and converted to a
     * DialogMsg before it is inserted through DialogMsgServiceImpl.
     */
    private void moveDialogMsg(Context context) {
        try {
            // get old data
            MainModuleDatabaseHelper mainModuleDatabaseHelper = MainModuleDatabaseHelper.getInstance();
            // The DAO is typed to OldDialogMsgForCopyData, so queryForAll and delete both work on
            // the main database's rows in that form.
            Dao<OldDialogMsgForCopyData, Long> oldDialogMsgDao = mainModuleDatabaseHelper.getDatabase().getDao(OldDialogMsgForCopyData.class);
            if (!oldDialogMsgDao.isTableExists()) {
                LogUtil.w(TAG, "table dialog_msg is not create on main module database.");
                return;
            }
            List<OldDialogMsgForCopyData> oldDialogMsgs = oldDialogMsgDao.queryForAll();
            if (!ListUtil.isEmpty(oldDialogMsgs)) {
                LogUtil.d(TAG, "old database , DialogMsg is exist data size:" + oldDialogMsgs.size());
                // deal data
                List<DialogMsg> dialogMsgs = new ArrayList<>(100);
                for (int i = 0; i < oldDialogMsgs.size(); i++) {
                    dialogMsgs.add(DialogMsg.convert(oldDialogMsgs.get(i)));
                }
                if (DialogMsgServiceImpl.getInstance(context).insertWeiChatMsgList(dialogMsgs)) {
                    // The delete runs while the log string is built, so it happens whenever the
                    // insert succeeded, whatever the log level. Removing this log call would also
                    // remove the delete.
                    LogUtil.d(TAG, "dialogMsgs deal success,clear old database,delete:" + oldDialogMsgDao.delete(oldDialogMsgs));
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

}
