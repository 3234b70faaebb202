/*
 * Describes the encrypted SQLCipher database "module_switch.db" that holds the ModuleSwitch table
 * at schema version 1, shared as one process-wide instance. The overrides supply the name,
 * version, table list and password to the base helper. The create, upgrade and downgrade callbacks
 * only log, so raising the version changes no schema by itself.
 */
package com.brirevan.moduleswitch.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;

import net.sqlcipher.database.SQLiteDatabase;

@SuppressWarnings("unused")
public class ModuleSwitchDatabaseHelper extends BaseSqlDatabaseHelper {
    private static final String TAG = "ModuleSwitchDatabaseHelper";
    public static final String DATABASE_NAME = "module_switch.db";

    /**
     * Holder class: the instance is built on the first call to getInstance, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingleInstance {
        private static final ModuleSwitchDatabaseHelper instance = new ModuleSwitchDatabaseHelper();
    }

    public static ModuleSwitchDatabaseHelper getInstance() {
        return SingleInstance.instance;
    }


    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getDatabaseVersion() {
        // Raising this number without adding work to onDatabaseUpgrade leaves existing tables as
        // they are.
        return 1;
    }

    @Override
    public SQLiteDatabase.CursorFactory getCursorFactory() {
        return null;
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        LogUtil.d(TAG, "database onCreate version:" + db.getVersion());
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onUpgrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }

    @Override
    public void onDatabaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onDowngrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }

    @Override
    public void registerTables() {
        // ModuleSwitch is the only table registered with this helper.
        addTable(ModuleSwitch.class);
    }

    /*获取加密数据类的密钥*/
    @Override
    public String getDbPassword() {
        // The password is read from EncryptDatabaseUtil on each call rather than held in this
        // class.
        return EncryptDatabaseUtil.getPassword();
    }
}
