/*
 * Registers HTTP handlers on a BackendServer that keep all their state as JSON values in the
 * server's Store, so the app's read routes only return data after the matching watch-report routes
 * have been called. A location report is saved as the watch's last position and also passed to
 * addTrackPoint, which merges reports that fall close together by using a haversine distance. A
 * later correction rewrites that same stored position object in place. One AtomicLong hands out
 * ids for both correction records and common places, so the two sequences interleave. Corrections
 * and common places are found by scanning their whole table, keeping those with the watch's id and
 * sorting them by id. Track days and daily correction counts use the JVM's default time zone,
 * while common-place timestamps are written in UTC.
 */
package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;
import standin.backend.Store;

/**
 * STAND-IN backend endpoints of the location part: the watch's last position and motion state, the
 * locate command, the day's track, navigation, position corrections and their records, the SMS
 * locate order, the wifi survey, and common places (/smartwatch/markLocation).
 *
 * Positions come from the watch: POST /standin/watch/location (a position as the watch reports it,
 * the app's NetLocation fields), POST /standin/watch/motionstate and POST /standin/watch/navigation
 * stand in for the watch's reports. What is reported is what the app's requests read back: the last
 * position per watch, the day's track built from the reported positions (a report at the same spot
 * as the previous point lengthens that point's stay), the motion state, the navigation state and
 * its route points. A correction the app sends replaces the coordinates and address of the position
 * it names and is kept as a record.
 *
 * Tables in the store (values are JsonObjects): location.positions (watchId -> last position),
 * location.tracks (watchId|yyyy-MM-dd -> JsonArray of track points), location.states (watchId ->
 * motion state), location.commands (uid -> locate command), location.corrections (id -> record),
 * location.surveys (questId -> answer), location.navigation (watchId -> state),
 * location.navigationPoints (navigationId -> JsonArray of points), location.marks (addressId ->
 * common place), location.settings ("storeCode" -> sale store code, "correctionLimit" -> corrections
 * allowed per watch and day).
 *
 * Business errors as the app reads them: 001104 no such watch position, place or navigation data
 * (000310 for a navigation without route points); 000320 too many corrections today; 001105 too
 * many common places; 001103 a request that misses a required field; 001106 a wrong sale store code.
 */
public class LocationEndpoints implements Endpoints {

    public static final String POSITIONS = "location.positions";
    public static final String TRACKS = "location.tracks";
    public static final String STATES = "location.states";
    public static final String COMMANDS = "location.commands";
    public static final String CORRECTIONS = "location.corrections";
    public static final String SURVEYS = "location.surveys";
    public static final String NAVIGATION = "location.navigation";
    public static final String NAVIGATION_POINTS = "location.navigationPoints";
    public static final String MARKS = "location.marks";
    public static final String SETTINGS = "location.settings";

    /** Sale store code that the stand-in accepts when none is set in location.settings. */
    public static final String DEFAULT_STORE_CODE = "8888";

    private static final int DEFAULT_CORRECTION_LIMIT = 10;

    /** Common places a watch may keep besides home and school. */
    private static final int MAX_MARKS = 8;

    /** Two reports closer than this (metres) are one stay on the track. */
    private static final double SAME_SPOT_METRES = 50;

    private static final String NOT_FOUND = "001104";
    private static final String MISSING = "001103";
    private static final String TOO_MANY = "001105";
    private static final String WRONG_CODE = "001106";
    private static final String NAVIGATION_NO_DATA = "000310";
    private static final String OVER_LIMIT = "000320";

    private final AtomicLong ids = new AtomicLong(1);

