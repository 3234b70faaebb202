/*
 * Static front end that turns a host string into IP addresses through the HttpDNS singleton. An
 * IPv4 literal skips the lookup. Any other input is wrapped as a URL so only its host part is
 * queried. The timeout held here is read by every QueryHostTask attempt for both its connect and
 * read limits.
 */
package com.brirevan.im.core.push.domain.dns;

import android.content.Context;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.InetAddressUtil;
import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * @des httpdns处理模块
 */
public class HttpDnsClient{

    private static final String TAG = LogTag.tag("HttpDnsClient");

    public final static String tag = "httpdns";
    private static HttpDNS httpdnsService = HttpDNS.getInstance();
    /** httpdns请求超时时间 默认10s */
    private static int httpdnsTimeout = 10 * 1000;

    public static int getHttpdnsTimeout() {
        return httpdnsTimeout;
    }
    public static void setHttpdnsTimeout(int httpdnsTimeout) {
        HttpDnsClient.httpdnsTimeout = httpdnsTimeout;
    }
    public static List<String> httpDns(Context context, String host) {
        // An IPv4 literal returns null, which is the same value returned for a failed lookup, so
        // callers cannot tell the two cases apart from the result alone.
        if (InetAddressUtil.isIPv4Address(host)) {
            LogUtil.i(TAG, "the hostname [" + host + "] is ipv4 format,do not need to do httpdns");
            return null;
        }
        try {
            String urlString = "http://" + host;
            List<String> ips = getIpByHost(context, urlString);
            LogUtil.i(TAG, "httpdns ips:" + ips);
            return ips;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return null;
    }

    private static List<String> getIpByHost(Context context, String urlString) throws IOException {
        URL url = new URL(urlString);
        List<String> ips = null;
        ips = httpdnsService.getIpByHost(context, url.getHost());
        LogUtil.d(TAG, "Get IP from HttpDNS, " + url.getHost() + ": " + ips);
        return ips;
    }
}
