/*
 * Stores and reads ModuleSwitch rows through the inherited OrmLiteDao operations, adding only
 * filters by module id and watch id. Each public method ends in a superclass call. The methods
 * keyed on watch id return early on an empty id, so no query or delete runs for it. update(Object)
 * routes through updateModuleSwitch, so a caller holding this DAO as its superclass type reaches
 * the same update.
 */
package com.brirevan.moduleswitch.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des:模块开关表DAO
 *
 */
public class ModuleSwitchDao extends OrmLiteDao {
    /**
     * Casts to ModuleSwitch, so passing any other type throws ClassCastException before the table
     * is touched.
     */
    @Override
    public boolean update(Object o) {
        return updateModuleSwitch((ModuleSwitch) o);
    }

    public ModuleSwitchDao(Context context) {
        // Binds the superclass to the ModuleSwitch table in the named database file.
        super(ModuleSwitch.class, "encrypted_watch_3.db");
    }

    /**
     * 批量插入数据
     *
     * @param list 数据列表
     * @return 是否插入成功
     */
    public boolean createForBatch(List<ModuleSwitch> list) {
        return super.insertForBatch(list);
    }


    /**
     * 添加一条数据
     *
     * @param entity 模块开关数据
     * @return 是否插入成功
     */
    public boolean insertModuleSwitch(ModuleSwitch entity) {
        return super.insert(entity);
    }


    /**
     * 根据模块id查询数据
     *
     * @param module 模块id
     * @return 模块开关数据
     */
    public List<ModuleSwitch> queryByModule(Integer module) {
        // Matches rows whose "module" column equals the given id, across every watch.
        return super.queryByColumnName("module", module);
    }


    /**
     * 根据模块ID和手表id查询数据
     *
     * @param moduleId 模块id
     * @param watchId  手表id
     * @return 模块开关数据
     */
    public List<ModuleSwitch> queryByModuleAndWatchId(Integer moduleId, String watchId) {
        // An empty or null watch id returns null, not an empty list, so callers must null-check
        // the result.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // Both columns go into one map, so only rows where module and watchId both equal the given
        // values match.
        Map<String, Object> columnNames = new HashMap<>();
        columnNames.put("module", moduleId);
        columnNames.put("watchId", watchId);
        return super.queryByColumnName(columnNames);
    }


    /**
     * 根据模块id和设备id删除该条数据。
     *
     * @param moduleId 模块id
     * @param watchId  手表id
     * @return 是否删除成功
     */
    public Boolean deleteByModuleAndWatchId(Integer moduleId, String watchId) {
        // Returns a null Boolean here; unboxing it into a plain boolean would throw
        // NullPointerException.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        Map<String, Object> columnNames = new HashMap<>();
        columnNames.put("module", moduleId);
        columnNames.put("watchId", watchId);
        return super.deleteByColumnName(columnNames);
    }


    /**
     * 更新一条数据
     */
    public boolean updateModuleSwitch(ModuleSwitch entity) {
        return super.update(entity);
    }


    /**
     * 清空整张表
     */
    public boolean clearTable() {
        // Removes the rows of all watches, not of one.
        return super.clearTableData();
    }
    /**
     * 删除指定手表的所有数据
     *
     * @param watchId 手表id
     * @return 是否删除成功
     */
    public boolean deleteModuleSwitchByWatchId(String watchId) {
        // Unlike the two methods above, an empty id yields false rather than null.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        Map<String, Object> columnNames = new HashMap<>();
        // Only watchId is set, so the rows for every module of that watch are deleted.
        columnNames.put("watchId", watchId);
        return super.deleteByColumnName(columnNames);
    }
}
