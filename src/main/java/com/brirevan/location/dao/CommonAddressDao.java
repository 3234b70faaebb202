package com.brirevan.location.dao;

import android.content.Context;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用地址表数据处理类
 */

public class CommonAddressDao extends OrmLiteDao<CommonAddress> {
    /**
     * The context is not used; every DAO here opens the same database file by name.
     */
    public CommonAddressDao(Context context) {
        super(CommonAddress.class, "encrypted_watch_3.db");
    }

    /**
     * 符合条件的数据存在时更新数据库，否则新增
     * @param commonAddress  准备添加到数据库中的实体类对象
     * @return boolean  操作成功返回true,失败返回false
     */
    public boolean createOrUpdate(CommonAddress commonAddress) {
        // Looks up the row by watchId plus addressId, so that pair acts as the identity of a
        // common address.
        CommonAddress commonAddressDB = queryCommonAddress(commonAddress.getWatchId(), commonAddress.getAddressId());
        if (commonAddressDB == null) {
            return create(commonAddress);
        } else {
            // Updates by the stored row's key values, which equal the incoming ones because they
            // were used for the lookup.
            return updateCommonAddress(commonAddress, commonAddressDB.getWatchId(), commonAddressDB.getAddressId());
        }
    }

    /**
     * 添加对象到数据库处理
     * @param commonAddress 常用地址对象
     * @return boolean      操作成功与否
     */
    public boolean create(CommonAddress commonAddress) {
        // A null entity returns false instead of reaching the insert.
        if (commonAddress == null) {
            return false;
        }
        return super.insert(commonAddress);
    }

    /**
     * 将指定watchId、addressId对应的常用地址更新至数据库
     * @param commonAddress   准备更新到数据库中的实体类对象
     * @param watchId    手表ID
     * @param addressId  地址ID
     * @return  boolean  操作成功返回true,失败返回false
     */
    public boolean updateCommonAddress(CommonAddress commonAddress, String watchId, Long addressId) {
        // This map is the match condition for the update, keyed on watchId and
        // addressId.
        Map<String, Object> updateKeyCondition = new HashMap<String, Object>(2);
        updateKeyCondition.put("watchId", watchId);
        updateKeyCondition.put("addressId", addressId);
        // The null check comes first, so a null entity returns false without any update call.
        return (commonAddress != null) && super.updateBy(commonAddress, updateKeyCondition);
    }

    /**
     * 根据指定的watchId获取表中的常用地址列表
     * @param watchId   手表id
     * @return   数据库表常用地址对象列表
     */
    public List<CommonAddress> queryCommonAddress(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * 根据指定的watchId、addressId获取表中对应的一条常用地址
     * @param watchId   手表ID
     * @param addressId  地址ID
     * @return  CommonAddress  返回一条实体查询对象
     */
    public CommonAddress queryCommonAddress(String watchId, Long addressId) {
        Map<String, Object> queryKeyCondition = new HashMap<String, Object>(2);
        queryKeyCondition.put("watchId", watchId);
        queryKeyCondition.put("addressId", addressId);
        // Returns only the first match, or null when nothing matches, which createOrUpdate treats
        // as not yet stored.
        return super.queryForFirst(queryKeyCondition);
    }

    /**
     * 根据指定的watchId、addressId删除数据库中对应的一条常用地址
     * @param watchId   手表ID
     * @param addressId  地址ID
     * @return  boolean  操作成功返回true,失败返回false
     */
    public boolean deleteCommonAddress(String watchId, Long addressId) {
        Map<String, Object> deleteKeyCondition = new HashMap<String, Object>(2);
        deleteKeyCondition.put("watchId", watchId);
        deleteKeyCondition.put("addressId", addressId);
        // Deletes only rows matching both watchId and addressId.
        return super.deleteByColumnName(deleteKeyCondition);
    }


}
