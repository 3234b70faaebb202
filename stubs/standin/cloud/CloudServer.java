package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the cloud file storage (the upload and download hosts of the Qiniu cloud that the
 * chat's photos and videos go to through the Qiniu SDK's form upload). Not part of the app.
 *
 * A small HTTP server on 127.0.0.1 (port chosen at start). POST / takes the SDK's form upload
 * (multipart/form-data: "token", "key", "file"): a token not of the cloud's form (access key : sign
 * : url-safe base64 of a put policy with a scope) gets 401; else the bytes are kept under the key and
 * the answer is {"key":..., "hash":...} (hash: hex MD5 of the bytes) with an X-Reqid header, as the
 * SDK reads it. GET /{path} answers the bytes kept under the key "{path}" or the key that is this
 * server's address of it (the chat hands its download address to the upload as the key), else 404.
 * It is a server of its own (not an endpoint of the business backend stand-in) because the files
 * are binary.
 */
public final class CloudServer {

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private HttpServer server;

    public static CloudServer start() {
        CloudServer cloud = new CloudServer();
        try {
            cloud.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the cloud stand-in", e);
        }
        cloud.server.createContext("/", cloud.new Handler());
        cloud.server.start();
        return cloud;
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:port". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The bytes kept under this key, or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** Every key kept, oldest first. */
    public synchronized List<String> keys() {
        return new ArrayList<>(files.keySet());
    }

    private class Handler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int status = 200;
            byte[] out;
            String contentType = "application/json";
            try {
                if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    Map<String, byte[]> form = parts(readAll(exchange.getRequestBody()),
                            exchange.getRequestHeaders().getFirst("Content-Type"));
                    String token = text(form.get("token"));
                    byte[] data = form.get("file");
                    // Only the token's shape and a "scope" in its decoded policy are checked in
                    // this stub. The Qiniu upload host also verifies the signature against the
                    // secret key and refuses a policy past its deadline, so a token this stub
                    // accepts can still be refused by the real cloud.
                    if (token == null || !validToken(token)) {
                        status = 401;
                        out = "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8);
                    } else if (data == null) {
                        status = 400;
                        out = "{\"error\":\"file is empty\"}".getBytes(StandardCharsets.UTF_8);
                    } else {
                        // With no "key" field, this stub names the file by the hex MD5 of its
                        // bytes, and it also answers that MD5 as "hash". The Qiniu cloud instead
                        // uses its own etag, a URL-safe Base64 value built on SHA-1, both as the
                        // default key (unless the policy sets a saveKey) and as the hash it
                        // returns.
                        String key = form.containsKey("key") ? text(form.get("key")) : hash(data);
                        synchronized (CloudServer.this) {
                            files.put(key, data);
                        }
                        out = ("{\"key\":\"" + key.replace("\"", "\\\"") + "\",\"hash\":\"" + hash(data) + "\"}")
                                .getBytes(StandardCharsets.UTF_8);
                    }
                } else {
                    String path = exchange.getRequestURI().getPath().substring(1);
                    byte[] data = file(path);
                    if (data == null) {
                        data = file(getBaseUrl() + "/" + path);
                    }
                    if (data == null) {
                        status = 404;
                        out = "{\"error\":\"no such file\"}".getBytes(StandardCharsets.UTF_8);
                    } else {
                        contentType = "application/octet-stream";
                        out = data;
                    }
                }
            } catch (RuntimeException e) {
                status = 400;
                out = ("{\"error\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }

    /** access key : sign : url-safe base64 of a JSON put policy that names a scope. */
    private static boolean validToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3) {
            return false;
        }
        try {
            String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
            return policy.contains("\"scope\"");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The parts of a multipart/form-data body by their field name. */
    private static Map<String, byte[]> parts(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new IllegalArgumentException("not a form upload");
        }
        byte[] boundary = ("--" + contentType.substring(b + "boundary=".length()).trim().replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, headerEnd, start);
            int next = indexOf(body, boundary, headersEnd < 0 ? body.length : headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                // the part ends with CRLF before the next boundary
                byte[] part = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                parts.put(name, part);
            }
            start = next;
        }
        return parts;
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    private static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
