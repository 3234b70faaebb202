package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;

/**
 * STAND-IN backend (see BackendServer): what the watchcore part's endpoints share. The watch
 * server's records of the guard, class-mode and call-filter areas are kept as JSON objects in the
 * store's tables, keyed by their ids (phone and watch accounts are the account part's
 * AccountEndpoints).
 */
final class WatchCoreData {

    /** The business code the app reads as "no such record". */
    static final String NOT_EXIST = "001104";

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());

    private WatchCoreData() {
    }

    /** A new server id. */
    static String newId() {
        return Long.toHexString(IDS.incrementAndGet());
    }

    /** A new numeric id (IM accounts and dialogs). */
    static long newNumber() {
        return IDS.incrementAndGet();
    }

    static JsonObject body(Call call) {
        JsonElement json = call.json();
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    static JsonArray bodyArray(Call call) {
        JsonElement json = call.json();
        return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static Integer integer(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    /** Copies every non-null field of {@code from} into {@code into}. */
    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            if (!entry.getValue().isJsonNull()) {
                into.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return into;
    }

    static JsonObject get(BackendServer server, String table, String key) {
        return key == null ? null : server.store().<JsonObject>get(table, key);
    }

    static JsonObject require(BackendServer server, String table, String key) throws BusinessError {
        JsonObject object = get(server, table, key);
        if (object == null) {
            throw new BusinessError(NOT_EXIST, table + " " + key + " not exist");
        }
        return object;
    }

    /** Every record of the table whose field equals the value. */
    static List<JsonObject> where(BackendServer server, String table, String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (Object object : server.store().values(table)) {
            JsonObject json = (JsonObject) object;
            if (value != null && value.equals(string(json, field))) {
                result.add(json);
            }
        }
        return result;
    }

    static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }
}
