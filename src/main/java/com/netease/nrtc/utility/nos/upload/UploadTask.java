/*
 * Starts an upload, or resumes one, for a local file path. run looks in NosPreferences'
 * SharedPreferences for saved state, restores UploadInfo from it if it is there, builds an
 * HttpRequest, and runs an UploadRunner on the calling thread. UploadCallback writes the resume
 * state when onError is called, clears it on success or on a 403, and on any other failure it
 * clears the LBS preference entry. If building or running the upload throws, the caller hears of
 * it through onFailure with code 400.
 */
package com.netease.nrtc.utility.nos.upload;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.nrtc.engine.signalling.ContextHolder;
import com.netease.nrtc.utility.nos.Callback;
import com.netease.nrtc.utility.nos.NosPreferences;
import com.netease.nrtc.utility.nos.lbs.LbsPreferences;
import com.netease.nrtc.utility.model.HttpRequest;
import com.netease.nrtc.utility.model.ResponseInfo;
import com.netease.nrtc.utility.model.TransferCallback;
import com.netease.nrtc.utility.model.UploadInfo;
import com.netease.nrtc.utility.util.JsonUtil;
import com.netease.nrtc.utility.util.MimeTypes;

import java.io.File;

import org.json.JSONObject;

public final class UploadTask implements Runnable {
    private final NosPreferences prefs;
    /**
     * The caller must set this before run unless a saved bo entry exists, because the request is
     * built from its token, bucket and object name. A saved entry replaces the caller's value.
     */
    public UploadInfo uploadInfo;
    private UploadRunner runner;
    private String filePath;
    private Object data;
    private Callback callback;

    public UploadTask(NosPreferences prefs, String path, Object object, Callback cb) {
        this.prefs = prefs;
        this.filePath = path;
        this.data = object;
        this.callback = cb;
    }

    @Override
    public final void run() {
        String path = this.filePath;
        SharedPreferences nosPrefs = NosPreferences.getPreferences();
        // a previously saved upload state is kept under "fc/<path>", its bucket info under "bo/<path>"
        String desPath = nosPrefs.getString("fc/" + path, null);
        UploadInfo uploadInfoTmp = null;
        // The bo entry is read only when the fc entry is non-empty. A bo entry without an fc entry
        // is ignored, and desPath then stays null or empty for the Uploader.
        if (!TextUtils.isEmpty(desPath)) {
            String savedInfo = NosPreferences.getPreferences().getString("bo/" + this.filePath, null);
            JSONObject json;
            if (savedInfo != null && (json = JsonUtil.parseJson(savedInfo)) != null) {
                // These JSON keys map onto UploadInfo fields exactly as uploadInfoToJson writes
                // them. Both sides must change together.
                uploadInfoTmp = new UploadInfo();
                uploadInfoTmp.bucket = JsonUtil.getString(json, "bucket");
                uploadInfoTmp.token = JsonUtil.getString(json, "token");
                uploadInfoTmp.objectName = JsonUtil.getString(json, "obj");
                uploadInfoTmp.expire = JsonUtil.getInt(json, "expire");
                uploadInfoTmp.scene = JsonUtil.getString(json, "scene");
                uploadInfoTmp.fileExpire = JsonUtil.getLong(json, "file_expire");
            }
            // If the bo entry is missing or does not parse as JSON, the caller's uploadInfo stays
            // as it was.
            if (uploadInfoTmp != null) {
                this.uploadInfo = uploadInfoTmp;
            }
        }
        HttpRequest request = new HttpRequest(this.uploadInfo.token, this.uploadInfo.bucket, this.uploadInfo.objectName);
        // The host field receives the MIME type looked up from the file path.
        request.host = MimeTypes.getMimeType(this.filePath);
        try {
            // The callback gets the same uploadInfo, so onError writes back exactly the info this
            // attempt used.
            this.runner = UploadRunner.create(ContextHolder.context, new File(this.filePath), this.data, desPath, request, new UploadCallback(this.prefs, this.filePath, this.uploadInfo, this.callback));
            // run is called directly, so the whole upload happens on this thread, and synchronous
            // exceptions reach the catch below.
            this.runner.run();
        } catch (Exception e) {
            if (this.callback != null) {
                // The failure reports the caller's object, code 400 and the exception message.
                this.callback.onFailure(this.data, 400, "exception: " + e.getMessage());
            }
        }
    }

    private static final class UploadCallback implements TransferCallback {
        private final NosPreferences prefs;
        private String filePath;
        private UploadInfo uploadInfo;
        private Callback callback;

        UploadCallback(NosPreferences nosPreferences, String filePath, UploadInfo uploadInfo, Callback cb) {
            this.prefs = nosPreferences;
            this.filePath = filePath;
            this.uploadInfo = uploadInfo;
            this.callback = cb;
        }

        @Override
        public final void onError(String value) {
            // The fc value is written first with apply, which is asynchronous, and the bo JSON
            // then with commit, which is synchronous. A later run needs both entries to resume.
            SharedPreferences.Editor edit = NosPreferences.getPreferences().edit();
            edit.putString("fc/" + this.filePath, value);
            edit.apply();
            SharedPreferences.Editor edit1 = NosPreferences.getPreferences().edit();
            edit1.putString("bo/" + this.filePath, uploadInfoToJson(this.uploadInfo));
            edit1.commit();
        }

        /**
         * The keys must match the ones run reads back, or a resumed upload loses those fields.
         */
        private String uploadInfoToJson(UploadInfo info) {
            JSONObject result = null;
            if (info != null) {
                result = new JSONObject();
                JsonUtil.putString(result, "bucket", info.bucket);
                JsonUtil.putString(result, "token", info.token);
                JsonUtil.putString(result, "obj", info.objectName);
                JsonUtil.putInt(result, "expire", info.expire);
                JsonUtil.putString(result, "scene", info.scene);
                JsonUtil.putLong(result, "file_expire", info.fileExpire);
            }
            return result.toString();
        }

        @Override
        public final void onProgress(Object object, long total, long uploaded) {
            if (this.callback != null) {
                this.callback.onProgress(object, total, uploaded);
            }
        }

        @Override
        public final void onSuccess(ResponseInfo info) {
            // On success both saved entries are cleared, so the next upload of this path starts
            // fresh.
            NosPreferences.removeFileCache(this.filePath);
            NosPreferences.removeBoEntry(this.filePath);
            if (this.callback != null) {
                this.callback.onSuccess(info.data);
            }
        }

        @Override
        public final void onFailure(ResponseInfo info) {
            // The caller is told before any cleanup happens. The message argument carries the
            // request id.
            if (this.callback != null) {
                this.callback.onFailure(info.data, info.code, info.requestId);
            }
            // A 403 drops the saved resume state. Every other failure keeps it and writes null to
            // the LBS preference key.
            if (info.code == 403) {
                NosPreferences.removeFileCache(this.filePath);
                NosPreferences.removeBoEntry(this.filePath);
                return;
            }
            LbsPreferences.putStringPref(ContextHolder.context, "netease_pomelo_nos_lbs", null);
        }
    }
}
