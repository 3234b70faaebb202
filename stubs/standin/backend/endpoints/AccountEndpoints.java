package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.MOBILE_ACCOUNT;
import static standin.backend.endpoints.WatchCoreData.MOBILE_WATCH;
import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.TYPE_ADMIN;
import static standin.backend.endpoints.WatchCoreData.TYPE_GUARDIAN;
import static standin.backend.endpoints.WatchCoreData.WATCH_ACCOUNT;
import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.bound;
import static standin.backend.endpoints.WatchCoreData.get;
import static standin.backend.endpoints.WatchCoreData.integer;
import static standin.backend.endpoints.WatchCoreData.merge;
import static standin.backend.endpoints.WatchCoreData.mobile;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.newImAccountInfo;
import static standin.backend.endpoints.WatchCoreData.require;
import static standin.backend.endpoints.WatchCoreData.string;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the watchcore part: phone accounts and their init data
 * (MobileAccountHttpService), phone-watch relations (MobileWatchHttpService) and watch accounts
 * (WatchAccountHttpService). See WatchCoreData for the tables.
 */
public class AccountEndpoints implements Endpoints {

    @Override
    public void register(final BackendServer server) {
        // ---- phone accounts
        server.on("GET", "/mobileinit/authid", call -> {
            JsonObject mobile = mobile(server, call);
            String mobileId = string(mobile, "id");
            JsonArray relations = new JsonArray();
            JsonArray watches = new JsonArray();
            for (JsonObject relation : where(server, MOBILE_WATCH, "mobileId", mobileId)) {
                relations.add(relation);
                JsonObject watch = get(server, WATCH_ACCOUNT, string(relation, "watchId"));
                if (watch != null && bound(relation)) {
                    watches.add(watch);
                }
            }
            JsonObject initData = new JsonObject();
            initData.add("mobileAccount", mobile);
            initData.add("mobileWatchs", relations);
            initData.add("watchAccounts", watches);
            initData.addProperty("greyCode", 0);
            initData.addProperty("serverGreyCode", 0);
            return initData;
        });
        server.on("POST", "/mobileaccount", call -> {
            JsonObject account = body(call);
            Integer authId = integer(account, "authId");
            for (Object object : server.store().values(MOBILE_ACCOUNT)) {
                JsonObject existing = (JsonObject) object;
                if (authId != null && authId.equals(integer(existing, "authId"))) {
                    return existing;
                }
            }
            JsonObject mobile = new JsonObject();
            mobile.addProperty("id", newId());
            mobile.addProperty("authId", authId);
            mobile.addProperty("number", string(account, "number"));
            mobile.addProperty("name", string(account, "name"));
            mobile.add("imAccountInfo", newImAccountInfo());
            server.store().put(MOBILE_ACCOUNT, string(mobile, "id"), mobile);
            return mobile;
        });
        server.on("GET", "/mobileaccount/id/{mobileId}",
                call -> require(server, MOBILE_ACCOUNT, call.pathParam("mobileId")));
        server.on("PUT", "/userExperiencePlan/update", call -> {
            JsonObject plan = body(call);
            server.store().put("user_experience_plan", string(plan, "accountId"), plan);
            return null;
        });
        server.on("POST", "/onlinemanage", call -> {
            JsonObject online = body(call);
            server.store().put("online", string(online, "accountId"), online);
            return null;
        });

        // ---- phone-watch relations
        server.on("GET", "/mobilewatch/mobile/{mobileId}",
                call -> array(where(server, MOBILE_WATCH, "mobileId", call.pathParam("mobileId"))));
        server.on("GET", "/mobilewatch/watch/{watchId}",
                call -> array(where(server, MOBILE_WATCH, "watchId", call.pathParam("watchId"))));
        server.on("GET", "/mobilewatch/watchaccounts/{mobileId}", call -> {
            JsonArray watches = new JsonArray();
            for (JsonObject relation : where(server, MOBILE_WATCH, "mobileId", call.pathParam("mobileId"))) {
                JsonObject watch = get(server, WATCH_ACCOUNT, string(relation, "watchId"));
                if (watch != null && bound(relation)) {
                    watches.add(watch);
                }
            }
            return watches;
        });
        server.on("GET", "/mobilewatch/mobileaccounts/{watchId}", call -> {
            JsonArray mobiles = new JsonArray();
            for (JsonObject relation : where(server, MOBILE_WATCH, "watchId", call.pathParam("watchId"))) {
                JsonObject mobile = get(server, MOBILE_ACCOUNT, string(relation, "mobileId"));
                if (mobile != null && bound(relation)) {
                    mobiles.add(mobile);
                }
            }
            return mobiles;
        });
        server.on("POST", "/mobilewatch", call -> {
            JsonObject posted = body(call);
            String mobileId = string(posted, "mobileId");
            String watchId = string(posted, "watchId");
            require(server, WATCH_ACCOUNT, watchId);
            JsonObject mobile = require(server, MOBILE_ACCOUNT, mobileId);
            if (integer(posted, "type") != null && integer(posted, "type") == TYPE_ADMIN
                    && admin(server, watchId) != null && !mobileId.equals(string(admin(server, watchId), "mobileId"))) {
                throw new BusinessError("001106", "the watch already has an admin");
            }
            JsonObject relation = relation(server, mobileId, watchId);
            if (relation == null) {
                relation = new JsonObject();
                relation.addProperty("id", newId());
                relation.add("imAccountInfo", mobile.get("imAccountInfo").deepCopy());
                relation.addProperty("mobileNumber", string(mobile, "number"));
                relation.addProperty("watchSyncKey", 0L);
            }
            merge(relation, posted);
            server.store().put(MOBILE_WATCH, string(relation, "id"), relation);
            return relation;
        });
        server.on("PUT", "/mobilewatch", call -> {
            JsonObject posted = body(call);
            JsonObject relation = get(server, MOBILE_WATCH, string(posted, "id"));
            if (relation == null) {
                relation = relation(server, string(posted, "mobileId"), string(posted, "watchId"));
            }
            if (relation == null) {
                throw new BusinessError(NOT_EXIST, "relation not exist");
            }
            merge(relation, posted);
            return null;
        });
        server.on("PUT", "/mobilewatch/changeadmin", call -> {
            changeAdmin(server, body(call), false);
            return null;
        });
        server.on("PUT", "/mobilewatch/changeadmin/deleteself", call -> {
            changeAdmin(server, body(call), true);
            return null;
        });
        server.on("DELETE", "/mobilewatch/{id}", call -> {
            require(server, MOBILE_WATCH, call.pathParam("id"));
            server.store().remove(MOBILE_WATCH, call.pathParam("id"));
            return null;
        });
        server.on("DELETE", "/mobilewatch/family/{watchId}", call -> {
            for (JsonObject relation : where(server, MOBILE_WATCH, "watchId", call.pathParam("watchId"))) {
                server.store().remove(MOBILE_WATCH, string(relation, "id"));
            }
            return null;
        });

        // ---- watch accounts
        server.on("GET", "/watchaccount/id/{watchId}",
                call -> require(server, WATCH_ACCOUNT, call.pathParam("watchId")));
        server.on("GET", "/watchaccount/checkIfExist/{number}", call -> {
            String number = call.pathParam("number");
            if (get(server, WATCH_ACCOUNT, number) != null) {
                return number;
            }
            List<JsonObject> watches = where(server, WATCH_ACCOUNT, "number", number);
            if (watches.isEmpty()) {
                throw new BusinessError(NOT_EXIST, "no watch with number " + number);
            }
            return string(watches.get(0), "id");
        });
        server.on("PUT", "/watchaccount", call -> {
            JsonObject posted = body(call);
            return merge(require(server, WATCH_ACCOUNT, string(posted, "id")), posted);
        });
        server.on("PUT", "/watchaccount/classdisabled", call -> {
            JsonObject posted = body(call);
            merge(require(server, WATCH_ACCOUNT, string(posted, "id")), posted);
            return null;
        });
        server.on("POST", "/watchaccount/bindnumber", call -> {
            List<JsonObject> watches = where(server, WATCH_ACCOUNT, "bindNumber", string(body(call), "bindNumber"));
            if (watches.isEmpty()) {
                throw new BusinessError(NOT_EXIST, "no watch with this bind number");
            }
            return watches.get(0);
        });
    }

