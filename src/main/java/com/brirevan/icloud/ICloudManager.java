/*
 * Contract for storing and fetching the app's files in cloud storage, with optional progress and
 * result callbacks.
 */
package com.brirevan.icloud;

import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;

/**
 * Cloud storage of the app's files: uploads get a token from the token server first, downloads
 * read an address that already carries its token.
 */
public interface ICloudManager {

    /**
     * Uploads under the given key, replacing a file stored under the same key.
     */
    void uploadFileByCover(int fileType, String key, String localPath, OnUpLoadListener listener);

    /**
     * Uploads a file; with no key the server names the file (the key reaches onSuccess).
     */
    void uploadFile(int fileType, String key, String localPath, OnUpLoadListener listener);

    /**
     * Same as uploadFile but reads from memory instead of a path.
     */
    void uploadData(int fileType, String key, byte[] data, OnUpLoadListener listener);

    /**
     * Saves the file at url as dirPath + fileName; progress reaches its total once the file is
     * complete. Blocks: callers run it off the main thread.
     */
    void downloadFile(String url, String dirPath, String fileName, OnDownLoadListener listener);

    /**
     * Reads the file at url and hands its bytes to onFinish. Blocks like downloadFile.
     */
    void downloadBytes(String url, OnDownLoadListener listener);
}
