/*
 * Static facade that lets shared code reach location features through ILocationService without
 * depending on how they are implemented. Each method looks up the service through Router on every
 * call, passes its arguments on unchanged and returns the service's result. When the location
 * component is not registered, Router throws ComponentNotFoundException, which each method catches
 * and logs with LogUtil.w before returning a fallback value. The fallback is null for fragments,
 * intents, locations and most observables, false for booleans, an empty string for strings, and
 * Observable.empty() from the one-argument sendLocateCMD. No state is kept here, and any other
 * exception from the service reaches the caller.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.location.ILocationService;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;

/**
 * 手表端与定位相关信息业务接口
 *
 * @describe 定位主界面、定位
 */
public class LocationApi {


    /**
     * Returns null when the component is missing, so callers that add the fragment to a
     * FragmentManager need a null check first.
     */
    public static HomeBaseFragment newLocationMainFragment(String fragmentTag) {
        HomeBaseFragment locationFragment = null;
        try {
            locationFragment = Router.getService(ILocationService.class).newLocationMainFragment(fragmentTag);
        }catch (ComponentNotFoundException e){
            LogUtil.w("newLocationMainFragment fail.");
        }
        return locationFragment;
    }

    /**
     * The flag is passed to the service untouched; without the component the call only logs a
     * warning.
     */
    public static void setNetWork(boolean isDBlocation){
        try {
            Router.getService(ILocationService.class).setNetWork(isDBlocation);
        }catch (ComponentNotFoundException e){
            LogUtil.w("setNetWork fail",e);
        }
    }


    /**
     * Returns void, so the outcome of the clear command stays inside the service and nothing comes
     * back to the caller.
     */
    public static void clearAllDBLocationDataSendCMD(Context context, String watchId){
        try {
            Router.getService(ILocationService.class).clearAllDBLocationDataSendCMD(context,watchId);
        }catch (ComponentNotFoundException e){
            LogUtil.w("clearAllDBLocationDataSendCMD fail",e);
        }
    }

