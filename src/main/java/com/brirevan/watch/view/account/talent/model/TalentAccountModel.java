/*
 * Passes each talent-account call straight to the service object that
 * TalentAccountServiceImpl.getService returns for the given context, and adds no logic of its own.
 * Observables come back exactly as the service builds them, so scheduling and subscription belong
 * to the caller; the presenters here observe them on the Android main thread. The void methods
 * return no result and no completion signal, so a caller cannot tell when a database write or
 * delete has finished.
 */
package com.brirevan.watch.view.account.talent.model;

import android.content.Context;

import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountChangeWatchRequestBean;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.watch.service.account.impl.TalentAccountServiceImpl;

import java.util.List;

import rx.Observable;

/**
 * 小天才 Module Model.
 */
public class TalentAccountModel {

    /**
     * Server list; the list presenter shows it, then converts each bean to a DB row and caches the
     * rows through cacheTalentAccountBeanListToDB.
     */
    public Observable<List<TalentAccountBean>> loadTalentAccountListFromNet(Context context) {
        return TalentAccountServiceImpl.getService(context).loadTalentAccountListFromNet();
    }

    public Observable<List<DBTalentAccount>> loadTalentAccountBeanListFromDB(Context context) {
        return TalentAccountServiceImpl.getService(context).loadTalentAccountBeanListFromDB();
    }

    /**
     * Server details for one watch id; the details presenter falls back to loadBeanFromDBByWatchId
     * when this call errors or emits null.
     */
    public Observable<TalentAccountBean> loadDetailsByWatchIdFromNet(Context context, String watchId) {
        return TalentAccountServiceImpl.getService(context).loadTalentAccountDetailsFromNetByWatchId(watchId);
    }

    public Observable<DBTalentAccount> loadBeanFromDBByWatchId(Context context, String watchId) {
        return TalentAccountServiceImpl.getService(context).loadTalentAccountBeanFromDBByWatchId(watchId);
    }

    public Observable<DBTalentAccount> loadBeanFromDBByGeniusId(Context context, String geniusId) {
        return TalentAccountServiceImpl.getService(context).loadTalentAccountBeanFromDBByGeniusId(geniusId);
    }

    /**
     * Same lookup keyed by genius id, whose database fallback is loadBeanFromDBByGeniusId.
     */
    public Observable<TalentAccountBean> loadDetailsByGeniusIdFromNet(Context context, String geniusId) {
        return TalentAccountServiceImpl.getService(context).loadTalentAccountDetailsFromNetByGeniusId(geniusId);
    }

    /**
     * Returns a raw Observable, so subscribers receive the emitted item as Object.
     */
    public Observable deleteTalentAccountByNet(Context context, String watchId) {
        return TalentAccountServiceImpl.getService(context).deleteTalentAccountByNet(watchId);
    }

    public void deleteTalentAccountFromDb(Context context, String geniusId) {
        TalentAccountServiceImpl.getService(context).deleteTalentAccountFromDb(geniusId);
    }

    /**
     * Raw Observable; the change presenter uses its onNext only as the signal to rebind to the
     * destination watch.
     */
    public Observable changeTalentAccount(Context context, TalentAccountChangeWatchRequestBean requestBean) {
        return TalentAccountServiceImpl.getService(context).changeTalentAccount(requestBean);
    }

    public Observable updateTalentAccountGeniusIcon(Context context, TalentAccountUpdateGeniusIconRequestBean bean) {
        return TalentAccountServiceImpl.getService(context).updateTalentAccountGeniusIcon(bean);
    }

    /**
     * Takes rows that are already in DB form; the list presenter builds them with
     * TalentAccountUtils.convertToDbAccount.
     */
    public void cacheTalentAccountBeanListToDB(Context context, List<DBTalentAccount> dbAccountList) {
        TalentAccountServiceImpl.getService(context).cacheTalentAccountBeanListToDB(dbAccountList);
    }

    public void cacheTalentAccountBean(Context context, DBTalentAccount dbTalentAccount) {
        TalentAccountServiceImpl.getService(context).cacheTalentAccountBeanToDB(dbTalentAccount);
    }
}
