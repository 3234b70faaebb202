package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;
import standin.cloud.CloudServer;
import standin.im.ImServer;

/**
 * STAND-IN backend endpoints of the chat part (not part of the app): the family chat dialogs of
 * the watches (which watches share one family chat, who is in it), merging watches into one
 * family chat and taking a watch out again, the short video recording parameters, and the cloud
 * tokens for chat photos and videos.
 *
 * The members come from the account part's tables (same store): "watch_account" (the watch),
 * "mobile_watch" (the phones bound to it, their salutation, role and type; type 3 = still applying,
 * not a member) and "mobile_account" (the phone's icon).
 *
 * IM accounts and dialogs are those of the IM server ({@link #imOf}: the IM stand-in the host hands
 * over with {@link #useIm}, one registry for both): a phone's and a watch's IM account is the IM
 * server's account of its id, which the account part hands out as imAccountInfo
 * ({@link #phoneImAccountInfo}, {@link #watchImAccountInfo}), and each family chat and watch notice
 * dialog is an IM dialog whose members are given to the IM server as they stand.
 *
 * Tables of its own (what is saved is what comes back):
 * "chat_family" watch id -> family chat dialog id (a watch without one gets the familyChatDialogId
 * of its relations or watch account, else a new IM dialog); "chat_notice" watch id -> the watch's
 * notice dialog (what the watch pushes to its phones); "chat_merge" current watch id -> last merge
 * request; "chat_video_param" chat type ("1", "3") -> recording parameters (defaults put at
 * start); "chat_cloud_file" key -> {key, downloadUrl, urlDeadline, dialogType, dialogIds} for each
 * key a token was handed out for; "chat_dialog" dialog id -> {textMaxByte, audioType,
 * expressionUrl, expressionUuid, expressionVersionNo} (the start class or tests may set the
 * family's network emoji package there).
 *
 * Upload tokens have the cloud's form (access key : sign : policy); the file itself goes to the
 * cloud storage, whose stand-in (standin.cloud.CloudServer) this class starts for the backend when
 * the first chat file is given out ({@link #cloudOf}): the chat files' download addresses are on
 * it, and it keeps what is uploaded.
 */
public class ChatEndpoints implements Endpoints {

    /** No watch with this id. */
    public static final String NO_WATCH = "001106";
    /** Merge refused: a watch is not bound to the phone. */
    public static final String NOT_BOUND = "001124";

    static final int DEFAULT_TEXT_MAX_BYTE = 300;
    private static final String CLOUD = "chat_cloud";
    private static final String IM = "chat_im";
    private static final long URL_LIFETIME = 24L * 3600 * 1000;

