/*
 * Holds, as one process-wide instance, the HTTP config, the current account and two OkHttp clients
 * that are built together on first use. getApiClient creates a disk cache and h5Client (timeouts,
 * DNSCache resolver, cache), then derives apiClient from it by adding RequestInterceptor, so both
 * share the cache and connection pool. createService keeps one Retrofit per base URL, built on
 * apiClient with a Gson whose Object maps keep integers as Integer and an RxJava adapter that runs
 * calls on the io scheduler. H5 requests skip the interceptor and use the page's own headers on
 * h5Client. The no-argument createService needs a base URL from init(HttpConfig, ...) or
 * setBaseUrl first.
 */
package com.brirevan.http;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.http.business.h5.H5HttpRequest;
import com.brirevan.http.httpdns.DNSCache;
import com.brirevan.http.okhttp.RequestInterceptor;
import com.brirevan.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 网络组件入口：按 HttpConfig 建立 okhttp/retrofit 客户端，保存当前账号信息，为各业务代理创建 retrofit 服务，
 * 代 H5 页面发送请求
 */
public class HttpManager {

    private static final String TAG = "HttpManager";

    private static final long TIMEOUT_SECONDS = 15;

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Compared with HttpDataTool.getDnsSwitch; every other value, including the default 0, turns
     * HttpDNS off.
     */
    private static final int DNS_SWITCH_OPEN = 1;

    /**
     * Volatile so double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile HttpManager instance;

    private final Context context;

    /**
     * Keyed by base URL ending in "/"; two racing callers may each build one, and the later put
     * simply replaces the earlier one.
     */
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    /**
     * The custom factory is registered so values in Map<String, Object> results decode whole
     * numbers as Integer instead of Gson's default Double.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new ObjectMapAdapterFactory())
            .create();

    private volatile HttpConfig config;

    private volatile AccountInfo accountInfo;

    private volatile AccountInfoListener accountInfoListener;

    /**
     * Null until getApiClient runs, so clearCache builds the clients before it touches the cache.
     */
    private Cache cache;

    /** 业务请求：带账号请求头与加密 */
    private OkHttpClient apiClient;

    /** H5 请求：请求头由 H5 自己签好 */
    private OkHttpClient h5Client;

    private HttpManager(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 进程启动时调用：建立客户端并应用已保存的 HttpDNS 配置
     */
    public void init(Context context) {
        // Applies the saved DNS settings before the first client exists, then builds the clients
        // eagerly.
        updateDnsConfig(context);
        getApiClient();
    }

    /**
     * 设置服务器地址与应用信息；账号信息在没有通过 updateAccountInfo 设置时向 listener 索取
     */
    public void init(HttpConfig config, AccountInfoListener listener) {
        LogUtil.i(TAG, "init " + config);
        // Replacing the config leaves Retrofit objects built for earlier URLs in the map; a new
        // base URL simply gets its own entry.
        this.config = config;
        this.accountInfoListener = listener;
    }

    public HttpConfig getConfig() {
        return config;
    }

    /**
     * Synchronized so two first callers do not each create a config and lose one base URL; the
     * volatile field publishes the new object.
     */
    public synchronized void setBaseUrl(String baseUrl) {
        if (config == null) {
            config = new HttpConfig();
        }
        config.setBaseUrl(baseUrl);
    }

    public String getBaseUrl() {
        // Reads the volatile field once so the null check and the getter use the same object.
        HttpConfig current = config;
        return current == null ? null : current.getBaseUrl();
    }

    public void updateAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public AccountInfo getAccountInfo() {
        AccountInfo current = accountInfo;
        // An account set with updateAccountInfo wins; while none is set, the listener is asked on
        // every call and its answer is not stored, and updateAccountInfo(null) goes back to the
        // listener.
        if (current == null && accountInfoListener != null) {
            current = accountInfoListener.getAccountInfo();
        }
        return current;
    }

    /**
     * 把 HttpDataTool 中保存的 HttpDNS 配置应用到解析缓存
     */
    public void updateDnsConfig(Context context) {
        HttpDataTool dataTool = HttpDataTool.getInstance(context);
        DNSCache.getInstance().updateConfig(dataTool.getDnsSwitch() == DNS_SWITCH_OPEN,
                dataTool.getIp(), dataTool.getTtl(), dataTool.getCacheTime());
    }

    /**
     * 清除 http 缓存与已建立的连接，之后的请求不再使用旧服务器的缓存响应
     */
    public void clearCache() {
        // Makes sure cache and apiClient exist before they are used below.
        getApiClient();
        try {
            cache.evictAll();
        } catch (IOException e) {
            LogUtil.w(TAG, "clearCache failed: " + e);
        }
        // apiClient was built with newBuilder from h5Client, so they share one connection pool and
        // this drops the pooled connections of both.
        apiClient.connectionPool().evictAll();
        // Forces new Retrofit objects on the next createService; services created earlier keep
        // their old Retrofit, which still uses the same client.
        retrofits.clear();
        DNSCache.getInstance().clear();
    }

    /**
     * 以默认服务器地址创建 retrofit 服务
     */
    public <T> T createService(Class<T> service) {
        String baseUrl = getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalStateException("HttpManager has no base url: call init(HttpConfig, ...) or setBaseUrl first");
        }
        return createService(baseUrl, service);
    }

