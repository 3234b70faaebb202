package standin.backend.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the modules part, second half:
 * <ul>
 * <li>POST /smartwatch/outdoorActivities/getDetail: the outdoor detail kept in table "outdoor"
 * under the body's watchId; a watch with none gets an empty detail (0 minutes).</li>
 * <li>GET /electricityStatistics/getBatteryDetail/{watchId}: the battery ranking kept in table
 * "battery_detail"; none: business error 000002.</li>
 * <li>Watch Wi-Fi (/watchWifi/v2...): the networks the app saves are kept in table "watch_wifi"
 * (key wifiId), each added or edited one waiting for the watch to check it (status 1); list,
 * add, edit, delete; the networks around a watch are kept in "watch_wifi_around" (key watchId,
 * a list); the limit of networks is "watch_wifi_max"/"count", 5 by default, and an add past it
 * is refused with 000003.</li>
 * </ul>
 */
public class Modules2Endpoints implements Endpoints {

    public static final String NO_DATA = "000002";
    public static final String WIFI_FULL = "000003";

    private int nextWifiId = 1;

    @Override
    public void register(final BackendServer server) {
        server.on("POST", "/smartwatch/outdoorActivities/getDetail", call -> {
            String watchId = string(call.bodyAs(JsonObject.class), "watchId");
            Object detail = server.store().get("outdoor", watchId);
            if (detail != null) {
                return detail;
            }
            Map<String, Object> empty = new LinkedHashMap<>();
            empty.put("watchId", watchId);
            empty.put("activitiesTime", 0);
            return empty;
        });

        server.on("GET", "/electricityStatistics/getBatteryDetail/{watchId}", call -> {
            Object detail = server.store().get("battery_detail", call.pathParam("watchId"));
            if (detail == null) {
                throw new BusinessError(NO_DATA, "no battery report");
            }
            return detail;
        });

        server.on("GET", "/watchWifi/v2/list/{watchId}", call -> wifiOf(server, call.pathParam("watchId")));

        server.on("GET", "/watchWifi/v2/getWifi/{watchId}", call -> {
            Object around = server.store().get("watch_wifi_around", call.pathParam("watchId"));
            return around != null ? around : new ArrayList<Object>();
        });

        server.on("GET", "/watchWifi/v2/maxWifiCount", call -> maxCount(server));

        server.on("POST", "/watchWifi/v2", call -> {
            JsonObject param = call.bodyAs(JsonObject.class);
            String watchId = string(param, "watchId");
            if (wifiOf(server, watchId).size() >= maxCount(server)) {
                throw new BusinessError(WIFI_FULL, "wifi count reached the limit");
            }
            JsonObject wifi = param.deepCopy();
            synchronized (this) {
                wifi.addProperty("wifiId", "wifi" + nextWifiId++);
            }
            wifi.addProperty("status", 1);
            server.store().put("watch_wifi", wifi.get("wifiId").getAsString(), wifi);
            return wifi;
        });

        server.on("PUT", "/watchWifi/v2", call -> {
            JsonObject param = call.bodyAs(JsonObject.class);
            String wifiId = string(param, "wifiId");
            JsonObject wifi = server.store().get("watch_wifi", wifiId);
            if (wifi == null) {
                throw new BusinessError(NO_DATA, "no such wifi");
            }
            for (Map.Entry<String, JsonElement> entry : param.entrySet()) {
                wifi.add(entry.getKey(), entry.getValue());
            }
            wifi.addProperty("status", 1);
            return new LinkedHashMap<String, Object>();
        });

        server.on("PUT", "/watchWifi/v2/delete", call -> {
            JsonObject param = call.bodyAs(JsonObject.class);
            if (param.has("wifiIdList") && param.get("wifiIdList").isJsonArray()) {
                for (JsonElement id : param.getAsJsonArray("wifiIdList")) {
                    server.store().remove("watch_wifi", id.getAsString());
                }
            }
            return new LinkedHashMap<String, Object>();
        });
    }

    private static int maxCount(BackendServer server) {
        Integer max = server.store().get("watch_wifi_max", "count");
        return max != null ? max : 5;
    }

    private static List<JsonObject> wifiOf(BackendServer server, String watchId) {
        List<JsonObject> result = new ArrayList<>();
        for (Object value : server.store().values("watch_wifi")) {
            JsonObject wifi = (JsonObject) value;
            if (watchId != null && watchId.equals(string(wifi, "watchId"))) {
                result.add(wifi);
            }
        }
        return result;
    }

    private static String string(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
