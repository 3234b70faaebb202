/*
 * Copies talent account fields between the database entity DBTalentAccount and the network bean
 * TalentAccountBean, in both directions. Id, mobile id, watch id, bind number, genius number,
 * login flag and icon are always copied. Name and model are copied only when non-empty, and time,
 * contacts, friends, score and level only when non-null. Skipped fields keep whatever a freshly
 * constructed target holds. The bean-to-entity direction also stamps the entity with the mobile id
 * of the currently logged-in phone account.
 */
package com.brirevan.watch.view.account.talent.utils;

import android.text.TextUtils;

import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * 天才账号工具类 转换接口
 */
public class TalentAccountUtils {
    /**
     * DBTalentAccount 转 TalentAccountBean
     *
     * @param dbTalentAccount DBTalentAccount
     * @return TalentAccountBean
     */
    public static TalentAccountBean convertToBean(DBTalentAccount dbTalentAccount) {
        // dbTalentAccount must be non-null; the first getter call throws otherwise.
        TalentAccountBean bean = new TalentAccountBean();
        bean.setId(dbTalentAccount.getId());
        bean.setMobileId(dbTalentAccount.getMobileId());
        bean.setWatchId(dbTalentAccount.getWatchId());
        bean.setBindNumber(dbTalentAccount.getBindNumber());
        bean.setGeniusNumber(dbTalentAccount.getGeniusNumber());
        bean.setIsLogin(dbTalentAccount.getIsLogin());

        // An empty name is skipped rather than copied, so the bean keeps its initial value instead
        // of an empty string.
        if (!TextUtils.isEmpty(dbTalentAccount.getName())) {
            bean.setName(dbTalentAccount.getName());
        }
        if (!TextUtils.isEmpty(dbTalentAccount.getModel())) {
            bean.setModel(dbTalentAccount.getModel());
        }
        if (dbTalentAccount.getCreateTime() != null) {
            bean.setCreateTime(dbTalentAccount.getCreateTime());
        }
        if (dbTalentAccount.getUpdateTime() != null) {
            bean.setUpdateTime(dbTalentAccount.getUpdateTime());
        }
        if (dbTalentAccount.getContacts() != null) {
            bean.setContacts(dbTalentAccount.getContacts());
        }
        if (dbTalentAccount.getFriends() != null) {
            bean.setFriends(dbTalentAccount.getFriends());
        }
        if (dbTalentAccount.getScore() != null) {
            bean.setScore(dbTalentAccount.getScore());
        }
        if (dbTalentAccount.getLevel() != null) {
            bean.setLevel(dbTalentAccount.getLevel());
        }
        // Icon has no guard, so a null icon is copied through as null.
        bean.setIcon(dbTalentAccount.getIcon());

        return bean;
    }

    /**
     * TalentAccountBean 转 DBTalentAccount
     *
     * @param bean TalentAccountBean
     * @return DBTalentAccount
     */
    public static DBTalentAccount convertToDbAccount(TalentAccountBean bean) {
        // bean must be non-null; the first getter call throws otherwise.
        DBTalentAccount dbTalentAccount = new DBTalentAccount();
        dbTalentAccount.setId(bean.getId());
        dbTalentAccount.setMobileId(bean.getMobileId());
        dbTalentAccount.setWatchId(bean.getWatchId());
        dbTalentAccount.setBindNumber(bean.getBindNumber());
        dbTalentAccount.setGeniusNumber(bean.getGeniusNumber());
        dbTalentAccount.setIsLogin(bean.getIsLogin());

        if (!TextUtils.isEmpty(bean.getName())) {
            dbTalentAccount.setName(bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getModel())) {
            dbTalentAccount.setModel(bean.getModel());
        }
        if (bean.getCreateTime() != null) {
            dbTalentAccount.setCreateTime(bean.getCreateTime());
        }
        if (bean.getUpdateTime() != null) {
            dbTalentAccount.setUpdateTime(bean.getUpdateTime());
        }
        if (bean.getContacts() != null) {
            dbTalentAccount.setContacts(bean.getContacts());
        }
        if (bean.getFriends() != null) {
            dbTalentAccount.setFriends(bean.getFriends());
        }
        if (bean.getScore() != null) {
            dbTalentAccount.setScore(bean.getScore());
        }
        if (bean.getLevel() != null) {
            dbTalentAccount.setLevel(bean.getLevel());
        }
        dbTalentAccount.setIcon(bean.getIcon());
        // Only this direction sets relatedMobileId, and convertToBean does not copy it back. If
        // getLoginedMobileAccount returns null, the chained getMobileId call throws
        // NullPointerException.
        dbTalentAccount.setRelatedMobileId(StateManager.getInstance()
                .getLoginedMobileAccount(XtcApplication.getContext()).getMobileId());

        return dbTalentAccount;
    }
}
