/*
 * Builds fixed DBLocation samples for self-testing, each from its own group of constants. Every
 * factory creates a new object on each call, so a caller can change one sample without touching
 * another. The four indoor samples share the building id, radius 10 and locate way 2, and vary in
 * watch id, coordinates, floor, motion state, position type and create time. The outdoor sample
 * differs by its indoor flag of 0 and its unknown motion state. createAllLocations returns only
 * the four indoor samples, and createDefaultLocation returns the stationary one.
 */
package com.brirevan.location.view.controller;

import com.brirevan.component.api.location.bean.DBLocation;

import java.util.ArrayList;

/**
 * <p><b>self test ,构造假数据</b></p>
 * <p/>
 */
@SuppressWarnings("all")
public class LocationTestController {
    private static final String TAG = "LocationTestController";
    public static int count;
    /**
     * The stationary and walking samples share these coordinates and floor F4; they differ in
     * watch id and create time.
     */
    private static final double STATIONARY_LATITUDE = 22.806398;
    private static final double STATIONARY_LONGITUDE = 113.807163;
    private static final String STATIONARY_FLOOR = "F4";
    private static final String STATIONARY_WATCH_ID = "14b9506f335c4e83905b6d13c529708925988499";
    /**
     * Create times are fixed raw numbers; among the indoor samples the running one has the
     * smallest, and the vehicle and outdoor samples share one value.
     */
    private static final long STATIONARY_CREATE_TIME = 1495961621l;
    private static final double WALKING_LATITUDE = 22.806398;
    private static final double WALKING_LONGITUDE = 113.807163;
    private static final String WALKING_FLOOR = "F4";
    private static final String WALKING_WATCH_ID = "a1ca0813423443f79fb5240c88d9802b10150035";
    private static final long WALKING_CREATE_TIME = 1495961630l;
    /**
     * The running and vehicle samples share coordinates but sit on floors F3 and F2.
     */
    private static final double RUNNING_LATITUDE = 22.80654;
    private static final double RUNNING_LONGITUDE = 113.806754;
    private static final String RUNNING_FLOOR = "F3";
    private static final String RUNNING_WATCH_ID = "5396967be1c2431396144ee61e406d8b10116141";
    private static final long RUNNING_CREATE_TIME = 1495961428l;
    private static final double VEHICLE_LATITUDE = 22.80654;
    private static final double VEHICLE_LONGITUDE = 113.806754;
    private static final String VEHICLE_FLOOR = "F2";
    private static final String VEHICLE_WATCH_ID = "1d049401b3c043c79457949c919352f603283815";
    private static final long VEHICLE_CREATE_TIME = 1495961627l;
    /**
     * The outdoor sample still carries a floor value even though its indoor flag is 0.
     */
    private static final double OUTDOOR_LATITUDE = 22.806023;
    private static final double OUTDOOR_LONGITUDE = 113.806862;
    private static final String OUTDOOR_FLOOR = "F1";
    private static final String OUTDOOR_WATCH_ID = "033bbb00cbe046aa90c6baf661e5a8fb10105541";
    private static final long OUTDOOR_CREATE_TIME = 1495961627l;
    /**
     * Every RADIUS_ constant is 10 and every LOCATE_WAY_ constant is 2, so all samples report the
     * same radius and locate way.
     */
    private static final int ZERO_1 = 0;
    private static final int RADIUS_1 = 10;
    private static final int LOCATE_WAY_1 = 2;
    private static final int ONE_1 = 1;
    /**
     * All five address and POI strings hold the same value, so the samples cannot be told apart by
     * address or POI.
     */
    private static final String STATIONARY_ADDRESS_DATA = "123456789";
    private static final String STATIONARY_POI_DATA = "123456789";
    private static final int ZERO_2 = 0;
    private static final int RADIUS_2 = 10;
    private static final int LOCATE_WAY_2 = 2;
    private static final int ONE_2 = 1;
    private static final String WALKING_ADDRESS_DATA = "123456789";
    private static final String WALKING_POI_DATA = "123456789";
    private static final int ZERO_3 = 0;
    private static final int RADIUS_3 = 10;
    private static final int LOCATE_WAY_3 = 2;
    private static final int ONE_3 = 1;
    private static final String RUNNING_ADDRESS_DATA = "123456789";
    private static final String RUNNING_POI_DATA = "123456789";
    private static final int ONE_4 = 1;
    private static final int RADIUS_4 = 10;
    private static final int LOCATE_WAY_4 = 2;
    private static final String VEHICLE_ADDRESS_DATA = "123456789";
    private static final String VEHICLE_POI_DATA = "123456789";
    private static final int ONE_5 = 1;
    private static final int ZERO_5 = 0;
    private static final int RADIUS_5 = 10;
    private static final int LOCATE_WAY_5 = 2;
    private static final String OUTDOOR_ADDRESS_DATA = "123456789";
    private static final String OUTDOOR_POI_DATA = "123456789";
    private static final String BUILDING_ID = "10821165629367314691";
    /*
     * 当前设备的运动状态
     */
    private static final int MOTION_STATE_STILL = 0;
    /**
     * Motion states run from 0 to 4; the stationary, walking, running and vehicle samples use 0 to
     * 3 in that order, and the outdoor one uses 4.
     */
    private static final int MOTION_STATE_WALKING = 1;
    private static final int MOTION_STATE_RUNNING = 2;
    private static final int MOTION_STATE_VEHICLE = 3;
    private static final int MOTION_STATE_UNKNOWN = 4;

