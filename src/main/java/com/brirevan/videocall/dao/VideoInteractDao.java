/*
 * Reads DbVideoInteract rows from the encrypted_watch_3.db database through the OrmLiteDao base
 * class, matching on the watchInnerModel or interactUuid column.
 */
package com.brirevan.videocall.dao;

import com.brirevan.component.api.videocall.bean.DbVideoInteract;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * 视频通话互动情况持久层
 */

public class VideoInteractDao extends OrmLiteDao<DbVideoInteract>{

    public VideoInteractDao() {
        super(DbVideoInteract.class,"encrypted_watch_3.db");
    }

    public DbVideoInteract findByWatchInnerModel(String watchInnerModel){
        return queryForFirst("watchInnerModel",watchInnerModel);
    }

    public List<DbVideoInteract> findByInteractUuid(String interactUuid){
        // The result is a List, since several rows may share one interactUuid.
        return queryByColumnName("interactUuid",interactUuid);
    }

}
