package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.NOT_EXIST;
import static standin.backend.endpoints.WatchCoreData.array;
import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.integer;
import static standin.backend.endpoints.WatchCoreData.newId;
import static standin.backend.endpoints.WatchCoreData.string;
import static standin.backend.endpoints.WatchCoreData.where;

/**
 * STAND-IN backend endpoints of the watchcore part for the points paradise (IntegralHttpService)
 * and its activities (ActivityHttpService).
 *
 * Tables: "integral_task" (task code -> the task the server offers: code, name, type, integral
 * given per completion, targetCompletionNum a day; put by tests), "integral_record" (id -> a
 * change of points: accountId, operatedAccountId, ruleName, integralChange, operationTime, day,
 * taskCode), "integral_seen" (mobileId/watchId -> the experience shown at the last instruction
 * request), "h5_sign" (mobileId -> the signature given to the H5 pages), "integral_rules"
 * ("rules"), "integral_charge" (operationId/msgType -> {title, desc}), "activity" (watchId -> the
 * newest activity {logoImg...}), "official" (watchId -> the official account page), "square_label"
 * ("label"): what the server offers, put by tests.
 *
 * An account's points and experience are the sum of its records; performing a task beyond its
 * daily target gives nothing (status 0).
 */
public class ParadiseEndpoints implements Endpoints {

    static final String TASK = "integral_task";
    static final String RECORD = "integral_record";
    static final String SEEN = "integral_seen";
    static final String H5_SIGN = "h5_sign";
    static final String RULES = "integral_rules";
    static final String CHARGE = "integral_charge";
    static final String ACTIVITY = "activity";
    static final String OFFICIAL = "official";
    static final String SQUARE = "square_label";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/operation/score/ruleInfo", call -> server.store().get(RULES, "rules"));
        server.on("GET", "/operation/score/initInfo/withOutH5Sign/{mobileId}/{watchId}", call -> {
            String mobileId = call.pathParam("mobileId");
            JsonObject account = new JsonObject();
            account.addProperty("integral", sum(server, mobileId));
            account.addProperty("empirical", sum(server, mobileId));
            List<JsonObject> signs = where(server, RECORD, "accountId", mobileId);
            signs.removeIf(record -> !"sign".equals(string(record, "kind")));
            JsonObject sign = new JsonObject();
            sign.addProperty("totalSignCount", signs.size());
            sign.addProperty("continuousDays", continuousDays(signs));
            JsonObject last = signs.isEmpty() ? null : signs.get(signs.size() - 1);
            sign.addProperty("lastSignDate", last == null ? null : string(last, "day"));
            sign.addProperty("lastSignReward", last == null ? 0 : integer(last, "integralChange"));
            sign.addProperty("hasSigned", last != null && today().equals(string(last, "day")) ? 1 : 0);
            JsonObject info = new JsonObject();
            info.add("scoreAccountInfo", account);
            info.add("signInfo", sign);
            return info;
        });
        server.on("GET", "/operation/exp/getH5ExpInstruction/{mobileId}/{watchId}", call -> {
            String key = call.pathParam("mobileId") + "/" + call.pathParam("watchId");
            Integer seen = server.store().get(SEEN, key);
            int now = sum(server, call.pathParam("mobileId"));
            server.store().put(SEEN, key, now);
            JsonObject tag = new JsonObject();
            tag.addProperty("increaseExpTag", seen != null && now > seen ? 1 : 0);
            return tag;
        });
        server.on("GET", "/operation/common/h5Sign/{mobileId}", call -> {
            String sign = server.store().get(H5_SIGN, call.pathParam("mobileId"));
            if (sign == null) {
                sign = UUID.randomUUID().toString().replace("-", "");
                server.store().put(H5_SIGN, call.pathParam("mobileId"), sign);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("h5Sign", sign);
            return reply;
        });
        server.on("GET", "/operation/score/exchange/networkFlow/chargeDesc/{msgType}/{operationId}", call -> {
            JsonObject charge = server.store().get(CHARGE,
                    call.pathParam("operationId") + "/" + call.pathParam("msgType"));
            if (charge == null) {
                throw new BusinessError(NOT_EXIST, "no such operation");
            }
            return charge;
        });
        server.on("POST", "/operation/paradiseTask/performSign", call -> {
            JsonObject param = body(call);
            JsonObject done = perform(server, string(param, "taskCode"), string(param, "operatorId"), "sign");
            JsonObject reply = new JsonObject();
            reply.addProperty("status", done == null ? 0 : 1);
            reply.addProperty("intChange", done == null ? 0 : integer(done, "integralChange"));
            return reply;
        });
        server.on("POST", "/operation/paradiseTask/perform", call -> {
            JsonObject param = body(call);
            perform(server, string(param, "taskCode"), string(param, "operatorId"), "task");
            return null;
        });
        server.on("POST", "/operation/paradiseTask/list", call -> {
            String accountId = string(body(call), "accountId");
            JsonArray tasks = new JsonArray();
            for (Object value : server.store().values(TASK)) {
                JsonObject task = ((JsonObject) value).deepCopy();
                task.addProperty("stepFinishedCount", doneToday(server, string(task, "code"), accountId));
                tasks.add(task);
            }
            JsonObject list = new JsonObject();
            list.add("taskListDaily", tasks);
            return list;
        });
        server.on("POST", "/score/addIntegral", call -> {
            JsonObject added = body(call);
            JsonObject record = record(server, string(added, "accountId"), integer(added, "integral"), "add");
            record.add("operatedAccountId", added.get("operatedAccountId"));
            record.add("salutation", added.get("salutation"));
            record.add("ruleName", added.get("ruleCode"));
            JsonObject total = new JsonObject();
            total.addProperty("totalIntegral", sum(server, string(added, "accountId")));
            return total;
        });
        server.on("GET", "/operation/score/integral/record/reward/{watchId}/{operateType}/{pageSize}/{pageNo}", call -> {
            String watchId = call.pathParam("watchId");
            List<JsonObject> records = where(server, RECORD, "accountId", watchId);
            records.addAll(where(server, RECORD, "operatedAccountId", watchId));
            records.sort((a, b) -> Long.compare(time(b), time(a)));
            int size = Integer.parseInt(call.pathParam("pageSize"));
            int from = (Integer.parseInt(call.pathParam("pageNo")) - 1) * size;
            return array(records.subList(Math.min(from, records.size()), Math.min(from + size, records.size())));
        });

        server.on("GET", "/operation/shake/getActivityLogo/{watchId}",
                call -> server.store().get(ACTIVITY, call.pathParam("watchId")));
        server.on("GET", "/wx/share", call -> server.store().get(OFFICIAL, call.query("watchId")));
        server.on("GET", "/operation/square/label", call -> server.store().get(SQUARE, "label"));
    }

