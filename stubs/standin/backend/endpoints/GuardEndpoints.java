/*
 * Serves watch attributes, firmware versions and their authorisation switches, sound mode and data
 * cap from in-memory Store tables keyed by watchId. Writes mostly keep the request body as sent,
 * and the matching reads return it unchanged. Some reads build a default when nothing is stored:
 * switch off, a stream of -1, or generated version tips. Attribute updates are merged into the
 * watch_account map, and auto-answer types are written onto the contact.contacts entries.
 * /version/latest and /version/releaseNote use the watchId to choose between the app's own release
 * and the watch firmware served by firmware.
 */
package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;
import standin.backend.Store;

/**
 * STAND-IN backend endpoints of the guard part: watch attributes and language, firmware versions
 * and their authorisation (/version, /versionAuthorization, /watchaccount/4G), auto-answer contact
 * types (/contact/up/types), the watch's sound mode (/smartwatch/watchaccount/soundMode) and its
 * mobile data cap (/watch/stream).
 *
 * POST /version/latest and /version/releaseNote are also the app's own update check (the settings
 * part's SettingsEndpoints registers them too): a request carrying a watchId is the watch's
 * firmware, one without is answered as SettingsEndpoints answers it. SettingsEndpoints hands a
 * watch's request to {@link #firmware}, so either file may hold the two paths.
 *
 * School guard (/zone, /schoolguardpush), holiday guard (/holidayguard), class mode and legal
 * holidays (/classmode, /legalholiday) and refused stranger calls (/stranger) are answered by the
 * watchcore part's SchoolGuardEndpoints, HolidayGuardEndpoints, ClassModeEndpoints and
 * RefuseStrangerEndpoints; the table names below for those areas are theirs, so the guard tests
 * put and read the same records.
 *
 * Tables of this file (values are JsonObjects as the app sent them): guard.soundMode (watchId ->
 * {watchId, mobileId, soundMode}), guard.stream (watchId -> {watchId, stream}),
 * guard.latestVersion and guard.latestVersion4G (watchId -> the newest firmware offered to that
 * watch), guard.versionAuthorizations, guard.versionSync4G, guard.authorize4G, guard.authorize
 * (watchId -> what the app sent; for guard.authorize plus isAuthorizeSwitch, the switch after the
 * server turned it over), guard.versionTips (watchId -> tips for the 4G update screen). Watch
 * attributes are merged into the account part's "watch_account" table (watchId -> watch) so a
 * later read of the watch returns them; auto-answer types are written onto the contact part's
 * "contact.contacts" entries.
 *
 * Business errors: 001106 an unknown watch.
 */
public class GuardEndpoints implements Endpoints {

    // the watchcore part's tables (see the classes named above)
    public static final String ZONES = SchoolGuardEndpoints.SET;
    public static final String ZONE_SWITCH = SchoolGuardEndpoints.SWITCH;
    public static final String FAMILY_WIFI = SchoolGuardEndpoints.WIFI;
    public static final String SG_WARNS = SchoolGuardEndpoints.WARN;
    public static final String WATCH_WIFIS = SchoolGuardEndpoints.WATCH_WIFI;
    public static final String HOLIDAY_GUARDS = HolidayGuardEndpoints.GUARD;
    public static final String HOLIDAY_GUARD_WARNS = HolidayGuardEndpoints.WARN;
    public static final String CLASS_MODES = ClassModeEndpoints.CLASS_MODE;
    public static final String LEGAL_HOLIDAYS = "legal_holiday";
    public static final String STRANGERS = RefuseStrangerEndpoints.STRANGER;

    public static final String SOUND_MODE = "guard.soundMode";
    public static final String STREAM = "guard.stream";
    public static final String LATEST_VERSION = "guard.latestVersion";
    public static final String LATEST_VERSION_4G = "guard.latestVersion4G";
    public static final String VERSION_AUTHORIZATIONS = "guard.versionAuthorizations";
    public static final String VERSION_SYNC_4G = "guard.versionSync4G";
    public static final String AUTHORIZE_4G = "guard.authorize4G";
    public static final String AUTHORIZE = "guard.authorize";
    public static final String VERSION_TIPS = "guard.versionTips";

    /** The account part's watch table. */
    private static final String WATCH_ACCOUNT = "watch_account";
    /** The contact part's contact table. */
    private static final String CONTACTS = "contact.contacts";

    private static final String NO_WATCH = "001106";

    @Override
    public void register(final BackendServer server) {
        registerWatchAttributes(server);
        registerVersions(server);
        registerSoundAndStream(server);
    }

    // ---------------------------------------------------------------- watch attributes