    private static JsonObject relation(BackendServer server, String mobileId, String watchId) {
        for (JsonObject relation : where(server, MOBILE_WATCH, "watchId", watchId)) {
            if (mobileId != null && mobileId.equals(string(relation, "mobileId"))) {
                return relation;
            }
        }
        return null;
    }

    private static JsonObject admin(BackendServer server, String watchId) {
        for (JsonObject relation : where(server, MOBILE_WATCH, "watchId", watchId)) {
            Integer type = integer(relation, "type");
            if (type != null && type == TYPE_ADMIN) {
                return relation;
            }
        }
        return null;
    }

    /** The admin hands the watch to a guardian; with deleteSelf the old admin leaves. */
    private static void changeAdmin(BackendServer server, JsonObject change, boolean deleteSelf) throws BusinessError {
        String watchId = string(change, "watchId");
        JsonObject oldAdmin = relation(server, string(change, "adminId"), watchId);
        JsonObject newAdmin = relation(server, string(change, "guardianId"), watchId);
        if (oldAdmin == null || newAdmin == null) {
            throw new BusinessError(NOT_EXIST, "relation not exist");
        }
        newAdmin.addProperty("type", TYPE_ADMIN);
        if (deleteSelf) {
            server.store().remove(MOBILE_WATCH, string(oldAdmin, "id"));
        } else {
            oldAdmin.addProperty("type", TYPE_GUARDIAN);
        }
    }
}