    /** Records one completion of the task, or returns null when its daily target is reached. */
    private static JsonObject perform(BackendServer server, String taskCode, String operatorId, String kind)
            throws BusinessError {
        JsonObject task = taskCode == null ? null : server.store().get(TASK, taskCode);
        if (task == null) {
            throw new BusinessError(NOT_EXIST, "no such task " + taskCode);
        }
        Integer target = integer(task, "targetCompletionNum");
        if (target != null && doneToday(server, taskCode, operatorId) >= target) {
            return null;
        }
        Integer integral = integer(task, "integral");
        JsonObject record = record(server, operatorId, integral == null ? 0 : integral, kind);
        record.addProperty("taskCode", taskCode);
        record.add("ruleName", task.get("name"));
        return record;
    }

    private static JsonObject record(BackendServer server, String accountId, Integer change, String kind) {
        JsonObject record = new JsonObject();
        String id = newId();
        record.addProperty("id", id);
        record.addProperty("operationId", id);
        record.addProperty("accountId", accountId);
        record.addProperty("integralChange", change == null ? 0 : change);
        record.addProperty("operationTime", System.currentTimeMillis());
        record.addProperty("operationStatus", 1);
        record.addProperty("day", today());
        record.addProperty("kind", kind);
        server.store().put(RECORD, id, record);
        return record;
    }

    private static int doneToday(BackendServer server, String taskCode, String accountId) {
        int done = 0;
        for (JsonObject record : where(server, RECORD, "accountId", accountId)) {
            if (taskCode != null && taskCode.equals(string(record, "taskCode")) && today().equals(string(record, "day"))) {
                done++;
            }
        }
        return done;
    }

    private static int sum(BackendServer server, String accountId) {
        int sum = 0;
        for (JsonObject record : where(server, RECORD, "accountId", accountId)) {
            sum += integer(record, "integralChange");
        }
        return sum;
    }

    /** Days signed in a row up to the last sign-in. */
    private static int continuousDays(List<JsonObject> signs) {
        int days = 0;
        long expected = -1;
        for (int i = signs.size() - 1; i >= 0; i--) {
            long day = dayNumber(string(signs.get(i), "day"));
            if (expected >= 0 && day != expected) {
                if (day == expected + 1) {
                    continue; // two sign-ins on one day
                }
                break;
            }
            days++;
            expected = day - 1;
        }
        return days;
    }

    private static long dayNumber(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(day).getTime() / 86400000L;
        } catch (Exception e) {
            return -1;
        }
    }

    private static long time(JsonObject record) {
        JsonElement time = record.get("operationTime");
        return time == null || time.isJsonNull() ? 0 : time.getAsLong();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