    /**
     * 以指定服务器地址创建 retrofit 服务
     */
    public <T> T createService(String baseUrl, Class<T> service) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getApiClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            retrofits.put(url, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * H5 的 GET 请求，订阅时发出
     */
    public Observable<Response> sendGet(final H5HttpRequest request) {
        // Nothing is sent until subscription, and each subscription runs a new blocking call on
        // the subscribing thread, since no scheduler is set here.
        return Observable.fromCallable(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                return getH5Client().newCall(buildH5Request(request, null)).execute();
            }
        });
    }

    /**
     * H5 的 POST 请求，请求体为 H5 给出的 data，订阅时发出
     */
    public Observable<Response> sendPost(final H5HttpRequest request) {
        return Observable.fromCallable(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                // A null data still sends a POST, with an empty body.
                String data = request.getData() == null ? "" : request.getData();
                String contentType = null;
                if (request.getHeader() != null) {
                    contentType = request.getHeader().get("Content-Type");
                }
                // The lookup matches the exact key "Content-Type"; with no such header the body is
                // sent as JSON in UTF-8.
                MediaType mediaType = MediaType.parse(contentType != null ? contentType : "application/json;charset=utf-8");
                RequestBody body = RequestBody.create(mediaType, data);
                return getH5Client().newCall(buildH5Request(request, body)).execute();
            }
        });
    }

    private static Request buildH5Request(H5HttpRequest h5Request, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(h5Request.getUrl());
        if (h5Request.getHeader() != null) {
            for (Map.Entry<String, String> entry : h5Request.getHeader().entrySet()) {
                // Entries with a null name or value are skipped, since OkHttp rejects nulls in
                // headers.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // Without a body the builder keeps its default method, GET.
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }

    private synchronized OkHttpClient getApiClient() {
        if (apiClient == null) {
            // A 10 MiB response cache in the "http" folder of the app cache directory, shared by
            // both clients.
            cache = new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE);
            h5Client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .dns(DNSCache.getInstance())
                    .cache(cache)
                    .build();
            // newBuilder copies timeouts, resolver and cache and shares the pool, so the only
            // difference is that apiClient runs RequestInterceptor.
            apiClient = h5Client.newBuilder()
                    .addInterceptor(new RequestInterceptor(context, this))
                    .build();
        }
        return apiClient;
    }

    private synchronized OkHttpClient getH5Client() {
        // Builds both clients under the same lock if needed, so h5Client is never read before it
        // exists.
        getApiClient();
        return h5Client;
    }

    /**
     * Map<String, Object> 中的整数读成 Integer（超出范围时 Long），小数读成 Double，
     * 使调用方可以把整数值直接转成 Integer
     */
    private static class ObjectMapAdapterFactory implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            Class<? super T> rawType = typeToken.getRawType();
            // Accepts only Map types that a LinkedHashMap can be assigned to: Map and HashMap
            // pass, TreeMap does not and gets Gson's normal adapter.
            if (!Map.class.isAssignableFrom(rawType) || !rawType.isAssignableFrom(LinkedHashMap.class)) {
                return null;
            }
            Type type = typeToken.getType();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // Only maps whose value type is exactly Object are handled; Map<String, String>
                // keeps the default adapter, while a raw Map is handled.
                if (args.length != 2 || args[1] != Object.class) {
                    return null;
                }
            }
            // The delegate is used only for writing, so serialization is the same as without this
            // factory.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // A JSON null is consumed and returned as null without building a tree.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // Parses the whole value into a tree first, then converts it with toJava.
                    return (T) toJava(new JsonParser().parse(in));
                }
            };
        }

        private static Object toJava(JsonElement element) {
            if (element == null || element.isJsonNull()) {
                return null;
            }
            if (element.isJsonObject()) {
                // LinkedHashMap keeps the keys in JSON order.
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                    map.put(entry.getKey(), toJava(entry.getValue()));
                }
                return map;
            }
            if (element.isJsonArray()) {
                List<Object> list = new ArrayList<>();
                for (JsonElement item : (JsonArray) element) {
                    list.add(toJava(item));
                }
                return list;
            }
            JsonPrimitive primitive = (JsonPrimitive) element;
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                // Example: 12 gives Integer 12, 3000000000 gives Long, 1.5 gives Double 1.5, and
                // 1e3 fails parseLong and becomes Double 1000.0.
                String text = primitive.getAsString();
                try {
                    long value = Long.parseLong(text);
                    if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                        return (int) value;
                    }
                    return value;
                } catch (NumberFormatException notWhole) {
                    // a fraction or a number beyond long: read as double
                }
                return primitive.getAsDouble();
            }
            // JSON strings stay strings, so "12" written in quotes is not turned into a number.
            return primitive.getAsString();
        }
    }
}
