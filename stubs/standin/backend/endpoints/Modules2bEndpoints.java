package standin.backend.endpoints;

import com.google.gson.JsonObject;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the modules part, its last packages:
 * <ul>
 * <li>Real-time disable (/realtimeForbidden): the watch's record kept in table
 * "realtime_forbidden" (key watchId). GET gives the kept record, or a closed one (status 0,
 * duration 0) when there is none; POST opens it with the app's duration from now (status 1),
 * a duration of 0 or less is refused with 000002; PUT /close/{watchId} sets status 0.</li>
 * </ul>
 */
public class Modules2bEndpoints implements Endpoints {

    public static final String WRONG_PARAM = "000002";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/realtimeForbidden/{watchId}", call -> forbiddenOf(server, call.pathParam("watchId")));

        server.on("POST", "/realtimeForbidden", call -> {
            JsonObject param = call.bodyAs(JsonObject.class);
            String watchId = string(param, "watchId");
            int duration = param != null && param.has("duration") ? param.get("duration").getAsInt() : 0;
            if (watchId == null || duration <= 0) {
                throw new BusinessError(WRONG_PARAM, "no watch or no duration");
            }
            JsonObject forbidden = param.deepCopy();
            forbidden.addProperty("status", 1);
            forbidden.addProperty("startTime", System.currentTimeMillis());
            server.store().put("realtime_forbidden", watchId, forbidden);
            return forbidden;
        });

        server.on("PUT", "/realtimeForbidden/close/{watchId}", call -> {
            JsonObject forbidden = forbiddenOf(server, call.pathParam("watchId"));
            forbidden.addProperty("status", 0);
            server.store().put("realtime_forbidden", call.pathParam("watchId"), forbidden);
            return forbidden;
        });
    }

    private static JsonObject forbiddenOf(BackendServer server, String watchId) {
        JsonObject kept = server.store().get("realtime_forbidden", watchId);
        if (kept != null) {
            return kept;
        }
        JsonObject closed = new JsonObject();
        closed.addProperty("watchId", watchId);
        closed.addProperty("status", 0);
        closed.addProperty("duration", 0);
        closed.addProperty("startTime", System.currentTimeMillis());
        return closed;
    }

    private static String string(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
