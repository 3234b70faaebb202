package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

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
 * STAND-IN backend endpoints of the watchcore part for class mode (ClassModeHttpService). Table
 * "class_mode": class modes by classId. The legal holidays are the map kept under
 * "legal_holiday"/"current" (year -> list of MMdd), empty unless a test puts one.
 */
public class ClassModeEndpoints implements Endpoints {

    static final String CLASS_MODE = "class_mode";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/classmode/{watchId}",
                call -> array(where(server, CLASS_MODE, "watchId", call.pathParam("watchId"))));
        server.on("GET", "/legalholiday/", call -> {
            Object holidays = server.store().get("legal_holiday", "current");
            return holidays != null ? holidays : new LinkedHashMap<String, Object>();
        });
        server.on("POST", "/classmode/add/", call -> {
            JsonObject mode = body(call);
            mode.remove("id");
            mode.addProperty("classId", newId());
            mode.addProperty("createTime", System.currentTimeMillis());
            server.store().put(CLASS_MODE, string(mode, "classId"), mode);
            return mode;
        });
        server.on("PUT", "/classmode/update/", call -> {
            JsonObject posted = body(call);
            JsonObject mode = server.store().get(CLASS_MODE, string(posted, "classId"));
            if (mode == null) {
                throw new BusinessError(NOT_EXIST, "class mode not exist");
            }
            posted.remove("id");
            merge(mode, posted);
            return null;
        });
        // the path segment is the class mode's id
        server.on("DELETE", "/classmode/{watchId}", call -> {
            if (server.store().remove(CLASS_MODE, call.pathParam("watchId")) == null) {
                throw new BusinessError(NOT_EXIST, "class mode not exist");
            }
            return null;
        });
    }
}