    private void registerWatchAttributes(final BackendServer server) {
        final Store store = server.store();
        Endpoint0 mergeAttributes = call -> {
            mergeIntoWatch(server, body(call));
            return null;
        };
        server.on("PUT", "/watchaccount/update/watchAttribute", mergeAttributes::handle);
        server.on("PUT", "/smartwatch/watchaccount/update/watchAttribute", mergeAttributes::handle);
        server.on("POST", "/watchaccount/update/watchLanguage", mergeAttributes::handle);

        // auto-answer: older watches keep it as the contact type, newer ones in autoCall
        server.on("PUT", "/contact/up/types", call -> {
            JsonArray params = call.json().getAsJsonArray();
            for (JsonElement element : params) {
                JsonObject param = element.getAsJsonObject();
                Object value = store.get(CONTACTS, string(param, "id"));
                if (value instanceof JsonObject) {
                    JsonObject contact = (JsonObject) value;
                    if (param.has("type") && !param.get("type").isJsonNull()) {
                        contact.add("type", param.get("type"));
                    }
                    if (param.has("autoCall") && !param.get("autoCall").isJsonNull()) {
                        contact.add("autoCall", param.get("autoCall"));
                    }
                }
            }
            return null;
        });

        // the older watches' authorisation switch
        server.on("PUT", "/watchaccount/getAuthorize", call -> {
            JsonObject saved = (JsonObject) store.get(AUTHORIZE, string(body(call), "watchId"));
            JsonObject state = new JsonObject();
            state.addProperty("isAuthorizeSwitch", saved == null ? 0 : saved.get("isAuthorizeSwitch").getAsInt());
            return state;
        });
        // the app sends the switch as it stands (curAuthorizeSwitch) and the server turns it over
        server.on("PUT", "/watchaccount/authorizeSwitch", call -> {
            JsonObject param = body(call);
            int current = param.has("curAuthorizeSwitch") && !param.get("curAuthorizeSwitch").isJsonNull()
                    ? param.get("curAuthorizeSwitch").getAsInt() : 0;
            param.addProperty("isAuthorizeSwitch", current == 1 ? 0 : 1);
            store.put(AUTHORIZE, string(param, "watchId") != null ? string(param, "watchId") : string(param, "mobileId"), param);
            return null;
        });
    }

