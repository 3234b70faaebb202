/*
 * Builds the two Wi-Fi lists shown when picking a network for a watch: networks the watch reports
 * around it and networks the phone scans itself. Both load methods do their work on an io thread,
 * fill the shared aroundWifiList and phoneWifiList fields, then hand them to the
 * UpdateWifiListListener on the main thread. Each entry is matched by name and MAC against
 * watchWifiList, the watch's saved networks, which only loadWatchWiFi assigns, so
 * loadWatchAroundWiFi relies on an earlier loadWatchWiFi for its matches. The watch list is
 * converted before the phone scan because convertAroundWiFiList sets supportsEncryptInfo, which
 * decides whether phone entries get an encryption flag.
 */
package com.brirevan.watchwifi.presenter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.service.WatchWiFiService;
import com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * WIFI选择管理类
 *
 */
public class WifiSelectPresenter {
    /**
     * Values stored in a bean's needPassword: 1 when the network is secured, 0 when open, 2 when
     * the watch gave no encryption info.
     */
    public static final int ENCRYPTED = 1;
    public static final int NOT_ENCRYPTED = 0;
    public static final int ENCRYPTION_UNKNOWN = 2;
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;


    /**
     * Substrings looked for in ScanResult.capabilities by getEncryptType; both letter cases are
     * checked.
     */
    private static final String WPA_LOWER = "wpa";
    private static final String WPA_UPPER = "WPA";
    private static final String WEP_LOWER = "wep";
    private static final String WEP_UPPER = "WEP";

    /**
     * Band labels set by convertScanResults and compared by dedupeWatchWiFi.
     */
    private static final String TYPE_2G = "2G";
    private static final String TYPE_5G = "5G";
    
    private WatchWiFiService wifiService;


