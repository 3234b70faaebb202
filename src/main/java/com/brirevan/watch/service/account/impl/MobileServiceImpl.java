/*
 * Signs a phone account in and out. An SSO login or registration result is saved locally and the
 * RSA settings are refreshed. The server's init data is then fetched, or the account is created
 * when the server answers 1104, and the device reports itself online. Last, the account, its
 * phone–watch relations and, for an admin phone, the watch accounts are written in one database
 * transaction before the caller's OnLoginListener hears back. The steps are chained through RxJava
 * callbacks that move between io threads and the Android main thread, and they share state through
 * MobileAccountDao and SharedTool keys that logout clears again.
 */
package com.brirevan.watch.service.account.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.j256.ormlite.misc.TransactionManager;
import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.HttpInit;
import com.brirevan.watch.R;
import com.brirevan.watch.WatchSystemService;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.watch.net.sso.impl.SSONetServiceImpl;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;
import com.brirevan.watch.net.watch.http.RsaHttpServiceProxy;
import com.brirevan.watch.net.watch.http.account.MobileAccountHttpServiceProxy;
import com.brirevan.watch.net.watch.http.account.MobileWatchHttpServiceProxy;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.manager.DesktopMsgCountTipManager;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 所有对账号信息的重要操作方法放在这里
 * 所有对手机账号和手表账号的多表删除和插入，更新，查询操作放在这里
 *
 */
public class MobileServiceImpl extends BusinessService implements MobileService {

    private static final String TAG = "MobileServiceImpl";
    /**
     * Key of the public-key response map that holds the RSA public key string read in
     * getRsaPublicKey.
     */
    private static final String RSA_PUBLIC_KEY = "publicKey";
    /**
     * Key of the same map that holds the encryption switch, cast to Integer before it is handed to
     * HttpInit.
     */
    private static final String ENC_SWITCH_KEY = "encSwitch";

    /**
     * The proxies, the DAO and the preferences are built once in the constructor and reused by
     * every call on this service instance.
     */
    private MobileAccountHttpServiceProxy mobileAccountHttpServiceProxy;
    private MobileWatchHttpServiceProxy mobileWatchHttpServiceProxy;
    private MobileAccountDao mobileAccountDao;
    private SharedTool sharedTool;
    private RsaHttpServiceProxy rsaHttpServiceProxy;

    /**
     * 实例化方法
     *
     * @param context 上下文
     * @return MobileService
     */
    public static MobileService getInstance(Context context) {
        // Instances come only from ServiceFactory, because the constructor is private; callers
        // share whatever instance the factory hands back for this class.
        return (MobileService) ServiceFactory.getBusinessService(context, MobileServiceImpl.class);
    }

    /**
     * Each collaborator gets the context kept by BusinessService, so the DAO and all three HTTP
     * proxies work against the same application context.
     */
    private MobileServiceImpl(Context context) {
        super(context);
        this.sharedTool = SharedTool.getInstance(context);
        this.mobileAccountDao = new MobileAccountDao(this.context);
        this.mobileAccountHttpServiceProxy = new MobileAccountHttpServiceProxy(this.context);
        this.mobileWatchHttpServiceProxy = new MobileWatchHttpServiceProxy(this.context);
        this.rsaHttpServiceProxy = new RsaHttpServiceProxy(this.context);
    }

    /**
     * 获取本地已登录的手机的账号信息
     *
     * @return Observable<MobileAccount>
     */
    @Override
    public Observable<MobileAccount> loadLoginedAsync() {
        // The DAO query runs lazily on an io thread when subscribed. Whatever the DAO returns for
        // loginStatus 1 is emitted, followed by completion. buildMobileAccount stamps that same
        // status 1 on every account it builds, which is how a stored login is found again.
        return Observable.create(new Observable.OnSubscribe<MobileAccount>() {
            @Override
            public void call(Subscriber<? super MobileAccount> subscriber) {
                MobileAccount mobileAccount = mobileAccountDao.queryByLoginStatus(1);
                subscriber.onNext(mobileAccount);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 同步获取本地已登录的手机的账号信息（仅在子线程中可用）
     *
     * @return MobileAccount
     */
    @Override
    public MobileAccount loadLogined() {
        // Blocking DAO query with the same loginStatus 1 filter as loadLoginedAsync; it touches
        // the database directly on the calling thread.
        return mobileAccountDao.queryByLoginStatus(1);
    }

    /**
     * 获取rsa加密方式与公钥
     *
     * @return Observable<Map<String, Object>>
     */
    private Observable<Map<String, Object>> getRsaPublicKey() {
        LogUtil.i(TAG, "MobileServiceImpl getRsaPublicKey() ");
        // The map step does its work as a side effect: it pushes the encryption switch and the key
        // into HttpInit before passing the map through unchanged. Both callers ignore the emitted
        // value and continue in onCompleted or onError, so the side effect is what matters.
        return rsaHttpServiceProxy.getPublicKey().map(new Func1<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(Map<String, Object> stringObjectMap) {
                LogUtil.i("get rsa public key success:" + stringObjectMap);
                // A key absent from the response gives null here, and that null is passed on to
                // HttpInit unchanged.
                Integer encSwitch = (Integer) stringObjectMap.get(ENC_SWITCH_KEY);
                String publicKey = (String) stringObjectMap.get(RSA_PUBLIC_KEY);
                HttpInit.updateEncSwitchAndRsaPublicKey(context, encSwitch, publicKey);
                return stringObjectMap;
            }
        });
    }

    /**
     * 用新的手表账号信息替换手机下的数据库对应数据（传入的List会替换手机账号下的所有手表账号关系）
     *
     * @param mobileId      手机id
     * @param mobileWatches 手机/手表关系数据
     * @return true成功；false失败
     */
    private boolean replaceMobileWatches(String mobileId, List<MobileWatch> mobileWatches) {
        // The transaction uses the mobile account DAO's connection source, so the delete and the
        // insert of relations commit or roll back together. If the callable throws, ORMLite rolls
        // back and reports a SQLException, which the catch below turns into false.
        TransactionManager transactionManager = new TransactionManager(mobileAccountDao.getDao().getConnectionSource());
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);
                // Deleting every relation of this mobileId first makes the passed list a full
                // replacement: relations missing from the list do not survive. An empty list
                // therefore leaves the phone with no relations.
                if (!mobileWatchService.deleteByMobileIdWithoutTransaction(mobileId)) {
                    LogUtil.e("mobileWatchService deleteByMobileIdWithoutTransaction failed");
                    // Throwing rather than returning false is what forces the transaction manager
                    // to roll back the work done so far.
                    throw new IllegalStateException("mobileWatchService.deleteByMobileIdWithoutTransaction(mobileId)失败，抛个异常回滚事务");
                }
                if (!mobileWatchService.createOrUpdateWithoutTransaction(mobileWatches)) {
                    LogUtil.e("mobileWatchService createOrUpdate failed");
                    throw new IllegalStateException("mobileWatchService.createOrUpdateWithoutTransaction(mobileWatches)失败，抛个异常回滚事务");
                }
                return true;
            }
        };
        try {
            // Returns true only when both steps succeeded; any rollback ends in the catch and
            // yields false.
            return transactionManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
            return false;
        }
    }

