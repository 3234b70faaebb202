/*
 * Gathers the Wi-Fi networks seen by the phone and by the watch for the holiday-guard screen and
 * hands them to a RefreshListener. refresh starts a round: the phone's scan results are read at
 * once, and when isNeedWatchWiFi allows it the watch list is requested from the server a second
 * later. That request falls back to the local database on errors, or waits for an IM push
 * delivered through onWatchAroundWifiReceived. refreshingTypes holds the sources still pending;
 * each source ends with finishRefresh, refreshCompleted fires when the set empties, and a
 * non-empty set turns refresh into a no-op. Both sources pass through mergeWifiList, which
 * deduplicates into a kept list, marks the phone's connected network and sorts by signal.
 */
package com.brirevan.watch.view.holidayguard.presenter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.view.holidayguard.bean.WiFiInfo;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 节假日管理wifi presenter
 */
public class HolidayGuardWiFiPresenter {
    private static final String TAG = "HolidayGuardWiFiPresenter";

    /** 手机wifi*/
    private static final int TYPE_PHONE_WIFI = 0;
    /** 手表wifi*/
    private static final int TYPE_WATCH_WIFI = 1;

    /** 主线程Handler*/
    private Handler wifiHandler;

    /** 上下文*/
    private Context mContext;
    /** 手表id*/
    private String watchId;
    /** 手机wifi管理器*/
    private WifiManager wifiManager;

    /** 当前关联手表wifi*/
    private WiFiInfo associatedWifi;
    /** 连接手机系统关联的wifi的bssid*/
    private String connectedBssid;
    /** 连接手机系统关联的wifi的ssid*/
    private String connectedSsid;

    /** 手表wifi数据列表*/
    private List<WiFiInfo> watchWifiList = new ArrayList<>();
    /** 手机wifi数据列表*/
    private List<WiFiInfo> phoneWifiList = new ArrayList<>();
    /** 合并手机wifi扫描结果用的列表*/
    private List<WiFiInfo> phoneWifiExcludeList = new ArrayList<>();

    /** 当前手表和手机wifi的刷新状态*/
    private Set<Integer> refreshingTypes;


    /**
     * Must be set through setRefreshListener before refresh and must stay set until a round
     * completes, because updatePhoneWifi, finishRefresh and onWatchAroundWifiReceived call it
     * directly.
     */
    private RefreshListener refreshListener;

    public HolidayGuardWiFiPresenter(Context context, String associatedSsidWifi, String associatedBssidWifi) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the
        // presenter must be built on a thread that has one; the delayed watch fetch and the
        // database fallback run there.
        wifiHandler = new WifiHandler(this);

        mContext = context;
        // The watch id is read once here, so the presenter stays bound to the watch that was
        // selected at construction.
        watchId = StateManager.getInstance().getCurrentWatchId(mContext);
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        initAssociatedWifi(associatedSsidWifi, associatedBssidWifi);

