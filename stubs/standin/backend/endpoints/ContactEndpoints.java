package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;
import standin.backend.Endpoints;
import standin.backend.Store;

/**
 * STAND-IN backend endpoints of the contact part: a watch's contacts (/contact), its friend
 * watches (/watchfriend), friend requests between watches (/watchfriend/remote, /watchaccount/remote)
 * and matching the phone book against watches (/watchfriend/importPhoneBook, PUT /mobileaccount).
 *
 * Tables in the store (each value a JsonObject as the app sent it, plus the ids given here):
 * contact.contacts (id -> contact), contact.friends (id -> one side of a friendship),
 * contact.applications (id -> friend request), contact.watches (watchId -> a watch known to the
 * server: id, name, number, bindNumber, icon, adminName, mobileNumbers[] of its family's phones;
 * the directory that search and matching read), contact.matchSwitch (mobile id -> switch),
 * contact.securityCodes (account id -> code).
 *
 * Business errors as the app reads them: 001105 a number, short number, request or friendship
 * that already exists; 001104 an unknown watch, contact or request.
 */
public class ContactEndpoints implements Endpoints {

    public static final String CONTACTS = "contact.contacts";
    public static final String FRIENDS = "contact.friends";
    public static final String APPLICATIONS = "contact.applications";
    public static final String WATCHES = "contact.watches";
    public static final String MATCH_SWITCH = "contact.matchSwitch";
    public static final String SECURITY_CODES = "contact.securityCodes";

    private static final String EXISTS = "001105";
    private static final String NOT_FOUND = "001104";

