/*
 * Fetches H5 page addresses from the server and caches each one as JSON under its type number in
 * the preferences file. The getters read that cache on every call. The full and incremental
 * fetches share SitesSubscriber, which saves every site and moves H5Config's URL version forward.
 * The shop fetch also downloads the page's HTML and then tells the listener whether any shop HTML
 * is available, using the cached copy when the request or the download fails. Network work is
 * started on Schedulers.io, and nothing switches threads before the subscribers run.
 */
package com.brirevan.h5.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.component.api.h5.callback.OnH5EventListener;
import com.brirevan.h5.bean.H5ShopMallBean;
import com.brirevan.h5.net.H5HttpServiceProxy;
import com.brirevan.h5.service.H5GrayService;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The H5 page addresses the server hands out, kept by type (with their version and, for the
 * shop page, the page's HTML) in the preferences file "h5_site".
 */
public class H5GrayServiceImpl implements H5GrayService {

    private static final String TAG = "H5GrayServiceImpl";

    private static final String PREFS = "h5_site";

    /**
     * Type of the shop / circle page.
     */
    public static final int TYPE_SHOP_MALL = 999;

    private final Context context;
    private final OnH5EventListener listener;

    public H5GrayServiceImpl(Context context, OnH5EventListener listener) {
        // Keeping the application context means a long network call does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * The file is looked up on every access, so no SharedPreferences instance is held in a field.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private DbH5Site query(int type) {
        // The key is the type as decimal text, so 999 is stored under "999". The getters below
        // treat a null result as "nothing cached".
        return JSONUtil.fromJSON(prefs().getString(String.valueOf(type), null), DbH5Site.class);
    }

    private void save(DbH5Site site) {
        // There is one entry per type, and a later save replaces the earlier one. apply writes to
        // disk asynchronously.
        prefs().edit().putString(String.valueOf(site.getType()), JSONUtil.toJSON(site)).apply();
    }

    @Override
    public String getUrlByType(int type) {
        DbH5Site site = query(type);
        return site == null ? null : site.getUrl();
    }

    @Override
    public String getContentByType(int type) {
        DbH5Site site = query(type);
        return site == null ? null : site.getContent();
    }

    @Override
    public String queryVersionByType(int type) {
        DbH5Site site = query(type);
        return site == null ? null : site.getVersion();
    }

    @Override
    public void getAllH5UrlFromServer() {
        // A new proxy is built on each call. With no observeOn, the subscriber runs on whatever
        // thread the proxy's observable emits on.
        new H5HttpServiceProxy(context).getH5GrayUrl()
                .subscribeOn(Schedulers.io())
                .subscribe(new SitesSubscriber());
    }

    @Override
    public void getIncrH5Url(String h5Version) {
        // An empty or null version is sent as "0".
        new H5HttpServiceProxy(context).getIncrH5Url(TextUtils.isEmpty(h5Version) ? "0" : h5Version)
                .subscribeOn(Schedulers.io())
                .subscribe(new SitesSubscriber());
    }

    /**
     * Asks for the shop page of this phone and watch, keeps its address and HTML and tells the
     * listener whether a page is there to show.
     */
    @Override
    public void getH5ShopMallUrlFromServer() {
        H5ShopMallBean bean = new H5ShopMallBean();
        bean.setMobileId(AccountInfoApi.getMobileId(context));
        bean.setWatchId(AccountInfoApi.getCurrentWatchId(context));
        bean.setWatchModel(AccountInfoApi.getCurrentWatchInnerModel(context));
        new H5HttpServiceProxy(context).getShopMallH5Url(bean)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DbH5Site>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "getShopMallH5Url fail", e);
                        // On a failed request the listener learns whether HTML from an earlier
                        // fetch is still cached.
                        notifyListener(!TextUtils.isEmpty(getContentByType(TYPE_SHOP_MALL)));
                    }

                    @Override
                    public void onNext(DbH5Site site) {
                        if (site == null || TextUtils.isEmpty(site.getUrl())) {
                            // A missing address gives false even when older HTML is cached.
                            notifyListener(false);
                            return;
                        }
                        // The type is forced so this site is cached under 999, whatever the server
                        // put in it.
                        site.setType(TYPE_SHOP_MALL);
                        // download makes a blocking call on the thread onNext runs on.
                        String content = download(site.getUrl());
                        if (content == null) {
                            // A failed download leaves the cached entry untouched, so the previous
                            // address and HTML stay together.
                            notifyListener(!TextUtils.isEmpty(getContentByType(TYPE_SHOP_MALL)));
                            return;
                        }
                        site.setContent(content);
                        // The site is saved only after its HTML is in hand, so the cached address
                        // and content always belong together.
                        save(site);
                        notifyListener(!TextUtils.isEmpty(site.getContent()));
                    }
                });
    }

    private void notifyListener(boolean installed) {
        if (listener != null) {
            listener.onH5NetWorkResult(installed);
        }
    }

    private String download(String url) {
        // A new OkHttpClient is created for each download, and try-with-resources closes the
        // response on every path. OkHttp's builder throws IllegalArgumentException for a URL it
        // cannot parse.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                // The whole body is read into memory as one string.
                return response.body().string();
            }
            LogUtil.w(TAG, "page " + url + " answered " + response.code());
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.w(TAG, "page " + url + " not loaded", e);
        }
        // A null result means failure, and callers fall back to the cached content.
        return null;
    }

    private class SitesSubscriber extends Subscriber<List<DbH5Site>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.w(TAG, "h5 urls fail", e);
        }

        @Override
        public void onNext(List<DbH5Site> sites) {
            if (sites == null) {
                return;
            }
            // The stored version is the starting point, so the recorded version only moves forward
            // from it.
            String newest = H5Config.getUrlVersion();
            for (DbH5Site site : sites) {
                // Every site is saved, whatever its version.
                save(site);
                // Versions are compared as strings, character by character, so "10" counts as
                // lower than "9". With stored "4" and sites "3" and "5", newest ends as "5".
                if (!TextUtils.isEmpty(site.getVersion())
                        && (TextUtils.isEmpty(newest) || site.getVersion().compareTo(newest) > 0)) {
                    newest = site.getVersion();
                }
            }
            // This is written on every call, even when nothing changed or the list is empty.
            H5Config.setUrlVersion(newest);
            LogUtil.d(TAG, "kept " + sites.size() + " h5 urls, version " + newest);
        }
    }
}
