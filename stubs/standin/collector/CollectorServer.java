package standin.collector;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the behaviour-data collector (the host the bigdata report uploads to,
 * ReportConfig.netEnvironment, ".../v3/receiveFile"). Not part of the app.
 *
 * A small HTTP server on 127.0.0.1 (port chosen at start). POST /v3/receiveFile takes the
 * multipart upload ReportTask sends: a password-protected zip holding one line per record, each
 * line the Base64 of the record's JSON. It unpacks the zip, keeps every record ({@link #records()})
 * and answers 200 with {"code":"000001"}; an upload it cannot read gets 400. It is a server of its
 * own (not an endpoint of the business backend stand-in) because the upload is binary.
 *
 * Tests and the start class point the app at it through ReportConfig.netEnvironment
 * ({@link #getReportUrl()}).
 */
public final class CollectorServer {

    public static final String PATH = "/v3/receiveFile";

    private final String zipPassword;
    private final List<JsonObject> records = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private int uploads;

    private CollectorServer(String zipPassword) {
        this.zipPassword = zipPassword;
    }

    /**
     * @param zipPassword the password the app's ReportTask puts on its zips
     */
    public static CollectorServer start(String zipPassword) {
        CollectorServer collector = new CollectorServer(zipPassword);
        try {
            collector.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the collector stand-in", e);
        }
        collector.server.createContext(PATH, collector.new Upload());
        collector.server.start();
        return collector;
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:port/v3/receiveFile". */
    public String getReportUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** Every record received, oldest first. */
    public List<JsonObject> records() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

    /** Uploads read so far. */
    public synchronized int uploads() {
        return uploads;
    }

    private class Upload implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int status;
            String answer;
            try {
                if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    throw new IllegalArgumentException("POST only");
                }
                byte[] body = readAll(exchange.getRequestBody());
                byte[] zip = filePart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                List<JsonObject> received = unpack(zip);
                records.addAll(received);
                synchronized (CollectorServer.this) {
                    uploads++;
                }
                status = 200;
                answer = "{\"code\":\"000001\",\"desc\":\"success\",\"data\":" + received.size() + "}";
            } catch (Exception e) {
                status = 400;
                answer = "{\"code\":\"400\",\"desc\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }

    /**
     * The content of the first part of a multipart/form-data body.
     */
    private static byte[] filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new IllegalArgumentException("not a multipart upload");
        }
        byte[] boundary = ("--" + contentType.substring(b + "boundary=".length()).trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1), headersEnd);
        if (start < 0 || headersEnd < 0 || end < 0) {
            throw new IllegalArgumentException("malformed multipart upload");
        }
        byte[] part = new byte[end - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, part, 0, part.length);
        return part;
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

    private List<JsonObject> unpack(byte[] zip) throws IOException {
        File file = File.createTempFile("collector", ".zip");
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(zip);
            }
            List<JsonObject> list = new ArrayList<>();
            try (ZipFile zipFile = new ZipFile(file, zipPassword.toCharArray())) {
                for (FileHeader header : zipFile.getFileHeaders()) {
                    if (header.isDirectory()) {
                        continue;
                    }
                    String text;
                    try (InputStream in = zipFile.getInputStream(header)) {
                        text = new String(readAll(in), StandardCharsets.UTF_8);
                    }
                    for (String line : text.split("\r\n")) {
                        if (!line.trim().isEmpty()) {
                            String json = new String(Base64.getDecoder().decode(line.trim()), StandardCharsets.UTF_8);
                            list.add(new JsonParser().parse(json).getAsJsonObject());
                        }
                    }
                }
            }
            return list;
        } finally {
            Files.deleteIfExists(file.toPath());
        }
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
