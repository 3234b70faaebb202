package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
 * STAND-IN backend endpoints of the watchcore part for the watch's timed reminders (alarms,
 * TimeReminderHttpService). Tables: "watch_alarm" (id -> reminder as posted: watchId, title,
 * hours, minutes, weeks, status...; the id is given here) and "alarm_themes" (watchId -> JSON
 * array of the themes the watch offers, {name, icon, weatherAlarmSwitch, display, isNew, order};
 * put by tests).
 */
public class TimedReminderEndpoints implements Endpoints {

    static final String ALARM = "watch_alarm";
    static final String THEMES = "alarm_themes";

    @Override
    public void register(final BackendServer server) {
        server.on("POST", "/watchalarm", call -> {
            JsonObject alarm = body(call);
            String id = newId();
            alarm.addProperty("id", id);
            server.store().put(ALARM, id, alarm);
            return id;
        });
        server.on("PUT", "/watchalarm", call -> {
            JsonObject posted = body(call);
            JsonObject alarm = server.store().get(ALARM, String.valueOf(string(posted, "id")));
            if (alarm == null) {
                throw new BusinessError(NOT_EXIST, "no such reminder");
            }
            merge(alarm, posted);
            return string(alarm, "id");
        });
        server.on("GET", "/watchalarm/id/{watchAlarmId}", call -> {
            JsonObject alarm = server.store().get(ALARM, call.pathParam("watchAlarmId"));
            if (alarm == null) {
                throw new BusinessError(NOT_EXIST, "no such reminder");
            }
            return alarm;
        });
        server.on("DELETE", "/watchalarm/id/{timedReminderId}", call -> {
            if (server.store().remove(ALARM, call.pathParam("timedReminderId")) == null) {
                throw new BusinessError(NOT_EXIST, "no such reminder");
            }
            return call.pathParam("timedReminderId");
        });
        server.on("GET", "/watchalarm/watchid/{watchId}",
                call -> array(where(server, ALARM, "watchId", call.pathParam("watchId"))));
        server.on("GET", "/watchalarm/getthemes/{watchId}", call -> {
            JsonArray themes = server.store().get(THEMES, call.pathParam("watchId"));
            return themes != null ? themes : new JsonArray();
        });
    }
}
