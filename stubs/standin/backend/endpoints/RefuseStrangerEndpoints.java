package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the watchcore part for refused stranger calls
 * (RefuseStraHttpService). Table "stranger_call": the calls the watch refused, with watchId and
 * createTime (put by tests); the log is newest first, page by page (pageNo from 1).
 */
public class RefuseStrangerEndpoints implements Endpoints {

    static final String STRANGER = "stranger_call";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/stranger/strangerCount/{watchId}", call -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", where(server, STRANGER, "watchId", call.pathParam("watchId")).size());
            return count;
        });
        server.on("GET", "/stranger/strangerLog/{watchId}/{pageNo}/{pageSize}", call -> {
            List<JsonObject> calls = where(server, STRANGER, "watchId", call.pathParam("watchId"));
            calls.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            int pageNo = Math.max(1, Integer.parseInt(call.pathParam("pageNo")));
            int pageSize = Integer.parseInt(call.pathParam("pageSize"));
            int from = Math.min(calls.size(), (pageNo - 1) * pageSize);
            int to = Math.min(calls.size(), from + pageSize);
            return array(calls.subList(from, to));
        });
    }
}
