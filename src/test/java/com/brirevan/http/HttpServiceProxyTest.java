/*
 * Exercises the HTTP stack end to end. A Retrofit interface declared in the test is wrapped in an
 * HttpServiceProxy subclass, and its requests go through HttpManager to a local backend whose
 * handlers each test registers. HttpRxJavaCallback unwraps the data from successful envelopes.
 * Failures reach HttpSubscriber.onHttpError as an HttpBusinessException plus a CodeWapper, which
 * Capture records. Setup sets the server address, app headers and an empty account, and resets the
 * encryption switch, RSA key and grey value in HttpDataTool, so each test starts unencrypted and
 * anonymous.
 */
package com.brirevan.http;

import android.content.Context;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.watch.IWatchInitService;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.http.business.HttpServiceProxy;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import standin.backend.BackendServer;
import standin.backend.BusinessError;
import standin.backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Server calls through a proxy, HttpManager and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// XtcApplication (the manifest's application) is in the app part, not yet in the build
@Config(application = android.app.Application.class)
public class HttpServiceProxyTest {

    /** Retrofit interface of this test (the part has none of its own). */
    interface ItemHttpService {
        /**
         * Each method returns the server's HttpResponse envelope, whose data the proxy unwraps.
         */
        @POST("/item")
        Observable<HttpResponse<Item>> save(@Body Item item);

        @GET("/item/{id}")
        Observable<HttpResponse<Item>> load(@Path("id") String id);

        /**
         * Its data carries encSwitch and publicKey, which the encryption test reads.
         */
        @GET("/rsa")
        Observable<HttpResponse<Map<String, Object>>> getPublicKey();

        /**
         * No handler serves this path, so the backend answers 404.
         */
        @GET("/no/such/path")
        Observable<HttpResponse<Map<String, Object>>> missing();
    }

    /**
     * The id is the key both handlers use in the "items" store.
     */
    static class Item {
        String id;
        String name;

        Item(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static class ItemHttpServiceProxy extends HttpServiceProxy {
        ItemHttpServiceProxy(Context context) {
            super(context);
        }

        Observable<Item> save(Item item) {
            // Without an explicit address, createService uses the base URL from HttpConfig.
            return httpClient.createService(ItemHttpService.class).save(item).map(new HttpRxJavaCallback<Item>());
        }

        Observable<Item> load(String id) {
            return httpClient.createService(ItemHttpService.class).load(id).map(new HttpRxJavaCallback<Item>());
        }

        Observable<Map<String, Object>> getPublicKey() {
            // The address is passed explicitly here. In these tests it is the same backend address
            // that setUp gives DomainManager.
            return httpClient.createService(DomainManager.getServerUrl(), ItemHttpService.class).getPublicKey()
                    .map(new HttpRxJavaCallback<Map<String, Object>>());
        }

        Observable<Map<String, Object>> missing() {
            return httpClient.createService(ItemHttpService.class).missing().map(new HttpRxJavaCallback<Map<String, Object>>());
        }
    }

    /**
     * Records the last value or error instead of failing, so tests can assert on either path; a
     * field stays null when its path is not taken.
     */
    static class Capture<T> extends HttpSubscriber<T> {
        T value;
        HttpBusinessException error;
        CodeWapper codeWapper;

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            error = e;
            this.codeWapper = codeWapper;
        }
    }

    private Context context;
    private BackendServer backend;
    private ItemHttpServiceProxy proxy;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        backend = BackendServer.start();
        // A local copy fixes the server that the handlers use, even after the field is later
        // nulled.
        final BackendServer server = backend;
        backend.on("POST", "/item", call -> {
            JsonObject item = call.json().getAsJsonObject();
            server.store().put("items", item.get("id").getAsString(), item);
            return item;
        });
        backend.on("GET", "/item/{id}", call -> {
            Object item = server.store().get("items", call.pathParam("id"));
            if (item == null) {
                // An unknown id is answered as a business failure with code "001104".
                throw new BusinessError("001104", "no such item");
            }
            return item;
        });