    /**
     * 保存此次登录映射账号信息（同步锁以防止数据不同步）
     *
     * @param mobileAccount  手机账号
     * @param mobileWatches  手机/手表关系表
     * @param watchAccounts  手表账号
     * @return 保存结果
     */
    private synchronized boolean insertLoginData(final MobileAccount mobileAccount, final List<MobileWatch> mobileWatches, final List<WatchAccount> watchAccounts) {
        LogUtil.d("MobileServiceImpl.insertLoginData() -->");
        TransactionManager transactionManager = new TransactionManager(mobileAccountDao.getDao().getConnectionSource());
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);
                if (!mobileWatchService.deleteByMobileIdWithoutTransaction(mobileAccount.getMobileId())) {//每次都要先删除旧的手机和手表映射关系
                    LogUtil.e("mobileWatchService deleteByMobileIdWithoutTransaction failed");
                    throw new IllegalStateException("mobileWatchService.deleteByMobileIdWithoutTransaction(mobileId)失败，抛个异常回滚事务");
                }
                if (!mobileWatchService.createOrUpdateWithoutTransaction(mobileWatches)) {
                    LogUtil.e("mobileWatchService createOrUpdateWithoutTransaction failed");
                    throw new IllegalStateException("mobileWatchService.createOrUpdateWithoutTransaction(mobileWatches)失败，抛个异常回滚事务");
                }

                // On the non-admin path in initWatchAccounts this receives null; the transaction
                // only goes on if createOrUpdate reports true for whatever list it gets.
                if (!WatchServiceImpl.getInstance(context).createOrUpdate(watchAccounts)) {
                    LogUtil.e("watchService createOrUpdate failed");
                    throw new IllegalStateException("watchService.createOrUpdate(watchAccounts)失败，抛个异常回滚事务");
                }

