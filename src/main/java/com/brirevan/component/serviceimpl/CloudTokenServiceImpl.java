/*
 * Requests upload and download tokens by passing every argument unchanged to static TokenManager
 * methods. Results arrive only through the listener supplied. The two upload overloads differ only
 * in whether a key is given. The download variants differ in whether TokenManager's limited or
 * unlimited method is called, and in an extra status and error pair.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.icloud.ICloudTokenService;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.icloud.TokenManager;

import java.util.List;

/**
 * 向七牛云存储请求token
 *
 */
public class CloudTokenServiceImpl implements ICloudTokenService {
    @Override
    public void getUploadToken(Context context, int expirationInSeconds, String key, OnUpLoadTokenListener listener) {
        // expirationInSeconds is the token lifetime in seconds, and the key is passed along so
        // TokenManager can tie the token to it.
        TokenManager.getUploadToken(context, expirationInSeconds, key, listener);
    }

    @Override
    public void getUploadToken(Context context, int expirationInSeconds, OnUpLoadTokenListener listener) {
        TokenManager.getUploadToken(context, expirationInSeconds, listener);
    }

    /**
     * All download-token variants pass their arguments to TokenManager unchanged; the int named
     * fileType is forwarded as is.
     */
    @Override
    public void getDownloadToken(Context context, int fileType, List<String> keys, Integer width,
                                 Integer height, OnDownLoadTokenListener listener) {
        TokenManager.getDownloadToken(context, fileType, keys, width, height, listener);
    }

    @Override
    public void getDownloadTokenWithoutLimit(Context context, int fileType, List<String> keys, Integer width,
                                 Integer height, OnDownLoadTokenListener listener) {
        // Takes the same arguments as getDownloadToken but calls TokenManager's unlimited variant.
        TokenManager.getDownloadTokenWithoutLimit(context, fileType, keys, width, height, listener);
    }

    @Override
    public void getDownloadToken(Context context, int fileType, List<String> keys, Integer width,
                                 Integer height, int status, String error, OnDownLoadTokenListener listener) {
        // The status and error values are forwarded too, and TokenManager decides how they are
        // used.
        TokenManager.getDownloadToken(context, fileType, keys, width, height, status, error, listener);
    }
}
