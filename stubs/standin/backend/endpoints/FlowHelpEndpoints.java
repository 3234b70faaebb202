package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.merge;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for the data-plan helper (FlowHelpHttpService).
 * Tables: "watch_data" (watchId -> {watchId, restData, threshold, balanceDate, dataSwitch,
 * updateTime}: what the watch reported, put by tests; the phone's threshold and balance date are
 * written into it) and "watch_data_detail" (watchId -> JSON array of the watch's usage details,
 * put by tests).
 */
public class FlowHelpEndpoints implements Endpoints {

    static final String DATA = "watch_data";
    static final String DETAIL = "watch_data_detail";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/watchData/getByWatchId/{watchId}", call -> {
            JsonObject data = server.store().get(DATA, call.pathParam("watchId"));
            if (data == null) {
                throw new BusinessError(NOT_EXIST, "the watch reported no data usage");
            }
            return data;
        });
        server.on("PUT", "/watchData/update", call -> {
            JsonObject posted = body(call);
            JsonObject data = server.store().get(DATA, string(posted, "watchId"));
            if (data == null) {
                data = new JsonObject();
                server.store().put(DATA, string(posted, "watchId"), data);
            }
            merge(data, posted);
            data.addProperty("updateTime",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            return data;
        });
        server.on("GET", "/watchData/detail/getBywatchId/{watchId}", call -> {
            JsonArray details = server.store().get(DETAIL, call.pathParam("watchId"));
            JsonObject detail = new JsonObject();
            detail.addProperty("watchId", call.pathParam("watchId"));
            detail.add("watchDataDetails", details != null ? details : new JsonArray());
            return detail;
        });
    }
}
