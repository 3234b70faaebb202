/*
 * Exposes the location module through ILocationService, mostly by forwarding each call to a
 * location service, data model, controller or helper. No state is kept between calls. Most methods
 * build a new com.brirevan.location.service.impl.LocationServiceImpl, or a controller, from the
 * given Context and hand over their arguments, so callers need no setup order. The locate-command
 * overloads also build a request id from a locate type and the watch's bind number, then let
 * DBLocationModelImpl send the command. The navigation methods map fixed activity names to
 * activity classes or return ready-made intents.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.location.ILocationService;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.location.view.activity.CommonAddressActivity;
import com.brirevan.location.view.activity.LocationDetailActivity;
import com.brirevan.location.view.activity.MsgAddressActivity;
import com.brirevan.location.view.activity.SendSelfLocationActivity;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationFileController;
import com.brirevan.location.view.controller.LocationImHttpController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.model.impl.DBLocationModelImpl;
import com.brirevan.location.view.view.impl.LocationMainFragment;
import com.brirevan.log.LogUtil;

import rx.Observable;

public class LocationServiceImpl implements ILocationService{
    @Override
    public HomeBaseFragment newLocationMainFragment(String fragmentTag) {
        return LocationMainFragment.newInstance(fragmentTag);
    }

    @Override
    public void clearAllDBLocationDataSendCMD(Context context, String watchId) {
        // The worker class has the same simple name as this class, so it must be written with its
        // full package name here and in the other methods.
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        service.clearAllDBLocationData(watchId);
    }

    @Override
    public Observable<DBLocation> getLocalLocationAsync(Context context) {
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        // The Observable is returned without being subscribed, so the caller chooses the threads
        // and when the read starts.
        return service.getLocalLocationAsync();
    }

    @Override
    public Observable<DBLocation> getLocalLocationAsync(Context context, String watchId) {
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        // Same as the overload above, but the read is for the given watchId rather than leaving
        // the choice of watch to the delegate.
        return service.getLocalLocationAsync(watchId);
    }

    @Override
    public Observable<Object> sendLocateCMD(Context context) {
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        return service.sendLocateCMD();
    }

    @Override
    public void sendLocateCMD(Context context, String watchId, long startTime, LocationHttpListener.SendLocationCMDListener httpListener) {
        DBLocationModelImpl model = new DBLocationModelImpl();
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        // This overload passes 0 as the locate type to buildUuid, while the overload below passes
        // the caller's locateType. The watch found by watchId is dereferenced without a check, so
        // if the lookup returns null a NullPointerException is thrown before the model is called.
        // The result arrives through httpListener.
        model.sendLocateCMD(service,
                watchId,
                LocationBehaviorController.buildUuid(0, AccountInfoApi.getWatchByWatchId(context, watchId).getBindNumber()),
                startTime, httpListener);
    }

    @Override
    public void sendLocateCMD(Context context, String watchId, long startTime, int locateType, LocationHttpListener
            .SendLocationCMDListener httpListener) {
        DBLocationModelImpl model = new DBLocationModelImpl();
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        // The same locateType goes into the uuid and is also forwarded to the model, so the two
        // stay in step.
        model.sendLocateCMD(service,
                watchId,
                LocationBehaviorController.buildUuid(locateType, AccountInfoApi.getWatchByWatchId(context, watchId).getBindNumber()),
                startTime, locateType, httpListener);
    }

    @Override
    public void getLastPositionFromServer(Context context, String watchId) {
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        // The Context is given both to the constructor and to the call itself.
        service.getLastPositionFromServer(context, watchId);
    }

    @Override
    public void getLastPositionFromServer(Context context, String watchId, String uid, LocationHttpListener
            .GetLastPositionFromServerListener httpListener) {
        DBLocationModelImpl model = new DBLocationModelImpl();
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        // The uid is forwarded unchanged and the server answer comes back only through
        // httpListener, so nothing is returned here.
        model.getLastPositionFromServer(service, watchId, uid, httpListener);
    }

    @Override
    public boolean isDBLocationOutmoded(Context context, DBLocation dbLocation) {
        // The Context argument is not used; whether a location is old is decided entirely by
        // LocationFunctionHelper.isLocationOld.
        return LocationFunctionHelper.isLocationOld(dbLocation);
    }

    @Override
    public DBLocation getLocalLocation(Context context) {
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        // Synchronous counterpart of getLocalLocationAsync(Context): it returns the DBLocation
        // directly instead of an Observable.
        return service.getLocalLocation();
    }

    @Override
    public Observable<Object> locate(Context context) {
        com.brirevan.location.service.impl.LocationServiceImpl service = new com.brirevan.location.service.impl.LocationServiceImpl(context);
        return service.locate();
    }

    @Override
    public boolean isMainWatch(Context context, ImMessage imMessage) {
        return LocationFunctionHelper.isMainWatch(context, imMessage);
    }

    @Override
    public void handleLocationImMessage(Context context, ImMessageData message) {
        // A fresh controller is built for each push message, so this class holds nothing between
        // messages.
        new LocationImHttpController(context).handlePushMessage(message);
    }

    @Override
    public void setNetWork(boolean isLocationInDoor) {

    }

    @Override
    public void handleLocationHttp(Context context, DBLocation lastLocation, Object data) {
        // lastLocation and the raw server data are passed together, so the controller can weigh
        // the server answer against the last known position.
        new LocationImHttpController(context).handleServerLocation(lastLocation, data);
    }

    @Override
    public void handleMotionStateImMessage(Context context, ImMessage imMessage) {
        new LocationImHttpController(context).handleMotionStateMessage(imMessage);
    }

    @Override
    public void saveCMDEndTime(String watchId, String key, String time) {
        // Unlike the other controllers, LocationFileController is built without a Context.
        new LocationFileController().saveCMDEndTime(watchId, key, time);
    }

    @Override
    public boolean getIsInnerMapOpenFromSP(Context context) {
        // Reads the inner-map flag through a LocationSharedController built on the given Context
        // each time it is called.
        return new LocationSharedController(context).isInnerMapOpen();
    }

    /**
     * 是否为室内
     */
    @Override
    public boolean isDBLocationInDoor(DBLocation dbLocation) {
        return LocationFunctionHelper.isDBLocationInDoor(dbLocation);
    }

    @Override
    public String getFloorString(Context context, DBLocation dbLocation) {
        return LocationTextController.getFloorString(context, dbLocation);
    }

    @Override
    public String getLocateTypeStringForHome(Context context, Integer locateType) {
        return LocationTextController.getLocateTypeStringForHome(context, locateType);
    }

    @Override
    public String getInDoorLocateTime(Context context, Long locationTime) {
        return LocationTimeController.getInDoorLocateTime(context, locationTime);
    }

    @Override
    public String getOutDoorLocateTime(Context context, Long locationTime) {
        return LocationTimeController.getOutDoorLocateTime(context, locationTime);
    }

    @Override
    public void intentToActivity(Context context, Intent intent, String activityName) {
        // TextUtils.isEmpty treats null and "" alike, so both only log a warning. The intent is
        // left untouched and nothing is started.
        if (TextUtils.isEmpty(activityName)) {
            LogUtil.w("activityName is null");
            return;
        }
        // Names are matched exactly and case-sensitively against simple class names. For example,
        // "LocationDetailActivity" sets that class on the intent and starts it. Any other name,
        // such as "CommonAddressActivity", reaches the last branch and only logs. setClass
        // replaces the intent's target but keeps any extras the caller put on it.
        if (activityName.equals("MsgAddressActivity")) {
            intent.setClass(context, MsgAddressActivity.class);
            context.startActivity(intent);
        } else if (activityName.equals("SendSelfLocationActivity")) {
            intent.setClass(context, SendSelfLocationActivity.class);
            context.startActivity(intent);
        } else if (activityName.equals("LocationDetailActivity")) {
            intent.setClass(context, LocationDetailActivity.class);
            context.startActivity(intent);
        } else {
            LogUtil.w("do noting: " + activityName);
        }
    }

    @Override
    public Intent getCommonAddressIntent(Context context) {
        // Only an explicit intent is built; the caller adds any extras and starts it.
        return new Intent(context, CommonAddressActivity.class);
    }

    @Override
    public Intent getMsgAddressActivityIntent(Context context) {
        return new Intent(context, MsgAddressActivity.class);
    }

    @Override
    public String getCommonAddressEditActivityTag() {
        // Returns a fixed tag string, not an intent, and no activity class is referenced for it
        // here.
        return "CommonAddressEditActivity";
    }
}
