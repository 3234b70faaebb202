/*
 * Sets up module-switch storage and then publishes the module-switch service through the Router.
 * configure first initialises the shared SQL database manager, then has the module-switch database
 * helper create its database, and only then registers the service. This order means the service
 * cannot be looked up before storage setup has run. The service object itself is built in the
 * constructor.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.moduleswitch.IModuleSwitchService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ModuleSwitchServiceOuterImpl;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.moduleswitch.dao.ModuleSwitchDatabaseHelper;

/**
 * @Desc 模块开关组件
 */
public class ModuleSwitchComponent extends Component {

    IModuleSwitchService moduleSwitchService;

    public ModuleSwitchComponent(){
        this.moduleSwitchService = new ModuleSwitchServiceOuterImpl();
    }

    @Override
    public void configure(Context context){
        // Storage setup runs again on every configure call, always before registration.
        SqlDatabaseManager.getInstance().initDatabase(context, false);
        ModuleSwitchDatabaseHelper.getInstance().createDatabase(context, true);
        // Moving this line above the database calls would publish the service before its storage
        // is prepared.
        Router.registerService(IModuleSwitchService.class, moduleSwitchService);
    }

    @Override
    public void accountInit(Object data) {

    }

    @Override
    public void accountLogout(Object data) {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void execute() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }
}
