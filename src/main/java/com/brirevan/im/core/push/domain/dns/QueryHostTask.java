/*
 * Callable run on the HttpDNS pool that asks an HTTP DNS server for a host's addresses. It builds
 * a query URL with the DES-encrypted host name, reads the whole response body, DES-decrypts it,
 * and parses "ip;ip;…,ttl" into an HttpDNSResult whose IP list is returned. A failure that is not
 * a socket timeout, seen while the device reports network connectivity, is retried once by calling
 * call() again. The retry counter belongs to the instance, so a task makes at most two attempts.
 */
package com.brirevan.im.core.push.domain.dns;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.DesEncryptUtil;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.log.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @des querry host method
 */
public class QueryHostTask implements Callable<List<String>> {

    private static final String TAG = LogTag.tag("QueryHostTask");
    /**
     * Incremented before each retry decision. The first failure makes it 1, which is below 2, so
     * the task retries; the second failure makes it 2, so it stops.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private Context context;
    private String hostName;
    private String serverIp;
    private String accountId;
    /** 经过 des加密之后的域名 */
    private String encryptHostName;

    /**
     * @param hostName
     * @param serverIp
     *            http dns服务器地址
     * @param accountId
     */
    public QueryHostTask(Context context, String hostName, String serverIp, String accountId) {
        this.context = context;
        this.hostName = hostName;
        this.serverIp = serverIp;
        this.accountId = accountId;
        // Encrypted once here, and every attempt's URL reuses it.
        this.encryptHostName = DesEncryptUtil.encrypt(this.hostName);
        LogUtil.i(TAG, "httpdns 加密后结果:" + this.encryptHostName);
    }

    private HttpDNSResult convert(String result) {
        LogUtil.i(TAG,"httpdns 解密结果:" + result);
        if(TextUtils.isEmpty(result)){
            return null;
        }
        int index = result.lastIndexOf(",");
        String ttl = result.substring(index + 1, result.length());
        LogUtil.i(TAG,"httpdns ttl:" + ttl);
        String ipStr = result.substring(0, index);
        String[] ipArray = ipStr.split(";");
        LogUtil.i(TAG,"httpdns ips:" + Arrays.toString(ipArray));
        List<String> ips = new ArrayList<String>();
        for(String ip : ipArray){
            if(!TextUtils.isEmpty(ip)){
                ips.add(ip);
            }
        }
        HttpDNSResult httpDNSResult = new HttpDNSResult();
        httpDNSResult.setHost(this.hostName);
        httpDNSResult.setIps(ips);
        httpDNSResult.setTtl(Long.parseLong(ttl));
        return httpDNSResult;
    }

    @Override
    public List<String> call() {
        List<String> result = null;
        Exception exception = null;

        String buildUrl = buildUrl();

        LogUtil.d(TAG, "[QueryHostTask.call] - buildUrl: " + buildUrl);

        HttpURLConnection urlConnection = null;
        try {
            // The timeouts are read from HttpDnsClient on every attempt, including the retry.
            urlConnection = (HttpURLConnection) new URL(buildUrl).openConnection();
            // setting the connection timeout and the response timeout
            urlConnection.setConnectTimeout(HttpDnsClient.getHttpdnsTimeout());
            urlConnection.setReadTimeout(HttpDnsClient.getHttpdnsTimeout());

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                InputStream inStream = urlConnection.getInputStream();
                // Lines are joined without separators before decryption, so the ciphertext must
                // not depend on line breaks.
                BufferedReader rd = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                String temp = null;
                while ((temp = rd.readLine()) != null) {
                    sb.append(temp);
                }
                LogUtil.i(TAG, "httpdns 解析结果:" + sb.toString());

                // The decrypted bytes are turned into text with the platform default charset.
                String json = new String(DesEncryptUtil.decrypt(sb.toString()));
                HttpDNSResult httpdnsResult = convert(json);
                // An empty decrypted body gives null here. That skips the return and falls through
                // to the retry check with no exception, just like a non-200 response.
                if (httpdnsResult != null) {
                    LogUtil.i(TAG,"HttpDNSResult:" + httpdnsResult);
                    String reHost = httpdnsResult.getHost();
                    long ttl = httpdnsResult.getTtl();
                    result = httpdnsResult.getIps();

                    if (reHost != null) { /** ttl为0时默认30秒 */
                        if (ttl == 0) {
                            ttl = 30;
                        }
                        LogUtil.d(TAG, "[QueryHostTask.call] - resolve host:" + reHost + " ips:"
                                + result + " ttl:" + ttl);
                        // The list may be empty if every entry was blank. It is returned without a
                        // retry, and HttpDNS does not count it as a success.
                        return result;
                    }
                    return null;
                }
            }else{
                //非200表示无效，进入重试判断
                LogUtil.w(TAG, "[QueryHostTask.call] - response code: " + urlConnection.getResponseCode());
            }
        } catch (Exception e) {
            exception = e;
            LogUtil.e(TAG,e);
        } finally {
            // Runs on every path, including the returns inside the try, so no attempt leaves a
            // connection open.
            if(urlConnection != null){
                urlConnection.disconnect();
            }
        }

        /** 非超时且网络可用时 尝试重试 */
        if (!(exception instanceof SocketTimeoutException) && NetUtil.isConnectToNet(context)) {
            if(retryCount.incrementAndGet() < 2){
                LogUtil.d(TAG,"retry http dns query:" + retryCount.get());
                return call();
            }
        }
        return null;
    }

    private String buildUrl() {
        StringBuilder strBuf = new StringBuilder();
        // serverIp already ends with "/", so the request path becomes "d" under the server root.
        strBuf.append("http://").append(serverIp).append("d?dn=").append(encryptHostName).append("&id=").append(accountId)
                .append("&ttl=1");
        return strBuf.toString();
    }
}
