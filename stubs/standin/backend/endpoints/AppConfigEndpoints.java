package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Endpoints;
import standin.backend.Page;

import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.integer;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for what the server tells the app about itself:
 * the HTTP DNS settings (HttpDnsInfoService) and hot-fix patches (HotFixHttpService). Tables, put
 * by tests: "httpdns" ("info" -> {dnsSwitch, ip, cacheTime, ttl}) and "patch" (app versionName ->
 * {patchVersion, url}: the newest patch of that version, given only to an app with an older patch).
 */
public class AppConfigEndpoints implements Endpoints {

    static final String HTTPDNS = "httpdns";
    static final String PATCH = "patch";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/httpdns/info", call -> {
            JsonObject info = server.store().get(HTTPDNS, "info");
            if (info == null) {
                info = new JsonObject();
                info.addProperty("dnsSwitch", 1);
                info.addProperty("ip", server.getBaseUrl().substring("http://".length()));
                info.addProperty("cacheTime", 600);
                info.addProperty("ttl", 300);
            }
            return info;
        });
        server.on("GET", "/d", call -> new Page("text/plain", "127.0.0.1,300"));
        server.on("POST", "/apatch/latest", call -> {
            JsonObject param = body(call);
            String versionName = string(param, "versionName");
            JsonObject patch = versionName == null ? null : server.store().get(PATCH, versionName);
            Integer have = integer(param, "patchVersion");
            if (patch == null || (have != null && integer(patch, "patchVersion") <= have)) {
                return null;
            }
            return patch;
        });
    }
}
