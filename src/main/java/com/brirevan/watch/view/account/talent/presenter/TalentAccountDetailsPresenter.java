/*
 * Loads one talent account's details, by genius id or by watch id, from the server first and falls
 * back to the local database. A non-null server result is shown and then cached as a DB row; an
 * HTTP error or a null result triggers the matching database lookup instead. The database path
 * only displays data: a found row is converted and passed to onLoadComplete without being cached
 * again, while a missing row or a read error ends in view.onError(null). The two public methods
 * mirror each other and differ only in the id they pass and the lookup they fall back to.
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
import com.brirevan.watch.view.account.talent.view.ITalentAccountDetailsView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 *  小天才号管理详情界面（Genius 详情和 Talent 详情） Presenter.
 *
 * 页面逻辑
 * 1、先加载网络
 *    1、如果 失败，则从数据库中加载
 *    2、如果 成功，则更新数据库数据
 */
public class TalentAccountDetailsPresenter {

    private static final String TAG = "TalentAccountDetailsPresenter";

    private final TalentAccountModel model;
    /**
     * May be null; every callback checks it before calling back.
     */
    private final ITalentAccountDetailsView<TalentAccountBean> view;

    public TalentAccountDetailsPresenter(ITalentAccountDetailsView<TalentAccountBean> view) {
        this.view = view;
        this.model = new TalentAccountModel();
    }

