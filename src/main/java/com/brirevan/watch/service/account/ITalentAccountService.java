/*
 * Contract for talent accounts kept both in a local database and on the server. Lookups by genius
 * id or watch id and list loads come as Observables, with DBTalentAccount for database rows and
 * TalentAccountBean for network results. Server-side change, icon update and delete return raw
 * Observables. Local caching, update and deletion are plain synchronous void calls.
 */
package com.brirevan.watch.service.account;

import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountChangeWatchRequestBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountUpdateGeniusIconRequestBean;

import java.util.List;

import rx.Observable;

/**
 * 天才账号服务
 */
public interface ITalentAccountService {
    Observable<DBTalentAccount> loadTalentAccountBeanFromDBByGeniusId(String geniusId);

    Observable<DBTalentAccount> loadTalentAccountBeanFromDBByWatchId(String watchId);

    Observable<List<DBTalentAccount>> loadTalentAccountBeanListFromDB();

    Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByWatchId(String watchId);

    Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByGeniusId(String geniusId);

    Observable<List<TalentAccountBean>> loadTalentAccountListFromNet();

    /**
     * Raw Observable: no element type is declared, so subscribers only get Object.
     */
    Observable changeTalentAccount(TalentAccountChangeWatchRequestBean talentAccountChangeWatchRequestBean);

    Observable updateTalentAccountGeniusIcon(TalentAccountUpdateGeniusIconRequestBean talentAccountUpdateGeniusIconRequestBean);

    Observable deleteTalentAccountByNet(String geniusId);

    /**
     * Removes the local row only, with no result; the server copy goes through
     * deleteTalentAccountByNet.
     */
    void deleteTalentAccountFromDb(String geniusId);

    void cacheTalentAccountBeanListToDB(List<DBTalentAccount> talentAccountBeans);

    void cacheTalentAccountBeanToDB(DBTalentAccount talentAccountBean);

    void updateDBTalent(DBTalentAccount dbTalentAccount);
}
