/*
 * Unbinds a talent account on the server by watch id. Once the server reports success, it requests
 * removal of the local copy and then tells the view. A server error goes to view.onError with its
 * CodeWapper and leaves the database untouched.
 */
package com.brirevan.watch.view.account.talent.presenter;

import android.content.Context;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.account.talent.model.TalentAccountModel;
import com.brirevan.watch.view.account.talent.view.ITalentAccountDeleteView;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 小天才号删除天才表界面 Presenter.
 */
public class TalentAccountDeletePresenter {

    private final TalentAccountModel model;
    private final ITalentAccountDeleteView view;

    public TalentAccountDeletePresenter(ITalentAccountDeleteView view) {
        this.view = view;
        this.model = new TalentAccountModel();
    }

    /**
     * The same watchId is used for the server call and for the local delete.
     */
    public void deleteTalentAccount(final Context context, final String watchId) {
        model.deleteTalentAccountByNet(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object talentAccountBean) {
                        super.onNext(talentAccountBean);

                        // 解除绑定成功，删除本地数据库数据
                        model.deleteTalentAccountFromDb(context, watchId);

                        // Reached only after a successful unbind and after the local delete has
                        // been requested, so a failed unbind never removes the cached row.
                        if (null != view) {
                            // The view receives whatever item the server emitted, typed as Object.
                            view.onDeleteSuccess(talentAccountBean);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (null != view) {
                            view.onError(codeWapper);
                        }
                    }
                });
    }
}
