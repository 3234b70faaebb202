package standin.backend.endpoints;

import com.google.gson.JsonObject;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for the watch's mobile-data limit
 * (DataFlowLimitHttpService). Table "data_flow_limit": watchId -> {watchId, stream} as last set;
 * a watch never set has no data.
 */
public class DataFlowLimitEndpoints implements Endpoints {

    static final String LIMIT = "data_flow_limit";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/watch/stream/{watchId}",
                call -> server.store().get(LIMIT, call.pathParam("watchId")));
        server.on("POST", "/watch/stream", call -> {
            JsonObject limit = body(call);
            server.store().put(LIMIT, string(limit, "watchId"), limit);
            return limit;
        });
    }
}
