package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;

/**
 * STAND-IN backend (see BackendServer): what the watchcore part's endpoints share. The watch
 * server's records are kept as JSON objects in the store's tables, keyed by their ids:
 * "mobile_account" (phone accounts, NetMobileAccount), "watch_account" (watches, NetWatchAccount;
 * a watch exists on the server before anyone binds it, so tests and the start class put watches
 * here) and "mobile_watch" (phone-watch relations, NetMobileWatch, type 0 admin, 1 guardian,
 * 3 applying, 4 refused).
 */
final class WatchCoreData {

    static final String MOBILE_ACCOUNT = "mobile_account";
    static final String WATCH_ACCOUNT = "watch_account";
    static final String MOBILE_WATCH = "mobile_watch";

    /** Server relation types (NetRelationType). */
    static final int TYPE_ADMIN = 0;
    static final int TYPE_GUARDIAN = 1;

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

    /**
     * The sign-in ticket the app sends as Base-Request-Param's token is the sign-in result's JSON;
     * its accountId is the account's authId.
     */
    static Integer authId(Call call) {
        JsonObject param = call.requestParam();
        String token = param == null ? null : string(param, "token");
        if (token == null || !token.trim().startsWith("{")) {
            return null;
        }
        JsonObject ticket = new JsonParser().parse(token).getAsJsonObject();
        String accountId = string(ticket, "accountId");
        return accountId == null ? null : Integer.valueOf(accountId);
    }

    /** The phone account of the request: by Base-Request-Param's accountId, else by the ticket. */
    static JsonObject mobile(BackendServer server, Call call) throws BusinessError {
        JsonObject mobile = get(server, MOBILE_ACCOUNT, call.accountId());
        if (mobile == null) {
            Integer authId = authId(call);
            for (Object object : server.store().values(MOBILE_ACCOUNT)) {
                JsonObject json = (JsonObject) object;
                if (authId != null && authId.equals(integer(json, "authId"))) {
                    mobile = json;
                }
            }
        }
        if (mobile == null) {
            throw new BusinessError(NOT_EXIST, "mobile account not exist");
        }
        return mobile;
    }

    /** IM account and dialog ids for a new phone account or relation. */
    static JsonObject newImAccountInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("imAccountId", newNumber());
        info.addProperty("singlePushDialogId", newNumber());
        info.addProperty("locationDialogId", newNumber());
        info.addProperty("noticeDialogId", newNumber());
        info.addProperty("schoolGuardDialogId", newNumber());
        info.addProperty("smsDialogId", newNumber());
        info.addProperty("familyChatDialogId", newNumber());
        info.addProperty("optFamilyDialogId", newNumber());
        return info;
    }

    /** Whether the relation binds the phone to the watch (admin or guardian). */
    static boolean bound(JsonObject relation) {
        Integer type = integer(relation, "type");
        return type != null && (type == TYPE_ADMIN || type == TYPE_GUARDIAN);
    }
}
