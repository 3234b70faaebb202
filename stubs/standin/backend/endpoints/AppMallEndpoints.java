package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.merge;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for the watch's app store (AppMallHttpService).
 * Tables: "store_switch" (watchId -> {watchId, accountId, autoUpdateSwitch, downChannelSwitch,
 * watchAllowSwitch} as last set) and "user_app" (watchId -> JSON array of the apps installed on
 * the watch, {packageName, versionCode, status...}; put by tests).
 */
public class AppMallEndpoints implements Endpoints {

    static final String SWITCH = "store_switch";
    static final String USER_APP = "user_app";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/appstore/switch/getStoreSwitch/{watchId}",
                call -> server.store().get(SWITCH, call.pathParam("watchId")));
        server.on("POST", "/appstore/switch/updateStoreSwitch", call -> {
            JsonObject posted = body(call);
            String watchId = string(posted, "watchId");
            JsonObject switches = server.store().get(SWITCH, watchId);
            if (switches == null) {
                switches = new JsonObject();
                server.store().put(SWITCH, watchId, switches);
            }
            merge(switches, posted);
            return watchId;
        });
        server.on("POST", "/appstore/userapp/getUserApps", call -> {
            JsonArray apps = server.store().get(USER_APP, string(body(call), "watchId"));
            return apps != null ? apps : new JsonArray();
        });
    }
}
