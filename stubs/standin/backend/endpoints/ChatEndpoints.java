package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.newNumber;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for the family chat (ChatHttpService, the short
 * video recording parameters and the chat feedback).
 *
 * A watch's family is the watch and the phones bound to it (admin or member relations of the
 * account part's "mobile_watch" table, names from "watch_account" and the relations'
 * salutations). Tables: "family_dialog" (watchId -> the family chat's dialog id; families merged
 * into one chat share it), "im_account" (account id -> its IM account id), "chat_config" ("text"
 * -> the most bytes of a text message; "video" -> the recording parameters by type; put by tests),
 * "feedback" (id -> feedback as posted).
 */
public class ChatEndpoints implements Endpoints {

    static final String DIALOG = "family_dialog";
    static final String IM_ACCOUNT = "im_account";
    static final String CONFIG = "chat_config";
    static final String FEEDBACK = "feedback";

    /** Member types of a chat (0 a phone, 1 a watch). */
    private static final int TYPE_PHONE = 0;
    private static final int TYPE_WATCH = 1;

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/dialogaccount/merge/accounts/{watchId}",
                call -> familyAccount(server, call.pathParam("watchId")));
        server.on("GET", "/dialogaccount/merge/accounts", call -> {
            JsonArray dialogs = new JsonArray();
            Set<Long> seen = new LinkedHashSet<>();
            for (Map<String, Object> relation : relations(server, "mobileId", call.accountId())) {
                String watchId = (String) relation.get("watchId");
                if (seen.add(dialogOf(server, watchId))) {
                    dialogs.add(familyAccount(server, watchId));
                }
            }
            JsonObject res = new JsonObject();
            res.add("familyDialogs", dialogs);
            return res;
        });
        server.on("POST", "/imAccount/merge/accounts", call -> {
            JsonObject param = body(call);
            Long dialogId = dialogOf(server, string(param, "currentWatchId"));
            if (param.has("watchIds") && param.get("watchIds").isJsonArray()) {
                for (JsonElement watchId : param.getAsJsonArray("watchIds")) {
                    server.store().put(DIALOG, watchId.getAsString(), dialogId);
                }
            }
            return dialogId;
        });
        server.on("DELETE", "/imAccount/exit/{watchId}", call -> {
            String watchId = call.pathParam("watchId");
            if (server.store().get("watch_account", watchId) == null) {
                throw new BusinessError(NOT_EXIST, "watch does not exist");
            }
            long dialogId = newNumber();
            server.store().put(DIALOG, watchId, dialogId);
            JsonObject result = new JsonObject();
            result.addProperty("watchId", watchId);
            result.addProperty("familyChatDialogId", dialogId);
            JsonArray results = new JsonArray();
            results.add(result);
            return results;
        });
        server.on("GET", "/chat/video/param", call -> {
            JsonObject params = server.store().get(CONFIG, "video");
            JsonObject res = new JsonObject();
            res.add("differentTypeParam", params != null ? params : new JsonObject());
            return res;
        });
        server.on("POST", "/feedback", call -> {
            JsonObject feedback = body(call);
            String id = newId();
            feedback.addProperty("id", id);
            server.store().put(FEEDBACK, id, feedback);
            return id;
        });
    }

    /** The family chat of the watch: its dialog and every family merged into it. */
    private static JsonObject familyAccount(BackendServer server, String watchId) throws BusinessError {
        if (server.store().get("watch_account", watchId) == null) {
            throw new BusinessError(NOT_EXIST, "watch does not exist");
        }
        Long dialogId = dialogOf(server, watchId);
        Integer textMaxByte = server.store().get(CONFIG, "text");
        JsonArray families = new JsonArray();
        for (String member : watchesOf(server, dialogId)) {
            JsonObject family = new JsonObject();
            family.addProperty("watchId", member);
            family.addProperty("textMaxByte", textMaxByte);
            family.add("accounts", members(server, member));
            families.add(family);
        }
        JsonObject account = new JsonObject();
        account.addProperty("imDialogId", dialogId);
        account.addProperty("textMaxByte", textMaxByte);
        account.add("familyList", families);
        return account;
    }

    private static JsonArray members(BackendServer server, String watchId) {
        JsonArray members = new JsonArray();
        Map<String, Object> watch = server.store().get("watch_account", watchId);
        members.add(member(server, watchId, TYPE_WATCH, watch == null ? null : (String) watch.get("name"), null));
        for (Map<String, Object> relation : relations(server, "watchId", watchId)) {
            Object type = relation.get("type");
            if (type instanceof Number && ((Number) type).intValue() <= 1) {
                members.add(member(server, (String) relation.get("mobileId"), TYPE_PHONE,
                        (String) relation.get("salutation"), relation.get("role")));
            }
        }
        return members;
    }

    private static JsonObject member(BackendServer server, String accountId, int type, String name, Object role) {
        JsonObject member = new JsonObject();
        member.addProperty("accountId", accountId);
        member.addProperty("accountType", type);
        member.addProperty("name", name);
        member.addProperty("imAccountId", imAccountOf(server, accountId));
        member.addProperty("belongTo", accountId);
        if (role instanceof Number) {
            member.addProperty("role", ((Number) role).intValue());
        }
        return member;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> relations(BackendServer server, String field, String value) {
        List<Map<String, Object>> relations = new ArrayList<>();
        for (Object relation : server.store().values("mobile_watch")) {
            Map<String, Object> map = (Map<String, Object>) relation;
            if (value != null && value.equals(map.get(field))) {
                relations.add(map);
            }
        }
        return relations;
    }

    private static Long dialogOf(BackendServer server, String watchId) {
        Long dialogId = server.store().get(DIALOG, watchId);
        if (dialogId == null) {
            dialogId = newNumber();
            server.store().put(DIALOG, watchId, dialogId);
        }
        return dialogId;
    }

    private static List<String> watchesOf(BackendServer server, Long dialogId) {
        List<String> watches = new ArrayList<>();
        for (Map.Entry<String, Object> entry : server.store().table(DIALOG).entrySet()) {
            if (dialogId.equals(entry.getValue())) {
                watches.add(entry.getKey());
            }
        }
        return watches;
    }

    private static long imAccountOf(BackendServer server, String accountId) {
        Long imAccountId = server.store().get(IM_ACCOUNT, accountId);
        if (imAccountId == null) {
            imAccountId = newNumber();
            server.store().put(IM_ACCOUNT, accountId, imAccountId);
        }
        return imAccountId;
    }
}
