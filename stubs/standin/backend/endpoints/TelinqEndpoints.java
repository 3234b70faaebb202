package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.string;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the watchcore part for the phone-bill / data-balance enquiry by
 * text message (TelinqHttpService). Tables: "telinq_request" (id -> a query the phone asked the
 * watch to send: watchId, type or smsContent, createTime) and "telinq_result" (id -> a result the
 * watch uploaded: watchId, createTime, content...; put by tests).
 */
public class TelinqEndpoints implements Endpoints {

    static final String REQUEST = "telinq_request";
    static final String RESULT = "telinq_result";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/mobileoperator/query/{watchId}/{type}", call -> {
            JsonObject request = new JsonObject();
            request.addProperty("watchId", call.pathParam("watchId"));
            request.addProperty("type", Integer.parseInt(call.pathParam("type")));
            return save(server, request);
        });
        server.on("POST", "/mobileoperator/queryinstruction", call -> save(server, body(call)));
        server.on("GET", "/mobileoperator/latest/{watchId}/{count}", call -> {
            List<JsonObject> results = where(server, RESULT, "watchId", call.pathParam("watchId"));
            results.sort((a, b) -> Long.compare(time(b), time(a)));
            int count = Integer.parseInt(call.pathParam("count"));
            return array(results.subList(0, Math.min(count, results.size())));
        });
    }

    private static Object save(BackendServer server, JsonObject request) {
        String id = newId();
        request.addProperty("id", id);
        request.addProperty("createTime", System.currentTimeMillis());
        server.store().put(REQUEST, id, request);
        return null;
    }

    private static long time(JsonObject result) {
        String time = string(result, "createTime");
        return time == null ? 0 : Long.parseLong(time);
    }
}
