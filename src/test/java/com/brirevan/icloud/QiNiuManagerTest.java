/*
 * Checks the cloud manager's download and upload paths against a test HTTP backend that setUp
 * starts fresh for each test and tearDown stops. The download test calls with no listener and then
 * looks for the saved file or for its absence. The upload test waits for the first request the
 * backend records.
 */
package com.brirevan.icloud;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.BackendServer;
import standin.backend.Page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A download that nobody listens to (the settings screen refreshes its user-experience page with
 * no listener) saves the file, and a failed one only logs, on the download thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiNiuManagerTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Each test gets its own backend, so base URLs, handlers and recorded requests never carry
        // over from one test to the next.
        backend = BackendServer.start();
        backend.on("GET", "/h5/experience.html", call -> new Page("text/html", "<html>ok</html>"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aDownloadWithoutListenerSavesTheFileOrOnlyLogs() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "h5");
        ICloudManager manager = QiNiuManager.getManager(RuntimeEnvironment.getApplication());

        manager.downloadFile(backend.getBaseUrl() + "/h5/experience.html", dir.getPath(), "page", null);
        // The length is checked as soon as downloadFile returns, so the write must be finished by
        // then; with a null listener nothing else would signal that it is done.
        assertEquals("<html>ok</html>".length(), new File(dir, "page").length());

        // No handler is registered for this path, so the download fails, and no "gone" file may be
        // left in the directory.
        manager.downloadFile(backend.getBaseUrl() + "/missing/page.html", dir.getPath(), "gone", null);
        assertFalse(new File(dir, "gone").exists());
    }

    @Test
    public void aPlainUploadWithAKeyAsksForATokenThatCannotReplace() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dial.zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        // The upload asks for its token through HttpManager, so that manager's base URL is pointed
        // at the backend before uploading.
        com.brirevan.http.HttpManager.getInstance(RuntimeEnvironment.getApplication()).setBaseUrl(backend.getBaseUrl());

        QiNiuManager.getManager(RuntimeEnvironment.getApplication()).uploadFile(1, "dial.zip", file.getPath(), null);
        // The upload runs in the background, so the test polls for up to 100 × 50 ms = 5 s until
        // the backend records a request.
        for (int i = 0; i < 100 && backend.requests().isEmpty(); i++) {
            Thread.sleep(50);
        }

        // get(0) throws if the polling timed out with nothing recorded, which fails the test as
        // well.
        assertEquals("/token/upload/1", backend.requests().get(0).path());
    }
}
