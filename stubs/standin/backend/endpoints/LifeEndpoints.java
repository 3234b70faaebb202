package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;
import standin.backend.Store;

/**
 * STAND-IN backend endpoints of the life part: timed reminders (/watchalarm), daily exercise
 * (/sportweather, /operation/moveStep), points and tasks (/operation/score, /operation/paradiseTask,
 * /operation/shake, /score/addIntegral, the H5 sign and share pages), messages the watch received (/watchNotes, /mobileaccount/.../mobileAttribute),
 * phone bill queries (/mobileoperator), data usage (/watchData), app store switches (/appstore/switch)
 * and operation popups (/smartwatch/banner).
 *
 * Tables in the store (values are JsonObjects as the app sent them, plus the ids given here):
 * life.reminders (id -> reminder), life.themes (watchId -> JsonArray of themes; a default set
 * otherwise), life.steps (watchId -> what the watch uploaded: curTotalSteps, lastestSportLogTime,
 * lastestWeekSportLog[7], perHourSportDetails[24]), life.goals (watchId -> day goal),
 * life.thumbups (watchId + "|" + yyyyMMdd + "|" + accountId -> like), life.integral (watchId ->
 * points), life.tasks (watchId -> JsonArray of tasks), life.integralRecords (watchId -> JsonArray
 * of records: operateType 1 earned, 0 used), life.signs (watchId + "|" + yyyyMMdd -> sign-in),
 * life.activityLogo (watchId -> logo url), life.notes (watchId + "|" + watchSN -> note the watch
 * received, smsContent in Base64), life.noteSwitch (mobileId + "|" + watchId -> collectionNote),
 * life.telinq (watchId + "|" + watchSN -> operator reply, smsContent in Base64), life.telinqQueries
 * (id -> a query the phone asked the watch to send), life.chargeTips (mobileId -> JsonArray of the
 * watches' low-balance tips: content, sn, watchId, watchName, type), life.flowControl (watchId -> data settings and
 * usage), life.flowDetail (watchId -> JsonArray of {appName, usedData}), life.appMall (watchId ->
 * store switches), life.banners (mobileId -> JsonArray of popups).
 *
 * Business errors as the app reads them: 001104 an unknown reminder; 001105 a reminder at a time
 * another reminder of the watch already rings (same hour and minute on a shared day), a like given
 * twice on one day; 001109 more than MAX_REMINDERS reminders;
 * 001101 a query or goal the server refuses (empty instruction, goal out of range).
 */
public class LifeEndpoints implements Endpoints {

    public static final String REMINDERS = "life.reminders";
    public static final String THEMES = "life.themes";
    public static final String STEPS = "life.steps";
    public static final String GOALS = "life.goals";
    public static final String THUMBUPS = "life.thumbups";
    public static final String INTEGRAL = "life.integral";
    public static final String TASKS = "life.tasks";
    public static final String INTEGRAL_RECORDS = "life.integralRecords";
    public static final String SIGNS = "life.signs";
    public static final String ACTIVITY_LOGO = "life.activityLogo";
    public static final String NOTES = "life.notes";
    public static final String NOTE_SWITCH = "life.noteSwitch";
    public static final String TELINQ = "life.telinq";
    public static final String TELINQ_QUERIES = "life.telinqQueries";
    public static final String CHARGE_TIPS = "life.chargeTips";
    public static final String FLOW_CONTROL = "life.flowControl";
    public static final String FLOW_DETAIL = "life.flowDetail";
    public static final String APP_MALL = "life.appMall";
    public static final String BANNERS = "life.banners";

    public static final int MAX_REMINDERS = 10;

    private static final String BAD_REQUEST = "001101";
    private static final String NOT_FOUND = "001104";
    private static final String EXISTS = "001105";
    private static final String TOO_MANY = "001109";

    private static final int DEFAULT_GOAL = 8000;

