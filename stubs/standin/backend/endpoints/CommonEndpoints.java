package standin.backend.endpoints;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the common part (online status and server faults):
 * GET /imAccount/isOnline/{watchId} answers the watch's state kept in table "watch_online"
 * (onlineStatus 0 offline, 1 online, 2 offline for low power; powerState 0 off, 1 on), a watch
 * with no entry is online and on; GET /fault answers the fault kept under "fault"/"current", none
 * by default.
 */
public class CommonEndpoints implements Endpoints {

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/imAccount/isOnline/{watchId}", call -> {
            Object state = server.store().get("watch_online", call.pathParam("watchId"));
            if (state != null) {
                return state;
            }
            Map<String, Object> online = new LinkedHashMap<>();
            online.put("onlineStatus", 1);
            online.put("powerState", 1);
            return online;
        });
        server.on("GET", "/fault", call -> {
            Object fault = server.store().get("fault", "current");
            return fault != null ? fault : new LinkedHashMap<String, Object>();
        });
    }
}
