package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.integer;
import static standin.backend.endpoints.WatchCoreData.merge;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.string;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the watchcore part for school guard (SchoolGuardHttpService).
 * Tables: "school_guard_set" (settings, key watchId/type), "school_guard_wifi" (family WiFi per
 * watch), "school_guard_switch" (main switch per watch, "1" open), "school_guard_warn" (records the
 * watch reported, with their watchId; put by tests) and "watch_wifi" (per watch a JSON array of
 * the WiFi the watch has seen, {mac, name, signalth}; put by tests).
 */
public class SchoolGuardEndpoints implements Endpoints {

    static final String SET = "school_guard_set";
    static final String WIFI = "school_guard_wifi";
    static final String SWITCH = "school_guard_switch";
    static final String WARN = "school_guard_warn";
    static final String WATCH_WIFI = "watch_wifi";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/zone/watch/{watchId}",
                call -> array(where(server, SET, "watchId", call.pathParam("watchId"))));
        server.on("GET", "/zone/new/{watchId}/{type}", call -> {
            JsonObject set = server.store().get(SET, call.pathParam("watchId") + "/" + call.pathParam("type"));
            if (set == null) {
                throw new BusinessError(NOT_EXIST, "no school guard set");
            }
            return set;
        });
        server.on("PUT", "/zone/new", call -> {
            JsonObject posted = body(call);
            String key = string(posted, "watchId") + "/" + integer(posted, "type");
            JsonObject set = server.store().get(SET, key);
            if (set == null) {
                set = new JsonObject();
                set.addProperty("id", newId());
            }
            merge(set, posted);
            set.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            server.store().put(SET, key, set);
            return set;
        });
        server.on("GET", "/zone/familyWifi/{watchId}",
                call -> server.store().get(WIFI, call.pathParam("watchId")));
        server.on("PUT", "/zone/familyWifi/{watchId}", call -> {
            JsonObject wifi = body(call);
            server.store().put(WIFI, call.pathParam("watchId"), wifi);
            return wifi;
        });
        server.on("GET", "/zone/mainswitch/{watchId}", call -> {
            String state = server.store().get(SWITCH, call.pathParam("watchId"));
            return state == null ? "0" : state;
        });
        server.on("PUT", "/zone/mainswitch/{watchId}/{state}", call -> {
            server.store().put(SWITCH, call.pathParam("watchId"), call.pathParam("state"));
            // the time of the change, as the app reads it out of the reply's text
            JsonObject reply = new JsonObject();
            reply.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            return reply;
        });
        server.on("GET", "/schoolguardpush/watchid/{watchId}",
                call -> array(where(server, WARN, "watchId", call.pathParam("watchId"))));
        server.on("GET", "/zone/recommendwifis/{watchId}", call -> {
            JsonArray wifis = server.store().get(WATCH_WIFI, call.pathParam("watchId"));
            if (wifis == null) {
                // the watch has not reported its WiFi yet; it sends them by push later
                throw new BusinessError(NOT_EXIST, "no watch wifi");
            }
            return wifis;
        });
    }

    static List<JsonObject> sets(BackendServer server, String watchId) {
        return where(server, SET, "watchId", watchId);
    }
}
