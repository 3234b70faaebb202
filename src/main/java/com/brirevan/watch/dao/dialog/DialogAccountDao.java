/*
 * Reads and deletes DialogAccount rows in the weichat.db database, where each row ties a dialog to
 * an IM account and, through belongTo, to a watch. Every lookup or delete puts column names and
 * values into a map and hands that map to the OrmLiteDao base as its match criteria. Several
 * operations also have an RxJava form. An ...Obser method wraps its arguments in Observable.just
 * and maps them through the matching ...Func, which calls the plain method. Because just is cold,
 * the database is not touched until the Observable is subscribed, and the work runs on the
 * subscribing thread unless a scheduler is applied.
 */
package com.brirevan.watch.dao.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class DialogAccountDao extends OrmLiteDao<DialogAccount> {

    public DialogAccountDao(Context context){
        super(DialogAccount.class, "weichat.db");
    }

    /**
     * Packs both ids into a temporary DialogAccount that only carries them through the stream. The
     * Func reads it and never saves it. On subscription it emits the result of the dialogId plus
     * imAccountId delete.
     */
    public Observable<Boolean> deleteDialogAccountObser(Long dialogId,Long imAccountId){
        DialogAccount account = new DialogAccount();
        account.setDialogId(dialogId);
        account.setImAccountId(imAccountId);
        return Observable.just(account).map(deleteDialogAccountFunc());
    }

    /**
     * Returns a new Func on each call. A null input emits false without reaching the database.
     * Otherwise it calls the Long, Long overload of deleteDialogAccount.
     */
    public Func1<DialogAccount,Boolean> deleteDialogAccountFunc(){
        return new Func1<DialogAccount, Boolean>() {
            @Override
            public Boolean call(DialogAccount dialogAccount) {
                if(dialogAccount == null){
                    return false;
                }
                return deleteDialogAccount(dialogAccount.getDialogId(),dialogAccount.getImAccountId());
            }
        };
    }

    /**
     * Same pattern as the imAccountId variant, but the carrier holds the string accountId, so the
     * delete matches on the accountId column instead.
     */
    public Observable<Boolean> deleteDialogAccountByAccIdObser(Long dialogId,String accountId){
        DialogAccount account = new DialogAccount();
        account.setDialogId(dialogId);
        account.setAccountId(accountId);
        return Observable.just(account).map(deleteDialogAccountByAccIdFunc());
    }

    /**
     * A null carrier gives false. If either of the carrier's fields is null, the delete it calls
     * logs and returns false, so a half-filled carrier removes nothing.
     */
    public Func1<DialogAccount,Boolean> deleteDialogAccountByAccIdFunc(){
        return new Func1<DialogAccount, Boolean>() {
            @Override
            public Boolean call(DialogAccount dialogAccount) {
                if(dialogAccount == null){
                    return false;
                }
                return deleteDialogAccount(dialogAccount.getDialogId(),dialogAccount.getAccountId());
            }
        };
    }

    /**
     * On subscription it removes the dialog's account rows. A null id emits false through
     * deleteAccountByDialog's guard rather than raising an error.
     */
    public Observable<Boolean> deleteAccountByDialogObser(Long dialogId){
        return Observable.just(dialogId).map(deleteAccountByDialogFunc());
    }

    public Func1<Long,Boolean> deleteAccountByDialogFunc(){
        return new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                return deleteAccountByDialog(aLong);
            }
        };
    }

    /**
     * Emits the dialog's account list, or emits null when dialogId is null.
     */
    public Observable<List<DialogAccount>> queryByDialogIdObser(Long dialogId){
        return Observable.just(dialogId).map(queryByDialogIdFunc());
    }

    public Func1<Long,List<DialogAccount>> queryByDialogIdFunc(){
        return new Func1<Long, List<DialogAccount>>() {
            @Override
            public List<DialogAccount> call(Long aLong) {
                return queryByDialogId(aLong);
            }
        };
    }

    /**
     * Emits the single row for this dialog and IM account. It emits null when either id is null.
     */
    public Observable<DialogAccount> queryDialogAccountObser(Long dialogId,Long imAccountId){
        DialogAccount account = new DialogAccount();
        account.setDialogId(dialogId);
        account.setImAccountId(imAccountId);
        return Observable.just(account).map(queryDialogAccountFunc());
    }

    public Func1<DialogAccount,DialogAccount> queryDialogAccountFunc(){
        return new Func1<DialogAccount, DialogAccount>() {
            @Override
            public DialogAccount call(DialogAccount dialogAccount) {
                if(dialogAccount == null){
                    return null;
                }
                return queryDialogAccount(dialogAccount.getDialogId(),dialogAccount.getImAccountId());
            }
        };
    }


    public boolean create(DialogAccount dialogAccount) {
        return super.insert(dialogAccount);
    }

    /**
     * The narrowest delete, because belongTo limits it to one watch's rows in addition to the
     * dialog and IM account.
     */
    public boolean deleteDialogAccount(Long dialogId, Long imAccountId, String watchId) {
        Map<String, Object> map = new HashMap<>();
        map.put("dialogId", dialogId);
        map.put("imAccountId", imAccountId);
        map.put("belongTo", watchId);
        return super.deleteByColumnName(map);
    }

    /**
     * The criteria omit belongTo, so matching rows are removed whichever watch they belong to.
     */
    public boolean deleteDialogAccount(Long dialogId, Long imAccountId){
        Map<String, Object> map = new HashMap<>();
        map.put("dialogId", dialogId);
        map.put("imAccountId", imAccountId);
        return super.deleteByColumnName(map);
    }

    /**
     * The guard logs both values so that a refused delete can be traced. In that case false means
     * nothing was sent to the database.
     */
    public boolean deleteDialogAccount(Long dialogId, String accId){
        if(dialogId == null||accId == null){
            LogUtil.e("deleteDialogAccount dialogId"+dialogId+"  accountId:"+accId);
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dialogId", dialogId);
        map.put("accountId", accId);
        return super.deleteByColumnName(map);
    }

    /**
     * The criteria hold only dialogId, so the dialog's account rows are deleted regardless of IM
     * account or watch.
     */
    public boolean deleteAccountByDialog(Long dialogId){
        if(dialogId == null){
            LogUtil.e("deleteAccountByDialog dialogId"+dialogId);
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dialogId", dialogId);
        return super.deleteByColumnName(map);
    }

    /**
     * The row is located by the dialogId, imAccountId and belongTo values read from the object
     * itself, so these three must already be set before the call. The object and this key map both
     * go to updateBy.
     */
    public boolean updateAccountByDialog(DialogAccount dialogAccount){
        if(dialogAccount == null){
            LogUtil.e("updateAccountByDialog dialog == null");
            return false;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("dialogId", dialogAccount.getDialogId());
        map.put("imAccountId", dialogAccount.getImAccountId());
        map.put("belongTo", dialogAccount.getBelongTo());
        return super.updateBy(dialogAccount,map);
    }

    /**
     * Returns null rather than an empty list for a null id, so callers need to handle both.
     */
    public List<DialogAccount> queryByDialogId(Long dialogId) {
        if(dialogId == null){
            LogUtil.e("queryByDialogId dialogId==null");
            return null;
        }
        return super.queryByColumnName("dialogId", dialogId);
    }

    /**
     * Only null is rejected here. An empty watch id is still passed to the query, unlike
     * queryFamilyDialogId.
     */
    public List<DialogAccount> queryDialogAccountsByWatchId(String watchId){
        if(watchId == null){
            LogUtil.e("queryBywatchId watchId==null");
            return null;
        }
        return super.queryByColumnName("belongTo",watchId);
    }

    /**
     * Finds the watch-type row of an IM account without narrowing it to a dialog.
     */
    public DialogAccount queryWatchDialogAccount(Long imAccountId){
        if(imAccountId == null){
            LogUtil.e("  imAccountId is null");
            return null;
        }
        Map<String,Object> valuesMap = new HashMap<>(2);
        valuesMap.put("imAccountId",imAccountId);
        // 1 marks a watch account
        valuesMap.put("accountType", 1);
        return super.queryForFirst(valuesMap);
    }
    /**
     * A null result can mean a null argument as well as a missing row, and only the first case is
     * logged.
     */
    public DialogAccount queryDialogAccount(Long dialogId ,Long imAccountId){
        if(dialogId == null|| imAccountId ==null){
            LogUtil.e("dialogId:"+dialogId+"  imAccountId:"+ imAccountId);
            return null;
        }
        Map<String,Object> valuesMap = new HashMap<>(2);
        valuesMap.put("dialogId",dialogId);
        valuesMap.put("imAccountId",imAccountId);
        return super.queryForFirst(valuesMap);
    }

    /**
     * Same as the two-id lookup, but the row must also belong to the given watch through belongTo.
     */
    public DialogAccount queryDialogAccount(Long dialogId ,Long imAccountId,String watchId){
        if(dialogId == null|| imAccountId ==null||watchId == null){
            LogUtil.e("dialogId:"+dialogId+"  imAccountId:"+ imAccountId+"  watchId:"+watchId);
            return null;
        }
        Map<String,Object> valuesMap = new HashMap<>(3);
        valuesMap.put("dialogId",dialogId);
        valuesMap.put("imAccountId",imAccountId);
        valuesMap.put("belongTo",watchId);
        return super.queryForFirst(valuesMap);
    }

    /**
     * TextUtils.isEmpty rejects both null and "" before querying. The method returns the dialogId
     * of the first row whose belongTo equals the watch id. When a watch has rows in several
     * dialogs, queryForFirst decides which one comes back.
     */
    public Long queryFamilyDialogId(String watchId){
        if(TextUtils.isEmpty(watchId)){
            LogUtil.e("  watchId:"+watchId);
            return null;
        }
        Map<String,Object> valuesMap = new HashMap<>(2);
        valuesMap.put("belongTo",watchId);
        DialogAccount dialogAccount = super.queryForFirst(valuesMap);
        if(dialogAccount ==null){
            return null;
        }
        return dialogAccount.getDialogId();
    }

}
