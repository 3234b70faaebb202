/*
 * Declares what the location screen's view must provide to the code that drives it: map setup and
 * loading callbacks, the current locate state, marker and address display, failure and offline
 * handling, and per-watch data such as the current account and school-guard sets. The driving side
 * reads state back through the getters, such as getCurrentLocateState, getMapTypeTag and
 * getCurrentWatchId, and pushes changes through the matching setters and show methods. No order of
 * calls is fixed by the interface itself.
 */
package com.brirevan.location.view.view;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.controller.LocationDialogController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.helper.LocationHandler;

import java.util.List;

public interface LocationMainView {

    /**
     * The handler is supplied from outside rather than created by the view.
     */
    void setLocationHandler(LocationHandler handler);

    void initMap(GlobalMapManager mapManager);

    void onMapLoaded();

    /**
     * Both controllers are handed over in one call, so an implementation receives them together.
     */
    void initController(LocationDialogController dialogController,
                        LocationSharedController sharedController);

    int getCurrentLocateState();

    /**
     * Takes an int locate state, not a boolean; it is read back by
     * getCurrentLocateState.
     */
    void setCurrentLocateState(int locationState);

    int getModuleSwitch(int moduleStatus);

    void setABSLocationFunction(ABSLocationFunction function);

    /**
     * Three separate locating checks are declared: a general one and two for locating started by a
     * click and by screen creation.
     */
    boolean isLocating();

    boolean isOnClickLocating();

    boolean isOnCreateLocating();

    /**
     * Delay and message id are ints, and the uid tags the watch the delayed message is for.
     */
    void sendMessageDelay(int what, int delay, String uid);

    void showTitleBar();

    void setTipListener();

    void showAllLocationInfo();

    void startInitOnLineTip();

    void updateTime();

    void dealCurrentWatchNotOnLine(String time, int locateType);

    /**
     * The error code is passed alongside the text message, so an implementation can branch on the
     * code instead of parsing the message.
     */
    void dealLocationFailed(String message, int locateType, int errorCode);

    void setLocalLocationData(DBLocation data);

    void showLocationAddress(DBLocation data);

    void moveCameraToPosition(DBLocation data);

    void setMotionStateDataFromDB(DBLocationState locationState);

    void initMarkerMotionState();

    void initMapState();

    void setMainMarkerToTop();

    void toastMessage(String message);

    void startLocation();

    void widgetEnterLocatingState();

    void markerShowLocationProgress();

    void locateSuccess();

    void afterShowLocateSuccess();

    void setCurrentWatchAccount(WatchAccount account);

    void setIsInnerMapOpen(boolean isInnerMapOpen);

    void showMarkerMotionState();

    void showWifiSurvey(String watchId);

    void setMapTypeTag(String mapTypeTag);

    /**
     * Returns the tag stored by setMapTypeTag.
     */
    String getMapTypeTag();

    void showAllOutOfBoundaryHead();

    void moveToPhonePosition();

    void onMapIndoorMapMode(boolean isGoogleMap, boolean isIndoorMapOpen);

    /**
     * The parameter is typed Object, so an implementation must check and cast it itself.
     */
    void onSuccessAllWatchPosition(Object locationOthers);

    String getCurrentWatchId();

    void showNoLocationLayout();

    void onSuccessSchoolGuardSetData(List<SchoolGuardSet> setList);

    void clearBoundary();

    void initMapZoomLevelBtn();

    void showLocateTypeEntrance(int locateType);
}
