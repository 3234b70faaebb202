package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.merge;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.string;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the watchcore part for holiday guard (HolidayGuardHttpService).
 * Tables: "holiday_guard" (guard periods by id) and "holiday_guard_warn" (records the watch
 * reported, with watchId and createTime in epoch milliseconds; put by tests). The list answers the
 * watch's periods and today's records.
 */
public class HolidayGuardEndpoints implements Endpoints {

    static final String GUARD = "holiday_guard";
    static final String WARN = "holiday_guard_warn";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/holidayguard/watchid/{watchId}", call -> {
            String watchId = call.pathParam("watchId");
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            List<JsonObject> warns = where(server, WARN, "watchId", watchId);
            warns.removeIf(warn -> !warn.has("createTime") || warn.get("createTime").getAsLong() < today.getTimeInMillis());
            JsonObject result = new JsonObject();
            result.add("holidayGuards", array(where(server, GUARD, "watchId", watchId)));
            result.add("holidayGuardWarns", array(warns));
            return result;
        });
        server.on("POST", "/holidayguard/", call -> {
            JsonObject guard = body(call);
            guard.addProperty("id", newId());
            guard.addProperty("createTime", System.currentTimeMillis());
            server.store().put(GUARD, string(guard, "id"), guard);
            return string(guard, "id");
        });
        server.on("PUT", "/holidayguard/", call -> {
            JsonObject posted = body(call);
            JsonObject guard = server.store().get(GUARD, string(posted, "id"));
            if (guard == null) {
                throw new BusinessError(NOT_EXIST, "holiday guard not exist");
            }
            merge(guard, posted);
            return string(guard, "id");
        });
        server.on("DELETE", "/holidayguard/{holidayGuardId}", call -> {
            if (server.store().remove(GUARD, call.pathParam("holidayGuardId")) == null) {
                throw new BusinessError(NOT_EXIST, "holiday guard not exist");
            }
            return call.pathParam("holidayGuardId");
        });
    }
}
