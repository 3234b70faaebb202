/*
 * OkHttp interceptor that rewrites each business request before it is sent and post-processes its
 * response. It reads the current config and account from HttpManager on every call, then adds
 * headers and signs the plaintext parameters and body. When the encrypt switch is on, it replaces
 * the header value and body with encrypted forms. After the call it stores any Edit-Times value
 * for the account and swaps an encrypted response body for its decrypted text. The signing,
 * encryption and grey-flag logic lives in HttpParamHelper and HttpDataTool.
 */
package com.brirevan.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.HttpParamHelper;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.log.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 给每个业务请求加上应用与账号的请求头（版本、品牌、语言、authId、灰度、Base-Request-Param、签名、密钥），
 * 加密开关打开时加密参数与请求体，并解密带 encrypted 头的响应体
 */
public class RequestInterceptor implements Interceptor {

    private static final String TAG = "RequestInterceptor";

    public static final String AUTH_ID = "authId";
    public static final String PROGRAM = "program";
    public static final String VERSION = "Version";
    public static final String BRAND = "Brand";
    public static final String LANGUAGE = "Accept-Language";
    public static final String GREY = "Grey";
    public static final String BASE_REQUEST_PARAM = "Base-Request-Param";
    public static final String EEBBK_SIGN = "Eebbk-Sign";
    public static final String EEBBK_KEY = "Eebbk-Key";
    public static final String ENCRYPTED = "encrypted";
    /** 服务器下发的账号可编辑次数 */
    public static final String EDIT_TIMES = "Edit-Times";

    private final Context context;

    private final HttpManager httpManager;

    public RequestInterceptor(Context context, HttpManager httpManager) {
        this.context = context;
        this.httpManager = httpManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpParamHelper paramHelper = HttpParamHelper.getInstance(context);
        HttpDataTool dataTool = HttpDataTool.getInstance(context);
        HttpConfig config = httpManager.getConfig();
        AccountInfo accountInfo = httpManager.getAccountInfo();
        // With no account, authId is null. The authId header is then omitted, and the grey flag
        // and edit times are keyed by null.
        Integer authId = accountInfo == null ? null : accountInfo.getAuthId();
        boolean encrypt = paramHelper.isEncryptEnabled();

        // The body is read in full as UTF-8 text before anything else, because both the signature
        // and the encrypted body are built from this plaintext. A body-less request gives null.
        String body = readBody(request.body());
        String requestParam = paramHelper.buildBaseRequestParam(accountInfo);

        Request.Builder builder = request.newBuilder();
        if (authId != null) {
            builder.header(AUTH_ID, String.valueOf(authId));
        }
        String grey = dataTool.getGreyFlag(authId);
        if (!TextUtils.isEmpty(grey)) {
            builder.header(GREY, grey);
        }
        // header() replaces any same-named header the caller already set, so these values always
        // win.
        builder.header(PROGRAM, HttpParamHelper.PROGRAM);
        if (config != null) {
            headerIfPresent(builder, VERSION, config.getAppVersion());
            headerIfPresent(builder, BRAND, config.getAppBrand());
            headerIfPresent(builder, LANGUAGE, config.getAppLanguage());
        }
        // The signature on the next line uses the plaintext param even when this header carries
        // the encrypted form.
        builder.header(BASE_REQUEST_PARAM, encrypt ? paramHelper.encryptParam(requestParam) : requestParam);
        // Signed over the full url, the plaintext param and the plaintext body, so the signature
        // does not change with encryption.
        builder.header(EEBBK_SIGN, paramHelper.sign(request.url().toString(), requestParam, body));
        builder.header(EEBBK_KEY, paramHelper.getAppKey());
        if (encrypt) {
            builder.header(ENCRYPTED, ENCRYPTED);
            // A non-empty body implies the original request had one, so request.body() is non-null
            // here. The content type is kept and only the bytes are replaced.
            if (!TextUtils.isEmpty(body)) {
                builder.method(request.method(),
                        RequestBody.create(request.body().contentType(), paramHelper.encryptBody(body)));
            }
        }
        Request sent = builder.build();
        if (config != null && config.isDebug()) {
            LogUtil.d(TAG, sent.method() + " " + sent.url() + " body=" + body);
        }

        Response response = chain.proceed(sent);
        // Stored on every response that carries the header, whatever the status code.
        String editTimes = response.header(EDIT_TIMES);
        if (editTimes != null) {
            dataTool.setEditTimes(authId, editTimes);
        }
        // string() consumes the body, so the response must be rebuilt with the decrypted text.
        // Code after this point sees only plaintext.
        if (ENCRYPTED.equals(response.header(ENCRYPTED)) && response.body() != null) {
            ResponseBody encryptedBody = response.body();
            String plain = paramHelper.decryptBody(encryptedBody.string());
            response = response.newBuilder()
                    .body(ResponseBody.create(encryptedBody.contentType(), plain))
                    .build();
        }
        if (config != null && config.isDebug()) {
            LogUtil.d(TAG, response.code() + " " + sent.url());
        }
        return response;
    }

    /**
     * Empty and null values are both skipped, so an unset config field sends no header at all.
     */
    private static void headerIfPresent(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }

    private static String readBody(RequestBody body) throws IOException {
        if (body == null) {
            return null;
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