    /**
     * Non-null fields of the request overwrite the watch's fields.
     */
    @SuppressWarnings("unchecked")
    private static void mergeIntoWatch(BackendServer server, JsonObject changes) throws BusinessError {
        String watchId = string(changes, "watchId");
        Map<String, Object> watch = (Map<String, Object>) server.store().get(WATCH_ACCOUNT, watchId);
        if (watch == null) {
            throw new BusinessError(NO_WATCH, "watch does not exist");
        }
        Map<String, Object> values = server.gson().fromJson(changes, LinkedHashMap.class);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() != null && !"mobileId".equals(entry.getKey())) {
                watch.put(entry.getKey(), entry.getValue());
            }
        }
    }

    // ---------------------------------------------------------------- firmware versions

    private void registerVersions(final BackendServer server) {
        final Store store = server.store();
        // The app asks these two paths for its own update too (the settings part's
        // SettingsEndpoints); a request without a watchId is answered as that file answers it.
        server.on("POST", "/version/latest", call -> {
            JsonObject param = body(call);
            if (string(param, "watchId") == null) {
                return latestAppVersion(server, param);
            }
            return firmware(server, call);
        });
        server.on("POST", "/version/releaseNote", call -> {
            JsonObject param = body(call);
            if (string(param, "watchId") == null) {
                return store.get("app_version", "releaseNote");
            }
            return firmware(server, call);
        });
        server.on("POST", "/versionAuthorization", call -> {
            JsonObject param = body(call);
            store.put(VERSION_AUTHORIZATIONS, string(param, "watchId"), param);
            JsonObject latest = (JsonObject) store.get(LATEST_VERSION, string(param, "watchId"));
            if (latest != null && string(param, "version") != null && string(param, "version").equals(string(latest, "version"))) {
                latest.addProperty("isAuthorized", 1);
            }
            return null;
        });
        server.on("POST", "/version/4G/latest", call -> store.get(LATEST_VERSION_4G, string(body(call), "watchId")));
        server.on("POST", "/versionAuthorization/4G", call -> {
            JsonObject param = body(call);
            store.put(VERSION_SYNC_4G, string(param, "watchId"), param);
            JsonObject latest = (JsonObject) store.get(LATEST_VERSION_4G, string(param, "watchId"));
            if (latest != null && string(param, "version") != null && string(param, "version").equals(string(latest, "version"))) {
                latest.addProperty("isAuthorized", 1);
                latest.add("downChannel", param.get("downChannel"));
            }
            return null;
        });
        server.on("POST", "/watchaccount/4G/authorizeSwitch", call -> {
            JsonObject param = body(call);
            JsonObject state = new JsonObject();
            state.add("isAuthorizeSwitch", param.get("authorizeSwitch"));
            state.add("downChannelSwitch", param.get("downChannelSwitch"));
            state.add("autoFlag", param.get("autoFlag"));
            store.put(AUTHORIZE_4G, string(param, "watchId"), state);
            return null;
        });
        server.on("POST", "/watchaccount/4G/getAuthorize", call -> {
            JsonObject state = (JsonObject) store.get(AUTHORIZE_4G, string(body(call), "watchId"));
            if (state != null) {
                return state;
            }
            JsonObject off = new JsonObject();
            off.addProperty("isAuthorizeSwitch", 0);
            off.addProperty("downChannelSwitch", 1);
            return off;
        });
        server.on("GET", "/watchaccount/4G/haveSetDownChannel/{watchId}",
                call -> store.get(AUTHORIZE_4G, call.pathParam("watchId")) != null);
        server.on("POST", "/version/getVersionTips", call -> {
            JsonObject param = body(call);
            Object tips = store.get(VERSION_TIPS, string(param, "watchId"));
            return tips != null ? tips : defaultTips(param);
        });
    }

    /**
     * Six groups of lines, at the places the 4G version screen reads them: 0 general, 1 the
     * details shown before the parent decides, 2 allowed once over Wi-Fi, 3 allowed once over
     * mobile data, 4 automatic updates over Wi-Fi, 5 automatic updates over mobile data too.
     */
    private static JsonObject defaultTips(JsonObject param) {
        long megabytes = param.has("size") ? param.get("size").getAsLong() / (1024 * 1024) : 0;
        String version = "Version " + string(param, "versionId");
        String[][] lines = {
                {"A new watch version is ready", "The update keeps the watch's data"},
                {"The update package is about " + megabytes + " MB", "It can download over Wi-Fi or mobile data"},
                {"The watch will download it over Wi-Fi", version},
                {"The watch will download it over mobile data", version},
                {"New versions download over Wi-Fi by themselves", "Connect the watch to Wi-Fi"},
                {"New versions download by themselves", "Mobile data is used when there is no Wi-Fi"}};
        JsonArray groups = new JsonArray();
        for (String[] group : lines) {
            JsonArray texts = new JsonArray();
            for (String line : group) {
                JsonObject text = new JsonObject();
                text.addProperty("text", line);
                texts.add(text);
            }
            JsonObject wrapper = new JsonObject();
            wrapper.add("versionTips", texts);
            groups.add(wrapper);
        }
        JsonObject tips = new JsonObject();
        tips.add("versionTipBos", groups);
        return tips;
    }

    /** The app's own newer release ("app_version"/"latest"), as SettingsEndpoints gives it. */
    /**
     * A watch's request (it carries a watchId) on /version/latest or /version/releaseNote: the
     * newest firmware offered to the watch, or its release note. SettingsEndpoints hands such
     * requests here too, so the answer does not hang on which of the two files loads last.
     */
    static Object firmware(BackendServer server, Call call) {
        JsonObject latest = (JsonObject) server.store().get(LATEST_VERSION, string(body(call), "watchId"));
        if (!call.path().endsWith("/releaseNote")) {
            return latest;
        }
        if (latest == null || string(latest, "releaseNote") == null) {
            return null;
        }
        return new JsonParser().parse(string(latest, "releaseNote"));
    }

    private static Object latestAppVersion(BackendServer server, JsonObject param) {
        Object latest = server.store().get("app_version", "latest");
        if (latest == null) {
            return null;
        }
        JsonObject release = server.gson().toJsonTree(latest).getAsJsonObject();
        String current = param.has("version") ? param.get("version").getAsString() : "";
        return SettingsEndpoints.compareVersion(release.get("version").getAsString(), current) > 0 ? release : null;
    }

    // ---------------------------------------------------------------- sound mode, data cap

    private void registerSoundAndStream(final BackendServer server) {
        final Store store = server.store();
        server.on("GET", "/smartwatch/watchaccount/soundMode/{watchId}", call -> store.get(SOUND_MODE, call.pathParam("watchId")));
        server.on("PUT", "/smartwatch/watchaccount/soundMode/setSoundMode", call -> {
            JsonObject mode = body(call);
            store.put(SOUND_MODE, string(mode, "watchId"), mode);
            return mode;
        });
        server.on("GET", "/watch/stream/{watchId}", call -> {
            Object stream = store.get(STREAM, call.pathParam("watchId"));
            if (stream != null) {
                return stream;
            }
            JsonObject unlimited = new JsonObject();
            unlimited.addProperty("watchId", call.pathParam("watchId"));
            unlimited.addProperty("stream", -1);
            return unlimited;
        });
        server.on("POST", "/watch/stream", call -> {
            JsonObject stream = body(call);
            store.put(STREAM, string(stream, "watchId"), stream);
            return stream;
        });
    }

    // ---------------------------------------------------------------- helpers

    /** An endpoint kept in a variable to serve several paths. */
    private interface Endpoint0 {
        Object handle(Call call) throws Exception;
    }

    private static JsonObject body(Call call) {
        JsonElement json = call.json();
        return json == null || !json.isJsonObject() ? new JsonObject() : json.getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement element = object.get(key);
        return element instanceof JsonPrimitive ? element.getAsString() : element.toString();
    }
}