    @Override
    public void register(final BackendServer server) {
        final Store store = server.store();

        // ---------------------------------------------------------------- the watch's reports
        server.on("POST", "/standin/watch/location", call -> {
            JsonObject position = body(call);
            String watchId = required(position, "watchId");
            if (!position.has("latitude") || !position.has("longitude")) {
                throw new BusinessError(MISSING, "latitude and longitude are required");
            }
            if (!position.has("id")) {
                position.addProperty("id", UUID.randomUUID().toString());
            }
            if (!position.has("createTime")) {
                position.addProperty("createTime", System.currentTimeMillis());
            }
            position.addProperty("watchId", watchId);
            store.put(POSITIONS, watchId, position);
            addTrackPoint(store, watchId, position);
            return position;
        });

        server.on("POST", "/standin/watch/motionstate", call -> {
            JsonObject state = body(call);
            String watchId = required(state, "watchId");
            if (!state.has("createTime")) {
                state.addProperty("createTime", System.currentTimeMillis());
            }
            store.put(STATES, watchId, state);
            return state;
        });

        server.on("POST", "/standin/watch/navigation", call -> {
            JsonObject report = body(call);
            String watchId = required(report, "watchId");
            String navigationId = required(report, "navigationId");
            JsonObject state = new JsonObject();
            for (Map.Entry<String, JsonElement> field : report.entrySet()) {
                if (!"navigationContrails".equals(field.getKey()) && !"watchId".equals(field.getKey())) {
                    state.add(field.getKey(), field.getValue());
                }
            }
            store.put(NAVIGATION, watchId, state);
            JsonArray points = store.get(NAVIGATION_POINTS, navigationId);
            if (points == null) {
                points = new JsonArray();
                store.put(NAVIGATION_POINTS, navigationId, points);
            }
            if (report.has("navigationContrails")) {
                for (JsonElement point : report.getAsJsonArray("navigationContrails")) {
                    points.add(point);
                }
            }
            return state;
        });

        // ---------------------------------------------------------------- position
        server.on("POST", "/location/frequency", call -> {
            JsonObject command = body(call);
            required(command, "watchId");
            String uid = command.has("uid") && !command.get("uid").isJsonNull()
                    ? command.get("uid").getAsString() : UUID.randomUUID().toString();
            command.addProperty("time", System.currentTimeMillis());
            store.put(COMMANDS, uid, command);
            return uid;
        });

        server.on("GET", "/location/{watchId}", call -> {
            JsonObject position = store.get(POSITIONS, call.pathParam("watchId"));
            if (position == null) {
                throw new BusinessError(NOT_FOUND, "the watch has reported no position");
            }
            return position;
        });

        server.on("GET", "/location/multilocation", call -> {
            JsonArray positions = new JsonArray();
            for (Object position : store.values(POSITIONS)) {
                positions.add((JsonElement) position);
            }
            return positions;
        });

        server.on("GET", "/location/motionstate/{watchId}", call -> {
            JsonObject state = store.get(STATES, call.pathParam("watchId"));
            if (state == null) {
                throw new BusinessError(NOT_FOUND, "the watch has reported no motion state");
            }
            return state;
        });

        server.on("GET", "/location/getSmsLocationOrder/{watchId}", call -> {
            String watchId = call.pathParam("watchId");
            JsonObject order = new JsonObject();
            order.addProperty("order", "#LOC#" + md5(watchId).substring(0, 6).toUpperCase(Locale.ROOT) + "#");
            return order;
        });

        server.on("POST", "/smartwatch/wifiStrategy/submitQuestionSurvey", call -> {
            JsonObject answer = body(call);
            String questId = required(answer, "questId");
            store.put(SURVEYS, questId, answer);
            return null;
        });

        // ---------------------------------------------------------------- corrections
        server.on("POST", "/smartwatch/location/correctLocation", call -> {
            JsonObject correction = body(call);
            String watchId = required(correction, "watchId");
            if (!correction.has("correctLat") || !correction.has("correctLon")
                    || correction.get("correctLat").isJsonNull() || correction.get("correctLon").isJsonNull()) {
                throw new BusinessError(MISSING, "the corrected position is required");
            }
            JsonObject position = store.get(POSITIONS, watchId);
            long locationTime = correction.has("locationCreateTime")
                    ? correction.get("locationCreateTime").getAsLong() : 0;
            if (position == null || !position.has("createTime")
                    || position.get("createTime").getAsLong() != locationTime) {
                throw new BusinessError(NOT_FOUND, "no such position of the watch");
            }
            if (correctionsToday(store, watchId) >= correctionLimit(store)) {
                throw new BusinessError(OVER_LIMIT, "too many corrections today");
            }
            position.add("latitude", correction.get("correctLat"));
            position.add("longitude", correction.get("correctLon"));
            position.add("baiduLatitude", correction.get("correctLat"));
            position.add("baiduLongitude", correction.get("correctLon"));
            if (correction.has("newAddress") && !correction.get("newAddress").isJsonNull()) {
                position.add("desc", correction.get("newAddress"));
                position.add("poi", correction.get("newAddress"));
            }
            position.addProperty("positionType", 3);

            JsonObject record = new JsonObject();
            int id = (int) ids.getAndIncrement();
            record.addProperty("id", id);
            record.addProperty("watchId", watchId);
            record.add("newAddress", correction.get("newAddress"));
            record.add("correctLat", correction.get("correctLat"));
            record.add("correctLon", correction.get("correctLon"));
            record.addProperty("locationCreateTime", locationTime);
            record.addProperty("createTime", System.currentTimeMillis());
            store.put(CORRECTIONS, String.valueOf(id), record);
            return null;
        });

        server.on("POST", "/smartwatch/modifyLocation/query", call -> {
            JsonObject query = body(call);
            String watchId = required(query, "watchId");
            int page = query.has("page") ? Math.max(1, query.get("page").getAsInt()) : 1;
            int rows = query.has("rows") ? Math.max(1, query.get("rows").getAsInt()) : 20;
            List<JsonObject> records = correctionsOf(store, watchId);
            int totalPage = Math.max(1, (records.size() + rows - 1) / rows);
            JsonArray pageRecords = new JsonArray();
            for (int i = (page - 1) * rows; i < Math.min(records.size(), page * rows); i++) {
                pageRecords.add(records.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalPage", totalPage);
            result.add("records", pageRecords);
            return result;
        });

        server.on("POST", "/smartwatch/modifyLocation/delete", call -> {
            JsonObject delete = body(call);
            String watchId = required(delete, "watchId");
            if (!delete.has("ids") || delete.getAsJsonArray("ids").size() == 0) {
                throw new BusinessError(MISSING, "no record to delete");
            }
            for (JsonElement id : delete.getAsJsonArray("ids")) {
                JsonObject record = store.get(CORRECTIONS, id.getAsString());
                if (record != null && watchId.equals(record.get("watchId").getAsString())) {
                    store.remove(CORRECTIONS, id.getAsString());
                }
            }
            return null;
        });

        // ---------------------------------------------------------------- track
        server.on("POST", "/location/getContrail", call -> {
            JsonObject param = body(call);
            String watchId = required(param, "watchId");
            String date = required(param, "qdate");
            int after = param.has("sortId") && !param.get("sortId").isJsonNull() ? param.get("sortId").getAsInt() : 0;
            JsonArray points = store.get(TRACKS, watchId + "|" + date);
            JsonArray newer = new JsonArray();
            if (points != null) {
                for (JsonElement point : points) {
                    if (point.getAsJsonObject().get("sortId").getAsInt() > after) {
                        newer.add(point);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("reStatus", 1);
            result.add("locationContrail", newer);
            // a past day is complete; today's track may still grow
            result.addProperty("finished", date.equals(day(System.currentTimeMillis())) ? 0 : 1);
            result.addProperty("allowUpdate", 0);
            return result;
        });

        // ---------------------------------------------------------------- navigation
        server.on("POST", "/smartwatch/navigation/getState", call -> {
            String watchId = required(body(call), "watchId");
            return store.get(NAVIGATION, watchId);
        });

        server.on("POST", "/smartwatch/navigation/getContrail", call -> {
            JsonObject param = body(call);
            String watchId = required(param, "watchId");
            String navigationId = required(param, "navigationId");
            long after = param.has("laTime") && !param.get("laTime").isJsonNull() ? param.get("laTime").getAsLong() : 0;
            JsonObject state = store.get(NAVIGATION, watchId);
            JsonArray points = store.get(NAVIGATION_POINTS, navigationId);
            if (state == null || points == null || points.size() == 0) {
                throw new BusinessError(NAVIGATION_NO_DATA, "the navigation has no route points yet");
            }
            JsonArray newer = new JsonArray();
            for (JsonElement point : points) {
                if (point.getAsJsonObject().get("laTime").getAsLong() > after) {
                    newer.add(point);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("navigationId", navigationId);
            result.add("stateType", navigationId.equals(string(state, "navigationId")) ? state.get("stateType") : null);
            result.add("navigationContrails", newer);
            return result;
        });

        // ---------------------------------------------------------------- common places
        server.on("GET", "/smartwatch/markLocation/{watchId}", call -> {
            JsonArray marks = new JsonArray();
            for (JsonObject mark : marksOf(store, call.pathParam("watchId"))) {
                marks.add(mark);
            }
            JsonObject result = new JsonObject();
            result.add("markLocationList", marks);
            return result;
        });

        server.on("POST", "/smartwatch/markLocation", call -> {
            JsonObject mark = body(call);
            String watchId = required(mark, "watchId");
            required(mark, "siteName");
            required(mark, "zone");
            if (marksOf(store, watchId).size() >= MAX_MARKS) {
                throw new BusinessError(TOO_MANY, "too many common places");
            }
            long addressId = ids.getAndIncrement();
            mark.addProperty("addressId", addressId);
            String now = time(System.currentTimeMillis());
            mark.addProperty("createTime", now);
            mark.addProperty("updateTime", now);
            store.put(MARKS, String.valueOf(addressId), mark);
            return mark;
        });

        server.on("PUT", "/smartwatch/markLocation", call -> {
            JsonObject update = body(call);
            String addressId = required(update, "addressId");
            JsonObject stored = store.get(MARKS, addressId);
            if (stored == null || !stored.get("watchId").getAsString().equals(string(update, "watchId"))) {
                throw new BusinessError(NOT_FOUND, "no such common place");
            }
            for (Map.Entry<String, JsonElement> field : update.entrySet()) {
                if (!field.getValue().isJsonNull() && !"createTime".equals(field.getKey())) {
                    stored.add(field.getKey(), field.getValue());
                }
            }
            stored.addProperty("updateTime", time(System.currentTimeMillis()));
            return addressId;
        });

        server.on("DELETE", "/smartwatch/markLocation/{watchId}/{addressId}", call -> {
            String addressId = call.pathParam("addressId");
            JsonObject stored = store.get(MARKS, addressId);
            if (stored == null || !stored.get("watchId").getAsString().equals(call.pathParam("watchId"))) {
                throw new BusinessError(NOT_FOUND, "no such common place");
            }
            store.remove(MARKS, addressId);
            return addressId;
        });

        server.on("POST", "/smartwatch/markLocation/checkCode", call -> {
            String checkCode = required(body(call), "checkCode");
            String code = store.get(SETTINGS, "storeCode");
            String expected = md5((code == null ? DEFAULT_STORE_CODE : code)
                    + (call.accountId() == null ? "" : call.accountId()));
            if (!expected.equalsIgnoreCase(checkCode)) {
                throw new BusinessError(WRONG_CODE, "wrong sale store code");
            }
            return null;
        });
    }

    /**
     * Adds a reported position to the watch's track of that day. A report at the spot of the last
     * point only moves that point's end time.
     */
    private static void addTrackPoint(Store store, String watchId, JsonObject position) {
        long time = position.get("createTime").getAsLong();
        String date = day(time);
        String key = watchId + "|" + date;
        JsonArray points = store.get(TRACKS, key);
        if (points == null) {
            points = new JsonArray();
            store.put(TRACKS, key, points);
        }
        double latitude = position.get("latitude").getAsDouble();
        double longitude = position.get("longitude").getAsDouble();
        if (points.size() > 0) {
            JsonObject last = points.get(points.size() - 1).getAsJsonObject();
            if (distance(last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble(),
                    latitude, longitude) < SAME_SPOT_METRES) {
                last.addProperty("endTime", time);
                return;
            }
        }
        JsonObject point = new JsonObject();
        point.addProperty("sortId", points.size() + 1);
        point.addProperty("latitude", latitude);
        point.addProperty("longitude", longitude);
        point.add("radius", position.get("radius"));
        point.addProperty("locationTime", new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(time)));
        point.add("address", position.get("desc"));
        point.add("poi", position.get("poi"));
        point.add("type", position.get("type"));
        point.add("positionType", position.get("positionType"));
        point.addProperty("contrailDate", date);
        point.addProperty("beginTime", time);
        point.addProperty("endTime", time);
        points.add(point);
    }

    private static int correctionsToday(Store store, String watchId) {
        String today = day(System.currentTimeMillis());
        int count = 0;
        for (JsonObject record : correctionsOf(store, watchId)) {
            if (today.equals(day(record.get("createTime").getAsLong()))) {
                count++;
            }
        }
        return count;
    }

    private static int correctionLimit(Store store) {
        Object limit = store.get(SETTINGS, "correctionLimit");
        return limit == null ? DEFAULT_CORRECTION_LIMIT : Integer.parseInt(String.valueOf(limit));
    }

    /** The watch's correction records, newest first. */
    private static List<JsonObject> correctionsOf(Store store, String watchId) {
        List<JsonObject> records = new ArrayList<>();
        for (Object value : store.values(CORRECTIONS)) {
            JsonObject record = (JsonObject) value;
            if (watchId.equals(string(record, "watchId"))) {
                records.add(record);
            }
        }
        Collections.sort(records, (a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return records;
    }

    /** The watch's common places in the order they were added. */
    private static List<JsonObject> marksOf(Store store, String watchId) {
        List<JsonObject> marks = new ArrayList<>();
        for (Object value : store.values(MARKS)) {
            JsonObject mark = (JsonObject) value;
            if (watchId.equals(string(mark, "watchId"))) {
                marks.add(mark);
            }
        }
        Collections.sort(marks, (a, b) -> Long.compare(a.get("addressId").getAsLong(), b.get("addressId").getAsLong()));
        return marks;
    }

    private static JsonObject body(Call call) throws BusinessError {
        JsonElement json = call.json();
        if (json == null || !json.isJsonObject()) {
            throw new BusinessError(MISSING, "a JSON object body is required");
        }
        return json.getAsJsonObject();
    }

    private static String required(JsonObject object, String name) throws BusinessError {
        String value = string(object, name);
        if (value == null || value.isEmpty()) {
            throw new BusinessError(MISSING, name + " is required");
        }
        return value;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
    }

    /** ISO 8601 in UTC, which Gson reads into java.util.Date. */
    private static String time(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
