package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.body;
import static standin.backend.endpoints.WatchCoreData.string;

/**
 * STAND-IN backend endpoints of the watchcore part for the cloud file store's tokens
 * (ICloudHttpService, the chat video token/download services): upload tokens for a space (and
 * key), a new file key with its upload token for photos and videos, and time-limited download
 * addresses for keys. Every token given is kept in table "cloud_token" (token -> {spaceType,
 * key}); download addresses point at this server's /cloud/{key} and hold for an hour.
 */
public class ICloudEndpoints implements Endpoints {

    static final String TOKEN = "cloud_token";
    private static final long URL_LIFE = 60 * 60 * 1000L;

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/token/upload/{spaceType}/{key}",
                call -> uploadToken(server, call.pathParam("spaceType"), call.pathParam("key")));
        server.on("GET", "/token/upload/{spaceType}",
                call -> uploadToken(server, call.pathParam("spaceType"), null));
        server.on("POST", "/token/pic/transfer", call -> {
            JsonObject format = body(call);
            String key = newKey(format);
            JsonObject bean = new JsonObject();
            bean.addProperty("type", 0);
            bean.addProperty("uploadToken", uploadToken(server, "pic", key));
            bean.addProperty("key", key);
            bean.add("source", resource(server, key));
            bean.add("smallPic", resource(server, key + "-small"));
            return bean;
        });
        server.on("POST", "/token/video/transfer", call -> {
            JsonObject param = body(call);
            String key = newKey(param);
            JsonObject vo = new JsonObject();
            vo.addProperty("uploadToken", uploadToken(server, "video", key));
            vo.add("source", resource(server, key));
            JsonObject iconFormat = new JsonObject();
            iconFormat.add("format", param.get("iconFormat"));
            vo.add("icon", resource(server, newKey(iconFormat)));
            return vo;
        });
        server.on("POST", "/token/download", call -> {
            JsonArray urls = new JsonArray();
            JsonObject param = body(call);
            if (param.has("keys") && param.get("keys").isJsonArray()) {
                for (JsonElement key : param.getAsJsonArray("keys")) {
                    urls.add(url(server, key.getAsString()));
                }
            }
            return urls;
        });
        server.on("POST", "/token/download/v2", call -> {
            JsonObject param = body(call);
            JsonObject source = resource(server, string(param, "key"));
            JsonObject res = new JsonObject();
            res.add("downloadUrl", source.get("downloadUrl"));
            res.add("urlDeadline", source.get("urlDeadline"));
            JsonArray urls = new JsonArray();
            urls.add(source);
            res.add("urls", urls);
            return res;
        });
    }

    private static String uploadToken(BackendServer server, String spaceType, String key) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject grant = new JsonObject();
        grant.addProperty("spaceType", spaceType);
        grant.addProperty("key", key);
        server.store().put(TOKEN, token, grant);
        return token;
    }

    private static String newKey(JsonObject format) {
        String suffix = string(format, "format");
        return UUID.randomUUID().toString().replace("-", "") + (suffix == null ? "" : "." + suffix);
    }

    private static JsonObject resource(BackendServer server, String key) {
        JsonObject resource = new JsonObject();
        resource.addProperty("key", key);
        resource.addProperty("downloadUrl", url(server, key));
        resource.addProperty("urlDeadline", System.currentTimeMillis() + URL_LIFE);
        return resource;
    }

    private static String url(BackendServer server, String key) {
        return server.getBaseUrl() + "/cloud/" + key;
    }
}