        // as HttpInit.initHttp does, with the address set through the app's own setter
        DomainManager.setServerUrl(backend.getBaseUrl());
        HttpConfig config = new HttpConfig();
        // Reads the address set on the line above, so those two steps must stay in this order.
        config.setBaseUrl(DomainManager.getServerUrl());
        config.setAppVersion("A_5.9.0");
        config.setAppBrand("imoo");
        config.setAppLanguage("en-US");
        // The listener returns null, so requests start without any account.
        HttpManager.getInstance(context).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                return null;
            }
        });
        // HttpManager and HttpDataTool are reached through getInstance, so the account, encryption
        // state and grey value left by an earlier test are reset here.
        HttpManager.getInstance(context).updateAccountInfo(null);
        HttpDataTool dataTool = HttpDataTool.getInstance(context);
        dataTool.clearEncSwitch();
        dataTool.clearRsaPublicKey();
        dataTool.setGreyValue(null);
        proxy = new ItemHttpServiceProxy(context);
    }

    @After
    public void tearDown() {
        // The transport test stops the server itself and nulls this field.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void proxyCallReturnsTheUnwrappedDataAndWhatWasSavedComesBack() {
        // single() blocks for exactly one item and throws if the call fails.
        Item saved = proxy.save(new Item("7", "school bag")).toBlocking().single();
        assertEquals("school bag", saved.name);

        Item loaded = proxy.load("7").toBlocking().single();
        assertEquals("7", loaded.id);
        assertEquals("school bag", loaded.name);
    }

    @Test
    public void businessErrorCodeReachesTheSubscriberAsHttpBusinessException() {
        Capture<Item> subscriber = new Capture<>();
        // On a blocking observable, subscribe returns only after the call ends, so Capture's
        // fields are set before the asserts run.
        proxy.load("missing").toBlocking().subscribe(subscriber);

        assertNull(subscriber.value);
        // The HTTP status itself succeeded, and the failure is in the body. "001104" yields a
        // numeric code of 1104, while serverCode keeps the text "001104".
        assertTrue(subscriber.error.isHttpStatusCodeSuccessful());
        assertEquals("001104", subscriber.error.getFailedHttpResponse().getCode());
        assertEquals("no such item", subscriber.error.getFailedHttpResponse().getDesc());
        assertEquals(1104, subscriber.codeWapper.code);
        assertEquals("001104", subscriber.codeWapper.serverCode);
    }

    @Test
    public void transportFailuresBecomeAppCodes() {
        // no endpoint: an http status error
        Capture<Map<String, Object>> notFound = new Capture<>();
        proxy.missing().toBlocking().subscribe(notFound);
        // A 404 status maps to code 1001, with "404" as the server code.
        assertEquals(404, notFound.error.getHttpStatusCode());
        assertEquals(1001, notFound.codeWapper.code);
        assertEquals("404", notFound.codeWapper.serverCode);

        // server gone: a network error
        backend.stop();
        Capture<Item> down = new Capture<>();
        proxy.load("7").toBlocking().subscribe(down);
        backend = null;
        // With the server stopped, the connection fails and the code is 1003. The field was nulled
        // above so tearDown does not stop the server twice.
        assertEquals(1003, down.codeWapper.code);
    }

    @Test
    public void offlineCodesLogTheUserOutWithTheirReason() {
        final List<Integer> reasons = new ArrayList<>();
        // Registers an init service that only records the status passed to each dealOffLine call.
        Router.registerService(IWatchInitService.class, new IWatchInitService() {
            @Override
            public void dealHttpInit() {
            }

            @Override
            public void dealOffLine(Context context, int status) {
                reasons.add(status);
            }

            @Override
            public void clearEncSwitchAndRsaPublicKey(Context context) {
            }
        });
        // A one-element array lets the handler read a code that the test changes between calls.
        final String[] code = new String[1];
        backend.on("GET", "/item/{id}", call -> {
            throw new BusinessError(code[0], "offline");
        });

        code[0] = "001102";
        proxy.load("7").toBlocking().subscribe(new Capture<Item>());
        code[0] = "001112";
        proxy.load("7").toBlocking().subscribe(new Capture<Item>());
        code[0] = "001104";
        proxy.load("7").toBlocking().subscribe(new Capture<Item>());

        // "001102" gives reason 1 and "001112" gives reason 0, while "001104" triggers no logout,
        // so exactly two reasons are recorded.
        assertEquals(2, reasons.size());
        assertEquals(Integer.valueOf(1), reasons.get(0));
        assertEquals(Integer.valueOf(0), reasons.get(1));
    }

    @Test
    public void accountAppAndGreyHeadersGoOutWithEveryRequest() {
        AccountInfo account = new AccountInfo();
        account.setToken("token-1");
        account.setAuthId(3);
        account.setMobileId("mobile-9");
        account.setRegisterId(42L);
        HttpManager.getInstance(context).updateAccountInfo(account);
        // The second argument, 17, is what must come back in the Grey header.
        HttpDataTool.getInstance(context).updateGreyCode(3, 17);

        proxy.save(new Item("1", "cap")).toBlocking().single();

        Call call = backend.lastRequest("/item");
        assertEquals("3", call.header("authId"));
        assertEquals("17", call.header("Grey"));
        assertEquals("A_5.9.0", call.header("Version"));
        assertEquals("imoo", call.header("Brand"));
        assertEquals("en-US", call.header("Accept-Language"));
        // Only the presence of the signature header is checked, not its value.
        assertNotNull(call.header("Eebbk-Sign"));
        JsonObject param = call.requestParam();
        assertEquals("token-1", param.get("token").getAsString());
        assertEquals("mobile-9", param.get("accountId").getAsString());
        // The deviceId parameter is derived from the mobile id by getDeviceId.
        assertEquals(HttpDataTool.getInstance(context).getDeviceId("mobile-9"), param.get("deviceId").getAsString());
        assertEquals(42L, param.get("registId").getAsLong());
    }

    @Test
    public void encryptionSwitchEncryptsRequestsAndDecryptsResponses() {
        // The backend turns encryption on. The key answer is then stored in HttpDataTool before
        // the next request, which is what makes that request encrypted.
        backend.setEncSwitch(1);
        Map<String, Object> rsa = proxy.getPublicKey().toBlocking().single();
        // as MobileServiceImpl.getRsaPublicKey + HttpInit.updateEncSwitchAndRsaPublicKey do
        Integer encSwitch = (Integer) rsa.get("encSwitch");
        HttpDataTool.getInstance(context).setEncSwitch(encSwitch);
        HttpDataTool.getInstance(context).setRsaPublicKey((String) rsa.get("publicKey"));

        Item saved = proxy.save(new Item("5", "water bottle")).toBlocking().single();

        assertEquals("water bottle", saved.name);
        Call call = backend.lastRequest("/item");
        // The raw body must not show the plain text, while the body the backend decrypted does; an
        // encrypted request also gets a machineId parameter.
        assertTrue(call.encrypted());
        assertFalse(call.rawBody().contains("water bottle"));
        assertTrue(call.body().contains("water bottle"));
        assertNotNull(call.requestParam().get("machineId"));

        // Clearing the switch alone sends plain requests again, even though the RSA key is still
        // stored.
        HttpDataTool.getInstance(context).clearEncSwitch();
        proxy.save(new Item("6", "pencil")).toBlocking().single();
        assertFalse(backend.lastRequest("/item").encrypted());
        assertTrue(backend.lastRequest("/item").rawBody().contains("pencil"));
    }

    @Test
    public void theSessionKeyIsSixteenBytesOfMoreThanHexDigits() {
        String key = HttpParamHelper.getInstance(context).getEncryptKey();
        // The key must be 16 bytes in UTF-8 and must not be made only of lowercase hex digits.
        assertEquals(16, key.getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
        // hex digits give only 4 random bits a character
        assertFalse(key.matches("[0-9a-f]{16}"));
    }
}