    /**
     * Returns null, not an empty Observable, when the component is missing, so callers must
     * null-check before subscribing.
     */
    public static Observable<DBLocation> getLocalLocationAsync(Context context) {
        Observable<DBLocation> location = null;
        try {
            location = Router.getService(ILocationService.class).getLocalLocationAsync(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w("getLocalLocationAsync fail",e);
        }
        return location;
    }

    /**
     * Same lookup limited to one watchId, with the same null fallback.
     */
    public static Observable<DBLocation> getLocalLocationAsync(Context context, String watchId) {
        Observable<DBLocation> location = null;
        try {
            location = Router.getService(ILocationService.class).getLocalLocationAsync(context,watchId);
        }catch (ComponentNotFoundException e){
            LogUtil.w("getLocalLocationAsync fail",e);
        }
        return location;
    }

    /**
     * On a missing component this returns Observable.empty(), so a subscriber gets onCompleted
     * with no onNext instead of a null reference.
     */
    public static Observable<Object> sendLocateCMD(Context context) {
        try {
            return  Router.getService(ILocationService.class).sendLocateCMD(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w("sendLocateCMD fail",e);
        }
        return Observable.empty();
    }


    /**
     * 发送定位指令
     */
    public static void sendLocateCMD(Context context,String watchId,long startTime,
                                     LocationHttpListener.SendLocationCMDListener sendLocationCMDListener){
        // The listener is called only by the service; if the component is missing it is never
        // invoked, so callers must not wait on it.
        try {
            Router.getService(ILocationService.class).sendLocateCMD(context,watchId,startTime,sendLocationCMDListener);
        }catch (ComponentNotFoundException e){
            LogUtil.w("sendLocateCMD fail",e);
        }
    }

    /**
     * 发送定位指令
     */
    public static void sendLocateCMD(Context context,String watchId,long startTime,int locateType,
                               LocationHttpListener.SendLocationCMDListener sendLocationCMDListener) {
        // Same as the overload above but also forwards locateType. Without the component the listener is
        // silently dropped.
        try {
            Router.getService(ILocationService.class).sendLocateCMD(context,watchId,startTime,locateType,sendLocationCMDListener);
        }catch (ComponentNotFoundException e){
            LogUtil.w("sendLocateCMD fail",e);
        }
    }

    /**
     * This overload has no listener, so any result is handled inside the service.
     */
    public static void getLastPositionFromServer(Context context,String watchId){
        try {
            Router.getService(ILocationService.class).getLastPositionFromServer(context,watchId);
        }catch (ComponentNotFoundException e){
            LogUtil.w("getLastPositionFromServer fail",e);
        }
    }

    /**
     * uid is passed along with watchId; the listener is not invoked when the component is missing.
     */
    public static void getLastPositionFromServer(Context context,String watchId,String uid,
                                           LocationHttpListener.GetLastPositionFromServerListener getLastPositionFromServerListener){
        try {
            Router.getService(ILocationService.class).getLastPositionFromServer(context,watchId,uid,getLastPositionFromServerListener);
        }catch (ComponentNotFoundException e){
            LogUtil.w("getLastPositionFromServer fail",e);
        }
    }

    /**
     * Falls back to false, so a location is reported as not outdated when the component is
     * missing.
     */
    public static boolean isDBLocationOutmoded(Context context, DBLocation location) {
        boolean isDBLocationOutmoded = false;
        try {
            isDBLocationOutmoded = Router.getService(ILocationService.class).isDBLocationOutmoded(context,location);
        }catch (ComponentNotFoundException e){
            LogUtil.w("isDBLocationOutmoded fail",e);
        }
        return isDBLocationOutmoded;
    }

    /**
     * Returns directly from inside the try; the local null is only reached on the catch path.
     */
    public static DBLocation getLocalLocation(Context context) {
        DBLocation location = null;
        try {
           return  Router.getService(ILocationService.class).getLocalLocation(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w("getLocalLocation fail",e);
        }
        return location;
    }


    /**
     * Falls back to null rather than an empty Observable when the component is absent.
     */
    public static Observable<Object> locate(Context context) {
        Observable<Object> Locate = null;
        try {
            Locate = Router.getService(ILocationService.class).locate(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w("locate fail",e);
        }
        return Locate;
    }

    /**
     * Falls back to "" rather than null, so callers can use the result without a null check but
     * must treat "" as having no tag.
     */
    public static String getCommonAddressEditActivityTag(){
        String tag = "";
        try {
            tag = Router.getService(ILocationService.class).getCommonAddressEditActivityTag();
        }catch (ComponentNotFoundException e){
            LogUtil.w("getCommonAddressEditActivityTag fail",e);
        }
        return tag;
    }

    /**
     * As in getLocalLocation, the result is returned inside the try, and false comes only from the
     * catch path.
     */
    public static boolean isMainWatch(Context context, ImMessage message){
        boolean ismessage = false;
        try {
            return Router.getService(ILocationService.class).isMainWatch(context,message);
        }catch (ComponentNotFoundException e){
            LogUtil.w("isMainWatch fail",e);
        }
        return ismessage;
    }


    /**
     * Passes an incoming IM payload to the service; without the component the message is dropped
     * after a warning.
     */
    public static void handleLocationImMessage(Context context, ImMessageData imMessageData) {
        try {
            Router.getService(ILocationService.class).handleLocationImMessage(context,imMessageData);
        }catch (ComponentNotFoundException e){
            LogUtil.w("handleLocationImMessage fail",e);
        }
    }


    /**
     * The parameter data is forwarded untyped; its expected type is decided by the service.
     */
    public static void handleLocationHttp(Context context, DBLocation lastLocation, Object data) {
        try {
            Router.getService(ILocationService.class).handleLocationHttp(context,lastLocation,data);
        }catch (ComponentNotFoundException e){
            LogUtil.w("handleLocationHttp fail",e);
        }
    }


    /**
     * Takes the whole ImMessage, unlike handleLocationImMessage, which takes ImMessageData.
     */
    public static void handleMotionStateImMessage(Context context, ImMessage imMessage) {
        try {
            Router.getService(ILocationService.class).handleMotionStateImMessage(context,imMessage);
        }catch (ComponentNotFoundException e){
            LogUtil.w("handleMotionStateImMessage fail",e);
        }
    }

    /**
     * All three values are Strings, time included; any parsing happens in the service.
     */
    public static void saveCMDEndTime(String watchId,String key, String time){
        try {
            Router.getService(ILocationService.class).saveCMDEndTime(watchId,key,time);
        }catch (ComponentNotFoundException e){
            LogUtil.w("saveCMDEndTime fail",e);
        }
    }


    /**
     * Falls back to false, so the inner map is reported as closed when the component is missing.
     */
    public static boolean getIsInnerMapOpenFromSP(Context context){
        boolean isOpen = false;
        try {
            isOpen = Router.getService(ILocationService.class).getIsInnerMapOpenFromSP(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w("getIsInnerMapOpenFromSP fail",e);
        }
        return isOpen;
    }

    /**
     * Needs no Context; falls back to false (not indoor) without the component.
     */
    public static boolean isDBLocationInDoor(DBLocation dbLocation){
        boolean isInDoor = false;
        try {
            isInDoor = Router.getService(ILocationService.class).isDBLocationInDoor(dbLocation);
        }catch (ComponentNotFoundException e){
            LogUtil.w("isDBLocationInDoor fail",e);
        }
        return isInDoor;
    }


    /**
     * Falls back to "" for the floor text when the component is missing.
     */
    public static String getFloorString(Context context,DBLocation dbLocation){
        String floorString = "";
        try {
            floorString = Router.getService(ILocationService.class).getFloorString(context,dbLocation);
        }catch (ComponentNotFoundException e){
            LogUtil.w("setNetWork fail",e);
        }
        return floorString;
    }

    /**
     * Falls back to an empty string when the component is missing.
     */
    public static String getLocateTypeStringForHome(Context context,Integer locateType){
        // locateType is a boxed Integer forwarded as-is. Any null handling happens in the service, not
        // here.
        String locateTypeString = "";
        try {
            locateTypeString = Router.getService(ILocationService.class).getLocateTypeStringForHome(context,locateType);
        }catch (ComponentNotFoundException e){
            LogUtil.w("setNetWork fail",e);
        }
        return locateTypeString;
    }

    public static String getInDoorLocateTime(Context context,Long locationTime){
        // locationTime is a boxed Long passed through unchanged. Returns "" when the component is
        // absent.
        String locateTimeString = "";
        try {
            locateTimeString = Router.getService(ILocationService.class).getInDoorLocateTime(context,locationTime);
        }catch (ComponentNotFoundException e){
            LogUtil.w("setNetWork fail",e);
        }
        return locateTimeString;
    }

    /**
     * Outdoor counterpart of getInDoorLocateTime, with the same "" fallback.
     */
    public static String getOutDoorLocateTime(Context context,Long locationTime) {
        String outLocateTimeString = "";
        try {
            outLocateTimeString = Router.getService(ILocationService.class).getOutDoorLocateTime(context,locationTime);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getOutDoorLocateTime fail",e);
        }
        return outLocateTimeString;
    }

    /**
     * The service reads activityName and does the navigation; without the component no activity is
     * started.
     */
    public static void intentToActivity(Context context,Intent intent, String activityName){
        try {
            Router.getService(ILocationService.class).intentToActivity(context,intent,activityName);
        }catch (ComponentNotFoundException e){
            LogUtil.w("intentToActivity fail",e);
        }
    }


    /**
     * Returns null when the component is missing, so check the result before passing it to
     * startActivity.
     */
    public static Intent getCommonAddressIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(ILocationService.class).getCommonAddressIntent(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w("setNetWork fail",e);
        }
        return intent;
    }


    /**
     * Same null fallback as getCommonAddressIntent.
     */
    public static Intent getMsgAddressActivityIntent(Context context){
        Intent intent = null;
        try {
            intent = Router.getService(ILocationService.class).getMsgAddressActivityIntent(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w("getMsgAddressActivityIntent fail",e);
        }
        return intent;
    }

}
