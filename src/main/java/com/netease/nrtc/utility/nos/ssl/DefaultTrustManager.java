/*
 * Wraps the platform's default X509 trust manager and forwards every certificate check and issuer
 * query to it. The constructor picks the delegate once, and sneakyThrow lets the checked
 * exceptions from the delegate and the factory pass through unchanged, although none of these
 * methods declares them.
 */
package com.netease.nrtc.utility.nos.ssl;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 默认"信任"管理器，用于处理SSL证书验证
 */
public final class DefaultTrustManager implements X509TrustManager {

    private X509TrustManager delegate = null;

    public DefaultTrustManager() {
        // get default trust manager
        TrustManagerFactory trustManagerFactory;
        try {
            // Passing a null KeyStore to init makes the factory use the system's default trust
            // store.
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // An empty list is turned into NoSuchAlgorithmException, which sneakyThrow rethrows
            // from the constructor. Otherwise the first entry is used, and the cast assumes it is
            // an X509TrustManager.
            if (trustManagers.length == 0) {
                throw new NoSuchAlgorithmException("no trust manager found");
            }
            this.delegate = (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            this.delegate.checkClientTrusted(chain, authType);
        } catch (Exception e) {
            // A rejected chain surfaces as the delegate's own CertificateException, not wrapped in
            // a RuntimeException.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            // use default trust manager
            this.delegate.checkServerTrusted(chain, authType);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.delegate.getAcceptedIssuers();
    }

    // rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