    @Override
    public void register(final BackendServer server) {
        putVideoParam(server, "1");
        putVideoParam(server, "3");

        server.on("GET", "/dialogaccount/merge/accounts", call -> {
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("familyDialogs", familyDialogsOf(server, call.accountId()));
            return res;
        });
        server.on("GET", "/dialogaccount/merge/accounts/{watchId}", call -> {
            String watchId = call.pathParam("watchId");
            if (server.store().get("watch_account", watchId) == null) {
                throw new BusinessError(NO_WATCH, "watch does not exist");
            }
            return familyAccount(server, familyDialogId(server, watchId));
        });
        server.on("POST", "/imAccount/merge/accounts", call -> merge(server, call));
        server.on("DELETE", "/imAccount/exit/{watchId}", call -> {
            String watchId = call.pathParam("watchId");
            if (server.store().get("watch_account", watchId) == null) {
                throw new BusinessError(NO_WATCH, "watch does not exist");
            }
            Long newDialogId = imOf(server).newDialog();
            setFamilyDialogId(server, watchId, newDialogId);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("watchId", watchId);
            result.put("familyChatDialogId", newDialogId);
            List<Object> results = new ArrayList<>();
            results.add(result);
            return results;
        });

        server.on("GET", "/chat/video/param", call -> {
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("differentTypeParam", server.store().table("chat_video_param"));
            return res;
        });
        server.on("POST", "/token/pic/transfer", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String format = string(body, "format", ".jpg");
            String smallFormat = string(body, "smallPicFormat", format);
            String name = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> source = cloudFile(server, "chat/pic/" + name + format, body);
            Map<String, Object> small = cloudFile(server, "chat/pic/small/" + name + smallFormat, body);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("type", 1);
            res.put("wangSuUrl", "");
            res.put("zone", "z0");
            res.put("uploadToken", uploadToken("chat/pic/" + name));
            res.put("source", urlOf(source));
            res.put("smallPic", urlOf(small));
            return res;
        });
        server.on("POST", "/token/video/transfer", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String name = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> video = cloudFile(server, "chat/video/" + name + string(body, "format", ".mp4"), body);
            Map<String, Object> icon = cloudFile(server, "chat/video/" + name + string(body, "iconFormat", ".jpg"), body);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("uploadToken", uploadToken("chat/video/" + name));
            res.put("zone", "z0");
            res.put("source", urlOf(video));
            res.put("icon", urlOf(icon));
            return res;
        });
        server.on("POST", "/token/download/v2", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String key = string(body, "key", "");
            Map<String, Object> file = server.store().get("chat_cloud_file", key);
            if (file == null) {
                throw new BusinessError("001404", "no such file");
            }
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("downloadUrl", file.get("downloadUrl"));
            url.put("urlDeadline", System.currentTimeMillis() + URL_LIFETIME);
            List<Object> urls = new ArrayList<>();
            urls.add(url);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("urls", urls);
            return res;
        });
    }

    // ---------------------------------------------------------------- family dialogs

    private static List<Object> familyDialogsOf(BackendServer server, String mobileId) {
        Map<Long, Object> dialogs = new LinkedHashMap<>();
        for (Object value : server.store().values("mobile_watch")) {
            Map<String, Object> relation = map(value);
            if (mobileId == null || !mobileId.equals(relation.get("mobileId")) || isApplying(relation)) {
                continue;
            }
            String watchId = (String) relation.get("watchId");
            if (server.store().get("watch_account", watchId) == null) {
                continue;
            }
            Long dialogId = familyDialogId(server, watchId);
            if (!dialogs.containsKey(dialogId)) {
                dialogs.put(dialogId, familyAccount(server, dialogId));
            }
        }
        return new ArrayList<>(dialogs.values());
    }

    /** NetFamilyAccount: the dialog and, per watch in it, the watch and its phones. */
    private static Map<String, Object> familyAccount(BackendServer server, Long dialogId) {
        Map<String, Object> dialog = map(server.store().get("chat_dialog", String.valueOf(dialogId)));
        int textMaxByte = dialog != null && dialog.get("textMaxByte") instanceof Number
                ? ((Number) dialog.get("textMaxByte")).intValue() : DEFAULT_TEXT_MAX_BYTE;
        List<Object> families = new ArrayList<>();
        for (String watchId : watchesOf(server, dialogId)) {
            Map<String, Object> family = new LinkedHashMap<>();
            family.put("watchId", watchId);
            family.put("textMaxByte", textMaxByte);
            family.put("accounts", membersOf(server, watchId));
            families.add(family);
        }
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("imDialogId", dialogId);
        account.put("textMaxByte", textMaxByte);
        account.put("familyList", families);
        account.put("audioType", dialog != null && dialog.get("audioType") != null ? dialog.get("audioType") : 0);
        account.put("expressionVersionNo", dialog != null && dialog.get("expressionVersionNo") != null
                ? dialog.get("expressionVersionNo") : 0);
        account.put("expressionUrl", dialog != null ? dialog.get("expressionUrl") : null);
        account.put("expressionUuid", dialog != null ? dialog.get("expressionUuid") : null);
        return account;
    }

    private static List<String> watchesOf(BackendServer server, Long dialogId) {
        List<String> watches = new ArrayList<>();
        List<String> all = new ArrayList<>(server.store().table("watch_account").keySet());
        Collections.sort(all);
        for (String watchId : all) {
            if (dialogId.equals(familyDialogId(server, watchId))) {
                watches.add(watchId);
            }
        }
        return watches;
    }

    /** ChatMember list: the watch (accountType 1), then each phone bound to it (accountType 0). */
    private static List<Object> membersOf(BackendServer server, String watchId) {
        List<Object> members = new ArrayList<>();
        Map<String, Object> watch = map(server.store().get("watch_account", watchId));
        Map<String, Object> watchMember = new LinkedHashMap<>();
        watchMember.put("accountId", watchId);
        watchMember.put("imAccountId", imOf(server).accountId(watchId));
        watchMember.put("accountType", 1);
        watchMember.put("name", watch.get("name"));
        watchMember.put("customIcon", watch.get("icon"));
        watchMember.put("belongTo", watchId);
        members.add(watchMember);
        for (Object value : server.store().values("mobile_watch")) {
            Map<String, Object> relation = map(value);
            if (!watchId.equals(relation.get("watchId")) || isApplying(relation)) {
                continue;
            }
            Map<String, Object> mobile = map(server.store().get("mobile_account", (String) relation.get("mobileId")));
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("accountId", relation.get("mobileId"));
            member.put("imAccountId", imOf(server).accountId((String) relation.get("mobileId")));
            member.put("accountType", 0);
            member.put("name", relation.get("salutation"));
            member.put("customIcon", mobile != null ? mobile.get("icon") : null);
            member.put("role", relation.get("role"));
            member.put("belongTo", watchId);
            members.add(member);
        }
        return members;
    }

    private static Object merge(BackendServer server, Call call) throws BusinessError {
        JsonObject body = call.json().getAsJsonObject();
        String currentWatchId = string(body, "currentWatchId", null);
        List<String> watchIds = new ArrayList<>();
        if (body.has("watchIds") && body.get("watchIds").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("watchIds")) {
                watchIds.add(id.getAsString());
            }
        }
        if (currentWatchId == null || server.store().get("watch_account", currentWatchId) == null) {
            throw new BusinessError(NO_WATCH, "watch does not exist");
        }
        List<Object> refused = new ArrayList<>();
        for (String watchId : watchIds) {
            if (!isBound(server, call.accountId(), watchId)) {
                Map<String, Object> failure = new LinkedHashMap<>();
                failure.put("watchId", watchId);
                failure.put("appInfo", new ArrayList<>());
                refused.add(failure);
            }
        }
        if (!refused.isEmpty()) {
            throw new BusinessError(NOT_BOUND, "watch cannot join this family chat", refused);
        }
        server.store().put("chat_merge", currentWatchId, call.json());
        Long dialogId = familyDialogId(server, currentWatchId);
        for (String watchId : watchIds) {
            setFamilyDialogId(server, watchId, dialogId);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("familyChatDialogId", dialogId);
        result.put("watchIds", watchesOf(server, dialogId));
        return result;
    }

    private static boolean isBound(BackendServer server, String mobileId, String watchId) {
        if (server.store().get("watch_account", watchId) == null) {
            return false;
        }
        for (Object value : server.store().values("mobile_watch")) {
            Map<String, Object> relation = map(value);
            if (watchId.equals(relation.get("watchId")) && String.valueOf(mobileId).equals(relation.get("mobileId"))
                    && !isApplying(relation)) {
                return true;
            }
        }
        return false;
    }

    /** The watch's family chat: kept, else from its relations or account, else a new one. */
    private static synchronized Long familyDialogId(BackendServer server, String watchId) {
        Object kept = server.store().get("chat_family", watchId);
        if (kept != null) {
            return ((Number) kept).longValue();
        }
        Long dialogId = null;
        for (Object value : server.store().values("mobile_watch")) {
            Map<String, Object> relation = map(value);
            if (watchId.equals(relation.get("watchId"))) {
                dialogId = familyChatDialogId(relation);
                if (dialogId != null) {
                    break;
                }
            }
        }
        if (dialogId == null) {
            dialogId = familyChatDialogId(map(server.store().get("watch_account", watchId)));
        }
        if (dialogId == null) {
            dialogId = imOf(server).newDialog();
        }
        server.store().put("chat_family", watchId, dialogId);
        return dialogId;
    }

    /** Keeps the new family chat and writes it into the relations the phones read. */
    @SuppressWarnings("unchecked")
    private static void setFamilyDialogId(BackendServer server, String watchId, Long dialogId) {
        Long oldDialogId = familyDialogId(server, watchId);
        server.store().put("chat_family", watchId, dialogId);
        for (Object value : server.store().values("mobile_watch")) {
            Map<String, Object> relation = map(value);
            if (watchId.equals(relation.get("watchId"))) {
                Object info = relation.get("imAccountInfo");
                Map<String, Object> imAccountInfo = info instanceof Map ? (Map<String, Object>) info : new LinkedHashMap<>();
                imAccountInfo.put("familyChatDialogId", dialogId);
                relation.put("imAccountInfo", imAccountInfo);
            }
        }
        routeFamily(server, oldDialogId);
        routeFamily(server, dialogId);
    }

    // ---------------------------------------------------------------- IM accounts

    /**
     * The IM server whose accounts and dialogs the backend hands out: the one handed over with
     * {@link #useIm}, else one of its own (not started: the accounts only).
     */
    public static synchronized ImServer imOf(BackendServer server) {
        ImServer im = server.store().get(IM, IM);
        if (im == null) {
            im = new ImServer();
            useIm(server, im);
        }
        return im;
    }

    /** The backend hands out the accounts and dialogs of this IM server (run in the same process). */
    public static void useIm(BackendServer server, ImServer im) {
        server.store().put(IM, IM, im);
    }

    /** A phone account's imAccountInfo: its IM account. */
    public static Map<String, Object> phoneImAccountInfo(BackendServer server, String mobileId) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("imAccountId", imOf(server).accountId(mobileId));
        return info;
    }

    /**
     * A watch's imAccountInfo, which the phones' relations to it carry too: its IM account, its
     * family chat and its notice dialog, whose members the IM server is given as they stand (null
     * for a watch the server does not know).
     */
    public static synchronized Map<String, Object> watchImAccountInfo(BackendServer server, String watchId) {
        if (watchId == null || server.store().get("watch_account", watchId) == null) {
            return null;
        }
        Long noticeDialogId = server.store().get("chat_notice", watchId);
        if (noticeDialogId == null) {
            noticeDialogId = imOf(server).newDialog();
            server.store().put("chat_notice", watchId, noticeDialogId);
        }
        imOf(server).addDialog(noticeDialogId, imAccountIds(membersOf(server, watchId)));
        Long dialogId = familyDialogId(server, watchId);
        routeFamily(server, dialogId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("imAccountId", imOf(server).accountId(watchId));
        info.put("familyChatDialogId", dialogId);
        info.put("noticeDialogId", noticeDialogId);
        return info;
    }

    /** Gives the IM server the family chat's members: its watches and the phones bound to them. */
    private static void routeFamily(BackendServer server, Long dialogId) {
        List<Object> members = new ArrayList<>();
        for (String watchId : watchesOf(server, dialogId)) {
            members.addAll(membersOf(server, watchId));
        }
        imOf(server).addDialog(dialogId, imAccountIds(members));
    }

    private static long[] imAccountIds(List<Object> members) {
        LinkedHashSet<Long> ids = new LinkedHashSet<>();
        for (Object member : members) {
            ids.add((Long) map(member).get("imAccountId"));
        }
        long[] result = new long[ids.size()];
        int i = 0;
        for (Long id : ids) {
            result[i++] = id;
        }
        return result;
    }

    // ---------------------------------------------------------------- video and cloud files

    /** The cloud file storage stand-in the chat's files go to (started on first use). */
    public static synchronized CloudServer cloudOf(BackendServer server) {
        CloudServer cloud = server.store().get(CLOUD, CLOUD);
        if (cloud == null) {
            cloud = CloudServer.start();
            server.store().put(CLOUD, CLOUD, cloud);
        }
        return cloud;
    }

    private static void putVideoParam(BackendServer server, String chatType) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("frameRate", 25);
        param.put("bitRate", 1200);
        param.put("duration", 10000L);
        param.put("audioSampleRate", 44100);
        param.put("audioBitRate", 64000);
        param.put("recordWidth", 640);
        param.put("recordHeight", 720);
        server.store().put("chat_video_param", chatType, param);
    }

    private static Map<String, Object> cloudFile(BackendServer server, String key, JsonObject request) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("key", key);
        file.put("downloadUrl", cloudOf(server).getBaseUrl() + "/" + key);
        file.put("urlDeadline", System.currentTimeMillis() + URL_LIFETIME);
        file.put("dialogType", request.has("dialogType") ? request.get("dialogType").getAsInt() : 0);
        List<Long> dialogIds = new ArrayList<>();
        if (request.has("dialogIds") && request.get("dialogIds").isJsonArray()) {
            JsonArray ids = request.getAsJsonArray("dialogIds");
            for (JsonElement id : ids) {
                dialogIds.add(id.getAsLong());
            }
        }
        file.put("dialogIds", dialogIds);
        server.store().put("chat_cloud_file", key, file);
        return file;
    }

    private static Map<String, Object> urlOf(Map<String, Object> file) {
        Map<String, Object> url = new LinkedHashMap<>();
        url.put("key", file.get("key"));
        url.put("downloadUrl", file.get("downloadUrl"));
        url.put("urlDeadline", file.get("urlDeadline"));
        return url;
    }

    /** A token of the cloud's form: access key, sign, url-safe base64 of the put policy. */
    static String uploadToken(String scope) {
        String policy = "{\"scope\":\"chat:" + scope + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}";
        Base64.Encoder encoder = Base64.getUrlEncoder();
        String encodedPolicy = encoder.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        String sign = encoder.encodeToString(UUID.nameUUIDFromBytes(encodedPolicy.getBytes(StandardCharsets.UTF_8))
                .toString().getBytes(StandardCharsets.UTF_8));
        return "standin:" + sign + ":" + encodedPolicy;
    }

    // ---------------------------------------------------------------- helpers

    private static boolean isApplying(Map<String, Object> relation) {
        Object type = relation.get("type");
        return type instanceof Number && ((Number) type).intValue() == 3;
    }

    @SuppressWarnings("unchecked")
    private static Long familyChatDialogId(Map<String, Object> holder) {
        if (holder == null || !(holder.get("imAccountInfo") instanceof Map)) {
            return null;
        }
        Object id = ((Map<String, Object>) holder.get("imAccountInfo")).get("familyChatDialogId");
        return id instanceof Number && ((Number) id).longValue() != 0 ? ((Number) id).longValue() : null;
    }

    private static String string(JsonObject body, String name, String fallback) {
        return body.has(name) && !body.get(name).isJsonNull() && !body.get(name).getAsString().isEmpty()
                ? body.get(name).getAsString() : fallback;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }
}