    /**
     * 是否为室内,0是室外，1是室内
     */
    private static final int INDOOR_FLAG = 1;

    /**
     * BUILDING_ID and BUILDING_ID_2 to _5 hold the same string, so every sample points at one
     * building.
     */
    private static final String BUILDING_ID_2 = "10821165629367314691";
    private static final String BUILDING_ID_3 = "10821165629367314691";
    private static final String BUILDING_ID_4 = "10821165629367314691";
    private static final String BUILDING_ID_5 = "10821165629367314691";

    /**
     * 创建静止中的室内定位
     *
     * @return 静止中的室内定位
     */
    public static DBLocation createStationaryIndoorLocation() {
        DBLocation location = new DBLocation();
        location.setWatchId(STATIONARY_WATCH_ID);
        location.setLatitude(STATIONARY_LATITUDE);
        location.setLongitude(STATIONARY_LONGITUDE);
        location.setRadius(RADIUS_1);
        location.setIndoor(INDOOR_FLAG);
        location.setFloor(STATIONARY_FLOOR);
        location.setLocateWay(LOCATE_WAY_1);
        // The fixed create time makes every call return an equal timestamp, so the time order
        // between samples never changes.
        location.setCreateTime(STATIONARY_CREATE_TIME);
        location.setMotionState(MOTION_STATE_STILL);
        // Position type 0, shared with the running and outdoor samples.
        location.setPositionType(ZERO_1);
        location.setLocationAddressData(STATIONARY_ADDRESS_DATA);
        location.setLocationPoiData(STATIONARY_POI_DATA);
        location.setBuildingId(BUILDING_ID_5);
        return location;
    }


    /**
     * 创建步行中的室内定位
     *
     * @return 步行中的室内定位
     */
    public static DBLocation createWalkingIndoorLocation() {
        DBLocation location = new DBLocation();
        location.setWatchId(WALKING_WATCH_ID);
        location.setLatitude(WALKING_LATITUDE);
        location.setLongitude(WALKING_LONGITUDE);
        location.setRadius(RADIUS_2);
        location.setIndoor(INDOOR_FLAG);
        location.setFloor(WALKING_FLOOR);
        location.setLocateWay(LOCATE_WAY_2);
        location.setCreateTime(WALKING_CREATE_TIME);
        location.setMotionState(MOTION_STATE_WALKING);
        // Position type 1 is given here as a literal; the vehicle sample gets the same value
        // through ONE_4.
        location.setPositionType(1);
        location.setLocationAddressData(WALKING_ADDRESS_DATA);
        location.setLocationPoiData(WALKING_POI_DATA);
        location.setBuildingId(BUILDING_ID_5);
        return location;
    }

