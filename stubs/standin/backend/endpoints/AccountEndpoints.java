package standin.backend.endpoints;

import com.evmerel.secureunisignon.common.net.biz.SignInService;
import com.evmerel.secureunisignon.common.request.RequestParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the account part (not part of the app): phone accounts, bound
 * watches, the relations between them (admin, member, applying), talent accounts, the
 * "forgot password through a family number" checks and the start-page parameters.
 *
 * Tables (what is saved is what comes back):
 * "mobile_account" mobile id -> account (id, authId, number, name, icon);
 * "mobile_token" sign-in ticket -> mobile id (learnt when the app creates or finds its account);
 * "watch_account" watch id -> watch account (watchId, bindNumber, name, model...; the start class
 * and tests put the watches that exist); "mobile_watch" relation id -> relation (id, mobileId,
 * watchId, salutation, type: net codes 0 admin, 1 member, 3 applying...);
 * "genius_account" talent id -> talent account (id, mobileId, watchId, geniusNumber, name...);
 * "start_page" "params" -> list of {"v": json}; "online" mobile id -> last online report;
 * "iforgot" "switch" -> "1" (on) by default.
 *
 * IM accounts, as the server hands them out (ChatEndpoints, from the IM server's accounts): a phone
 * account has its imAccountInfo (its IM account) when it is created or its init data is read; a
 * watch and each relation to it carry the watch's (its IM account, family chat and notice dialog).
 *
 * GET /mobileinit/authid finds the account by the request's sign-in ticket; an unknown ticket
 * gets 001104 (no account), after which the app posts /mobileaccount with its number and authId.
 * POST /iforgot/validate asks the sign-in stand-in to text a code to the family number when that
 * number is bound to a watch the applying number is bound to.
 */
public class AccountEndpoints implements Endpoints {

    /** No account for the ticket (the app then creates it). */
    public static final String NO_ACCOUNT = "001104";
    /** No watch with this bind number / id. */
    public static final String NO_WATCH = "001106";
    /** No such record. */
    public static final String NOT_FOUND = "001404";

    private final AtomicInteger nextId = new AtomicInteger(1);

    @Override
    public void register(final BackendServer server) {
        registerMobileAccount(server);
        registerMobileWatch(server);
        registerWatchAccount(server);
        registerGeniusAccount(server);
        registerIForgot(server);
        server.on("GET", "/smartwatch/constant/getStartPageParams", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Object params = server.store().get("start_page", "params");
            data.put("startPageParams", params != null ? params : new ArrayList<>());
            return data;
        });
    }

    // ---------------------------------------------------------------- phone accounts

    private void registerMobileAccount(final BackendServer server) {
        server.on("GET", "/mobileinit/authid", call -> {
            Map<String, Object> account = accountOf(server, call);
            if (account == null) {
                throw new BusinessError(NO_ACCOUNT, "account does not exist");
            }
            return initData(server, (String) account.get("id"));
        });
        server.on("POST", "/mobileaccount", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String number = string(body, "number");
            Integer authId = body.has("authId") && !body.get("authId").isJsonNull() ? body.get("authId").getAsInt() : null;
            Map<String, Object> account = null;
            for (Object value : server.store().values("mobile_account")) {
                Map<String, Object> candidate = map(value);
                if (authId != null && authId.equals(candidate.get("authId"))) {
                    account = candidate;
                }
            }
            Map<String, Object> answer = account;
            if (account == null) {
                account = new LinkedHashMap<>();
                account.put("id", "mobile" + nextId.getAndIncrement());
                account.put("authId", authId);
                account.put("number", number);
                account.put("name", number);
                server.store().put("mobile_account", (String) account.get("id"), account);
                // a new account comes with its IM account
                answer = new LinkedHashMap<>(account);
                answer.put("imAccountInfo", ChatEndpoints.phoneImAccountInfo(server, (String) account.get("id")));
            }
            String token = token(call);
            if (token != null) {
                server.store().put("mobile_token", token, account.get("id"));
            }
            return answer;
        });
        server.on("GET", "/mobileaccount/id/{mobileId}", call -> {
            Object account = server.store().get("mobile_account", call.pathParam("mobileId"));
            if (account == null) {
                throw new BusinessError(NOT_FOUND, "account does not exist");
            }
            return account;
        });
        server.on("PUT", "/userExperiencePlan/update", call -> {
            server.store().put("user_experience", String.valueOf(call.accountId()), call.body());
            return null;
        });
        server.on("POST", "/onlinemanage", call -> {
            server.store().put("online", String.valueOf(call.accountId()), call.json());
            return null;
        });
    }

    private static String token(Call call) {
        JsonObject param = call.requestParam();
        return param == null || !param.has("token") || param.get("token").isJsonNull() ? null
                : param.get("token").getAsString();
    }

    /** The account of the request: by its accountId, else by its sign-in ticket. */
    private static Map<String, Object> accountOf(BackendServer server, Call call) {
        String mobileId = call.accountId();
        if (mobileId == null) {
            String token = token(call);
            mobileId = token == null ? null : (String) server.store().get("mobile_token", token);
        }
        return mobileId == null ? null : map(server.store().get("mobile_account", mobileId));
    }

    private static Map<String, Object> initData(BackendServer server, String mobileId) {
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> account = new LinkedHashMap<>(map(server.store().get("mobile_account", mobileId)));
        account.put("imAccountInfo", ChatEndpoints.phoneImAccountInfo(server, mobileId));
        data.put("mobileAccount", account);
        List<Object> relations = relationsOf(server, "mobileId", mobileId);
        List<Object> watches = new ArrayList<>();
        for (Object relation : relations) {
            Object watch = server.store().get("watch_account", (String) map(relation).get("watchId"));
            if (watch != null) {
                watches.add(withIm(server, watch));
            }
        }
        data.put("mobileWatchs", relations);
        data.put("watchAccounts", watches);
        data.put("greyCode", 0);
        data.put("serverGreyCode", 0);
        return data;
    }

    // ---------------------------------------------------------------- relations

    private void registerMobileWatch(final BackendServer server) {
        server.on("GET", "/mobilewatch/watch/{watchId}",
                call -> relationsOf(server, "watchId", call.pathParam("watchId")));
        server.on("GET", "/mobilewatch/mobile/{mobileId}",
                call -> relationsOf(server, "mobileId", call.pathParam("mobileId")));
        server.on("GET", "/mobilewatch/watchaccounts/{mobileId}", call -> {
            List<Object> watches = new ArrayList<>();
            for (Object relation : relationsOf(server, "mobileId", call.pathParam("mobileId"))) {
                Object watch = server.store().get("watch_account", (String) map(relation).get("watchId"));
                if (watch != null) {
                    watches.add(withIm(server, watch));
                }
            }
            return watches;
        });
        server.on("GET", "/mobilewatch/mobileaccounts/{watchId}", call -> {
            List<Object> accounts = new ArrayList<>();
            for (Object relation : relationsOf(server, "watchId", call.pathParam("watchId"))) {
                Object account = server.store().get("mobile_account", (String) map(relation).get("mobileId"));
                if (account != null) {
                    accounts.add(account);
                }
            }
            return accounts;
        });
        server.on("POST", "/mobilewatch", call -> {
            Map<String, Object> relation = server.gson().fromJson(call.json(), LinkedHashMap.class);
            if (server.store().get("watch_account", (String) relation.get("watchId")) == null) {
                throw new BusinessError(NO_WATCH, "watch does not exist");
            }
            // one relation per phone and watch: a new one replaces the old (an application
            // turning into a membership, for example)
            for (Object old : relationsOf(server, "watchId", (String) relation.get("watchId"))) {
                if (String.valueOf(map(old).get("mobileId")).equals(String.valueOf(relation.get("mobileId")))) {
                    server.store().remove("mobile_watch", (String) map(old).get("id"));
                }
            }
            relation.put("id", "mw" + nextId.getAndIncrement());
            Map<String, Object> mobile = map(server.store().get("mobile_account", (String) relation.get("mobileId")));
            if (mobile != null) {
                relation.put("mobileNumber", mobile.get("number"));
            }
            server.store().put("mobile_watch", (String) relation.get("id"), relation);
            return withIm(server, relation);
        });
        server.on("PUT", "/mobilewatch", call -> {
            Map<String, Object> update = server.gson().fromJson(call.json(), LinkedHashMap.class);
            Map<String, Object> relation = map(server.store().get("mobile_watch", (String) update.get("id")));
            if (relation == null) {
                throw new BusinessError(NOT_FOUND, "relation does not exist");
            }
            for (Map.Entry<String, Object> entry : update.entrySet()) {
                if (entry.getValue() != null) {
                    relation.put(entry.getKey(), entry.getValue());
                }
            }
            return null;
        });
        server.on("DELETE", "/mobilewatch/{id}", call -> {
            Object relation = server.store().remove("mobile_watch", call.pathParam("id"));
            if (relation == null) {
                throw new BusinessError(NOT_FOUND, "relation does not exist");
            }
            // the phone leaves the watch's dialogs: the IM server is given their members as they now stand
            ChatEndpoints.watchImAccountInfo(server, (String) map(relation).get("watchId"));
            return null;
        });
        server.on("DELETE", "/mobilewatch/family/{watchId}", call -> {
            for (Object relation : relationsOf(server, "watchId", call.pathParam("watchId"))) {
                server.store().remove("mobile_watch", (String) map(relation).get("id"));
            }
            // the phones leave the watch's dialogs
            ChatEndpoints.watchImAccountInfo(server, call.pathParam("watchId"));
            return null;
        });
    }

    private static List<Object> relationsOf(BackendServer server, String key, String value) {
        List<Object> relations = new ArrayList<>();
        for (Object relation : server.store().values("mobile_watch")) {
            if (value != null && value.equals(map(relation).get(key))) {
                relations.add(withIm(server, relation));
            }
        }
        return relations;
    }

    /** A watch or a relation to it as the server hands it out: with the watch's IM ids. */
    private static Object withIm(BackendServer server, Object record) {
        map(record).put("imAccountInfo", ChatEndpoints.watchImAccountInfo(server, (String) map(record).get("watchId")));
        return record;
    }

    // ---------------------------------------------------------------- watches

    private void registerWatchAccount(final BackendServer server) {
        server.on("GET", "/watchaccount/id/{watchId}", call -> {
            Object watch = server.store().get("watch_account", call.pathParam("watchId"));
            if (watch == null) {
                throw new BusinessError(NO_WATCH, "watch does not exist");
            }
            return withIm(server, watch);
        });
        server.on("GET", "/watchaccount/checkIfExist/{number}", call -> {
            String number = call.pathParam("number");
            for (Object watch : server.store().values("watch_account")) {
                if (number.equals(map(watch).get("number"))) {
                    return map(watch).get("watchId");
                }
            }
            return null;
        });
        server.on("POST", "/watchaccount/bindnumber", call -> {
            String bindNumber = string(call.json().getAsJsonObject(), "bindNumber");
            for (Object watch : server.store().values("watch_account")) {
                if (bindNumber != null && bindNumber.equals(map(watch).get("bindNumber"))) {
                    return withIm(server, watch);
                }
            }
            throw new BusinessError(NO_WATCH, "no watch with this bind number");
        });
        Handler update = call -> {
            Map<String, Object> changes = server.gson().fromJson(call.json(), LinkedHashMap.class);
            String watchId = (String) (changes.get("watchId") != null ? changes.get("watchId") : changes.get("id"));
            Map<String, Object> watch = map(server.store().get("watch_account", watchId));
            if (watch == null) {
                throw new BusinessError(NO_WATCH, "watch does not exist");
            }
            for (Map.Entry<String, Object> entry : changes.entrySet()) {
                if (entry.getValue() != null) {
                    watch.put(entry.getKey(), entry.getValue());
                }
            }
            return watch;
        };
        server.on("PUT", "/watchaccount", update::handle);
        server.on("PUT", "/watchaccount/classdisabled", call -> {
            update.handle(call);
            return null;
        });
    }

    /** A handler that returns a value (used for two paths). */
    private interface Handler {
        Object handle(Call call) throws Exception;
    }

    // ---------------------------------------------------------------- talent accounts

    private void registerGeniusAccount(final BackendServer server) {
        server.on("GET", "/geniusAccount", call -> {
            Map<String, Object> account = accountOf(server, call);
            List<Object> list = new ArrayList<>();
            if (account == null) {
                return list;
            }
            for (Object genius : server.store().values("genius_account")) {
                if (account.get("id").equals(map(genius).get("mobileId"))) {
                    list.add(genius);
                }
            }
            return list;
        });
        server.on("GET", "/geniusAccount/getWatchInfo/{id}", call -> {
            Object genius = server.store().get("genius_account", call.pathParam("id"));
            if (genius == null) {
                throw new BusinessError(NOT_FOUND, "talent account does not exist");
            }
            return genius;
        });
        server.on("GET", "/geniusAccount/getGeniusAccount/{watchId}", call -> {
            for (Object genius : server.store().values("genius_account")) {
                if (call.pathParam("watchId").equals(map(genius).get("watchId"))) {
                    return genius;
                }
            }
            throw new BusinessError(NOT_FOUND, "talent account does not exist");
        });
        server.on("DELETE", "/geniusAccount/delete/{id}", call -> {
            if (server.store().remove("genius_account", call.pathParam("id")) == null) {
                throw new BusinessError(NOT_FOUND, "talent account does not exist");
            }
            return null;
        });
        server.on("POST", "/datamigration/geniusAccount", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String geniusId = string(body, "origGeniusId");
            Map<String, Object> genius = map(server.store().get("genius_account", geniusId));
            if (genius == null) {
                throw new BusinessError(NOT_FOUND, "talent account does not exist");
            }
            String destWatchId = string(body, "destWatchId");
            if (server.store().get("watch_account", destWatchId) == null) {
                throw new BusinessError(NO_WATCH, "watch does not exist");
            }
            genius.put("watchId", destWatchId);
            return null;
        });
        server.on("PUT", "/geniusAccount/updateGeniusIcon", call -> {
            JsonObject body = call.json().getAsJsonObject();
            for (Object genius : server.store().values("genius_account")) {
                Map<String, Object> g = map(genius);
                if (String.valueOf(g.get("id")).equals(string(body, "id"))
                        || String.valueOf(g.get("watchId")).equals(string(body, "watchId"))) {
                    g.put("icon", string(body, "icon"));
                }
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- forgot password

    private void registerIForgot(final BackendServer server) {
        server.on("GET", "/iforgot/switch", call -> {
            Object value = server.store().get("iforgot", "switch");
            return value != null ? value : "1";
        });
        server.on("POST", "/iforgot/validate", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String applyNumber = string(body, "applyNumber");
            String familyNumber = string(body, "familyNumber");
            Map<String, Object> result = new LinkedHashMap<>();
            if (!sameFamily(server, applyNumber, familyNumber)) {
                result.put("code", "0");
                return result;
            }
            String key = textCode(string(body, "receiveAreaCode"), familyNumber);
            result.put("code", key != null ? "1" : "0");
            result.put("randCodeKey", key);
            return result;
        });
        server.on("POST", "/iforgot/validate/applyNumber", call -> {
            String applyNumber = string(call.json().getAsJsonObject(), "applyNumber");
            return mobileByNumber(server, applyNumber) != null && !watchesOfNumber(server, applyNumber).isEmpty()
                    ? "1" : "0";
        });
    }

    private static Map<String, Object> mobileByNumber(BackendServer server, String number) {
        for (Object account : server.store().values("mobile_account")) {
            if (number != null && number.equals(map(account).get("number"))) {
                return map(account);
            }
        }
        return null;
    }

    private static List<String> watchesOfNumber(BackendServer server, String number) {
        List<String> watchIds = new ArrayList<>();
        Map<String, Object> account = mobileByNumber(server, number);
        if (account != null) {
            for (Object relation : relationsOf(server, "mobileId", (String) account.get("id"))) {
                watchIds.add((String) map(relation).get("watchId"));
            }
        }
        return watchIds;
    }

    /** Both numbers are bound to one watch. */
    private static boolean sameFamily(BackendServer server, String applyNumber, String familyNumber) {
        if (applyNumber == null || applyNumber.equals(familyNumber)) {
            return false;
        }
        List<String> applyWatches = watchesOfNumber(server, applyNumber);
        for (String watchId : watchesOfNumber(server, familyNumber)) {
            if (applyWatches.contains(watchId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the sign-in stand-in to text a code to the number, as the real server asks the
     * sign-in service; returns the code's key, or null when it refused.
     */
    private static String textCode(String areaCode, String number) throws Exception {
        RequestParams request = new RequestParams();
        request.url = "sendRandCode";
        request.params = new HashMap<>();
        request.params.put("areaCode", areaCode);
        request.params.put("userName", number);
        Method handle = SignInService.class.getDeclaredMethod("handle", RequestParams.class);
        handle.setAccessible(true);
        Object reply = handle.invoke(SignInService.getInstance(), request);
        Field code = reply.getClass().getField("code");
        Field data = reply.getClass().getField("data");
        return SignInService.SUCCESS.equals(code.get(reply)) ? (String) data.get(reply) : null;
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    private static String string(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement element = object.get(key);
        return element.getAsString();
    }
}
