package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN backend (see BackendServer): one request as received (bodies and Base-Request-Param
 * already decrypted when the app sent them encrypted).
 */
public class Call {

    private final BackendServer server;
    private final String method;
    private final String path;
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Headers headers;
    private final String body;
    private final String rawBody;
    private final String requestParam;
    private final boolean encrypted;
    private Map<String, String> pathParams = Collections.emptyMap();

    Call(BackendServer server, String method, URI uri, Headers headers, String body, String rawBody,
         String requestParam, boolean encrypted) {
        this.server = server;
        this.method = method;
        this.path = uri.getPath();
        this.headers = headers;
        this.body = body;
        this.rawBody = rawBody;
        this.requestParam = requestParam;
        this.encrypted = encrypted;
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    void setPathParams(Map<String, String> pathParams) {
        this.pathParams = pathParams;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The body as the app meant it (decrypted). */
    public String body() {
        return body;
    }

    /** The body as it came over the wire. */
    public String rawBody() {
        return rawBody;
    }

    public boolean encrypted() {
        return encrypted;
    }

    public JsonElement json() {
        return body == null || body.isEmpty() ? null : new JsonParser().parse(body);
    }

    public <T> T bodyAs(Class<T> type) {
        return server.gson().fromJson(body, type);
    }

    /** The plain Base-Request-Param header (token, accountId, deviceId, machineId...), or null. */
    public JsonObject requestParam() {
        return requestParam == null ? null : new JsonParser().parse(requestParam).getAsJsonObject();
    }

    /** accountId (the mobile id) from Base-Request-Param, or null. */
    public String accountId() {
        JsonObject param = requestParam();
        return param == null || !param.has("accountId") ? null : param.get("accountId").getAsString();
    }

    @Override
    public String toString() {
        return method + " " + path + (body == null || body.isEmpty() ? "" : " " + body);
    }
}