    /**
     * 创建跑步中的室内定位
     *
     * @return 跑步中的室内定位
     */
    public static DBLocation createRunningIndoorLocation() {
        DBLocation location = new DBLocation();
        location.setWatchId(RUNNING_WATCH_ID);
        location.setLatitude(RUNNING_LATITUDE);
        location.setLongitude(RUNNING_LONGITUDE);
        location.setRadius(RADIUS_3);
        location.setIndoor(INDOOR_FLAG);
        location.setFloor(RUNNING_FLOOR);
        location.setLocateWay(LOCATE_WAY_3);
        location.setCreateTime(RUNNING_CREATE_TIME);
        location.setMotionState(MOTION_STATE_RUNNING);
        location.setPositionType(ZERO_3);
        location.setLocationAddressData(RUNNING_ADDRESS_DATA);
        location.setLocationPoiData(RUNNING_POI_DATA);
        // BUILDING_ID_3 holds the same string as the BUILDING_ID_5 used by the stationary sample.
        location.setBuildingId(BUILDING_ID_3);
        return location;
    }

    /**
     * 创建乘车中的室内定位
     *
     * @return 乘车中的室内定位
     */
    public static DBLocation createVehicleLocation() {
        DBLocation location = new DBLocation();
        location.setWatchId(VEHICLE_WATCH_ID);
        location.setLatitude(VEHICLE_LATITUDE);
        location.setLongitude(VEHICLE_LONGITUDE);
        location.setRadius(RADIUS_4);
        // The vehicle sample is flagged indoor too, on floor F2.
        location.setIndoor(INDOOR_FLAG);
        location.setFloor(VEHICLE_FLOOR);
        location.setLocateWay(LOCATE_WAY_4);
        location.setCreateTime(VEHICLE_CREATE_TIME);
        location.setMotionState(MOTION_STATE_VEHICLE);
        location.setPositionType(ONE_4);
        location.setLocationAddressData(VEHICLE_ADDRESS_DATA);
        location.setLocationPoiData(VEHICLE_POI_DATA);
        location.setBuildingId(BUILDING_ID_4);
        return location;
    }

    /**
     * 创建室外定位
     *
     * @return 室外定位
     */
    public static DBLocation createOutdoorLocation() {
        DBLocation location = new DBLocation();
        location.setWatchId(OUTDOOR_WATCH_ID);
        location.setLatitude(OUTDOOR_LATITUDE);
        location.setLongitude(OUTDOOR_LONGITUDE);
        location.setRadius(RADIUS_5);
        // ZERO_2 supplies 0 for the indoor flag, which the flag's comment defines as outdoor.
        location.setIndoor(ZERO_2);
        location.setFloor(OUTDOOR_FLOOR);
        location.setLocateWay(LOCATE_WAY_5);
        location.setCreateTime(OUTDOOR_CREATE_TIME);
        // MOTION_STATE_UNKNOWN, value 4, gives the outdoor sample no known motion.
        location.setMotionState(MOTION_STATE_UNKNOWN);
        location.setPositionType(ZERO_5);
        location.setLocationAddressData(OUTDOOR_ADDRESS_DATA);
        location.setLocationPoiData(OUTDOOR_POI_DATA);
        location.setBuildingId(BUILDING_ID_5);
        return location;
    }

    /**
     * 创建默认的定位数据
     *
     * @return 默认的定位数据
     */
    public static DBLocation createDefaultLocation() {
        // Delegates, so the default is a fresh stationary indoor sample on each call.
        return createStationaryIndoorLocation();
    }

    /**
     * 创建所有定位
     * 只返回四种定位的数据
     *
     * @return 所有定位
     */
    public static ArrayList<DBLocation> createAllLocations() {
        // List order is stationary, walking, running, vehicle; createOutdoorLocation is not called
        // here, so the list has four entries.
        ArrayList<DBLocation> allLocations = new ArrayList<>();
        DBLocation location = createStationaryIndoorLocation();
        allLocations.add(location);
        location = createWalkingIndoorLocation();
        allLocations.add(location);
        location = createRunningIndoorLocation();
        allLocations.add(location);
        location = createVehicleLocation();
        allLocations.add(location);
        return allLocations;
    }
}