    /**
     * Genius-id path: server lookup first, then loadDetailsFromDBByGeniusId if the lookup fails.
     */
    public void loadDetailsByGeniusId(final Context context, final String geniusId) {
        model.loadDetailsByGeniusIdFromNet(context, geniusId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object bean) {
                        // The subscriber is raw, so the item arrives as Object and is cast back to
                        // TalentAccountBean.
                        handleTalentAccountBean((TalentAccountBean) bean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // The error is only logged; the view hears nothing until the database
                        // lookup answers.
                        LogUtil.e(TAG, "从服务器加载 天才号详情 失败 : codeWapper = " + codeWapper);

                        // 网络失败，从本地数据库加载数据
                        loadDetailsFromDBByGeniusId(context, geniusId);
                    }

                    // Calls super.onNext itself, because the overriding onNext above does not.
                    public void handleTalentAccountBean(TalentAccountBean talentAccountBean) {
                        super.onNext(talentAccountBean);
                        // A null result is handled like a failure: the database is tried and
                        // nothing is cached.
                        if (null == talentAccountBean) {
                            LogUtil.w(TAG, "从服务器加载 天才号详情 成功，但是数据为空，现在准备从数据库中去加载历史数据");

                            // 从本地数据库加载数据
                            loadDetailsFromDBByGeniusId(context, geniusId);
                            return;
                        }

                        // 网络加载成功，显示数据
                        if (null != view) {
                            view.onLoadComplete(talentAccountBean);
                        }

                        // 缓存到数据库中
                        DBTalentAccount dbTalentAccount = TalentAccountUtils.convertToDbAccount(talentAccountBean);
                        // Cached only after it has been shown; when the view is null the bean is
                        // still cached.
                        cacheTalentAccountBean(context, dbTalentAccount);
                    }
                });
    }

    /**
     * Same flow as loadDetailsByGeniusId, but keyed by watch id and falling back to
     * loadDetailsFromDBByWatchId.
     */
    public void loadDetailsByWatchId(final Context context, final String watchId) {
        model.loadDetailsByWatchIdFromNet(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object bean) {
                        handleTalentAccountBean((TalentAccountBean) bean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // As in the genius-id path, the error itself is not shown; the watch-id
                        // database lookup decides what the view gets.
                        LogUtil.e(TAG, "从服务器加载 天才号详情 失败 : codeWapper = " + codeWapper);

                        // 网络失败，从本地数据库加载数据
                        loadDetailsFromDBByWatchId(context, watchId);
                    }

                    public void handleTalentAccountBean(TalentAccountBean talentAccountBean) {
                        super.onNext(talentAccountBean);
                        if (null == talentAccountBean) {
                            LogUtil.w(TAG, "从服务器加载 天才号详情 成功，但是数据为空，现在准备从数据库中去加载历史数据");

                            // 从本地数据库加载数据
                            loadDetailsFromDBByWatchId(context, watchId);
                            return;
                        }

                        // 网络加载成功，显示数据
                        if (null != view) {
                            view.onLoadComplete(talentAccountBean);
                        }

                        // 缓存到数据库中
                        DBTalentAccount dbTalentAccount = TalentAccountUtils.convertToDbAccount(talentAccountBean);
                        // Every non-null server answer is converted and handed to the cache, one
                        // call per load.
                        cacheTalentAccountBean(context, dbTalentAccount);
                    }
                });
    }

    /**
     * Logs the row and delegates to the model; it returns nothing, so a failed write is not seen
     * here.
     */
    private void cacheTalentAccountBean(Context context, DBTalentAccount dbTalentAccount) {
        LogUtil.d(TAG, "cacheTalentAccountBeanToDB() dbTalentAccount = " + dbTalentAccount);
        model.cacheTalentAccountBean(context, dbTalentAccount);
    }

    /**
     * Last step of the genius-id path: it never calls the server again, so a failure here ends
     * with an error on the view.
     */
    private void loadDetailsFromDBByGeniusId(final Context context, final String geniusId) {
        model.loadBeanFromDBByGeniusId(context, geniusId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object dbTalentAccount) {
                        // Raw Action1, so the row arrives as Object and is cast.
                        handleDbAccount((DBTalentAccount) dbTalentAccount);
                    }

                    public void handleDbAccount(DBTalentAccount dbTalentAccount) {
                        if (null == dbTalentAccount) {
                            LogUtil.w(TAG, "从数据库加载 天才号详情 数据为空");
                            if (null != view) {
                                // Passes a null CodeWapper, so the view must accept null.
                                view.onError(null);
                            }
                            return;
                        }
                        LogUtil.d(TAG, "从数据库加载 天才号详情 数据为 :" + dbTalentAccount);
                        if (null != view) {
                            // The row is converted only when a view exists to receive it.
                            TalentAccountBean talentAccountBean = TalentAccountUtils.convertToBean(dbTalentAccount);
                            view.onLoadComplete(talentAccountBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "从数据库加载 天才号详情 失败" + ":" + Log.getStackTraceString(throwable));
                        if (null != view) {
                            // A read error and a missing row look the same to the view: both end
                            // in onError(null).
                            view.onError(null);
                        }
                    }
                });
    }

    /**
     * Watch-id twin of loadDetailsFromDBByGeniusId, with the same handling.
     */
    private void loadDetailsFromDBByWatchId(final Context context, final String watchId) {
        model.loadBeanFromDBByWatchId(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object dbTalentAccount) {
                        handleDbAccount((DBTalentAccount) dbTalentAccount);
                    }

                    public void handleDbAccount(DBTalentAccount dbTalentAccount) {
                        if (null == dbTalentAccount) {
                            LogUtil.w(TAG, "从数据库加载 天才号详情 数据为空");
                            if (null != view) {
                                view.onError(null);
                            }
                            return;
                        }
                        LogUtil.d(TAG, "从数据库加载 天才号详情 数据为 :" + dbTalentAccount);
                        if (null != view) {
                            TalentAccountBean talentAccountBean = TalentAccountUtils.convertToBean(dbTalentAccount);
                            // The row from the database is shown but not written back, since it
                            // was read from the cache.
                            view.onLoadComplete(talentAccountBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "从数据库加载 天才号详情 失败" + ":" + Log.getStackTraceString(throwable));
                        if (null != view) {
                            // Same null CodeWapper as in the missing-row case above.
                            view.onError(null);
                        }
                    }
                });
    }
}
