/*
 * Posts one file to an HTTP endpoint as a multipart form upload using OkHttp. Callers set the
 * target URL and the connect and read timeouts on UploadPolicyBuilder, then call build() to copy
 * those values into an executor. After that they call either uploadFile variant. Both variants
 * build the same request and create a fresh OkHttpClient for each call. One hands the call to
 * OkHttp's dispatcher with a callback; the other blocks and returns the Response, which the caller
 * then owns.
 */
package com.brirevan.bigdata.report.upload;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadExecutor {

    public static final String OFFICIAL_UPLOAD_ADDRESS = "http://report.example:80/v3/receiveFile";

    public static final String TEST_UPLOAD_ADDRESS = "http://report.example:80/v3/receiveFile";

    private String url;

    private long connectTimeout;

    private long readTimeout;

    /**
     * The builder's values are copied once, so later setter calls on the same builder don't change
     * an executor that was already built.
     */
    private UploadExecutor(UploadPolicyBuilder builder) {
        this.url = builder.getUrl();
        this.connectTimeout = builder.getConnectTimeout();
        this.readTimeout = builder.getReadTimeout();
    }

    /**
     * Asynchronous variant. Null arguments fail before any I/O happens. The callback later runs on
     * an OkHttp dispatcher thread with either the response or the failure.
     */
    public void uploadFile(File file, Callback uploadCallBack) {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null!");
        }
        if (uploadCallBack == null) {
            throw new IllegalArgumentException("uploadCallBack cannot be null!");
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/octet-stream"), file);
        // The form field name and the filename are both the file's own name, so a file named
        // 123.zip is sent as part 123.zip with filename 123.zip.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(file.getName(), file.getName(), requestBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        // A new client is built for every upload so that this executor's timeouts apply. The
        // timeouts are in milliseconds, and a value left at 0 means OkHttp waits without a limit.
        OkHttpClient uploadClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        uploadClient.newCall(request).enqueue(uploadCallBack);
    }

    /**
     * Blocking variant that runs on the calling thread. It throws IOException on a network failure
     * and returns any HTTP status, including error statuses, as a Response the caller must close.
     */
    public Response uploadFile(File file) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null!");
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/octet-stream"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(file.getName(), file.getName(), requestBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        OkHttpClient uploadClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        return uploadClient.newCall(request).execute();
    }

    /**
     * Holds the upload settings until build(). The URL starts at defUrl and both timeouts start at
     * 0 unless a setter changes them.
     */
    public static class UploadPolicyBuilder {

        private String defUrl = "http://172.28.10.19:8080/codingnow/fileupload";
        private String url = defUrl;
        private long connectTimeout;
        private long readTimeout;

        public String getUrl() {
            return url;
        }

        public long getConnectTimeout() {
            return connectTimeout;
        }

        public long getReadTimeout() {
            return readTimeout;
        }

        /**
         * Each setter returns this so calls can be chained before build().
         */
        public UploadPolicyBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public UploadPolicyBuilder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public UploadPolicyBuilder setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public UploadExecutor build() {
            return new UploadExecutor(this);
        }
    }
}