    @Override
    public void register(final BackendServer server) {
        final Store store = server.store();

        // ---------------------------------------------------------------- contacts
        server.on("GET", "/contact/{watchId}", call -> contactsOf(store, call.pathParam("watchId")));

        server.on("POST", "/contact", call -> {
            JsonObject contact = body(call);
            String watchId = string(contact, "watchId");
            checkNumbers(store, watchId, null, string(contact, "mobileNumber"), string(contact, "shortNumber"));
            String id = newId();
            contact.addProperty("id", id);
            store.put(CONTACTS, id, contact);
            return id;
        });

        server.on("DELETE", "/contact/del/{id}", call -> {
            if (store.remove(CONTACTS, call.pathParam("id")) == null) {
                throw new BusinessError(NOT_FOUND, "no such contact");
            }
            return null;
        });

        server.on("PUT", "/contact/update/info", call -> {
            JsonObject info = body(call);
            String id = string(info, "id");
            JsonObject stored = store.get(CONTACTS, id == null ? "" : id);
            if (stored == null) {
                throw new BusinessError(NOT_FOUND, "no such contact");
            }
            checkNumbers(store, string(stored, "watchId"), id, string(info, "mobileNumber"), string(info, "shortNumber"));
            for (Map.Entry<String, JsonElement> field : info.entrySet()) {
                if (!field.getValue().isJsonNull()) {
                    stored.add(field.getKey(), field.getValue());
                }
            }
            return stored;
        });

        server.on("POST", "/contact/batch/add", call -> {
            JsonObject batch = body(call);
            String watchId = string(batch, "watchId");
            JsonArray contacts = batch.has("contacts") && batch.get("contacts").isJsonArray()
                    ? batch.getAsJsonArray("contacts") : new JsonArray();
            for (JsonElement element : contacts) {
                checkNumbers(store, watchId, null, string(element.getAsJsonObject(), "mobileNumber"), null);
            }
            for (JsonElement element : contacts) {
                JsonObject contact = element.getAsJsonObject();
                contact.addProperty("watchId", watchId);
                String id = newId();
                contact.addProperty("id", id);
                store.put(CONTACTS, id, contact);
            }
            return null;
        });

        server.on("POST", "/contact/sort", call -> {
            JsonObject sort = body(call);
            if (sort.has("sortContacts") && sort.get("sortContacts").isJsonArray()) {
                for (JsonElement element : sort.getAsJsonArray("sortContacts")) {
                    String id = string(element.getAsJsonObject(), "id");
                    JsonObject stored = id == null ? null : store.get(CONTACTS, id);
                    if (stored != null) {
                        stored.add("sn", element.getAsJsonObject().get("sn"));
                    }
                }
            }
            return null;
        });

        // ---------------------------------------------------------------- friend watches
        // Creating a friendship and agreeing to a friend request share this path; a request is
        // used up when there is one.
        server.on("POST", "/watchfriend", call -> {
            JsonObject params = body(call);
            String watchId = string(params, "watchId");
            String friendId = string(params, "friendId");
            if (watchId == null || friendId == null) {
                throw new BusinessError(NOT_FOUND, "watchId and friendId are needed");
            }
            if (findFriend(store, watchId, friendId) != null) {
                throw new BusinessError(EXISTS, "already friends");
            }
            JsonObject application = findApplication(store, friendId, watchId);
            if (application != null) {
                store.remove(APPLICATIONS, string(application, "id"));
            }
            JsonObject mine = befriend(store, watchId, friendId, string(params, "friendName"));
            befriend(store, friendId, watchId, null);
            JsonObject result = mine.deepCopy();
            result.add("friendNumber", mine.get("number"));
            return result;
        });

        server.on("GET", "/watchfriend/watchid/{watchId}", call -> {
            JsonArray friends = new JsonArray();
            for (Object value : store.values(FRIENDS)) {
                JsonObject friend = (JsonObject) value;
                if (call.pathParam("watchId").equals(string(friend, "watchId"))) {
                    friends.add(friend);
                }
            }
            return friends;
        });

        // Removes the friendship on both watches.
        server.on("DELETE", "/watchfriend/id/{id}", call -> {
            JsonObject friend = (JsonObject) store.remove(FRIENDS, call.pathParam("id"));
            if (friend == null) {
                throw new BusinessError(NOT_FOUND, "no such friend");
            }
            JsonObject other = findFriend(store, string(friend, "friendId"), string(friend, "watchId"));
            if (other != null) {
                store.remove(FRIENDS, string(other, "id"));
            }
            return null;
        });

        server.on("PUT", "/watchfriend/friendname", call -> {
            JsonObject params = body(call);
            JsonObject friend = store.get(FRIENDS, String.valueOf(string(params, "id")));
            if (friend == null) {
                throw new BusinessError(NOT_FOUND, "no such friend");
            }
            friend.addProperty("friendName", string(params, "friendName"));
            friend.addProperty("remarkFriendName", 1);
            return friend;
        });

        server.on("PUT", "/watchfriend/update/info", call -> {
            JsonObject info = body(call);
            JsonObject friend = findFriend(store, string(info, "watchId"), string(info, "friendId"));
            if (friend == null) {
                throw new BusinessError(NOT_FOUND, "no such friend");
            }
            for (String field : new String[]{"friendName", "shortNumber", "mobileNumberIsHide", "shortNumberIsHide",
                    "customIcon", "isFrequent"}) {
                if (info.has(field)) {
                    friend.add(field, info.get(field));
                }
            }
            JsonObject result = info.deepCopy();
            result.add("icon", friend.get("icon"));
            return result;
        });

        // ---------------------------------------------------------------- friend requests
        server.on("POST", "/watchaccount/remote/search", call -> {
            JsonObject params = body(call);
            String number = string(params, "number");
            String watchId = string(params, "watchId");
            for (Object value : store.values(WATCHES)) {
                JsonObject watch = (JsonObject) value;
                if (number != null && (number.equals(string(watch, "number")) || number.equals(string(watch, "bindNumber")))) {
                    if (string(watch, "id").equals(watchId)) {
                        break;
                    }
                    if (findFriend(store, watchId, string(watch, "id")) != null) {
                        throw new BusinessError(EXISTS, "already friends");
                    }
                    JsonObject result = new JsonObject();
                    result.add("watchId", watch.get("id"));
                    for (String field : new String[]{"name", "number", "bindNumber", "icon", "adminName"}) {
                        result.add(field, watch.has(field) ? watch.get(field) : JsonNull.INSTANCE);
                    }
                    result.addProperty("type", findApplication(store, watchId, string(watch, "id")) == null ? "0" : "1");
                    return result;
                }
            }
            throw new BusinessError(NOT_FOUND, "no watch has this number");
        });

        server.on("GET", "/watchaccount/remote/securityCode", call -> {
            String code = String.format("%06d", new Random().nextInt(1000000));
            store.put(SECURITY_CODES, String.valueOf(call.accountId()), code);
            JsonObject result = new JsonObject();
            result.addProperty("securityCode", code);
            return result;
        });

        server.on("POST", "/watchfriend/remote/sendApplication", call -> {
            JsonObject application = body(call);
            String watchId = string(application, "watchId");
            String friendId = string(application, "friendId");
            if (store.get(WATCHES, friendId == null ? "" : friendId) == null) {
                throw new BusinessError(NOT_FOUND, "no such watch");
            }
            if (findFriend(store, watchId, friendId) != null || findApplication(store, watchId, friendId) != null) {
                throw new BusinessError(EXISTS, "already applied");
            }
            String id = newId();
            application.addProperty("id", id);
            // the applicant's account: the phone that sent the request (a number, as the app reads it)
            if (call.accountId() != null && call.accountId().matches("\\d+")) {
                application.addProperty("accountId", Long.valueOf(call.accountId()));
            }
            store.put(APPLICATIONS, id, application);
            return application;
        });

        server.on("POST", "/watchfriend/remote/refuseApplication", call -> {
            JsonObject params = body(call);
            JsonObject application = findApplication(store, string(params, "friendId"), string(params, "watchId"));
            if (application == null) {
                throw new BusinessError(NOT_FOUND, "no such request");
            }
            store.remove(APPLICATIONS, string(application, "id"));
            JsonObject result = new JsonObject();
            result.add("watchId", params.get("watchId"));
            result.add("friendId", params.get("friendId"));
            return result;
        });

        // The requests a watch received, each with the applying watch's account.
        server.on("POST", "/watchfriend/remote/showApplication", call -> {
            String watchId = string(body(call), "watchId");
            JsonArray result = new JsonArray();
            for (Object value : store.values(APPLICATIONS)) {
                JsonObject application = (JsonObject) value;
                if (watchId != null && watchId.equals(string(application, "friendId"))) {
                    JsonObject item = new JsonObject();
                    item.add("accountId", application.has("accountId") ? application.get("accountId") : JsonNull.INSTANCE);
                    item.add("watchAccount", watchAccount(store, string(application, "watchId")));
                    result.add(item);
                }
            }
            return result;
        });

        // ---------------------------------------------------------------- phone book matching
        // A number matches a watch when it is the watch's own number or a phone of its family.
        server.on("POST", "/watchfriend/importPhoneBook", call -> {
            JsonObject params = body(call);
            String watchId = string(params, "watchId");
            JsonArray results = new JsonArray();
            JsonArray numbers = params.has("phoneNumbers") && params.get("phoneNumbers").isJsonArray()
                    ? params.getAsJsonArray("phoneNumbers") : new JsonArray();
            for (JsonElement numberElement : numbers) {
                String number = numberElement.getAsString();
                JsonArray watchList = new JsonArray();
                for (Object value : store.values(WATCHES)) {
                    JsonObject watch = (JsonObject) value;
                    String id = string(watch, "id");
                    if (id.equals(watchId) || !belongsTo(watch, number)) {
                        continue;
                    }
                    JsonObject matchWatch = new JsonObject();
                    matchWatch.addProperty("watchId", id);
                    matchWatch.add("name", watch.get("name"));
                    matchWatch.add("bindNumber", watch.get("bindNumber"));
                    matchWatch.add("icon", watch.has("icon") ? watch.get("icon") : JsonNull.INSTANCE);
                    matchWatch.addProperty("relationship", relationship(store, watchId, id));
                    watchList.add(matchWatch);
                }
                JsonObject result = new JsonObject();
                result.addProperty("mobileNumber", number);
                result.add("watchList", watchList);
                results.add(result);
            }
            return results;
        });

        server.on("PUT", "/mobileaccount", call -> {
            JsonObject params = body(call);
            store.put(MATCH_SWITCH, String.valueOf(string(params, "id")), params);
            return null;
        });
    }

