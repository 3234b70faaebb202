/*
 * Shows the selectable talent-account list from the local database first, then refreshes it from
 * the server and writes a non-empty server result back to the database. The database step sets
 * loadDbSuccess, which decides whether a later server failure or empty answer reaches the view as
 * an error: it does only when nothing was shown from the database. The view can therefore get
 * onLoadComplete twice, first with cached rows and then with server data. Both callbacks run on
 * the main thread.
 */
package com.brirevan.watch.view.account.talent.presenter;

import android.content.Context;
import android.util.Log;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.talent.bean.DBTalentAccount;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.view.account.talent.model.TalentAccountModel;
import com.brirevan.watch.view.account.talent.utils.TalentAccountUtils;
import com.brirevan.watch.view.account.talent.view.ITalentAccountAvailableListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 小天才号列表，可用户选择的小天才号列表界面 Presenter.
 *
 * 加载策略：
 * 1、先读取数据库，如果数据库有数据的话，显示出来，
 * 2、然后再加载服务器的最新数据，显示并且更新本地数据库
 */
public class TalentAccountAvailableListPresenter {

    private static final String TAG = "TalentAccountAvailableListPresenter";

    private final TalentAccountModel model;
    /**
     * Held as given and may be null; every callback checks it before use.
     */
    private final ITalentAccountAvailableListView<List<TalentAccountBean>> view;

    public TalentAccountAvailableListPresenter(ITalentAccountAvailableListView<List<TalentAccountBean>> view) {
        this.view = view;
        this.model = new TalentAccountModel();
    }

    /**
     * The only entry point: it starts at the database, and each database outcome then requests the
     * server list.
     */
    public void loadTalentAccountList(Context context) {
        loadTalentAccountBeanListFromDB(context);
    }

    /**
     * loadDbSuccess is true only when cached rows were already shown, which stops a server failure
     * from replacing them with an error.
     */
    private void loadTalentAccountBeanListFromNet(final Context context, final boolean loadDbSuccess) {
        LogUtil.e(TAG, "loadTalentAccountBeanListFromNet() --> loadDbSuccess = " + loadDbSuccess);
        model.loadTalentAccountListFromNet(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<TalentAccountBean>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // The failure reaches the view only when the database showed nothing;
                        // otherwise the cached list stays on screen.
                        LogUtil.e(TAG, "从服务器加载 天才号列表 失败 : codeWapper = " + codeWapper);
                        // 如果数据库也没有数据，则直接展示错误
                        if (!loadDbSuccess && null != view) {
                            view.onError(codeWapper);
                        }
                    }

                    @Override
                    public void onNext(List<TalentAccountBean> talentAccountBeanList) {
                        super.onNext(talentAccountBeanList);
                        // A null or empty server list is not cached, so the database keeps its
                        // earlier rows; when loadDbSuccess is true the view is left unchanged.
                        if (null == talentAccountBeanList || talentAccountBeanList.size() <= 0) {
                            LogUtil.w(TAG, "从服务器加载 天才号列表成功，但是数据为空");
                            // 如果数据库也没有数据，则直接展示错误
                            if (!loadDbSuccess && null != view) {
                                // Unlike the HTTP failure path, this passes no CodeWapper, so the
                                // view must accept null.
                                view.onError(null);
                            }
                            return;
                        }
                        LogUtil.d(TAG, "从服务器加载 天才号列表成功" + "，数据为：" + talentAccountBeanList);
                        // The list is shown before it is cached, so the view gets the server data
                        // even if caching fails afterwards.
                        if (null != view) {
                            view.onLoadComplete(talentAccountBeanList);
                        }

                        // 保存到本地数据库
                        List<DBTalentAccount> dbTalentAccountList = new ArrayList<>();
                        // One DB row per bean, in server order: a list of three beans becomes a
                        // list of three rows.
                        for (int i = 0; i < talentAccountBeanList.size(); i++) {
                            DBTalentAccount dbTalentAccount = TalentAccountUtils.convertToDbAccount(talentAccountBeanList.get(i));
                            dbTalentAccountList.add(dbTalentAccount);
                        }
                        // Replaces nothing in memory; only the database copy is refreshed for the
                        // next load.
                        cacheTalentAccountBeanListToDB(context, dbTalentAccountList);
                    }
                });
    }

    private void loadTalentAccountBeanListFromDB(final Context context) {
        LogUtil.e(TAG, "loadTalentAccountBeanListFromDB() -->");
        model.loadTalentAccountBeanListFromDB(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DBTalentAccount>>() {
                               @Override
                               public void call(List<DBTalentAccount> dbTalentAccountList) {
                                   // A null or empty cache goes straight to the server with
                                   // loadDbSuccess false, so a server failure then shows as an
                                   // error.
                                   if (null == dbTalentAccountList || dbTalentAccountList.size() <= 0) {
                                       LogUtil.w(TAG, "从数据库加载 天才号列表 数据为空 ,现在从服务器中去读取最新的数据");
                                       // 如果数据库没有数据，再次去服务器拿数据
                                       loadTalentAccountBeanListFromNet(context, false);
                                       return;
                                   }
                                   LogUtil.d(TAG, "从数据库加载 天才号列表 数据为 :" + dbTalentAccountList);
                                   // 转换为可用的 Bean
                                   List<TalentAccountBean> talentAccountBeanList = new ArrayList<>();
                                   // Each row is converted back to the network bean type because
                                   // the view is typed on List<TalentAccountBean>.
                                   for (int i = 0; i < dbTalentAccountList.size(); i++) {
                                       TalentAccountBean talentAccountBean = TalentAccountUtils.convertToBean(dbTalentAccountList.get(i));
                                       talentAccountBeanList.add(talentAccountBean);
                                   }
                                   // Shown before the server request starts, and that request then
                                   // runs with loadDbSuccess true.
                                   if (null != view) {
                                       view.onLoadComplete(talentAccountBeanList);
                                   }
                                   // 再次去服务器拿数据
                                   loadTalentAccountBeanListFromNet(context, true);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // A database read error is handled like an empty cache: the
                                   // server is tried, and a server failure will reach the view.
                                   LogUtil.e(TAG, "从数据库加载 天才号列表 失败, " + "现在从服务器中去读取最新的数据" + " 错误为:" + Log.getStackTraceString(throwable));
                                   // 错误的话，再次去服务器拿数据
                                   loadTalentAccountBeanListFromNet(context, false);
                               }
                           }
                );
    }

    /**
     * Logs the whole list and delegates to the model; the caller gets no result to check.
     */
    private void cacheTalentAccountBeanListToDB(Context context, List<DBTalentAccount> dbAccountList) {
        LogUtil.d(TAG, "cacheTalentAccountBeanListToDB() dbTalentAccountList = " + dbAccountList);
        model.cacheTalentAccountBeanListToDB(context, dbAccountList);
    }
}