                if (!saveMobileAccount(mobileAccount)) {//最后才保存手机账号（用于标记用户已经登录）
                    LogUtil.e("insertOrUpdateByAuthId failed");
                    throw new IllegalStateException("createOrUpdate(mobileAccount)失败，抛个异常回滚事务");
                }
                // HttpInit gets the new account info only after all writes inside the transaction
                // have succeeded, so request headers are not switched to an account that failed to
                // save.
                HttpInit.updateAccountInfo(context, mobileAccount);
                return true;
            }
        };
        try {
            return transactionManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
            return false;
        }
    }

    /**
     * 构建手机账号
     *
     * @param mobileNumber   手机号
     * @param ssoLoginResult sso登录结果对象
     * @param netMobileAccount  从服务器获取的用户账号
     * @return 构建完成的手机账号
     */
    private MobileAccount buildMobileAccount(String mobileNumber, SSOLoginResult ssoLoginResult,
                                             NetMobileAccount netMobileAccount) {
        // Merges up to three sources, with later ones overriding earlier ones. The server account
        // comes first, then the number with the login time, then the SSO token and authId.
        // Example: the server gives token A and authId 5, SSO gives token B and authId 7, and the
        // result holds B and 7. The restore path passes null number and null SSO result, so the
        // account keeps the server's token and authId and gets no number, login time or maxAge.
        MobileAccount mobileAccount = new MobileAccount();
        // Status 1 is the value loadLogined and loadLoginedAsync query for, which marks this row
        // as the signed-in account.
        mobileAccount.setLoginStatus(1);
        if (netMobileAccount != null) {
            MobileAccount initDataMobileAccount = NetModelConvert.netMobileAccountToMobileAccount(netMobileAccount);
            mobileAccount.setMobileId(initDataMobileAccount.getMobileId());
            mobileAccount.setIcon(initDataMobileAccount.getIcon());
            mobileAccount.setName(initDataMobileAccount.getName());
            mobileAccount.setImDialogIds(initDataMobileAccount.getImDialogIds());
            mobileAccount.setAuthId(initDataMobileAccount.getAuthId());
            mobileAccount.setToken(initDataMobileAccount.getToken());
            // The phonebook switch is read from the raw server object, not from the converted
            // account used for the other fields.
            mobileAccount.setImportPhonebookSwitch(netMobileAccount.getImportPhonebookSwitch());//设置通讯录上传开关
        }
        if (mobileNumber != null) {
            mobileAccount.setNumber(mobileNumber);

            Date loginDate = SystemDateUtil.getCurrentDate();
            // Login time is stored as epoch milliseconds from SystemDateUtil's current date, and
            // it is only set when a number is supplied.
            mobileAccount.setLoginTime(loginDate.getTime());

            mobileAccount.setMaxAge(-1);//不设置过期时间
        }
        if (ssoLoginResult != null) {
            MobileAccount ssoMobileAccount = NetModelConvert.ssoResultToMobileAccount(ssoLoginResult);
            mobileAccount.setToken(ssoMobileAccount.getToken());
            mobileAccount.setAuthId(ssoMobileAccount.getAuthId());
        }
        return mobileAccount;
    }

    /**
     * 上报本设备灰度码
     *
     * @param initData 初始化数据对象
     */
    private void updateGrayCode(InitData initData) {
        LogUtil.i("updateGrayCode on thread:" + Thread.currentThread().getName());
        // The auth id comes from the init data's own account, not from the SSO result, so this
        // works on both the login and the restore paths.
        Integer authId = initData.getMobileAccount().getAuthId();
        Integer greyCode = initData.getGreyCode();
        Integer serverGreyCode = initData.getServerGreyCode();
        LogUtil.i("updateGrayCode: greyCode=" + greyCode + ",serverGreyCode=" + serverGreyCode);
        // The device grey code and the server grey code are handed to HttpInit together with the
        // auth id. This runs before goOnline and before initWatchAccounts on the paths that call
        // it.
        HttpInit.updateGrayCode(context, authId, greyCode, serverGreyCode);
    }

    /**
     * 从服务器获取初始化数据信息
     *
     * @param mobileNumber   手机号
     * @param ssoLoginResult sso登录结果对象
     * @param onLoginListener   登录回调接口
     */
    private void fetchInitData(final String mobileNumber, final SSOLoginResult ssoLoginResult, final OnLoginListener onLoginListener) {
        // The init-data response is observed on the main thread. Success leads to goOnline; a 1104
        // error leads to createAccount; any other error reaches onFailed. A null payload only
        // shows the login_failed toast, and the listener gets no callback on that branch.
        mobileAccountHttpServiceProxy.getInitData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        InitData initData = ((InitData) o);
                        handleInitData(initData);
                    }

                    public void handleInitData(final InitData initData) {
                        if (initData == null) {
                            ToastUtil.toastNormal(R.string.login_failed, Toast.LENGTH_SHORT);
                        } else {
                            LogUtil.i("getInitData success:" + initData);
                            // Observable.just with no scheduler runs the action at once on the
                            // current main thread. The order is grey code, then goOnline, whose
                            // network work moves to io and returns at once, then the IM config
                            // sync for the account id.
                            Observable.just(initData).subscribe(new Action1<InitData>() {
                                @Override
                                public void call(InitData initData) {
                                    updateGrayCode(initData);
                                    goOnline(mobileNumber, ssoLoginResult, initData, onLoginListener);
                                    ImPhoneApi.syncImConfig(initData.getMobileAccount().getId());
                                }
                            });
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException errorException, CodeWapper codeWapper) {
                        LogUtil.e("getInitData failed:" + codeWapper);
                        // Creating the account reuses the same number, SSO result and listener,
                        // and createAccount then rejoins this flow at goOnline.
                        if (codeWapper.code == 1104) {//账号信息不存在，主动创建账号
                            createAccount(mobileNumber, ssoLoginResult, onLoginListener);
                        } else {
                            onLoginListener.onFailed(codeWapper);
                        }
                    }
                });
    }

    /**
     * 判断本机号码是否是管理员
     */
    private boolean hasAdminWatch(final List<MobileWatch> mobileWatches) {
        // A null or empty list means the phone administers no watch. Otherwise the loop stops at
        // the first admin or super-admin relation and returns true.
        if (mobileWatches == null || mobileWatches.size() == 0) {
            return false;
        }
        for (int i = 0; i < mobileWatches.size(); i++) {
            if (isAdminRelation(mobileWatches.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean isAdminRelation(MobileWatch mobileWatch) {
        // Only the two RelationType values ADMIN and SUPER_ADMIN count as admin; every other bind
        // type is treated as an ordinary relation.
        Integer bindType = mobileWatch.getBindType();
        return bindType.equals(MobileWatchService.RelationType.ADMIN)
                || bindType.equals(MobileWatchService.RelationType.SUPER_ADMIN);
    }

    /**
     * 初始化手表账号
     */
    private void initWatchAccounts(final String mobileNumber, final SSOLoginResult ssoLoginResult, final InitData initData, final OnLoginListener onLoginListener) {
        // Builds the account and the relations up front, then decides on an io thread. A phone
        // that is not an admin of any watch is saved with no watch accounts, and the listener gets
        // onSuccess(0) or failure code 1008. An admin phone emits true, and the subscriber then
        // calls getWatchAccounts, which rebuilds the same objects and fetches the watch accounts
        // first.
        final MobileAccount mobileAccount = buildMobileAccount(mobileNumber, ssoLoginResult,
                initData.getMobileAccount());
        final List<MobileWatch> mobileWatches = NetModelConvert
                .netMobileWatchListToMobileWatches(initData.getMobileWatchs());
        LogUtil.i(TAG, "MobileServiceImpl initWatchAccounts() mobileWatches =" + mobileWatches);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!hasAdminWatch(mobileWatches)) {//当前登录账号不是任何手表的管理员
                    // Passing null as the watch account list saves only the phone account and its
                    // relations for a non-admin phone.
                    if (insertLoginData(mobileAccount, mobileWatches, null)) {
                        notifyLoginSuccess();
                        // This block runs on an io thread, so both listener callbacks are posted
                        // to the main thread explicitly.
                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // 账号存储成功
                                onLoginListener.onSuccess(0);
                            }
                        });
                    } else {
                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // 账号存储失败
                                CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                onLoginListener.onFailed(codeWapper);
                            }
                        });
                    }
                    // False tells the subscriber below that the login has already been completed
                    // or failed here, so it only logs.
                    subscriber.onNext(false);
                } else {
                    subscriber.onNext(true);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean)  {
                // Without observeOn, this action runs on the same io thread as the block above.
                if (aBoolean) {//获取手表账号
                    getWatchAccounts(mobileNumber, ssoLoginResult, initData, onLoginListener);
                } else {
                    LogUtil.w("not to get watch accounts.");
                }
            }
        });
    }

    /**
     * 从网络获取手表账号
     */
    private void getWatchAccounts(final String mobileNumber, final SSOLoginResult ssoLoginResult, final InitData initData, final OnLoginListener onLoginListener) {
        // Fetches the watch accounts of the built account's mobileId, then saves account,
        // relations and watch accounts in one insertLoginData call inside onNext. Success reports
        // the number of watch accounts; for example three watches give onSuccess(3), and a null
        // converted list gives 0.
        final MobileAccount mobileAccount = buildMobileAccount(mobileNumber, ssoLoginResult,
                initData.getMobileAccount());
        final List<MobileWatch> mobileWatches = NetModelConvert
                .netMobileWatchListToMobileWatches(initData.getMobileWatchs());
        mobileWatchHttpServiceProxy.getWatchsByMobileId(mobileAccount.getMobileId())
                .subscribe(new HttpSubscriber<List<NetWatchAccount>>() {
                    @Override
                    public void onNext(List<NetWatchAccount> netWatchAccounts) {
                        LogUtil.i(TAG, "MobileServiceImpl getWatchAccounts() netWatchAccounts =" + netWatchAccounts);
                        final List<WatchAccount> watchAccounts = NetModelConvert.netWatchAccountListToWatchAccounts(netWatchAccounts);
                        // notifyLoginSuccess runs only after the transaction has committed, so the
                        // system service and the badge start with stored account data.
                        if (insertLoginData(mobileAccount, mobileWatches, watchAccounts)) {
                            notifyLoginSuccess();
                            UIHandlerUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 账号存储成功
                                    onLoginListener.onSuccess(watchAccounts == null ? 0 : watchAccounts.size());
                                }
                            });
                        } else {
                            // A failed save goes through onHttpError with a null exception, so the
                            // listener gets 1008 on the main thread by the same route as a network
                            // error.
                            onHttpError(null, new CodeWapper(1008, 1, null));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, final CodeWapper codeWapper) {
                        LogUtil.e("getWatchsByMobileId failed:" + codeWapper);
                        // The callback is posted to the main thread because this subscriber has no
                        // observeOn of its own.
                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoginListener.onFailed(codeWapper);
                            }
                        });
                    }
                });
    }

    /**
     * 上报手机上线信息
     *
     * @param mobileNumber   手机号码
     * @param ssoLoginResult sso登录结果对象
     * @param initData          初始化数据对象
     * @param onLoginListener   登录回调接口
     */
    private void goOnline(final String mobileNumber, final SSOLoginResult ssoLoginResult,
            final InitData initData,
            final OnLoginListener onLoginListener) {
        // Builds the online report from the init data's account: its id, a device id that
        // HttpDataTool derives for that id, the program string and Build.MODEL. The request runs
        // on io, and the result arrives on the main thread. Only a successful report goes on to
        // initWatchAccounts, so a device that cannot report itself online never stores the login
        // data.
        Observable.just(initData).map(new Func1<InitData, NetMobileAccount>() {
            @Override
            public NetMobileAccount call(InitData initData) {
                return initData.getMobileAccount();
            }
        }).map(new Func1<NetMobileAccount, NetOnline>() {
            @Override
            public NetOnline call(NetMobileAccount netMobileAccount) {
                NetOnline netOnline = new NetOnline();
                netOnline.setAccountId(netMobileAccount.getId());
                // The device id is asked for per account id, so the same phone can report
                // different ids for different accounts if HttpDataTool derives them that way.
                String deviceId = HttpDataTool.getInstance(context).getDeviceId(netMobileAccount.getId());
                netOnline.setDeviceId(deviceId);
                netOnline.setProgram("android");
                netOnline.setSystem(Build.MODEL);
                return netOnline;
            }
        }).flatMap(new Func1<NetOnline, Observable<?>>() {
            @Override
            public Observable<?> call(NetOnline netOnline) {
                LogUtil.i("netOnline:" + netOnline);
                return mobileAccountHttpServiceProxy.online(netOnline);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        initWatchAccounts(mobileNumber, ssoLoginResult, initData, onLoginListener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("online failed: " + codeWapper);
                        onLoginListener.onFailed(codeWapper);
                    }
                });
    }

    /**
     * 创建账号
     */
    private void createAccount(final String mobileNumber, final SSOLoginResult ssoLoginResult,
            final OnLoginListener onLoginListener) {
        // The SSO account id must be a decimal integer string; parseInt throws
        // NumberFormatException otherwise, and that happens before any request is sent.
        int authId = Integer.parseInt(ssoLoginResult.getAccountId());
        mobileAccountHttpServiceProxy.createAccount(mobileNumber, authId).map(new Func1<NetMobileAccount, NetMobileAccount>() {
            @Override
            public NetMobileAccount call(NetMobileAccount netMobileAccount) {
                //本地设置为不加入用户体验计划时，网络请求设置为不加入
                if (context != null) {
                    SharedTool sharedTool = SharedTool.getInstance(context);
                    boolean isJoinUserExperience = sharedTool.getBoolean("com.brirevan.watch.register.join.experience", true);
                    LogUtil.e("isJoinUserExperience = " + isJoinUserExperience);
                    if (!isJoinUserExperience && netMobileAccount != null) {
                        setJoinUserExperience(netMobileAccount.getId(), false)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber());
                    }
                }
                return netMobileAccount;
            }
        }).flatMap(new Func1<NetMobileAccount, Observable<InitData>>() {
            @Override
            public Observable<InitData> call(NetMobileAccount netMobileAccount) {
                LogUtil.i("create mobile account successful:" + netMobileAccount);
                // On the short path the InitData holds only the account, with no relations and no
                // grey codes, and this branch never calls updateGrayCode or the IM config sync.
                if (netMobileAccount != null && netMobileAccount.getImAccountInfo() != null) {//接口返回im account info就不再请求initdata接口
                    InitData initData = new InitData();
                    initData.setMobileAccount(netMobileAccount);
                    return Observable.just(initData);
                } else {
                    // The fallback is the same getInitData request that fetchInitData uses, so
                    // both branches hand goOnline an InitData.
                    return getInitData();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleInitData((InitData) o);
                    }

                    public void handleInitData(InitData initData) {
                        LogUtil.i("create mobile getInitData success:" + initData);
                        // From here creation rejoins the normal login flow: online report, then
                        // storing the account and watches.
                        goOnline(mobileNumber, ssoLoginResult, initData, onLoginListener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("create mobile account failed:" + codeWapper);
                        onLoginListener.onFailed(codeWapper);
                    }
                });
    }

    /**
     * 手机号登录
     * step1 首先sso登录获取身份信息。
     *
     * @param mobileNumber     手机号
     * @param password         密码
     * @param areaCode         区号
     * @param onLoginListener  登录回调接口
     */
    @Override
    public void login(final String mobileNumber, String password, String areaCode, final OnLoginListener onLoginListener) {
        // A missing listener ends the call before any SSO request, since every later step reports
        // through it.
        if (onLoginListener == null) {
            LogUtil.e("onLoginListener is null.");
            return;
        }
        LogUtil.d("登录账号：" + mobileNumber);
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        ssoNetService.login(mobileNumber, password, areaCode, new SSONetService.OnSSOLoginListener() {
            @Override
            public void onSuccess(SSOLoginResult ssoLoginResult) {
                // SSO success goes into handleSsoResult, the same path register uses, so login and
                // registration store and continue in the same way.
                handleSsoResult(ssoLoginResult, onLoginListener, mobileNumber);
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                LogUtil.e("sso login failed:" + codeWapper);
                onLoginListener.onFailed(codeWapper);
            }
        });
    }

    @Override
    public Observable<InitData> getInitData() {
        // Raw proxy call with no threading or mapping added; createAccount uses it as its
        // fallback.
        return mobileAccountHttpServiceProxy.getInitData();
    }

    @Override
    public void verifyWeakPassword(String password, final OnSSOVerifyWeakPasswordListener listener) {
        LogUtil.d("verifyWeakPassword()");
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        // Pure pass-through to SSO; with a null listener the outcome is only logged and never
        // reported.
        ssoNetService.verifyWeakPassword(password, new SSONetService.OnSSOVerifyWeakPasswordListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                } else {
                    LogUtil.w("null listener!");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener!");
                }
            }
        });
    }

    @Override
    public void getAreaCodeList(final OnSSOGetAreaCodeListListener listener) {
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        // Forwards the SSO area code list unchanged; a null listener turns both outcomes into a
        // warning log.
        ssoNetService.getAreaCodeList(new SSONetService.OnSSOGetAreaCodeListListener() {
            @Override
            public void onSuccess(List<SSOAreaCode> ssoAreaCodes) {
                if (listener != null) {
                    listener.onSuccess(ssoAreaCodes);
                } else {
                    LogUtil.w("null listener!");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener!");
                }
            }
        });
    }

    @Override
    public void checkAccount(String mobileNumber, String areaCode, final OnCheckAccountListener listener) {
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        // Forwards only success or failure of the SSO account check; the listener gets no data,
        // only onSuccess or the failure code.
        ssoNetService.checkAccount(mobileNumber, areaCode, new SSONetService.OnSSOCheckAccountListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                } else {
                    LogUtil.w("null listener!");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener!");
                }
            }
        });
    }

    @Override
    public void getRandCode(String mobileNumber, String areaCode, String inviteCode, int type, final OnGetRandCodeListener listener) {
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        // The SSO random code string is passed straight on; the type and inviteCode arguments are
        // forwarded untouched.
        ssoNetService.getRandCode(mobileNumber, areaCode, inviteCode, type, new SSONetService.OnSSOGetRandCodeListener() {
            @Override
            public void onSuccess(String randCode) {
                if (listener != null) {
                    listener.onSuccess(randCode);
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    /**
     * 更新本地已登录的手机账号记录（按 authId 匹配）
     */
    public boolean updateLogined(MobileAccount mobileAccount) {
        // A null account returns false without touching the database; otherwise the result is the
        // DAO's update by authId, which needs a row with the same authId to exist.
        return mobileAccount != null && mobileAccountDao.updateByAuthId(mobileAccount);
    }

    /**
     * Looks the account up by authId and inserts it if none is found. If one exists it updates,
     * and falls back to inserting when the update reports false. The login-status JSON is written
     * only after one of these succeeds. Example: a first login with authId 7 finds nothing and
     * creates the row; a second login with authId 7 updates that row.
     */
    private boolean saveMobileAccount(MobileAccount mobileAccount) {
        if (mobileAccount == null) {
            return false;
        }
        boolean isSuccess = false;
        MobileAccount account = mobileAccountDao.queryByAuthId(mobileAccount.getAuthId());//查询是否存在本地
        if (account == null) {//第一次登录直接插入
            isSuccess = mobileAccountDao.create(mobileAccount);
        } else {//之前登录过，先更新，若更新失败就插入
            if (mobileAccountDao.updateByAuthId(mobileAccount)) {
                isSuccess = true;
            } else {
                isSuccess = mobileAccountDao.create(mobileAccount);
            }
        }
        // saveLoginStatus writes to SharedTool, not to the database, so this write is not part of
        // any surrounding ORMLite transaction.
        if (isSuccess) {//保存用户登录状态
            saveLoginStatus(mobileAccount);
        }
        return isSuccess;
    }

    @Override
    public boolean createOrUpdate(List<MobileAccount> mobileAccounts) {
        if (mobileAccounts == null) {
            return true;
        }
        for (MobileAccount mobileAccount : mobileAccounts) {
            if (!saveMobileAccount(mobileAccount)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkRandCode(String mobileNumber, String randCode, final OnCheckRandCodeListener onCheckRandCodeListener) {
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        // The boolean from SSO says whether the code matched; a mismatch still arrives through
        // onSuccess(false), not through onFail.
        ssoNetService.verifyRandCode(mobileNumber, randCode, new SSONetService.OnSSOVerifyRandCodeListener() {
            @Override
            public void onSuccess(boolean isCorrect) {
                if (onCheckRandCodeListener != null) {
                    onCheckRandCodeListener.onSuccess(isCorrect);
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (onCheckRandCodeListener != null) {
                    onCheckRandCodeListener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public void register(final String mobileNumber, String password, String areaCode, String randCode, String inviteCode,
            final OnLoginListener onLoginListener) {
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        // Unlike login, the listener is not checked before the request; the failure branch guards
        // against null itself.
        ssoNetService.register(mobileNumber, password, areaCode, randCode, inviteCode, new SSONetService.OnSSORegisterListener() {
            @Override
            public void onSuccess(SSOLoginResult ssoLoginResult) {
                // A successful registration signs in at once through the same storage and init
                // steps as login.
                handleSsoResult(ssoLoginResult, onLoginListener, mobileNumber);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (onLoginListener != null) {
                    onLoginListener.onFailed(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    /**
     * 处理sso返回的结果对象。
     */
    private void handleSsoResult(final SSOLoginResult ssoLoginResult, final OnLoginListener onLoginListener, final String mobileNumber) {
        // Converts the SSO result, hands the account to HttpInit and saves it by authId, all on an
        // io thread. On the main thread a saved account triggers the RSA key fetch and then
        // fetchInitData, whether the key fetch succeeds or fails. A failed save reports 1008.
        Observable.just(ssoLoginResult).map(new Func1<SSOLoginResult, MobileAccount>() {
            @Override
            public MobileAccount call(SSOLoginResult ssoLoginResult) {
                return NetModelConvert.ssoResultToMobileAccount(ssoLoginResult);
            }
        }).map(new Func1<MobileAccount, Boolean>() {
            @Override
            public Boolean call(MobileAccount mobileAccount) {
                // HttpInit is updated before the save so that later requests in this flow carry
                // the new account's credentials.
                HttpInit.updateAccountInfo(context, mobileAccount);
                return saveMobileAccount(mobileAccount);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean isSaved) {
                if (isSaved) {
                    getRsaPublicKey().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Map<String, Object>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtil.e(e);
                            //rsa公钥请求失败，先进行账号登录
                            fetchInitData(mobileNumber, ssoLoginResult, onLoginListener);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            fetchInitData(mobileNumber, ssoLoginResult, onLoginListener);
                        }
                    });
                } else {
                    LogUtil.e("write sso token to database failed");
                    CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                    onLoginListener.onFailed(codeWapper);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An exception in the conversion or the save is only logged here, and the listener
                // gets no callback.
                super.onError(e);
                LogUtil.e(e);
            }
        });
    }

    @Override
    public void initLoginedData(final OnLoginListener onLoginListener) {
        LogUtil.i(TAG, "MobileServiceImpl initLoginedData() ");
        if (onLoginListener == null) {
            LogUtil.e("onLoginListener is null");
            return;
        }

        getRsaPublicKey().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Map<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onLoginListener.onFailed(new CodeWapper(1001, 1, null));
                LogUtil.e(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                //rsa获取公钥成功
                initLoginData(onLoginListener);
            }

        });
    }

    private void initLoginData(final OnLoginListener onLoginListener) {
        LogUtil.i(TAG, "MobileServiceImpl initLoginData() ");
        // No observeOn is applied, so the callbacks run on whatever thread the proxy's observable
        // delivers on.
        mobileAccountHttpServiceProxy.getInitData().subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleInitData((InitData) o);
            }

            public void handleInitData(final InitData initData) {
                LogUtil.i(TAG, "MobileServiceImpl initLoginData() onNext -->  initData =" + initData);
                updateGrayCode(initData);
                // Null number and null SSO result make buildMobileAccount rely only on the server
                // account, so the stored number and login time are not refreshed on this path.
                initWatchAccounts(null, null, initData, onLoginListener);
                ImPhoneApi.syncImConfig(initData.getMobileAccount().getId());
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.e("initLoginData failed:" + codeWapper);
                onLoginListener.onFailed(codeWapper);
            }
        });
    }

    @Override
    public void initBindInfo(final String watchId, IAccountInfoService.OnBindUpdateListener listener) {
        // Reads the stored relations for the current mobile id on an io thread and rewrites them
        // in one transaction. It keeps only the relation to watchId, and only when the phone is
        // admin or super admin, and then syncs that watch account. The subscriber remembers the
        // last account and reports it on completion, which is null when the filter dropped
        // everything.
        final String mobileId = StateManager.getInstance().getCurrentMobileId(context);
        final CodeWapper codeWapper = new CodeWapper(1008, 1, null);
        final HttpSubscriber<WatchAccount> subscriber = new HttpSubscriber<WatchAccount>() {

            // Holds the most recent emitted account; it stays null when no relation passed the
            // filter, and that null is what onCompleted passes to the listener.
            private WatchAccount watchAccount;

            @Override
            public void onNext(WatchAccount account) {
                setWatchAccount(account);
            }

            @Override
            public void onHttpError(HttpBusinessException e, final CodeWapper codeWapper) {
                LogUtil.e("initBindInfo failed:" + codeWapper);
                // A null exception means the call came from replaceMobileWatches inside the
                // io-thread flatMap, so it is posted to the main thread; errors that travel the
                // stream are delivered after observeOn(mainThread).
                if (e != null) {
                    listener.onFailed(codeWapper);
                } else {
                    UIHandlerUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(codeWapper);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                LogUtil.d("initBindInfo onSuccess watchAccount:" + watchAccount);
                listener.onSuccess(watchAccount);
            }

            public void setWatchAccount(WatchAccount watchAccount) {
                this.watchAccount = watchAccount;
            }
        };
        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);
        mobileWatchService.getAllMobileWatchesByMobileIdAsync(mobileId)
                .flatMap(new Func1<List<MobileWatch>, Observable<MobileWatch>>() {
                    @Override
                    public Observable<MobileWatch> call(List<MobileWatch> mobileWatchList) {
                        LogUtil.d("initBindInfo unfiltered mobileWatches:" + mobileWatchList);
                        // A failed rewrite reports 1008 but does not stop the stream, which goes
                        // on with the same list.
                        if (!replaceMobileWatches(mobileId, mobileWatchList)) {
                            subscriber.onHttpError(null, codeWapper);
                        }
                        return Observable.from(mobileWatchList);
                    }
                })
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        MobileWatch mobileWatch = (MobileWatch) o;
                        // An empty watchId rejects every relation, so no watch account is synced
                        // and onCompleted reports null.
                        if (!TextUtils.isEmpty(watchId)
                                && TextUtils.equals(mobileWatch.getWatchId(), watchId)) {//过滤本手下面要切换的手表id
                            return isAdminRelation(mobileWatch);
                        }
                        return false;
                    }
                })
                .flatMap(new Func1<Object, Observable<WatchAccount>>() {
                    @Override
                    public Observable<WatchAccount> call(Object o) {
                        MobileWatch filteredMobileWatch = (MobileWatch) o;
                        LogUtil.d("initBindInfo filtered mobileWatches:" + filteredMobileWatch);
                        // The relation itself is only logged; the sync is keyed on watchId, and
                        // the synced account becomes the value that onCompleted reports.
                        return WatchServiceImpl.getInstance(context).syncWatchAccountById(watchId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public Observable<Object> setJoinUserExperience(String accountId, boolean isJoinUserExperience) {
        // true becomes join flag 1 and false becomes 0; the model field carries
        // AppFunSupportUtil's brand version string.
        UserExperienceBean userExperienceBean = new UserExperienceBean();
        userExperienceBean.setAccountId(accountId);
        userExperienceBean.setJoin(isJoinUserExperience ? 1 : 0);
        userExperienceBean.setModel(AppFunSupportUtil.getBrandVersion());
        return mobileAccountHttpServiceProxy.updateUserExperiencePlan(userExperienceBean);
    }

    /**
     * Runs after a successful insertLoginData on either path. It starts the system service with
     * the app task type and then sets the launcher badge to the current total of unread messages.
     */
    private void notifyLoginSuccess() {
        WatchSystemService.startServiceWithType(context, WatchSystemService.appTaskType);
        int unreadCount = ReceivedMsgManager.getTotalUnreadCount(context);
        DesktopMsgCountTipManager.getInstance().updateBadgeCount(context, unreadCount);
    }

    @Override
    public void loginOut() {
        // Loads the stored account on an io thread and runs logout there with it; a failed load is
        // only logged and nothing is cleared.
        loadLoginedAsync().subscribe(new Action1<MobileAccount>() {
            @Override
            public void call(MobileAccount mobileAccount) {
                logout(mobileAccount);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(throwable);
            }
        });
    }

    /**
     * Clears the login-status string first, then the bind flag, the badge, the HTTP cache and the
     * IM data source. It remembers the last number, sends the IM offline message, deletes every
     * stored phone account, cancels all notifications and clears the online-status and
     * module-switch caches. A null account skips only the number and the offline message.
     */
    public void logout(MobileAccount mobileAccount) {
        LogUtil.i("logout current account");
        saveLoginStatus(null);//清除登录状态

        updateHasBindWatch(false);//更新用户是否关联手表

        DesktopMsgCountTipManager.getInstance().updateBadgeCount(context, 0);
        HttpManager.getInstance(context).clearCache();
        ((XtcApplication) context.getApplicationContext()).unregisterImDataSource();

        if (mobileAccount != null) {//保存号码到本地
            // The last number is written under the same key that getLastLoginNumber reads, so it
            // is still there after the account rows are deleted.
            sharedTool.saveString("last.user", mobileAccount.getNumber());
            sharedTool.saveCurrentMobileNum(AccountUtil.getCurrentMobileNumber());
        } else {
            LogUtil.e("logined mobileAccount is null.");
        }
        // The offline message works from the in-memory account, so the database delete on the next
        // line does not affect it.
        sendOfflineMessage(mobileAccount);
        mobileAccountDao.deleteAccounts();//清除本地手机账号数据

        //清除通知栏
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only those tied to the
        // account.
        notificationManager.cancelAll();
        //清除在线状态缓存
        OnlineStaController.getInstance(context).clear();
        //清除模块开关缓存
        ModuleSwitchApi.clearAllModuleSwitch();
    }

    /**
     * Needs a non-empty mobile id and token, and returns before contacting IM when either is
     * missing.
     */
    private void sendOfflineMessage(MobileAccount mobileAccount) {
        if (mobileAccount == null) {
            LogUtil.e("mobileAccount is null.");
            return;
        }
        final String mobileId = mobileAccount.getMobileId();
        final String mobileToken = mobileAccount.getToken();
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(mobileToken)) {
            LogUtil.e("businessId or businessToken is null.");
            return;
        }

        OnReceiveListener listener = new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                if (pushResponse.isSuccess()) {
                    LogUtil.i("offline success.");
                } else {
                    LogUtil.e("offline error:" + pushResponse.getResponseEntity());
                }

                // IM exit is called whether the offline report succeeded or not, once the push
                // response arrives.
                ImPhoneApi.exit();
            }
        };
        ImPhoneApi.offline(mobileId, mobileToken, listener);
    }

    @Override
    public boolean setLastLoginNumber(String mobile) {
        // Same key that logout writes with the number of the account that signed out.
        return sharedTool.saveString("last.user", mobile);
    }

    @Override
    public String getLastLoginNumber() {
        // Returns whatever SharedTool holds under the key, including a number set directly through
        // setLastLoginNumber.
        return sharedTool.getString("last.user");
    }

    @Override
    public boolean setLastLoginAreaCode(String areaCode) {
        // The area code is kept under its own key, separate from the number.
        return sharedTool.saveString("last.area.code", areaCode);
    }

    /**
     * 根据手机号，重设密码
     */
    @Override
    public void forgetPassword(String phoneNumber, String password, String areaCode, String imsi, String checkCode, final OnResetPasswordListener onResetPasswordListener) {
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        // Straight SSO password reset; the imsi and checkCode values are forwarded as given, and a
        // null listener only logs.
        ssoNetService.resetPassword(phoneNumber, password, areaCode, imsi, checkCode, new SSONetService.OnSSOResetPasswordListener() {
            @Override
            public void onSuccess() {
                if (onResetPasswordListener != null) {
                    onResetPasswordListener.onSuccess();
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (onResetPasswordListener != null) {
                    onResetPasswordListener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public void resetFasswordForBindPhone(String phoneNumber, String password, String areaCode, String imsi, String checkCode, String mobileNumber,
            final OnResetPasswordForBindPhoneListener onResetPasswordForBindPhoneListener) {
        SSONetService ssoNetService = SSONetServiceImpl.getService(context);
        // On success the new phone number returned by SSO is passed on to the listener unchanged.
        ssoNetService.resetPasswordForBindPhone(phoneNumber, password, areaCode, imsi, checkCode, mobileNumber, new SSONetService.OnSSOResetPasswordForBindPhoneListener() {
            @Override
            public void onSuccess(String newPhone) {
                if (onResetPasswordForBindPhoneListener != null) {
                    onResetPasswordForBindPhoneListener.onSuccess(newPhone);
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (onResetPasswordForBindPhoneListener != null) {
                    onResetPasswordForBindPhoneListener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public Observable<List<MobileAccount>> getMobileAccountsByWatchId(String watchId) {
        // A null or empty server list comes out as null rather than an empty list, so subscribers
        // have to check for null.
        return mobileWatchHttpServiceProxy.getMobilesByWatchId(watchId)
                .map(new Func1<List<NetMobileAccount>, List<MobileAccount>>() {
                    @Override
                    public List<MobileAccount> call(List<NetMobileAccount> netMobileAccounts) {
                        if (null != netMobileAccounts && !netMobileAccounts.isEmpty()) {
                            return NetModelConvert.netMobileAccountListToMobileAccounts(netMobileAccounts);
                        }
                        return null;
                    }
                });
    }

    @Override
    public Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(String watchId) {
        // Same request as above without conversion, with the same rule that an empty or null list
        // is emitted as null.
        return mobileWatchHttpServiceProxy.getMobilesByWatchId(watchId)
                .map(new Func1<List<NetMobileAccount>, List<NetMobileAccount>>() {
                    @Override
                    public List<NetMobileAccount> call(List<NetMobileAccount> netMobileAccounts) {
                        if (null != netMobileAccounts && !netMobileAccounts.isEmpty()) {
                            return netMobileAccounts;
                        }
                        return null;
                    }
                });
    }

    @Override
    public Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(String watchId) {
        // Relation objects for the watch, with the same rule that an empty or null list is emitted
        // as null.
        return mobileWatchHttpServiceProxy.getMobileWatchsByWatchId(watchId)
                .map(new Func1<List<NetMobileWatch>, List<NetMobileWatch>>() {
                    @Override
                    public List<NetMobileWatch> call(List<NetMobileWatch> netMobileWatches) {
                        if (null != netMobileWatches && !netMobileWatches.isEmpty()) {
                            return netMobileWatches;
                        }
                        return null;
                    }
                });
    }

    @Override
    public Observable<MobileAccount> getMobileAccountByMobileId(String mobileId) {
        // One server account converted by NetModelConvert; no null check is done here before the
        // conversion.
        return mobileAccountHttpServiceProxy.getByMobileId(mobileId)
                .map(new Func1<NetMobileAccount, MobileAccount>() {
                    @Override
                    public MobileAccount call(NetMobileAccount netMobileAccount) {
                        LogUtil.i("getMobileWatchByMobileId successful:" + netMobileAccount);
                        return NetModelConvert.netMobileAccountToMobileAccount(netMobileAccount);
                    }
                });
    }

    @Override
    public void updateImportPhonebookSwitch(final String mobileId, final String importPhonebookSwitch) {
        // Local-only change made on an io thread: the row is looked up by mobileId, its switch is
        // set and it is written back by authId. A missing row passes null on to the update
        // function, and the caller gets no result because the outcome is only logged.
        Observable.just(mobileId).map(mobileAccountDao.queryByMobileIdFunc())
                .map(new Func1<MobileAccount, MobileAccount>() {
                    @Override
                    public MobileAccount call(MobileAccount mobileAccount) {
                        if (mobileAccount == null) {
                            return null;
                        }
                        mobileAccount.setImportPhonebookSwitch(importPhonebookSwitch);
                        return mobileAccount;
                    }
                })
                .map(mobileAccountDao.updateByAuthIdFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            LogUtil.i("updateImportPhonebookSwitch successful");
                        } else {
                            LogUtil.e("updateImportPhonebookSwitch failed");
                        }
                    }
                });
    }

    @Override
    public void updateHasBindWatch(boolean hasBindWatch) {
        LogUtil.d("updateHasBindWatch:" + hasBindWatch);
        // Logout sets this flag to false; nothing in this class sets it to true.
        SharedTool.getInstance(context).saveBoolean("has_bind_watch", hasBindWatch);
    }

    private void saveLoginStatus(MobileAccount mobileAccount) {
        // A null account writes an empty string, which clears the stored login status. An account
        // without a mobileId or token writes nothing and keeps the previous value. Any other
        // account is stored as JSON. For example, if the SSO-only account in handleSsoResult has
        // no mobileId, the status stays unchanged until insertLoginData saves the full account.
        String json;
        if (mobileAccount == null) {
            json = "";
        } else {
            if (mobileAccount.getMobileId() == null || mobileAccount.getToken() == null) {
                return;
            }
            json = JSONUtil.toJSON(mobileAccount);
        }
        LogUtil.i("DispatchPage: save mobileAccount login status");
        sharedTool.saveString("mobile_account_login_status", json);//保存登录状态
    }

    @Override
    public boolean updateByMobileIdAndWatchId(MobileWatch mobileWatch) {
        return false;
    }

}