    private static JsonArray contactsOf(Store store, String watchId) {
        JsonArray contacts = new JsonArray();
        for (Object value : store.values(CONTACTS)) {
            JsonObject contact = (JsonObject) value;
            if (watchId.equals(string(contact, "watchId"))) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * A long number may be on one contact of a watch only, and a short number may be on one
     * contact only and not be a long number of the watch.
     */
    private static void checkNumbers(Store store, String watchId, String selfId, String mobileNumber, String shortNumber)
            throws BusinessError {
        if (watchId == null) {
            return;
        }
        for (JsonElement element : contactsOf(store, watchId)) {
            JsonObject other = element.getAsJsonObject();
            if (string(other, "id").equals(selfId)) {
                continue;
            }
            String otherLong = string(other, "mobileNumber");
            String otherShort = string(other, "shortNumber");
            boolean sameLong = notEmpty(mobileNumber) && mobileNumber.equals(otherLong);
            boolean sameShort = notEmpty(shortNumber) && (shortNumber.equals(otherShort) || shortNumber.equals(otherLong));
            if (sameLong || sameShort) {
                throw new BusinessError(EXISTS, "number already used");
            }
        }
    }

    private static JsonObject befriend(Store store, String watchId, String friendId, String friendName) {
        JsonObject watch = store.get(WATCHES, friendId);
        JsonObject friend = new JsonObject();
        String id = newId();
        friend.addProperty("id", id);
        friend.addProperty("watchId", watchId);
        friend.addProperty("friendId", friendId);
        String originalName = watch == null ? null : string(watch, "name");
        friend.addProperty("friendName", notEmpty(friendName) ? friendName : originalName);
        friend.addProperty("originalName", originalName);
        friend.addProperty("remarkFriendName", notEmpty(friendName) ? 1 : 0);
        friend.addProperty("number", watch == null ? null : string(watch, "number"));
        friend.addProperty("bindNumber", watch == null ? null : string(watch, "bindNumber"));
        friend.addProperty("icon", watch == null ? null : string(watch, "icon"));
        store.put(FRIENDS, id, friend);
        return friend;
    }

    private static JsonObject watchAccount(Store store, String watchId) {
        JsonObject watch = store.get(WATCHES, watchId == null ? "" : watchId);
        JsonObject account = new JsonObject();
        account.addProperty("id", watchId);
        if (watch != null) {
            account.add("name", watch.get("name"));
            account.add("number", watch.get("number"));
            account.add("bindNumber", watch.get("bindNumber"));
        }
        return account;
    }

    /**
     * 0 can be added, 1 already friends, 2 the other watch asked this one, 3 this watch asked.
     */
    private static int relationship(Store store, String watchId, String otherId) {
        if (findFriend(store, watchId, otherId) != null) {
            return 1;
        }
        if (findApplication(store, otherId, watchId) != null) {
            return 2;
        }
        if (findApplication(store, watchId, otherId) != null) {
            return 3;
        }
        return 0;
    }

    private static boolean belongsTo(JsonObject watch, String number) {
        if (number.equals(string(watch, "number"))) {
            return true;
        }
        if (watch.has("mobileNumbers") && watch.get("mobileNumbers").isJsonArray()) {
            for (JsonElement element : watch.getAsJsonArray("mobileNumbers")) {
                if (number.equals(element.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject findFriend(Store store, String watchId, String friendId) {
        for (Object value : store.values(FRIENDS)) {
            JsonObject friend = (JsonObject) value;
            if (watchId != null && watchId.equals(string(friend, "watchId")) && friendId != null
                    && friendId.equals(string(friend, "friendId"))) {
                return friend;
            }
        }
        return null;
    }

    /**
     * The request the watch applicantId sent to the watch targetId.
     */
    private static JsonObject findApplication(Store store, String applicantId, String targetId) {
        List<Object> applications = new ArrayList<>(store.values(APPLICATIONS));
        for (Object value : applications) {
            JsonObject application = (JsonObject) value;
            if (applicantId != null && applicantId.equals(string(application, "watchId")) && targetId != null
                    && targetId.equals(string(application, "friendId"))) {
                return application;
            }
        }
        return null;
    }

    private static JsonObject body(Call call) throws BusinessError {
        JsonElement json = call.json();
        if (json == null || !json.isJsonObject()) {
            throw new BusinessError(NOT_FOUND, "a JSON object body is needed");
        }
        return json.getAsJsonObject();
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
