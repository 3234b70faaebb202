package standin.backend.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import standin.backend.BackendServer;
import standin.backend.Endpoints;

import static standin.backend.endpoints.WatchCoreData.body;

/**
 * STAND-IN backend endpoints of the watchcore part for the cloud file store's tokens
 * (ICloudHttpService; the chat part's ChatEndpoints answers the photo and video tokens): upload
 * tokens for a space (and key) and download addresses for keys. Every token given is kept in table
 * "cloud_token" (token -> {spaceType, key}); tokens have the cloud's form and download addresses
 * point at the cloud storage stand-in (ChatEndpoints.cloudOf), where the files go.
 */
public class ICloudEndpoints implements Endpoints {

    static final String TOKEN = "cloud_token";

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/token/upload/{spaceType}/{key}",
                call -> uploadToken(server, call.pathParam("spaceType"), call.pathParam("key")));
        server.on("GET", "/token/upload/{spaceType}",
                call -> uploadToken(server, call.pathParam("spaceType"), null));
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
    }

    private static String uploadToken(BackendServer server, String spaceType, String key) {
        String token = ChatEndpoints.uploadToken(spaceType + (key == null ? "" : ":" + key));
        JsonObject grant = new JsonObject();
        grant.addProperty("spaceType", spaceType);
        grant.addProperty("key", key);
        server.store().put(TOKEN, token, grant);
        return token;
    }

    private static String url(BackendServer server, String key) {
        return ChatEndpoints.cloudOf(server).getBaseUrl() + "/" + key;
    }
}
