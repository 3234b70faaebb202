/*
 * Stores and loads Dialog rows in the same weichat.db database, matching rows by the dialogId
 * column. Each plain method forwards to OrmLiteDao. Each ...Obser and ...Func pair wraps one of
 * them for RxJava, so the database call waits until subscription and its result is emitted.
 */
package com.brirevan.watch.dao.dialog;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import rx.Observable;
import rx.functions.Func1;

public class DialogDao extends OrmLiteDao<Dialog> {
    public DialogDao() {
        super(Dialog.class, "weichat.db");
    }

    public Observable<Boolean> createObser(Dialog dialog){
       return Observable.just(dialog).map(createFunc());
    }

    /**
     * Only the create path filters out a null, emitting false. The delete, query and update Funcs
     * pass a null argument straight through to the base methods.
     */
    public Func1<Dialog,Boolean> createFunc(){
        return new Func1<Dialog, Boolean>() {
            @Override
            public Boolean call(Dialog dialog) {
                if(dialog !=null){
                    return create(dialog);
                }
                return false;
            }
        };
    }

    public Observable<Boolean> deleteByDialogIdObser(Long dialogId){
        return Observable.just(dialogId).map(deleteByDialogIdFunc());
    }

    public Func1<Long,Boolean> deleteByDialogIdFunc(){
        return new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                return deleteByDialogId(aLong);
            }
        };
    }

    public Observable<Dialog> queryByDialogIdObser(Long dialogId){
        return Observable.just(dialogId).map(queryByDialogIdFunc());
    }

    public Func1<Long,Dialog> queryByDialogIdFunc(){
        return new Func1<Long, Dialog>() {
            @Override
            public Dialog call(Long dialogId) {
                return queryByDialogId(dialogId);
            }
        };
    }

    public Observable<Boolean> updateObser(Dialog dialog){
        return Observable.just(dialog).map(updateFunc());
    }

    public Func1<Dialog,Boolean> updateFunc(){
        return new Func1<Dialog, Boolean>() {
            @Override
            public Boolean call(Dialog dialog) {
                return update(dialog);
            }
        };
    }

    public boolean create(Dialog dialog) {
        return super.insert(dialog);
    }

    /**
     * Removes the rows whose dialogId column equals the argument, and reports the base call's
     * boolean.
     */
    public boolean deleteByDialogId(Long dialogId) {
        return super.deleteByColumnName("dialogId", dialogId);
    }

    /**
     * No null guard here, so a null id goes to queryForFirst unchanged.
     */
    public Dialog queryByDialogId(Long dialogId){
        return super.queryForFirst("dialogId", dialogId);
    }
    /**
     * This override only forwards to the base update, and it is what updateFunc ends up calling.
     */
    @Override
    public boolean update(Dialog dialog){
        return super.update(dialog);
    }
}
