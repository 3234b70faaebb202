/*
 * Declares the location operations one component offers to others. These cover starting a locate
 * or sending a locate command to a watch, and reading the newest stored DBLocation directly or as
 * an rx Observable. They also cover reacting to location and motion-state IM messages, and
 * building the text, intents and home fragment for location screens. Several operations appear
 * twice: once returning an Observable, and once reporting through a LocationHttpListener callback
 * that takes watchId and startTime. Callers pick either the rx style or the listener style, and
 * the interface imposes no call order.
 */
package com.brirevan.component.api.location;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.listener.LocationHttpListener;

import rx.Observable;

/**
 * 定位相关的业务接口
 *
 */
public interface ILocationService {

    /**
     * 获取首页展示的定位类型文字
     */
    String getLocateTypeStringForHome(Context context,Integer locateType);

    /**
     * 处理定位Http的通知
     */
    void handleLocationHttp(Context context,DBLocation lastLocation, Object data);

    /**
     * 开启定位
     */
    Observable<Object> locate(Context context);

    /**
     * 发送定位指令
     */
    Observable<Object> sendLocateCMD(Context context);

    /**
     * 处理定位IM的通知
     * @param imMessage
     */
    void handleLocationImMessage(Context context, ImMessageData imMessage);

    /**
     * 处理人体状态的IM通知
     * @param imMessage
     */
    void handleMotionStateImMessage(Context context, ImMessage imMessage);

    /**
     * 获取本地保存的最新的一条定位信息
     */
    DBLocation getLocalLocation(Context context);

    /**
     * 异步获取本地保存的最新的一条定位信息
     */
    Observable<DBLocation> getLocalLocationAsync(Context context);

    /**
     * 异步获取本地保存的指定手表最新的一条定位信息
     */
    Observable<DBLocation> getLocalLocationAsync(Context context,String watchId);

    /**
     * 判断定位是否过期
     */
    boolean isDBLocationOutmoded(Context context, DBLocation dbLocation);

    /**
     * 设置网络状态
     */
    void setNetWork(boolean isConnected);

    /**
     * 发送定位指令
     */
    void sendLocateCMD(Context context, String watchId, long startTime, LocationHttpListener.SendLocationCMDListener listener);

    /**
     * 发送定位指令
     */
    void sendLocateCMD(Context context, String watchId, long startTime, int locateType,
                       LocationHttpListener.SendLocationCMDListener listener);

    /**
     * 获取最新定位
     */
    void getLastPositionFromServer(Context context, String watchId, String uid,
                                   LocationHttpListener.GetLastPositionFromServerListener listener);

    /**
     * 清空本地所有的DBlocation
     */
    void clearAllDBLocationDataSendCMD(Context context,String watchId);

    /**
     * This overload takes neither a uid nor a listener, so it gives the caller no result callback.
     */
    void getLastPositionFromServer(Context context, String watchId);

    /**
     * These return Intents rather than starting screens, so the caller still has to launch them,
     * for example through intentToActivity.
     */
    Intent getCommonAddressIntent(Context context);

    Intent getMsgAddressActivityIntent(Context context);

    void intentToActivity(Context context, Intent intent, String activityName);

    /**
     * Both time formatters take a boxed Long, so a null locationTime compiles; how null is handled
     * depends on the implementation.
     */
    String getOutDoorLocateTime(Context context, Long locationTime);

    String getInDoorLocateTime(Context context, Long locationTime);

    String getFloorString(Context context, DBLocation dbLocation);

    boolean isDBLocationInDoor(DBLocation dbLocation);

    String getCommonAddressEditActivityTag();

    /**
     * Boolean read that needs a Context; LocationFinalParams.STRING_KEY.IS_INNER_MAP_OPEN is a key
     * with a matching name.
     */
    boolean getIsInnerMapOpenFromSP(Context context);

    /**
     * 判断IM消息是否属于主手表
     */
    boolean isMainWatch(Context context,ImMessage imMessage);

    /**
     * 新建定位主页的Fragment
     * @return
     */
    HomeBaseFragment newLocationMainFragment(String fragmentTag);

    /**
     * Saves when a location command of the watch ended (key: the command's query id).
     */
    void saveCMDEndTime(String watchId, String key, String time);
}