    private WifiManager wifiManager;
    /**
     * These lists are cleared and refilled inside the load methods on an io thread and read by the
     * subscriber callbacks on the main thread; aroundWifiList and phoneWifiList are the same
     * objects on every updateWifiList call, while watchWifiList is replaced by loadWatchWiFi.
     */
    private List<WatchWiFiBean> phoneWifiList = new ArrayList<>();
    private List<WatchWiFiBean> watchWifiList = new ArrayList<>();
    private List<WatchWiFiBean> aroundWifiList = new ArrayList<>();
    public WifiSelectPresenter(Context context) {
        // Both are taken from the application context, so neither keeps the context that was
        // passed in.
        wifiService = WatchWiFiServiceImpl.getInstance(context.getApplicationContext());
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 加载手表WiFi
     */
    public void loadWatchWiFi(final String watchId ,final Context context) {

        // Observable.just only carries watchId onto the io thread; all work happens in call, and
        // onNext reads the fields rather than the returned list.
        Observable.just(watchId).map(new Func1<String, List<WatchWiFiBean>>() {

            @Override
            public List<WatchWiFiBean> call(String s) {
                watchWifiList.clear();
                phoneWifiList.clear();
                aroundWifiList.clear();
                // Blocks the io thread until the locally stored saved networks arrive; this has to
                // come before the marking steps below, which match against watchWifiList.
                watchWifiList = wifiService.getLocalWatchWiFiAllAsync(watchId).toBlocking().first();
                LogUtil.i("getAroundWiFiAsync mWatchWifiList:"+watchWifiList);
                // Takes the watch's around list from local storage rather than from a network
                // request, unlike loadWatchAroundWiFi.
                List<WatchAroundWiFiBean> watchAroundWiFiBeanList = wifiService.getLocalWatchAroundWiFi(watchId);
                List<WatchWiFiBean> translateAroundList = convertAroundWiFiList(watchAroundWiFiBeanList);
                // 根据信号强度排序
                List<WatchWiFiBean> resultAroundList  = sortWatchWiFiBySignal(markAroundWiFiState(translateAroundList));
                // Starts a phone scan and converts whatever results the WifiManager currently
                // holds.
                List<WatchWiFiBean> localWifiList = scanPhoneWiFi();
                List<WatchWiFiBean> phoneScanList = markPhoneWiFiState(localWifiList);
                if (!isEmptyList(resultAroundList)) {
                    aroundWifiList.addAll(resultAroundList);
                }
                if (!isEmptyList(phoneScanList)) {
                    phoneWifiList.addAll(phoneScanList);
                }
                return resultAroundList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<WatchWiFiBean>>() {
            @Override
            public void onNext(List<WatchWiFiBean> watchWiFiBeen) {
                super.onNext(watchWiFiBeen);
                if (updateListener != null) {
                    updateListener.setRefresh(true);
                    // Reports the phone's Wi-Fi state through the context captured from the caller
                    // of loadWatchWiFi.
                    updateListener.setIsWiFiActive(isWifiEnabled(context));
                    updateListener.updateWifiList(aroundWifiList,phoneWifiList);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                LogUtil.i("onCompleted");
            }
        });
    }
    
    /**
     * translate watch around wifi bean to watch wifi
     * 
     * @param watchAroundWiFiBeanList
     *            watchAroundWiFiBeans
     * @return watch wifi bean
     */
    private List<WatchWiFiBean> convertAroundWiFiList(
            List<WatchAroundWiFiBean> watchAroundWiFiBeanList) {
        // Copies each around entry into a WatchWiFiBean field by field; a null needPassword
        // becomes ENCRYPTION_UNKNOWN, so later int comparisons never see null. A null or empty
        // input yields an empty list, which leaves supportsEncryptInfo unchanged.
        List<WatchWiFiBean> watchWiFiBeanList = new ArrayList<>();
        if (!isEmptyList(watchAroundWiFiBeanList)) {
            WatchWiFiBean watchWiFiBean;
            for (WatchAroundWiFiBean bean : watchAroundWiFiBeanList) {
                watchWiFiBean = new WatchWiFiBean();
                watchWiFiBean.setWifiId(bean.getWifiId());
                watchWiFiBean.setWatchId(bean.getWatchId());
                watchWiFiBean.setWifiName(bean.getWifiName());
                watchWiFiBean.setMac(bean.getMac());
                watchWiFiBean.setSignalth(bean.getSignalth());
                watchWiFiBean.setWifiLevel(bean.getWifiLevel());
                watchWiFiBean.setType(bean.getType());
                if (bean.getNeedPassword() == null) {
                    watchWiFiBean.setNeedPassword(ENCRYPTION_UNKNOWN);
                }else {
                    watchWiFiBean.setNeedPassword(bean.getNeedPassword());
                }
                watchWiFiBeanList.add(watchWiFiBean);
            }
        }
        LogUtil.e("translateAroundBean watchWiFiBeanList:" + watchWiFiBeanList);
        // Has to run before scanPhoneWiFi in each load, because it sets the flag that
        // convertScanResults reads.
        updatePasswordFlag(watchWiFiBeanList);
        return watchWiFiBeanList;
    }

    /**
     * Ends with supportsEncryptInfo true if any entry has a known value and false if all are
     * ENCRYPTION_UNKNOWN: for [2, 2, 1] it sets false, false, then true and stops; [2, 2] leaves
     * false. An empty list keeps the previous value.
     */
    private void updatePasswordFlag(List<WatchWiFiBean> watchWiFiBeanList) {
        // 如果某wifi带有加密信息，就代表当前手表版本支持密码
        if (!isEmptyList(watchWiFiBeanList)) {
            for (WatchWiFiBean bean : watchWiFiBeanList) {
                if (bean.getNeedPassword() != ENCRYPTION_UNKNOWN) {
                    supportsEncryptInfo = true;
                    break;
                }else {
                    supportsEncryptInfo = false;
                }
            }
        }
    }

    /**
     * 加载手表周围WiFi,此逻辑将进行一系列校准后展示
     */
    public void loadWatchAroundWiFi(String watchId) {

        // Fetches the watch's around list from the server. The untyped map callback returns null,
        // so onNext receives null and the listener is given the fields filled inside map.
        wifiService.getWatchWiFiAroundAsync(watchId)
                .map(new Func1() {

                    @Override
                    public Object call(Object o) {
                        List<WatchAroundWiFiBean> watchAroundWiFiBeen = (List<WatchAroundWiFiBean>) o;

                        // watchWifiList is neither cleared nor reloaded here, so matching uses the
                        // saved list from the last loadWatchWiFi, or an empty list if none has
                        // run.
                        phoneWifiList.clear();
                        aroundWifiList.clear();
                        List<WatchWiFiBean> translateAroundList = convertAroundWiFiList(watchAroundWiFiBeen);
                        // 根据信号强度排序
                        List<WatchWiFiBean> resultAroundList  = sortWatchWiFiBySignal(markAroundWiFiState(translateAroundList));
                        List<WatchWiFiBean> localWifiList = scanPhoneWiFi();
                        List<WatchWiFiBean> phoneScanList = markPhoneWiFiState(localWifiList);
                        // Tests the raw server list rather than resultAroundList; both are empty
                        // together, since conversion keeps every entry.
                        if (!isEmptyList(watchAroundWiFiBeen)) {
                            aroundWifiList.addAll(resultAroundList);
                        }
                        if (!isEmptyList(phoneScanList)) {
                            phoneWifiList.addAll(phoneScanList);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchWiFiBean>>() {

            @Override
            public void onNext(List<WatchWiFiBean> watchWiFiBeen) {
                super.onNext(watchWiFiBeen);
                if (updateListener != null) {
                    updateListener.setRefresh(true);
                    updateListener.updateWifiList(aroundWifiList,phoneWifiList);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                LogUtil.i("codeWapper = " + codeWapper);
                refreshPhoneWifiList();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                LogUtil.i("onCompleted");
            }
        });
    }

    /**
     * Reads Wi-Fi state from a WifiManager fetched through the given context rather than from the
     * field.
     */
    public boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * refresh phone wifi list
     */
    private void refreshPhoneWifiList() {
        // Rebuilds only the phone list; the conversion uses whatever supportsEncryptInfo value the
        // last watch list set.
        phoneWifiList.clear();
        List<WatchWiFiBean> phoneWifiScanList = scanPhoneWiFi();
        List<WatchWiFiBean> phoneScanList = markPhoneWiFiState(phoneWifiScanList);
        if (!isEmptyList(phoneScanList)) {
            phoneWifiList.addAll(phoneScanList);
        }
        if (updateListener != null) {
            updateListener.setRefresh(false);
            updateListener.updateWifiList(aroundWifiList,phoneWifiList);
        }
    }

    /**
     * check state of watch around wifi, then display them according to state
     * 
     * @param localWatchAroundWifiList
     *            around wifi list
     * @return watch around wifi
     */
    private List<WatchWiFiBean> markAroundWiFiState(
            List<WatchWiFiBean> localWatchAroundWifiList) {
        // Replaces wifiLevel with a 0 to 3 bucket computed from the raw signal, so the later sort
        // orders by bucket. For each entry, isSame ends as 1 if some saved network has the same
        // name and MAC, copying its id, password and status, and 0 otherwise; when watchWifiList
        // is empty, isSame is left as it came.
        if (!isEmptyList(localWatchAroundWifiList)) {
            for (WatchWiFiBean bean : localWatchAroundWifiList) {
                // calculateSignalLevel with 4 levels maps an RSSI to 0..3, for example -50 dBm to
                // 3 and -100 dBm to 0.
                bean.setWifiLevel(WifiManager.calculateSignalLevel(bean.getSignalth(),4));
                LogUtil.i("checkWatchAroundWifiAdded:"+ bean.getSignalth());
                if (!isEmptyList(watchWifiList)) {
                    for (WatchWiFiBean leftBean : watchWifiList) {
                        String aroundName =bean.getWifiName();
                        String localName = leftBean.getWifiName();
                        String aroundMac =bean.getMac();
                        String localMac = leftBean.getMac();
                        
                        // Both name and MAC must match: a saved network with the same name but
                        // another MAC counts as different, and a null name or MAC never matches.
                        if (aroundName != null && aroundName.equals(localName)
                                && aroundMac != null && aroundMac.equals(localMac)) {
                            bean.setIsSame(1);
                            bean.setWifiId(leftBean.getWifiId());
                            bean.setPassword(leftBean.getPassword());
                            bean.setStatus(leftBean.getStatus());
                            break;
                        }
                        // Reached after every mismatch, so the flag is 0 unless the break above
                        // fires.
                        bean.setIsSame(0);

                    }
                }
            }
        }
        return localWatchAroundWifiList;
    }

    /**
     * check state of phone wifi, then display them according to state
     * 
     * @param localPhoneWifiList
     *            phone wifi list
     * @return phone wifi
     */
    private List<WatchWiFiBean> markPhoneWiFiState(
            List<WatchWiFiBean> localPhoneWifiList) {
        if (!isEmptyList(localPhoneWifiList)) {
            for (WatchWiFiBean bean : localPhoneWifiList) {
                // At this point wifiLevel still holds the raw RSSI copied from the scan result, so
                // bucketing that field gives the same 0..3 scale as the watch list.
                bean.setWifiLevel(WifiManager.calculateSignalLevel(bean.getWifiLevel(),4));
                if (!isEmptyList(watchWifiList)) {
                    // Same name-and-MAC matching as in markAroundWiFiState.
                    for (WatchWiFiBean leftBean : watchWifiList) {
                        String aroundName =bean.getWifiName();
                        String localName = leftBean.getWifiName();
                        String aroundMac =bean.getMac();
                        String localMac = leftBean.getMac();
                        
                        if (aroundName != null && aroundName.equals(localName)
                                && aroundMac != null && aroundMac.equals(localMac)) {
                            bean.setIsSame(1);
                            bean.setWifiId(leftBean.getWifiId());
                            bean.setPassword(leftBean.getPassword());
                            bean.setStatus(leftBean.getStatus());
                            break;
                        }
                        bean.setIsSame(0);

                    }
                }
            }
        }
        return localPhoneWifiList;
    }
    
    /**
     * 按名称去除重复的wifi，同名的5G wifi优先换成2G
     */
    private List<WatchWiFiBean> dedupeWatchWiFi(List<WatchWiFiBean> watchWiFiBeen
    ) {
        // Keeps one entry per name, the first one seen, so with input sorted by signal the
        // strongest wins. Before the check, a 5G entry is swapped for the first 2G entry of the
        // same name: [A 5G, A 2G, B 2G] becomes [A 2G, B 2G]. The copies hold only name, level,
        // needPassword, MAC and type.
        LogUtil.i("before list:"+watchWiFiBeen);
        List<WatchWiFiBean> resultList = new ArrayList<>();
        if (watchWiFiBeen != null && watchWiFiBeen.size()>=1) {
            for (int i = 0; i < watchWiFiBeen.size(); i++) {
                WatchWiFiBean temp = new WatchWiFiBean();
                temp.setWifiName(watchWiFiBeen.get(i).getWifiName());
                temp.setWifiLevel(watchWiFiBeen.get(i).getWifiLevel());
                temp.setNeedPassword(watchWiFiBeen.get(i).getNeedPassword());
                temp.setMac(watchWiFiBeen.get(i).getMac());
                temp.setType(watchWiFiBeen.get(i).getType());

                if (TYPE_5G.equals(temp.getType())){
                    for (int j = 0; j < watchWiFiBeen.size(); j++) {
                        if (temp.getWifiName()!= null && temp.getWifiName().equals(watchWiFiBeen.get(j).getWifiName())){
                            if (watchWiFiBeen.get(j).getType()!=null && TYPE_2G.equals(watchWiFiBeen.get(j).getType())){
                                temp.setWifiName(watchWiFiBeen.get(j).getWifiName());
                                temp.setWifiLevel(watchWiFiBeen.get(j).getWifiLevel());
                                temp.setNeedPassword(watchWiFiBeen.get(j).getNeedPassword());
                                temp.setMac(watchWiFiBeen.get(j).getMac());
                                temp.setType(watchWiFiBeen.get(j).getType());
                                break;
                            }
                        }
                    }
                }

                if (resultList.size()>0){
                    boolean isUnique = true;
                    for (int j = 0; j < resultList.size(); j++) {
                        // temp.getWifiName() is not null here because convertScanResults, the only
                        // caller, drops empty names before calling this.
                        if (temp.getWifiName().equals(resultList.get(j).getWifiName())){
                            isUnique=false;
                            break;
                        }
                    }
                    if (isUnique){
                        resultList.add(temp);
                    }
                }else {
                    resultList.add(temp);
                }
            }
        }else {
            return resultList;
        }
        LogUtil.i("after list:"+watchWiFiBeen);
        return resultList;
    }

    /**
     * if watch cant identify encrypt info,
     * use the manager in this class instead
     */
    private boolean supportsEncryptInfo = true;

    /**
     * scan wifi around the phone
     *
     * @return all wifi
     */
    private List<WatchWiFiBean> scanPhoneWiFi() {
        // startScan only requests a new scan; getScanResults returns the results the system
        // already has, which may come from an earlier scan.
        wifiManager.startScan();
        List<ScanResult> scanResult = wifiManager.getScanResults();

        LogUtil.i("getPhoneAroundWifi scanResult:" + scanResult);
        return convertScanResults(scanResult);

    }
    
    private List<WatchWiFiBean> convertScanResults(List<ScanResult> scanResult ) {
        WatchWiFiBean temp;
        LogUtil.i("scanResult:"+scanResult);
        List<WatchWiFiBean> newScanResult = new ArrayList<>();
        // A null or empty scan returns an empty list. Otherwise the results are sorted strongest
        // first, invalid ones are dropped, and same-name networks are merged by dedupeWatchWiFi.
        if (scanResult != null && scanResult.size()>=1) {

        //按信号强度从强到弱排序
        List<ScanResult> datas = sortScanResultsBySignal(scanResult);
        for (int i = 0; i < datas.size(); i++) {
            ScanResult result = datas.get(i);
            temp = new WatchWiFiBean();
            temp.setWifiName(result.SSID);
            temp.setWifiLevel(result.level);
            // When the watch's around list carried no encryption info, phone entries are marked
            // ENCRYPTION_UNKNOWN as well instead of reading their capabilities.
            if (supportsEncryptInfo) {
                temp.setNeedPassword(getEncryptType(result));
            }else {
                temp.setNeedPassword(ENCRYPTION_UNKNOWN);
                LogUtil.w("Low watch wear");
            }
            temp.setMac(result.BSSID);

            // Frequencies from 5000 up to 5999 MHz count as 5G; anything else, such as 2412,
            // counts as 2G.
            if(datas.get(i).frequency >= 5000&& result.frequency < 6000 ) {
                temp.setType(TYPE_5G);
            }else {
                temp.setType(TYPE_2G);
            }

            // 去除无效WIFI
            if (TextUtils.isEmpty(temp.getMac())
                    || TextUtils.isEmpty(temp.getWifiName())
                    || "00:00:00:00:00:00".equals(temp.getMac())
                    || (temp.getWifiLevel() == 0)) {
                continue;
            }

            String name = temp.getWifiName();
            // Entries whose name StringUtils.stringFilters would change are dropped rather than
            // renamed.
            String newName = StringUtils.stringFilters(name);
            if (name.equals(newName)) {
                newScanResult.add(temp);
            }
        }
            LogUtil.e("newScanResult:"+newScanResult);
            //去除同名的wifi
            newScanResult = dedupeWatchWiFi(newScanResult);
        }else {
            return newScanResult;
        }

        return newScanResult;

    }
    
    /**
     * 按信号强度从大到小对扫描到的WIFI进行排序
     */
    private static List<ScanResult> sortScanResultsBySignal(List<ScanResult> results) {
        // Sorts the given list in place, stronger level first; levels are RSSI in dBm, so -40
        // comes before -70.
        Collections.sort(results, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareLevels((ScanResult) o1, (ScanResult) o2);
            }
            public int compareLevels(ScanResult o1, ScanResult o2) {
                if (o1.level > o2.level)
                    return -1;
                else if (o1.level < o2.level)
                    return 1;
                else
                    return 0;
            }
        });
        return results;
    }

    /**
     * 根据信号强度对手表端WIFI进行从大到小的排序
     * 
     * @return 排序后的WIFI
     */

    private static List<WatchWiFiBean> sortWatchWiFiBySignal(
            List<WatchWiFiBean> watchWiFiBeen) {
        // Sorts in place by the 0..3 bucket set in markAroundWiFiState, highest first;
        // Collections.sort is stable, so entries in the same bucket keep their incoming order.
        Collections.sort(watchWiFiBeen, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareLevels((WatchWiFiBean) o1, (WatchWiFiBean) o2);
            }

            public int compareLevels(WatchWiFiBean o1, WatchWiFiBean o2) {
                if (o1.getWifiLevel() > o2.getWifiLevel())
                    return -1;
                else if (o1.getWifiLevel() < o2.getWifiLevel())
                    return 1;
                else
                    return 0;
            }
        });
        return watchWiFiBeen;

    }

    /**
     * get encrypt type from scan result of phone
     *
     */
    private Integer getEncryptType(ScanResult result) {
        // Any capability string containing WPA or WEP in either case counts as encrypted, so
        // [WPA2-PSK-CCMP][ESS] gives 1 and [ESS] gives 0; null capabilities give 0.
        int encryptType = NOT_ENCRYPTED;
        if (null != result.capabilities) {
            String encry = result.capabilities;
            encry = encry.trim();
            if (encry.contains(WPA_LOWER) || encry.contains(WPA_UPPER) || encry.contains(WEP_LOWER)
                    || encry.contains(WEP_UPPER)) {
                encryptType = ENCRYPTED;
            } else {
                encryptType = NOT_ENCRYPTED;
            }
        }

        return encryptType;
    }


    /**
     * Treats null and empty alike, so callers need no separate null check.
     */
    private boolean isEmptyList(List list) {
        if (list == null ||  list.isEmpty()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * This class calls setRefresh, setIsWiFiActive and updateWifiList; setRefresh is true after a
     * successful load and false after the error fallback.
     */
    public interface UpdateWifiListListener {
        void updateWatchWifiList(List<WatchWiFiBean> list);
        void updatePhoneWifiList(List<WatchWiFiBean> list);
        void updateWifiList(List<WatchWiFiBean> aroundList,List<WatchWiFiBean> phoneList);
        void setRefresh(boolean isRefresh);
        void setIsWiFiActive(boolean isWiFiActive);
    }

    /**
     * May be null or replaced at any time; results computed while it is null stay in the fields
     * but are not delivered.
     */
    private UpdateWifiListListener updateListener;
    public void setUpdateWifiListListener(UpdateWifiListListener listener) {
        this.updateListener = listener;
    }

}
