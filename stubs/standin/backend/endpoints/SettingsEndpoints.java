package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.evmerel.secureunisignon.common.net.biz.SignInService;
import com.evmerel.secureunisignon.common.request.RequestParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.BackendServer;
import standin.backend.Call;
import standin.backend.Endpoints;

/**
 * STAND-IN backend endpoints of the settings part (settings, changephone, share, system, moduleswitch).
 * What the server holds is kept in the stand-in's store; the tables below are filled by the app's own
 * writes or, for what only the server side knows (a published release, module switches, watch
 * switches, constants, share content), by the start class or a test as that side would.
 * <ul>
 * <li>POST /version/latest: the release in "app_version"/"latest" ({version, type, publishType, size,
 * filePath, sign, releaseNote}) when it is newer than the version the app sends, else no data.
 * POST /version/releaseNote: "app_version"/"releaseNote", the current version's notes as a json string.</li>
 * <li>POST /log/collect/strategy/get: the strategies in "log_strategy" under the accountId sent;
 * PUT /log/collect/add: each report is kept in "log_report" under its number (1, 2, ...).</li>
 * <li>GET /server/domain/list: the domains in "server_domain", by default one test environment that
 * points at this stand-in.</li>
 * <li>GET /system/time: the server clock in ms. GET /constant/{key}, POST /constant/multi: the values
 * in "app_constant".</li>
 * <li>POST /watchswitch/search: the switches in "watch_switch" under "watchId/type"; PUT /watchswitch
 * saves the new state of a switch (and a config item sent, by its id) into every list of that watch
 * that holds it, and answers what was sent with update status 0 (taken).</li>
 * <li>POST /server/moduleswitch/getForAppByParam: the switches in "module_switch" per watch id,
 * filtered by the modules sent.</li>
 * <li>POST /modifyAppNumber/verifyAppNumber: code 1 when the account number has family numbers (the
 * other phones bound to its watches, from the account part's "mobile_account" and "mobile_watch"), else 2.
 * POST /modifyAppNumber/verifyByFamilyNumber: code 1 and the sign-in service's code key when the
 * family number is one of them (the sign-in stand-in texts the code to it), 2 when the account has
 * none, 3 when the number given is not one of them.</li>
 * <li>GET /app/share/info: the share content in "app_share" under the innerModel, else no data.</li>
 * </ul>
 */
