/*
 * Decides whether the watch's cached location is recent enough for a video call and, when it is
 * not, asks the server to make the watch locate itself. The constructor loads the stored location
 * once and fixes the watch id, and every later request uses both. getWatchLocationAndSync loads
 * the location asynchronously, then on the main thread calls isLocationOutdated, which sends a
 * locate command as a side effect when the data is stale, and passes the loaded location to the
 * callback with a validity flag. The staleness test checks the location loaded by the constructor,
 * while the callback receives the one emitted by the asynchronous load.
 */
package com.brirevan.videocall.service;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @description 视频呼叫定位指令发送service
 */
public class VideoLocateService {
    private static final String TAG = "VideoLocateService";
    private final Context context;
    /**
     * Command type passed on every locate command this class sends.
     */
    private static final int LOCATE_CMD_TYPE = 52;
    /**
     * Assigned only in init, then handed to the staleness check and to handleLocationHttp.
     */
    private DBLocation dbLocation;
    private String currentWatchId;
    /**
     * Code of the most recent failed last-position fetch; it stays 0 until one fails.
     */
    private int lastErrorCode;

    public VideoLocateService(Context context,String watchId) {
        this.context = context;
        init(watchId);
    }

    private void init(String watchId) {
        dbLocation = LocationApi.getLocalLocation(context.getApplicationContext());
        // A null or empty id falls back to the account's current watch, so the service still
        // targets a watch.
        if (TextUtils.isEmpty(watchId)) {
            currentWatchId = AccountInfoApi.getCurrentWatchId(context.getApplicationContext());
            LogUtil.d(TAG,"watchId is null ");
        } else {
            currentWatchId = watchId;
        }
    }

    /**
     * @return true ：本地位置信息已过时
     * false: 本地位置信息处在有效期内
     */
    public boolean isLocationOutdated() {
        boolean isOutDate = false;
        // A stale result sends a command on every call, so checking twice while stale sends two
        // commands.
        if (LocationApi.isDBLocationOutmoded(context.getApplicationContext(), dbLocation)) {
            isOutDate = true;
            LogUtil.d(TAG, "Locate Monitor: sendLocateCMD: 本地定位点数据已过时，即将发送定位指令");
            sendLocateCmd();
        } else {
            isOutDate = false;
            LogUtil.d(TAG, "Locate Monitor: sendLocateCMD: 本地定位点数据仍有效，不再发送定位指令，直接显示上一次定位点信息...");
        }
        return isOutDate;
    }

    /**
     * 发送定位指令
     */
    public void sendLocateCmd() {
        // Read before the request is sent and used as the command's start time.
        long locationStartTime = SystemDateUtil.getCurrentDate().getTime();
        LocationApi.sendLocateCMD(context, currentWatchId, locationStartTime, LOCATE_CMD_TYPE,
                new LocationHttpListener.SendLocationCMDListener() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper, String uuid, long startTime) {
                        CodeWapper codeWapper = JSONUtil.fromJSON(JSONUtil.toJSON(wapper), CodeWapper.class);
                        onSendLocateFailure(codeWapper, uuid, startTime);

                        // After recording the failure, falls back to asking the server for the
                        // last position under the same uuid.
                        getLastPositionFromServer(uuid, "发送指令失败发送请求");
                    }

                    @Override
                    public void onHttpSuccess(Object o, String uuid, long startTime) {
                        // Success only records the end time; no position fetch follows here.
                        onSendLocateSuccess(uuid, startTime);
                    }
                });
    }


    private void onSendLocateSuccess(String uuid, long startTime) {
        long locationEndTime = SystemDateUtil.getCurrentDate().getTime();
        LogUtil.d(TAG, "Locate Monitor: 向服务器发送定位指令成功:"+"locationStartTime:"+startTime+"  uuid : "+uuid);
        // The end time is stored as its decimal string, e.g. 12345 becomes "12345".
        LocationApi.saveCMDEndTime(currentWatchId, uuid, locationEndTime + "");
    }

    private void onSendLocateFailure(CodeWapper wapper, String uuid, long startTime) {
        long locationEndTime = SystemDateUtil.getCurrentDate().getTime();
        LogUtil.i(TAG, "Locate Monitor: 向服务器发送定位指令失败,错误码 ：" + wapper.code);
        LocationApi.saveCMDEndTime(currentWatchId, uuid, locationEndTime + "");
    }


    /**
     * 按位置流水号，从服务器获取最后一次位置信息
     */
    private void getLastPositionFromServer(String locationSerialNumber, String type) {
        LogUtil.w("type = " + type);
        LocationApi.getLastPositionFromServer(context, currentWatchId, locationSerialNumber, new LocationHttpListener.GetLastPositionFromServerListener() {
            @Override
            public void onSuccessLastPos(Object obj) {
                LocationApi.handleLocationHttp(context, dbLocation, obj);
            }

            @Override
            public void onFailureLastPos(CodeWapper wapper, String serialNumber) {
                lastErrorCode = wapper.code;
            }
        });
    }

    /**
     * 获取实时位置信息并进行同步
     *
     * @param localLocationCallback 本地定位数据回调接口
     */
    public void getWatchLocationAndSync(final LocalLocationCallback localLocationCallback) {
        LogUtil.d(TAG, "Locate Monitor: sendLocateCMD:  getWatchLocationAndSync");

        Observable<DBLocation> observable = LocationApi.getLocalLocationAsync(context, currentWatchId);
        // If no observable is returned, the method ends without ever calling
        // localLocationCallback.
        if (observable == null) {
            LogUtil.e(TAG, "observable error");
            return;
        }
        // Results are delivered on the main thread, so the callback runs there.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DBLocation dbLocation = (DBLocation) o;
                        handleLocation(dbLocation);
                    }

                    /**
                     * 处理定位信息
                     *
                     * @param dbLocation 本地位置信息
                     */
                    public void handleLocation(DBLocation dbLocation) {
                        // isLocationOutdated also sends a locate command when the data is stale,
                        // so the callback gets false once the command is issued, not after a new
                        // position arrives.
                        if (isLocationOutdated()) {//本地定位点数据已过时
                            LogUtil.d(TAG, "Locate Monitor: sendLocateCMD: " + dbLocation);
                            localLocationCallback.onObtainLocation(dbLocation, false);
                        } else {//本地定位点数据仍在有效期内，直接获取，不用发送定位指令

                            localLocationCallback.onObtainLocation(dbLocation, true);
                            LogUtil.d(TAG, "Locate Monitor: : Local  Located Data is valid， " + dbLocation);

                        }
                    }


                });
    }

    /**
     * <p>@description 本地的数据来源</p>
     *
     */
    public interface LocalLocationCallback {
        /**
         * 获取本地位置信息
         * @param dbLocation 本地数据
         * @param isValid 本地数据是否在有效期内
         */
        void onObtainLocation(DBLocation dbLocation, boolean isValid);
    }
}
