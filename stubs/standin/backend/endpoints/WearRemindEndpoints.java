package standin.backend.endpoints;

import com.google.gson.JsonObject;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the wear reminder (com.brirevan.wearremind). Not part of the app.
 * <ul>
 * <li>GET /notice/wear/{watchId}: asks the watch to report whether it is worn. The query is kept
 * in table "wear_query" (key watchId, with the time it was asked); the watch's answer comes later
 * by push, so the reply carries no record.</li>
 * <li>GET /notice/wear/last/{mobileId}: the last wear record kept for that phone account in table
 * "wear_record" (key mobileId; fields watchId, type 0 not worn / 1 worn, createTime, location,
 * title, alert). With none kept, an empty record (no createTime): no watch has answered.</li>
 * </ul>
 */
public class WearRemindEndpoints implements Endpoints {

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/notice/wear/{watchId}", call -> {
            JsonObject query = new JsonObject();
            query.addProperty("watchId", call.pathParam("watchId"));
            query.addProperty("time", System.currentTimeMillis());
            server.store().put("wear_query", call.pathParam("watchId"), query);
            return "";
        });

        server.on("GET", "/notice/wear/last/{mobileId}", call -> {
            JsonObject kept = server.store().get("wear_record", call.pathParam("mobileId"));
            return kept != null ? kept : new JsonObject();
        });
    }
}
