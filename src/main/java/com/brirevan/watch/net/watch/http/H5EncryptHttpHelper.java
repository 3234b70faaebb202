/*
 * Prepares the headers and body of requests from the H5 layer and undoes the body encoding on
 * replies. buildEncryptedRequest reads the app key and asks buildHeaders for a header map. That
 * map is built from the logged-in MobileAccount, a JSON BaseRequestParam and an MD5 sign. The body
 * is then encoded with encryptBody. When HttpParamHelper reports encryption on, the param header
 * and the body are AES-encrypted with the shared encryptKey, and the body is gzipped first.
 * decryptBodyIfNeeded reverses this on a response whose headers carry the value "encrypted".
 */
package com.brirevan.watch.net.watch.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.util.MD5Util;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpParamHelper;
import com.brirevan.http.bean.BaseRequestParam;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class H5EncryptHttpHelper {

  private static final String TAG = "H5EncryptHttpHelper";

  private static final String EEBBK_SIGN = "Eebbk-Sign";

  private static final String EEBBK_KEY = "Eebbk-Key";

  private static final String CONTENT_TYPE = "Content-Type";

  private static final String AUTH_ID = "authId";

  private static final String PROGRAM = "program";

  private static final String IM_FLAG = "1";

  public static final String APP_ID = "0";

  private static final String BASE_REQUEST_PARAM = "Base-Request-Param";

  private static final String GREY = "Grey";

  private static final String VERSION = "Version";

  private static final String HOST = "Host";

  private static final String CONTENT_ENCODING = "Content-Encoding";

  private static final String ENCRYPTED = "encrypted";

  /**
   * Computed once when the class loads, from the first 16 characters of UUIDUtil.getUUID(), and
   * shared by every instance. The same key encrypts the request param and the body, is appended to
   * the sign input, and decrypts responses.
   */
  public static final String encryptKey = UUIDUtil.getUUID().substring(0, 16);

  private Context context;

  public H5EncryptHttpHelper(Context context) {
    this.context = context;
  }

  /**
   * The result always has a "header" entry, and has a "body" entry only when body is non-empty.
   * Eebbk-Key ends up in the header either way: buildHeaders adds it when encryption is on, and
   * this method adds it when encryption is off.
   */
  public Map<String, Object> buildEncryptedRequest(HttpUrl url, String body) {
    Map<String, Object> resultMap = new HashMap<>();

    String eebbkKey = getAppKey(context);

    Map<String, String> header = buildHeaders(context, eebbkKey, url, body);

    if (!isEncryptEnabled()) {
      header.put(EEBBK_KEY, eebbkKey);
    }
    if (StringUtils.isEmptyOrNull(body)) {
      resultMap.put("header", header);
    } else {
      resultMap.put("body", encryptBody(body, encryptKey));
      resultMap.put("header", header);
    }

    return resultMap;
  }

  /**
   * 获取appKey
   */
  private String getAppKey(Context context) {
    HttpParamHelper helper = HttpParamHelper.getInstance(context);
    return helper.getAppKey();
  }

  /**
   * The sign is computed over the plain param JSON and the plain body, not their encrypted forms.
   * It therefore covers the plain text even when Base-Request-Param carries ciphertext. url and
   * url.getUrl() must be non-null for the sign.
   */
  private Map<String, String> buildHeaders(Context context, String eebbkKey, HttpUrl url, String
      body) {
    MobileAccount account = MobileServiceImpl.getInstance(context).loadLogined();
    String requestParamJson = buildRequestParamJson(context, account);
    String requestParam;
    if (isEncryptEnabled()) {
      requestParam = encryptString(requestParamJson, encryptKey);
      LogUtil.i("requestParam = " + requestParam + ", requestParamJson = " + requestParamJson);
    } else {
      requestParam = requestParamJson;
    }
    Map<String, String> header = new HashMap<>();
    String grey = null;
    // authId and Grey are set only for a logged-in account. Grey is also left out when
    // HttpDataTool returns null for that authId.
    if (account != null) {
      Integer authId = account.getAuthId();
      grey = getGreyFlag(context, authId);
      header.put(AUTH_ID, "" + authId);
    }
    header.put(PROGRAM, getProgram());
    header.put(CONTENT_TYPE, "application/json;charset=utf-8");
    header.put(BASE_REQUEST_PARAM, requestParam);
    header.put(EEBBK_SIGN, computeSign(url.getUrl(), requestParamJson, body));
    header.put(VERSION, getVersion(context));
    header.put(CONTENT_ENCODING, "gzip");
    header.put(HOST, url.getHost());
    if (grey != null) {
      header.put(GREY, grey);
    }
    // Tags the request as encrypted. decryptBodyIfNeeded looks for this same value among the
    // response headers.
    if (isEncryptEnabled()) {
      header.put(EEBBK_KEY, eebbkKey);
      header.put(ENCRYPTED, ENCRYPTED);
    }
    LogUtil.i("header = " + JSONUtil.toJSON(header));
    return header;
  }

  private String encryptString(String data, String key) {
    return AESUtil.encryptStringToBase64(data, key);
  }

  private boolean isEncryptEnabled() {
    HttpParamHelper helper = HttpParamHelper.getInstance(context);
    return helper.isEncryptEnabled();
  }

  private String getGreyFlag(Context context, Integer authId) {
    return HttpDataTool.getInstance(context).getGreyFlag(authId);
  }

  /**
   * Without a login, token and accountId stay null. deviceId and program are added only when the
   * mobile id is non-empty. The JSON feeds both the Base-Request-Param header and the sign.
   */
  private String buildRequestParamJson(Context context, MobileAccount account) {
    String accountId = getAccountId(account);
    BaseRequestParam param = new BaseRequestParam();
    param.setAppId(APP_ID);
    param.setToken(getAccountToken(account));
    param.setTimestamp(getTimestamp());
    param.setMachineId(getMachineId());
    param.setMac(getMac());
    if (!StringUtils.isEmptyOrNull(accountId)) {
      param.setAccountId(accountId);
      String deviceId = getDeviceId(context, accountId);
      param.setDeviceId(deviceId);
      param.setProgram(getProgram());
    }
    param.setImFlag(getImFlag());
    param.setRegistId(getRegistId());
    return JSONUtil.toJSON(param);
  }

  private String getProgram() {
    return "android";
  }

  private String getImFlag() {
    return "1";
  }

  private Long getRegistId() {
    return ImPhoneApi.getRegistId();
  }

  private SharedTool getSharedTool() {
    return SharedTool.getInstance(context);
  }

  private String getAccountToken(MobileAccount account) {
    if (account == null) {
      return null;
    }
    return account.getToken();
  }

  private String getAccountId(MobileAccount account) {
    if (account == null) {
      return null;
    }
    return account.getMobileId();
  }

  /**
   * Makes a new SimpleDateFormat on each call, giving second-precision time in the device's
   * default locale and time zone.
   */
  private String getTimestamp() {
    String pattern = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
    return format.format(new Date());
  }

  private String getMachineId() {
    return HttpDataTool.getInstance(context).getMachineId();
  }

  private String getMac() {
    return HttpDataTool.getInstance(context).getMacAddress(context);
  }

  private String getDeviceId(Context context, String accountId) {
    return HttpDataTool.getInstance(context).getDeviceId(accountId);
  }

  /**
   * A null or empty body is returned as is. With encryption on, the text is gzipped as UTF-8 and
   * the bytes are AES-encrypted to Base64 with the given key. With encryption off, the plain body
   * is returned.
   */
  private String encryptBody(String body, String encryptKey) {
    if (TextUtils.isEmpty(body)) {
      return body;
    } else {
      if (isEncryptEnabled()) {
        byte[] bs = GzipUtil.gzipToByte(body, "utf-8");
        return AESUtil.encryptBytesToBase64(bs, encryptKey);
      } else {
        return body;
      }
    }
  }

  // MD5 over url + requestParam + body + encryptKey
  private String computeSign(String requestUrl, String requestParam, String body) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] url = requestUrl.getBytes(Charset.forName("utf-8"));
    bos.write(url, 0, url.length);

    byte[] bt_requestParam = requestParam.getBytes(Charset.forName("utf-8"));
    bos.write(bt_requestParam, 0, bt_requestParam.length);

    if (body != null && !"".equals(body)) {
      byte[] bt_body = body.getBytes(Charset.forName("utf-8"));
      if (bt_body.length > 0) {
        bos.write(bt_body, 0, bt_body.length);
      }
    }

    byte[] key = encryptKey.getBytes(Charset.forName("utf-8"));
    bos.write(key, 0, key.length);
    // Closing a ByteArrayOutputStream has no effect, so this catch only logs.
    try {
      bos.close();
    } catch (IOException e) {
      LogUtil.e("getSign() 出错：" + Log.getStackTraceString(e));
    }
    String sign = MD5Util.md5(bos.toByteArray());
    LogUtil.i("url = " + requestUrl + ", requestParam = " + requestParam + ", body = " + body
        + ", sign = " + sign);
    return sign;
  }

  private String getVersion(Context context) {
    // Prefixes "A_" to the name VersionUtil returns.
    return "A_" + VersionUtil.getVersionName("5.9.0");
  }


  /**
   * Returns result unchanged when headers is null or no header value equals "encrypted". Otherwise
   * the body is decoded by decryptBody.
   */
  public String decryptBodyIfNeeded(String result, Map<String, String> headers) {
    String encrypted = findMatchingValue(headers, ENCRYPTED);
    if (encrypted == null) {
      return result;
    } else if (ENCRYPTED.equals(encrypted)) {
      result = decryptBody(result);
      LogUtil.d("解密后的body : " + result);
    } else {
      result = null;
      LogUtil.e("can not parse response body.");
    }
    return result;
  }


  /**
   * Compares values, not keys, and returns the first value equal to value, so the header's name
   * does not matter. value must be non-null.
   */
  private String findMatchingValue(Map<String, String> from, String value) {
    if (from == null) {
      return null;
    }
    Set<String> keys = from.keySet();
    for (String key : keys) {
      String _value = from.get(key);
      if (value.equals(_value)) {
        return _value;
      }
    }
    return null;
  }

  /**
   * Removes every double quote, so a body sent as a JSON string literal becomes bare Base64. It
   * then AES-decrypts with encryptKey, gunzips and decodes the result as UTF-8. If gunzipping
   * yields null, the quote-stripped text is returned undecoded.
   */
  private String decryptBody(String bodyBase64) {
    if (!TextUtils.isEmpty(bodyBase64)) {
      bodyBase64 = bodyBase64.replace("\"", "");
      LogUtil.d("bodyBase64 == " + bodyBase64);
    }
    byte[] bodybytes = AESUtil.decryptBase64ToBytes(bodyBase64, encryptKey);
    byte[] bodyBytes1 = gunzipBytes(bodybytes);
    if (bodyBytes1 != null) {
      try {
        bodyBase64 = new String(bodyBytes1, "utf-8");
      } catch (UnsupportedEncodingException e) {
        LogUtil.e(TAG, "byte[] 转 String 失败:" + e.getMessage());
      }
    }
    LogUtil.d("bodyBase 64 =================== " + bodyBase64);

    return bodyBase64;
  }


  /**
   * Returns null for null or empty input; otherwise it inflates in 256-byte chunks. After an
   * IOException it returns whatever was inflated before the error, which may be an empty array.
   */
  private byte[] gunzipBytes(byte[] data) {
    byte[] gunzipBytes = null;

    if (data == null || data.length == 0) {
      return null;
    }

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ByteArrayInputStream bis = new ByteArrayInputStream(data);

    try {
      GZIPInputStream gzip = new GZIPInputStream(bis);
      int buf_size = 256;
      byte[] buf = new byte[buf_size];
      int len;
      while ((len = gzip.read(buf)) >= 0) {
        bos.write(buf, 0, len);
      }
    } catch (IOException e) {
      LogUtil.e("uncompressToByte() 出错：" + Log.getStackTraceString(e));
    }

    gunzipBytes = bos.toByteArray();

    return gunzipBytes;
  }
}
