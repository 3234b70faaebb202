/*
 * Helpers for building and using HttpURLConnection requests: createConnection opens a connection
 * for a URL and method, configure must then run before the request is sent to set agent, timeouts,
 * POST flags and TLS settings, addHeader adds optional headers, and readStream drains a response
 * stream into a UTF-8 string. Checked IOExceptions are rethrown unchanged through sneakyThrow
 * instead of being declared.
 */
package com.netease.nrtc.utility.util;

import android.text.TextUtils;

import com.netease.nrtc.utility.nos.ssl.DefaultTrustManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public final class HttpUtil {

    /**
     * Both a malformed URL and a method the connection rejects raise IOException subclasses, which
     * reach the caller as the original checked exception without a throws clause.
     */
    public static HttpURLConnection createConnection(String urlStr, String method) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            return connection;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 配置request的其它属性
     */
    public static void configure(HttpURLConnection connection, String userAgent, int connectTimeout, int readTimeout, final String host) {
        // Must be called before the connection connects, because request properties, timeouts and
        // the socket factory cannot be changed afterwards.
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        connection.setUseCaches(false);

        // Output is enabled only for POST so a body can be written; other methods keep the
        // connection defaults.
        if ("POST".equals(connection.getRequestMethod())) {
            connection.setDoOutput(true);
            connection.setDoInput(true);
        }

        // A new TLS context is built on every call; if building it fails the error is only printed
        // and the connection keeps the platform's default TLS settings.
        if (connection != null && connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                try {
                    SSLContext sslcontext = SSLContext.getInstance("TLS");
                    sslcontext.init(null, new TrustManager[]{new DefaultTrustManager()}, null);
                    httpsURLConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
                    // Without an explicit host, the certificate is checked against the name
                    // actually connected to, through the platform default verifier.
                    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                        @Override
                        public boolean verify(String host, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                        }};

                    if (!TextUtils.isEmpty(host)) {
                        hostnameVerifier = new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession sslSession) {
                                    // 用指定的host校验证书，而不是实际连接的地址
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                                }
                        };
                    }
                    httpsURLConnection.setHostnameVerifier(hostnameVerifier);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 增加headers
     */
    public static void addHeader(HttpURLConnection conn, String key, String value){
        // Null or empty keys and values are skipped silently, and addRequestProperty appends to an
        // existing header of the same name rather than replacing it.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            conn.addRequestProperty(key, value);
        }
    }

    /**
     * 读内容
     */
    public static String readStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[1024];
            int len = 0;
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes correctly.
            while ((len = inputStream.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            byte[] data = bos.toByteArray();
            return new String(data, "UTF-8");
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        } finally {
            // The caller's stream is closed here whether reading succeeds or fails, so it cannot
            // be reused after this call.
            closeInput(inputStream);
            closeOutput(bos);
        }
    }

    public static void closeInput(InputStream input) {
        if (input == null) {
            return;
        }
        try {
            input.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Unlike closeInput there is no null check, so a null stream throws NullPointerException.
     */
    public static void closeOutput(OutputStream output) {
        try {
            output.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * 抛出受检异常而无需声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked at runtime, so any Throwable propagates as-is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)" and never
        // actually returns.
        throw (T) thrown;
    }
}
