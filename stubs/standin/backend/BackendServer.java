package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the app's business backend (the watch server). Not part of the app.
 *
 * A small HTTP server on 127.0.0.1 (port chosen at start) that speaks the response envelope the
 * app's http layer reads: {"code":"000001","desc":"success","data":...} for success, any other
 * code for a business error (see common.http.ErrorCode). It keeps what the app sends in memory
 * ({@link #store()}, {@link #requests()}) so that what is saved is what comes back.
 *
 * Endpoints: each part adds a class in package standin.backend.endpoints that implements
 * {@link Endpoints}; {@link #start()} finds those classes and lets each register its paths with
 * {@link #on(String, String, Endpoint)}. Tests may also register paths directly.
 *
 * Encryption: requests flagged with the header "encrypted" are decrypted with the AES key that the
 * app sends RSA-encrypted in "Eebbk-Key" (the key pair is made at start; GET /rsa hands out the
 * public key), and their responses are encrypted back with that key.
 *
 * The app reaches it only through its own address setters (DomainManager, app-config domains,
 * HttpManager.setBaseUrl), pointed at {@link #getBaseUrl()} by the start class and tests.
 */
public final class BackendServer {

    /** The envelope's success code. */
    public static final String SUCCESS = "000001";

    private static final String ENDPOINTS_PACKAGE = "standin.backend.endpoints";

    private static final String ENCRYPTED = "encrypted";

    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private final Map<String, Endpoint> exactRoutes = new LinkedHashMap<>();

    private final List<Object[]> patternRoutes = new CopyOnWriteArrayList<>();

    private final List<Call> requests = new CopyOnWriteArrayList<>();

    private final Store store = new Store();

    private final KeyPair rsaKeyPair;

    private volatile int encSwitch;

    private HttpServer server;

    private ExecutorService executor;

    private BackendServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsaKeyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a server on 127.0.0.1 with a free port and the endpoints of every part.
     */
    public static BackendServer start() {
        BackendServer backend = new BackendServer();
        backend.loadEndpoints();
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the backend stand-in", e);
        }
        backend.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend.new Dispatcher());
        backend.server.start();
        return backend;
    }

    /**
     * Runs the stand-in alone: prints its address and serves until the process ends.
     */
    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start();
        System.out.println("backend stand-in at " + backend.getBaseUrl());
        Thread.currentThread().join();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", for the app's address setters. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * Registers a handler. The path may hold {name} segments, read with {@link Call#pathParam}.
     * A later registration of the same method and path replaces the earlier one.
     */
    public BackendServer on(String method, String path, Endpoint endpoint) {
        String key = method.toUpperCase() + " " + path;
        if (path.contains("{")) {
            patternRoutes.removeIf(route -> route[0].equals(key));
            patternRoutes.add(new Object[]{key, method.toUpperCase(), path.split("/"), endpoint});
        } else {
            synchronized (exactRoutes) {
                exactRoutes.put(key, endpoint);
            }
        }
        return this;
    }

    /** What the endpoints keep. */
    public Store store() {
        return store;
    }

    /** Every request received, oldest first. */
    public List<Call> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** The last request for this path, or null. */
    public Call lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path().equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public Gson gson() {
        return gson;
    }

    /** Base64 of the X.509 RSA public key handed out by GET /rsa. */
    public String rsaPublicKey() {
        return Base64.getEncoder().encodeToString(rsaKeyPair.getPublic().getEncoded());
    }

    /** The encryption switch handed out by GET /rsa (1 on, 0 off; off at start). */
    public int encSwitch() {
        return encSwitch;
    }

    public void setEncSwitch(int encSwitch) {
        this.encSwitch = encSwitch;
    }

    private void loadEndpoints() {
        for (String className : findClasses(ENDPOINTS_PACKAGE)) {
            try {
                Class<?> type = Class.forName(className);
                if (Endpoints.class.isAssignableFrom(type) && !type.isInterface()) {
                    ((Endpoints) type.getDeclaredConstructor().newInstance()).register(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load endpoints " + className, e);
            }
        }
    }

    private static List<String> findClasses(String packageName) {
        List<String> names = new ArrayList<>();
        String dir = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = BackendServer.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    if (files == null) {
                        continue;
                    }
                    for (File file : files) {
                        String name = file.getName();
                        if (name.endsWith(".class") && !name.contains("$")) {
                            names.add(packageName + "." + name.substring(0, name.length() - 6));
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        String name = entry.getName();
                        if (name.startsWith(dir + "/") && name.endsWith(".class") && !name.contains("$")
                                && name.indexOf('/', dir.length() + 1) < 0) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(names);
        return names;
    }

    private Endpoint route(Call call) {
        synchronized (exactRoutes) {
            Endpoint endpoint = exactRoutes.get(call.method() + " " + call.path());
            if (endpoint != null) {
                return endpoint;
            }
        }
        String[] segments = call.path().split("/");
        for (Object[] route : patternRoutes) {
            String[] pattern = (String[]) route[2];
            if (!route[1].equals(call.method()) || pattern.length != segments.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    match = pattern[i].equals(segments[i]);
                }
            }
            if (match) {
                call.setPathParams(params);
                return (Endpoint) route[3];
            }
        }
        return null;
    }

    private class Dispatcher implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int status = 200;
            JsonObject envelope = new JsonObject();
            String aesKey = null;
            try {
                byte[] raw = readAll(exchange.getRequestBody());
                boolean encrypted = ENCRYPTED.equals(exchange.getRequestHeaders().getFirst(ENCRYPTED));
                String rawBody = new String(raw, StandardCharsets.UTF_8);
                String body = rawBody;
                String param = exchange.getRequestHeaders().getFirst("Base-Request-Param");
                if (encrypted) {
                    aesKey = decryptAesKey(exchange.getRequestHeaders().getFirst("Eebbk-Key"));
                    if (param != null) {
                        param = new String(aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(param)),
                                StandardCharsets.UTF_8);
                    }
                    if (!rawBody.isEmpty()) {
                        body = new String(gunzip(aes(Cipher.DECRYPT_MODE, aesKey,
                                Base64.getDecoder().decode(rawBody.trim()))), StandardCharsets.UTF_8);
                    }
                }
                Call call = new Call(BackendServer.this, exchange.getRequestMethod().toUpperCase(),
                        exchange.getRequestURI(), exchange.getRequestHeaders(), body, rawBody, param, encrypted);
                requests.add(call);
                Endpoint endpoint = route(call);
                if (endpoint == null) {
                    status = 404;
                    envelope.addProperty("code", "404");
                    envelope.addProperty("desc", "no endpoint for " + call.method() + " " + call.path());
                } else {
                    try {
                        Object data = endpoint.handle(call);
                        if (data instanceof Page) {
                            writePage(exchange, (Page) data);
                            return;
                        }
                        envelope.addProperty("code", SUCCESS);
                        envelope.addProperty("desc", "success");
                        envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                    } catch (BusinessError error) {
                        envelope.addProperty("code", error.code());
                        envelope.addProperty("desc", error.getMessage());
                        envelope.add("data", gson.toJsonTree(error.data()));
                    }
                }
            } catch (Exception e) {
                status = 500;
                envelope = new JsonObject();
                envelope.addProperty("code", "500");
                envelope.addProperty("desc", String.valueOf(e));
            }
            String text = gson.toJson(envelope);
            if (aesKey != null && status == 200) {
                text = Base64.getEncoder().encodeToString(
                        aes(Cipher.ENCRYPT_MODE, aesKey, gzip(text.getBytes(StandardCharsets.UTF_8))));
                exchange.getResponseHeaders().set(ENCRYPTED, ENCRYPTED);
            }
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private static void writePage(HttpExchange exchange, Page page) throws IOException {
        byte[] out = page.content().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page.contentType());
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String decryptAesKey(String eebbkKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsaKeyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(eebbkKey)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read Eebbk-Key", e);
        }
    }

    private static byte[] aes(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) >= 0) {
            bos.write(buf, 0, len);
        }
        in.close();
        return bos.toByteArray();
    }
}
