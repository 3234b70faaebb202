/*
 * Declares the operations a location-screen presenter offers: lifecycle hooks, requests for the
 * latest locate state and position, locate commands, reads of locally stored location and state
 * records, and map actions such as adding a circle marker and moving the camera. Only signatures
 * are given, so call order, threading and the meaning of the int codes and command strings are
 * left to each implementation. getABSLocationFunction and getLocationHelper hand out
 * collaborators, so other code can reach them through the presenter.
 */
package com.brirevan.location.view.presenter;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.listener.LocationHelper;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;

import java.util.List;

/**
 * Implementations carry all behaviour, and callers depend only on these signatures.
 */
public interface WatchLocatePresenter {

    /**
     * 初始化
     */
    void init();

    void onDestroy();

    void onWatchChanged();

    void preload();

    void loadMap();

    /**
     * 给后台发消息，通知后台去定位
     */
    void sendLocateStateRequest(int locateType);

    /**
     * 添加小蓝点
     */
    BaseMapCircle addMarkerCircle(double latitude, double longitude, double radius);

    /**
     * 更新地图marker小蓝点位置
     */
    void clickUpdatePosition(DBLocation dbLocation);

    /**
     * 移动地图镜头到定位位置
     */
    void moveCameraToPosition(Integer zoomLevel, BaseMapLatLng latLng, boolean isAnimate);

    /**
     * 检查定位信息是否有效
     */
    void checkInvalidLocation(List<DBLocation> locations);

    /**
     * 从服务器中获取最新的定位状态信息
     */
    void getLastStateFromServer();

    /**
     * 从服务器中获取最新位置
     */
    void getLastPositionFromServer(String cmdType, String cmdBody);

    /**
     * 向服务器发送定位指令
     */
    void sendLocationCMD(String cmdType);

    void vanishRecommendAddressTag(DBLocation location);
    /**
     * 更新本地最新位置
     */
    DBLocation updateLocalLocation();
    /**
     * 获取本地最新状态
     */
    DBLocationState getLocalLastState();

    /**
     * Overload of getLocalLastState that takes the watch id directly instead of leaving the choice
     * of watch to the implementation.
     */
    DBLocationState getLocalLastState(String watchId);

    boolean isSchoolGuardRunning();

    /**
     * One call carries three independent flags, so online status, command mode and first-bind
     * status arrive together and are not reported separately.
     */
    void onlineStatusChanged(boolean isOnline, boolean isCmdMode, boolean isFirstBind);

    void animatorEnd();

    /**
     * 校园守护数据初始化
     */
    void initSchoolGuardSetData();

    void cancelRiddleAnimation();

    boolean isLostOpen(WatchAccount account);


    /**
     * 提交WiFi勘测任务
     */
    void submitWifiSurvey(String watchId, int num);

    /**
     * Returns plain ints, so the caller must compare the result against whatever code values the
     * implementation defines.
     */
    int getFailureLastStateCode();

    int getFailureLastPosCode();

    /**
     * Takes a Context from the caller instead of holding one, as getWatchAccount does.
     */
    void deleteUnbindData(Context context);

    DBLocation queryDBLocation(String watchId);

    WatchAccount getWatchAccount(Context context);

    int getDpData();

    void showMarkerMotionStateOnCreate();

    /**
     * The locate time arrives as a String, not a numeric timestamp.
     */
    void findChild(BaseMapLatLng latLng, String locateTime);

    int getCurrentDBLocationState();

    ABSLocationFunction getABSLocationFunction();

    LocationHelper getLocationHelper();
}
