package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Endpoints;
import standin.backend.Page;
import standin.backend.Store;

/**
 * STAND-IN backend endpoints of the h5 part (web pages, app store, Alipay, action square, notices).
 *
 * Tables in the store: h5.sites (page type -> {type, page, version}: the page addresses handed out,
 * as this server's /h5/{page}; a "url" set there is handed out instead), h5.mall (the
 * shop-page requests the phone sent), h5.noticeReads (mobileId/activityId -> an official notice the
 * phone opened), h5.userApps (watchId -> the apps installed on the watch, as a JSON array).
 *
 * The pages (GET /h5/{page}) are small: a title and a script that calls the app's bridge
 * (window._dsbridge.call("getAppData", ...)) and shows the answer.
 */
public class H5Endpoints implements Endpoints {

    public static final String SITES = "h5.sites";
    public static final String MALL = "h5.mall";
    public static final String NOTICE_READS = "h5.noticeReads";
    public static final String USER_APPS = "h5.userApps";

    /**
     * Page type -> page name (the link types the screens ask H5Api for).
     */
    private static final Object[][] PAGES = {
            {55, "help.html"},
            {56, "contact_us.html"},
            {57, "abroad.html"},
            {60, "preset_apps.html"},
            {64, "user_experience.html"},
            {78, "appmall.html"},
            {79, "alipay.html"},
            {84, "square.html"},
            {85, "grade.html"},
            {87, "notice.html"},
            {93, "privacy.html"},
            {94, "agreement.html"},
            {999, "circle.html"},
    };

    @Override
    public void register(final BackendServer server) {
        final Store store = server.store();
        for (Object[] page : PAGES) {
            JsonObject site = new JsonObject();
            site.addProperty("type", (Integer) page[0]);
            site.addProperty("page", (String) page[1]);
            site.addProperty("version", "1");
            store.put(SITES, String.valueOf(page[0]), site);
        }

        server.on("GET", "/smartwatch/server/getH5Url", call -> {
            JsonArray sites = new JsonArray();
            for (Object value : store.values(SITES)) {
                if (((JsonObject) value).get("type").getAsInt() != 999) {
                    sites.add(withUrl(server, (JsonObject) value));
                }
            }
            return sites;
        });

        server.on("GET", "/server/getIncrH5Url/{version}", call -> {
            String version = call.pathParam("version");
            JsonArray sites = new JsonArray();
            for (Object value : store.values(SITES)) {
                JsonObject site = (JsonObject) value;
                if (site.get("type").getAsInt() != 999 && site.get("version").getAsString().compareTo(version) > 0) {
                    sites.add(withUrl(server, site));
                }
            }
            return sites;
        });

        server.on("POST", "/api/entrance/getMallEntrance", call -> {
            store.put(MALL, String.valueOf(store.table(MALL).size() + 1), call.json());
            JsonObject site = store.get(SITES, "999");
            if (site == null) {
                throw new BusinessError("000004", "no shop page");
            }
            return withUrl(server, site);
        });

        server.on("GET", "/h5/{page}", call -> new Page("text/html;charset=utf-8", page(call.pathParam("page"))));

        // The signed token and the experience rules the level page reads
        server.on("GET", "/operation/common/h5Sign/{mobileId}", call -> {
            JsonObject sign = new JsonObject();
            sign.addProperty("mobileId", call.pathParam("mobileId"));
            sign.addProperty("sign", Integer.toHexString(call.pathParam("mobileId").hashCode()));
            return sign;
        });
        server.on("GET", "/operation/exp/getH5ExpInstruction/{mobileId}/{watchId}", call -> {
            JsonObject instruction = new JsonObject();
            instruction.addProperty("watchId", call.pathParam("watchId"));
            instruction.add("expInstructions", new JsonArray());
            return instruction;
        });

        // The apps installed on the watch
        server.on("POST", "/appstore/userapp/getUserApps", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String watchId = body.has("watchId") ? body.get("watchId").getAsString() : "";
            JsonArray apps = store.get(USER_APPS, watchId);
            return apps == null ? new JsonArray() : apps;
        });

        // The signature Alipay's sign-in needs
        server.on("GET", "/shake/getMobileSign", call -> {
            String accountId = call.accountId();
            return "sign-" + Integer.toHexString(String.valueOf(accountId).hashCode());
        });

        // An official notice opened by this phone is read
        server.on("GET", "/activity/activityInfo/{mobileId}/{activityId}", call -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("mobileId", call.pathParam("mobileId"));
            notice.addProperty("activityId", call.pathParam("activityId"));
            notice.addProperty("status", 1);
            store.put(NOTICE_READS, call.pathParam("mobileId") + "/" + call.pathParam("activityId"), notice);
            return notice;
        });
    }

    private static JsonObject withUrl(BackendServer server, JsonObject site) {
        JsonObject out = site.deepCopy();
        if (!out.has("url")) {
            out.addProperty("url", server.getBaseUrl() + "/h5/" + site.get("page").getAsString());
        }
        return out;
    }

    private static String page(String name) {
        String title = name.replace(".html", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><pre id=\"app\"></pre><script>"
                + "window._dsCallback=function(id,v){document.getElementById('app').textContent=v;};"
                + "if(window._dsbridge){_dsbridge.call('getAppData',JSON.stringify({data:{},callbackId:'app'}));}"
                + "</script></body></html>";
    }
}