public class SettingsEndpoints implements Endpoints {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    @Override
    public void register(final BackendServer server) {
        server.on("POST", "/version/latest", call -> {
            if (call.json().getAsJsonObject().has("watchId")) {
                return GuardEndpoints.firmware(server, call);
            }
            Object latest = server.store().get("app_version", "latest");
            if (latest == null) {
                return null;
            }
            JsonObject release = server.gson().toJsonTree(latest).getAsJsonObject();
            JsonObject request = call.json().getAsJsonObject();
            String current = request.has("version") ? request.get("version").getAsString() : "";
            return compareVersion(release.get("version").getAsString(), current) > 0 ? release : null;
        });
        server.on("POST", "/version/releaseNote", call -> call.json().getAsJsonObject().has("watchId")
                ? GuardEndpoints.firmware(server, call) : server.store().get("app_version", "releaseNote"));

        server.on("POST", "/log/collect/strategy/get", call -> {
            Object strategies = server.store().get("log_strategy", string(call.json().getAsJsonObject(), "accountId"));
            return strategies != null ? strategies : new ArrayList<>();
        });
        server.on("PUT", "/log/collect/add", call -> {
            Map<String, Object> reports = server.store().table("log_report");
            synchronized (reports) {
                reports.put(String.valueOf(reports.size() + 1), call.json().getAsJsonObject());
            }
            return null;
        });

        server.on("GET", "/server/domain/list", call -> {
            List<Object> domains = server.store().values("server_domain");
            if (!domains.isEmpty()) {
                return domains;
            }
            String host = server.getBaseUrl().substring("http://".length());
            Map<String, Object> domain = new LinkedHashMap<>();
            domain.put("id", 2);
            domain.put("name", "Stand-in");
            for (String key : new String[]{"watchDomain", "chatDomain", "locationDomain", "pointsDomain",
                    "activityDomain", "sportDomain", "h5Domain", "storeDomain", "gameDomain", "themeDomain",
                    "shopDomain"}) {
                domain.put(key, host);
            }
            List<Object> list = new ArrayList<>();
            list.add(domain);
            return list;
        });

        server.on("GET", "/system/time", call -> String.valueOf(System.currentTimeMillis()));
        server.on("GET", "/constant/{key}", call -> constant(server, call.pathParam("key")));
        server.on("POST", "/constant/multi", call -> {
            List<Object> constants = new ArrayList<>();
            for (JsonElement key : call.json().getAsJsonArray()) {
                Object constant = constant(server, key.getAsString());
                if (constant != null) {
                    constants.add(constant);
                }
            }
            return constants;
        });

        server.on("POST", "/watchswitch/search", call -> {
            JsonObject param = call.json().getAsJsonObject();
            Object switches = server.store().get("watch_switch", string(param, "watchId") + "/" + string(param, "type"));
            JsonArray list = switches == null ? new JsonArray() : server.gson().toJsonTree(switches).getAsJsonArray();
            if (param.has("switchIds") && param.get("switchIds").isJsonArray()) {
                JsonArray wanted = param.getAsJsonArray("switchIds");
                JsonArray filtered = new JsonArray();
                for (JsonElement item : list) {
                    if (wanted.contains(item.getAsJsonObject().get("switchId"))) {
                        filtered.add(item);
                    }
                }
                list = filtered;
            }
            JsonObject result = new JsonObject();
            result.add("watchSwitches", list);
            return result;
        });
        server.on("PUT", "/watchswitch", call -> {
            JsonObject param = call.json().getAsJsonObject();
            String prefix = string(param, "watchId") + "/";
            for (Map.Entry<String, Object> entry : server.store().table("watch_switch").entrySet()) {
                if (!entry.getKey().startsWith(prefix)) {
                    continue;
                }
                JsonArray list = server.gson().toJsonTree(entry.getValue()).getAsJsonArray();
                for (JsonElement item : list) {
                    JsonObject switchBean = item.getAsJsonObject();
                    if (switchBean.get("switchId").equals(param.get("switchId"))) {
                        for (String key : new String[]{"switchStatus", "updateStatus", "appPackage"}) {
                            if (param.has(key) && !param.get(key).isJsonNull()) {
                                switchBean.add(key, param.get(key));
                            }
                        }
                        if (param.has("item") && param.get("item").isJsonObject() && switchBean.has("items")) {
                            // a config item sent (e.g. its forbidden times) replaces the item of its id
                            JsonArray items = switchBean.getAsJsonArray("items");
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getAsJsonObject().get("id").equals(param.getAsJsonObject("item").get("id"))) {
                                    items.set(i, param.get("item"));
                                }
                            }
                        }
                    }
                }
                entry.setValue(list);
            }
            if (!param.has("updateStatus") || param.get("updateStatus").isJsonNull()) {
                // the change is taken: update status 0
                param.addProperty("updateStatus", 0);
            }
            return param;
        });

        server.on("POST", "/server/moduleswitch/getForAppByParam", call -> {
            JsonObject param = call.json().getAsJsonObject();
            List<String> watchIds = new ArrayList<>();
            if (param.has("watchIds")) {
                for (JsonElement watchId : param.getAsJsonArray("watchIds")) {
                    watchIds.add(watchId.getAsString());
                }
            } else {
                watchIds.addAll(server.store().table("module_switch").keySet());
            }
            JsonArray modules = param.has("modules") ? param.getAsJsonArray("modules") : null;
            JsonArray responses = new JsonArray();
            for (String watchId : watchIds) {
                Object stored = server.store().get("module_switch", watchId);
                if (stored == null) {
                    continue;
                }
                JsonArray switches = new JsonArray();
                for (JsonElement item : server.gson().toJsonTree(stored).getAsJsonArray()) {
                    if (modules == null || modules.contains(item.getAsJsonObject().get("module"))) {
                        switches.add(item);
                    }
                }
                JsonObject response = new JsonObject();
                response.addProperty("watchId", watchId);
                response.add("moduleSwitchs", switches);
                responses.add(response);
            }
            return responses;
        });

        server.on("POST", "/modifyAppNumber/verifyAppNumber", call -> {
            List<String> familyNumbers = familyNumbers(server, call);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("code", familyNumbers.isEmpty() ? 2 : 1);
            return result;
        });
        server.on("POST", "/modifyAppNumber/verifyByFamilyNumber", call -> {
            JsonObject param = call.json().getAsJsonObject();
            List<String> familyNumbers = familyNumbers(server, call);
            String familyNumber = string(param, "familyMemberNumber");
            Map<String, Object> result = new LinkedHashMap<>();
            if (familyNumbers.isEmpty()) {
                result.put("code", 2);
            } else if (!familyNumbers.contains(familyNumber)) {
                result.put("code", 3);
            } else {
                result.put("code", 1);
                result.put("randomCodeKey", textCode(string(param, "familyMemberAreaCode"), familyNumber));
            }
            return result;
        });

        server.on("GET", "/app/share/info", call -> server.store().get("app_share", call.query("innerModel")));
    }

    private static Object constant(BackendServer server, String key) {
        Object value = server.store().get("app_constant", key);
        if (value == null) {
            return null;
        }
        Map<String, Object> constant = new LinkedHashMap<>();
        constant.put("k", key);
        constant.put("v", value);
        return constant;
    }

    /**
     * The other phone numbers bound to the watches the account number is bound to, from the account
     * part's tables "mobile_account" (id, number) and "mobile_watch" (mobileId, watchId).
     */
    private static List<String> familyNumbers(BackendServer server, Call call) {
        String number = string(call.json().getAsJsonObject(), "number");
        Map<String, String> numbers = new HashMap<>();
        for (Object account : server.store().values("mobile_account")) {
            JsonObject json = server.gson().toJsonTree(account).getAsJsonObject();
            numbers.put(string(json, "id"), string(json, "number"));
        }
        List<String> watchIds = new ArrayList<>();
        List<JsonObject> relations = new ArrayList<>();
        for (Object relation : server.store().values("mobile_watch")) {
            JsonObject json = server.gson().toJsonTree(relation).getAsJsonObject();
            relations.add(json);
            if (number != null && number.equals(numbers.get(string(json, "mobileId")))) {
                watchIds.add(string(json, "watchId"));
            }
        }
        List<String> family = new ArrayList<>();
        for (JsonObject relation : relations) {
            String other = numbers.get(string(relation, "mobileId"));
            if (watchIds.contains(string(relation, "watchId")) && other != null && !other.equals(number)
                    && !family.contains(other)) {
                family.add(other);
            }
        }
        return family;
    }

    /**
     * The watch server has the sign-in service text a verification code to the family number; the
     * sign-in stand-in offers that only to its own requests, so its request handler is reached here.
     */
    private static String textCode(String areaCode, String number) throws Exception {
        RequestParams request = new RequestParams();
        request.url = "/app/sendRandCode";
        request.params = new HashMap<>();
        request.params.put("areaCode", areaCode);
        request.params.put("userName", number);
        Method handle = SignInService.class.getDeclaredMethod("handle", RequestParams.class);
        handle.setAccessible(true);
        SignInService.Reply reply = (SignInService.Reply) handle.invoke(SignInService.getInstance(), request);
        return reply.data;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /**
     * Compares the numbers in two version names ("V5.9.1" and "5.9.0" give 1).
     */
    static int compareVersion(String a, String b) {
        List<Integer> left = numbers(a);
        List<Integer> right = numbers(b);
        for (int i = 0; i < Math.max(left.size(), right.size()); i++) {
            int x = i < left.size() ? left.get(i) : 0;
            int y = i < right.size() ? right.get(i) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static List<Integer> numbers(String version) {
        List<Integer> numbers = new ArrayList<>();
        Matcher matcher = NUMBER.matcher(version == null ? "" : version);
        while (matcher.find()) {
            numbers.add(Integer.valueOf(matcher.group()));
        }
        return numbers;
    }
}
