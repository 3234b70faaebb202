package standin.backend.endpoints;

import com.google.gson.JsonObject;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for the watch's sound mode (VoiceModeHttpService).
 * Table "sound_mode": watchId -> {mobileId, watchId, soundMode} as last set; a watch never set
 * has no data.
 */
public class VoiceModeEndpoints implements Endpoints {

    static final String SOUND_MODE = "sound_mode";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/smartwatch/watchaccount/soundMode/{watchId}",
                call -> server.store().get(SOUND_MODE, call.pathParam("watchId")));
        server.on("PUT", "/smartwatch/watchaccount/soundMode/setSoundMode", call -> {
            JsonObject mode = body(call);
            server.store().put(SOUND_MODE, string(mode, "watchId"), mode);
            return mode;
        });
    }
}