        refreshingTypes = new HashSet<>();
    }

    public void onDestroy() {
        // Removes every pending runnable, including the delayed watch fetch and the five-second
        // database fallback; a network response already in flight still arrives but finds the
        // listener null.
        wifiHandler.removeCallbacksAndMessages(null);
        refreshListener = null;
    }

    /**
     * 初始化关联wifi信息，如果不存在，则关联wifi信息为`null`
     *
     * @param associatedSsidWifi    关联wifi ssid
     * @param associatedBssidWifi   关联wifi bssid
     */
    private void initAssociatedWifi(String associatedSsidWifi, String associatedBssidWifi) {
        // The associated network is kept only when both SSID and BSSID are non-null and non-empty;
        // it gets isSetWifi and isSelect of 1, whereas scanned entries get 0.
        if (associatedBssidWifi != null && !associatedBssidWifi.equals("") && associatedSsidWifi != null && !associatedSsidWifi.equals("")) {
            associatedWifi = new WiFiInfo();
            associatedWifi.setWatchId(watchId);
            associatedWifi.setBSSID(associatedBssidWifi);
            associatedWifi.setSSID(associatedSsidWifi);
            associatedWifi.setIsSetWifi(1);
            associatedWifi.setIsSelect(1);
        }
    }

    public void refresh() {
        // While any source of the previous round is pending, refresh does nothing, so repeated
        // calls never start overlapping requests.
        if (isRefreshing()) {
            return;
        }
        if (refreshListener==null) {
            return;
        }
        // The associated network is reported here and again at the end of doRefresh; the second
        // report carries the SSID and level that updatePhoneWifi copied from the phone's scan.
        refreshListener.updateAssociatedWifi(associatedWifi);

        refreshListener.startRefreshWatchWifi();
        doRefresh();
    }

    /**
     * 刷新数据
     */
    private void doRefresh() {
        if (wifiManager != null) {
            // startScan only requests a new scan; getScanResults in updatePhoneWifi reads the
            // results the system already holds, so a round may show the previous scan.
            wifiManager.startScan();
        }
        // 是否需要获取手表wifi列表
        if (refreshListener.isNeedWatchWiFi()) {
            // The watch type is added before the phone part finishes, so finishing the phone part
            // cannot report completion while the watch fetch is pending; when watch Wi-Fi is not
            // needed, refreshCompleted fires synchronously inside updatePhoneWifi.
            addRefreshingType(TYPE_WATCH_WIFI);
            wifiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchWatchWifi();
                }
            }, 1000l);
        }
        addRefreshingType(TYPE_PHONE_WIFI);
        updatePhoneWifi();

        refreshListener.updateAssociatedWifi(associatedWifi);
    }

    private boolean isRefreshing() {
        return !refreshingTypes.isEmpty();
    }

    /**
     * 获取手表wifi，获取失败时从本地db中加载
     */
    private void fetchWatchWifi() {
        // Responses are observed on the main thread. A successful list is merged into
        // watchWifiList, which is never cleared, so entries from earlier rounds remain and new
        // ones are appended only when distinct.
        HolidayGuardServiceImpl.getInstance(mContext).getWatchAroundWifi(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<WiFiInfo>>() {
            @Override
            public void onNext(List<WiFiInfo> wiFiInfos) {
                List<WiFiInfo> newList = mergeWifiList(wiFiInfos, watchWifiList, false);
                if (refreshListener!=null) {
                    refreshListener.updateWatchWifiList(newList);
                    finishRefresh(TYPE_WATCH_WIFI);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWrapper) {
                super.onHttpError(e, codeWrapper);
                LogUtil.d(TAG, "codeWrapper code: " + codeWrapper.code);
                // For code 1104 the log says the data will come by IM push, and the database is
                // read only if the round is still pending five seconds later. The phone part
                // already finished synchronously in doRefresh, so if onWatchAroundWifiReceived ran
                // in the meantime, isRefreshing is false and the fallback is skipped.
                if (codeWrapper.code == 1104) {
                    wifiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefreshing()) {
                                loadWatchWifiFromDb();
                            }
                        }
                    }, 5 * 1000);
                    LogUtil.i(TAG, "服务器没有手表WiFi数据，会通过IM推送");
                    return;
                }
                // Code 1003 shows a failure toast with the code appended; 1101 and all other codes
                // are only logged, and every non-1104 error then reads the database at once.
                if (codeWrapper.code == 1003) {
                    ToastUtil.toastFail(mContext.getString(R.string.holiday_guard_save_net_error_fail)+ codeWrapper.code + ")",Toast.LENGTH_SHORT);

                } else if (codeWrapper.code == 1101) {
                    LogUtil.w(TAG,mContext.getString(R.string.code_server_internal_error));
                } else {
                    LogUtil.w(TAG,mContext.getString(R.string.code_unkonwn_error));
                }
                loadWatchWifiFromDb();

            }
        });
    }

    /**
     * 从本地db中加载手表周围wifi数据
     */
    private void loadWatchWifiFromDb() {
        // The database list goes to the listener as it is, without merging or sorting; on error
        // the listener gets null. Both outcomes finish the watch part of the round.
        HolidayGuardServiceImpl.getInstance(mContext).getWatchAroundWifiFromDB(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<WiFiInfo>>() {
                    @Override
                    public void call(List<WiFiInfo> wifiInfos) {
                        if (refreshListener != null) {
                            refreshListener.updateWatchWifiList(wifiInfos);
                            finishRefresh(TYPE_WATCH_WIFI);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (refreshListener != null) {
                            refreshListener.updateWatchWifiList(null);
                            finishRefresh(TYPE_WATCH_WIFI);
                        }
                    }
                });
    }

    /**
     * 更新手机wifi数据
     * 获取到的wifi列表包括手机已连接的wifi，需要标记已连接的wifi，并更新关联wifi的信号
     */
    private void updatePhoneWifi() {
        // Both phone lists are emptied each round, so the phone list holds only the current scan.
        // The listener receives the phoneWifiList object itself, so a later clear also empties any
        // reference it kept.
        if (phoneWifiList != null) {
            phoneWifiList.clear();
        }
        if (phoneWifiExcludeList != null) {
            phoneWifiExcludeList.clear();
        }

        WifiInfo connectedWifi = wifiManager.getConnectionInfo();
        connectedBssid = connectedWifi.getBSSID();
        connectedSsid = connectedWifi.getSSID();
        // The connected BSSID and SSID are kept only as a pair; if either is null, both become
        // empty, which markLinkedAndSort treats as no connection. The system wraps an SSID in
        // double quotes, so "Home" with quotes becomes Home.
        if (connectedBssid != null && connectedSsid != null) {
            // 去掉ssid中的双引号
            connectedSsid = connectedSsid.replaceAll("\"", "");
        } else {
            connectedBssid = "";
            connectedSsid = "";
        }

        List<ScanResult> phoneWifiScanResults = wifiManager.getScanResults();
        if (phoneWifiScanResults != null && phoneWifiScanResults.size() > 0) {
            for (int i = 0; i < phoneWifiScanResults.size(); i++) {
                // 判断获取到手机连接上关联wifi的扫描结果
                if (associatedWifi != null && phoneWifiScanResults.get(i).BSSID.equals(associatedWifi.getBSSID())) {
                    associatedWifi.setSSID(phoneWifiScanResults.get(i).SSID);
                    associatedWifi.setLevel(phoneWifiScanResults.get(i).level);
                    break;
                }
            }
            List<WiFiInfo> phoneWifiTempList = convertScanResults(phoneWifiScanResults);
            // Merging into the just-cleared exclude list drops duplicates within one scan; with no
            // scan results, phoneWifiList stays empty.
            phoneWifiList = mergeWifiList(phoneWifiTempList, phoneWifiExcludeList, true);
        }

        refreshListener.updatePhoneWifiList(phoneWifiList);
        finishRefresh(TYPE_PHONE_WIFI);
    }

    /**
     * 格式转换把扫描的wifi信息转换为列表信息
     *
     * @param phoneWifiList wifi列表
     * @return 手机wifi列表转换为手机wifi数据列表
     */
    private List<WiFiInfo> convertScanResults(List<ScanResult> phoneWifiList) {
        // Scanned entries are never marked as set or selected; their watchId is filled later by
        // mergeWifiList.
        List<WiFiInfo> newList = new ArrayList<>();
        if (phoneWifiList == null) {
            return newList;
        }
        WiFiInfo wiFiInfo;
        for (int i = 0; i < phoneWifiList.size(); i++) {
            wiFiInfo = new WiFiInfo();
            wiFiInfo.setSSID(phoneWifiList.get(i).SSID);
            wiFiInfo.setBSSID(phoneWifiList.get(i).BSSID);
            wiFiInfo.setFrequency(phoneWifiList.get(i).frequency);
            wiFiInfo.setLevel(phoneWifiList.get(i).level);
            wiFiInfo.setIsSetWifi(0);
            wiFiInfo.setIsSelect(0);
            newList.add(wiFiInfo);
        }
        return newList;
    }

    /**
     * 比较更新两个wifi的列表，把新列表中不重复的wifi加入对比列表
     * 按mac和ssid去重，并过滤信号为0以及mac为“00:00:00:00:00:00”的wifi
     *
     * @param newList 当前wifi列表
     * @param oldList 对比wifi列表
     * @param isPhone 当前列表是否为手机，以查看相应的列表处理
     * @return wifi列表
     */
    private List<WiFiInfo> mergeWifiList(List<WiFiInfo> newList, List<WiFiInfo> oldList, boolean isPhone) {
        // Each incoming entry is copied into a fresh WiFiInfo that carries this presenter's
        // watchId and has the flags reset to 0. It is appended to oldList in place if it passes
        // the checks below, and the whole of oldList is then returned as a new sorted list.
        for (int i = 0; i < newList.size(); i++) {
            WiFiInfo model = new WiFiInfo();
            model.setWatchId(watchId);
            String mac;
            String ssid;
            // If either the SSID or the BSSID is null, both are treated as empty, which the inner
            // check rejects.
            if (newList.get(i).getSSID()!=null&&newList.get(i).getBSSID()!=null) {
                mac = newList.get(i).getBSSID();
                ssid = newList.get(i).getSSID();
            } else {
                mac = "";
                ssid = "";
            }
            model.setSSID(ssid);
            model.setBSSID(mac);
            model.setFrequency(newList.get(i).getFrequency());
            model.setLevel(newList.get(i).getLevel());
            model.setIsSetWifi(0);//不为关联的，都表示0吧
            model.setIsSelect(0);

            boolean isNew = true;
            int myLevel = newList.get(i).getLevel();

            // An entry is appended only if, against every entry already in oldList, both its BSSID
            // and its SSID differ, neither is empty, its BSSID is not 00:00:00:00:00:00 and its
            // level is not 0; the first failing comparison stops the scan. With (AA, Home) held,
            // (BB, Home) is dropped for the shared SSID and (BB, Office) at -60 is added. When
            // oldList is empty, the loop does not run and the entry is appended unchecked.
            for (int j = 0; j < oldList.size(); j++) {
                String oldMac = oldList.get(j).getBSSID();
                String oldSsid = oldList.get(j).getSSID();
                if (!mac.equals("") && !ssid.equals("")
                        && (!mac.equals(oldMac) && !ssid.equals(oldSsid))
                        && !mac.equals("00:00:00:00:00:00")
                        && myLevel != 0) {//部分设备的wifi获取回来的列表中信号为0
                    if (mac.equals(oldMac)) {
                        isNew = false; //是需要更新即操作的wifi
                        break;
                    } else {
                        isNew = true;
                    }
                } else {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                oldList.add(model);
                isNew = false;//加入到list后重新置多项判断
            }
        }

        return markLinkedAndSort(oldList, isPhone);
    }

    /**
     * 通过比对把已连接的wifi标记一下,然后根据强度大小排序
     *
     * @param oldList wifi列表
     * @param isPhone 当前列表是否为手机，以查看相应的列表处理
     * @return list 手表、手机wifi列表
     */
    private List<WiFiInfo> markLinkedAndSort(List<WiFiInfo> oldList, boolean isPhone) {
        List<WiFiInfo> list = new ArrayList<>();
        if (oldList == null || oldList.size() == 0) {
            LogUtil.e("--newList is null---");
        } else {
            for (int i = 0; i < oldList.size(); i++) {
                WiFiInfo wifiInfo = oldList.get(i);
                // Only phone lists can mark a connected network, and only when the non-empty
                // connected BSSID matches; every other entry, including all watch entries, is
                // reset to 0 because the same objects are reused across rounds.
                if ((isPhone) && connectedBssid != null
                        && !connectedBssid.equals("")
                        && connectedBssid.equals(oldList.get(i).getBSSID())) {// > 此时需要把手机当前已连接的wifi标注为已连接
                    wifiInfo.setIslink(1);
                } else {
                    wifiInfo.setIslink(0);
                }
                list.add(wifiInfo);
            }
        }
        sortWifiByLevel(list);

        return list;
    }

    /**
     * 根据强度大小排序wifi数据列表
     *
     * @param newList 重新排序的wifi数据列表
     */
    private void sortWifiByLevel(List<WiFiInfo> newList) {
        Collections.sort(newList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByLevel((WiFiInfo) lhs,
                        (WiFiInfo) rhs);
            }

            /**
             * 按照强度从强到弱排列
             *
             * @param lhs 比较wifi1
             * @param rhs 比较wifi2
             * @return “0” 相同，“1” 后者信号强，“-1”前者信号强
             */
            public int compareByLevel(WiFiInfo lhs, WiFiInfo rhs) {
                // Sorts strongest first: levels -40 and -70 compare as -1, so -40 leads; equal
                // levels return 0 and keep their merge order, since Collections.sort is stable.
                int levelLhs = lhs.getLevel();
                int levelRhs = rhs.getLevel();
                if (levelLhs > levelRhs) {
                    return -1;
                } else if (levelLhs < levelRhs) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    private boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    private void addRefreshingType(int type) {
        refreshingTypes.add(type);
    }

    private void removeRefreshingType(int type) {
        refreshingTypes.remove(type);
    }

    /**
     * Completion is reported when the last pending source is removed; removing a type that is not
     * pending still calls refreshCompleted if the set is empty.
     */
    private void finishRefresh(int type) {
        removeRefreshingType(type);
        if (!isRefreshing()) {
            refreshListener.refreshCompleted();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 收到im推送的WiFi信号，更新WiFi列表
     *
     * @param wifis 手表wifi
     */
    public void onWatchAroundWifiReceived(List<WatchAroundWiFiBean> wifis) {
        // An IM push is merged into watchWifiList like a server response and always finishes the
        // watch part, so a push that arrives outside a round still calls refreshCompleted; the
        // merge needs a non-null list.
        List<WiFiInfo> newList = mergeWifiList(convertWatchAroundWifi(wifis), watchWifiList, false);
        refreshListener.updateWatchWifiList(newList);
        finishRefresh(TYPE_WATCH_WIFI);
    }

    /**
     * Only name, MAC, watch id and signal are copied, so frequency keeps its default; a null input
     * yields null.
     */
    private List<WiFiInfo> convertWatchAroundWifi(List<WatchAroundWiFiBean> wifis) {
        if (wifis == null) {
            return null;
        }
        List<WiFiInfo> wifiInfoList = new ArrayList<>();
        for (WatchAroundWiFiBean wifi : wifis) {
            WiFiInfo info = new WiFiInfo();
            info.setSSID(wifi.getWifiName());
            info.setBSSID(wifi.getMac());
            info.setWatchId(wifi.getWatchId());
            info.setLevel(wifi.getSignalth());
            wifiInfoList.add(info);
        }
        return wifiInfoList;
    }

    /**
     * Used only for posted runnables and for removing them in onDestroy; the WeakReference keeps
     * the handler from holding the presenter strongly.
     */
    private static class WifiHandler extends Handler {
        private WeakReference<HolidayGuardWiFiPresenter> presenterRef;

        private WifiHandler(HolidayGuardWiFiPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
        }

    }

    /**
     * 刷新wifi的监听器
     */
    public interface RefreshListener {
        /**
         * 是否需要获取手表wifi
         *
         * @return `true` 需要刷新手表wifi<li>`false` <b>不需要</b>刷新手表wifi</li>
         */
        boolean isNeedWatchWiFi();

        /**
         * 刷新完成
         */
        void refreshCompleted();

        /**
         * 更新关联wifi
         */
        void updateAssociatedWifi(WiFiInfo associatedWifi);

        /**
         * 开始刷新手表wifi
         */
        void startRefreshWatchWifi();

        /**
         * 更新手表wifi
         */
        void updateWatchWifiList(List<WiFiInfo> watchWifiList);

        /**
         * 更新手机wifi
         */
        void updatePhoneWifiList(List<WiFiInfo> phoneWifiList);
    }
}
