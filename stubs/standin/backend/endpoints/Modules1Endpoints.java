package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.backend.BackendServer;
import standin.backend.Call;
import standin.backend.Endpoints;
import standin.backend.Store;

/**
 * STAND-IN backend endpoints of the modules1 part (message centre).
 *
 * Tables in the store: modules1.notices (notice id -> a notice for a watch, as SrvMsgRecord reads
 * it: id, mobileId, watchId, type, title, content, createTime, expTime, extra, pushNotice...; a
 * "delivered" flag marks it as given to the phone), modules1.noticeUpdates (a running number ->
 * each update body the phone sent with PUT /notice).
 *
 * A sync (GET /smartwatch/notice/updates/new/{watchId}) hands out the watch's notices not yet
 * delivered, newest first, and marks them delivered; /smartwatch/notice/hasnew tells, per watch,
 * whether any are waiting (message 1) or not (0).
 */
public class Modules1Endpoints implements Endpoints {

    public static final String NOTICES = "modules1.notices";
    public static final String NOTICE_UPDATES = "modules1.noticeUpdates";

    @Override
    public void register(final BackendServer server) {
        final Store store = server.store();

        server.on("GET", "/smartwatch/notice/updates/new/{watchId}", call -> {
            String watchId = call.pathParam("watchId");
            JsonArray newList = new JsonArray();
            long lastAccessTime = 0;
            for (Object value : store.values(NOTICES)) {
                JsonObject notice = (JsonObject) value;
                if (watchId.equals(string(notice, "watchId")) && !notice.has("delivered")) {
                    JsonObject sent = notice.deepCopy();
                    newList.add(sent);
                    notice.addProperty("delivered", true);
                    if (notice.has("createTime")) {
                        lastAccessTime = Math.max(lastAccessTime, notice.get("createTime").getAsLong());
                    }
                }
            }
            JsonObject sync = new JsonObject();
            sync.add("newList", newList);
            sync.add("updatedList", new JsonArray());
            sync.addProperty("lastAccessTime", lastAccessTime);
            return sync;
        });

        server.on("GET", "/smartwatch/notice/hasnew", call -> {
            JsonObject byWatch = new JsonObject();
            for (Object value : store.values(NOTICES)) {
                JsonObject notice = (JsonObject) value;
                String watchId = string(notice, "watchId");
                boolean waiting = !notice.has("delivered");
                if (!byWatch.has(watchId) || waiting) {
                    byWatch.addProperty(watchId, waiting ? 1 : 0);
                }
            }
            JsonArray result = new JsonArray();
            for (String watchId : byWatch.keySet()) {
                JsonObject hasNew = new JsonObject();
                hasNew.addProperty("watchId", watchId);
                hasNew.addProperty("message", byWatch.get(watchId).getAsInt());
                result.add(hasNew);
            }
            return result;
        });

        server.on("PUT", "/notice", call -> {
            JsonElement update = call.json();
            store.put(NOTICE_UPDATES, String.valueOf(store.table(NOTICE_UPDATES).size() + 1), update);
            return null;
        });

        server.on("GET", "/smartwatch/mobileinit/notice", call -> {
            JsonObject urls = new JsonObject();
            urls.addProperty("noticeBaseUrl", server.getBaseUrl() + "/notice-icons/");
            urls.add("noticeUrl", new JsonArray());
            urls.add("noticeBgUrl", new JsonArray());
            return urls;
        });
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
