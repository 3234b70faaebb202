package standin.backend.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.bodyArray;
import static standin.backend.endpoints.WatchCoreData.integer;
import static standin.backend.endpoints.WatchCoreData.merge;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for the watch settings of BabyHttpService:
 * watch attributes (written into the account part's "watch_account" records), auto-answer
 * contact types (written into the contact part's contacts), watch firmware versions and the
 * parents' update authorisations. POST /version/latest and /version/releaseNote, which the watch
 * firmware check shares with the app's update check, are answered by the settings part's
 * SettingsEndpoints (the app's release only).
 *
 * Tables: "watch_version" (watchId -> the newest firmware the server offers the watch: watchId,
 * version, buildTime, releaseNote, size, versionId...; put by tests; /version/4G/latest),
 * "version_tips" (versionId -> the tips of a version; put by tests), "version_authorization"
 * (watchId -> the last authorisation posted), "watch_authorize" (watchId -> {isAuthorizeSwitch}),
 * "mobile_authorize" (mobileId -> the phone's authorisation switch), "watch_4g_authorize" (watchId
 * -> {isAuthorizeSwitch, downChannelSwitch, autoFlag}), "watch_4g_version" (watchId -> the version
 * a 4G watch reports it runs).
 */
public class BabyEndpoints implements Endpoints {

    static final String VERSION = "watch_version";
    static final String VERSION_TIPS = "version_tips";
    static final String AUTHORIZATION = "version_authorization";
    static final String WATCH_AUTHORIZE = "watch_authorize";
    static final String MOBILE_AUTHORIZE = "mobile_authorize";
    static final String AUTHORIZE_4G = "watch_4g_authorize";
    static final String VERSION_4G = "watch_4g_version";

    @Override
    public void register(final BackendServer server) {
        // versions: what the server offers the watch, or no data when it offers nothing
        server.on("POST", "/version/4G/latest", call -> server.store().get(VERSION, watchId(call)));
        server.on("POST", "/version/getVersionTips",
                call -> server.store().get(VERSION_TIPS, string(body(call), "versionId")));
        server.on("POST", "/versionAuthorization", call -> {
            JsonObject posted = body(call);
            server.store().put(AUTHORIZATION, string(posted, "watchId"), posted);
            JsonObject version = server.store().get(VERSION, string(posted, "watchId"));
            if (version != null && string(posted, "version") != null
                    && string(posted, "version").equals(string(version, "version"))) {
                version.addProperty("isAuthorized", 1);
            }
            return null;
        });
        server.on("POST", "/versionAuthorization/4G", call -> {
            JsonObject posted = body(call);
            server.store().put(VERSION_4G, string(posted, "watchId"), posted);
            return null;
        });

        // authorisation switches
        server.on("PUT", "/watchaccount/getAuthorize", call -> {
            JsonObject state = server.store().get(WATCH_AUTHORIZE, watchId(call));
            if (state == null) {
                state = new JsonObject();
                state.addProperty("isAuthorizeSwitch", 0);
            }
            return state;
        });
        server.on("PUT", "/watchaccount/authorizeSwitch", call -> {
            JsonObject posted = body(call);
            server.store().put(MOBILE_AUTHORIZE, string(posted, "mobileId"), posted);
            return null;
        });
        server.on("POST", "/watchaccount/4G/authorizeSwitch", call -> {
            JsonObject posted = body(call);
            JsonObject state = server.store().get(AUTHORIZE_4G, string(posted, "watchId"));
            if (state == null) {
                state = new JsonObject();
            }
            if (posted.has("authorizeSwitch")) {
                state.add("isAuthorizeSwitch", posted.get("authorizeSwitch"));
            }
            state.add("downChannelSwitch", posted.get("downChannelSwitch"));
            state.add("autoFlag", posted.get("autoFlag"));
            server.store().put(AUTHORIZE_4G, string(posted, "watchId"), state);
            return null;
        });
        server.on("POST", "/watchaccount/4G/getAuthorize",
                call -> server.store().get(AUTHORIZE_4G, watchId(call)));
        server.on("GET", "/watchaccount/4G/haveSetDownChannel/{watchId}", call -> {
            JsonObject state = server.store().get(AUTHORIZE_4G, call.pathParam("watchId"));
            return state != null && integer(state, "downChannelSwitch") != null;
        });

        // watch attributes
        server.on("PUT", "/watchaccount/update/watchAttribute", call -> updateWatch(server, body(call)));
        server.on("PUT", "/smartwatch/watchaccount/update/watchAttribute",
                call -> updateWatch(server, body(call)));
        server.on("POST", "/watchaccount/update/watchLanguage", call -> updateWatch(server, body(call)));

        // auto-answer and other contact types
        server.on("PUT", "/contact/up/types", call -> {
            for (JsonElement element : bodyArray(call)) {
                JsonObject change = element.getAsJsonObject();
                String id = string(change, "id");
                JsonObject contact = id == null ? null : server.store().get(ContactEndpoints.CONTACTS, id);
                if (contact == null) {
                    throw new BusinessError(NOT_EXIST, "no contact " + id);
                }
                merge(contact, change);
            }
            return null;
        });
    }

    private static String watchId(Call call) {
        return string(body(call), "watchId");
    }

    /** Copies the posted attributes (all but the watch id) into the watch's account record. */
    @SuppressWarnings("unchecked")
    private static Object updateWatch(BackendServer server, JsonObject posted) throws BusinessError {
        String watchId = string(posted, "watchId");
        Map<String, Object> watch = watchId == null ? null : server.store().get("watch_account", watchId);
        if (watch == null) {
            throw new BusinessError(NOT_EXIST, "watch does not exist");
        }
        Map<String, Object> changes = server.gson().fromJson(posted, LinkedHashMap.class);
        changes.remove("watchId");
        for (Map.Entry<String, Object> entry : changes.entrySet()) {
            if (entry.getValue() != null) {
                watch.put(entry.getKey(), entry.getValue());
            }
        }
        return null;
    }
}
