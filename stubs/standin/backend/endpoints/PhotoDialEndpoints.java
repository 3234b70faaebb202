package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.string;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the modules part for the photo watch face (PhotoDialHttpService).
 * Table "photo_dial": the dials the app created, by photoId, as sent (photoId, name, source,
 * watchId, mobileId, salution), with status 0 (not yet synced to the watch) and createTime in epoch
 * milliseconds. The list answers the dials of one watch and mobile pair.
 */
public class PhotoDialEndpoints implements Endpoints {

    static final String DIAL = "photo_dial";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/themestore/theme/diyList/{watchId}/{mobileId}", call -> {
            String mobileId = call.pathParam("mobileId");
            List<JsonObject> dials = new ArrayList<>();
            for (JsonObject dial : where(server, DIAL, "watchId", call.pathParam("watchId"))) {
                if (mobileId.equals(string(dial, "mobileId"))) {
                    dials.add(dial);
                }
            }
            return array(dials);
        });
        server.on("POST", "/themestore/theme/createDiytheme", call -> {
            JsonObject dial = body(call);
            if (string(dial, "photoId") == null) {
                dial.addProperty("photoId", newId());
            }
            dial.addProperty("status", 0);
            dial.addProperty("createTime", System.currentTimeMillis());
            server.store().put(DIAL, string(dial, "photoId"), dial);
            return string(dial, "photoId");
        });
    }
}
