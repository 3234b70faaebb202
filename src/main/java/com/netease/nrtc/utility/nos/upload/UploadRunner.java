/*
 * Wraps an Uploader in a Runnable so that an upload can be started by calling run, on the thread
 * that calls it.
 */
package com.netease.nrtc.utility.nos.upload;

import android.content.Context;

import com.netease.nrtc.utility.nos.common.NosUtil;
import com.netease.nrtc.utility.nos.core.Uploader;
import com.netease.nrtc.utility.model.HttpRequest;
import com.netease.nrtc.utility.model.TransferCallback;

import java.io.File;

public class UploadRunner implements Runnable {

    private static final String TAG = NosUtil.makeTag(UploadRunner.class);
    private Uploader task;

    private UploadRunner(Uploader task, TransferCallback callback) {
        this.task = task;
        // The callback is stored on the task before anything can call start, so progress and
        // result events reach it.
        this.task.callback = callback;
    }

    @Override
    public void run() {
        this.task.start();
    }

    public static UploadRunner create(Context context, File file, Object object, String destPath, HttpRequest request,
            TransferCallback callback) {
        // Arguments are checked before the Uploader is built. The Uploader gets the request's url,
        // method and body, along with the file, the caller's object, the resume path and the full
        // request.
        NosUtil.checkArguments(context, file, object, request, callback);
        Uploader task = new Uploader(context, request.url, request.method, request.body, file, object, destPath, request);
        return new UploadRunner(task, callback);
    }
}
