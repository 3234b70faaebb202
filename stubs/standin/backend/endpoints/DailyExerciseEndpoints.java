package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.string;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the watchcore part for the daily exercise (steps) area
 * (DailyExerciseHttpService). Tables: "sport_data" (watchId -> what the watch uploaded:
 * curTotalSteps, dayGoal, lastestSportLogTime, lastestWeekSportLog, perHourSportDetails; put by
 * tests; the phone's day goal is written into it), "step_rule" ("rules" -> JSON array of the step
 * award rules; put by tests) and "sport_thumb_up" (id -> a like: accountId of the liker,
 * operatedAccountId of the watch, salutation, day).
 */
public class DailyExerciseEndpoints implements Endpoints {

    static final String SPORT = "sport_data";
    static final String STEP_RULE = "step_rule";
    static final String THUMB_UP = "sport_thumb_up";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/sportweather/sport/i6/{watchId}", call -> sport(server, call));
        server.on("GET", "/sportweather/sport/i6/{watchId}/{type}", call -> sport(server, call));
        server.on("PUT", "/sportweather/sport/i6/", call -> {
            JsonObject target = body(call);
            String watchId = string(target, "watchId");
            JsonObject data = server.store().get(SPORT, watchId);
            if (data == null) {
                data = new JsonObject();
                server.store().put(SPORT, watchId, data);
            }
            data.add("dayGoal", target.get("dayGoal"));
            return null;
        });
        server.on("GET", "/operation/moveStep/initStepRule", call -> {
            JsonArray rules = server.store().get(STEP_RULE, "rules");
            return rules != null ? rules : new JsonArray();
        });
        server.on("POST", "/sportweather/thumbup/sportThumbUp", call -> {
            JsonObject like = body(call);
            String id = newId();
            like.addProperty("id", id);
            like.addProperty("day", today());
            server.store().put(THUMB_UP, id, like);
            return id;
        });
        server.on("GET", "/sportweather/thumbup/getSportThumbupInfo/{watchId}", call -> {
            List<JsonObject> likes = likesToday(server, call.pathParam("watchId"));
            JsonObject info = new JsonObject();
            info.addProperty("thumbupCount", likes.size());
            info.add("thumbupInfo", array(likes));
            return info;
        });
    }

    private static JsonObject sport(BackendServer server, Call call) throws BusinessError {
        JsonObject data = server.store().get(SPORT, call.pathParam("watchId"));
        if (data == null) {
            throw new BusinessError(NOT_EXIST, "the watch uploaded no steps");
        }
        return data;
    }

    private static List<JsonObject> likesToday(BackendServer server, String watchId) {
        List<JsonObject> likes = where(server, THUMB_UP, "operatedAccountId", watchId);
        likes.removeIf(like -> !today().equals(string(like, "day")));
        return likes;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
