/*
 * Resolves host names for OkHttp through an HTTP-based DNS service, falling back to the system
 * resolver. One shared instance holds the settings, which updateConfig may change from any thread.
 * lookup reads them on each call: literal IPs, a disabled switch or a missing server go straight
 * to Dns.SYSTEM. Otherwise a fresh cached answer is returned, a new query is made, and on failure
 * an older answer or the system resolver is used. Answers are keyed by host name in a concurrent
 * map, and entries are never removed except by clear or a config change.
 */
package com.brirevan.http.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HttpDNS 解析缓存：开关打开时，域名通过 HttpDNS 服务（GET http://ip/d?dn=域名，返回以 ; 分隔的地址）解析，
 * 结果在 ttl 秒内直接使用；查询失败时，cacheTime 秒内的旧结果仍可使用，否则回落到系统 DNS。
 * 开关关闭或地址本身是 IP 时使用系统 DNS。
 */
public class DNSCache implements Dns {

    private static final String TAG = "DNSCache";

    /** 服务器未下发 ttl 时的缓存秒数 */
    private static final int DEFAULT_TTL = 60;

    /**
     * Checks only the dotted four-group shape. Each group is 1 to 3 digits and is not
     * range-checked.
     */
    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

    private static volatile DNSCache instance;

    /**
     * Entries record the time they were resolved, not an expiry. Freshness is judged at lookup
     * time against the current ttl, so changing the ttl re-ages existing entries.
     */
    private final Map<String, Entry> cache = new ConcurrentHashMap<>();

    /**
     * A separate client with 5-second timeouts, so a slow DNS service can hold a lookup for only a
     * bounded time.
     */
    private final OkHttpClient queryClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    /**
     * Volatile so that settings written by updateConfig on one thread are seen by lookups on
     * OkHttp's threads without locking.
     */
    private volatile boolean enabled;

    private volatile String serverIp;

    private volatile int ttl = DEFAULT_TTL;

    private volatile int cacheTime;

    private static class Entry {
        final List<InetAddress> addresses;
        final long time;

        Entry(List<InetAddress> addresses, long time) {
            this.addresses = addresses;
            this.time = time;
        }
    }

    private DNSCache() {
    }

    public static void init(Context context) {
        getInstance();
    }

    public static DNSCache getInstance() {
        if (instance == null) {
            synchronized (DNSCache.class) {
                if (instance == null) {
                    instance = new DNSCache();
                }
            }
        }
        return instance;
    }

    /**
     * 应用新的 HttpDNS 配置；开关或服务地址变化时清空已解析的结果
     */
    public void updateConfig(boolean enabled, String serverIp, int ttl, int cacheTime) {
        // A ttl or cacheTime change alone keeps the cached answers. Only a change of switch or
        // server empties the map, because answers from another server no longer apply.
        if (this.enabled != enabled || !TextUtils.equals(this.serverIp, serverIp)) {
            cache.clear();
        }
        this.enabled = enabled;
        this.serverIp = serverIp;
        // A ttl of 0 or less becomes 60 seconds, and a negative cacheTime becomes 0, which turns
        // the stale fallback off.
        this.ttl = ttl > 0 ? ttl : DEFAULT_TTL;
        this.cacheTime = Math.max(cacheTime, 0);
        LogUtil.i(TAG, "updateConfig enabled=" + enabled + ", ttl=" + this.ttl + ", cacheTime=" + this.cacheTime);
    }

    public void clear() {
        cache.clear();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Read once into a local, so the empty check and the query use the same server even if
        // updateConfig runs meanwhile.
        String server = serverIp;
        if (!enabled || TextUtils.isEmpty(server) || isIpAddress(hostname)) {
            return Dns.SYSTEM.lookup(hostname);
        }
        long now = System.currentTimeMillis();
        Entry entry = cache.get(hostname);
        // Example: with ttl 60, an entry resolved 45 s ago is returned as is. At 75 s a new query
        // is made.
        if (entry != null && now - entry.time < ttl * 1000L) {
            return entry.addresses;
        }
        // A failed or unparseable query yields an empty list rather than an exception, so the
        // fallbacks below decide the result.
        List<InetAddress> addresses = query(server, hostname);
        if (!addresses.isEmpty()) {
            cache.put(hostname, new Entry(addresses, now));
            return addresses;
        }
        // The stale answer is served only if its age is past ttl but under cacheTime. With ttl 60
        // and cacheTime 300, an entry 120 s old is used when the query fails. If cacheTime is not
        // above ttl, this branch never applies.
        if (entry != null && now - entry.time < cacheTime * 1000L) {
            return entry.addresses;
        }
        // Throws UnknownHostException when the system resolver also has no answer.
        return Dns.SYSTEM.lookup(hostname);
    }

    private List<InetAddress> query(String server, String hostname) {
        List<InetAddress> result = new ArrayList<>();
        // The host name is appended to the query string as is.
        Request request = new Request.Builder().url("http://" + server + "/d?dn=" + hostname).build();
        try (Response response = queryClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return result;
            }
            String body = response.body().string().trim();
            int ttlIndex = body.indexOf(',');
            if (ttlIndex >= 0) {
                body = body.substring(0, ttlIndex);
            }
            for (String ip : body.split(";")) {
                ip = ip.trim();
                if (isIpAddress(ip)) {
                    result.add(InetAddress.getByName(ip));
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "httpdns query failed for " + hostname + ": " + e);
        }
        return result;
    }

    private static boolean isIpAddress(String host) {
        // Any text containing a colon is treated as an IPv6 literal.
        return host != null && (IPV4.matcher(host).matches() || host.indexOf(':') >= 0);
    }
}