    @Override
    public void register(final BackendServer server) {
        final Store store = server.store();
        registerReminders(server, store);
        registerExercise(server, store);
        registerIntegral(server, store);
        registerNotes(server, store);
        registerTelinquiry(server, store);
        registerFlow(server, store);
        registerAppMall(server, store);
        server.on("GET", "/smartwatch/banner/getAllBanners/{mobileid}", call -> {
            JsonArray banners = store.get(BANNERS, call.pathParam("mobileid"));
            return banners != null ? banners : new JsonArray();
        });
    }

    // ---------------------------------------------------------------- timed reminders

    private void registerReminders(BackendServer server, final Store store) {
        server.on("POST", "/watchalarm", call -> {
            JsonObject reminder = body(call);
            String watchId = string(reminder, "watchId");
            if (watchId == null) {
                throw new BusinessError(BAD_REQUEST, "no watch");
            }
            if (remindersOf(store, watchId).size() >= MAX_REMINDERS) {
                throw new BusinessError(TOO_MANY, "too many reminders");
            }
            checkConflict(store, watchId, null, reminder);
            String id = newId();
            reminder.addProperty("id", id);
            store.put(REMINDERS, id, reminder);
            return id;
        });
        server.on("PUT", "/watchalarm", call -> {
            JsonObject changes = body(call);
            String id = string(changes, "id");
            JsonObject stored = id == null ? null : store.get(REMINDERS, id);
            if (stored == null) {
                throw new BusinessError(NOT_FOUND, "no such reminder");
            }
            JsonObject merged = stored.deepCopy();
            merge(merged, changes);
            checkConflict(store, string(merged, "watchId"), id, merged);
            store.put(REMINDERS, id, merged);
            return id;
        });
        server.on("GET", "/watchalarm/id/{id}", call -> {
            JsonObject reminder = store.get(REMINDERS, call.pathParam("id"));
            if (reminder == null) {
                throw new BusinessError(NOT_FOUND, "no such reminder");
            }
            return reminder;
        });
        server.on("DELETE", "/watchalarm/id/{id}", call -> {
            if (store.remove(REMINDERS, call.pathParam("id")) == null) {
                throw new BusinessError(NOT_FOUND, "no such reminder");
            }
            return call.pathParam("id");
        });
        server.on("GET", "/watchalarm/watchid/{watchId}", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject reminder : remindersOf(store, call.pathParam("watchId"))) {
                list.add(reminder);
            }
            return list;
        });
        server.on("GET", "/watchalarm/getthemes/{watchId}", call -> {
            JsonArray themes = store.get(THEMES, call.pathParam("watchId"));
            return themes != null ? themes : defaultThemes(server);
        });
    }

    private static List<JsonObject> remindersOf(Store store, String watchId) {
        List<JsonObject> list = new ArrayList<>();
        for (Object value : store.values(REMINDERS)) {
            JsonObject reminder = (JsonObject) value;
            if (watchId != null && watchId.equals(string(reminder, "watchId"))) {
                list.add(reminder);
            }
        }
        list.sort(Comparator.comparingInt(r -> integer(r, "hours", 0) * 60 + integer(r, "minutes", 0)));
        return list;
    }

    /**
     * Two reminders of one watch may not ring at the same minute on a day both repeat on.
     */
    private static void checkConflict(Store store, String watchId, String selfId, JsonObject reminder)
            throws BusinessError {
        int weeks = integer(reminder, "weeks", 0);
        for (JsonObject other : remindersOf(store, watchId)) {
            if (string(other, "id").equals(selfId)) {
                continue;
            }
            if (integer(other, "hours", -1) == integer(reminder, "hours", -2)
                    && integer(other, "minutes", -1) == integer(reminder, "minutes", -2)
                    && (integer(other, "weeks", 0) & weeks) != 0) {
                throw new BusinessError(EXISTS, "another reminder rings at this time");
            }
        }
    }

    private static JsonArray defaultThemes(BackendServer server) {
        String[] names = {"Get up", "Breakfast", "School", "Lunch", "Nap", "Homework", "Dinner", "Bath", "Sleep"};
        JsonArray themes = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject theme = new JsonObject();
            theme.addProperty("name", names[i]);
            theme.addProperty("icon", server.getBaseUrl() + "/themes/" + (i + 1) + ".png");
            if (i == 0) {
                // getting up reads the weather aloud
                theme.addProperty("weatherAlarmSwitch", 1);
            }
            theme.addProperty("isNew", 0);
            theme.addProperty("order", i + 1);
            themes.add(theme);
        }
        return themes;
    }

    // ---------------------------------------------------------------- daily exercise

    private void registerExercise(BackendServer server, final Store store) {
        server.on("GET", "/sportweather/sport/i6/{watchId}", call -> exerciseOf(store, call.pathParam("watchId")));
        server.on("GET", "/sportweather/sport/i6/{watchId}/{type}", call -> exerciseOf(store, call.pathParam("watchId")));
        server.on("PUT", "/sportweather/sport/i6/", call -> {
            JsonObject target = body(call);
            String watchId = string(target, "watchId");
            int goal = integer(target, "dayGoal", 0);
            if (watchId == null || goal < 1000 || goal > 200000) {
                throw new BusinessError(BAD_REQUEST, "goal out of range");
            }
            store.put(GOALS, watchId, goal);
            return "";
        });
        server.on("GET", "/operation/moveStep/initStepRule", call -> {
            int[][] rules = {{1000, 5000, 1}, {5000, 8000, 2}, {8000, 15000, 5}, {15000, 200001, 10}};
            JsonArray list = new JsonArray();
            for (int[] rule : rules) {
                JsonObject entity = new JsonObject();
                entity.addProperty("beginStep", rule[0]);
                entity.addProperty("endStep", rule[1]);
                entity.addProperty("score", rule[2]);
                list.add(entity);
            }
            return list;
        });
        server.on("POST", "/sportweather/thumbup/sportThumbUp", call -> {
            JsonObject thumbUp = body(call);
            String key = string(thumbUp, "operatedAccountId") + "|" + today() + "|" + string(thumbUp, "accountId");
            if (store.get(THUMBUPS, key) != null) {
                throw new BusinessError(EXISTS, "already liked today");
            }
            store.put(THUMBUPS, key, thumbUp);
            return "";
        });
        server.on("GET", "/sportweather/thumbup/getSportThumbupInfo/{watchId}", call -> {
            String prefix = call.pathParam("watchId") + "|" + today() + "|";
            JsonArray details = new JsonArray();
            for (Map.Entry<String, Object> entry : store.table(THUMBUPS).entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    JsonObject like = (JsonObject) entry.getValue();
                    JsonObject detail = new JsonObject();
                    detail.addProperty("accountId", string(like, "accountId"));
                    detail.addProperty("salutation", string(like, "salutation"));
                    details.add(detail);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("thumbupCount", details.size());
            info.add("thumbupInfo", details);
            return info;
        });
    }

    private static JsonObject exerciseOf(Store store, String watchId) {
        JsonObject uploaded = store.get(STEPS, watchId);
        JsonObject data = uploaded != null ? uploaded.deepCopy() : new JsonObject();
        if (!data.has("curTotalSteps")) {
            data.addProperty("curTotalSteps", 0);
        }
        if (!data.has("lastestSportLogTime")) {
            data.addProperty("lastestSportLogTime", System.currentTimeMillis());
        }
        if (!data.has("lastestWeekSportLog")) {
            JsonArray week = new JsonArray();
            for (int i = 0; i < 7; i++) {
                week.add(i == 6 ? data.get("curTotalSteps").getAsInt() : 0);
            }
            data.add("lastestWeekSportLog", week);
        }
        if (!data.has("perHourSportDetails")) {
            JsonArray hours = new JsonArray();
            for (int i = 0; i < 24; i++) {
                hours.add(0);
            }
            data.add("perHourSportDetails", hours);
        }
        Object goal = store.get(GOALS, watchId);
        data.addProperty("dayGoal", goal != null ? ((Number) goal).intValue() : DEFAULT_GOAL);
        return data;
    }

    // ---------------------------------------------------------------- points and tasks

    private void registerIntegral(final BackendServer server, final Store store) {
        server.on("GET", "/operation/score/initInfo/withOutH5Sign/{mobileId}/{watchId}", call -> {
            String watchId = call.pathParam("watchId");
            JsonObject account = new JsonObject();
            account.addProperty("integral", pointsOf(store, watchId));
            account.addProperty("level", 1);
            account.addProperty("empirical", 0);
            account.addProperty("nextLevelExp", 100);
            JsonObject sign = new JsonObject();
            sign.addProperty("hasSigned", store.get(SIGNS, watchId + "|" + today()) != null ? 1 : 0);
            JsonObject info = new JsonObject();
            info.add("scoreAccountInfo", account);
            info.add("signInfo", sign);
            return info;
        });
        server.on("POST", "/operation/paradiseTask/list", call -> {
            JsonObject param = body(call);
            JsonArray tasks = store.get(TASKS, String.valueOf(string(param, "accountId")));
            JsonObject list = new JsonObject();
            list.add("taskListDaily", tasks != null ? tasks : new JsonArray());
            return list;
        });
        server.on("POST", "/operation/paradiseTask/performSign", call -> {
            JsonObject sign = body(call);
            String watchId = string(sign, "operatorId");
            String key = watchId + "|" + today();
            // as the app's auto sign-in reads it: status 1 signed in now (intChange points given),
            // any other status already signed in today
            JsonObject result = new JsonObject();
            if (store.get(SIGNS, key) != null) {
                result.addProperty("status", 0);
                return result;
            }
            store.put(SIGNS, key, sign);
            int reward = 1;
            addPoints(store, watchId, reward, "Daily sign-in");
            result.addProperty("status", 1);
            result.addProperty("intChange", reward);
            return result;
        });
        server.on("POST", "/operation/paradiseTask/perform", call -> {
            JsonObject perform = body(call);
            String watchId = string(perform, "operatorId");
            if (watchId == null) {
                watchId = string(perform, "watchId");
            }
            if (watchId == null) {
                watchId = string(perform, "accountId");
            }
            JsonArray tasks = watchId == null ? null : store.get(TASKS, watchId);
            String code = string(perform, "taskCode");
            if (tasks != null && code != null) {
                for (JsonElement element : tasks) {
                    JsonObject task = element.getAsJsonObject();
                    if (code.equals(string(task, "code"))
                            && integer(task, "stepFinishedCount", 0) < integer(task, "targetCompletionNum", 1)) {
                        task.addProperty("stepFinishedCount", integer(task, "stepFinishedCount", 0) + 1);
                        addPoints(store, watchId, integer(task, "integral", 0), string(task, "name"));
                    }
                }
            }
            return new JsonObject();
        });
        server.on("GET", "/operation/score/integral/record/reward/{watchId}/{operateType}/{pageSize}/{pageNo}", call -> {
            JsonArray records = store.get(INTEGRAL_RECORDS, call.pathParam("watchId"));
            int type = Integer.parseInt(call.pathParam("operateType"));
            int pageSize = Integer.parseInt(call.pathParam("pageSize"));
            int pageNo = Integer.parseInt(call.pathParam("pageNo"));
            List<JsonObject> ofType = new ArrayList<>();
            if (records != null) {
                for (JsonElement element : records) {
                    if (integer(element.getAsJsonObject(), "operateType", 1) == type) {
                        ofType.add(element.getAsJsonObject());
                    }
                }
            }
            ofType.sort(Comparator.comparingLong((JsonObject r) -> r.get("operationTime").getAsLong()).reversed());
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < ofType.size() && i < pageNo * pageSize; i++) {
                page.add(ofType.get(i));
            }
            return page;
        });
        server.on("GET", "/operation/score/exchange/networkFlow/chargeDesc/{msgType}/{operationId}", call -> {
            JsonObject reason = new JsonObject();
            boolean failed = "2".equals(call.pathParam("msgType"));
            reason.addProperty("title", failed ? "Exchange failed" : "Exchange in progress");
            reason.addProperty("desc", failed ? "The operator refused the data package, the points were returned."
                    : "The operator is adding the data package.");
            return reason;
        });
        server.on("POST", "/score/addIntegral", call -> {
            JsonObject paper = body(call);
            String watchId = string(paper, "operatedAccountId");
            if (watchId == null) {
                throw new BusinessError(BAD_REQUEST, "no watch");
            }
            addPoints(store, watchId, integer(paper, "integral", 0), "Paper done");
            JsonObject total = new JsonObject();
            total.addProperty("totalIntegral", pointsOf(store, watchId));
            return total;
        });
        server.on("GET", "/operation/score/ruleInfo", call -> new JsonObject());
        server.on("GET", "/operation/exp/getH5ExpInstruction/{mobileId}/{watchId}", call -> {
            JsonObject need = new JsonObject();
            need.addProperty("increaseExpTag", 0);
            return need;
        });
        server.on("GET", "/operation/common/h5Sign/{mobileId}", call -> {
            JsonObject sign = new JsonObject();
            sign.addProperty("h5Sign", Base64.getEncoder().encodeToString(
                    (call.pathParam("mobileId") + ":" + today()).getBytes(StandardCharsets.UTF_8)));
            return sign;
        });
        server.on("GET", "/wx/share", call -> {
            JsonObject official = new JsonObject();
            official.addProperty("activityUrl", server.getBaseUrl() + "/activity?watchId=" + call.query("watchId"));
            official.addProperty("status", 1);
            official.addProperty("token", newId());
            return official;
        });
        server.on("GET", "/operation/square/label", call -> new JsonObject());
        server.on("GET", "/operation/shake/getActivityLogo/{watchId}", call -> {
            JsonObject bean = new JsonObject();
            String logo = store.get(ACTIVITY_LOGO, call.pathParam("watchId"));
            bean.addProperty("logoImg", logo != null ? logo : "");
            return bean;
        });
    }

    private static int pointsOf(Store store, String watchId) {
        Object points = store.get(INTEGRAL, watchId);
        return points != null ? ((Number) points).intValue() : 0;
    }

    private static void addPoints(Store store, String watchId, int points, String ruleName) {
        store.put(INTEGRAL, watchId, pointsOf(store, watchId) + points);
        JsonArray records = store.get(INTEGRAL_RECORDS, watchId);
        if (records == null) {
            records = new JsonArray();
            store.put(INTEGRAL_RECORDS, watchId, records);
        }
        JsonObject record = new JsonObject();
        record.addProperty("operateType", 1);
        record.addProperty("ruleName", ruleName);
        record.addProperty("operationTime", System.currentTimeMillis());
        record.addProperty("integralChange", points);
        record.addProperty("operationStatus", 1);
        record.addProperty("operationId", System.nanoTime());
        records.add(record);
    }

    // ---------------------------------------------------------------- messages the watch received

    private void registerNotes(BackendServer server, final Store store) {
        server.on("PUT", "/mobileaccount/update/mobileAttribute", call -> {
            JsonObject attribute = body(call);
            String key = string(attribute, "mobileId") + "|" + string(attribute, "watchId");
            store.put(NOTE_SWITCH, key, integer(attribute, "collectionNote", 0));
            return noteSwitch(store, string(attribute, "mobileId"), string(attribute, "watchId"));
        });
        server.on("GET", "/mobileaccount/get/mobileAttribute/{mobileId}/{watchId}",
                call -> noteSwitch(store, call.pathParam("mobileId"), call.pathParam("watchId")));
        server.on("GET", "/watchNotes/latest/{watchId}/{count}", call -> {
            List<JsonObject> notes = notesOf(store, call.pathParam("watchId"));
            int count = Integer.parseInt(call.pathParam("count"));
            JsonArray latest = new JsonArray();
            for (int i = 0; i < notes.size() && i < count; i++) {
                latest.add(notes.get(i));
            }
            return latest;
        });
        server.on("GET", "/watchNotes/{watchId}/{indexs}", call -> {
            Set<String> wanted = new HashSet<>();
            Collections.addAll(wanted, call.pathParam("indexs").split(","));
            JsonArray named = new JsonArray();
            for (JsonObject note : notesOf(store, call.pathParam("watchId"))) {
                if (wanted.contains(string(note, "watchSN"))) {
                    named.add(note);
                }
            }
            return named;
        });
        server.on("PUT", "/mobileaccount/clean/collectNotes", call -> {
            JsonObject param = body(call);
            JsonArray list = param.has("list") && param.get("list").isJsonArray() ? param.getAsJsonArray("list") : new JsonArray();
            for (JsonElement element : list) {
                String watchId = string(element.getAsJsonObject(), "watchId");
                for (JsonObject note : notesOf(store, watchId)) {
                    store.remove(NOTES, watchId + "|" + string(note, "watchSN"));
                }
            }
            return new JsonObject();
        });
    }

    private static JsonObject noteSwitch(Store store, String mobileId, String watchId) {
        Object value = store.get(NOTE_SWITCH, mobileId + "|" + watchId);
        JsonObject result = new JsonObject();
        result.addProperty("mobileId", mobileId);
        result.addProperty("watchId", watchId);
        result.addProperty("collectionNote", value != null ? ((Number) value).intValue() : 0);
        return result;
    }

    /**
     * The watch's notes, newest (highest watchSN) first.
     */
    private static List<JsonObject> notesOf(Store store, String watchId) {
        List<JsonObject> notes = new ArrayList<>();
        for (Map.Entry<String, Object> entry : store.table(NOTES).entrySet()) {
            if (entry.getKey().startsWith(watchId + "|")) {
                notes.add((JsonObject) entry.getValue());
            }
        }
        notes.sort(Comparator.comparingInt((JsonObject n) -> integer(n, "watchSN", 0)).reversed());
        return notes;
    }

    // ---------------------------------------------------------------- phone bill queries

    private void registerTelinquiry(BackendServer server, final Store store) {
        server.on("GET", "/mobileoperator/query/{watchId}/{type}", call -> {
            JsonObject query = new JsonObject();
            query.addProperty("watchId", call.pathParam("watchId"));
            query.addProperty("type", Integer.parseInt(call.pathParam("type")));
            query.addProperty("createTime", System.currentTimeMillis());
            store.put(TELINQ_QUERIES, newId(), query);
            return "";
        });
        server.on("POST", "/mobileoperator/queryinstruction", call -> {
            JsonObject param = body(call);
            String content = string(param, "smsContent");
            if (string(param, "watchId") == null || content == null || content.trim().isEmpty()) {
                throw new BusinessError(BAD_REQUEST, "empty instruction");
            }
            JsonObject query = param.deepCopy();
            query.addProperty("type", 2);
            query.addProperty("createTime", System.currentTimeMillis());
            store.put(TELINQ_QUERIES, newId(), query);
            return "";
        });
        server.on("GET", "/mobileoperator/charge/latest", call -> {
            JsonArray tips = call.accountId() == null ? null : store.get(CHARGE_TIPS, call.accountId());
            return tips != null ? tips : new JsonArray();
        });
        server.on("GET", "/mobileoperator/latest/{watchId}/{count}", call -> {
            String prefix = call.pathParam("watchId") + "|";
            List<JsonObject> replies = new ArrayList<>();
            for (Map.Entry<String, Object> entry : store.table(TELINQ).entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    replies.add((JsonObject) entry.getValue());
                }
            }
            // oldest first; the app reads the last one as the newest
            replies.sort(Comparator.comparingInt(r -> integer(r, "watchSN", 0)));
            int count = Integer.parseInt(call.pathParam("count"));
            JsonArray latest = new JsonArray();
            for (int i = Math.max(0, replies.size() - count); i < replies.size(); i++) {
                latest.add(replies.get(i));
            }
            return latest;
        });
    }

    /**
     * An operator's reply as the watch uploads it (the text Base64-encoded), for the stand-in's
     * users: the next query for the latest reply returns it.
     */
    public static JsonObject operatorReply(Store store, String watchId, int watchSN, int type, String sender, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", newId());
        reply.addProperty("watchId", watchId);
        reply.addProperty("watchSN", watchSN);
        reply.addProperty("type", type);
        reply.addProperty("sendNumber", sender);
        reply.addProperty("smsContent", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        reply.addProperty("createTime", System.currentTimeMillis());
        store.put(TELINQ, watchId + "|" + watchSN, reply);
        return reply;
    }

    // ---------------------------------------------------------------- data usage

    private void registerFlow(BackendServer server, final Store store) {
        server.on("GET", "/watchData/getByWatchId/{watchId}", call -> flowControlOf(store, call.pathParam("watchId")));
        server.on("PUT", "/watchData/update", call -> {
            JsonObject update = body(call);
            String watchId = string(update, "watchId");
            if (watchId == null) {
                throw new BusinessError(BAD_REQUEST, "no watch");
            }
            JsonObject control = flowControlOf(store, watchId);
            merge(control, update);
            control.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            store.put(FLOW_CONTROL, watchId, control);
            return control;
        });
        server.on("GET", "/watchData/detail/getBywatchId/{watchId}", call -> {
            String watchId = call.pathParam("watchId");
            JsonArray details = store.get(FLOW_DETAIL, watchId);
            JsonObject bean = new JsonObject();
            bean.addProperty("watchId", watchId);
            bean.add("watchDataDetails", details != null ? details : new JsonArray());
            return bean;
        });
    }

    private static JsonObject flowControlOf(Store store, String watchId) {
        JsonObject control = store.get(FLOW_CONTROL, watchId);
        if (control == null) {
            control = new JsonObject();
            control.addProperty("watchId", watchId);
            control.addProperty("restData", 0);
            control.addProperty("threshold", -1);
            control.addProperty("balanceDate", 1);
            control.addProperty("dataSwitch", 1);
            control.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            store.put(FLOW_CONTROL, watchId, control);
        }
        return control;
    }

    // ---------------------------------------------------------------- app store switches

    private void registerAppMall(BackendServer server, final Store store) {
        server.on("GET", "/appstore/switch/getStoreSwitch/{watchId}", call -> appMallOf(store, call.pathParam("watchId")));
        server.on("POST", "/appstore/switch/updateStoreSwitch", call -> {
            JsonObject update = body(call);
            String watchId = string(update, "watchId");
            if (watchId == null) {
                throw new BusinessError(BAD_REQUEST, "no watch");
            }
            JsonObject switches = appMallOf(store, watchId);
            merge(switches, update);
            store.put(APP_MALL, watchId, switches);
            return "";
        });
        server.on("POST", "/appstore/userapp/getUserApps", call -> new JsonArray());
    }

    private static JsonObject appMallOf(Store store, String watchId) {
        JsonObject switches = store.get(APP_MALL, watchId);
        if (switches == null) {
            switches = new JsonObject();
            switches.addProperty("watchId", watchId);
            switches.addProperty("autoUpdateSwitch", 1);
            switches.addProperty("downChannelSwitch", 1);
            switches.addProperty("watchAllowSwitch", 1);
            store.put(APP_MALL, watchId, switches);
        }
        return switches;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject body(Call call) throws BusinessError {
        JsonElement json = call.json();
        if (json == null || !json.isJsonObject()) {
            throw new BusinessError(BAD_REQUEST, "no body");
        }
        return json.getAsJsonObject();
    }

    private static void merge(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
            if (!field.getValue().isJsonNull()) {
                target.add(field.getKey(), field.getValue());
            }
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive() && ((JsonPrimitive) value).isNumber()) {
            return String.valueOf(value.getAsLong());
        }
        return value.getAsString();
    }

    private static int integer(JsonObject object, String name, int fallback) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
