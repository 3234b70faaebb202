/*
 * Defines the single encrypted SQLCipher database helper for the main module. It names the
 * database file, supplies the schema version and the password, and hands its entity classes to the
 * base helper through addTable. Callers reach the one shared instance through getInstance, which
 * relies on a lazily loaded holder class. The create and downgrade hooks only log. The upgrade
 * hook also wipes stored data through SqlDatabaseManager when the old schema is below 114 and
 * AppFunSupportUtil.isImoo holds. The password comes from the same EncryptDatabaseUtil source that
 * the chat-module helper below uses.
 */
package com.brirevan.watch.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.MatchContact;
import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.outdooractivity.bean.DbOutdoorBean;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.videocall.bean.DbVideoInteract;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.dao.appmall.DbAppData;
import com.brirevan.watch.dao.appmall.DbAppMall;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.dao.dailyexercise.DbCurStep;
import com.brirevan.watch.dao.dailyexercise.DbExerciseData;
import com.brirevan.watch.dao.dailyexercise.DbGoal;
import com.brirevan.watch.dao.dailyexercise.DbPerHourData;
import com.brirevan.watch.dao.dailyexercise.DbThumbUp;
import com.brirevan.watch.dao.flowhelp.DbFlowDetail;
import com.brirevan.watch.dao.flowhelp.DbGetFlowControl;
import com.brirevan.watch.dao.holidayguard.DbHolidayGuardInfo;
import com.brirevan.watch.dao.holidayguard.DbHolidayGuardWarn;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.dao.paradise.WatchIntegralShare;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchContentDeleteSN;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSwitch;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.watch.dao.telinq.Instruction;
import com.brirevan.watch.dao.telinq.Telinq;
import com.brirevan.watch.dao.timedreminder.DbTimedReminder;
import com.brirevan.watch.dao.timedreminder.DbTimedReminderThemes;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * main module database helper
 */
public class MainModuleDatabaseHelper extends BaseSqlDatabaseHelper {

    /**
     * 数据库文件名
     */
    public static final String TABLE_NAME = "encrypted_watch_3.db";

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "MainModuleDatabaseHelper";

    /**
     * Returns the one shared helper. The holder class is loaded, and the instance built, only when
     * this is first called, and the JVM runs that static initialization once, so every caller gets
     * the same object.
     */
    public static MainModuleDatabaseHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Each call hands one entity class to the base helper, and this list decides which entity
     * types belong to the main database. UnreadMsgCount, ReadMsgReceipt and
     * OldDialogMsgForCopyData are not in it, which is why the chat helper's migration checks
     * isTableExists before reading them from here.
     */
    @Override
    public void registerTables() {
        addTable(MobileAccount.class);
        addTable(DbContact.class);
        addTable(MobileWatch.class);
        addTable(WatchAccount.class);
        addTable(MsgRecord.class);
        addTable(WatchIntegralShare.class);
        addTable(WatchIntegral.class);
        addTable(WatchIntegralRecord.class);
        addTable(WatchIntegralTask.class);
        addTable(MatchContact.class);
        addTable(SchoolGuardSet.class);
        addTable(SchoolGuardSwitch.class);
        addTable(SchoolGuardWarn.class);
        addTable(SchoolGuardWifi.class);
        addTable(WatchWiFi.class);
        addTable(Instruction.class);
        addTable(Telinq.class);
        addTable(DbTimedReminder.class);
        addTable(DbTimedReminderThemes.class);
        addTable(DbHolidayGuardInfo.class);
        addTable(DbHolidayGuardWarn.class);
        addTable(StrangerCall.class);
        addTable(ClassMode.class);
        addTable(ClassModeLegalHoliday.class);
        addTable(DomainEntity.class);
        addTable(AppConfig.class);
        addTable(ModuleSwitch.class);
        addTable(DbReceiveMsgSwitch.class);
        addTable(DbWatchMsgContent.class);
        addTable(DbWatchContentDeleteSN.class);
        addTable(DbGoal.class);
        addTable(DbExerciseData.class);
        addTable(DbCurStep.class);
        addTable(DbPerHourData.class);
        addTable(DbThumbUp.class);
        addTable(DbRealTimeForbidden.class);
        addTable(DbWatchWiFi.class);
        addTable(DbWatchAroundWiFi.class);
        addTable(CountryOrRegion.class);
        addTable(LogStrategy.class);
        addTable(MsgNoticeSwitch.class);
        addTable(DbPhotoDial.class);
        addTable(CommonAddress.class);
        addTable(DbAppMall.class);
        addTable(DbAppData.class);
        addTable(DbFlowDetail.class);
        addTable(DbGetFlowControl.class);
        addTable(DbH5Site.class);
        addTable(DBLocation.class);
        addTable(CommonAddress.class);
        addTable(DBLocationState.class);
        addTable(DBLocationTrack.class);
        addTable(DBNavigationDataBean.class);
        addTable(DBRectifyRecordBean.class);
        addTable(DBTalentAccount.class);
        addTable(DbSwitchBean.class);
        addTable(DbSwitchConfigBean.class);
        addTable(DbOutdoorBean.class);
        addTable(DbSwitchBean.class);
        addTable(DbSwitchConfigBean.class);
        addTable(DbVideoInteract.class);
        addTable(DbPowerConsumptionRankingsDetailsBean.class);

    }

    /**
     * Key used to open the encrypted file. It must match the key the existing file was written
     * with, or that file cannot be opened.
     */
    @Override
    public String getDbPassword() {
        return EncryptDatabaseUtil.getPassword();
    }

    /**
     * Null leaves cursor creation to the library default.
     */
    @Override
    public SQLiteDatabase.CursorFactory getCursorFactory() {
        return null;
    }

    /**
     * Returns the value held in TABLE_NAME, which names the whole database file.
     */
    @Override
    public String getDatabaseName() {
        return TABLE_NAME;
    }

    /**
     * Schema version handed to the base helper. The upgrade hook compares oldVersion with this
     * same 114, so raising this number later does not repeat the wipe for installs already stored
     * at 114 or above.
     */
    @Override
    public int getDatabaseVersion() {
        return 114;
    }

    /**
     * Creates nothing itself and only writes a debug line.
     */
    @Override
    public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.d(TAG, "database onCreate");

    }

    /**
     * Example: an install stored at version 113 is opened with version 114 on a device where
     * isImoo is true, and clearAllData runs. The same upgrade with isImoo false, or any oldVersion
     * of 114 or above, keeps the data and only logs.
     */
    @Override
    public void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onUpgrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
        LogUtil.d(TAG, "database onUpgrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
        // 从 114 以下版本升级上来且是 imoo 时，清空所有数据
        if (oldVersion < 114 && AppFunSupportUtil.isImoo()) {
            // The wipe goes through the SqlDatabaseManager singleton, not through the database or
            // connectionSource passed into this hook.
            LogUtil.d(TAG, "clearAllData");
            SqlDatabaseManager.getInstance().clearAllData();
        }
    }

    /**
     * Only logs, and does nothing to the schema or rows here.
     */
    @Override
    public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onDowngrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }


    /**
     * Holder class whose static field is initialized the first time getInstance touches it. This
     * makes construction lazy without any locking in this code.
     */
    private static class SingleInstance {
        private static final MainModuleDatabaseHelper INSTANCE = new MainModuleDatabaseHelper();
    }
}
