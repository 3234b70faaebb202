package standin.backend.endpoints;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.integer;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for what the server tells the app about itself:
 * the HTTP DNS settings (HttpDnsInfoService), hot-fix patches (HotFixHttpService) and the
 * operation pop-ups / banners (OperationPopupHttpService). Tables, all put by tests: "httpdns"
 * ("info" -> {dnsSwitch, ip, cacheTime, ttl}), "patch" (app versionName -> {patchVersion, url}:
 * the newest patch of that version, given only to an app with an older patch) and "banner" (id
 * -> a pop-up {id, showType, showTime, title, content, actions}).
 */
public class AppConfigEndpoints implements Endpoints {

    static final String HTTPDNS = "httpdns";
    static final String PATCH = "patch";
    static final String BANNER = "banner";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/httpdns/info", call -> server.store().get(HTTPDNS, "info"));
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
        server.on("GET", "/smartwatch/banner/getAllBanners/{mobileid}", call -> {
            List<Object> banners = new ArrayList<>(server.store().values(BANNER));
            return banners;
        });
    }
}
