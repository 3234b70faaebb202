package standin.backend.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.integer;
import static standin.backend.endpoints.WatchCoreData.merge;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.string;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the watchcore part for the text messages the watch receives
 * (ReceiveMsgHttpService). Tables: "mobile_attribute" (mobileId/watchId -> the phone's switch for
 * collecting the watch's messages: id, mobileId, watchId, collectionNote, collectionNoteSN) and
 * "watch_notes" (id -> a message the watch uploaded: watchId, watchSN, sendNumber, smsContent in
 * Base64, createTime...; put by tests).
 */
public class ReceiveMsgEndpoints implements Endpoints {

    static final String ATTRIBUTE = "mobile_attribute";
    static final String NOTES = "watch_notes";

    @Override
    public void register(final BackendServer server) {
        server.on("PUT", "/mobileaccount/update/mobileAttribute",
                call -> updateAttribute(server, body(call)));
        server.on("GET", "/mobileaccount/get/mobileAttribute/{mobileId}/{watchId}",
                call -> server.store().get(ATTRIBUTE, call.pathParam("mobileId") + "/" + call.pathParam("watchId")));
        server.on("PUT", "/mobileaccount/clean/collectNotes", call -> {
            JsonObject param = body(call);
            if (param.has("list") && param.get("list").isJsonArray()) {
                for (JsonElement element : param.getAsJsonArray("list")) {
                    JsonObject attribute = element.getAsJsonObject();
                    if (string(attribute, "mobileId") == null) {
                        attribute.addProperty("mobileId", string(param, "mobileId"));
                    }
                    updateAttribute(server, attribute);
                }
            }
            return null;
        });
        server.on("GET", "/watchNotes/latest/{watchId}/{count}", call -> {
            List<JsonObject> notes = where(server, NOTES, "watchId", call.pathParam("watchId"));
            notes.sort((a, b) -> Integer.compare(integer(b, "watchSN"), integer(a, "watchSN")));
            int count = Integer.parseInt(call.pathParam("count"));
            return array(notes.subList(0, Math.min(count, notes.size())));
        });
        server.on("GET", "/watchNotes/{watchId}/{indexs}", call -> {
            List<String> sns = new ArrayList<>(Arrays.asList(call.pathParam("indexs").split(",")));
            List<JsonObject> notes = where(server, NOTES, "watchId", call.pathParam("watchId"));
            notes.removeIf(note -> !sns.contains(String.valueOf(integer(note, "watchSN"))));
            return array(notes);
        });
    }

    private static JsonObject updateAttribute(BackendServer server, JsonObject posted) {
        String key = string(posted, "mobileId") + "/" + string(posted, "watchId");
        JsonObject attribute = server.store().get(ATTRIBUTE, key);
        if (attribute == null) {
            attribute = new JsonObject();
            attribute.addProperty("id", newId());
            server.store().put(ATTRIBUTE, key, attribute);
        }
        return merge(attribute, posted);
    }
}
